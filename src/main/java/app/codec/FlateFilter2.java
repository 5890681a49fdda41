/*
 * Encodes PDF streams by wrapping them in a DeflateFilter, declared as /FlateDecode with no decode
 * parameters.
 */
package app.codec;

final class FlateFilter2 extends PdfStreamFilter {
  @Override
  final DataStream encode(DataStream stream) {
    return new DeflateFilter(stream);
  }

  @Override
  final String getDecodeParms() {
    return null;
  }

  @Override
  final String getFilterName() {
    return "/FlateDecode";
  }
}
