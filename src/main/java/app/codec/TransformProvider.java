package app.codec;

/**
 * Implemented by objects that supply a Reporter through getTransform.
 */
interface TransformProvider {

    Reporter getTransform();
}
