/*
 * Wraps a shared logging pipeline built once in the static initializer: the settings hold a level
 * config, a sink, and a dispatcher with a primary and a fallback handler. Each instance stores a
 * bracketed tag prefix and a handle bound to the shared dispatcher; every logging method prefixes
 * the message and passes it to that dispatcher with a fixed level and the sink-derived tag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Namespaced logger that prefixes every message with a tag and writes it under the
 * "_PUSH" suffixed sink tag.
 */
public final class TaggedLogger {
    // ================== Static Configuration ==================

    /**
     * Configuration for logger initialization.
     */
    public static final LoggerSettings loggerConfig = new LoggerSettings();

    // ================== Instance Fields ==================

    /**
     * Namespaced tag prefix for structured logging.
     */
    public final String tagPrefix;

    /**
     * Set to 1 once the static setup has completed.
     */

    public static volatile int initialized;

    /**
     * Handle carrying the push tag and the dispatcher.
     */
    public final LoggerHandle pushLogger;

    static {
        LoggerExtras extras = new LoggerExtras();
        extras.values = new HashMap<>();
        LogLevelConfig levelConfig = new LogLevelConfig();
        // The same level config object is shared by the settings and the filter, so a change to it
        // affects both.
        levelConfig.enabled = true;
        levelConfig.level = LogLevelConfig.DEFAULT;
        loggerConfig.levelConfig = levelConfig;
        LogSink sink = new LogSink(21, false);
        sink.prefix = "EMAS";
        loggerConfig.sink = sink;
        LogFilter filter = new LogFilter();
        filter.rules = new ArrayList<>();
        filter.levelConfig = levelConfig;
        LogFormatter formatter = new LogFormatter(1, false);
        formatter.extras = extras;
        LogHandler handler = new LogHandler(0);
        handler.config = formatter;
        LogTarget target = new LogTarget();
        target.filter = filter;
        LogDispatcher dispatcher = new LogDispatcher();
        ArrayList<LogHandler> handlerList = new ArrayList<>();
        dispatcher.handlers = handlerList;
        // The dispatcher's handler list is the same list object that receives the fallback handler
        // below, so that handler is visible to the dispatcher.
        dispatcher.buffer = new ArrayList<>();
        dispatcher.primaryHandler = handler;
        dispatcher.logTarget = target;
        loggerConfig.dispatcher = dispatcher;
        LogHandler fallbackHandler = new LogHandler(1);
        fallbackHandler.config = filter;
        handlerList.add(fallbackHandler);

        // Set last, after every settings field is assigned, so a thread that reads this volatile
        // flag as 1 also sees the finished configuration.
        initialized = 1;
    }

    /**
     * Creates tagged logger with formatted namespace.
     *
     * @param tag Human-readable identifier for log source
     */
    public TaggedLogger(String tag) {
        // For tag "net" the prefix is "[net] ", which each logging method puts before the message.
        this.tagPrefix = TextUtil.concat("[", tag, "] ");
        LoggerSettings config = loggerConfig;
        LogSink sink = (LogSink) config.sink;
        String tagName = (String) sink.prefix;
        // The full tag is read from the sink's prefix when the instance is built and then gets the
        // "_PUSH" suffix; a later change to the sink prefix does not affect instances already
        // created.
        String fullTag = tagName + "_PUSH";
        LogDispatcher dispatcher = (LogDispatcher) config.dispatcher;
        LoggerHandle handle = new LoggerHandle(19, false);
        handle.tag = fullTag;
        handle.dispatcher = dispatcher;
        this.pushLogger = handle;
    }

    // ================== Public Logging Methods ==================

    public final void debug(String message) {
        // The single argument is the prefixed message; -1, the level and the handle's tag go to
        // the dispatcher unchanged.
        Object[] args = {TextUtil.appendAll(new StringBuilder(), tagPrefix, message)};
        LoggerHandle handle = this.pushLogger;
        ((LogDispatcher) handle.dispatcher).log(-1, LogLevel.DEBUG, (String) handle.tag, args);
    }

    public final void error(String message) {
        Object[] args = {TextUtil.appendAll(new StringBuilder(), tagPrefix, message)};
        LoggerHandle handle = this.pushLogger;
        ((LogDispatcher) handle.dispatcher).log(-1, LogLevel.ERROR, (String) handle.tag, args);
    }

    public final void error(String message, Throwable throwable) {
        // The throwable travels as the second element of the argument array, after the prefixed
        // message.
        Object[] args = {TextUtil.appendAll(new StringBuilder(), tagPrefix, message), throwable};
        LoggerHandle handle = this.pushLogger;
        ((LogDispatcher) handle.dispatcher).log(-1, LogLevel.ERROR, (String) handle.tag, args);
    }

    public final void info(String message) {
        Object[] args = {TextUtil.appendAll(new StringBuilder(), tagPrefix, message)};
        LoggerHandle handle = this.pushLogger;
        ((LogDispatcher) handle.dispatcher).log(-1, LogLevel.INFO, (String) handle.tag, args);
    }

    public final void warn(String message) {
        Object[] args = {TextUtil.appendAll(new StringBuilder(), tagPrefix, message)};
        LoggerHandle handle = this.pushLogger;
        ((LogDispatcher) handle.dispatcher).log(-1, LogLevel.WARN, (String) handle.tag, args);
    }

    public final void warn(String message, Throwable throwable) {
        Object[] args = {TextUtil.appendAll(new StringBuilder(), tagPrefix, message), throwable};
        LoggerHandle handle = this.pushLogger;
        ((LogDispatcher) handle.dispatcher).log(-1, LogLevel.WARN, (String) handle.tag, args);
    }
}
