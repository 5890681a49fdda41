package app.codec;

/**
 * Each operator key maps to a list of int operands in the shared code map. Changes write through
 * to the map passed in.
 */
final class DictData {
    private void emitOp(int operator) {
        code.remove(operator);
    }

    /**
     * An absent key reads as 0. The index must lie within the stored list.
     */
    private int readValue(int operator, int index) {
        java.util.ArrayList list = (java.util.ArrayList) code.get(operator);
        if (list == null) return 0;
        return (int) list.get(index);
    }

    private void putValue(int key, int value) {
        storeAt(key, value, 0, 1);
    }

    /**
     * A zero-filled list of length d is created only when the key is absent. An existing list
     * keeps its length, so d matters only for the first store.
     */
    private void storeAt(int key, int value, int i, int d) {
        if (!code.containsKey(key)) {
            java.util.ArrayList newPair = Lists.fromIntArray(new int[d]);
            code.put(key, newPair);
        }
        java.util.ArrayList pair = (java.util.ArrayList) code.get(key);
        pair.set(i, value);
    }

    public final void setFlags(int value) {
        putValue(1236, value);
    }

    public final void setLower(int value) {
        putValue(16, value);
    }

    public final int getLower() {
        return readValue(16, 0);
    }

    public final void emitLowerMark() {
        emitOp(18);
    }

    public final void setUpper(int value) {
        putValue(15, value);
    }

    public final int getMiddle() {
        return readValue(17, 0);
    }

    public final void emitMarkB() {
        emitOp(19);
    }

    public final void emitMarkC() {
        emitOp(15);
    }

    public final int getUpper() {
        return readValue(15, 0);
    }

    public final int getTail() {
        return readValue(18, 0);
    }

    public final int getAlt() {
        return readValue(19, 0);
    }

    public final void setMiddle(int value) {
        putValue(17, value);
    }

    /**
     * The buffer is closed even if writing the dict throws.
     */
    public final byte[] toBytes() throws Exception {
        MemoryStream ms = new MemoryStream();
        try {
            CffDictCodec.encodeDict(new ByteWriter(ms), this);
            return ms.toByteArray();
        } finally {
            ms.close();
        }
    }

    public final int getFlags() {
        return readValue(1236, 0);
    }

    public final int getSecond() {
        return readValue(18, 1);
    }

    public final IntObjectMap getSource() {
        return code;
    }

    public final void setAlt(int value) {
        putValue(19, value);
    }

    public final void emitMarkD() {
        emitOp(16);
    }

    public final int getLevel() {
        return readValue(1237, 0);
    }

    /**
     * Tests only that key 1230 is present, whatever its value.
     */
    public final boolean hasFlag() {
        return code.containsKey(1230);
    }

    public final void setLevel(int value) {
        putValue(1237, value);
    }

    /**
     * Key 18 holds two operands: tail at index 0 and second at index 1. Both setters create a list
     * of length 2 so either index can be set first.
     */
    public final void setTail(int value) {
        storeAt(18, value, 0, 2);
    }

    public final void setSecond(int value) {
        storeAt(18, value, 1, 2);
    }

    public DictData(IntObjectMap code) {
        super();
        this.code = code;
    }

    private IntObjectMap code;
}
