/*
 * Tests the app from launch to home through AppDriver, against the server started once for the
 * class. The tests cover the agreement dialogs and the saved consent, SMS and password login with
 * their input checks, and session loss on a 401 or a renewed token. They also cover the real-name
 * dialog for an unauthenticated courier and the home tabs. Each test drives taps, typing and
 * virtual time through the driver. It then checks the current screen, the toasts, the shared
 * preferences, the cached user and the server's own records.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenlatro.ymcourier.activity.H5Activity;
import com.fenlatro.ymcourier.activity.LauncherActivity;
import com.fenlatro.ymcourier.activity.LoginActivity;
import com.fenlatro.ymcourier.activity.MainActivity;
import com.fenlatro.ymcourier.activity.SettingActivity;
import com.fenlatro.ymcourier.activity.mine.RealNameActivity;
import com.fenlatro.ymcourier.activity.mine.UserInfoActivity;
import com.fenlatro.ymcourier.activity.mine.account.AccountMainActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.google.gson.JsonObject;
import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** Launch, the agreement, SMS and password login, session end, the real-name gate, home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver while the
     * server is shared by the whole class.
     */
    private final AppDriver d = new AppDriver();

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @Test
    public void firstLaunchWalksTheAgreementDialogsAndTheLinkOpensTheAgreement() {
        d.launch();
        assertEquals("不同意", d.text("tv_cancel"));
        // Declining leads to a second dialog, and declining again leads to a third dialog; 再次查看
        // there brings up the dialog with the agreement link tapped next.
        d.tap("不同意");
        d.tap("仍不同意");
        assertEquals("您需要同意服务协议与隐私政策\n才能继续使用本APP", d.text("tv_title"));
        d.tap("再次查看");
        d.tap("《服务协议与隐私政策》");
        assertTrue(d.current() instanceof H5Activity);
        assertEquals("服务协议与隐私政策", d.text("title"));
        assertEquals("http://www.letu-app.example/agreement-yszc.html", shadowOf((WebView) d.view("web_view")).getLastLoadedUrl());
        // Back from the agreement page returns to the dialog, whose 同意 saves the consent flag and
        // opens login.
        d.back();
        d.tap("同意");
        assertTrue(d.current() instanceof LoginActivity);
        assertTrue(SPUtils.getBoolean("sp_is_agree_protoct", false));
    }

    @Test
    public void exitOnTheLastDialogSavesNothingAndALaterLaunchSkipsTheDialogsAfterThePause() {
        d.launch();
        d.tap("不同意");
        // 同意 on the second dialog also counts as consent.
        d.tap("同意");
        assertTrue(d.current() instanceof LoginActivity);
        // Back on login leaves the app; the next launch finds the saved flag and shows no dialog.
        d.back();
        d.launch();
        assertTrue(d.dialogs().isEmpty());
        // The launcher is still showing at 1400 ms of virtual time and has moved on to login by
        // 1500 ms.
        d.advance(1400);
        assertTrue(d.current() instanceof LauncherActivity);
        d.advance(100);
        assertTrue(d.current() instanceof LoginActivity);

        // Clearing the flag brings the dialogs back; 退出APP on the third dialog closes every screen
        // and leaves the flag unset.
        SPUtils.putBoolean("sp_is_agree_protoct", false);
        d.back();
        d.launch();
        d.tap("不同意");
        d.tap("仍不同意");
        d.tap("退出APP");
        assertNull(d.current());
        assertFalse(SPUtils.getBoolean("sp_is_agree_protoct", false));
    }

    @Test
    public void smsLoginSendsACodeRunsTheCountdownAndOpensHome() {
        d.launch();
        d.tap("同意");
        d.type("et_phone", "13800000001");
        d.tap("tv_get_code");
        assertEquals("验证码已发送到你的手机，请注意查收", d.toast());
        // Requesting a code disables the button and starts a countdown in its label.
        assertFalse(d.view("tv_get_code").isEnabled());
        assertTrue(d.text("tv_get_code").endsWith("s后重新获取"));
        // d.sms reads the code the server sent to that number.
        d.type("et_sms", d.sms("13800000001"));
        d.tap("tv_login");
        // Login asks for permissions first, and the flow goes on only after they are granted.
        d.grant();
        assertTrue(d.current() instanceof MainActivity);
        assertTrue(ShadowToast.showedToast("登录成功"));
        JsonObject courier = d.server.courierByPhone("13800000001");
        // The cached token must equal the one the server issued, the cached status must show
        // authentication 1, and the phone must be kept for the next login.
        assertEquals(courier.get("token").getAsString(), AppCacheUtils.getUser().getToken());
        assertEquals(1, AppCacheUtils.getUserStatus().getAuth());
        assertEquals("13800000001", SPUtils.getString("login_phone", ""));
    }

    @Test
    public void smsLoginRefusesBadPhonesAndCodes() {
        d.launch();
        d.tap("同意");
        // With no phone and then a ten-digit one, the code request stops at the local checks.
        d.tap("tv_get_code");
        assertEquals("请输入手机号", d.toast());
        d.type("et_phone", "1380000000");
        d.tap("tv_get_code");
        assertEquals("请输入正确的手机号", d.toast());
        d.tap("tv_login");
        // A denied permission request ends the attempt with a toast; granting lets the phone
        // format check run.
        d.deny();
        assertTrue(d.toast().startsWith("申请"));
        d.tap("tv_login");
        d.grant();
        assertEquals("手机号格式不正确", d.toast());
        d.type("et_phone", "13800000009");
        // An unregistered number is refused by the server, and the button stays enabled because no
        // countdown starts.
        d.tap("tv_get_code");
        assertEquals("该手机号未注册", d.toast());
        assertTrue(d.view("tv_get_code").isEnabled());

        d.type("et_phone", "13800000001");
        d.tap("tv_get_code");
        d.tap("tv_login");
        assertEquals("请输入验证码", d.toast());
        d.type("et_sms", "12345");
        d.tap("tv_login");
        assertEquals("请输入6位验证码", d.toast());
        // Picks a six-digit code that differs from the one sent, whatever that code is.
        d.type("et_sms", "000000".equals(d.sms("13800000001")) ? "111111" : "000000");
        d.tap("tv_login");
        assertEquals("验证码错误", d.toast());
        assertTrue(d.current() instanceof LoginActivity);
        assertNull(AppCacheUtils.getUser());
        // Ninety seconds of virtual time outlast the countdown, so the button and its label are
        // restored.
        d.advance(90_000);
        assertTrue(d.view("tv_get_code").isEnabled());
        assertEquals("获取验证码", d.text("tv_get_code"));
    }

    @Test
    public void passwordLoginClearsTheHiddenFieldAndShowsTheServersRefusal() {
        d.launch();
        d.tap("同意");
        // Switching between code and password login empties the field that is being hidden, in
        // both directions.
        d.type("et_sms", "123456");
        d.tap("密码登录");
        d.type("et_pwd", "abc");
        d.tap("验证码登录");
        assertEquals("", d.text("et_sms"));
        d.tap("密码登录");
        assertEquals("", d.text("et_pwd"));
        d.tap("tv_login");
        d.grant();
        assertEquals("请输入手机号码", d.toast());
        d.type("et_phone", "13800000001");
        d.tap("tv_login");
        assertEquals("请输入密码", d.toast());
        d.type("et_pwd", "abc124");
        d.tap("tv_login");
        // The wrong password is refused with the server's message; abc123 is this courier's
        // password on the server.
        assertEquals("密码错误", d.toast());
        d.type("et_pwd", "abc123");
        d.tap("tv_login");
        assertTrue(d.current() instanceof MainActivity);
    }

    @Test
    public void aLaunchWhileLoggedInAsksForTheStatusAndOpensHomeOrStaysWithTheServerDown() throws Exception {
        d.login("13800000001");
        // The port is kept so the server comes back at the same base URL the app uses. The finally
        // block restarts it even when an assertion fails, so it is up for the later tests.
        int port = URI.create(d.server.baseUrl()).getPort();
        d.server.stop();
        try {
            d.launch();
            assertEquals("获取快递员信息失败，请检查网络或稍后重试", d.toast());
            assertTrue(d.current() instanceof LauncherActivity);
        } finally {
            d.server.start(port);
        }
        // Changing the server's record directly shows that the launch fetches the status afresh
        // and caches it.
        d.server.courierByPhone("13800000001").addProperty("isBindingAccount", true);
        d.launch();
        assertTrue(d.current() instanceof MainActivity);
        assertTrue(AppCacheUtils.getUserStatus().getIsBindingAccount());
    }

    @Test
    public void aStatus401OnAnyScreenEndsTheSessionWithTheServersMessage() {
        d.login("13800000001");
        d.tap("我的");
        // the same courier logs in on another phone
        d.server.issueToken(d.server.courierByPhone("13800000001"), false);
        // The next request carries the replaced token; the 401 clears the cached user and opens
        // login with the phone already filled in.
        d.tap("个人信息");
        assertTrue(d.current() instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", d.toast());
        assertNull(AppCacheUtils.getUser());
        assertEquals("13800000001", d.text("et_phone"));
        // Login is then the only screen, so back leaves the app.
        d.back();
        assertNull(d.current());
    }

    @Test
    public void anAuthorizationHeaderReplacesTheCachedToken() {
        d.login("13800000001");
        String old = AppCacheUtils.getUser().getToken();
        long life = d.server.tokenLifeMillis;
        // With a zero token life, the next request ends with a new token that the app takes from
        // the Authorization header. The old life is restored in finally so that later tests are
        // unaffected.
        d.server.tokenLifeMillis = 0;
        try {
            d.tap("我的");
            d.tap("个人信息");
        } finally {
            d.server.tokenLifeMillis = life;
        }
        String token = d.server.courierByPhone("13800000001").get("token").getAsString();
        assertNotEquals(old, token);
        assertEquals(token, AppCacheUtils.getUser().getToken());
        // The new token is written to the saved user as well as to the cache, and the next request
        // succeeds with it.
        assertTrue(SPUtils.getString(CommonConstant.SP_CACHE_USER, "").contains(token));
        d.back();
        d.tap("个人信息");
        assertTrue(d.current() instanceof UserInfoActivity);
    }

    @Test
    public void theRealNameGateLogsOutOnCancelAndOpensRealNameOnConfirm() {
        // This courier is not authenticated, so login ends in a dialog naming the courier.
        d.login("13800000002");
        assertTrue(d.text("tv_detail").contains("王芳"));
        d.back();
        // The dialog is still there after back; cancelling it sends one logout request and returns
        // to a login screen with an empty phone field.
        d.tap("取消");
        assertEquals(1, d.requests("api/login/out"));
        assertNull(AppCacheUtils.getUser());
        assertTrue(d.current() instanceof LoginActivity);
        assertEquals("", d.text("et_phone"));

        d.type("et_phone", "13800000002");
        d.tap("密码登录");
        d.type("et_pwd", "abc123");
        d.tap("tv_login");
        // Confirming opens authentication, and back from there lands on a login screen with no
        // dialog.
        d.tap("去认证");
        assertTrue(d.current() instanceof RealNameActivity);
        d.back();
        assertTrue(d.current() instanceof LoginActivity);
        assertTrue(d.dialogs().isEmpty());
        // the login screen that showed the gate first was closed by the logout
        d.back();
        assertNull(d.current());
    }

    @Test
    public void homeShowsItsTabsAndEachEntryOpensItsScreen() {
        d.login("13800000001");
        // Home opens on the order tab; each other tab and each entry under 我的 is checked by what
        // it shows or opens.
        assertEquals("订单列表", d.text("title"));
        d.tap("作息");
        assertEquals("考勤打卡", d.text("tv_dk"));
        d.tap("我的");
        d.tap("账户");
        assertTrue(d.current() instanceof AccountMainActivity);
        d.back();
        d.tap("个人信息");
        assertTrue(d.current() instanceof UserInfoActivity);
        d.back();
        d.tap("设置");
        assertTrue(d.current() instanceof SettingActivity);
        d.back();
        d.tap("订单");
        assertEquals("派件制单", d.text("rb1"));
    }
}
