/*
 * Calls android.text.EmojiConsistency.getEmojiConsistencySet through reflection and returns the
 * set only if every element is an int[]. A missing class or method, any failure while invoking it,
 * a null result, or any element of another type gives an empty set instead.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class EmojiConsistencyHelper {
   public static Set getEmojiConsistencySet() {
      Set set;
      try {
         Object candidate = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
         if (candidate == null) {
            return Collections.emptySet();
         } else {
            Set valueSet = (Set)candidate;
            Iterator iterator = valueSet.iterator();

            // Every element must be an int[] code point sequence, otherwise the set is ignored.
            do {
               if (!iterator.hasNext()) {
                  // The platform's own set object is returned, not a copy.
                  return (Set)candidate;
               }

               Object element = iterator.next();
               if (!(element instanceof int[])) {
                  set = Collections.emptySet();
                  break;
               }
            } while(true);
         }
      } catch (Throwable e) {
         // Catching Throwable also covers a ClassNotFoundException when the platform has no such
         // class.
         set = Collections.emptySet();
      }

      return set;
   }
}
