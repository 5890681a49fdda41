package com.lorvadex.module_user.utils;

/**
 * Snowflake ids: milliseconds since an epoch, a worker number and a per-millisecond sequence in one
 * 64-bit number, unique within the process and increasing.
 */
public class SnowFlake {

    private static final long EPOCH = 1577836800000L;
    private static final long WORKER_ID = 1;
    private static final int SEQUENCE_BITS = 12;
    private static final int WORKER_BITS = 10;
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

    private static long lastTime = -1;
    private static long sequence;

    public static synchronized long nextId() {
        long now = System.currentTimeMillis();
        if (now < lastTime) {
            now = lastTime;
        }
        if (now == lastTime) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                while (now <= lastTime) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastTime = now;
        return ((now - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (WORKER_ID << SEQUENCE_BITS) | sequence;
    }

    public static String getUUID() {
        return String.valueOf(nextId());
    }
}
