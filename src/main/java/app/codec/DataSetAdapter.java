/*
 * Exposes a DataSet's tables by name: getField finds the named table and wraps it in an Invocation
 * typed as DataRowCollection, and invoke1 turns that table into its rows. mapIn and mapOut pass
 * values through unchanged.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataRowCollection;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;

final class DataSetAdapter extends AbstractInvoker implements ObjectMapper {
    static DataSetAdapter INSTANCE = new DataSetAdapter();

    private DataSetAdapter() {
    }

    @Override
    public final boolean supportsType(Class objectType) {
        return DataSet.class.isAssignableFrom(objectType);
    }

    @Override
    final Object invoke1(Invocation invocation, Object obj, Object data) {
        // obj is the table that getField stored; data is unused.
        return ((DataTable)obj).getRows();
    }

    @Override
    final Invocation getField(Object data, String name) {
        DataSet dataSet = (DataSet)data;
        DataTable dataTable = dataSet.getTables().get(name);
        // An unknown table name returns null instead of an Invocation.
        if (dataTable == null) {
            return null;
        } else {
            return new Invocation(this, dataTable, 8, dataTable, DataRowCollection.class);
        }
    }

    @Override
    public final Object mapIn(Object obj) {
        return obj;
    }

    @Override
    public final Object mapOut(Object obj) {
        return obj;
    }
}
