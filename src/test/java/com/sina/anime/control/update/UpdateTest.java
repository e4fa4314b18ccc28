/*
 * Opens Settings, clicks the update entry and checks what the server replacement answers: a toast
 * when nothing newer is published, or an offer dialog whose confirm button starts DownApkService
 * with the package URL. ApiServer.release publishes a version before the check; one case sets the
 * installed name to 1.9.0 to show that 1.10.0 counts as newer. The download tests call the
 * service's handler directly and then poll, since the body and the failure arrive on OkHttp's
 * thread.
 */
package com.sina.anime.control.update;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.idle;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.utils.ClickThrottleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.ApiServer;

/**
 * The update check of Settings against the server replacement and the download of the package
 * it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        // Zero lets the helper's back-to-back clicks through; the field is static, so tearDown
        // sets it back to 600 for later tests.
        ClickThrottleUtils.minIntervalMillis = 0;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    /**
     * The waits let the screen's start-up requests finish, and then the check's answer arrive,
     * before the caller looks at toasts or dialogs.
     */
    private SettingActivity checkForUpdate() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        idleFor(1000);
        click(settings.findViewById(R.id.relUpdateVersion));
        idleFor(1000);
        return settings;
    }

    @Test
    public void noUpdateWhileTheServerOffersThisVersion() {
        checkForUpdate();
        // With no release published the server offers the installed version, so the toast reports
        // it is already the latest.
        assertEquals("已是最新版本", latestToast());
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        // Publishes 1.1.0 with version code 2; that code appears again in comic_update_2.apk and
        // in getApkFile(2).
        ApiServer.release("1.1.0", 2, "修复了若干问题", false);
        checkForUpdate();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", ((TextView) offer.findViewById(R.id.textContentOne)).getText().toString());
        click(offer.findViewById(R.id.textOk));

        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull("the download service is started", download);
        // The URL is the server base plus apk/comic_update_ and the version code.
        assertEquals(ApiServer.baseUrl() + "apk/comic_update_2.apk", download.getStringExtra("downloadUrl"));

        DownApkService service = Robolectric.buildService(DownApkService.class, download).create().get();
        // onHandleIntent is called directly, since a built service does not run its handler on its
        // own.
        service.onHandleIntent(download);
        File apk = UpdateManager.getApkFile(2);
        // Up to 200 rounds of 50 ms, about ten seconds, until the saved file is a zip holding
        // release.txt; idle lets main-looper steps of the download go ahead.
        for (int i = 0; i < 200 && !hasEntry(apk, "release.txt"); i++) {  // the body arrives on OkHttp's and a writer thread
            idle();
            Thread.sleep(50);
        }
        assertTrue("the package is saved as " + apk, hasEntry(apk, "release.txt"));
    }

    @Test
    public void aVersionWithATwoDigitPartIsOfferedOverOneWithASingleDigit() {
        // Compared as strings, 1.10.0 would sort below 1.9.0; the offer shows each part is
        // compared as a number, 10 over 9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        ApiServer.release("1.10.0", 2, "修复了若干问题", false);
        checkForUpdate();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("the update is offered", offer);
        assertEquals("修复了若干问题", ((TextView) offer.findViewById(R.id.textContentOne)).getText().toString());
    }

    @Test
    public void aPackageTheServerDoesNotHaveLeavesNoDownloadNotification() throws Exception {
        // apk/missing is not served, so the request ends in a 404.
        DownApkService.startDownload(app, ApiServer.baseUrl() + "apk/missing", 3, false);
        Intent download = shadowOf(app).getNextStartedService();
        DownApkService service = Robolectric.buildService(DownApkService.class, download).create().get();
        service.onHandleIntent(download);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is already posted before any answer comes back.
        assertEquals(1, shadowOf(notifications).size());
        // Polls up to 100 rounds of 50 ms for the notification to be cancelled.
        for (int i = 0; i < 100 && shadowOf(notifications).size() > 0; i++) {  // the answer arrives on OkHttp's thread
            idle();
            Thread.sleep(50);
        }
        assertEquals("the progress notification is gone after the server's 404", 0, shadowOf(notifications).size());
    }

    /**
     * True only when the file exists, opens as a zip and has an entry named exactly name; a file
     * still being written or not yet a valid zip gives false, so the caller's loop keeps waiting.
     */
    private static boolean hasEntry(File zip, String name) {
        if (!zip.isFile()) return false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) if (e.getName().equals(name)) return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
