/*
 * Font format that reports the woff extension and name and an x-font-woff MIME type, and gets its
 * bytes from the serializer writing into memory.
 */
package app.codec;

final class WoffFormatType extends FontFormat {

	@Override
	final String getExtension() {
		return "woff";
	}

	@Override
	final byte[] toBytes(PdfSerializer writer) throws Exception {
		MemoryStream baos = new MemoryStream();
		
		try {
			writer.saveTo(baos);
			return baos.toByteArray();
		} finally {
			baos.close();
		}
	}

	@Override
	final String getFormatName() {
		return "woff";
	}

	@Override
	final String getMimeType() {
		return "x-font-woff";
	}

}
