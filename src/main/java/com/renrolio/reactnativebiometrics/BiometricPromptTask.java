/*
 * Defers one of four static calls to run later, picking it by mode and casting its five untyped
 * slots to that call's parameter types only when run. Modes 0 and 2 read the slots as module,
 * executor, authentication callback, prompt info and promise; mode 1, which the typed constructor
 * sets, reads them as prompt, prompt info, crypto object, module and promise. Any other mode hands
 * the slots to ViewHierarchyEventProcessor.a as an AtomicReference, View, List, CountDownLatch and
 * ILogger.
 */
package com.renrolio.reactnativebiometrics;

import android.view.View;

import androidx.biometric.BiometricPrompt;

import com.facebook.react.bridge.Promise;

import io.sentry.ILogger;
import io.sentry.android.core.ViewHierarchyEventProcessor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class BiometricPromptTask implements Runnable {
    public final Object module;
    public final int mode;
    public final Object target;
    public final Object cryptoObject;
    public final Object promptInfo;
    public final Object promise;

    /**
     * Nothing is checked here: slots that do not match the mode's types fail with a
     * ClassCastException only when run.
     */
    public BiometricPromptTask(Object module, Object target, Object cryptoObject, Object promptInfo, Object promise, int mode) {
        this.mode = mode;
        this.module = module;
        this.target = target;
        this.cryptoObject = cryptoObject;
        this.promptInfo = promptInfo;
        this.promise = promise;
    }

    /**
     * Parameter order differs from the general constructor; the prompt goes in target and the mode
     * is fixed at 1.
     */
    public BiometricPromptTask(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.CryptoObject cryptoObject, ReactNativeBiometricsSharedImpl module, Promise promise) {
        this.mode = 1;
        this.target = biometricPrompt;
        this.promptInfo = promptInfo;
        this.cryptoObject = cryptoObject;
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ReactNativeBiometricsSharedImpl.runSimplePrompt((ReactNativeBiometricsSharedImpl) module, (Executor) target,
                        (BiometricPrompt.AuthenticationCallback) cryptoObject, (BiometricPrompt.PromptInfo) promptInfo
                        , (Promise) promise);
                return;
            case 1:
                ReactNativeBiometricsSharedImpl.runCryptoAuthentication((BiometricPrompt) target,
                        (BiometricPrompt.PromptInfo) promptInfo, (BiometricPrompt.CryptoObject) cryptoObject, (ReactNativeBiometricsSharedImpl) module,
                        (Promise) promise);
                return;
            case 2:
                ReactNativeBiometricsSharedImpl.runOptionsPrompt((ReactNativeBiometricsSharedImpl) module,
                        (Executor) target, (BiometricPrompt.AuthenticationCallback) cryptoObject,
                        (BiometricPrompt.PromptInfo) promptInfo, (Promise) promise);
                return;
            // Reached for any mode other than 0, 1 or 2, including negative ones.
            default:
                ViewHierarchyEventProcessor.a((AtomicReference) module, (View) target,
                        (List) cryptoObject, (CountDownLatch) promptInfo, (ILogger) promise);
        }
    }

}
