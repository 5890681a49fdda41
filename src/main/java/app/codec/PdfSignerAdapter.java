/*
 * Declares a public, final subclass of SignerBase that adds no members.
 */
package app.codec;

public final class PdfSignerAdapter extends SignerBase{}
