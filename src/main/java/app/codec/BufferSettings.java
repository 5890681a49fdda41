package app.codec;

public final class BufferSettings {
    private int offset;
    private boolean enabled;
    private int capacity;

    public BufferSettings() {
        this.enabled = true;
        this.capacity = 220;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final void setCapacity(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.capacity = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setOffset(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.offset = value;
    }
}
