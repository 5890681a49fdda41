/*
 * Configures a BaseCharset with a 64-character alphabet ending in "+,", fixed shift bytes, and a
 * test that accepts space through '~' except '&'.
 */
package app.codec;

public final class MimeBase64Variant extends BaseCharset

{
  public MimeBase64Variant(String name, String[] aliases)
  {
    super(name, aliases, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+,");
  }
  
  @Override
  final byte shiftStartByte()
  {
    return 38;
  }
  
  @Override
  final boolean canEncode(char ch)
  {
    if (ch == '&') 
    {
      return false;
    }
    
    return (ch >= ' ') && (ch <= '~');
  }
  
  @Override
  final byte shiftEndByte()
  {
    return 45;
  }
}
