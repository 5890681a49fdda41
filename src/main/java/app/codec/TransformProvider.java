package app.codec;

/**
 * Implemented by objects that supply a Reporter through getReporter.
 */
interface TransformProvider {

    Reporter getReporter();
}
