/*
 * Pairs a raw byte array with a Version, which by default is built from the access-method OID
 * identifier, and writes the array unchanged to a stream.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class ByteBody implements XmpSource {
	private final Version header;
	private final byte[] data;

	public ByteBody(byte[] bytes) {
		this(new Version(AccessOids.ACCESS_METHOD_OID.getIdentifier()), bytes);
	}

	@Override
	public final Version getVersion() {
		return header;
	}

	@Override
	public final Object getContent() {
		return ArrayUtils5.cloneBytes(data);
	}

	@Override
	public final void write(OutputStream os) throws IOException, WrappedException {
		os.write(data);
	}

	/**
	 * The caller's array reference is stored as given, so later changes to it show up in write.
	 */
	public ByteBody(Version identifier, byte[] bytes) {
		header = identifier;
		data = bytes;
	}
}
