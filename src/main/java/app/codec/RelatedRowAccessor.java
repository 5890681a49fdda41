/*
 * Singleton DataRowAccessor for RelatedRowIterable containers: the table and the row come from the
 * iterable's related table and related row, and only that exact class is accepted.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataRow;

final class RelatedRowAccessor extends DataRowAccessor
{
    static RelatedRowAccessor INSTANCE = new RelatedRowAccessor();

    private RelatedRowAccessor() { }

    @Override
    protected final Object rowTable(Object container) {
        return ((RelatedRowIterable)container).getRelatedTable();
    }

    @Override
    protected final DataRow toRow(Object e) {
        return ((RelatedRowIterable)e).getRelatedRow();
    }

    @Override
    public final boolean supportsType(Class t) {
        return t == RelatedRowIterable.class;
    }
}
