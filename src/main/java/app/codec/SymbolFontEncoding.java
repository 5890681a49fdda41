/*
 * Supplies CharMapBase with one fixed OperatorTable of integer pairs, built once when the class
 * initializes. Every instance shares it, since the constructor passes the same static table each
 * time. Each add pairs its first value with its second, and all second values lie between 61568
 * and 61694.
 */
package app.codec;

final class SymbolFontEncoding extends CharMapBase {
    /**
     * Declared before the static block, so it already exists when the block's add calls run.
     */
    private static OperatorTable table = new OperatorTable();

    public SymbolFontEncoding() {
        super(table);
    }

    static {
        table.add(8364, 61568);
        table.add(8218, 61570);
        table.add(402, 61571);
        table.add(8222, 61572);
        table.add(8230, 61573);
        table.add(8224, 61574);
        table.add(8225, 61575);
        table.add(710, 61576);
        table.add(8240, 61577);
        table.add(8249, 61579);
        table.add(8216, 61585);
        table.add(8217, 61586);
        table.add(8220, 61587);
        table.add(8221, 61588);
        table.add(8226, 61589);
        table.add(8211, 61590);
        table.add(8212, 61591);
        table.add(732, 61592);
        table.add(8482, 61593);
        table.add(8250, 61595);
        table.add(8362, 61604);
        table.add(215, 61610);
        table.add(247, 61626);
        // A contiguous run begins here: first values 1456 through 1475 pair with 61632 through
        // 61651, each step adding one to both.
        table.add(1456, 61632);
        table.add(1457, 61633);
        table.add(1458, 61634);
        table.add(1459, 61635);
        table.add(1460, 61636);
        table.add(1461, 61637);
        table.add(1462, 61638);
        table.add(1463, 61639);
        table.add(1464, 61640);
        table.add(1465, 61641);
        table.add(1466, 61642);
        table.add(1467, 61643);
        table.add(1468, 61644);
        table.add(1469, 61645);
        table.add(1470, 61646);
        table.add(1471, 61647);
        table.add(1472, 61648);
        table.add(1473, 61649);
        table.add(1474, 61650);
        table.add(1475, 61651);
        // 1520 through 1524 pair with 61652 through 61656, continuing right after the previous
        // run's second values.
        table.add(1520, 61652);
        table.add(1521, 61653);
        table.add(1522, 61654);
        table.add(1523, 61655);
        table.add(1524, 61656);
        // Another one-to-one run: 1488 through 1514 pair with 61664 through 61690 in order.
        table.add(1488, 61664);
        table.add(1489, 61665);
        table.add(1490, 61666);
        table.add(1491, 61667);
        table.add(1492, 61668);
        table.add(1493, 61669);
        table.add(1494, 61670);
        table.add(1495, 61671);
        table.add(1496, 61672);
        table.add(1497, 61673);
        table.add(1498, 61674);
        table.add(1499, 61675);
        table.add(1500, 61676);
        table.add(1501, 61677);
        table.add(1502, 61678);
        table.add(1503, 61679);
        table.add(1504, 61680);
        table.add(1505, 61681);
        table.add(1506, 61682);
        table.add(1507, 61683);
        table.add(1508, 61684);
        table.add(1509, 61685);
        table.add(1510, 61686);
        table.add(1511, 61687);
        table.add(1512, 61688);
        table.add(1513, 61689);
        table.add(1514, 61690);
        table.add(8206, 61693);
        table.add(8207, 61694);
    }
}
