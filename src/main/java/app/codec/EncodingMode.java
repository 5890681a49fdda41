/*
 * Lists the values an expression encoder's root format can be set to; DEFAULT is the only one.
 */
package app.codec;

/**
 * The format an expression encoder's root is set to before a template is run; the first commit
 * names only the default, and nothing in it reads the format back.
 */
enum EncodingMode {
    DEFAULT
}
