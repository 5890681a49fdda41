/*
 * Builds a two-table DataSet joined by a relation and walks it with RelatedRowIterable in both
 * directions. It then checks that NumberConverter turns a long into an int and rejects one outside
 * the int range. Rows are added as value lists in column order.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.aspose.words.net.System.Data.DataException;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;
import com.aspose.words.net.System.OverflowException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The in-memory System.Data stand-in as the library's data adapters walk it. */
public class SystemDataTest {

    @Test
    public void relatedRowsFollowTheRelationBothWays() {
        DataSet set = new DataSet();
        DataTable orders = set.getTables().add(new DataTable("Order"));
        orders.getColumns().add("Id", Integer.class);
        DataTable items = set.getTables().add(new DataTable("Item"));
        items.getColumns().add("OrderId", Integer.class);
        items.getColumns().add("Name", String.class);
        // The relation links Order.Id, the parent column, to Item.OrderId, the child column.
        DataRelation rel = set.getRelations().add(new DataRelation("Order_Item",
                orders.getColumns().get("Id"), items.getColumns().get("OrderId"), true));
        DataRow one = orders.getRows().add(1);
        DataRow two = orders.getRows().add(2);
        DataRow pen = items.getRows().add(1, "pen");
        DataRow ink = items.getRows().add(1, "ink");
        DataRow pad = items.getRows().add(2, "pad");

        // The table adapter hands back the table's own row collection, the very same object as
        // assertSame shows.
        assertSame(items.getRows(), DataTableAdapter.INSTANCE.mapIn(items));
        List<Object> children = new ArrayList<>();
        // From a parent row the iterable yields its child rows in the order they were added, so
        // order 1 gives pen and then ink.
        for (Object row : new RelatedRowIterable(one, rel)) {
            children.add(row);
        }
        assertArrayEquals(new Object[] {pen, ink}, children.toArray());
        // getRelatedRow returns the single child when exactly one exists, and the parent when
        // started from a child row. It returns null when there is no related row and throws
        // DataException when there are several.
        assertSame(pad, new RelatedRowIterable(two, rel).getRelatedRow());
        assertSame(two, new RelatedRowIterable(pad, rel).getRelatedRow());
        // From a child row the related table is the parent table, Order.
        assertSame(orders, new RelatedRowIterable(pad, rel).getRelatedTable());
        assertNull(new RelatedRowIterable(orders.getRows().add(3), rel).getRelatedRow());
        try {
            new RelatedRowIterable(one, rel).getRelatedRow();
            fail("two children");
        } catch (DataException expected) {
            assertEquals("A single child data row is expected, but multiple child data rows are found.",
                    expected.getMessage());
        }
    }

    @Test
    public void longOutsideIntRangeOverflows() {
        // A long within the int range converts to the same value.
        assertEquals(7, NumberConverter.objectToInt(7L));
        try {
            // 1L << 40 is 1,099,511,627,776, far above Integer.MAX_VALUE (2,147,483,647), so the
            // conversion throws OverflowException.
            NumberConverter.objectToInt(1L << 40);
            fail("overflow");
        } catch (OverflowException expected) {
            // the stand-in carries the message
        }
    }
}
