package app.dialogs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Timer;

/**
 * The boot-splash native module: JS's hide queues its promise and hands the hide to a timer,
 * which posts it to the UI thread.
 */
public final class BootSplashModule {
    public final ReactApplicationContext reactContext;

    public BootSplashModule(final ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public void hide(final boolean fade, final Promise promise) {
        DialogState.pendingPromises.add(promise);
        final Timer timer = new Timer();
        timer.schedule(new DelayedUiTask(timer, reactContext, fade), 250L);
    }
}
