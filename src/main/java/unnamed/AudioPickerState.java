package unnamed;

import com.welvemex.nova.MainActivity;

/**
 * The audio picker started with request code 1204, and the flow that waits for it.
 */
public final class AudioPickerState {
    public final MainActivity activity;
    public PendingResult pending;

    public AudioPickerState(MainActivity activity) {
        this.activity = activity;
    }
}
