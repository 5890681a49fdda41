/*
 * Compresses a byte array with variable-width LZW, packing codes least-significant bit first into
 * length-prefixed sub-blocks. encode drives the work: it reads bytes through readByte and looks up
 * prefix-plus-byte strings in an open-addressed hash table. It sends each finished code to
 * emitCode, which accumulates bits and hands whole bytes to writePacketByte. All counters are
 * fields, so encode resets them before any code is written.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/* LZW encoder that writes its codes as length-prefixed sub-blocks of at most 254 bytes. */
final class LzwEncoder {
    private int remaining;
    int initialCodeSize;
    int maxCode;
    int codeSize;
    int endCode;
    int clearCode;
    private int inputPos;
    int packetLen;
    int maxBits = 12;
    int maxTableSize = 4096;
    int[] hashKeys = new int[5003];
    int[] hashCodes = new int[5003];
    int hashSize = 5003;
    int nextCode = 0;
    boolean clearFlag = false;
    int curAccum = 0;
    int bitCount = 0;
    int[] masks = {0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535};
    byte[] packet = new byte[256];
    private int offset;
    private int length;
    private byte[] input;
    private int minCodeSize;

    LzwEncoder(int offset, int length, byte[] input, int minCodeSize) {
        this.offset = offset;
        this.length = length;
        this.input = input;
        this.minCodeSize = Math.max(2, minCodeSize);
    }

    private void clearHash(int tableSize) {
        for (int i = 0; i < tableSize; i++) {
            this.hashKeys[i] = -1;
        }
    }

    private int readByte() {
        int i = this.remaining;
        if (i == 0) {
            return -1;
        }
        this.remaining = i - 1;
        byte[] data = this.input;
        int pos = this.inputPos;
        this.inputPos = pos + 1;
        return data[pos] & 255;
    }

    private void writePacketByte(byte b, OutputStream stream) throws IOException {
        byte[] buffer = this.packet;
        int i = this.packetLen;
        int next = this.packetLen + 1;
        this.packetLen = next;
        buffer[i] = b;
        // Flushing at 254 caps each sub-block at 254 data bytes after its length byte.
        if (next >= 254) {
            flushPacket(stream);
        }
    }

    private void flushPacket(OutputStream stream) throws IOException {
        if (this.packetLen > 0) {
            stream.write(this.packetLen);
            stream.write(this.packet, 0, this.packetLen);
            this.packetLen = 0;
        }
    }

    private void emitCode(int code, OutputStream stream) throws IOException {
        // Only the bitCount pending bits are kept, and the new code is placed above them; for
        // example, with 3 pending bits and a 9-bit code, bitCount becomes 12, one byte is written
        // and 4 bits stay pending.
        this.curAccum &= this.masks[this.bitCount];
        if (this.bitCount > 0) {
            this.curAccum |= code << this.bitCount;
        } else {
            this.curAccum = code;
        }
        this.bitCount += this.codeSize;
        while (this.bitCount >= 8) {
            writePacketByte((byte) (this.curAccum & 255), stream);
            this.curAccum >>= 8;
            this.bitCount -= 8;
        }
        // The width changes only after the current code is written, so that code still uses the
        // old width. Once codeSize reaches maxBits, maxCode becomes maxTableSize and the width
        // stops growing.
        if (this.nextCode > this.maxCode || this.clearFlag) {
            if (this.clearFlag) {
                this.codeSize = this.initialCodeSize;
                this.maxCode = (1 << this.codeSize) - 1;
                this.clearFlag = false;
            } else {
                this.codeSize++;
                this.maxCode = this.codeSize == this.maxBits ? this.maxTableSize : (1 << this.codeSize) - 1;
            }
        }
        if (code == this.endCode) {
            // The end code flushes the last partial byte and the open sub-block.
            while (this.bitCount > 0) {
                writePacketByte((byte) (this.curAccum & 255), stream);
                this.curAccum >>= 8;
                this.bitCount -= 8;
            }
            flushPacket(stream);
        }
    }

    final void encode(OutputStream outputStream) throws IOException {
        outputStream.write(this.minCodeSize);
        // Reading always starts at input index 0 and takes the product of the first two
        // constructor arguments as the byte count.
        this.remaining = this.offset * this.length;
        this.inputPos = 0;
        this.initialCodeSize = this.minCodeSize + 1;
        this.clearFlag = false;
        this.codeSize = this.initialCodeSize;
        this.maxCode = (1 << this.codeSize) - 1;
        // With minCodeSize 8, codes start 9 bits wide, clearCode is 256, endCode is 257, the first
        // free code is 258 and maxCode is 511.
        this.clearCode = 1 << (this.initialCodeSize - 1);
        this.endCode = this.clearCode + 1;
        this.nextCode = this.clearCode + 2;
        this.packetLen = 0;
        int prefix = readByte();
        int hsize = this.hashSize;
        int hshift = 0;
        // Doubling 5003 until it reaches 65536 takes four steps, so hshift2 is 4 and (c << 4) ^
        // prefix stays below 4096, inside the table.
        while (hsize < 65536) {
            hshift++;
            hsize *= 2;
        }
        int hshift2 = 8 - hshift;
        int hsize2 = this.hashSize;
        clearHash(hsize2);
        emitCode(this.clearCode, outputStream);
        while (true) {
            int c = readByte();
            if (c == -1) {
                break;
            }
            // fcode packs the byte above the 12-bit prefix, so each prefix-and-byte pair has its
            // own key.
            int fcode = (c << this.maxBits) + prefix;
            int i = (c << hshift2) ^ prefix;
            if (this.hashKeys[i] == fcode) {
                prefix = this.hashCodes[i];
            } else {
                if (this.hashKeys[i] >= 0) {
                    // open addressing: probe backwards until the key or an empty slot is found
                    int disp = hsize2 - i;
                    if (i == 0) {
                        disp = 1;
                    }
                    boolean found;
                    while (true) {
                        i -= disp;
                        if (i < 0) {
                            i += hsize2;
                        }
                        if (this.hashKeys[i] == fcode) {
                            prefix = this.hashCodes[i];
                            found = true;
                            break;
                        }
                        if (this.hashKeys[i] < 0) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        // A match extends the current string, so nothing is emitted and the next
                        // byte is read.
                        continue;
                    }
                }
                emitCode(prefix, outputStream);
                int code = this.nextCode;
                // The new entry goes into the empty slot i where the probe stopped. Setting
                // clearFlag in the else branch makes emitCode return to the initial width after
                // the clear code.
                if (code < this.maxTableSize) {
                    this.nextCode = code + 1;
                    this.hashCodes[i] = code;
                    this.hashKeys[i] = fcode;
                } else {
                    // table full: reset it and tell the decoder to do the same
                    clearHash(this.hashSize);
                    this.nextCode = this.clearCode + 2;
                    this.clearFlag = true;
                    emitCode(this.clearCode, outputStream);
                }
                prefix = c;
            }
        }
        // Writes the pending string, then the end code, then a zero-length block that ends the
        // data.
        emitCode(prefix, outputStream);
        emitCode(this.endCode, outputStream);
        outputStream.write(0);
    }
}
