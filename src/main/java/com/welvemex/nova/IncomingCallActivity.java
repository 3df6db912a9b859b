/*
 * Full-screen incoming voice call screen that can show over the lock screen. onCreate reads callId
 * and asks isCallPending whether the call still counts. If not, the activity finishes at once.
 * Otherwise it builds its layout in code with decline and answer buttons, registers
 * callClosedReceiver for the package's CALL_CLOSED broadcast and posts dismissTask on the
 * main-thread handler. onDestroy undoes both, and the callReceiverRegistered flag keeps the
 * early-finish path from unregistering a receiver it never registered.
 */
package com.welvemex.nova;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiao.imappios.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.KeyValue;
import unnamed.PushPayloads;
import unnamed.LockScreenCompat;
import unnamed.CallClosedReceiver;
import unnamed.ReceiverCompat;
import unnamed.PeriodicRunnable;
import unnamed.CallActionListener;

public final class IncomingCallActivity extends Activity {
    public static final int FLAG_NONE = 0;

    /**
     * Tied to the main looper, so dismissTask runs on the UI thread, and onDestroy removes it
     * through this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from the launch intent before isCallPending runs, because that check uses it as the key
     * into the "nova-voice" preferences.
     */
    public String callId;
    /**
     * Becomes true only once the receiver is registered in onCreate.
     */
    public boolean callReceiverRegistered;
    public final CallClosedReceiver callClosedReceiver = new CallClosedReceiver(1, this);
    public final PeriodicRunnable dismissTask = new PeriodicRunnable(9, this);

    /**
     * Scales dp by screen density and truncates toward zero, e.g. 42 dp at density 2.75 gives
     * 115.5, returned as 115 px.
     */
    public static final int dpToPx(IncomingCallActivity activity, int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Copies every intent extra into a key-to-string map, turning non-string or null values into
     * "". It passes that map, the stored "pushAccount" and the current time to PushPayloads.parse.
     * A null parse result means not pending. Otherwise the call is pending unless the time stored
     * under callId is later than now. A missing entry defaults to 0, so it counts as pending.
     */
    public final boolean isCallPending() {
        BaseBundle extras = this.getIntent().getExtras();
        if (extras == null) {
            return false;
        }
        Iterable keySet = extras.keySet();
        if (keySet == null) {
            return false;
        }
        // Sizes the map so it holds every key without rehashing, with a floor of 16. For example,
        // 20 keys gives 20 / 0.75 + 1, truncated to 27.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keySet, 10));
        Map extraValues = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        Iterator keys = keySet.iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = this.getIntent().getStringExtra(key);
            if (value == null) {
                value = "";
            }
            extraValues.put(key, value);
        }

        Object push = PushPayloads.parse(this.getSharedPreferences("nova", MODE_PRIVATE).getString("pushAccount", null), extraValues, System.currentTimeMillis());
        if (push == null) {
            return false;
        } else {
            long storedTime = this.getSharedPreferences("nova-voice", MODE_PRIVATE).getLong(this.callId, 0L);
            long now = System.currentTimeMillis();
            return storedTime <= now;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must be read before isCallPending, which depends on it.
        this.callId = this.getIntent().getStringExtra("callId");
        if (!this.isCallPending()) {
            this.finish();
        } else {
            // From API 27 the lock-screen behaviour goes through LockScreenCompat; older releases
            // use the window flags below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                LockScreenCompat.showWhenLocked(this);
                LockScreenCompat.turnScreenOn(this);
            } else {
                // show over the lock screen and turn the screen on
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }

            // keep the call screen out of screenshots
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // The night bits of uiMode equal UI_MODE_NIGHT_YES when dark mode is on.
            boolean dark = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            // Each of the three colours has one dark-mode value and one light-mode value, picked
            // by the flag above.
            int background = Color.parseColor(dark ? "#141820" : "#F5F2EB");
            int textPrimary = Color.parseColor(dark ? "#E9EAF0" : "#111A29");
            int textSecondary = Color.parseColor(dark ? "#A8AEBC" : "#596375");
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setFitsSystemWindows(true);
            root.setBackgroundColor(background);
            root.setPadding(dpToPx(this, 24), dpToPx(this, 24), dpToPx(this, 24), dpToPx(this, 42));
            LinearLayout brandColumn = new LinearLayout(this);
            brandColumn.setOrientation(LinearLayout.VERTICAL);
            brandColumn.setGravity(Gravity.CENTER);
            brandColumn.setPadding(0, dpToPx(this, 24), 0, dpToPx(this, 24));
            ImageView logo = new ImageView(this);
            logo.setImageResource(this.getApplicationInfo().icon);
            // The logo is decorative, so screen readers skip it.
            logo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            android.widget.LinearLayout.LayoutParams logoParams = new android.widget.LinearLayout.LayoutParams(dpToPx(this, 96), dpToPx(this, 96));
            brandColumn.addView(logo, logoParams);
            TextView title = new TextView(this);
            title.setText("EXAMPLE APP");
            title.setTextSize(25.0F);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(textPrimary);
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(0, dpToPx(this, 24), 0, dpToPx(this, 12));
            brandColumn.addView(title);
            TextView status = new TextView(this);
            status.setText(this.getString(R.string.voice_incoming));
            status.setTextSize(17.0F);
            status.setGravity(Gravity.CENTER);
            status.setTextColor(textSecondary);
            brandColumn.addView(status);
            // With height 0 and weight 1, the scroller takes all vertical space the buttons leave,
            // keeping them pinned at the bottom. fillViewport stretches brandColumn to at least
            // that height, so its centred gravity takes effect.
            ScrollView scroller = new ScrollView(this);
            scroller.setFillViewport(true);
            scroller.addView(brandColumn);
            android.widget.LinearLayout.LayoutParams scrollerParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F);
            root.addView(scroller, scrollerParams);
            LinearLayout actions = new LinearLayout(this);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            // Array order sets on-screen order, with decline on the left and answer on the right.
            // Each entry pairs an action key with a string resource.
            KeyValue[] choices = new KeyValue[]{new KeyValue("end", R.string.voice_decline), new KeyValue("accept", R.string.voice_answer)};

            for (KeyValue choice : CollectionsKt.listOf(choices)) {
                String action = (String) choice.key;
                int labelRes = ((Number) choice.value).intValue();
                Button button = new Button(this);
                button.setText(this.getString(labelRes));
                button.setTextSize(17.0F);
                button.setAllCaps(false);
                button.setTextColor(Color.WHITE);
                // Clearing the tint keeps the theme from recolouring the custom rounded background
                // set just below.
                button.setBackgroundTintList(null);
                GradientDrawable buttonBackground = new GradientDrawable();
                // Only "accept" gets the first colour; every other action gets the second.
                int color = Color.parseColor(Intrinsics.areEqual(action, "accept") ? "#237C65" : "#FF6068");
                buttonBackground.setColor(color);
                buttonBackground.setCornerRadius(dpToPx(this, 32));
                button.setBackground(buttonBackground);
                // The listener receives this activity and the action key, either "end" or
                // "accept".
                button.setOnClickListener(new CallActionListener(this, action));
                // Width 0 with weight 1 makes the two buttons split the row's width equally.
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, dpToPx(this, 64), 1.0F);
                params.setMargins(dpToPx(this, 8), dpToPx(this, 16), dpToPx(this, 8), 0);
                actions.addView(button, params);
            }

            root.addView(actions);
            this.setContentView(root);
            // The filtered action is the package name with ".CALL_CLOSED" appended.
            IntentFilter filter = new IntentFilter(Intrinsics.stringPlus(this.getPackageName(), ".CALL_CLOSED"));
            // From API 33 registration goes through ReceiverCompat; older releases use the plain
            // registerReceiver call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.register(this, this.callClosedReceiver, filter);
            } else {
                this.registerReceiver(this.callClosedReceiver, filter);
            }

            // Set only after registration succeeds, so onDestroy unregisters exactly when this
            // branch ran.
            this.callReceiverRegistered = true;
            this.handler.post(this.dismissTask);
        }
    }

    @Override
    public final void onDestroy() {
        // Removes any pending dismissTask so it cannot run against a destroyed activity.
        this.handler.removeCallbacks(this.dismissTask);
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which happens when isCallPending failed in onCreate.
        if (this.callReceiverRegistered) {
            this.unregisterReceiver(this.callClosedReceiver);
        }

        super.onDestroy();
    }
}
