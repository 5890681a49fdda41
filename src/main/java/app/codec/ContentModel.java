/*
 * A name codec that ignores the name it is given. Each instance answers format with a fixed error
 * message, has a null name and is its own root.
 */
package app.codec;

public final class ContentModel extends AbstractNameCodec {
    /**
     * Shared instances; the constructor is private, so these two are the only ones.
     */
    static final ContentModel PCDATA_ONLY = new ContentModel("No elements allowed in pure #PCDATA content model");

    static final ContentModel EMPTY_MODEL = new ContentModel("No elements allowed in EMPTY content model");

    final String message;

    private ContentModel(String message) {
        this.message = message;
    }

    public static ContentModel getPcdataOnly() {
        return PCDATA_ONLY;
    }


    @Override
    public final String format(QName name) {
        return this.message;
    }


    @Override
    public final String getName() {
        return null;
    }


    @Override
    public final AbstractNameCodec getRoot() {
        return this;
    }
}
