/*
 * Holds child nodes as a chain linked through each child's parent field and visits them first to
 * last. addChild checks isAddable, links the node at the tail, sets its context to this composite
 * and its transformer when one is given, then calls the onChildAdded hook.
 */
package app.codec;

import java.util.Map;

/**
 * Node that keeps a linked chain of child nodes and evaluates them in order.
 */
abstract class AbstractCompositeNode
    extends AbstractNode
{
    private AbstractNode head;

    protected AbstractCompositeNode(Object identity)
    {
        super(identity, null);
    }

    final AbstractNode getHead()
    {
        return head;
    }
    protected final void evaluateChildren(ObjectAccessor provider, Map data)
        throws Exception
    {
        // The head is the first child added, and each getParent link leads to the next child
        // added.
        for (AbstractNode node = head; node != null; node = node.getParent())
        {
            node.visit(provider, data);
        }
    }

    protected boolean isAddable(AbstractNode node, ReferenceTreeVisitor transformer)
    {
        // Sorted nodes are rejected; keyed nodes need a transformer
        return !node.isSorted() && !(node.isKeyed() && transformer == null);
    }

    final void addChild(AbstractNode node, ReferenceTreeVisitor transformer)
    {
        if (!isAddable(node, transformer))
        {
            throw new ParseStateException("Illegal usage of a term.");
        }
        if (head == null)
        {
            head = node;
        }
        else
        {
            AbstractNode parent = head;

            while (parent.getParent() != null)
            {
                parent = parent.getParent();
            }
            parent.setParent(node);
        }
        node.setContext(this);
        // With no transformer the node keeps its own; isAddable has already refused keyed nodes in
        // that case.
        if (transformer != null)
        {
            node.setTransformer(transformer);
        }
        onChildAdded(node);
    }

    @Override
    final boolean isComposite()
    {
        return true;
    }

    protected void onChildAdded(AbstractNode node)
    {
        // No-op by default.
    }
}
