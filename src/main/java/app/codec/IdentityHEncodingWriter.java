/*
 * Emits an Identity-H font encoding and writes glyph codes as one hex string. The begin hook
 * writes the /Encoding entry, the leaf hook opens '<', each child writes one code, and the end
 * hook closes '>'.
 */
package app.codec;

/**
 * Writes glyph codes as hex strings with the Identity-H encoding.
 */
public final class IdentityHEncodingWriter extends TreeVisitor {

	private AbstractTask font; 

	public IdentityHEncodingWriter( AbstractTask font ){
		this.font = font;
	}                

	@Override
	public final void visitBegin( PdfWriter out ) throws Exception {
		out.writeEntryIfPresent("/Encoding", "/Identity-H");
	}

	@Override
	public final void visitEnd(PdfWriter out) throws Exception {
		out.writeString(">");
	}
	@Override
	public final void visitLeaf( PdfWriter out ) throws Exception {
		out.writeString("<");
	}
	@Override
	public final void visitChild( int pos, PdfWriter out ) throws Exception {
		// Each code becomes four hex digits, high byte first. Code 258 gives bytes 1 and 2, and
		// bits above the lowest 16 are dropped by the byte casts.
		int code = this.font.getContext().resolve(pos);

	    out.writeString(new String(PdfUtils.byteToHexChars((byte) (code >> 8))));
		out.writeString(new String(PdfUtils.byteToHexChars((byte) code)));
	}
}
