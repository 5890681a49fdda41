package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the .NET port's System.Data.DataRelationCollection: the relations of a DataSet.
 */
public class DataRelationCollection implements Iterable<DataRelation> {
    private final List<DataRelation> relations = new ArrayList<>();

    public DataRelation add(DataRelation relation) {
        // Adds unchecked, unlike System.Data, which rejects duplicate relation names.
        relations.add(relation);
        return relation;
    }

    public int getCount() {
        return relations.size();
    }

    @Override
    public Iterator<DataRelation> iterator() {
        return relations.iterator();
    }
}
