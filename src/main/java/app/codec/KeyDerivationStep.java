package app.codec;

import java.util.Arrays;

final class KeyDerivationStep extends ForwardingOutput {
    private int mode;
    private float dpi;
    private int columns;

    KeyDerivationStep(DataStream output, int mode, float dpi, int columns) {
        super(output);
        this.mode = mode;
        this.dpi = dpi;
        this.columns = columns;
    }

    @Override
    public final void writeBytes(byte[] input, int start, int length) throws Exception {
        // Each call creates and prepares a new worker. It runs init, reset and start in that order
        // before encoding.
        DerivationWorker worker = new DerivationWorker();
        worker.init();
        worker.reset();
        worker.start();
        // Results are written to the wrapped delegate, not to this stream.
        worker.encode(Arrays.copyOfRange(input, start, start + length), mode, dpi, columns, super.getDelegate());
    }
}
