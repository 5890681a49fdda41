/*
 * Drives the template engine's data adapters over a DataSet of customers and orders joined by a
 * relation, and over a reader built on one table. getField looks a name up once and returns an
 * Invocation, which reports the value's type and is then invoked on each row or record. The tests
 * cover getting a table from the set, columns from rows, and following the relation in both
 * directions. They also cover view rows and a forward-only reader turned into an iterable. Unknown
 * names give null instead of an Invocation.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataRowCollection;
import com.aspose.words.net.System.Data.DataRowView;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;
import com.aspose.words.net.System.Data.IDataReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Rows and fields of data sets, tables, views and readers read through the template engine's adapters. */
public class DataAdapterTest {

    /**
     * Customer Id 1 is Ann and Id 2 is Bob. Orders 10.5 and 3.0 belong to customer 1 and 7.0 to
     * customer 2, so Ann's orders total 13.5 and the second order row leads to Bob.
     */
    static DataSet orders() {
        DataSet set = new DataSet();
        DataTable customers = set.getTables().add(new DataTable("Customer"));
        customers.getColumns().add("Id", Integer.class);
        customers.getColumns().add("Name", String.class);
        DataTable orders = set.getTables().add(new DataTable("Order"));
        orders.getColumns().add("CustomerId", Integer.class);
        orders.getColumns().add("Total", Double.class);
        // Customer.Id is the parent column and Order.CustomerId the child column. The adapters
        // then reach the relation through the other table's name, Customer or Order.
        set.getRelations().add(new DataRelation("Customer_Order",
                customers.getColumns().get("Id"), orders.getColumns().get("CustomerId"), true));
        customers.getRows().add(1, "Ann");
        customers.getRows().add(2, "Bob");
        orders.getRows().add(1, 10.5);
        orders.getRows().add(2, 7.0);
        orders.getRows().add(1, 3.0);
        return set;
    }

    @Test
    public void readsTableRowsAndFieldsThroughTheSetAndRowAdapters() throws Exception {
        DataSet set = orders();
        Invocation table = DataSetAdapter.INSTANCE.getField(set, "Customer");
        assertEquals(DataRowCollection.class, table.getType().getType());
        // The lowercase "name" still finds the Name column, so row field lookup ignores case.
        Invocation name = DataRowTypeHandler.INSTANCE.getField(set.getTables().get("Customer"), "name");
        assertEquals(String.class, name.getType().getType());
        List<Object> names = new ArrayList<>();
        // The table's Invocation is invoked on the set itself and yields that table's rows.
        for (DataRow row : (DataRowCollection) table.invoke(set)) {
            names.add(name.invoke(row));
        }
        assertEquals(List.of("Ann", "Bob"), names);
        assertNull(DataSetAdapter.INSTANCE.getField(set, "Missing"));
        assertNull(DataRowTypeHandler.INSTANCE.getField(set.getTables().get("Customer"), "Missing"));
    }

    @Test
    public void followsRelationsFromChildToParentAndParentToChildren() throws Exception {
        DataSet set = orders();
        DataTable orders = set.getTables().get("Order");
        DataTable customers = set.getTables().get("Customer");
        // From an order row, the parent table's name gives an Invocation of type
        // RelatedRowIterable, with the Customer table carried as its value.
        Invocation customer = DataRowTypeHandler.INSTANCE.getField(orders, "Customer");
        assertEquals(RelatedRowIterable.class, customer.getType().getType());
        assertSame(customers, customer.getType().getValue());
        // Order row 1 has CustomerId 2, so the related row is Bob's.
        Object related = customer.invoke(orders.getRows().get(1));
        // RelatedRowAccessor reads fields from the object that the relation Invocation returned,
        // using the parent table's columns.
        Invocation name = RelatedRowAccessor.INSTANCE.getField(customers, "Name");
        assertEquals("Bob", name.invoke(related));

        // From customer row 0 (Id 1), the child table's name gives that customer's orders, which
        // are rows 0 and 2 of Order.
        Object children = DataRowTypeHandler.INSTANCE.getField(customers, "Order").invoke(customers.getRows().get(0));
        Invocation total = DataRowTypeHandler.INSTANCE.getField(orders, "Total");
        double sum = 0;
        for (Object row : (Iterable) children) {
            sum += (Double) total.invoke(row);
        }
        // 10.5 + 3.0 = 13.5; the 7.0 order belongs to customer 2 and must not be counted.
        assertEquals(13.5, sum, 0);
    }

    @Test
    public void readsFieldsOfViewRowsAndOfAReader() throws Exception {
        DataSet set = orders();
        DataTable customers = set.getTables().get("Customer");
        Invocation viewName = DataRowViewAdapter.INSTANCE.getField(customers, "Name");
        assertEquals("Ann", viewName.invoke(new DataRowView(customers.getRows().get(0))));
        assertTrue(DataRowViewAdapter.INSTANCE.supportsType(DataRowView.class));

        IDataReader reader = new RowReader(customers);
        // "NAME" matches the Name column, so reader lookups also ignore case. The field is found
        // from the reader's column names and types before any read() has been called.
        Invocation field = DataRecordAccessor.INSTANCE.getField(reader, "NAME");
        assertEquals(String.class, field.getType().getType());
        List<Object> names = new ArrayList<>();
        // mapIn turns the reader into an Iterable of records, and the one Invocation reads each
        // record in turn.
        for (Object record : (Iterable) DataReaderAdapter.INSTANCE.mapIn(reader)) {
            names.add(field.invoke(record));
        }
        assertEquals(List.of("Ann", "Bob"), names);
        assertNull(DataRecordAccessor.INSTANCE.getField(reader, "Missing"));
    }

    /** A forward-only reader over a table's rows. */
    private static final class RowReader implements IDataReader {
        private final DataTable table;
        /**
         * Starts before the first row, so the first read() moves to row 0. getValue only makes
         * sense after a read() that returned true.
         */
        private int row = -1;

        RowReader(DataTable table) {
            this.table = table;
        }

        @Override
        public boolean read() {
            // The index is increased and then compared, so with two rows the calls return true,
            // true, false.
            return ++row < table.getRows().getCount();
        }

        @Override
        public int getFieldCount() {
            return table.getColumns().getCount();
        }

        @Override
        public String getName(int i) {
            return table.getColumns().get(i).getColumnName();
        }

        @Override
        public Class getFieldType(int i) {
            return table.getColumns().get(i).getDataType();
        }

        @Override
        public Object getValue(int i) {
            // Reads the current row's value by column object, taking the column from the table by
            // index.
            return table.getRows().get(row).get(table.getColumns().get(i));
        }
    }
}
