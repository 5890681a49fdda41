/*
 * Reads the per-font-dict structures of a CID-keyed CFF font and writes the whole font back out
 * with newly computed offsets. The constructor follows the top dict's FDSelect and FDArray
 * offsets. For each font dict it decodes the private dict and any local subroutine index.
 * writeBody sets every offset in the top dict and font dicts before it writes anything, so the
 * writes must follow the layout used for those offsets.
 */
package app.codec;

import java.util.ArrayList;

final class CffFontWriter extends CffFont {
    /**
     * fontDicts, privateDicts and localSubrs are parallel arrays indexed by font dict number; a
     * null localSubrs entry means that private dict has no Subrs.
     */
    private DictData[] fontDicts;
    private DictData[] privateDicts;
    private OffsetByteTable[] localSubrs;
    private FdSelect fdSelect;

    public CffFontWriter(TableReader2 r, StreamData header, OffsetByteTable nameIndex, DictData topDict, OffsetByteTable stringIndex, OffsetByteTable globalSubrs, OffsetByteTable charStrings, CffCharset charset) throws Exception {
        super(header, nameIndex, topDict, stringIndex, globalSubrs, charStrings, charset);
        // Both the FDSelect offset and the font dict array offset must be
        // non-zero. Otherwise it throws.
        if (topDict.getFdSelect() != 0 && topDict.getFdArray() != 0) {
            r.seek((long)topDict.getFdSelect());
            fdSelect = FdSelect.read(r, charStrings.getCount());
            r.seek((long)topDict.getFdArray());
            OffsetByteTable fdArrayIndex = OffsetByteTable.read(r);
            fontDicts = new DictData[fdArrayIndex.getCount()];
            privateDicts = new DictData[fdArrayIndex.getCount()];
            localSubrs = new OffsetByteTable[fdArrayIndex.getCount()];
            
            for (int i = 0; i < fdArrayIndex.getCount(); ++i) {
                DictData fontDict = CffDictCodec.decodeDict(fdArrayIndex.getEntry(i));
                fontDicts[i] = fontDict;
                if (fontDict.getPrivateOffset() == 0) {
                    throw new IllegalStateException("Invalid CFF data.");
                }
                
                r.seek((long)fontDict.getPrivateOffset());
                // The private dict has no index framing, so its byte length comes from the Private
                // size in its font dict.
                DictData privateDict = CffDictCodec.decodeDict(r.readBytes(fontDict.getPrivateSize()));
                privateDicts[i] = privateDict;
                if (privateDict.getSubrs() != 0) {
                    // Local subroutines are addressed relative to the private dict.
                    r.seek((long)(fontDict.getPrivateOffset() + privateDict.getSubrs()));
                    localSubrs[i] = OffsetByteTable.read(r);
                } else {
                    localSubrs[i] = null;
                }
            }
        } else {
            throw new IllegalStateException("Invalid CFF data.");
        }
    }

    /**
     * Always true, because the constructor refuses any font without both FDSelect and FDArray.
     */
    public final boolean isCidKeyed() {
        return true;
    }

    public final void writeBody(ByteWriter mw) throws Exception {
        // Encoding and Private do not apply to a CID-keyed top dict; the charset offset is dropped
        // only when there is no charset to write.
        topDict.removeEncoding();
        topDict.removePrivate();
        if (getCharset() == null) {
            topDict.removeCharset();
        }

        int pos;
        for(pos = 0; pos < fontDicts.length; ++pos) {
            fontDicts[pos].removeCharset();
            fontDicts[pos].removeEncoding();
            if (localSubrs[pos] == null) {
                // Without local subrs, a Subrs offset would point at data that writeBody never
                // writes.
                privateDicts[pos].removeSubrs();
            }
        }

        // Sizes a one-entry top dict index from the current top dict bytes; pos is then the byte
        // just past the global subrs index.
        int length = OffsetByteTable.computeSize(1, topDict.toBytes().length);
        pos = header.size() + nameIndex.getSize() + length + stringIndex.getSize() + globalSubrs.getSize();
        int charsetSize = 0;
        if (getCharset() != null) {
            topDict.setCharset(pos);
            charsetSize = getCharset().dataLength();
        }

        // The layout is: optional charset, then FDSelect, charstrings, the
        // font dict array, and then each private dict followed by its local subrs.
        topDict.setFdSelect(pos + charsetSize);
        topDict.setCharStrings(topDict.getFdSelect() + fdSelect.length());
        topDict.setFdArray(topDict.getCharStrings() + charStrings.getSize());
        int fontDictsSize = 0;

        int fdArraySize;
        for(fdArraySize = 0; fdArraySize < fontDicts.length; ++fdArraySize) {
            fontDictsSize += fontDicts[fdArraySize].toBytes().length;
        }

        fdArraySize = OffsetByteTable.computeSize(fontDicts.length, fontDictsSize);
        // For example, FDArray 1000 and a 120-byte font dict array put the first private dict at
        // 1120. A 40-byte private dict with 200 bytes of local subrs moves the next one to 1360.
        int currentPos = topDict.getFdArray() + fdArraySize;

        int newOffset;
        for(int i = 0; i < fontDicts.length; ++i) {
            fontDicts[i].setPrivateOffset(currentPos);
            newOffset = privateDicts[i].toBytes().length;
            fontDicts[i].setPrivateSize(newOffset);
            int localSubrsSize = 0;
            if (localSubrs[i] != null) {
                // Subrs is relative to the private dict, so local subrs start right after it: a
                // 40-byte private dict gets Subrs 40.
                privateDicts[i].setSubrs(newOffset);
                localSubrsSize = localSubrs[i].getSize();
            }

            currentPos += newOffset + localSubrsSize;
        }

        // Writes follow the layout above; any other order would leave the offsets already stored
        // in the dicts pointing at the wrong bytes.
        ByteSink rc = new ByteSink(mw);
        header.writeTo(rc);
        nameIndex.write(rc);
        writeIndexes(rc);
        stringIndex.write(rc);
        globalSubrs.write(rc);
        if (getCharset() != null) {
            getCharset().writeTo(rc);
        }

        fdSelect.writeTo(rc);
        charStrings.write(rc);
        ArrayList privArray = new ArrayList();

        for(newOffset = 0; newOffset < fontDicts.length; ++newOffset) {
            Lists.addItem(privArray, fontDicts[newOffset].toBytes());
        }

        // The font dict bytes are taken again here, now holding the private offsets and sizes set
        // above.
        OffsetByteTable fdArray = new OffsetByteTable(privArray);
        fdArray.write(rc);

        for(int i = 0; i < privateDicts.length; ++i) {
            // Each private dict is followed directly by its local subrs, which matches currentPos
            // advancing by both sizes.
            CffDictCodec.encodeDict(mw, privateDicts[i]);
            if (localSubrs[i] != null) {
                localSubrs[i].write(rc);
            }
        }
    }
}
