package app.codec;

/**
 * Indicates that a class could be serialized into a section.
 */
abstract class SerializableSection
{
    // 输出元素：序列化为字节片段。

    abstract String getName();

    abstract String getLabel();

    abstract String getKind();

    /**
     * Subclasses must supply all four members, and encode may throw any checked exception.
     */
    abstract byte[] encode(PdfSerializer encoder) throws Exception;
}
