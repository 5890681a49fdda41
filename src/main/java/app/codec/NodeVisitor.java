package app.codec;

/**
 * Callback base that receives a node type code together with its IntList literal.
 */
abstract class NodeVisitor{
	
	abstract void visit(final int nodeType, final IntList literal);
	
}
