package app.codec;

/**
 * Base of the bitmap header elements.
 */
abstract class Element2 {
}
