/*
 * Reads and writes a sector-based compound container: a FAT chains 0x200-byte sectors, a mini FAT
 * chains 0x40-byte sectors inside the root entry's stream, and a directory table describes the
 * storages and streams. The DataStream constructor parses the header, FAT, mini FAT and directory
 * in that order; getRoot then walks the directory into a CompoundStorage tree, and
 * getDocumentStream reads one entry. writeFileSystem lays out the streams and the directory after
 * the first 0x200 bytes, then returns to offset 0 to write the header. Both paths share the
 * header, chains, directory and root stream kept in the fields.
 */
package app.codec;

/**
 * Represents access to the underlying file system in the structured stored
 * document.
 */
public final class DocumentFileSystem {
    private CompoundStorage root;
    /**
     * Chain of 0x40-byte mini sectors inside rootStream; blockWriter holds the chain of full
     * 0x200-byte sectors in stream.
     */
    private SectorChain miniFat;
    private DataStream stream;
    private SectorWriter blockWriter;
    private CompoundFileHeader header;
    private DirectoryTable directory;
    private MemoryStream rootStream;

    /**
     * Appends directory entries depth first, so a storage's children follow it in order, with each
     * child storage's own descendants placed between it and its next sibling.
     */
    private void buildTree(CompoundStorage storage, DirectoryEntry entry) throws Exception {
        if (entry == null) {
            entry = new DirectoryEntry("Root Entry", true, storage.getOptions());
            directory.addEntry(entry);
        }

        if (storage.getCount() > 0)
            entry.childId = directory.size();

        for (int i = 0; i < storage.getCount(); i++) {
            String name = (String) storage.keyAt(i);
            Object obj = storage.valueAt(i);

            CompoundStorage objAsStorage = ClassCache.castOrNull(obj, CompoundStorage.class);
            DataStream objAsStream = ClassCache.castOrNull(obj, DataStream.class);

            // From here on, entry names the child just added, so the sibling link set below goes
            // on that child and not on the parent.
            if (objAsStorage != null) {
                entry = new DirectoryEntry(name, false, objAsStorage.getOptions());
                directory.addEntry(entry);
                buildTree(objAsStorage, entry);
            } else if (objAsStream != null) {
                entry = new DirectoryEntry(name, objAsStream.streamLength());
                directory.addEntry(entry);
                entry.startSector = storeStream(objAsStream, false);
            } else
                throw new IllegalStateException("Unknown object in memory storage.");
            // This is read after any recursion, so for a storage child the size already counts its
            // descendants and the link points at the next child's index; the last child gets no
            // link.
            if (i < storage.getCount() - 1)
                entry.rightSibling = directory.size();
        }
    }

    private static byte[] signature = new byte[] { (byte) 0xd0, (byte) 0xcf, 0x11, (byte) 0xe0 };

    static public byte[] getSignature() {
        return signature;
    }

    static public boolean matchesSignature(byte[] data, int dataSize) {
        return dataSize >= signature.length && data[0] == signature[0] && data[1] == signature[1] && data[2] == signature[2] && data[3] == signature[3];
    }

    /**
     * Restores the saved position, so callers can peek at the signature without moving the stream.
     */
    static public boolean hasSignature(DataStream stream) throws Exception {
        long savedPos = stream.getPosition();
        byte[] data = new byte[4];
        int size = stream.readBytes(data, 0, data.length);
        stream.seekTo(savedPos);
        return matchesSignature(data, size);
    }

    public final CompoundStorage getRoot() throws Exception {
        if (root == null)
            walkEntries(directory.getEntry(0), null);
        return root;
    }

    public final MemoryStream getDocumentStream(String entryName) throws Exception {
        DirectoryEntry entry = directory.findEntry(entryName);
        if (entry == null)
            throw new IllegalStateException(StringUtils4.format("Cannot find directory entry {0}.", entryName));
        return readStream(entry.startSector, (int) entry.size, (int) entry.size, false);
    }

    public final boolean hasEntry(String name) {
        return directory.findEntry(name) != null;
    }

    private int storeStream(DataStream stream, boolean standard) throws Exception {
        return writeChain(stream, standard, new MutableInt(0));
    }

    /**
     * Follows right siblings in the loop and recurses into left siblings and children. The dirty
     * flag marks each entry as visited, so an entry reached a second time, as in a cyclic
     * directory, ends that branch instead of looping forever.
     */
    private void walkEntries(DirectoryEntry entry, CompoundStorage storage) throws Exception {
        while (true) {
            if (entry.dirty)
                break;
            entry.dirty = true;

            switch (entry.storageType) {
            case 0:
                return;
            case 1: // storage
            case 5: // root
                CompoundStorage childStorage = new CompoundStorage(entry.classId);
                // Only the first root-type entry becomes root; any later one is added under
                // storage like an ordinary storage.
                if (entry.storageType == 5 && root == null)
                    root = childStorage;
                else
                    storage.addStorage(entry.name, childStorage);

                DirectoryEntry child = directory.resolveEntry(entry, entry.childId);
                if (child != null)
                    walkEntries(child, childStorage);
                break;
            case 2: // stream
                storage.addStream(entry.name, readStream(entry.startSector, (int) entry.size, (int) entry.size, false));
                break;
            default:
                throw new IllegalStateException("Unknown type of directory entry in the structured storage.");
            }

            DirectoryEntry left = directory.resolveEntry(entry, entry.leftSibling);
            if (left != null)
                walkEntries(left, storage);

            entry = directory.resolveEntry(entry, entry.rightSibling);
            if (entry == null)
                break;
        }
    }

    /**
     * Copies stream into the target at its current position, links the new sectors in the matching
     * chain, sets sectorCount and returns the first sector index.
     */
    private int writeChain(DataStream stream, boolean standard, MutableInt sectorCount) throws Exception {
        sectorCount.setValue(0);

        // An empty stream takes no sectors and returns -2, the same value used to end chains.
        if (stream.streamLength() == 0)
            return -2;

        // A length the header classes as a standard stream always goes to full sectors; passing
        // standard true forces smaller ones there too, as for the root stream, mini FAT and
        // directory.
        standard = header.isStandardStream(stream.streamLength()) || standard;

        SectorChain chain = standard ? blockWriter : miniFat;
        DataStream source = standard ? this.stream : rootStream;
        int sectorSize = standard ? 0x200 : 0x40;

        int sectorIndex = DigestPadding.blockIndex(source.getPosition(), standard);
        stream.seekTo(0L);

        // write the data to the appropriate stream
        PaddingUtil.copyTo(stream, source);

        // pad the target to a whole number of sectors
        PaddingUtil.padTo(source, sectorSize);

        // add the appropriate number of sectors into the FAT
        sectorCount.setValue(MathUtils.divCeil(stream.streamLength(), sectorSize));
        // Example: 1300 bytes in 0x200 sectors gives divCeil 3; starting at sector 5, this appends
        // 6, 7 and then -2, so 5 links to 6, 6 to 7, and 7 ends the chain.
        for (int j = 1; j < sectorCount.getValue(); j++)
            chain.addSector(sectorIndex + j);
        chain.addSector(-2);

        return sectorIndex;
    }

    /**
     * Rejects a FAT whose first ten entries, or all of them if there are fewer, are zero; an empty
     * FAT also throws, because the loop never returns.
     */
    private void checkFat() {
        // check that the FAT doesn't start with 0 blocks
        int count = Math.min(10, blockWriter.size());
        for (int j = 0; j < count; j++) {
            if (blockWriter.getNextSector(j) != 0)
                return;
        }
        throw new IllegalStateException("The FAT in the structured storage document seems to be corrupted.");
    }

    /**
     * Each directory sector holds four entries, read from the sector's start; sector numbers are
     * stored as unsigned values so that a chain returning to a sector already read is caught.
     */
    private void loadDirectory() throws Exception {
        directory = new DirectoryTable();

        BufferedInput input = new BufferedInput(stream, HashProvider.getUnicode());
        int sectorIndex = header.directoryStart;
        LongHashSet visitedSectors = new LongHashSet();

        while (sectorIndex != -2) {
            stream.seekTo(DigestPadding.blockOffset(sectorIndex, true));
            for (int i = 0; i < 4; i++)
                directory.addEntry(new DirectoryEntry(input));
            visitedSectors.add(sectorIndex & 0xffffffffL);
            sectorIndex = blockWriter.getNextSector(sectorIndex);

            if (visitedSectors.contains(sectorIndex & 0xffffffffL)) {
                // the FAT contains cycles
                throw new IllegalStateException("The structured storage file seems to be corrupt. FAT contains cycles.");
            }
        }
    }

    /**
     * The result length is min(streamSize, maxSize) even when the chain ends early. Example: 1000
     * bytes in full sectors reads 512, then 488, then stops once nothing is left or the chain
     * ends.
     */
    private MemoryStream readStream(int sectorIndex, int streamSize, int maxSize, boolean standard) throws Exception {
        // check the size parameter
        int expectedSize = Math.min(streamSize, maxSize);

        MemoryStream result = new MemoryStream(expectedSize);
        result.setLength(expectedSize);

        int loadedBytes = 0;
        // A caller passing true forces full sectors, which the root stream and the mini FAT need
        // regardless of their size.
        standard = standard || header.isStandardStream(streamSize);

        if (!standard) {
            // make sure we have the root stream
            DirectoryEntry root = directory.getEntry(0);
            if (root.startSector != -1 && rootStream == null)
                rootStream = readStream(root.startSector, (int) root.size, (int) root.size, true);

            // Without mini FAT bytes or a root stream there is nothing to read, so an empty result
            // is returned.
            if (header.getMiniFatByteSize() == 0 || rootStream == null) {
                result.setLength(0L);
                return result;
            }
        }

        SectorChain chain = standard ? blockWriter : miniFat;
        DataStream enumStream = standard ? stream : rootStream;
        int sectorSize = standard ? 0x200 : 0x40;

        // load the stream
        long expectedPos = enumStream.getPosition();
        for (;; sectorIndex = chain.getNextSector(sectorIndex)) {
            if (sectorIndex == -2 || sectorIndex == -1)
                break;

            long nextSectorPos = DigestPadding.blockOffset(sectorIndex, standard);
            if (expectedPos != nextSectorPos) {
                enumStream.seekTo(nextSectorPos);
                expectedPos = nextSectorPos;
            }

            int length = Math.min(expectedSize - loadedBytes, sectorSize);
            if (length == 0)
                break;
            enumStream.readBytes(result.getBuffer(), loadedBytes, length);
            loadedBytes += length;
            expectedPos += length;

            // The unsigned comparison also treats negative indices as out of range; the current
            // sector has already been read, but its link is not followed.
            if ((sectorIndex & 0xffffffffL) >= chain.size())
                break;
        }
        return result;
    }

    /**
     * Write a document file system to the specified Stream
     * 
     * @param stream
     *            Stream to write to.
     */
    public final void writeFileSystem(DataStream stream) throws Exception {
        // Order matters: header and blockWriter must exist before any writeChain, streams are
        // stored while the tree is built, and the header fields go last because their start
        // sectors and counts are known only then.
        this.stream = stream;

        // advance by 0x200 - this is where we write our stuff
        stream.seekTo(0x200);

        header = new CompoundFileHeader();
        blockWriter = new SectorWriter(this.stream, header);

        // create our long blocks
        miniFat = new SectorChain();
        rootStream = new MemoryStream();
        directory = new DirectoryTable();

        // Fills the directory and writes each stream, large ones straight to stream and small ones
        // into rootStream.
        buildTree(root, null);
        if (rootStream.streamLength() > 0) {
            directory.getEntry(0).startSector = storeStream(rootStream, true);
            directory.getEntry(0).size = rootStream.streamLength();

            // store the mini FAT address
            MutableInt count = new MutableInt(0);
            header.miniFatStart = writeChain(miniFat.toByteStream(), true, count);
            header.miniFatSectorCount = count.getValue();
        } else
            header.miniFatStart = -2;

        // store the directory blocks
        header.directoryStart = storeStream(directory.toByteStream(), true);

        // store the header
        blockWriter.writeHeader();

        stream.seekTo(0x0L);
        LittleEndianWriter writer = new LittleEndianWriter(stream, HashProvider.getUnicode());

        writer.writeInt64(-2226271756974174256L); // file signature
        writer.writeBytes(new byte[0x10]);
        writer.writeUInt16((short) (header.minorVersion & 0xffff));
        writer.writeUInt16((short) (header.majorVersion & 0xffff));
        writer.writeUInt16((short) -2);
        writer.writeUInt16((short) (header.sectorShift & 0xffff));
        writer.writeUInt16((short) (header.miniSectorShift & 0xffff));
        writer.writeInt16((short) 0);
        writer.writeInt32(0);
        writer.writeInt32(header.directorySectorCount);
        writer.writeInt32(header.fatSectorCount);
        writer.writeUInt32((int) (header.directoryStart & 0xffffffffL));
        writer.writeInt32(0);
        writer.writeUInt32((int) (header.miniStreamCutoff & 0xffffffffL));
        writer.writeUInt32((int) (header.miniFatStart & 0xffffffffL));
        writer.writeInt32(header.miniFatSectorCount);
        writer.writeUInt32((int) (header.difatStart & 0xffffffffL));
        writer.writeInt32(header.difatSectorCount);

        // move to the end of the stream
        stream.seekTo(stream.streamLength());
    }

    /**
     * Constructor.
     * 
     * @param memorystorage
     *            Memory-based structured storage.
     */
    public DocumentFileSystem(CompoundStorage2 memorystorage) {
        this(new CompoundStorage(memorystorage));
    }

    /**
     * Constructor.
     * 
     * @param storage
     *            Structured storage.
     */

    public DocumentFileSystem(CompoundStorage storage) {
        // Only root is set here; writeFileSystem creates the header, chains and directory it
        // needs.
        root = storage;
    }

    /**
     * Creates an instance by parsing the structured storage objects from the
     * underlying stream.
     * 
     * @param sourceStream
     *            Stream to create a file system from.
     * @throws Exception
     */
    public DocumentFileSystem(DataStream sourceStream) throws Exception {
        // Order matters: the header is parsed before the FAT it describes, the FAT is read and
        // checked before any chain is followed, and the mini FAT is read as full sectors before
        // the directory.
        stream = sourceStream;

        sourceStream.seekTo(0L);

        header = new CompoundFileHeader(new BufferedInput(stream, HashProvider.getUnicode()));

        blockWriter = new SectorWriter(stream, header);
        blockWriter.readFat();

        checkFat();

        miniFat = new SectorChain(this.readStream(header.miniFatStart, header.getMiniFatByteSize(), header.getMiniFatByteSize(), true));

        loadDirectory();
    }
}
