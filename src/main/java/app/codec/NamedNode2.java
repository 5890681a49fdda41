/*
 * Extends XmlStreamReader with the single method getName and adds no state.
 */
package app.codec;

/**
 * A reader that also names the current event (qualified element name, PI target or entity name).
 */
public interface NamedNode2 extends XmlStreamReader
{
  public abstract String getName();
}
