package app.codec;

import java.util.Map;

final class DefaultElementHandler extends AbstractNode
{
  DefaultElementHandler(Object k, Object el)
  {
    super(k, el);
  }

  /**
   * Visits the pair first and finishes the composite only afterwards. Keep this order.
   */
  @Override
  protected final void transformPair(NodeVisitor tx, Object k, Object el, Map memo) throws Exception
  {
    tx.visitPair(k, el, isLazy());
    
    isComposite().finish();
  }
  
  @Override
  final boolean isKeyed()
  {
    return true;
  }
}
