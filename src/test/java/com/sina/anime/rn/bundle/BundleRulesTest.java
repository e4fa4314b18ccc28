/*
 * Checks where the downloaded JS bundle resolves and when it may be used, through BundlePaths,
 * RNVersionStore and BundleFileReader under Robolectric. Each test builds its state one step at a
 * time: it writes files under the android bundle folder taken in setUp and stores a version, and
 * every later assertion sees what the earlier steps left. BundlePaths reads the stored version row
 * and the files on each call.
 */
package com.sina.anime.rn.bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.rn.runtime.RNVersionStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Where the downloaded JS bundle lives and when the app may use it (the manifest's versionCode
 * is 1).
 */
@RunWith(RobolectricTestRunner.class)
public class BundleRulesTest {

    private WeiBoAnimeApplication app;
    private String androidDir;

    @Before
    public void setUp() {
        app = (WeiBoAnimeApplication) RuntimeEnvironment.getApplication();
        androidDir = BundlePaths.getAndroidBundleDir(app);
    }

    /**
     * Parent folders are made first because createNewFile throws IOException when the folder is
     * missing.
     */
    private static void touch(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void theBundleIsUsedOnlyWhenItWasStoredForThisAppVersion() throws IOException {
        touch(androidDir + "index.bundle");
        // The file alone is not enough: with no version stored, no path is given.
        assertNull("nothing stored yet", BundlePaths.getBundleFilePath(app));

        // The second argument is compared with the app's versionCode; 2 against 1 gives null even
        // though the file exists.
        RNVersionStore.saveVersion(12, 2, true);
        assertNull("stored for another app version", BundlePaths.getBundleFilePath(app));

        RNVersionStore.saveVersion(12, 1, true);
        assertEquals(new File(app.getFilesDir(), "rn/android/index.bundle").getPath(),
                BundlePaths.getBundleFilePath(app));

        // Existence is checked on each call, so deleting the file brings back null.
        new File(androidDir + "index.bundle").delete();
        assertNull("file gone", BundlePaths.getBundleFilePath(app));
    }

    @Test
    public void aBundleIsCompleteOnlyWithItsFlagMetaAndEveryDensity() throws IOException {
        touch(androidDir + "index.bundle");
        touch(androidDir + "index.bundle.meta");
        for (String density : new String[]{"hdpi", "mdpi", "xhdpi", "xxhdpi", "xxxhdpi"}) {
            new File(androidDir + "drawable-" + density).mkdirs();
        }
        // Every file and all five density folders exist, but the false third argument leaves the
        // effective flag off.
        RNVersionStore.saveVersion(12, 1, false);
        assertFalse("flag not set", BundlePaths.isBundleComplete(app));

        // Only the flag changes; the stored version stays as saved.
        RNVersionStore.setFileEffective(true);
        assertTrue(BundlePaths.isBundleComplete(app));

        // delete succeeds because the folder is empty; losing any one of the five densities makes
        // the bundle incomplete.
        new File(androidDir + "drawable-xxxhdpi").delete();
        assertFalse("a density missing", BundlePaths.isBundleComplete(app));
    }

    @Test
    public void externalRnDirExistsOnlyWithMountedStorage() {
        // ShadowEnvironment sets the state Environment reports: mounted gives the external path
        // with a trailing slash, removed gives null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory() + "/wbcomic/rn/", BundlePaths.getRnDir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(BundlePaths.getRnDir());
    }

    @Test
    public void versionFileGivesTheVersionAndTheAndroidBundleUrl() throws IOException {
        // Files.write creates no parent folders, so this relies on getRnFilesDir giving a folder
        // that already exists.
        File json = new File(BundlePaths.getRnFilesDir(app), "version.json");
        Files.write(json.toPath(), "{\n  \"version\": \"14\",\n  \"android\": \"http://127.0.0.1/a.zip\"\n}"
                .getBytes(StandardCharsets.UTF_8));
        String text = BundleFileReader.getInstance().readFile(json.getPath());
        // The result keeps the order version first, then the android zip URL.
        assertArrayEquals(new String[]{"14", "http://127.0.0.1/a.zip"},
                BundleFileReader.getInstance().parseVersionInfo(text));

        // A missing file and text that is not JSON both give null instead of throwing.
        assertNull(BundleFileReader.getInstance().readFile(json.getPath() + ".missing"));
        assertNull(BundleFileReader.getInstance().parseVersionInfo("not json"));
    }
}
