/*
 * Callback type that reports a Throwable through onError.
 */
package unnamed;

public interface ErrorListener extends unnamed.processChange {
   void onError(Throwable e);
}
