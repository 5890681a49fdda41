package app.codec;

import com.aspose.words.net.System.Data.DataException;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataTable;

import java.util.Iterator;

/**
 * Iterates rows related to a data row through a data relation.
 */
final class RelatedRowIterable implements Iterable
{
    private DataRow row;
    private DataRelation relation;

    RelatedRowIterable(DataRow row, DataRelation relation)
    {
        if (row.getTable() != relation.getChildTable())
        {
            row.getTable();
            relation.getParentTable();
        }

        this.row = row;
        this.relation = relation;
    }

    /**
     * Returns true if #row is from relation's child table, or false if #row is from relation's parent table.
     */
    private boolean isRowInChildTable()
    {
        // This compares table identity, not equality.
        return row.getTable() == relation.getChildTable();
    }

    /**
     * <p> Returns the single data row related to #row through #relation. If there are multiple related child
     * rows, an exception is thrown. If no child row is related, <code>null</code> is returned. </p>
     *
     * @return a single related data row
     */
    final DataRow getRelatedRow()
    {
        // A child-side row has at most one parent row. A parent-side row returns null for no
        // children, the child for one, and throws for more.
        if (isRowInChildTable())
        {
            return row.getParentRow(relation);
        }
        else
        {
            DataRow[] rs = row.getChildRows(relation);
            if (rs.length == 0)
            {
                return null;
            }
            else if (rs.length == 1)
            {
                return rs[0];
            }
            else
            {
                throw new DataException(
                        "A single child data row is expected, but multiple child data rows are found.");
            }
        }
    }

    /**
     * Returns the table related to #row.
     */
    final DataTable getRelatedTable()
    {
        if (isRowInChildTable())
        {
            return relation.getParentTable();
        }
        else
        {
            return relation.getChildTable();
        }
    }

    @Override
    public final Iterator iterator()
    {
        // A child-side row iterates parent rows, and a parent-side row iterates child rows.
        DataRow[] rs = isRowInChildTable() ? row.getParentRows(relation) : row.getChildRows(relation);
        return new RowIterator(rs);
    }

    private static final class RowIterator implements Iterator
    {
        private DataRow[] rows;

        private int index;

        RowIterator(DataRow[] rows)
        {
            this.rows = rows;
            // Starts before the first row, so next is valid only after hasNext.
            index = -1;
        }

        @Override
        public final boolean hasNext()
        {
            // hasNext advances the position, so it must be called exactly once before each next.
            // Calling it twice skips a row.
            index++;
            return index < this.rows.length;
        }

        @Override
        public final Object next()
        {
            return rows[index];
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

    }

}
