// Stand-in for Sentry's logcat adapter: logs to android.util.Log.
package io.sentry.android.core;

import android.util.Log;

/**
 * Only logs; Sentry's adapter also adds a breadcrumb.
 */
public final class SentryLogcatAdapter {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
