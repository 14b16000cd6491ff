/*
 * The activity base that MainActivity builds on. It keeps saved-state providers whose bundles go
 * into the saved state under their keys, runs context listeners at the start of onCreate, turns
 * result registrations into request codes whose answers are parsed by their contracts, and sends
 * the back press through its back dispatcher.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    /**
     * Its value is the activity's RunnableHolder, made on first use.
     */
    public final LazyValue backDispatcher = new LazyValue(new Initializer(0, this));
    /**
     * Installed by a ContextListener.
     */
    public AdBlockInstance delegate;
    private final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    private final ArrayList<ResultLauncher> launchers = new ArrayList<>();

    public void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    /**
     * The launcher's request code is its index, so registrations must all happen before the
     * activity is created, in the same order each time.
     */
    public ResultLauncher registerForResult(ResultConsumer consumer, ResultContract contract) {
        ResultLauncher launcher = new ResultLauncher(this, launchers.size(), consumer, contract);
        launchers.add(launcher);
        return launcher;
    }

    public RunnableHolder getBackDispatcher() {
        return (RunnableHolder) backDispatcher.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        delegate.subDecor = findViewById(android.R.id.content);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.performSave(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.consumer.handleResult(launcher.contract.parseResult(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.consumer.handleResult(launcher.contract.parsePermissions(permissions, grantResults));
        }
    }

    @Override
    public void onBackPressed() {
        getBackDispatcher().onBackPressed();
    }

    /**
     * The platform's own back, which finishes the activity.
     */
    public void onDefaultBackPressed() {
        super.onBackPressed();
    }

    /**
     * Writes each provider's bundle under the key "androidx:saved_state".
     */
    public static final class SavedStateController {
        public final SavedStateRegistry registry = new SavedStateRegistry();

        public void performSave(Bundle outState) {
            Bundle states = new Bundle();
            for (Map.Entry<String, SavedStateProvider> entry : registry.providers.entrySet()) {
                states.putBundle(entry.getKey(), entry.getValue().saveState());
            }
            outState.putBundle("androidx:saved_state", states);
        }
    }

    public static final class SavedStateRegistry {
        public final Map<String, SavedStateProvider> providers = new HashMap<>();

        public void registerProvider(String key, SavedStateProvider provider) {
            providers.put(key, provider);
        }
    }
}
