/*
 * Keeps package parts in a registry by name, root relationships in a collection for "/", and each
 * part's own relationships in that part. loadRelationships goes through every part. It reads the
 * root relationships part into the root collection and, for any other part, reads the matching
 * relationships part into that part's collection. resolve and relativize turn relationship targets
 * from absolute to relative form and back. Lookups find a relationship by id and resolve its
 * target against the source part's name, or against "/" for the root.
 */
package app.codec;

public abstract class OpcPackage {
	private static String relsExtensionPattern = StringUtils4.format(".{0}", "rels");
	private static String relsFolderPattern = StringUtils4.format("{0}_{1}", "/", "rels");
	private static String relsPartPattern = StringUtils4.format("_{0}{1}", "rels", "/");
	/**
	 * Read only by the index checks in readRelationships: Relationship is 0, Id 1, Type 2, Target
	 * 3, TargetMode 4.
	 */
	private static final StringIndexMap relationshipAttributes = new StringIndexMap("Relationship", "Id", "Type", "Target", "TargetMode");

	private RelationshipCollection rootRelationships = new RelationshipCollection("/");
	private ItemRegistry parts = new ItemRegistry();

	/**
	 * Returns the name up to and including the last '/' that is not the final character. For
	 * "/a/b.xml" this gives "/a/", and for "/a/" it gives "/". A name with no such slash gives "".
	 */
	private static String parentDirectory(String path) {
		if (!PdfUtils.hasText(path)) {
			return path;
		}
		if ("/".equals(path)) {
			return path;
		}
		int index;
		int last = index = path.length() - 1;
		for (; index >= 0; index--) {
			if (path.charAt(index) == '/' && index < last) {
				index++;
				return path.substring(0, index + 0);
			}
		}
		return "";
	}

	/**
	 * Writes the target relative to the base's folder. For base "/a/b/c.xml" and target
	 * "/a/d.xml", the last shared '/' is at 2, so commonEnd becomes 3. The one '/' left in
	 * "b/c.xml" adds "../", and the result is "../d.xml". A target that does not start with '/' is
	 * returned unchanged.
	 */
	public static String relativize(String base, String target) {
		if (!target.startsWith("/")) {
			return target;
		}
		int min = Math.min(base.length(), target.length());
		int commonEnd = 0;
		for (int index = 0; index < min; index++) {
			if (base.charAt(index) == '/') {
				commonEnd = index;
			}
			if (base.charAt(index) != target.charAt(index)) {
				break;
			}
		}
		commonEnd++;
		StringBuilder builder = new StringBuilder();
		for (int index = commonEnd; index < base.length(); index++) {
			if (base.charAt(index) == 47) {
				StringAppender.appendIfNotNull(builder, "../");
			}
		}
		return builder.append(target, commonEnd, target.length() - commonEnd + commonEnd).toString();
	}

	/**
	 * Starts from the base's folder and goes up one level for each "../", adding any text found
	 * between them. For base "/a/b/c.xml" and target "../d.xml", "/a/b/" becomes "/a/" and the
	 * result is "/a/d.xml".
	 */
	public static String resolve(String base, String target) {
		if (target.startsWith("/")) {
			return target;
		}
		if (PdfUtils.sameText(target, "NULL")) {
			return "";
		}
		String result = parentDirectory(base);
		for (int start = 0;;) {
			int indexOf = target.indexOf("../", start);
			if (indexOf < start) {
				return StringUtils4.concatPair(result, target.substring(start, target.length() - start + start));
			}
			if (indexOf > start) {
				result = StringUtils4.concatPair(result, target.substring(start, indexOf - start + start));
			}
			result = parentDirectory(result);
			start = indexOf + 3;
		}
	}

	/**
	 * Reads only Relationship children of Relationships and skips other elements. A relationship
	 * whose target has no text is dropped.
	 */
	private static void readRelationships(OpcPart part, RelationshipCollection relationships) throws Exception {
		XmlPullReader reader = new XmlPullReader(part.getSource());
		while (reader.hasChildNamed("Relationships")) {
			if (relationshipAttributes.indexOf(reader.getLocalName()) != 0) {
				reader.skipElement();
				continue;
			}
			boolean external = false;
			String id = null;
			String type = null;
			String target = null;
			while (reader.hasNextAttribute()) {
				int index = relationshipAttributes.indexOf(reader.getLocalName());
				if (index != 1) {
					if (index != 2) {
						if (index != 3) {
							if (index != 4) {
								continue;
							}
							// Only the exact value "External" marks the target as external; any
							// other TargetMode leaves it internal.
							external = "External".equals(reader.getValue());
							continue;
						}
						target = reader.getValue();
						continue;
					}
					type = reader.getValue();
					continue;
				}
				id = reader.getValue();
			}
			if (PdfUtils.hasText(target)) {
				relationships.addRelationship(id, type, target, external);
			}
		}
	}

	/**
	 * The root relationships part is found because removing the rels folder and extension patterns
	 * from its name leaves "/". Other parts in the rels package are skipped.
	 */
	final void loadRelationships() throws Exception {
		for (OpcPart part : (Iterable<OpcPart>) parts) {
			String folder = FilePaths.getFileName(part.getPartName());
			if ("rels".equals(part.getPackageName())) {
				if ("/".equals(part.getPartName().replace(relsFolderPattern, "").replace(relsExtensionPattern, ""))) {
					readRelationships(part, rootRelationships);
				}
				continue;
			}
			if (PdfUtils.hasText(folder)) {
				// Replaces the file name with the rels folder prefix, the name and the rels
				// extension to get the part's own relationships part.
				String relsName = part.getPartName().replace(folder, relsPartPattern + folder + relsExtensionPattern);
				if (parts.containsName(relsName)) {
					readRelationships(getPart(relsName), part.getRelationships());
				}
			}
		}
	}

	public final RelationshipCollection getRelationships() {
		return rootRelationships;
	}

	public final ItemRegistry getParts() {
		return parts;
	}

	public final OpcPart getPart(String name) {
		OpcPart part = findPart(name);
		if (part == null) {
			throw new IllegalStateException(StringUtils4.format("Cannot find part '{0}'.", name));
		}
		return part;
	}

	public abstract void loadContent(DataStream stream) throws Exception;

	public final OpcPart addRelationship(OpcPart source, String name, String contentType, String relationshipType) throws Exception {
		return addRelationshipTarget(source, name, contentType, relationshipType, new ValueHolder<>(null));
	}

	public final OpcPart findPart(String name) {
		return parts.get(name);
	}

	public final boolean hasRelationship(String id) {
		return rootRelationships.findByType(id) != null;
	}

	/**
	 * A name is resolved against the source part's name when a source is given; with no source,
	 * the name is used as given. The new relationship id is returned through the holder.
	 * addRelationship passes a holder that nobody reads, so the id is dropped there.
	 */
	public final OpcPart addRelationshipTarget(OpcPart source, String name, String contentType, String relationshipType, ValueHolder<String> holder) throws Exception {
		String partName;
		if (source != null) {
			partName = resolve(source.getPartName(), name);
		} else {
			partName = name;
		}
		OpcPart part = new OpcPart(partName, contentType);
		parts.add(part);
		holder.setValue((source != null ? source.getRelationships() : rootRelationships).getOrAddRelationshipId(relationshipType, part.getPartName(), false));

		return part;
	}

	public final OpcPart findRelatedPart(OpcPart source, String relId) {
		RelationshipCollection relationships;
		String baseName;

		if (source == null) {
			relationships = rootRelationships;
			baseName = "/";
		} else {
			relationships = source.getRelationships();
			baseName = source.getPartName();
		}

		HyperlinkField relationship = relationships.findByType(relId);
		if (relationship != null) {
			return findPart(resolve(baseName, relationship.getTarget()));
		}
		return null;
	}

	public final OpcPart getRelatedPart(String relId) {
		OpcPart part = findRelatedPart(null, relId);
		if (part == null) {
			throw new IllegalStateException(StringUtils4.format("Cannot find target of relationship '{0}'", relId));
		}
		return part;
	}
}
