package app.codec;

/**
 * A part within a package, with a name, a content type, a source stream and relationships.
 */
public final class OpcPart implements Cloneable {

	private String partName;
	private RelationshipCollection relationships;
	private DataStream source;
	private String contentType;
	/**
	 * Guards the source while copy() reads it. Every clone gets a fresh lock, so clones never
	 * share one.
	 */
	private Object lock = new Object();

	/**
	 * Initializes a new instance of the {@code OpcPart} class.
	 * 
	 * @param partUri       Part name.
	 * @param contentMediaType Content (or MIME) type.
	 */
	public OpcPart(String partUri, String contentMediaType) throws Exception {
		// Only the name is checked; the content type may be null.
		Preconditions.checkNotNull(partUri, "partName");

		partName = partUri;
		contentType = contentMediaType;
		source = new MemoryStream();
		relationships = new RelationshipCollection(partUri);
	}

	  private Object copyObject() {
		    try {
		      return clone();
		    } catch (CloneNotSupportedException e) {
		      // this should never happen since we are Cloneable
		      throw new IllegalStateException(e);
		    }
		  }

	/**
	 * Gets the MIME type of this part.
	 */
	public final String getContentType() {
		return contentType;
	}

	/**
	 * Resolves a target using values held in current part.
	 * 
	 * @param r  Relationship id.
	 * @return Target, or an empty string if none is found.
	 */
	public final String resolveTarget(String r) {
		// Returns an empty string, never null, both when the id is blank and when it is unknown.
		if (!PdfUtils.hasText(r)) {
			return "";
		}

		var q = relationships.findById(r);
		if (q == null) {
			return "";
		}

		// External targets are returned as they are, except file URLs, which become percent-decoded
		// paths.
		if (q.isExternal()) {
			var t = q.getTarget();
			return UriUtil.isFileUrl(t)
					? UriUtil.decodePercent(UriUtil.fromFileUrl(t))
					: t;
		} else if (UriUtil.isFragmentOnly(q.getTarget())) {
			return q.getTarget();
		} else {
			// Resolve relative to this part
			return resolveExternalTarget(q);
		}
	}

	/**
	 * Gets the part name.
	 */
	public final String getPartName() {
		return partName;
	}

	/**
	 * Gets the part's source as a memory stream, copying it when needed.
	 */
	public final MemoryStream getMemorySource() throws Exception {
		var source = this.source;
		// If the source already is a memory stream, that same stream is returned rather than a
		// copy.
		var p = ClassCache.getInstance(source, MemoryStream.class);
		if (p != null) {
			return p;
		}

		p = new MemoryStream((int)source.streamLength());
		PaddingUtil.copyInto(source, p);
		return p;
	}

	/**
	 * Sets the MIME type of this part.
	 *
	 * @param value MIME type.
	 */
	public final void setContentType(String value) {
		contentType = value;
	}

	/**
	 * Gets the relationships of this part.
	 */
	public final RelationshipCollection getRelationships() {
		return relationships;
	}

	/**
	 * Sets the stream of this part.
	 *
	 * @param value Part source.
	 */
	public final void setSource(DataStream value) {
		source = value;
	}

	/**
	 * Gets the stream of this part.
	 */
	public final DataStream getSource() {
		return source;
	}

	/**
	 * Creates copy of this class. The relationships and the source stream are copied.
	 *
	 * @return A copy of this instance.
	 */
	public final OpcPart copy() {
		try {
			// The shallow clone shares every field at first. Relationships, source and lock are
			// then replaced so the copy owns its own.
			var clone = (OpcPart)copyObject();

			clone.relationships = relationships.copy();

			// Prevent reading source while it is being written to
			synchronized (lock) {
				clone.source = new MemoryStream();
				source.seekTo(0L);
				PaddingUtil.copyInto(source, clone.source);

				clone.lock = new Object();

				return clone;
			}
		} catch (Exception e) {
			// Checked exceptions from copying are wrapped, so copy() declares none.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets the part's extension.
	 */
	public final String getPackageName() throws Exception {
		// The leading dot is stripped, so ".xml" becomes "xml".
		return StringUtils4.trimLeadingChar(FilePaths.getExtension(partName), '.');
	}

	/**
	 * Resolve the specified relationship external target.
	 *
	 * @param r Relationship.
	 * @return The target part resolved from the relationship.
	 */
	public final String resolveExternalTarget(HyperlinkField r) {
		// resolveTarget calls this only for internal relationships; an external one throws here.
		if (r.isExternal()) {
			throw new IllegalStateException("An internal target is expected here.");
		}

		return OpcPackage.resolve(partName, r.getTarget());
	}
}
