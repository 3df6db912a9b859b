/*
 * Engine stand-in: the activity that hosts the embedded engine. It creates the engine binding,
 * keeps its lifecycle state, registers the privacy channel and sets up the app's channels at once
 * when consent is already stored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.welvemex.nova.MainActivity;

public class BaseActivity extends Activity {
    public static final String PRIVACY_CHANNEL = "com.welvemex/privacy";

    public final Delegate delegate = new Delegate();
    public final Registry lifecycleRegistry = new Registry();
    public PluginBinding binding;
    public final SetupGuard guard = new SetupGuard();

    public static final class Delegate {
        public boolean pluginsRegistered;
    }

    public static final class Registry {
        public LifecycleState currentState = LifecycleState.INITIALIZED;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleRegistry.currentState = LifecycleState.CREATED;
        binding = new PluginBinding(new EngineBinding(new BinaryMessenger()));
        new MethodChannel(binding.engine.messenger, PRIVACY_CHANNEL).setMethodCallHandler(
                new PrivacyChoiceHandler(getSharedPreferences("nova", 0), guard, this, binding));
        if (PrivacyChoice.hasAcceptedPrivacy(this)) {
            MainActivity.setUpChannels(guard, (MainActivity) this, binding);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.currentState = LifecycleState.STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.currentState = LifecycleState.RESUMED;
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.currentState = LifecycleState.STARTED;
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.currentState = LifecycleState.CREATED;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.currentState = LifecycleState.DESTROYED;
        super.onDestroy();
    }
}
