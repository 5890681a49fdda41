package app.codec;

final class DirectoryEntry {

	ClassId classId;
	long createdTime;
	boolean dirty;
	int childId;
	int leftSibling;
	String name;
	int nodeColor;
	int rightSibling;
	long size;
	int startSector;
	int stateBits;
	long modifiedTime;
	int storageType;

	DirectoryEntry() {
		this.storageType = 0;
		this.nodeColor = 1;
		this.leftSibling = -1;
		this.rightSibling = -1;
		this.childId = -1;
		this.classId = ClassId.NONE;
	}

	/**
	 * Writes one fixed 128-byte record: a 64-byte name field, a 2-byte name length, type and color
	 * bytes, three 32-bit links, a 16-byte class id, state bits, two 8-byte times, start sector,
	 * the size's low 32 bits and 4 zero bytes.
	 */
	final void write(LittleEndianWriter writer) throws Exception {
		byte[] scratchBuffer = new byte[64];
		int nameLength2 = 0;
		// See if a name has been set.
		if (PdfUtils.hasText(this.name)) {
			byte[] nameBytes = HashProvider.getUnicode().getBytesFromString(this.name);
			// Need to reserve 2 bytes for the null terminator.
			if (nameBytes.length > 62) {
				throw new IllegalStateException(
						StringUtils4.format("The name '{0}' is too long for writing to structured storage.", this.name));
			}
			System.arraycopy(nameBytes, 0, scratchBuffer, 0, nameBytes.length);
			// Include the null terminator in the length.
			nameLength2 = nameBytes.length + 2;
		}
		writer.writeBytes(scratchBuffer);
		writer.writeShort((short) nameLength2);
		writer.writeByte(((byte) this.storageType));
		writer.writeByte(((byte) this.nodeColor));
		// Masking keeps the bit pattern, so a -1 "no link" value is written as 0xFFFFFFFF.
		writer.writeUInt((int) (((long) this.leftSibling) & 4294967295L));
		writer.writeUInt((int) (((long) this.rightSibling) & 4294967295L));
		writer.writeUInt((int) (((long) this.childId) & 4294967295L));
		writer.writeBytes(this.classId.toBytes());
		writer.writeUInt((int) (((long) this.stateBits) & 4294967295L));
		writer.writeLong(this.createdTime);
		writer.writeLong(this.modifiedTime);
		writer.writeUInt((int) (((long) this.startSector) & 4294967295L));
		// Only the low 32 bits of size are written; the high half is zero.
		writer.writeUInt((int) this.size);
		// Trailing 4 bytes pad the record out to 128.
		writer.writeInt(0);
	}

	DirectoryEntry(String name, boolean isRoot, ClassId classId) {
		this();
		this.name = name;
		if (isRoot) {
			this.storageType = 5;
		} else {
			this.storageType = 1;
		}
		this.classId = classId;
		this.startSector = isRoot ? -1 : 0;
	}

	DirectoryEntry(String name2, long size2) {
		this();
		this.name = name2;
		this.storageType = 2;
		this.size = size2;
		this.startSector = -1;
	}

	DirectoryEntry(BufferedInput reader) throws Exception {
		int offset = (int) reader.stream().position();
		byte[] buffer = reader.readBytes(64);
		if (buffer.length >= 64) {
			int nameLength = reader.readUnsignedShort() & 65535;
			// A length above 64 leaves every field at its Java default.
			if (nameLength <= 64) {
				if (nameLength > 0) {
					if (nameLength > buffer.length) {
						throw new IllegalStateException("The structured storage seems to be corrupt.");
					}
					HashProvider unicode = HashProvider.getUnicode();
					// Drop the 2-byte terminator before decoding.
					nameLength -= 2;
					this.name = unicode.getString(buffer, 0, nameLength);
				} else {
					this.name = null;
				}
				this.storageType = reader.readUnsignedByte() & 255;
				// An unused entry keeps the defaults for the remaining fields and passes offset +
				// 128, the end of this record, to seekTo.
				if (this.storageType == 0) {
					reader.stream().seekTo(offset + 128);
					return;
				}
				this.nodeColor = reader.readUnsignedByte() & 255;
				this.leftSibling = reader.readInt();
				this.rightSibling = reader.readInt();
				this.childId = reader.readInt();
				this.classId = new ClassId(reader.readBytes(16));
				this.stateBits = reader.readInt();
				this.createdTime = reader.readLong();
				// The last 20 bytes are read only if the reader still has them.
				if (PaddingUtil.canRead(reader, 20)) {
					this.modifiedTime = reader.readLong();
					this.startSector = reader.readInt();
					this.size = ((long) reader.readInt()) & 4294967295L;
					// The size's high half ends the 128-byte record.
					reader.readInt();
				}
			}
		}
	}
}
