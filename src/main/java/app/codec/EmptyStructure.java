/*
 * A subclass of ElementList4 that adds no fields or methods.
 */
package app.codec;

final class EmptyStructure extends ElementList4 {}
