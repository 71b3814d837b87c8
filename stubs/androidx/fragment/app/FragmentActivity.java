// Stand-in for AndroidX's FragmentActivity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only stop reaches the fragments here, whereas AndroidX's activity dispatches every
        // lifecycle event to them.
        fragments.dispatchStop();
    }
}
