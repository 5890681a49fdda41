/*
 * Abstract PdfWriterBase subclass that adds one package-visible SimpleType field, selector.
 */
package app.codec;

public abstract class ConfigBase extends PdfWriterBase {
    SimpleType selector;
}
