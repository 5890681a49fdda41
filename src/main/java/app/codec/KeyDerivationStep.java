package app.codec;

import java.util.Arrays;

final class KeyDerivationStep extends ForwardingOutput {
    private int iterations;
    private float ratio;
    private int keyLength;

    KeyDerivationStep(DataStream output, int iterations, float ratio, int keyLength) {
        super(output);
        this.iterations = iterations;
        this.ratio = ratio;
        this.keyLength = keyLength;
    }

    @Override
    public final void writeBytes(byte[] input, int start, int length) throws Exception {
        // Each call creates and prepares a new worker. It runs init, reset and start in that order
        // before deriving.
        DerivationWorker worker = new DerivationWorker();
        worker.init();
        worker.reset();
        worker.start();
        // Results are written to the wrapped delegate, not to this stream.
        worker.derive(Arrays.copyOfRange(input, start, start + length), iterations, ratio, keyLength, super.getDelegate());
    }
}
