package app.dialogs;

import android.app.Activity;
import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * Removes the system splash view at once, so the boot dialog takes over.
 */
public final class ExitAnimationListener implements SplashScreen.OnExitAnimationListener {
    public final Activity activity;

    public ExitAnimationListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashScreenExit(SplashScreenView view) {
        view.remove();
    }
}
