/*
 * Reads and writes the sector allocation table of a compound file with 512-byte sectors, using the
 * header's counts and its chain of overflow sectors. readFat collects the table's sector numbers
 * from up to 109 header slots at offset 76, plus 127 from each overflow sector, then loads 128
 * four-byte entries from each table sector into the inherited chain. writeHeader appends that
 * chain at the current position, sizes the table so it also covers its own sectors and any
 * overflow sectors, and then writes the table's sector numbers into the header slots and linked
 * overflow sectors, updating the header fields.
 */
package app.codec;

final class SectorWriter extends SectorChain {

    private DataStream output;
    private CompoundFileHeader params;

    SectorWriter(DataStream out, CompoundFileHeader header) {
        this.output = out;
        this.params = header;
    }

    final void readFat() throws Exception {
        DataStream stream = this.output;
        int fatSectors = this.params.fatSectorCount;
        int difatSector = this.params.difatStart;
        int difatCount = this.params.difatSectorCount;

        ByteSink buffer = new ByteSink();
        byte[] sectorData = new byte[512];
        stream.seekTo(76);
        // The header holds at most 109 table sector numbers, and the rest come from the overflow
        // chain.
        int headerCount = Math.min(fatSectors, 109);
        stream.readBytes(sectorData, 0, headerCount * 4);
        buffer.writeBytes(sectorData, 0, headerCount * 4);
        for (int i = 0; i < difatCount; i++) {
            stream.seekTo(DigestPadding.blockOffset(difatSector, true));
            stream.readBytes(sectorData, 0, 512);
            // Each overflow sector supplies 127 numbers (508 bytes), and its last four bytes, read
            // little-endian, give the next overflow sector.
            buffer.writeBytes(sectorData, 0, 508);
            difatSector = ((sectorData[508] & 0xFF) | (sectorData[509] & 0xFF) << 8 | (sectorData[510] & 0xFF) << 16 | (sectorData[511] & 0xFF) << 24);
        }

        SectorChain index = new SectorChain(buffer);
        byte[] entryData = new byte[512];
        BufferedInput indexReader = new BufferedInput(new ByteSink(entryData), HashProvider.getUnicode());
        int idx = 0;
        while ((idx & 0xFFFFFFFFL) < this.params.fatSectorCount) {
            // idx is compared as unsigned. The collected numbers give the sector for table block
            // idx, and that sector's 512 bytes yield 128 entries appended in order.
            stream.seekTo(DigestPadding.blockOffset(index.getNextSector(idx), true));
            stream.readBytes(entryData, 0, 512);
            indexReader.getStream().seekTo(0);
            for (int j = 0; j < 128; j++) {
                super.addSector(indexReader.readInt());
            }
            idx++;
        }
    }

    final void writeHeader() throws Exception {
        MemoryStream sectorChainData = super.toByteStream();
        LittleEndianWriter writer = new LittleEndianWriter(this.output, HashProvider.getUnicode());

        int sectorChainStart = DigestPadding.blockIndex(this.output.position(), true);
        int chainLength = super.size();
        // The table needs one entry per chain entry plus one per table sector, at 128 entries per
        // sector, so the count is estimated in two passes. For example, chainLength 300 gives
        // divCeil(300,128)=3, then divCeil(303,128)=3.
        int sectorCount = MathUtils.divCeil(MathUtils.divCeil(chainLength, 128) + chainLength, 128);
        this.output.writeBytes(sectorChainData.toByteArray(), 0, (int) sectorChainData.size());
        for (int i = 0; i < sectorCount; i++) {
            writer.writeInt(-3);
        }
        int totalSectors = chainLength + sectorCount;
        int fatSectorCount = MathUtils.divCeil(totalSectors, 128);
        // Past 109 table sectors the header is full, and each overflow sector lists 127 more.
        // Entries of -4 are added for the overflow sectors, and the table size is recomputed to
        // include them.
        if (fatSectorCount > 109) {
            fatSectorCount -= 109;
            int difatCount = MathUtils.divCeil(fatSectorCount, 127);
            for (int i = 0; i < difatCount; i++) {
                writer.writeInt(-3);
            }
            for (int i = 0; i < difatCount; i++) {
                writer.writeInt(-4);
            }
            fatSectorCount = MathUtils.divCeil(totalSectors + difatCount, 128);
        }

        this.params.fatSectorCount = fatSectorCount;
        // Pads the table out to a sector boundary, so the next data starts on a fresh sector.
        DigestPadding.padToBlock(writer);
        DataStream stream = this.output;
        CompoundFileHeader hdr = this.params;

        LittleEndianWriter headerWriter = new LittleEndianWriter(stream, HashProvider.getUnicode());
        long streamPos = stream.position();
        // Jumps back into the header and records consecutive sector numbers from sectorChainStart,
        // because the table was written contiguously there, then returns to the end of the stream.
        stream.seekTo(76);
        int headerFatEntries = Math.min(fatSectorCount, 109);
        for (int i = 0; i < headerFatEntries; i++) {
            headerWriter.writeInt((int) (sectorChainStart & 0xFFFFFFFFL));
            sectorChainStart++;
        }
        DigestPadding.padToBlock(headerWriter);
        stream.seekTo(streamPos);
        int remaining = fatSectorCount - headerFatEntries;
        if (remaining > 0) {
            // The overflow chain starts at the sector now at the end of the stream, and the count
            // is rebuilt as each sector is filled.
            hdr.difatStart = DigestPadding.blockIndex(stream.position(), true);
            hdr.difatSectorCount = 0;

            while (remaining > 0) {
                int entriesInSector = Math.min(remaining, 127);
                for (int i = 0; i < entriesInSector; i++) {
                    headerWriter.writeInt((int) (sectorChainStart & 0xFFFFFFFFL));
                    sectorChainStart++;
                }
                DigestPadding.padToBlock(headerWriter);
                remaining -= entriesInSector;

                hdr.difatSectorCount++;

                // Steps back over the last four bytes of the padded sector to write the link,
                // which is the following sector's index or -2 after the last overflow sector.
                long pos = stream.position() - 4;
                stream.seekTo(pos);
                if (remaining > 0) {
                    // link to the next DIFAT sector
                    headerWriter.writeInt((int) (1 + (DigestPadding.blockIndex(stream.position(), true) & 0xFFFFFFFFL) & 0xFFFFFFFFL));
                } else {
                    headerWriter.writeInt(-2);
                }
            }
        } else {
            // Without overflow sectors, the header's overflow start is -2 and its count is 0.
            hdr.difatStart = -2;
            hdr.difatSectorCount = 0;
        }
    }

}
