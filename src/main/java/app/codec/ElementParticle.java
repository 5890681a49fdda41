/*
 * Checks and registers an identity-constraint particle against a Schema. write registers the
 * particle's label in the schema's identity constraints, then writes its selector content in
 * strict mode. If no errors have been counted, it writes each field and adds every clean field to
 * a constraint index with its position. Only then does it record the particle in the component map
 * and stamp the schema's kind, so a later write in the same pass returns at once. setNext makes
 * this particle the next link of its content and of every field. write and setNext both work on
 * the same content and fields that the setters and getFields expose.
 */
package app.codec;

public class ElementParticle extends PdfWriterBase
{
    /**
     * Created from content only when content writes with no errors; write then adds a TableNode
     * for each field that writes cleanly.
     */
    private PdfObjectTable.TableIndex constraintIndex;
    private XPathParser content;
    private ComponentList fields;

    public ElementParticle()
    {
        fields = new ComponentList();
        // qualifiedName stays PdfName.EMPTY until a valid label replaces it in write.
        qualifiedName = PdfName.EMPTY;
    }

    public final ComponentList getFields() {
        return fields;
    }

    public final void setSelector(XPathParser selector) {
        content = selector;
    }

    public final XPathParser getContent() {
        return content;
    }

    @Override
    public int write(Schema context)
    {
        // The kind is stamped only at the end of a write with no errors. A matching kind means
        // this particle was already written for this schema pass, so it reports no new errors.
        if (getKind() == context.getKind())
            return 0;

        // A null or invalid label skips registration, leaving qualifiedName as set before.
        if (getLabel() != null && XmlCharUtil.isValidName(getLabel()))
        {
            qualifiedName = new PdfName(getLabel(), "");
            // A second particle with the same name counts one error and leaves the existing entry
            // registered under that name.
            if (context.getIdConstraints().contains(qualifiedName))
            {
                errorCount++;
                StringUtils4.format("There is already same named identity constraint in this namespace. Existing item is at {0}({1},{2})", 0, 0, 0);
            }
            else
            {
                context.getIdConstraints().put(qualifiedName, this);
            }
        }

        XPathParser content = this.content;
        if (content != null)
        {
            // content is made strict before writing, and its result is added to errorCount.
            content.setStrict();
            errorCount += content.write(context);

            // A constraint index is created only when content finished with errorCount 0.
            if (this.content.errorCount == 0)
            {
                constraintIndex = new PdfObjectTable.TableIndex(this.content);
            }
        }

        // Errors from the name check or the content stop here, before any field is written and
        // before the kind is stamped, so the next call runs the whole check again.
        if (errorCount > 0)
            return errorCount;

        if (fields.getCount() != 0)
        {
            for (int i = 0; i < fields.getCount(); i++)
            {
                Object obj = fields.get(i);

                XPathParser node = (XPathParser)obj;
                if (node != null)
                {
                    errorCount += node.write(context);

                    // Only fields that write without errors become index entries. Each entry keeps
                    // the field's position i, and index.steps is cleared each time an entry is
                    // added.
                    if (node.errorCount == 0)
                    {
                        PdfObjectTable.TableIndex index = constraintIndex;
                        PdfObjectTable.TableNode tableNode = new PdfObjectTable.TableNode(node, i);
                        index.steps = null;
                        index.entries.add(tableNode);
                    }
                }
                else
                {
                    String message = "Object of type " + String.valueOf(fields.get(i).getClass()) +
                        " is invalid in the Fields Collection";
                }
            }
        }

        // Registration by name and the kind stamp happen only after every field has been written.
        SchemaUtil.registerId(getName(), this, context.getComponentMap());
        setKind(context.getKind());

        return errorCount;
    }

    @Override
    public final void setNext(PdfWriterBase next)
    {
        // The base link is set first; content and each field then point back to this particle as
        // their next.
        super.setNext(next);
        PdfWriterBase content = this.content;
        if (content != null)
        {
            content.setNext(this);
        }

        for (PdfWriterBase item : fields)
        {
            item.setNext(this);
        }
    }

    public final void setContent(XPathParser content) {
        this.content = content;
    }
}
