/*
 * Decodes a whole GIF stream into one full-size ARGB bitmap per image, held in memory for
 * getFrame. read checks the header, reads the global colour table and walks the blocks. A graphic
 * control extension sets the disposal method and transparent index for the next image only. Each
 * image is LZW-decoded, drawn onto a shared canvas and copied out as a bitmap, then disposed
 * before the next one. All reads go through u8, u16 and bytes on the stream held in the in field,
 * and those helpers throw EOFException when the data ends early.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the frames of a GIF (87a or 89a): global and local colour tables, interlaced rows,
 * transparency, each frame drawn over what the previous frame's disposal method leaves.
 */
public final class GifDecoder {
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private InputStream in;

    /** Reads all frames of the stream. */
    public void read(InputStream stream) throws IOException {
        in = stream;
        frames.clear();
        // Only the "GIF" prefix is checked; the version letters are read but not compared.
        String signature = new String(bytes(6), "US-ASCII");
        if (!signature.startsWith("GIF")) {
            throw new IOException("Not a GIF stream");
        }
        int width = u16();
        int height = u16();
        int packed = u8();
        // The background colour index and pixel aspect ratio are read and not used.
        u8();
        u8();
        // The low three bits give 2^(n+1) entries: a value of 7 gives 2 << 7 = 256 colours.
        int[] global = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
        // The canvas starts all 0, fully transparent, and stays at the logical screen size for
        // every frame.
        int[] canvas = new int[width * height];
        int disposal = 0;
        int transparent = -1;
        while (true) {
            // A read past the end gives -1, which lands in the final branch and ends decoding
            // quietly.
            int block = in.read();
            if (block == 0x2C) {
                int left = u16();
                int top = u16();
                int w = u16();
                int h = u16();
                int flags = u8();
                int[] colors = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : global;
                if (colors == null) {
                    throw new IOException("GIF frame without a colour table");
                }
                byte[] indices = decodeLzw(u8(), w * h);
                // For disposal 3 the canvas is copied before drawing, so it can go back to its
                // state before this frame.
                int[] previous = disposal == 3 ? canvas.clone() : null;
                boolean interlaced = (flags & 0x40) != 0;
                for (int row = 0; row < h; row++) {
                    int y = top + (interlaced ? interlacedRow(row, h) : row);
                    for (int x = 0; x < w; x++) {
                        int index = indices[row * w + x] & 0xFF;
                        // Transparent pixels, pixels off the canvas and indices past the colour
                        // table are skipped, which keeps the array writes in bounds.
                        if (index != transparent && y < height && left + x < width && index < colors.length) {
                            canvas[y * width + left + x] = colors[index];
                        }
                    }
                }
                // Each frame's bitmap is created after drawing and before disposal, so it holds
                // the full composed picture.
                frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
                if (disposal == 2) {
                    for (int y = top; y < Math.min(top + h, height); y++) {
                        for (int x = left; x < Math.min(left + w, width); x++) {
                            canvas[y * width + x] = 0;
                        }
                    }
                } else if (previous != null) {
                    canvas = previous;
                }
                // Control settings apply to one image only, so they are reset here to defaults for
                // the next one.
                disposal = 0;
                transparent = -1;
            } else if (block == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    // Skips the block size byte; after the packed flags, the delay in u16 is also
                    // read and dropped.
                    u8();
                    int control = u8();
                    u16();
                    int index = u8();
                    disposal = (control >> 2) & 7;
                    transparent = (control & 1) != 0 ? index : -1;
                    // Consumes the zero-length block that ends the extension.
                    u8();
                } else {
                    // Application, comment and plain-text extensions are skipped sub-block by
                    // sub-block.
                    skipBlocks();
                }
            } else {
                // 0x3B ends the stream; the end of the data or an unknown block ends it too.
                return;
            }
        }
    }

    /** Frame n, or null when there is no such frame. */
    public Bitmap getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    /** Row of an interlaced image stored at position row: passes every 8th from 0, 8th from 4, 4th from 2, 2nd from 1. */
    private static int interlacedRow(int row, int h) {
        // Per-pass row counts: for h = 10 the passes hold 2, 1, 2 and 5 rows, so stored row 5 is
        // the first of pass four and maps to image row 1.
        int pass1 = (h + 7) / 8;
        int pass2 = (h + 3) / 8;
        int pass3 = (h + 1) / 4;
        if (row < pass1) {
            return row * 8;
        }
        row -= pass1;
        if (row < pass2) {
            return 4 + row * 8;
        }
        row -= pass2;
        if (row < pass3) {
            return 2 + row * 4;
        }
        return 1 + (row - pass3) * 2;
    }

    /** The image data's sub-blocks decoded to count colour indices. */
    private byte[] decodeLzw(int minCodeSize, int count) throws IOException {
        byte[] out = new byte[count];
        // With minCodeSize 2 the clear code is 4, the end code 5, and the first free table code 6.
        int clear = 1 << minCodeSize;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        // One more slot than table entries, because the code-not-yet-in-table case pushes an extra
        // byte.
        byte[] stack = new byte[4097];
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        int old = -1;
        int first = 0;
        int pos = 0;
        int bits = 0;
        int buffer = 0;
        int blockLeft = 0;
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        while (pos < count) {
            // Codes are packed least significant bit first across sub-blocks; a zero-length
            // sub-block ends the data, and the indices decoded so far are returned.
            while (bits < codeSize) {
                if (blockLeft == 0) {
                    blockLeft = u8();
                    if (blockLeft == 0) {
                        return out;
                    }
                }
                buffer |= u8() << bits;
                bits += 8;
                blockLeft--;
            }
            int code = buffer & ((1 << codeSize) - 1);
            buffer >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == clear + 1) {
                break;
            }
            // The first code after a clear is always a root code; it is written directly and adds
            // no table entry.
            if (old == -1) {
                out[pos++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int current = code;
            int top = 0;
            // A code not yet in the table stands for the previous string plus its own first byte,
            // so that byte is pushed and the walk starts from old.
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                // The code width grows when the next free code reaches 2^codeSize, up to 12 bits;
                // once next reaches 4096 the table stops growing until a clear code.
                if (next == 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            }
            old = current;
            // Output stops at count, so a stream that decodes to extra indices cannot overrun out.
            while (top > 0 && pos < count) {
                out[pos++] = stack[--top];
            }
        }
        // The rest of the image's sub-blocks and its terminator are skipped so the next read
        // starts at a block introducer.
        skipBlocks(blockLeft);
        return out;
    }

    private int[] colorTable(int size) throws IOException {
        byte[] rgb = bytes(3 * size);
        int[] colors = new int[size];
        for (int i = 0; i < size; i++) {
            // Entries are stored as opaque ARGB from three bytes each in red, green, blue order.
            colors[i] = 0xFF000000 | (rgb[3 * i] & 0xFF) << 16 | (rgb[3 * i + 1] & 0xFF) << 8 | rgb[3 * i + 2] & 0xFF;
        }
        return colors;
    }

    private void skipBlocks() throws IOException {
        skipBlocks(0);
    }

    /** Skips the rest of the current sub-block (left bytes) and the sub-blocks after it. */
    private void skipBlocks(int left) throws IOException {
        bytes(left);
        for (int size = u8(); size > 0; size = u8()) {
            bytes(size);
        }
    }

    private byte[] bytes(int n) throws IOException {
        byte[] b = new byte[n];
        int done = 0;
        // Keeps reading until n bytes arrive, since one read may return fewer.
        while (done < n) {
            int r = in.read(b, done, n - done);
            if (r <= 0) {
                throw new EOFException("GIF data ends early");
            }
            done += r;
        }
        return b;
    }

    private int u8() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("GIF data ends early");
        }
        return b;
    }

    private int u16() throws IOException {
        // GIF stores 16-bit values low byte first; the left operand is read first.
        return u8() | u8() << 8;
    }
}
