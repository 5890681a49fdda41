/*
 * Resolves a member name on a data table into a column or a relation, then reads that member from
 * rows that subclasses build through toRow. getField picks a mode and stores it in an Invocation:
 * 6 for a plain column, 7 for a nullable column whose type TypeHelper marks, and 8 for a related
 * table. invoke1 later switches on that mode to fetch the value. A name that matches more than one
 * candidate yields null.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataTable;

abstract class DataRowAccessor extends AbstractInvoker implements ObjectMapper {
    protected abstract DataRow toRow(Object input);

    @Override
    final Invocation getField(Object sourceObject, String memberName) {
        DataTable table = (DataTable) sourceObject;
        Object previousSelection = null;
        int selectedType = 0;
        Class selectedTargetType = null;

        DataColumn column = table.getColumns().get(memberName);
        if (column != null) {
            selectedType = 6;
            selectedTargetType = column.getDataType();
            // Mode 7 needs a column that allows nulls and a type that TypeHelper.shouldSkip
            // accepts; TypeHelper.unwrapType then gives the target type, and invoke1 passes each
            // value through TypeHelper.passThrough.
            if (column.getAllowDBNull() && TypeHelper.shouldSkip(selectedTargetType)) {
                selectedType = 7;
                selectedTargetType = TypeHelper.unwrapType(selectedTargetType);
            }
            previousSelection = column;
        }

        DataTable relatedByChild = null;
        if (table.getDataSet() != null) {
            for (DataRelation relation : table.getDataSet().getRelations()) {
                DataTable nested = null;
                // A relation matches when this table is its child and the parent's name matches,
                // or when this table is its parent and the child's name matches; if both hold, the
                // name is ambiguous.
                if (relation.getChildTable() == table && PdfUtils.sameText(relation.getParentTable().getTableName(), memberName)) {
                    nested = relation.getParentTable();
                }
                if (relation.getParentTable() == table && PdfUtils.sameText(relation.getChildTable().getTableName(), memberName)) {
                    if (nested != null) {
                        return null;
                    }
                    nested = relation.getChildTable();
                }
                if (nested != null) {
                    // A column or an earlier relation has already matched, so this second match
                    // makes the name ambiguous.
                    if (selectedType != 0) {
                        return null;
                    }
                    selectedType = 8;
                    selectedTargetType = RelatedRowIterable.class;
                    previousSelection = relation;
                    relatedByChild = nested;
                }
            }
        }

        if (selectedType == 0) {
            return null;
        }

        return new Invocation(this, previousSelection, selectedType, relatedByChild, selectedTargetType);
    }

    @Override
    final Object invoke1(Invocation invocation, Object selection, Object source) {
        DataRow row = toRow(source);
        switch (invocation.getMode()) {
            case 6:
                return row.get((DataColumn) selection);
            case 7:
                return TypeHelper.passThrough(row.get((DataColumn) selection));
            case 8:
                return new RelatedRowIterable(row, (DataRelation) selection);
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public final Object mapIn(Object source) {
        return source;
    }

    /**
     * mapOut gives the table of the row that toRow builds from source, while mapIn returns source
     * unchanged.
     */
    @Override
    public final Object mapOut(Object source) {
        return rowTable(source);
    }

    protected Object rowTable(Object source) {
        return toRow(source).getTable();
    }
}
