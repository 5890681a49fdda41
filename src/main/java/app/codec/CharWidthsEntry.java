/*
 * Writes the /FirstChar, /LastChar and /Widths entries over the WinAnsiEncoding code range, with
 * the widths taken from the inherited dumpRange for that same range. The parsing, iteration and
 * index hooks do nothing, and isNamed accepts every code.
 */
package app.codec;

public final class CharWidthsEntry extends AbstractFieldDumper {

  CharWidthsEntry(FontDescriptor descriptor) {
    super(descriptor);
  }

  @Override
  final void writeTo(PdfWriter writer) throws Exception {
    writer.writeIntEntry("/FirstChar", WinAnsiEncoding.minCode());
    writer.writeIntEntry("/LastChar", WinAnsiEncoding.maxCode());
    writer.writeEntryIfPresent("/Widths", dumpRange(WinAnsiEncoding.minCode(), WinAnsiEncoding.maxCode()));
  }

  @Override
  final void parseInto(PdfWriter writer) {

  }

  @Override
  final boolean hasNext() {
    return false;
  }

  @Override
  final void setIndex(int index) {
  }

  @Override
  protected final boolean isNamed(int code) {
    return true;
  }
}
