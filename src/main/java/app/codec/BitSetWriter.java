package app.codec;

/**
 * Writes a bit stream with one bit for each index from 0 up to the highest key of the source.
 */
final class BitSetWriter extends PdfStreamWriter {
    private AbstractTask source;

    /**
     * Initializes a new instance of the <see cref="BitSetWriter">BitSetWriter</see> class with the specified source stream.
     *
     * @param context The writer context.
     * @param source The source stream.
     *
     * @throws System.Exception Thrown if the writer could not be initialized.
     */
    public BitSetWriter(FormContext context, AbstractTask source) throws Exception {
        super(context);
        this.source = source;
    }

    /**
     * Writes the compressed bit stream.
     *
     * @throws System.Exception Thrown if an error occurs writing the bit stream.
     */
    public final void writeBitStream() throws Exception {
        ImageContext set = source.createReader();
        ImageContext masks = new ImageContext(set.getCount());

        for (int i = 0; i < set.getCount(); i++) {
            // Keys have to be Integer; only their presence matters, and the stored values are 0.
            masks.set((Integer)set.getKey(i), 0);
        }

        // Write out bits
        int high = masks.keyAt(masks.getCount() - 1);
        byte[] data = new byte[MathUtils.divCeil(high + 1, 8)];
        BitWriter3 writer = new BitWriter3(data);
        for (int i = 0; i <= high; i++) {
            // A bit is added only for indices that are present, but the writer advances for every
            // index, so positions stay aligned.
            if (masks.containsKey(i)) {
                writer.addBits();
            }

            writer.shiftMask();
        }

        // Flushed before writing, so a final partial byte is included.
        writer.flush();

        super.writeAllBytes(data);
    }
}
