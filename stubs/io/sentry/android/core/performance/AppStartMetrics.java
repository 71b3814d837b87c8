// Stand-in for Sentry's app-start measure: records the application's create window.
package io.sentry.android.core.performance;

import android.app.Application;
import android.os.SystemClock;

public final class AppStartMetrics {
    public static long applicationCreateStart;
    public static long applicationCreateEnd;

    public static void onApplicationCreate(Application application) {
        applicationCreateStart = SystemClock.uptimeMillis();
    }

    public static void onApplicationPostCreate(Application application) {
        applicationCreateEnd = SystemClock.uptimeMillis();
    }
}
