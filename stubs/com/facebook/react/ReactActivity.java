// Stand-in for React Native's ReactActivity: hands its start to the ReactActivityDelegate.
package com.facebook.react;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.modules.core.PermissionAwareActivity;

public abstract class ReactActivity extends FragmentActivity implements PermissionAwareActivity {
    private final ReactActivityDelegate delegate = createReactActivityDelegate();

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    public ReactActivityDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }
}
