/*
 * A composite node that, while emitting, enters its own keys and those of its descendants into a
 * map so that they can be looked up while its children are evaluated. emit creates the map if none
 * is passed in and registers the subtree before the first child. For each element of the child
 * iterable it calls the accessor's write and then evaluateChildren, and it ends with visitExit.
 * The keys are removed again only from a map the caller supplied.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ReferenceTreeVisitor extends AbstractCompositeNode {
   private boolean visited;
   private ChildIterable children;

   ReferenceTreeVisitor(Object value, TypedPair pair) {
      super(value);
      this.children = new ChildIterable(pair);
   }

   /**
    * Steps through the map once for each link in the getTransformer chain. With two transformers,
    * key k becomes map.get(map.get(k)); with none, k is returned unchanged.
    */
   private Object resolveKey(Object key, Map map) {
      for(AbstractNode node = this.getTransformer(); node != null; node = node.getTransformer()) {
         key = map.get(key);
      }

      return key;
   }

   // Mode 0 adds the key to the map, mode 1 removes it.
   private void updateMapEntry(int mode, Object key, Map map) {
      switch(mode) {
      case 0:
         map.put(this.resolveKey(key, map), (Object)null);
         break;
      case 1:
         map.remove(this.resolveKey(key, map));
         break;
      default:
         throw new IllegalStateException();
      }

   }

   /**
    * Applies the mode to the node's first value, and to its second value only when that differs by
    * equals. It then recurses into each child of a composite node, starting at getHead and moving
    * on through getParent.
    */
   private void updateSubtree(int mode, AbstractNode node, Map map) {
      this.updateMapEntry(mode, node.getFirst(), map);
      if (!node.getFirst().equals(node.getSecond())) {
         this.updateMapEntry(mode, node.getSecond(), map);
      }

      if (node.isComposite()) {
         for(AbstractNode child = ((AbstractCompositeNode)node).getHead(); child != null; child = child.getParent()) {
            this.updateSubtree(mode, child, map);
         }
      }

   }

   final ChildIterable getChildren() {
      return this.children;
   }

   /**
    * registered ensures the subtree is added only once, however many children there are. With no
    * children the map is never touched and only visitExit runs. A map created here keeps its keys,
    * while a caller's map has them removed again.
    */
   @Override
   protected final void emit(ObjectAccessor accessor, Object source, Object target, Map map) throws Exception {
      boolean createdMap = map == null;
      boolean registered = false;
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         // The element itself is not used; the loop runs once for each child.
         iterator.next();
         if (!registered) {
            if (map == null) {
               map = new HashMap();
            }

            this.updateSubtree(0, this, map);
            registered = true;
         }

         accessor.write(source, target, map, this.visited);
         this.evaluateChildren(accessor, map);
      }

      accessor.visitExit(source, target, this.visited);
      if (registered && !createdMap) {
         this.updateSubtree(1, this, map);
      }

   }

   /**
    * The flag is handed to write and visitExit, and isLazy reports the same value.
    */
   final void setVisited(boolean visited) {
      this.visited = visited;
   }

   @Override
   final boolean isLazy() {
      return this.visited;
   }

   /**
    * Passes the key through the transformer chain before reading, the same way updateMapEntry
    * resolves keys when it stores them.
    */
   final Object lookup(Object key, Map map) {
      return map.get(this.resolveKey(key, map));
   }

   final boolean hasMoreChildren() throws Exception {
      return this.children.hasNext();
   }

   final boolean isChildrenEmpty() {
      return this.children.isEmpty();
   }
}
