/*
 * Registers the boot-splash native module with React Native, creating one BootSplashModule bound
 * to the given React context.
 */
package app.dialogs;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public final class BootSplashPackage implements ReactPackage {
    @Override
    public List<Object> createNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList(new BootSplashModule(reactContext));
    }
}
