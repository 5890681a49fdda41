/*
 * Typed view over an integer-keyed map whose values are lists of int operands, one list per
 * operator key. Getters read through readValue and setters write through storeAt, all on the same
 * shared map. toBytes encodes the map with CffDictCodec into bytes.
 */
package app.codec;

final class DictData {
    private void removeOperator(int operator) {
        code.remove(operator);
    }

    /**
     * An absent key yields 0, so a missing entry cannot be told apart from a stored 0; an index
     * past the list's end throws.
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
     * A list of length d is created only when the key is missing; an existing list keeps its
     * length, so setting an index beyond it throws, for example index 1 on a key first set through
     * putValue.
     */
    private void storeAt(int key, int value, int i, int d) {
        if (!code.containsKey(key)) {
            java.util.ArrayList newPair = Lists.fromIntArray(new int[d]);
            code.put(key, newPair);
        }
        java.util.ArrayList pair = (java.util.ArrayList) code.get(key);
        pair.set(i, value);
    }

    public final void setFdArray(int value) {
        putValue(1236, value);
    }

    public final void setEncoding(int value) {
        putValue(16, value);
    }

    public final int getEncoding() {
        return readValue(16, 0);
    }

    public final void removePrivate() {
        removeOperator(18);
    }

    public final void setCharset(int value) {
        putValue(15, value);
    }

    public final int getCharStrings() {
        return readValue(17, 0);
    }

    public final void removeSubrs() {
        removeOperator(19);
    }

    public final void removeCharset() {
        removeOperator(15);
    }

    public final int getCharset() {
        return readValue(15, 0);
    }

    public final int getPrivateSize() {
        return readValue(18, 0);
    }

    public final int getSubrs() {
        return readValue(19, 0);
    }

    public final void setCharStrings(int value) {
        putValue(17, value);
    }

    /**
     * The memory stream is closed in the finally block even when encoding throws.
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

    public final int getFdArray() {
        return readValue(1236, 0);
    }

    public final int getPrivateOffset() {
        return readValue(18, 1);
    }

    /**
     * Returns the live map, not a copy, so edits made through it change what the getters return
     * and what toBytes writes.
     */
    public final IntObjectMap getSource() {
        return code;
    }

    public final void setSubrs(int value) {
        putValue(19, value);
    }

    public final void removeEncoding() {
        removeOperator(16);
    }

    public final int getFdSelect() {
        return readValue(1237, 0);
    }

    /**
     * Checks only whether the key is present; its operands are not read.
     */
    public final boolean hasRos() {
        return code.containsKey(1230);
    }

    public final void setFdSelect(int value) {
        putValue(1237, value);
    }

    /**
     * Key 18 (Private) holds two operands: size at index 0 and offset at index 1. Both setters
     * create a list of length 2 so either index can be set first.
     */
    public final void setPrivateSize(int value) {
        storeAt(18, value, 0, 2);
    }

    public final void setPrivateOffset(int value) {
        storeAt(18, value, 1, 2);
    }

    public DictData(IntObjectMap code) {
        super();
        this.code = code;
    }

    private IntObjectMap code;
}
