/*
 * Typed view over the inherited items list that adds and reads TreeNode5 elements.
 */
package app.codec;

final class ItemList2 extends ElementList4 {
    final TreeNode5 getItem(int index) {
        return (TreeNode5) items.get(index);
    }

    final void addItem(TreeNode5 item) {
        Lists.addAndGetIndex(items, item);
    }
}
