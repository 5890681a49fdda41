package app.codec;

public interface NamedNode2 extends BaseNode
{
  public abstract String getName();
}
