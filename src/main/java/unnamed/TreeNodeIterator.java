/*
 * Walks linked ListNodes from a start node to an end node, including both. Direction 0 follows
 * left links and any other direction follows right links. onNodeRemoved moves end and next so that
 * iteration can go on after a node is removed.
 */
package unnamed;

import java.util.Iterator;

public final class TreeNodeIterator extends AbstractNodeIterator implements Iterator {
   public final int direction;
   public ListNode end;
   public ListNode next;

   public TreeNodeIterator(ListNode nodeFrom, ListNode nodeTo, int direction) {
      this.direction = direction;
      end = nodeTo;
      next = nodeFrom;
   }

   // Keeps the iteration valid when a node is removed while iterating.
   @Override
   public final void onNodeRemoved(ListNode node) {
      // Removing the only remaining node clears both fields, so hasNext becomes false.
      if (end == node && node == next) {
         end = null;
         next = null;
      }

      // A removed end node moves one step against the walking direction, back toward nodes already
      // visited.
      if (end == node) {
         switch (direction) {
            case 0:
               end = end.right;
               break;
            default:
               end = end.left;
         }
      }

      if (next == node) {
         // A removed next node is stepped past unless it was the end, in which case iteration
         // stops.
         next = next != end && end != null ? this.advance(next) : null;
      }
   }

   public final ListNode advance(ListNode node) {
      switch (direction) {
         case 0:
            return node.left;
         default:
            return node.right;
      }
   }

   @Override
   public final boolean hasNext() {
      return next != null;
   }

   @Override
   public final Object next() {
      ListNode toReturn = next;
      // After the end node is returned, next becomes null; for example, with nodes A, B, C from A
      // to C, the iterator yields A, B, C and then stops.
      next = next != end && end != null ? advance(next) : null;
      return toReturn;
   }
}
