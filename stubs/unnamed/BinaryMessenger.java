/*
 * Engine stand-in: the binary messenger between the embedded engine and this app. It hands the
 * engine side's calls to the handlers the app registers, keeps what the app sends back, and writes
 * both into a transcript that the start command prints.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, MethodHandler> handlers = new HashMap<>();
    public final Map<String, StreamHandler> streamHandlers = new HashMap<>();
    /** Calls and events the app sent, by channel. */
    public final Map<String, List<MethodInvocation>> sent = new HashMap<>();
    public final List<String> transcript = new ArrayList<>();

    public synchronized void setHandler(String channel, MethodHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    public synchronized void setStreamHandler(String channel, StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    /** Records a call or an event that the app sends to the engine side. */
    public synchronized void send(String channel, String method, Object arguments, ResultCallback callback) {
        sent.computeIfAbsent(channel, k -> new ArrayList<>()).add(new MethodInvocation(method, arguments));
        transcript.add("app -> " + channel + " " + method + " " + arguments);
    }

    public synchronized List<MethodInvocation> sent(String channel) {
        return new ArrayList<>(sent.getOrDefault(channel, new ArrayList<>()));
    }

    /** The engine side calls a method on one of the app's channels. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply(this, channel, method);
        MethodHandler handler;
        synchronized (this) {
            transcript.add("engine -> " + channel + " " + method + " " + arguments);
            handler = handlers.get(channel);
        }
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodInvocation(method, arguments), reply);
        return reply;
    }

    /** The engine side starts or stops listening to an event channel. */
    public void listen(String channel, boolean listening) {
        StreamHandler handler;
        synchronized (this) {
            transcript.add("engine -> " + channel + (listening ? " listen" : " cancel"));
            handler = streamHandlers.get(channel);
        }
        if (handler == null) return;
        if (listening) handler.onListen(null, new EventSink(this, channel)); else handler.onCancel(null);
    }

    /** The answer to one engine-side call, kept once it arrives. */
    public static final class Reply implements ResultCallback {
        public final BinaryMessenger messenger;
        public final String label;
        public boolean done;
        public boolean implemented = true;
        public Object result;
        public String errorCode;
        public String errorMessage;

        public Reply(BinaryMessenger messenger, String channel, String method) {
            this.messenger = messenger;
            this.label = channel + " " + method;
        }

        @Override
        public void success(Object result) {
            this.result = result;
            finish("success " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            this.errorCode = code;
            this.errorMessage = message;
            finish("error " + code + " " + message);
        }

        @Override
        public void notImplemented() {
            this.implemented = false;
            finish("notImplemented");
        }

        private void finish(String line) {
            synchronized (messenger) {
                done = true;
                messenger.transcript.add("app answers " + label + ": " + line);
            }
        }
    }
}
