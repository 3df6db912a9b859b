package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lifecycle observer that adds the held observer to its owner's list once the target state is
 * reached, and removes it again on the matching down event or on {@code ON_DESTROY}.
 */
public final class LifecycleEventDispatcher implements LifecycleEventObserver {
    public final LifecycleOwnerState owner;
    public final LifecycleState stateSource;
    public final LifecycleObserverHolder observer;

    public LifecycleEventDispatcher(LifecycleOwnerState owner, LifecycleState stateSource, LifecycleObserverHolder observer) {
        this.owner = owner;
        this.stateSource = stateSource;
        this.observer = observer;
    }

    /**
     * Processes lifecycle events and toggles observer registration.
     *
     * <p><b>Event Handling:</b>
     *
     * <ul>
     *   <li>If event leads up to the state: adds the observer and runs the owner's callback
     *   <li>If event is {@code ON_DESTROY}: removes the observer through the owner
     *   <li>If event leads down from the state: drops the observer and runs the owner's callback
     * </ul>
     */
    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        LifecycleOwnerState owner = this.owner;
        Runnable invalidateCallback = owner.invalidateCallback;
        // Its iterators read a snapshot, so adds and removes here do not disturb a traversal
        // already under way.
        CopyOnWriteArrayList observers = owner.observers;
        LifecycleEvent upEvent;
        // Only CREATED, STARTED and RESUMED have an up event. Any other state leaves upEvent null.
        switch (this.stateSource) {
            case CREATED:
                upEvent = LifecycleEvent.ON_CREATE;
                break;
            case STARTED:
                upEvent = LifecycleEvent.ON_START;
                break;
            case RESUMED:
                upEvent = LifecycleEvent.ON_RESUME;
                break;
            default:
                upEvent = null;
                break;
        }
        if (event == upEvent) {
            // The add does not check for duplicates, so a repeated up event adds the observer
            // again, while each remove drops only one occurrence.
            observers.add(observer);
            invalidateCallback.run();
            return;
        }
        // This is checked before the down event. When the down event is also ON_DESTROY, this
        // branch wins and invalidateCallback is not run here.
        if (event == LifecycleEvent.ON_DESTROY) {
            owner.removeObserver(observer);
            return;
        }
        if (event == LifecycleStateMapper.downFrom(this.stateSource)) {
            observers.remove(observer);
            invalidateCallback.run();
        }
    }
}
