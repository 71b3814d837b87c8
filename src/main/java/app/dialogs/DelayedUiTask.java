/*
 * A one-shot timer task that, when it fires, stops its timer and posts a DialogRunnable built from
 * the stored React context and flag onto the Android UI thread.
 */
package app.dialogs;

import ui.DialogRunnable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class DelayedUiTask extends TimerTask {
    public final Timer timer;
    public final ReactApplicationContext context;
    public final boolean enabled;

    public DelayedUiTask(final Timer timer, final ReactApplicationContext reactApplicationContext, final boolean enabled) {
        this.timer = timer;
        context = reactApplicationContext;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Cancelling the owning timer here keeps it from scheduling anything further once this
        // task has run.
        timer.cancel();
        UiThreadUtil.runOnUiThread(new DialogRunnable(context, enabled, 5));
    }
}
