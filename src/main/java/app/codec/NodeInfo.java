package app.codec;

public class NodeInfo {
    private boolean complete;
    private boolean open;
    private String text;
    private int position;
    private int flags;

    /**
     * Position defaults to 0.
     */
    public NodeInfo(String text, int flags) {
        this(text, flags, 0);
    }

    public NodeInfo(String text, int flags, int pos) {
        this.flags = flags;
        this.text = text;
        this.position = pos;
    }

    public final void setComplete(boolean complete) {
        this.complete = complete;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * True only when flags are odd and the node is both open and complete.
     */
    public final boolean isReady() {
        return (isOddFlagged() && this.open &&
                this.complete);
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isOddFlagged() {
        // Uses %, so negative odd flags also count: -1 % 2 is -1.
        return (this.flags % 2 != 0);
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final boolean isComplete() {
        return this.complete;
    }
}//end NodeInfo
