/*
 * Plain data holders: a table of TableItem rows with a dirty flag, plus two node types that take
 * their table arrays from an XPathParser.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class PdfObjectTable {

    public TableItem[] items;

    public boolean dirty;

    public static final class TableItem {
        public String name;

        public String description;

        public boolean hidden;

        public boolean required;

        public boolean readOnly;

        /**
         * description starts as an empty string; the boolean flags start false and name starts
         * null.
         */
        public TableItem() {
            description = "";
        }
    }

    public static final class TableNode {

        PdfObjectTable[] iIndex;

        int index;

        public TableNode(XPathParser node, int index) {
            this.index = index;
            // The parser's array is shared, not copied, so changes through either are seen by
            // both.
            iIndex = node.steps;
        }
    }

    public static final class TableIndex {

        TableNode[] steps;

        List<TableNode> entries;

        PdfObjectTable[] tables;

        public TableIndex(XPathParser node) {
            entries = new ArrayList<TableNode>();
            tables = node.steps;
        }
    }
}
