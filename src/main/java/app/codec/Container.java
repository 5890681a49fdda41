/*
 * Base for an indirect PDF object: it takes its object number from the FormContext when it is
 * constructed, and write outputs it and then its dependants. write wraps the subclass's
 * writeContent between beginObject and endObject. Around that call it switches the context's
 * string encryptor on with this object's key and off again with null, so only this object's
 * strings use that key. getReference, getObject and getLongName all return the same "n 0 R" text.
 */
package app.codec;

/**
 * One indirect PDF object. It takes its object number from the {@link FormContext} when made and is
 * written through an {@link AppearanceContext} (the file itself, or an object stream) as
 * "n 0 obj ... endobj", with its strings encrypted by its own key when the document is encrypted;
 * the objects it refers to follow it through {@link #writeObject}.
 */
public abstract class Container {
    private final FormContext context;
    private final int id;

    protected Container(FormContext context) {
        this.context = context;
        // The number is taken at construction, so objects are numbered in the order they are
        // created, not the order they are written.
        this.id = context.nextId();
    }

    final FormContext getContext() {
        return context;
    }

    /** The document context under the name most writers use. */
    final FormContext getDocument() {
        return context;
    }

    final int getObjectId() {
        return id;
    }

    final int getNumber() {
        return id;
    }

    final int getId() {
        return id;
    }

    /** The indirect reference "n 0 R". */
    final String getReference() {
        // The generation is always 0; e.g. id 12 gives "12 0 R".
        return id + " 0 R";
    }

    /** The reference under the name {@code EncryptionBase}'s callers use. */
    final String getObject() {
        return getReference();
    }

    /** The reference, as a resource dictionary ({@link Labeled2}) gives it for the short name. */
    public final String getLongName() {
        return getReference();
    }

    /** The RC4 key of this object when the document is encrypted, else null. */
    final Compressor getEncryptor() {
        StandardEncryption encryption = context.getEncryption();
        // Each object gets its own key, derived from its id.
        return encryption == null ? null : encryption.createObjectKey(id);
    }

    /**
     * Writes this object, then the objects it writes after itself.
     */
    public final void write(AppearanceContext context) throws Exception {
        context.beginObject(this);
        context.writeContent(getEncryptor());
        writeContent(context.getDictWriter());
        // Resetting the encryptor to null before endObject keeps this object's key from applying
        // to whatever the context writes next.
        context.writeContent((Compressor) null);
        context.endObject();
        // Dependants are written after endObject, so their objects aren't nested inside this one.
        writeObject(context);
    }

    /** Writes the object's value (the part between "obj" and "endobj"). */
    protected abstract void writeContent(PdfWriter writer) throws Exception;

    /** Writes the indirect objects that follow this one; none by default. */
    protected void writeObject(AppearanceContext context) throws Exception {
    }
}
