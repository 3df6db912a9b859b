/*
 * Engine stand-in: the app's handler for the calls arriving on one method channel.
 */
package unnamed;

public interface MethodHandler {
    void onMethodCall(MethodInvocation call, ResultCallback result);
}
