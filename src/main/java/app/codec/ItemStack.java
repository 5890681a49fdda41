/*
 * Stack of Wrapper items that is searched destructively by index.
 */
package app.codec;

final class ItemStack {
    
    private ReverseStack<Wrapper> items = new ReverseStack<Wrapper>();
    
    public final void push(Wrapper item) {
        items.push(item);
    }
    
    /**
     * Pops until an item's getIndex equals type; items that don't match are discarded, and with no
     * match the stack is emptied and null is returned.
     */
    public final Wrapper findByType(int type) {
        while(items.size() > 0) {
            Wrapper item = items.pop();
            if (item.getIndex() == type) {
                return item;
            }
        }
        return null;
    }
}
