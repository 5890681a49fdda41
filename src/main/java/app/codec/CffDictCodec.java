/*
 * Encodes and decodes CFF DICT data, a byte stream of operand tokens each followed by its
 * operator, where operator byte 12 escapes to a second byte and the pair is held here as the code
 * 1200 plus that byte. decodeDict walks the bytes, turning integer and real tokens into operands
 * and operator bytes into codes handed to a CffDictWriter, then wraps its data in DictData.
 * encodeDict goes the other way: it writes operators in the rank order kept in the static
 * operatorTable, each after its operands, using writeReal for Double operands and writeInt for the
 * byte-29 integer form.
 */
package app.codec;

import java.util.ArrayList;

final class CffDictCodec {
    /**
     * Integer operands of these operators are always written in the byte-29 form whatever their
     * size, and a Double operand for them throws IllegalStateException.
     */
    private static int[] specialOperators = new int[] { 15, 16, 17, 18, 19, 1236, 1237 };
    /**
     * Maps each known operator code to its output rank. The static block at the end fills it when
     * the class loads, and encodeDict sorts keys by it.
     */
    private static OperatorTable operatorTable = new OperatorTable();

    private static void writeReal(ByteWriter sink, double value) throws Exception {
        // Each character of the formatted text becomes one nibble: digits become 0–9, '.' becomes
        // 10, 'E' becomes 11, "E-" becomes 12 and '-' becomes 14. Any other character throws
        // IllegalArgumentException.
        String s = FloatFormatter.formatDoubleGeneral(value);
        ArrayList<Integer> nibbles = new ArrayList<>();
        int pos = 0;
        while (pos < s.length()) {
            int idx = pos;
            pos++;
            int ch = s.charAt(idx);
            switch (ch) {
                case 69: // 'E'
                    // An 'E' also consumes the sign after it, so "E-" becomes the single nibble
                    // 12. "E+" and a bare 'E' both become 11, and the '+' is skipped.
                    if (s.charAt(pos) == '-') {
                        Lists.addAndGetIndex(nibbles, 12);
                        pos++;
                    } else if (s.charAt(pos) == '+') {
                        Lists.addAndGetIndex(nibbles, 11);
                        pos++;
                    } else {
                        Lists.addAndGetIndex(nibbles, 11);
                    }
                    break;
                case 45: // '-'
                    Lists.addAndGetIndex(nibbles, 14);
                    break;
                case 46: // '.'
                    Lists.addAndGetIndex(nibbles, 10);
                    break;
                default:
                    switch (ch) {
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            Lists.addAndGetIndex(nibbles, ch - 48);
                            break;
                        default:
                            throw new IllegalArgumentException("Invalid nibble value.");
                    }
            }
        }
        // Nibble 15 ends the number, and a second 15 pads an odd count so the nibbles fill whole
        // bytes. For "-2.5" the nibbles are 14, 2, 10, 5, 15 and the pad 15, written after byte 30
        // as 0xE2, 0xA5 and 0xFF.
        Lists.addAndGetIndex(nibbles, 15);
        if (nibbles.size() % 2 == 1) {
            Lists.addAndGetIndex(nibbles, 15);
        }
        sink.writeByte((byte) 30);
        for (int i = 0; i < nibbles.size() / 2; i++) {
            // Nibbles pair up in order, with the earlier one in the high half of the byte.
            int first = nibbles.get(i * 2).intValue();
            int second = nibbles.get(i * 2 + 1).intValue();
            sink.writeByte((byte) ((first << 4) | second));
        }
    }

    public static DictData decodeDict(byte[] data) {
        CffDictWriter reader = new CffDictWriter(data);
        while (true) {
            if (reader.isAtEnd()) {
                break;
            }
            // Masking with 255 makes the byte unsigned (0–255), so the range tests below compare
            // against unsigned byte values.
            int b0 = reader.readByte() & 255;
            // Bytes 0–21 are operators. Byte 12 reads one more byte and yields 1200 plus it, so 12
            // followed by 30 gives 1230.
            if (b0 >= 0 && b0 <= 21) {
                if (b0 == 12) {
                    int opCode = 1200 + (reader.readByte() & 255);
                    reader.addOperator(opCode);
                } else {
                    reader.addOperator(b0);
                }
            } else if (b0 >= 32 && b0 <= 246) {
                // One-byte integers: 32–246 map to -107..107, so byte 139 is 0.
                int value = b0 - 139;
                reader.addIntOperand(value);
            } else if (b0 >= 247 && b0 <= 250) {
                int b1 = reader.readByte() & 255;
                // Bytes 247–250 plus one more byte give 108..1131. For example 248 followed by 16
                // gives 256 + 16 + 108 = 380.
                int value = ((b0 - 247) * 256) + b1 + 108;
                reader.addIntOperand(value);
            } else if (b0 >= 251 && b0 <= 254) {
                int b1 = reader.readByte() & 255;
                // Bytes 251–254 mirror the positive form, so 252 followed by 16 gives -256 - 16 -
                // 108 = -380.
                int value = ((-(b0 - 251)) * 256) - b1 - 108;
                reader.addIntOperand(value);
            } else if (b0 == 28) {
                int hi = reader.readByte() & 255;
                int lo = reader.readByte() & 255;
                // Byte 28 is followed by two big-endian bytes, and the cast to short sign-extends
                // them, so 0xFF 0xFE gives -2.
                int value = (short) ((hi << 8) | lo);
                reader.addIntOperand(value);
            } else if (b0 == 29) {
                int b1 = reader.readByte() & 255;
                int b2 = reader.readByte() & 255;
                int b3 = reader.readByte() & 255;
                int b4 = reader.readByte() & 255;
                // Byte 29 is followed by four big-endian bytes that fill the whole 32-bit int.
                int value = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
                reader.addIntOperand(value);
            } else if (b0 == 30) {
                // Byte 30 starts a real number. Nibbles are read high half first until a nibble of
                // 15, which is not stored. A 15 in the high half ends the number without using the
                // low half.
                ArrayList<Integer> nibbles = new ArrayList<>();
                while (true) {
                    int b = reader.readByte() & 255;
                    int high = (b & 240) >> 4;
                    int low = b & 15;
                    if (high == 15) {
                        break;
                    }
                    Lists.addAndGetIndex(nibbles, high);
                    if (low == 15) {
                        break;
                    } else {
                        Lists.addAndGetIndex(nibbles, low);
                    }
                }
                reader.addRealOperand(realFromNibbles(nibbles));
            }
        }
        return new DictData(reader.getData());
    }

    /**
     * Rebuilds text from the nibbles: digits, '.', "E", "E-" and '-'. Nibble 13, or any value
     * outside the handled set, throws IllegalArgumentException. The text then goes to
     * FloatFormatter.parseDoubleOrZero.
     */
    private static double realFromNibbles(ArrayList<Integer> nibbles) {
        StringBuilder sb = new StringBuilder();
        for (int n : nibbles) {
            switch (n) {
                case 0: case 1: case 2: case 3: case 4:
                case 5: case 6: case 7: case 8: case 9:
                    StringAppender.appendIfNotNull(sb, FloatFormatter.toIntString(n));
                    break;
                case 10: StringAppender.appendIfNotNull(sb, "."); break;
                case 11: StringAppender.appendIfNotNull(sb, "E"); break;
                case 12: StringAppender.appendIfNotNull(sb, "E-"); break;
                case 14: StringAppender.appendIfNotNull(sb, "-"); break;
                default: throw new IllegalArgumentException("Invalid nibble value.");
            }
        }
        return FloatFormatter.parseDoubleOrZero(sb.toString());
    }

    public static void encodeDict(ByteWriter sink, DictData dict) throws Exception {
        // The keys are copied into an array so they can be reordered without changing the
        // dictionary's map.
        int count = dict.getSource().size();
        int[] keys = new int[count];
        IntObjectMap.IntMapEnumerator e = dict.getSource().enumerator();
        int idx = 0;
        while (e.moveNext()) {
            keys[idx++] = e.currentKey();
        }
        boolean swapped;
        // Bubble sort by rank from operatorTable, lowest first. Keys for which OperatorTable.isMissing
        // holds go after all others. Only out-of-order neighbours swap, so ties keep enumeration
        // order.
        do {
            swapped = false;
            for (int i = 0; i < count - 1; i++) {
                int op1 = keys[i];
                int op2 = keys[i + 1];
                int rank1 = operatorTable.get(op1);
                int rank2 = operatorTable.get(op2);
                // For example, key 1 (rank 3) followed by key 0 (rank 2) is out of order and
                // swaps, and so does a key missing from the table followed by a listed one.
                boolean inOrder = (OperatorTable.isMissing(op1) && OperatorTable.isMissing(op2))
                        || (!OperatorTable.isMissing(op1) && (OperatorTable.isMissing(op2) || rank1 <= rank2));
                if (!inOrder) {
                    int tmp = keys[i];
                    keys[i] = keys[i + 1];
                    keys[i + 1] = tmp;
                    swapped = true;
                }
            }
        } while (swapped);
        for (int i = 0; i < count; i++) {
            int op = keys[i];
            ArrayList<Object> operands = (ArrayList<Object>) dict.getSource().get(op);
            // Only codes that fit the byte form pass: 0–21 except the escape 12, or 1200–1455,
            // whose second byte is 0–255. Any other code throws before its operands are written,
            // and operators written earlier stay in the sink.
            boolean valid = (op >= 0 && op <= 21 && op != 12) || (op >= 1200 && op <= 1455);
            if (!valid) {
                throw new IllegalStateException("Invalid operator.");
            }
            boolean special = isSpecialOperator(op);
            for (Object val : operands) {
                if (special) {
                    if (val instanceof Integer) {
                        writeInt(sink, ((Integer) val).intValue());
                    } else {
                        throw new IllegalStateException("Unsupported operand type.");
                    }
                } else if (val instanceof Integer) {
                    int v = ((Integer) val).intValue();
                    // Integer forms are tried from smallest to largest, mirroring decodeDict: one
                    // byte for -107..107, two bytes for a magnitude of 108..1131, byte 28 with a
                    // short for 16-bit values, and the byte-29 form otherwise.
                    if (v >= -107 && v <= 107) {
                        sink.writeByte((byte) (v + 139));
                    } else if (v >= 108 && v <= 1131) {
                        // For 380, adj is 272, which gives bytes 272/256 + 247 = 248 and 272%256 =
                        // 16, the same pair decodeDict reads back as 380.
                        int adj = v - 108;
                        sink.writeByte((byte) ((adj / 256) + 247));
                        sink.writeByte((byte) (adj % 256));
                    } else if (v >= -1131 && v <= -108) {
                        // Negative values split the magnitude minus 108 the same way, with base
                        // 251, so -380 gives bytes 252 and 16.
                        int adj = (-v) - 108;
                        sink.writeByte((byte) ((adj / 256) + 251));
                        sink.writeByte((byte) (adj % 256));
                    } else if (v >= -32768 && v <= 32767) {
                        sink.writeByte((byte) 28);
                        sink.writeShort((short) v);
                    } else {
                        writeInt(sink, v);
                    }
                } else if (val instanceof Double) {
                    writeReal(sink, ((Double) val).doubleValue());
                } else {
                    throw new IllegalStateException("Unsupported operand type.");
                }
            }
            // The operator follows its operands. An escaped code is written as byte 12 and then
            // the code minus 1200, so 1237 becomes 12, 37.
            if (op >= 1200) {
                sink.writeByte((byte) 12);
                sink.writeByte((byte) (op - 1200));
            } else {
                sink.writeByte((byte) op);
            }
        }
    }

    /**
     * Writes the marker byte 29 and then the value through sink.writeInt. decodeDict reads four
     * big-endian bytes after this marker.
     */
    private static void writeInt(ByteWriter sink, int v) throws Exception {
        sink.writeByte((byte) 29);
        sink.writeInt(v);
    }

    private static boolean isSpecialOperator(int op) {
        for (int special : specialOperators) {
            if (op == special) return true;
        }
        return false;
    }

    static {
        // Ranks 0–51 set the output order, with 1237 placed before 1236. Codes not added here,
        // such as 1215, count as missing and are sorted after every listed code.
        operatorTable.add(1220, 0);
        operatorTable.add(1230, 1);
        operatorTable.add(0, 2);
        operatorTable.add(1, 3);
        operatorTable.add(1200, 4);
        operatorTable.add(2, 5);
        operatorTable.add(3, 6);
        operatorTable.add(4, 7);
        operatorTable.add(1201, 8);
        operatorTable.add(1202, 9);
        operatorTable.add(1203, 10);
        operatorTable.add(1204, 11);
        operatorTable.add(1205, 12);
        operatorTable.add(1206, 13);
        operatorTable.add(1207, 14);
        operatorTable.add(13, 15);
        operatorTable.add(5, 16);
        operatorTable.add(1208, 17);
        operatorTable.add(14, 18);
        operatorTable.add(15, 19);
        operatorTable.add(16, 20);
        operatorTable.add(17, 21);
        operatorTable.add(1221, 22);
        operatorTable.add(1222, 23);
        operatorTable.add(1223, 24);
        operatorTable.add(1231, 25);
        operatorTable.add(1232, 26);
        operatorTable.add(1233, 27);
        operatorTable.add(1234, 28);
        operatorTable.add(1235, 29);
        operatorTable.add(1237, 30);
        operatorTable.add(1236, 31);
        operatorTable.add(1238, 32);
        operatorTable.add(18, 33);
        operatorTable.add(6, 34);
        operatorTable.add(7, 35);
        operatorTable.add(8, 36);
        operatorTable.add(9, 37);
        operatorTable.add(1209, 38);
        operatorTable.add(1210, 39);
        operatorTable.add(1211, 40);
        operatorTable.add(10, 41);
        operatorTable.add(11, 42);
        operatorTable.add(1212, 43);
        operatorTable.add(1213, 44);
        operatorTable.add(1214, 45);
        operatorTable.add(1217, 46);
        operatorTable.add(1218, 47);
        operatorTable.add(1219, 48);
        operatorTable.add(20, 49);
        operatorTable.add(21, 50);
        operatorTable.add(19, 51);
    }
}
