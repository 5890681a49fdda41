/*
 * Supplies the DCT filter name, no decode parameters, and an encode step that wraps the target
 * stream in a ForwardingOutput.
 */
package app.codec;

/**DCT 编码图像的过滤器。 <p> 例如，可以用来写 JPEG 图像。*/
final class DctDecodeFilter extends PdfStreamFilter {
    @Override
    final DataStream encode(final DataStream result) {
        return new ForwardingOutput(result);
    }

    @Override
    final String getDecodeParms() {
        return null;
    }

    @Override
    final String getFilterName() {
        return "/DCTDecode";
    }
}
