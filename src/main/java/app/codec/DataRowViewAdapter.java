/*
 * Adapts DataView and DataRowView objects for row access: toRow unwraps each DataRowView item to
 * its DataRow, acceptsType names the container types that can be iterated, and supportsType names
 * the element type. A single shared instance is used through INSTANCE, since the constructor is
 * private.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataRowView;
import com.aspose.words.net.System.Data.DataView;

final class DataRowViewAdapter extends DataRowAccessor implements TypeAccessor {
        static DataRowViewAdapter INSTANCE = new DataRowViewAdapter();

        private DataRowViewAdapter() {
        }

        @Override
        protected final DataRow toRow(Object item) {
            return ((DataRowView)item).getRow();
        }

        @Override
        public final boolean acceptsType(Class type) {
            // RowIterable is a private marker used only as the type token that getIterableType
            // returns. It is matched by identity here, while DataView types are matched by
            // assignability.
            if (DataRowViewAdapter.RowIterable.class == type) {
                return true;
            } else {
                return DataView.class.isAssignableFrom(type);
            }
        }

        @Override
        public final boolean supportsType(Class clazz) {
            return DataRowView.class.isAssignableFrom(clazz);
        }

        @Override
        public final Class getValueType() {
            return DataRowView.class;
        }

        @Override
        public final Class getIterableType() {
            return DataRowViewAdapter.RowIterable.class;
        }

        private interface RowIterable extends Iterable {
        }
}
