package app.codec;

import java.util.Map;

final class DefaultElementHandler extends AbstractNode
{
  DefaultElementHandler(Object k, Object el)
  {
    super(k, el);
  }

  /**
   * A "next" mark in a band: writes the pair first and only then moves the band on to its next
   * element. Keep this order.
   */
  @Override
  protected final void emit(ObjectAccessor tx, Object k, Object el, Map memo) throws Exception
  {
    tx.writePair(k, el, isLazy());
    
    getTransformer().getChildren().advance();
  }
  
  @Override
  final boolean isKeyed()
  {
    return true;
  }
}
