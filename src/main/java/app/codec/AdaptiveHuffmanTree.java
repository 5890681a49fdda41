/*
 * Keeps an adaptive binary code tree over symbols 0..alphabetSize-1, encoding or decoding one
 * symbol per call and then reweighting the tree, so an encoder and a decoder built alike and fed
 * the same symbols stay in step. Nodes live in the nodes array in heap order, and each node's
 * depth field holds its current slot in that array. decode needs bits to be a BitInput and encode
 * needs it to be a BitOutput, or the cast fails.
 */
package app.codec;

final class AdaptiveHuffmanTree {
   private TreeNode2[] nodes;
   private TreeNode2 root;
   private BitWriter2 bits;
   private IntObjectMap leaves;

   AdaptiveHuffmanTree(int alphabetSize, BitWriter2 bits) {
      leaves = new IntObjectMap();
      this.bits = bits;
      // Heap layout over slots 1..2*alphabetSize-1: slot i has parent i/2 and children 2i and
      // 2i+1, and slot 0 stays null; for alphabetSize 4, slots 1-3 are internal and slots 4-7 are
      // leaves for symbols 0-3.
      int idx = alphabetSize * 2;
      // This local named leaves is the nodes array itself, not the symbol-to-leaf map held in the
      // field.
      TreeNode2[] leaves = this.nodes = new TreeNode2[idx];

      for (int i = 1; i < idx; ++i) {
         TreeNode2 node = new TreeNode2();
         node.depth = i;
         leaves[i] = node;
      }

      TreeNode2[] nodes = this.nodes;

      for (int i = 1; i < idx; ++i) {
         TreeNode2 node = nodes[i];
         if (i > 1) {
            node.parent = nodes[i / 2];
         }

         if (i < alphabetSize) {
            int j = i * 2;
            node.left = nodes[j];
            node.right = nodes[j + 1];
         }

         if (i >= alphabetSize) {
            int symbol = node.symbol = i - alphabetSize;
            node.weight = 1L;
            this.leaves.add(symbol, node);
         }
      }

      this.root = nodes[1];
      this.root.updateWeight();
   }

   final int decode() throws Exception {
      TreeNode2 node;
      BitInput reader = (BitInput) this.bits;

      // Descends from the root one read bit per step, true choosing the right child, until
      // hasMissingChild holds.
      for (node = this.root; !node.hasMissingChild(); node = reader.readBit() ? node.right : node.left) {
      }

      int symbol = node.symbol;
      this.update(symbol);
      return symbol;
   }

   final int getCost(int symbol) {
      TreeNode2 n = (TreeNode2)this.leaves.get(symbol);
      int cost = 0;

      for (; n != this.root; n = n.parent) {
         ++cost;
      }

      // The number of edges from the leaf to the root, in 16.16 fixed point: a leaf three edges
      // deep costs 196608.
      return cost * 65536;
   }

   final void encode(int symbol) throws Exception {
      int code = 0;
      int bit = 1;
      int bitPos = 0;
      TreeNode2 end = this.root;

      // Walks from leaf to root, setting a code bit for each right branch starting at the low bit:
      // a path root-left-right gives code 1 with length 2.
      for (TreeNode2 node =
              (TreeNode2)this.leaves.get(symbol); node != end; node = node.parent) {
         TreeNode2 parent = node.parent;
         boolean isRight = parent.right == node;
         code = BitUtils.setBits(code, bit, isRight);
         bit <<= 1;
         ++bitPos;
      }

      ((BitOutput) this.bits).writeCode(code, bitPos);
      this.update(symbol);
   }

   // Increments the weights from the leaf up to the root, swapping nodes to keep them ordered by weight.
   final void update(int symbol) {
      TreeNode2 node = (TreeNode2)this.leaves.get(symbol);
      while (true) {
         long w = node.weight + 1L;
         node.weight = w;
         if (node == this.root) {
            return;
         }
         TreeNode2[] nodes = this.nodes;
         int j = node.depth;
         // The scan runs only when the previous slot held the node's old weight; it moves back to
         // the first slot of that equal-weight run and swaps the node there. For example, if slots
         // 2 and 3 both weigh 5 and slot 3 rises to 6, slots 2 and 3 swap.
         if (nodes[j - 1].weight == w - 1L) {
            for (j = j - 1; nodes[j - 1].weight < node.weight; --j) {
            }

            int i = node.depth;
            TreeNode2 first = nodes[i];
            TreeNode2 other = nodes[j];
            nodes[i] = other;
            nodes[j] = first;
            nodes[i].depth = i;
            this.nodes[j].depth = j;
            TreeNode2 o1Parent = first.parent;
            TreeNode2 o2Parent = other.parent;
            if (o1Parent.left == first) {
               o1Parent.setLeft(other);
            } else {
               o1Parent.setRight(other);
            }

            if (o2Parent.left == other) {
               o2Parent.setLeft(first);
            } else {
               o2Parent.setRight(first);
            }
         }

         node = node.parent;
      }
   }
}
