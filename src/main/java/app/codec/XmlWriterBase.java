package app.codec;

/**
 * Base of the XML stream writers.
 */
abstract class XmlWriterBase {
}
