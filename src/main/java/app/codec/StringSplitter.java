/*
 * Splits a source string into EncodedValue items for the ListBase parent and passes the limit to
 * that parent.
 */
package app.codec;

import java.util.ArrayList;

public final class StringSplitter extends ListBase
{
  private String source;
  private boolean ignoreBlank;
public StringSplitter(String source, boolean ignoreBlank, int limit)
{
  super(limit);
  this.source = source;
  this.ignoreBlank = ignoreBlank;
}
public final String getSource()
{
  return source;
}
@Override
final ArrayList getItems()
{
  try
  {
    // When PdfUtils.hasText rejects the source the result is an empty list. Any exception while
    // splitting also yields an empty list instead of propagating.
    if (!PdfUtils.hasText(source))
    {
      return new ArrayList();
    }
    ArrayList list = new ArrayList();
    for (String part : StringSplitter2.splitPath(source, ignoreBlank))
    {
      Lists.addAndGetIndex(list, new EncodedValue(part));
    }
    return list;
  }
  catch (Exception e)
  {
  }
  return new ArrayList();
}
public final boolean isIgnoreBlank()
{
  return ignoreBlank;
}
}
