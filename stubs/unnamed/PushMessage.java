/*
 * Second push provider stand-in: a pass-through (data) message; payload is the text the server
 * sent.
 */
package unnamed;

public final class PushMessage {
    public final String payload;

    public PushMessage(String payload) {
        this.payload = payload;
    }
}
