/*
 * Runs the React Native bundle update of DownloadRnService against the local server that
 * AccountTestSupport starts and stops around each test. runUpdate calls onHandleIntent on the test
 * thread, so when it returns the fetch, unzip and version save are done. A second run after the
 * bundle is overwritten shows that the same version is not downloaded again.
 */
package com.sina.anime.rn.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sina.anime.AccountTestSupport;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.rn.bundle.BundlePaths;
import com.sina.anime.rn.runtime.RNVersionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The React Native bundle update against the server replacement: version.json names the bundle
 * zip; it is fetched, unpacked and its version kept; the same version is not fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRnServiceTest {
    private final WeiBoAnimeApplication app = (WeiBoAnimeApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server must be up before the service asks for version.json; tearDown stops it so no
        // test leaks it.
        AccountTestSupport.setUpServer();
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    private void runUpdate() {
        Intent intent = new Intent(app, DownloadRnService.class).setAction("com.sina.anime.rn.update.DownloadRnService").putExtra("TYPE", 2);
        // Calling onHandleIntent directly skips the IntentService worker thread, so the assertions
        // below can run right after it.
        Robolectric.buildService(DownloadRnService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void bundleIsFetchedUnpackedAndNotFetchedAgainForTheSameVersion() throws Exception {
        runUpdate();

        assertTrue(BundlePaths.isBundleComplete(app));
        // The version 1 stored here is the one the server's version.json names.
        assertEquals(1, RNVersionStore.getVersionCode());
        File bundle = new File(BundlePaths.getBundleFilePath(app));
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8).contains("wbcomicRN"));

        // The bundle is overwritten with a marker; a second download and unzip would replace it,
        // so finding "kept" afterwards proves nothing was fetched.
        Files.write(bundle.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        runUpdate();
        assertEquals("kept", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
    }
}
