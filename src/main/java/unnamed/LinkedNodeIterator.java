/*
 * Walks a NodeList forward from its head by following each node's next link, and returns the nodes
 * themselves. The isFirst flag means the head has not been read yet. onNodeRemoved moves the
 * cursor back when the current node is unlinked, so the next step resumes from its predecessor.
 */
package unnamed;

import java.util.Iterator;

/**
 * Forward iterator for NodeList with unlink tracking.
 */
public final class LinkedNodeIterator extends AbstractNodeIterator implements Iterator {
    public final NodeList list;
    public ListNode current;
    public boolean isFirst;

    public LinkedNodeIterator(NodeList list) {
        this.list = list;
        this.isFirst = true;
    }

    @Override
    public final void onNodeRemoved(ListNode node) {
        ListNode cur = this.current;
        if (node == cur) {
            ListNode prev = cur.previous;
            this.current = prev;
            // With no predecessor the iterator rereads list.head; for example, removing the first
            // node after next() returned it makes the following next() return the new head.
            this.isFirst = prev == null;
        }
    }

    @Override
    public final boolean hasNext() {
        boolean hasNext;
        if (this.isFirst) {
            hasNext = this.list.head != null;
        } else {
            ListNode cur = this.current;
            hasNext = (cur != null) && (cur.next != null);
        }
        return hasNext;
    }

    @Override
    public final Object next() {
        ListNode next;
        if (this.isFirst) {
            this.isFirst = false;
            next = this.list.head;
            this.current = next;
        } else {
            ListNode cur = this.current;
            // A null cursor yields null here instead of an exception.
            next = cur != null ? cur.next : null;
            this.current = next;
        }
        return next;
    }
}
