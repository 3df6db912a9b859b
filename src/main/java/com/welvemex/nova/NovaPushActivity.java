/*
 * Activity that forwards its launch intent and any later intents to a PushProcessor, doing the
 * processing on PushExecutors.executor instead of the main thread.
 */
package com.welvemex.nova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.PushExecutors;
import unnamed.PushProcessor;

public final class NovaPushActivity extends Activity {
    public final PushProcessor pushProcessor = new PushProcessor();

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = getIntent();
        PushProcessor.logger.d("onCreate");
        // The processor gets its activity reference before the first intent is queued.
        pushProcessor.activity = this;
        PushExecutors.executor.execute(() -> pushProcessor.handleIntent(intent));
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        PushProcessor.logger.d("onNewIntent");
        // Intents delivered to the running instance go through the same processor.
        PushExecutors.executor.execute(() -> pushProcessor.handleIntent(intent));
    }
}
