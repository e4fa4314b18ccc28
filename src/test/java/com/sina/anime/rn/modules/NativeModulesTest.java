package com.sina.anime.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.db.UserBean;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.UuidManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sources.retrofit2.api.TongjiReporter;

/**
 * The app's native modules as the JS side reaches them: a React page is open (AutoReactActivity on
 * the stand-in's ReactInstanceManager) and each module is taken from its React context by class.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {

    private AutoReactActivity page;
    private ReactContext reactContext;
    private final List<Object[]> answers = new ArrayList<>();
    private final Callback answer = args -> answers.add(args);

    @Before
    public void openReactPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoReactActivity.class)
                .putExtra("COMPONENT_NAME", "RankPage")
                .putExtra("PAGE_NAME", "排行")
                .putExtra("data", "{\"tab\":2}");
        page = Robolectric.buildActivity(AutoReactActivity.class, intent).setup().get();
        reactContext = ((WeiBoAnimeApplication) page.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    private <T extends NativeModule> T module(Class<T> type) {
        T module = reactContext.getNativeModule(type);
        assertNotNull(type.getSimpleName() + " is not registered", module);
        return module;
    }

    private Object lastAnswer() {
        assertFalse("no answer", answers.isEmpty());
        return answers.get(answers.size() - 1)[0];
    }

    private static void logIn(String userId) {
        UserBean user = new UserBean();
        user.userId = userId;
        user.save();
    }

    private static class RecordingPromise implements Promise {
        Object value;
        Throwable error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(Throwable throwable) {
            error = throwable;
        }
    }

    @Test
    public void aesToolModuleAnswersTheMd5OfTheText() {
        AESModule aes = module(AESModule.class);
        assertEquals("AESToolModule", aes.getName());
        aes.MD5("abc", answer);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", lastAnswer());
    }

    @Test
    public void loginModuleResolvesTheLoginState() {
        RecordingPromise before = new RecordingPromise();
        module(LoginModule.class).isLogin(before);
        assertEquals(false, before.value);

        logIn("1001");
        RecordingPromise after = new RecordingPromise();
        module(LoginModule.class).isLogin(after);
        assertEquals(true, after.value);
    }

    @Test
    public void genderModuleChangesTheReadingGenderAndReadsItBack() {
        GenderModule gender = module(GenderModule.class);
        gender.setGender(AppConstants.genderFemale);
        assertFalse(SexSkinUtils.isBoys());
        gender.getGender(answer);
        assertEquals(AppConstants.genderFemale, lastAnswer());
    }

    @Test
    public void animatedModuleShowsTheGenderChangeAnimationOnThePage() {
        module(AnimatedModule.class).showChangeSexDialog(AppConstants.genderMale);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deviceInfoModuleAnswersFromTheDeviceAndTheAccount() {
        logIn("2002");
        DeviceInfoModule info = module(DeviceInfoModule.class);
        info.getDeviceId(answer);
        assertEquals(UuidManager.getUuid(), lastAnswer());
        info.getUserId(answer);
        assertEquals("2002", lastAnswer());
        info.getApiVersion(answer);
        assertEquals(Build.VERSION.SDK_INT, lastAnswer());
        info.getAppVersion(answer);
        assertEquals("1.0.0", lastAnswer());
        info.getHotVersion(answer);
        assertEquals("planB", lastAnswer());
    }

    @Test
    public void localIntentModuleOpensTheComicDetailPage() {
        WritableMap map = Arguments.makeNativeMap(Collections.singletonMap("comic_id", (Object) "77"));
        List<Object> failures = new ArrayList<>();
        module(LocalIntentModule.class).navigateToNativeActivity("reactNativeLinkTypeComicDetail", map,
                answer, args -> failures.add(args[0]));

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("COMIC_ID"));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void statisticalModuleUploadsItsPointThroughPointLog() throws Exception {
        List<String> sent = new ArrayList<>();
        WeiBoAnimeApplication.instance.tongjiReporter = new TongjiReporter() {
            @Override
            public void sendEncryptedTu(String log) {
                sent.add(log);
            }
        };
        Map<String, Object> values = new HashMap<>();
        values.put("comic_id", "77");
        module(StatisticalModule.class).pointUpload(Arguments.makeNativeMap(values),
                Arguments.makeNativeArray(Arrays.asList("02", "003", "001")));

        assertEquals(1, sent.size());
        String[] fields = sent.get(0).split("\u0001", -1);
        JSONObject eventId = new JSONObject(fields[5]);
        assertEquals("02", eventId.getString("l1_id"));
        assertEquals("003", eventId.getString("l2_id"));
        assertEquals("001", eventId.getString("l3_id"));
        assertEquals("77", new JSONObject(fields[6]).getString("comic_id"));
    }

    @Test
    public void deviceControlModuleClosesThePageOnBack() {
        module(DeviceControlModule.class).displayBackUp();
        assertTrue(page.isFinishing());
    }

    // ---- rules of the modules ----

    @Test
    public void aModuleWithoutTheNativeLibraryGivesNoAnswer() {
        module(AESModule.class).encrypt("secret", answer);
        module(DeviceInfoModule.class).getTarget(answer);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void signWhileLoggedOutAsksForLoginAndOpensSignAfterIt() {
        module(LocalIntentModule.class).navigateToSign();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(shadowOf(page).peekNextStartedActivity() == null);

        WeiBoAnimeApplication.instance.shareHelper.onLogin();
        assertEquals(SignActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginLinkHandsTheLoginResultToJs() {
        module(LocalIntentModule.class).navigateToNativeActivity("reactNativeLinkTypeLogin", null, answer, null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        WeiBoAnimeApplication.instance.shareHelper.onLoginResult(true);
        assertEquals(true, lastAnswer());
    }

    @Test
    public void dataToJsHandsTheHostingPagesData() {
        module(LocalIntentModule.class).dataToJS(answer, null);
        assertEquals("{\"tab\":2}", lastAnswer());
    }
}
