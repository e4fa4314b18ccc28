package com.sina.anime.ui.activity.user;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static com.sina.anime.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.AppConstants;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.AuthorModeActivity;
import com.sina.anime.utils.AvatarFileManager;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import server.ApiServer;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.cookie.CookieHelper;

/**
 * Account jobs against the server replacement: register with a phone code and log in, refused
 * fields, log out, nickname, profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Each test starts from a fresh server and signs in only if it calls logIn.
     */
    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /**
     * Builds through setup() and then idles until queued work runs, so the screen's first requests
     * have answered.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        AccountTestSupport.idle();
        return c.get();
    }

    /**
     * Same, with a plain explicit intent for the given class.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Works for any TextView, EditText included, by setting its text as if typed.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithPhoneCodeThenLogIn() {
        String tel = "13911112222";
        // LAUNCH_TYPE 1 is the registration mode the two registration checks here open with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredActivity.class).putExtra("LAUNCH_TYPE", 1);
        RegisteredActivity reg = start(RegisteredActivity.class, intent);
        type(reg, R.id.editPhone, tel);
        click(reg.findViewById(R.id.textGetVerityNum));
        assertEquals(string(R.string.send_code_push_ok), latestToast());
        // The server keeps the code it issued per number, so the test reads it back instead of
        // receiving an SMS.
        String code = ApiServer.verificationCode(tel);
        assertNotNull(code);

        type(reg, R.id.editSmsNum, code);
        type(reg, R.id.editPassWord, "abcd1234");
        ((CheckBox) reg.findViewById(R.id.checkBoxLogin)).setChecked(true);
        click(reg.findViewById(R.id.btnReg));
        assertEquals(string(R.string.registered_ok), latestToast());
        // Registration finishes with result code 1 and leaves the new user's id stored.
        assertEquals(1, shadowOf(reg).getResultCode());
        String newUser = AccountHelper.getUserId();
        assertNotNull(newUser);

        // Log in again from scratch, through AccountHelper.startLogin as the screens do.
        AccountHelper.clearUserData();
        CookieHelper.getInstance().clearCookies();
        assertFalse(AccountHelper.isLoggedIn());
        // startLogin needs an activity to launch from; this one is only a host.
        Activity host = start(AuthorModeActivity.class);
        // A one-element array lets the anonymous listener set a flag the test can read afterwards.
        boolean[] told = new boolean[1];
        AccountHelper.startLogin(host, "test", new LoginListenerAdapter() {
            @Override
            public void onLogin() {
                told[0] = true;
            }
        });
        // The login screen is built from the exact intent startLogin issued, so its extras match
        // the real path.
        LoginActivity login = start(LoginActivity.class, shadowOf(host).getNextStartedActivity());
        type(login, R.id.textInputPhone, tel);
        type(login, R.id.textInputPassword, "abcd1234");
        click(login.findViewById(R.id.butLogin));

        assertEquals(string(R.string.login_success), latestToast());
        assertTrue(AccountHelper.isLoggedIn());
        // Logging in again must give the same user id that registration created.
        assertEquals(newUser, AccountHelper.getUserId());
        assertTrue(told[0]);
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyOrWrongFieldIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.textInputPhone, AccountTestSupport.TEL);
        // The login button stays unclickable until both fields hold text.
        assertFalse("login stays off while the password is empty", login.findViewById(R.id.butLogin).isClickable());

        // A seven-digit phone number is refused with the phone error before any request.
        type(login, R.id.textInputPhone, "1234567");
        type(login, R.id.textInputPassword, "abcd1234");
        click(login.findViewById(R.id.butLogin));
        assertEquals(string(R.string.login_error_phone), latestToast());

        type(login, R.id.textInputPhone, AccountTestSupport.TEL);
        // A five-character password is refused with the password error.
        type(login, R.id.textInputPassword, "abc12");
        click(login.findViewById(R.id.butLogin));
        assertEquals(string(R.string.login_error_password), latestToast());
        assertFalse(AccountHelper.isLoggedIn());

        RegisteredActivity reg = start(RegisteredActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisteredActivity.class).putExtra("LAUNCH_TYPE", 1));
        type(reg, R.id.editPhone, "13911113333");
        type(reg, R.id.editPassWord, "abcd1234");
        // The number never requested a code, so "12345" cannot match and the SMS-code error comes
        // back.
        type(reg, R.id.editSmsNum, "12345");
        ((CheckBox) reg.findViewById(R.id.checkBoxLogin)).setChecked(true);
        click(reg.findViewById(R.id.btnReg));
        assertEquals(string(R.string.verity_sms), latestToast());
        assertFalse(AccountHelper.isLoggedIn());

        // A seed user's password passes the screen's rule, and the login binds the user's push alias.
        type(login, R.id.textInputPassword, AccountTestSupport.PASSWORD);
        click(login.findViewById(R.id.butLogin));
        assertEquals(string(R.string.login_success), latestToast());
        // Unbinding returns true, which shows an alias was bound under the stored push token.
        assertTrue(PushManager.getInstance().unBindAlias(login, PrefsUtils.getInstance().getString("push_token"), true));
    }

    @Test
    public void aPasswordShapedLikeAPhoneNumberLogsIn() {
        String tel = "13911114444";
        String password = "13911115555";
        // Registration goes straight through the API, which takes the MD5 of the password, so only
        // the login runs on the screen.
        call(UserBean.class, s -> new UserApi(d -> {
        }).sendVerifyCode(s, tel, AppConstants.registAccountKey));
        call(UserBean.class, s -> new UserApi(d -> {
        }).registerByTel(s, tel, MD5Utils.md5Encrypt(password), ApiServer.verificationCode(tel)));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.textInputPhone, tel);
        // The password is eleven digits like a phone number; the login screen must still accept it
        // as a password.
        type(login, R.id.textInputPassword, password);
        click(login.findViewById(R.id.butLogin));
        assertEquals(string(R.string.login_success), latestToast());
    }

    @Test
    public void logOutEndsTheSession() {
        logIn();
        assertTrue(CookieHelper.getInstance().hasCookies());
        // The settings screen's sign-out: end the session on the server, then drop everything kept here.
        call(UserBean.class, s -> new UserApi(d -> {
        }).clearLogin(s));
        AccountHelper.logout(RuntimeEnvironment.getApplication(), true);

        assertFalse(AccountHelper.isLoggedIn());
        assertFalse(CookieHelper.getInstance().hasCookies());
        // Once the session ends, the user-info call must come back as an error.
        assertNotNull(call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).error);
    }

    @Test
    public void changeNickname() {
        UserBean me = logIn();
        // The current nickname travels in the "nickname" extra and fills the field.
        EditUserNicknameActivity edit = start(EditUserNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserNicknameActivity.class).putExtra("nickname", me.userNickname));
        TextView done = edit.findViewById(R.id.toolbarMenu);
        // Done stays unclickable until the text differs from the starting nickname.
        assertFalse(done.isClickable());
        type(edit, R.id.editPhoneNum, "阿狸二号");
        assertTrue(done.isClickable());
        click(done);

        assertTrue(edit.isFinishing());
        assertEquals("阿狸二号", AccountHelper.getUserNickname());
        // The new name must show up both locally and on the server.
        assertEquals("阿狸二号", call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).bean.userNickname);
    }

    @Test
    public void takenNicknameKeepsThePageWithAFreeOne() {
        UserBean me = logIn();
        EditUserNicknameActivity edit = start(EditUserNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserNicknameActivity.class).putExtra("nickname", me.userNickname));
        type(edit, R.id.editPhoneNum, "墨笔老师");  // user 1001's
        click(edit.findViewById(R.id.toolbarMenu));

        assertFalse(edit.isFinishing());
        // For a taken name the server suggests a free one, here the name with "1" added, which
        // replaces the field's text while the page stays open.
        assertEquals("墨笔老师1", ((TextView) edit.findViewById(R.id.editPhoneNum)).getText().toString());
        // The stored nickname keeps the seeded "阿狸".
        assertEquals("阿狸", AccountHelper.getUserNickname());
    }

    @Test
    public void profileShowsTheUserAndOpensItsEditors() {
        logIn();
        MyUserInfoActivity info = start(MyUserInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).contains("阿狸"));

        click(info.findViewById(R.id.avatarLayout));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView choices = sheet.findViewById(R.id.bottomList);
        // The sheet offers two choices, camera first.
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals(string(R.string.dialog_camera), choices.getAdapter().getItem(0));
        sheet.findViewById(R.id.bottomListCancel).performClick();
        assertFalse(sheet.isShowing());

        click(info.findViewById(R.id.nickNameLayout));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(EditUserNicknameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("阿狸", next.getStringExtra("nickname"));
        // The nickname editor receives the current name, and opening it raises no toast.
        assertNull(latestToast());
    }

    /** Answers the avatar sheet's choice (0 camera, 1 gallery) with the app it starts giving this result. */
    private static void pickAvatar(MyUserInfoActivity info, int choice, Intent result) {
        // Opens the avatar sheet, taps the chosen item, then answers the activity started for
        // result with RESULT_OK and the given data.
        click(info.findViewById(R.id.avatarLayout));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottomList)).performItemClick(null, choice, choice);
        // The intent passed back is the one the screen started, so its request code matches.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /**
     * Registers a made-up activity under the filter with CATEGORY_DEFAULT added, which implicit
     * startActivity calls need to resolve to it.
     */
    private static void installApp(String name, IntentFilter filter) {
        ComponentName app = new ComponentName(name, name + ".Main");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The side of the square avatar ImagePickerHelper left for upload. */
    private static int croppedSide() {
        // inJustDecodeBounds reads only the width and height without decoding pixels; the crop
        // must be square.
        File file = new AvatarFileManager().getCropFile();
        assertTrue(file.exists());
        BitmapFactory.Options cropped = new BitmapFactory.Options();
        cropped.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), cropped);
        assertEquals(cropped.outWidth, cropped.outHeight);
        return cropped.outWidth;
    }

    /**
     * Reads the avatar URL straight from the server for the signed-in user.
     */
    private static String serverAvatar() {
        return call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).bean.userAvatar;
    }

    /**
     * Native graphics mode makes the JPEG and bitmap decoding and cropping real, so the sizes
     * checked below are real pixel sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real decoding, as the app runs
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndShown() throws Exception {
        logIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);  // as on a phone
        // Camera and storage permissions are granted so the picker starts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        installApp("org.gallery", IntentFilter.create(Intent.ACTION_PICK, "image/*"));
        installApp("org.camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 1200x900 all-black JPEG made with the JVM's ImageIO serves as the picked photo.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver hands these bytes to whoever opens the picked URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));
        MyUserInfoActivity info = start(MyUserInfoActivity.class);
        ImageView avatar = info.findViewById(R.id.userAvatar);
        // The old drawable and URL are kept so the checks below can tell the new avatar from them.
        Drawable old = avatar.getDrawable();
        String oldUrl = AccountHelper.getUserBean().userAvatar;

        pickAvatar(info, 1, new Intent().setData(picked));
        // The 1200x900 photo comes out as a 400-pixel square, not 900, its shorter side.
        assertEquals(400, croppedSide());
        String url = serverAvatar();
        assertNotEquals(oldUrl, url);
        assertEquals(url, AccountHelper.getUserBean().userAvatar);
        // The new image loads off the main thread, so this polls at most 100 times, 20 ms apart,
        // until the drawable is set and differs from the old one.
        for (int i = 0; i < 100 && (avatar.getDrawable() == null || avatar.getDrawable() == old); i++) {
            Thread.sleep(20);
            AccountTestSupport.idle();
        }
        assertNotNull("the new avatar on screen", avatar.getDrawable());
        assertNotSame(old, avatar.getDrawable());

        // A camera app that leaves no photo where it was asked to, only its small preview.
        pickAvatar(info, 0, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        // With only the 160x120 preview, the crop takes its shorter side, 120, and a new URL goes
        // to the server again.
        assertEquals(120, croppedSide());
        assertNotEquals(url, serverAvatar());
    }
}
