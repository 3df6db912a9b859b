/*
 * Sets the owner's memoryTrimmed flag only on TRIM_MEMORY_COMPLETE with API level 29 or higher.
 * Other levels and older versions leave the flag alone, and nothing here clears it.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.os.Build;

public final class TrimMemoryListener implements TrimMemoryCallback {
    public final MemoryTrimTarget owner;

    public TrimMemoryListener(MemoryTrimTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.owner.memoryTrimmed = true;
        }
    }
}
