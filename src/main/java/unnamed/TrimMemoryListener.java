package unnamed;

import android.os.Build;

public final class TrimMemoryListener implements TrimMemoryCallback {
    public final MemoryTrimTarget owner;

    public TrimMemoryListener(MemoryTrimTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void onTrimMemory(int i) {
        if (i == 80 && Build.VERSION.SDK_INT >= 29) {
            this.owner.memoryTrimmed = true;
        }
    }
}
