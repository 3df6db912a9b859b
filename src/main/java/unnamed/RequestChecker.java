/*
 * Base class whose constructor rejects a null handler with NullPointerException.
 */
package unnamed;

public abstract class RequestChecker {
   public RequestChecker(RequestHandler handler) {
      if (handler != null) {
         return;
      }

      throw null;
   }

   public boolean isEnabled() {
      throw null;
   }
}
