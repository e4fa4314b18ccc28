/*
 * Registers the app's own native modules with React Native. It adds no view managers and one
 * instance of each of eight modules, each built with the ReactApplicationContext passed in.
 * ReactPackageProvider places it in the package list.
 */
package com.sina.anime.rn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sina.anime.rn.modules.AESModule;
import com.sina.anime.rn.modules.AnimatedModule;
import com.sina.anime.rn.modules.DeviceControlModule;
import com.sina.anime.rn.modules.DeviceInfoModule;
import com.sina.anime.rn.modules.GenderModule;
import com.sina.anime.rn.modules.LocalIntentModule;
import com.sina.anime.rn.modules.LoginModule;
import com.sina.anime.rn.modules.StatisticalModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnimeReactPackage implements ReactPackage {

    public AnimeReactPackage() {
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom views are exposed to JavaScript; only native modules are.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Arrays.asList returns a fixed-size list, so adding or removing elements later throws
        // UnsupportedOperationException; new modules must be added inside this call. Each call
        // creates fresh module instances.
        List<NativeModule> modules = Arrays.asList(
                new AESModule(context),
                new LoginModule(context),
                new GenderModule(context),
                new AnimatedModule(context),
                new DeviceInfoModule(context),
                new LocalIntentModule(context),
                new StatisticalModule(context),
                new DeviceControlModule(context)
        );
        return modules;
    }
}
