/*
 * Declares a fetch contract with a plain form and a coroutine-suspending form.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ImageFetcher {
    Object fetch(Object value);

    Object fetchSuspend(Object value, Continuation continuation);
}
