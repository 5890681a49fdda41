/*
 * Builds an outline from named and numeric entries. addNamed and addAttribute collect them in a
 * HuffmanTree. build turns that tree into a linked OutlineItem hierarchy. getRootName and
 * appendNode read the built root, so they need build first; before it the root is null.
 */
package app.codec;

import java.util.Iterator;

final class TreeBuilder {
    private OutlineItem root;
    private FormContext source;
    private HuffmanTree cache;

    TreeBuilder(FormContext context) {
        source = context;
        // The tree is created from the option metadata.
        cache = new HuffmanTree(source.getOptions().getMetadata());
    }

    /**
     * Recurses once per tree node, so the stack depth grows with the tree's depth.
     */
    private OutlineItem buildNode(TreeNode4 node, boolean isRoot) {
        OutlineItem root = new OutlineItem(source, (TypedName) node.getValue(),
            node.isSelected(), isRoot);
        Iterator iter = node.getChildren().iterator();
        while (iter.hasNext()) {
            OutlineItem next = buildNode((TreeNode4) iter.next(), false);
            // Children form a doubly linked list: the first sets first, each later one is linked
            // after the current last.
            if (root.first == null) {
                root.first = next;
            }
            else {
                root.last.next = next;
                next.prev = root.last;
            }
            // last and owner are set on every pass, so when the loop ends last is the final child
            // and each child points to its parent.
            root.last = next;
            next.owner = root;
        }

        return root;
    }

    final void build() {
        TreeNode4 rootNode = cache.getRoot();
        root = buildNode(rootNode, true);
    }

    final boolean isEmptyTree() {
        // Reads the collected tree, not the built root, so it works before build.
        return cache.getRoot().getChildren().size() == 0;
    }

    final String getRootName() {
        return root.getReference();
    }

    final void addNamed(NamedObject named, PdfDestination target) {
        PdfUtils.hasText(named.getRawName());
        TypedName name = new TypedName(named.getRawName(), target);
        cache.addSymbol(named, name);
    }

    final void addAttribute(NumericNode attr, PdfDestination target) {
        TypedName name = new TypedName(attr.getText(), target);
        cache.addNumericNode(attr, name);
    }

    final void appendNode(AppearanceContext context) throws Exception {
        root.write(context);
    }
}
