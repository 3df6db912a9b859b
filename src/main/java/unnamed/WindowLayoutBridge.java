/*
 * Connects the window layout component to listeners by sharing one LayoutInfoMulticaster per
 * Context. register creates the multicaster on a context's first listener. For an Activity it
 * subscribes the multicaster to layout updates; for any other context it sends one
 * WindowLayoutInfo built from EmptyItems.instance right away. Later listeners for the same context
 * just join it. unregister removes a listener, and once its multicaster has none left, drops the
 * context entry and runs the stored subscription's remover. Both methods read and change the three
 * maps only while holding lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class WindowLayoutBridge implements LayoutBackend {
    public final WindowLayoutComponent component;
    public final ConfigCallback infoProvider;
    /**
     * Guards the three maps. Each multicaster also has its own lock around its listener set.
     */
    public final ReentrantLock lock;
    /**
     * One multicaster per Context, keyed by the context passed to register.
     */
    public final LinkedHashMap contextToAdapter;
    /**
     * Each consumer's context, which unregister uses to find the consumer's multicaster.
     */
    public final LinkedHashMap listenerToContext;
    /**
     * One subscription per multicaster. Only Activity contexts get one, so removal may find none.
     */
    public final LinkedHashMap adapterToRegistration;

    public WindowLayoutBridge(WindowLayoutComponent component, ConfigCallback infoProvider) {
        super();
        this.component = component;
        this.infoProvider = infoProvider;
        this.lock = new ReentrantLock();
        this.contextToAdapter = new LinkedHashMap();
        this.listenerToContext = new LinkedHashMap();
        this.adapterToRegistration = new LinkedHashMap();
    }

    @Override
    public final void unregister(LayoutConsumer consumer) {
        ReentrantLock lock = this.lock;
        LinkedHashMap contextToAdapter = this.contextToAdapter;
        LinkedHashMap listenerToContext = this.listenerToContext;
        lock.lock();
        try {
            Context context = (Context)listenerToContext.get(consumer);
            // An unknown or already removed consumer leaves everything unchanged.
            if(context == null) {
                return;
            }

            LayoutInfoMulticaster multicaster = (LayoutInfoMulticaster)contextToAdapter.get(context);
            if(multicaster == null) {
                return;
            }

            Set consumers = multicaster.listeners;
            ReentrantLock multicasterLock = multicaster.lock;
            // When both locks are held, this.lock is taken first and the multicaster's lock
            // second.
            multicasterLock.lock();
            try {
                consumers.remove(consumer);
            }
            finally {
                multicasterLock.unlock();
            }

            listenerToContext.remove(consumer);
            // the last listener of a context drops its registration
            if(consumers.isEmpty()) {
                contextToAdapter.remove(context);
                Subscription subscription = (Subscription)this.adapterToRegistration.remove(multicaster);
                if(subscription != null) {
                    // Calls the remover with the stored target and argument to end the layout
                    // subscription.
                    subscription.remover.invoke(subscription.target, subscription.argument);
                }
            }
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public final void register(Context context, CallbackExecutor executor, LayoutConsumer consumer) {
        ReentrantLock lock = this.lock;
        LinkedHashMap contextToAdapter = this.contextToAdapter;
        lock.lock();
        try {
            LayoutInfoMulticaster multicaster = (LayoutInfoMulticaster)contextToAdapter.get(context);
            Map listenerToContext = this.listenerToContext;
            Unit added = null;
            if(multicaster != null) {
                multicaster.addListener(consumer);
                listenerToContext.put(consumer, context);
                added = Unit.INSTANCE;
            }

            // added stays null only when this context had no multicaster yet.
            if(added == null) {
                multicaster = new LayoutInfoMulticaster(context);
                contextToAdapter.put(context, multicaster);
                listenerToContext.put(consumer, context);
                multicaster.addListener(consumer);
                if(!(context instanceof Activity)) {
                    // A non-Activity context has no subscription, so its new listener gets a
                    // single WindowLayoutInfo built from EmptyItems.instance.
                    multicaster.accept(new WindowLayoutInfo(EmptyItems.instance));
                }
                else {
                    // The subscription forwards each WindowLayoutInfo to the multicaster's accept
                    // through a method reference. Its handle is kept for unregister.
                    this.adapterToRegistration.put(multicaster, this.infoProvider.subscribe(this.component, KClassLookup.classOf(WindowLayoutInfo.class), ((Activity)context), new MethodReference(1, multicaster, LayoutInfoMulticaster.class, "accept", "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0, 0)));
                }
            }
        }
        catch(Throwable t) {
            // A throw releases the lock and is rethrown. The normal path unlocks after the try.
            lock.unlock();
            throw t;
        }

        lock.unlock();
    }
}
