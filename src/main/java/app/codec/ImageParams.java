/*
 * Holds a set of public, mutable parameters with no behaviour of its own; every field keeps its
 * Java default except the two lists, which start empty so callers can add to them at once.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Mutable bag of public parameters.
 */
public final class ImageParams {
    public int scale;
    public int length;
    public int bits;
    public int y;
    public int count;
    public boolean isFlagged;
    public int width;
    public int height;
    public int depth;
    public int mode;
    public int level;
    public int offset;
    public byte[] rawBytes;
    public boolean compressed;
    public byte[] dataBytes;
    public int flags;
    public byte[] keyBytes;
    public byte[] hashBytes;
    public ArrayList<String> names = new ArrayList<>();
    public boolean enabled;
    public ArrayList<byte[]> dataList = new ArrayList<>();
}
