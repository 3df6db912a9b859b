/*
 * Engine stand-in: the answer to a method call that crossed a channel.
 */
package unnamed;

public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
