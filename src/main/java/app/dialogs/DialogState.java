/*
 * Keeps shared dialog state in static fields: two dialog holders, a current id, a visibility value
 * and a queue of React promises. resolvePending settles that queue, and isSamsungPlatform reads a
 * vendor build field through reflection.
 */
package app.dialogs;

import android.os.Build;

import com.facebook.react.bridge.Promise;

import java.lang.reflect.Field;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class DialogState {
    public static final PromiseQueue pendingPromises = new PromiseQueue();
    public static int currentId = -1;
    public static DialogHolder primaryDialog;
    public static DialogHolder secondaryDialog;
    public static DialogVisibility visibility = DialogVisibility.HIDDEN;

    public static void resolvePending() {
        // Drains until empty, so promises added during the drain are resolved too; a null poll is
        // skipped.
        while (!pendingPromises.isEmpty()) {
            Promise promise = (Promise) pendingPromises.pollFirst();
            if (promise != null) {
                promise.resolve(true);
            }
        }
    }

    // True only when SEM_PLATFORM_INT maps to major version 4; a missing field yields false.
    public static boolean isSamsungPlatform() {
        Object o;
        try {
            Field f = Build.VERSION.class.getDeclaredField("SEM_PLATFORM_INT");
            int i = f.getInt(null);
            // Integer division, e.g. 130000 gives (130000-90000)/10000 = 4, true; 140500 gives 5,
            // false.
            o = ((i - 90000) / 10000) == 4;
        } catch (Throwable th) {
            o = ResultKt.createFailure(th);
        }
        // Any Throwable becomes a Failure and maps to false here, so the cast below only sees a
        // Boolean.
        if (o instanceof Result.Failure) o = false;
        return (Boolean) o;
    }
}
