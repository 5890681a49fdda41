/*
 * Turns XML schema key and relation declarations into data-set structures. addPrimaryKey and
 * addKeyDefinition strip namespace prefixes and '@' from field XPaths, encode the names and record
 * a ConstraintInfo in the caller's map under the particle. hasNestedConstraint later searches that
 * map. createRelation links columns of two DataSet tables, copying a missing child column.
 * isDataSetElement decides whether a root element is the data-set container.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataException;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;
import com.aspose.words.net.System.Data.InvalidConstraintException;

import java.util.Map;

public final class SchemaUtils2 {

	static void addPrimaryKey(ElementParticle p, Map<ElementParticle, ConstraintInfo> cMap) {
		String table = toBareName(p.getContent().getXpath());
		final int keyLen = p.getFields().getCount();
		String[] cols = new String[keyLen];
		boolean[] isAtt = new boolean[keyLen];
		int i = 0;
		for (PdfWriterBase keyField : p.getFields()) {
			String key = ((XPathParser) keyField).getXpath();
			boolean att = false;
			if (key.length() > 0 && key.charAt(0) == '@') {
				att = true; // attribute specified
			}
			int ndx = key.lastIndexOf(':');
			if (ndx > 0) {
				// if there is a namespace specification, remove it
				key = key.substring(ndx + 1);
			} else if (att) {
				// without a namespace prefix only the leading '@' is dropped
				key = key.substring(1);
			}
			cols[i] = NameEncoder.encode(key);
			isAtt[i] = att;
			i++;
		}
		String cName = p.getName();
		boolean pk = false;
		if (!p.getOptions().isEmpty()) {
			for (Map.Entry<String, String> e : p.getOptions().entrySet()) {
				if ("ConstraintName".equals(e.getKey())) {
					cName = e.getValue();
				}
				if ("PrimaryKey".equals(e.getKey())) {
					pk = Boolean.parseBoolean(e.getValue());
				}
			}
		}
		cMap.put(p, new ConstraintInfo(table, cols, isAtt, cName, pk, null, false, false));
	}

	/**
	 * Parses fields the same way as addPrimaryKey. IsNested and ConstraintOnly must equal 'true'
	 * exactly, so 'True' leaves them false. The key's handle value is stored alongside them.
	 */
	static void addKeyDefinition(RefNode key, Map<ElementParticle, ConstraintInfo> cMap) {
		String table = toBareName(key.getContent().getXpath());
		final int keyLen = key.getFields().getCount();
		String[] cols = new String[keyLen];
		boolean[] isAtt = new boolean[keyLen];
		int i = 0;
		for (PdfWriterBase keyField : key.getFields()) {
			String keyPath = ((XPathParser) keyField).getXpath();
			boolean att = false;
			if (keyPath.length() > 0 && keyPath.charAt(0) == '@') {
				att = true; // attribute specified
			}
			int ndx = keyPath.lastIndexOf(':');
			if (ndx > 0) {
				// if there is a namespace specification, remove it
				keyPath = keyPath.substring(ndx + 1);
			} else if (att) {
				// without a namespace prefix only the leading '@' is dropped
				keyPath = keyPath.substring(1);
			}

			cols[i] = NameEncoder.encode(keyPath);
			isAtt[i] = att;
			i++;
		}
		String cName = key.getName();
		boolean unique = false;
		boolean nested = false;
		boolean alt = false;
		if (!key.getOptions().isEmpty()) {
			for (Map.Entry<String, String> e : key.getOptions().entrySet()) {
				if ("ConstraintName".equals(e.getKey())) {
					cName = e.getValue();
				}
				if ("IsNested".equals(e.getKey())) {
					nested = "true".equals(e.getValue());
				}
				if ("ConstraintOnly".equals(e.getKey())) {
					alt = "true".equals(e.getValue());
				}
			}
		}
		cMap.put(key, new ConstraintInfo(table, cols, isAtt, cName, unique, key.getHandle().getValue(), nested, alt));
	}

	/**
	 * Gives the child table a column with the parent column's name and type, so the relation can
	 * still be built.
	 */
	private static DataColumn copyColumn(DataColumn src, DataTable annTable) {
		DataColumn destColumn = annTable.getColumns().add(src.getColumnName(), src.getDataType());
		// the copied column is added as a hidden column without namespace
		destColumn.setNamespace("");
		destColumn.setColumnMapping(4);
		return destColumn;
	}

	/**
	 * The parent table is named by getVersion and the child by getAuthor. Without a description
	 * the name joins both, e.g. 'Orders_Items'. With a holder, license and title split on spaces
	 * into parallel lists, so 'a b' and 'c d' pair a with c and b with d.
	 */
	static DataRelation createRelation(MetadataHolder r, DataSet ds, XsdElement holder)
			throws DataException, InvalidConstraintException {
		DataTable src = ds.getTables().get(r.getVersion());
		DataTable mapped = ds.getTables().get(r.getAuthor());
		DataRelation rel;
		String rName;
		if (r.getDescription() != null) {
			rName = r.getDescription();
		} else {
			rName = NameEncoder.encode(src.getTableName()) + "_" + NameEncoder.encode(mapped.getTableName());
		}
		if (holder != null) {
			String[] master = r.getLicense().split(" ");
			String[] detail = r.getTitle().split(" ");
			DataColumn[] pk = new DataColumn[master.length];
			for (int i = 0; i < pk.length; i++) {
				pk[i] = src.getColumns().get(NameEncoder.encode(master[i]));
			}

			DataColumn[] fk = new DataColumn[detail.length];
			for (int i = 0; i < fk.length; i++) {
				fk[i] = mapped.getColumns().get(NameEncoder.encode(detail[i]));
				if (fk[i] == null) {
					fk[i] = copyColumn(pk[i], mapped);
				}
			}

			rel = new DataRelation(rName, pk, fk, r.isSigned());
		} else {
			DataColumn pk = src.getColumns().get(NameEncoder.encode(r.getLicense()));
			DataColumn fk = mapped.getColumns().get(NameEncoder.encode(r.getTitle()));
			if (fk == null) {
				fk = copyColumn(pk, mapped);
			}
			rel = new DataRelation(rName, pk, fk, r.isSigned());
		}
		rel.setNested(r.isDeprecated());
		// When the relation's constraint flag is set, the parent columns also become the parent
		// table's primary key.
		if (r.isSigned()) {
			rel.getParentTable().setPrimaryKey(rel.getParentColumns());
		}
		return rel;
	}

	/**
	 * An IsDataSet option decides outright. Otherwise the root qualifies only if it is the
	 * schema's single element and has a complex type without attributes. Its content must also be
	 * a non-empty group with no flat particle.
	 */
	static boolean isDataSetElement(XsdElement rootItem, Schema schema) {
		if (rootItem.getOptions().size() > 0) {
			for (Map.Entry<String, String> e : rootItem.getOptions().entrySet()) {
				if ("IsDataSet".equals(e.getKey())) {
					return Boolean.parseBoolean(e.getValue());
				}
			}
		}
		if (schema.getElements().size() != 1) {
			return false;
		}
		if (!(rootItem.getDeclaredType() instanceof ComplexType)) {
			return false;
		}
		ComplexType loose = ((ComplexType) rootItem.getDeclaredType());
		if (loose.getAttributeSet().size() > 0) {
			return false;
		}
		GroupNode group = null;
		if (loose.getDerivedContentTerm() instanceof GroupNode) {
			group = (GroupNode) loose.getDerivedContentTerm();
		}
		if (group == null || group.getParticles().getCount() == 0) {
			return false;
		}
		for (PdfWriterBase b : group.getParticles()) {
			if (isFlatReference(b)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null for complex types and for null. Any other input that is not a BaseTypeInfo must be
	 * a SimpleType, or the cast throws.
	 */
	static BaseTypeInfo unwrapTable(Object type) {
		if (type instanceof ComplexType) {
			return null;
		}
		BaseTypeInfo value = null;
		if (type instanceof BaseTypeInfo) {
			value = (BaseTypeInfo) type;
		}
		if (value == null && type != null) {
			value = ((SimpleType) type).valueSpace;
		}
		return value;
	}

	static boolean hasNestedConstraint(String table, Map<ElementParticle, ConstraintInfo> constraints) {
		for (ConstraintInfo ci : constraints.values()) {
			if (ci.name.equals(table) && ci.nillable) {
				return true;
			}
		}
		return false;
	}

	/**
	 * '/a/ns:Order' yields the encoded 'Order'. Both cuts need the separator past index 0, so
	 * '/Order' keeps its leading slash.
	 */
	static String toBareName(String name) {
		int ndx = name.lastIndexOf('/');
		if (ndx > 0) {
			name  = name.substring(ndx + 1);
		}
		ndx = name.lastIndexOf(':');
		if (ndx > 0) {
			name  = name.substring(ndx + 1);
		}
		return NameEncoder.encode(name);
	}

	/**
	 * An element is flat when its type is not complex or is the any type, or when it has no
	 * attributes and content type 0. Any other particle is cast to GroupNode and is flat if any
	 * particle inside it is.
	 */
	private static boolean isFlatReference(PdfWriterBase b) {
		XsdElement ie = b instanceof XsdElement ? (XsdElement) b : null;
		if (ie != null) {
			ComplexType type = ie.getType() instanceof ComplexType ? (ComplexType) ie.getType() : null;
			if (type == null || type == ComplexType.getAnyType()) {
				return true;
			}
			if (type.getAttributeSet().size() > 0) {
				return false;
			}
			return type.getContentType() == 0;
		}
		GroupNode group = (GroupNode) b;
		for (int i = 0; i < group.getParticles().getCount(); i++) {
			if (isFlatReference(group.getParticles().get(i))) {
				return true;
			}
		}
		return false;
	}
}
