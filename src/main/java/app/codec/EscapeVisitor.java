/*
 * Writes a run of character codes as a hex string between angle brackets. visitLeaf opens it and
 * visitEnd closes it. visitChild first maps each code through a static table, then writes it as
 * hex characters.
 */
package app.codec;

public final class EscapeVisitor extends TreeVisitor {
    static OperatorTable MAP = new OperatorTable();

    static {
        // Codes 32 to 126 map to themselves, and the same codes offset by 61440 map back to the
        // low value, so 61505 becomes 65.
        for (int i = 32; i <= 126; i++) {
            MAP.add(i, i);
            MAP.add(61440 + i, i);
        }
        for (int i = 161; i <= 254; i++) {
            // 240 is skipped, so both 240 and 61680 stay unmapped and come out as '?'.
            if (i != 240) {
                MAP.add(i, i);
                MAP.add(i + 61440, i);
            }
        }
    }

    @Override
    public final void visitEnd(PdfWriter writer) throws Exception {
        writer.writeString(">");
    }

    @Override
    public final void visitLeaf(PdfWriter writer) throws Exception {
        writer.writeString("<");
    }

    @Override
    public final void visitChild(int data, PdfWriter writer) throws Exception {
        // unmapped codes are written as '?'
        if (OperatorTable.isMissing(data = MAP.get(data)))
            data = 63;
        // The cast keeps only the low byte of the mapped code.
        writer.writeString(new String(
            PdfUtils.byteToHexChars((byte) data)));
    }

    @Override
    public final void visitBegin(PdfWriter writer) {
    }
}
