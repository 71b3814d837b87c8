/*
 * Exposes geolocation to React Native on top of a fused location client and a location settings
 * client. getCurrentPosition asks the client for one fix when an activity exists and ties that
 * request's listener to the activity's stop through a headless fragment; without an activity it
 * falls back to an update request. startObserving first checks or requests the fine location
 * permission, and once granted, handleOptionsResult stores a new listener in the listener field
 * and starts updates. requestLocationUpdates turns the JS options into a LocationRequest and runs
 * a settings check first, and only that check's listeners go on to start updates or report the
 * failure. stopObserving unregisters whatever the listener field holds.
 */
package com.reactnativecommunity.geolocation;

import apiinternal.ApiCallBuilder;
import apiinternal.LifecycleFragment;
import apiinternal.LifecycleFragmentImpl;
import apiinternal.ListenerKey;
import apiinternal.SupportLifecycleFragmentImpl;

import android.Manifest;
import android.app.Activity;
import android.os.WorkSource;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import checks.Checks;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.permissions.PermissionsModule;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import dispatch.DispatchCall;

import fusedlocation.DirectExecutor;
import fusedlocation.LocationApiClient;
import fusedlocation.LocationCalls;
import fusedlocation.LocationSettingsClient;

import locationcallback.PositionCallback;

import priority.PriorityChecks;

import tasks.ListenerEntry;
import tasks.PendingTask;
import tasks.TaskExecutors;
import tasks.TaskOnStopCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class GeolocationModule extends BaseLocationManager {
    /**
     * Runs the current-location call and unregisters the observing listener.
     */
    public LocationApiClient client;
    /**
     * Holds the most recent observing listener, replaced on each handleOptionsResult;
     * stopObserving unregisters the one held here.
     */
    public LocationUpdateListener listener;
    /**
     * Set only on the no-activity path of getCurrentPosition.
     */
    public SingleUpdateListener singleUpdateListener;
    /**
     * Runs the settings check that must succeed before updates start.
     */
    public LocationSettingsClient settingsClient;

    public GeolocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        client = new LocationApiClient(reactContext);
        settingsClient = new LocationSettingsClient(reactContext);
    }

    /** A granted authorization goes on to observing with the options it was asked with. */
    static void handleOptionsResult(GeolocationModule module, ReadableMap options, Object[] args) {
        // The listener is stored before updates are requested, so stopObserving can find it.
        module.listener = new LocationUpdateListener(module);
        // The error callback is null, so a failed settings check reaches LocationUpdateCallback
        // without a JS callback.
        module.requestLocationUpdates(options, module.listener, null);
    }

    /**
     * Checks the location permission through the host's PermissionsModule: held, it goes to
     * success; otherwise it is requested, and the answer goes to success or to error.
     */
    public void requestAuthorization(final Callback success, final Callback error) {
        PermissionsModule permissions = reactContext.getNativeModule(PermissionsModule.class);
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // The request promise is built ahead of the check so the check's callback can pass it
        // straight to requestPermission; its GeolocationCallback is built with tag 1 around
        // success and error.
        PermissionPromiseHolder request = new PermissionPromiseHolder(new PromiseImpl(new GeolocationCallback(success, 1, error), error));
        // The check's answer is handed to a PermissionsResultCallback with tag 0, carrying the
        // same permissions module, success/permission pair and request holder that
        // handlePermissionCheck takes.
        permissions.checkPermission(permission, new PromiseImpl(
                new PermissionsResultCallback(permissions, new PermissionCallbackArgs(success, permission), request, 0), error));
    }

    /** A permission request's answer (args[0]): "granted" goes to success, anything else to error. */
    static void handleCallbacksResult(Callback success, Callback error, Object[] args) {
        // Comparing from the literal means a null answer goes to error instead of throwing.
        if ("granted".equals(args[0])) {
            success.invoke();
        } else {
            error.invoke(errorMap(PERMISSION_DENIED, "Location permission was not granted."));
        }
    }

    /** A permission check's answer (args[0]): a held permission goes to success, else it is requested. */
    static void handlePermissionCheck(PermissionsModule permissions, PermissionCallbackArgs callbackArgs,
            PermissionPromiseHolder holder, Object[] args) {
        // args[0] must be a Boolean: null throws a NullPointerException on unboxing and another
        // type a ClassCastException.
        if ((Boolean) args[0]) {
            callbackArgs.success.invoke();
        } else {
            // The answer to this request settles holder.promise, the one built in
            // requestAuthorization.
            permissions.requestPermission(callbackArgs.permission, holder.promise);
        }
    }

    @Override
    public void getCurrentPosition(ReadableMap options, final Callback success, final Callback error) {
        // Used only on the activity path; the fallback passes the raw map on, and
        // requestLocationUpdates parses it again.
        LocationOptions locationOptions = LocationOptions.fromReadableMap(options);
        final Activity activity = reactContext.getCurrentActivity();

        // With no activity there is nothing to attach a lifecycle fragment to, so one update
        // request is made instead, and its listener gets both JS callbacks through the delegate.
        // Passing error here lets a failed settings check reach JS.
        if (activity == null) {
            LockingDelegate delegate = new LockingDelegate();
            delegate.first = success;
            delegate.second = error;
            singleUpdateListener = new SingleUpdateListener(this, delegate);
            requestLocationUpdates(options, singleUpdateListener, error);
            return;
        }

        ApiCallBuilder callBuilder = new ApiCallBuilder();
        callBuilder.autoResolve = true;
        callBuilder.call = LocationCalls.CURRENT_LOCATION_CALL;
        callBuilder.methodKey = 2414;
        // The returned task stays pending; its result reaches CurrentLocationCallback through the
        // entry queued below.
        PendingTask currentLocation = client.runCall(0, callBuilder.build());
        CurrentLocationCallback callback = new CurrentLocationCallback(this, locationOptions, success, error, options);
        // The entry delivers the result on the main thread; it is queued directly, and
        // flushIfComplete runs only at the end, after the entry is registered with the stop
        // callback.
        ListenerEntry listenerEntry = new ListenerEntry(TaskExecutors.MAIN_THREAD, callback);
        currentLocation.listenerQueue.add(listenerEntry);

        // Find or attach the headless lifecycle fragment of the activity so the listener is released on stop.
        LifecycleFragment lifecycleFragment;
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The cache maps each activity to a weak reference, so neither the activity nor the
            // fragment is kept alive by it; a cleared reference is treated like a miss.
            WeakHashMap instances = SupportLifecycleFragmentImpl.instances;
            Reference reference = (WeakReference) instances.get(fragmentActivity);
            if (reference == null || (lifecycleFragment = (SupportLifecycleFragmentImpl) reference.get()) == null) {
                SupportLifecycleFragmentImpl supportFragment;
                try {
                    // A fragment under this tag that is of another class makes the cast fail,
                    // which is rethrown as an IllegalStateException.
                    supportFragment = (SupportLifecycleFragmentImpl) fragmentActivity.getSupportFragmentManager()
                            .findFragmentByTag("SupportLifecycleFragmentImpl");
                    lifecycleFragment = supportFragment;
                } catch (ClassCastException e) {
                    throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                            e);
                }
                // isRemoving is reached only when lifecycleFragment is non-null, and then it is
                // the same object as supportFragment, so the call cannot hit null.
                if (lifecycleFragment == null || supportFragment.isRemoving()) {
                    supportFragment = new SupportLifecycleFragmentImpl();
                    lifecycleFragment = supportFragment;
                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                    BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
                    transaction.doAddOp(0, supportFragment, "SupportLifecycleFragmentImpl", 1);
                    transaction.g(true, true);
                }
                // Cached so later calls for the same activity skip the fragment manager lookup.
                instances.put(fragmentActivity, new WeakReference<>(lifecycleFragment));
            }
        } else {
            // Same lookup and creation as above, for activities that use the platform fragment
            // manager.
            WeakHashMap instances = LifecycleFragmentImpl.instances;
            Reference reference = (WeakReference) instances.get(activity);
            if (reference == null || (lifecycleFragment = (LifecycleFragmentImpl) reference.get()) == null) {
                LifecycleFragmentImpl fragment;
                try {
                    fragment = (LifecycleFragmentImpl) activity.getFragmentManager().findFragmentByTag("LifecycleFragmentImpl");
                    lifecycleFragment = fragment;
                } catch (ClassCastException e) {
                    throw new IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl",
                            e);
                }
                if (lifecycleFragment == null || fragment.isRemoving()) {
                    fragment = new LifecycleFragmentImpl();
                    lifecycleFragment = fragment;
                    // commitAllowingStateLoss lets the fragment be added even after the activity
                    // has saved its state.
                    activity.getFragmentManager().beginTransaction().add(fragment, "LifecycleFragmentImpl")
                            .commitAllowingStateLoss();
                }
                instances.put(activity, new WeakReference<>(lifecycleFragment));
            }
        }
        // One TaskOnStopCallback is reused per fragment when it already exists there; otherwise a
        // new one is built around the fragment.
        TaskOnStopCallback onStopCallback = (TaskOnStopCallback) lifecycleFragment.findCallback("TaskOnStopCallback", TaskOnStopCallback.class);
        if (onStopCallback == null) {
            onStopCallback = new TaskOnStopCallback(lifecycleFragment);
        }
        // The list is guarded by its own monitor, so any other code that reads or changes it must
        // hold that same lock.
        synchronized (onStopCallback.listeners) {
            // Held weakly, so the stop callback's list does not keep the entry alive.
            onStopCallback.listeners.add(new WeakReference(listenerEntry));
        }

        // Comes last, after the entry has been queued and registered with the stop callback.
        currentLocation.flushIfComplete();
    }

    @Override
    public void startObserving(final ReadableMap options) {
        // Observing starts once authorized; a refusal goes to JS as "geolocationError".
        requestAuthorization(new GeolocationCallback(this, 0, options), args -> emit("geolocationError", args[0]));
    }

    @Override
    public void stopObserving() {
        // Nothing has been registered until authorization has led to handleOptionsResult, so an
        // early call returns silently.
        if (listener == null) {
            return;
        }

        // The key pairs the stored listener with the simple name "PositionCallback";
        // requireNotEmpty rejects an empty type.
        String simpleName = PositionCallback.class.getSimpleName();
        Checks.requireNotEmpty(simpleName, "Listener type must not be empty");
        // The unregister task's result goes through RESULT_CONTINUATION on a direct executor;
        // nothing is returned to JS.
        client.unregisterListener(new ListenerKey(listener, simpleName), 2418)
                .continueWith(DirectExecutor.INSTANCE, LocationCalls.RESULT_CONTINUATION);
    }

    public final void requestLocationUpdates(final ReadableMap options, final PositionCallback listener, final Callback error) {
        final LocationOptions locationOptions = LocationOptions.fromReadableMap(options);
        final long intervalMillis = locationOptions.interval;
        // A negative interval fails here before any request is built, which also makes the
        // Math.max(0L, intervalMillis) below equal to the interval.
        Checks.requireArgument("intervalMillis must be greater than or equal to 0", intervalMillis >= 0L);

        // highAccuracy picks PRIORITY_HIGH_ACCURACY; false picks PRIORITY_LOW_POWER.
        int priority = locationOptions.highAccuracy ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_LOW_POWER;
        PriorityChecks.checkPriority(priority);

        // The cast truncates maximumAge; -1 stands for "implicit" and is replaced by the interval
        // when the request is built.
        long maxUpdateAgeMillis = (long) locationOptions.maximumAge;
        Checks.requireArgument("maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE",
                maxUpdateAgeMillis == -1L || maxUpdateAgeMillis >= 0L);

        long minUpdateIntervalMillis;
        // A negative fastestInterval becomes -1, meaning implicit. In the request the minimum
        // interval is then the interval itself; otherwise it is capped by it: interval 10000 and
        // fastest 5000 give 5000, fastest 20000 gives 10000, fastest -3 gives 10000.
        if (locationOptions.fastestInterval >= 0) {
            minUpdateIntervalMillis = locationOptions.fastestInterval;
            Checks.requireArgument("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                    minUpdateIntervalMillis == -1L || minUpdateIntervalMillis >= 0L);
        } else {
            minUpdateIntervalMillis = -1L;
        }

        float minUpdateDistanceMeters = locationOptions.distanceFilter;
        // A negative distanceFilter is not rejected but replaced by 0, e.g. -5 becomes 0.0.
        if (minUpdateDistanceMeters >= 0.0f) {
            Checks.requireArgument("minUpdateDistanceMeters must be greater than or equal to 0", minUpdateDistanceMeters >= 0.0f);
        } else {
            minUpdateDistanceMeters = 0.0f;
        }

        LocationRequest locationRequest = new LocationRequest(
            priority,
            intervalMillis,
            minUpdateIntervalMillis == -1L ? intervalMillis : Math.min(minUpdateIntervalMillis, intervalMillis),
            Math.max(0L, intervalMillis),
            Long.MAX_VALUE,
            Long.MAX_VALUE,
            Integer.MAX_VALUE,
            minUpdateDistanceMeters,
            true,
            maxUpdateAgeMillis == -1L ? intervalMillis : maxUpdateAgeMillis,
            0,
            0,
            null,
            false,
            new WorkSource(null),
            null);

        // The settings check covers this single request.
        ArrayList requests = new ArrayList();
        requests.add(locationRequest);

        LocationSettingsRequest settingsRequest = new LocationSettingsRequest(requests, false, false);

        // Updates start only from this settings task's listeners, both on the main thread. Success
        // goes to MergedTaskListeners, failure to LocationUpdateCallback with the error callback,
        // which is null from startObserving.
        ApiCallBuilder callBuilder = new ApiCallBuilder();
        callBuilder.autoResolve = true;
        callBuilder.call = new DispatchCall(13, settingsRequest);
        callBuilder.methodKey = 2426;
        PendingTask settingsTask = settingsClient.runCall(0, callBuilder.build());
        settingsTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                new com.facebook.react.views.modal.MergedTaskListeners(this, locationRequest, listener, 2));
        settingsTask.addOnFailureListener(TaskExecutors.MAIN_THREAD,
                new LocationUpdateCallback(this, locationRequest, listener, error));
    }
}
