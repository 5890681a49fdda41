package app.codec;

/*
 * Read-only view of an XML node's names, value and base URI.
 */
public interface XmlNodeInfo extends NamespacedName {

  String getNamespace();

  String getPrefix();

  String getLocalName();

  String getValue();

  String getBaseURI();


  /**
   * The public modifier is redundant here, as all interface methods are public.
   */
  public String getName();
}
