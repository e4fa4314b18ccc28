/*
 * Assembles the ReactPackage list given to React Native: the core MainReactPackage first, then
 * third-party packages and the app's AnimeReactPackage. Each call builds a new list with new
 * package instances.
 */
package com.sina.anime.rn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * ReactPackage 提供者类，用于提供一个单例的ReactPackage集合
 */

public class ReactPackageProvider {

    private static final ReactPackageProvider instance = new ReactPackageProvider();

    public static ReactPackageProvider getInstance() {
        return instance;
    }

    private ReactPackageProvider() {}

    /**
     * 生成ReactPackage
     * @return
     */
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        // MainReactPackage supplies the core React Native modules and views; the packages after it
        // add to that set.
        packages.add(new MainReactPackage());
        packages.add(new com.psykar.cookiemanager.CookieManagerPackage());
        packages.add(new com.coordinator.parallax.coor.d());
        packages.add(new dk.madslee.imageSequence.RCTImageSequencePackage());
        packages.add(new com.coordinator.parallax.nest.a_2());
        packages.add(new com.scwang.smartrefresh.layout.rct.d());
        packages.add(new me.listenzz.modal.TranslucentModalReactPackage());
        packages.add(new com.raltalix.swiper.c());
        packages.add(new com.dylanvann.fastimage.FastImageViewPackage());
        // Contributes the app's own native modules.
        packages.add(new AnimeReactPackage());
        packages.add(new com.entria.views.b());

        return packages;
    }

}
