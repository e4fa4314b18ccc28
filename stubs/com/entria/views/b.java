/*
 * Stand-in for the React Native community package com.entria.views.b (named in the app's
 * ReactPackageProvider): its Android part ships only in an npm package, and the React Native JS
 * runtime and renderer cannot run on this JVM. An empty ReactPackage: no native modules, no views.
 */
package com.entria.views;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class b implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
