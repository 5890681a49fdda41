package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Progress (outside code no registry serves), under its own names: the
 * transfer progress of the HTTP client, counted from the bytes sent or received.
 */
public class Progress {
    /** Share done, 0 to 1 (0 while the total is unknown); exactly 1 once all bytes are through. */
    public final float fraction;
    /** Bytes done so far. */
    public final long currentSize;
    /** Bytes in all, -1 when unknown. */
    public final long totalSize;

    /**
     * OkGo's Progress also tracks speed and status, which are absent here.
     */
    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize <= 0 ? 0f : currentSize >= totalSize ? 1f : (float) currentSize / totalSize;
    }
}
