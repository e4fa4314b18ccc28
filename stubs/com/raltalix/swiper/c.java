/*
 * Stand-in for the React Native package com.raltalix.swiper.c (named in the app's
 * ReactPackageProvider; the swiper's Android views are in src/main/java, its ReactPackage is not):
 * the React Native JS runtime and renderer cannot run on this JVM. An empty ReactPackage: no native
 * modules, no views.
 */
package com.raltalix.swiper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class c implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
