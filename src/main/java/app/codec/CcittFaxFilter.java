/*
 * Supplies the PDF CCITTFaxDecode filter name, a /DecodeParms dictionary built from the
 * compression code and the page's pixel width and height, and an encoding stream that wraps the
 * base data.
 */
package app.codec;

final class CcittFaxFilter
  extends PdfStreamFilter
{
  private int compression;
  private PageBox2 params;
  
  CcittFaxFilter(int compression, PageBox2 params)
  {
    this.compression = compression;
    this.params = params;
  }
  
  @Override
  final String getDecodeParms()
  {
    StringBuilder sb = new StringBuilder();
    StringAppender.appendIfNotNull(sb, "<<");
    int k;
    // Code 7 gives K 0, one-dimensional Group 3; code 8 gives K -1, pure two-dimensional Group 4;
    // any other code throws.
    switch (compression)
    {
    default: 
      throw new IllegalStateException("Unexpected compression.");
    case 7: 
      k = 0;
      break;
    case 8: 
      k = -1;
    }
    StringAppender.appendFormat(sb, "{0} {1}", new Object[] { "/K", k });
    StringAppender.appendFormat(sb, "{0} {1}", new Object[] { "/Columns", this.params.getPixelWidth() });
    StringAppender.appendFormat(sb, "{0} {1}", new Object[] { "/Rows", this.params.getHeight() });
    StringAppender.appendIfNotNull(sb, ">>");
    return sb.toString();
  }
  
  @Override
  final DataStream encode(DataStream baseStream)
  {
    // Unlike getDecodeParms, any code other than 7 is accepted here and given mode 4.
    int mode = this.compression == 7 ? 3 : 4;
    return new KeyDerivationStep(baseStream, mode, (float)this.params.getDpiY(), this.params.getPixelWidth());
  }
  
  @Override
  final String getFilterName()
  {
    return "/CCITTFaxDecode";
  }
}
