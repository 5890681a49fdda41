/*
 * Builds a tagged structure tree by walking a document as a DocumentVisitor. A stack holds the
 * container that is currently open. Callbacks that open an element create a StructElement, add it
 * as a child of the top container and push it, and the remaining callbacks pop. buildTree seeds
 * the stack with a root writer, runs the visit, then builds a parent number tree from the
 * document's entries and bindings. Their parent and owner links are set during the visit, so the
 * visit must run first.
 */
package app.codec;

import java.util.Iterator;

final class StructureTreeWriter extends DocumentVisitor {

	// Fields
	private ReverseStack stack;
	private FormContext context;
	private StructTreeRootWriter currentContainer;

	// Constructors
	public StructureTreeWriter(FormContext context) {
		stack = new ReverseStack();
		this.context = context;
	}

	// Methods
	private void popElement() {
		stack.pop();
	}

	/**
	 * The new element is registered with the current top before being pushed, so its parent is
	 * whatever was open when the callback fired.
	 */
	private void pushElement(String tag, String id) {
		StructElement child = new StructElement(context, tag, id);
		peekElement().addReference(child);
		stack.push(child);
	}

	private AbstractContainer peekElement() {
		return (AbstractContainer) stack.peek();
	}

	// DocumentVisitor overrides
	@Override
	public final void onBegin() {
		pushElement("/Part", "");
	}

	@Override
	public final void onEnd() {
		popElement();
	}

	@Override
	public final void onText() {
		pushElement("/Annotation", "");
	}

	@Override
	public final void onImage() {
		popElement();
	}

	@Override
	public final void onTable() {
		popElement();
	}

	@Override
	public final void onList() {
		popElement();
	}

	@Override
	public final void onLink() {
		popElement();
	}

	@Override
	public final void onSymbol() {
		pushElement("/Endnote", "");
	}

	@Override
	public final void onBreak() {
		popElement();
	}

	@Override
	public final void onSpace() {
		popElement();
	}

	/**
	 * Adds the document position found for the node's value as a leaf of the open element and
	 * records that element as its parent, which buildTree reads later. Values with no position are
	 * skipped.
	 */
	@Override
	public final void onFieldCode(ValueNode node) {
		SourcePosition entry = context.getDocument().findPosition(node.getValue());
		if (entry != null) {
			AbstractContainer parent = peekElement();
			parent.addLeaf(entry.getLine(), entry.getName());
			entry.setParent(parent);
		}
	}

	@Override
	public final void onHeader() {
		pushElement("/Lbl", "");
	}

	@Override
	public final void onFooter() {
		popElement();
	}

	@Override
	public final void onStyle() {
		popElement();
	}

	@Override
	public final void onSection() {
		popElement();
	}

	@Override
	public final void onShape(ElementNode node) {
		// After the push, peekElement returns the new /Link element, so each binding that is found
		// is added to that link and owned by it. The link is not popped here.
		pushElement("/Link", "");
		for (int i = 0; i < node.getChildren().size(); i++) {
			int binding = node.getChildren().get(i);
			NamedBinding entry = context.getDocument().findBinding(binding);
			if (entry != null) {
				AbstractContainer parent = peekElement();
				parent.addChild(entry.getType(), entry.getName());
				entry.setOwner(parent);
			}
		}
	}

	@Override
	public final void onNote() {
		pushElement("/L", "");
	}

	@Override
	public final void onParagraph() {
		popElement();
	}

	@Override
	public final void onRun() {
		pushElement("/Footnote", "");
	}

	@Override
	public final void onTab() {
		pushElement("/LBody", "");
	}

	/**
	 * Index 1 selects /Formula and every other index keeps /Figure, and the name becomes the
	 * element id.
	 */
	@Override
	public final void onDrawing(IndexedName name) {
		String tag = "/Figure";
		switch (name.getIndex()) {
		case 1:
			tag = "/Formula";
			break;
		}
		pushElement(tag, name.getName());
	}

	@Override
	public final void onField() {
		popElement();
	}

	public final StructTreeRootWriter buildTree(Linkable node) {
		currentContainer = new StructTreeRootWriter(context);
		stack.push(currentContainer);
		node.accept(this);
		StructTreeRootWriter child = currentContainer;
		PdfNumberTree parentTree = new PdfNumberTree(context);
		parentTree.setPageCount(context.getDocument().getPageCount());
		Iterator<EntryRegistry> iterator = context.getDocument().getEntries().iterator();
		while (iterator.hasNext()) {
			EntryRegistry mcid = iterator.next();
			TreeGroup group = new TreeGroup(mcid.getIndex());
			Iterator iterator1 = mcid.getItems().iterator();
			while (iterator1.hasNext()) {
				SourcePosition i = (SourcePosition) iterator1.next();
				group.add(i.getLine(), i.getParent());
			}
			parentTree.addNumber(group);
		}
		for (NamedBinding i : context.getDocument().getBindings()) {
			// Only bindings with a non-negative struct parent that received an owner during
			// onShape get an entry.
			if ((i.getType().getStructParent() >= 0) && (i.getOwner() != null))
				parentTree.addNumber(new ValueWriter(i.getOwner(), (i.getType().getStructParent())));
		}
		child.setParentTree(parentTree);
		return currentContainer;
	}

	@Override
	public final void onPicture(BooleanNode node) {
		pushElement(node.isEnabled() ? "/TH" : "/TD", "");
	}

	@Override
	public final void onTextBox() {
		pushElement("/LI", "");
	}

	@Override
	public final void onHyperlink() {
		popElement();
	}

	@Override
	public final void onBookmark() {
		pushElement("/TR", "");
	}

	@Override
	public final void onEndRun() {
		popElement();
	}

	@Override
	public final void onStyleDef(TextElement node) {
		pushElement("/Table", node.getText());
	}

	@Override
	public final void onRelation(IntValue containerNode) {
		// Values below 6 map to a heading tag one higher, so 0 gives /H1 and 5 gives /H6, while 6
		// and above give /P.
		pushElement(containerNode.getValue() < 6 ? StringUtils4.format("{0}{1}", "/H", (containerNode.getValue() + 1)) : "/P", "");
	}
}
