package app.codec;

public class NodeInfo {
    private boolean complete;
    private boolean open;
    private String text;
    private int position;
    private int level;

    /**
     * Position defaults to 0.
     */
    public NodeInfo(String text, int level) {
        this(text, level, 0);
    }

    public NodeInfo(String text, int level, int pos) {
        this.level = level;
        this.text = text;
        this.position = pos;
    }

    public final void setComplete(boolean complete) {
        this.complete = complete;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * True only when the level is odd and the node is both open and complete.
     */
    public final boolean isReady() {
        return (isOddLevel() && this.open &&
                this.complete);
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isOddLevel() {
        // Uses %, so negative odd levels also count: -1 % 2 is -1.
        return (this.level % 2 != 0);
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final boolean isComplete() {
        return this.complete;
    }
}//end NodeInfo
