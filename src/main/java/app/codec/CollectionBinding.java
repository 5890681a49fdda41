/*
 * Runs a set of ByteTransformer handlers over a ShapeNode tree as a visitor, in the collection's
 * iteration order. Clip and text nodes are handed to each handler in turn. Resource node data is
 * rewritten through one shared ImageProcessor. The two static entry points build the visitor from
 * one handler or from a caller's collection and apply it to the target.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class CollectionBinding extends ElementVisitor {

	private Collection items;

	private CollectionBinding(Collection source) {
		Objects.requireNonNull(source);
		this.items = source;
	}

	public static void bind(ShapeNode target, ByteTransformer handler) throws Exception {
		// The capacity of 1 fits the single handler this entry point ever adds.
		ArrayList<ByteTransformer> source = new ArrayList<ByteTransformer>(1);
		Lists.addAndGetIndex(source, handler);
		target.apply(new CollectionBinding(source));
	}

	public static void bindIfNotEmpty(ShapeNode target, Collection source) throws Exception {
		// A null or empty collection skips the traversal entirely, since the constructor rejects
		// null.
		if (source != null && source.size() != 0) {
			target.apply(new CollectionBinding(source));
		}
	}

	@Override
	public final void endVisit(ClipNode node) throws Exception {
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			ByteTransformer handler = (ByteTransformer) iterator.next();
			handler.visitSignerInfo(node);
		}
	}

	@Override
	public final void endVisit(TextNode node) {
		for (ByteTransformer handler : (Collection<ByteTransformer>) items) {
			// Handlers apply in sequence, so each one sees the colour the previous one produced.
			node.setColor(handler.transformNode(node.getColor()));
			node.setOutlineColor(handler.transformNode(node.getOutlineColor()));
		}
	}

	@Override
	public final void endVisit(ResourceNode node) throws Exception {
		try {
			// All handlers write into this one processor. The overlay is flushed before toBytes so
			// the written bytes include it.
			ImageProcessor program = new ImageProcessor(node.getData());
			try {
				for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
					ByteTransformer handler = (ByteTransformer) iterator.next();
					handler.visitWriter(program);
				}
				program.flushOverlay();
				node.setData(program.toBytes());
			} finally {
				// Runs whether the handlers succeed or throw.
				program.execute();
			}

		} catch (Exception ignored) {
			// Fall back to a placeholder image when processing fails.
			node.setData(ImageFormatUtils.loadNoImagePng());
			// Any failure, including one from the ImageProcessor constructor, leaves the node
			// holding the placeholder bytes.
			node.clearParent();
		}
	}

}
