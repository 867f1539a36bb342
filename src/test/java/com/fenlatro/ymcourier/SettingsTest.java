/*
 * Checks the settings screen and the screens behind it: login and pay passwords, the service call,
 * logging out and the about page. Each test logs in through AppDriver, walks the UI by view ids
 * and labels, and compares the result with the courier record the server holds. The server starts
 * once per class; d is an instance field, and JUnit makes a new instance for each test, so no
 * driver is shared between tests. openSettings has to come first in a test and returns the
 * server's courier record, so later password, pay password and token changes made through the app
 * can be read from it.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlatro.ymcourier.activity.H5Activity;
import com.fenlatro.ymcourier.activity.LoginActivity;
import com.fenlatro.ymcourier.activity.PayPasswordActivity;
import com.fenlatro.ymcourier.activity.SettingActivity;
import com.fenlatro.ymcourier.activity.mine.AboutUsActivity;
import com.fenlatro.ymcourier.activity.mine.PaySettingActivity;
import com.fenlatro.ymcourier.activity.mine.SettingLoginPwdActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The settings screen and its password, pay and about screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppDriver d = new AppDriver();

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    private JsonObject openSettings(String phone) {
        d.login(phone);
        d.tap("我的");
        d.tap("设置");
        // The record is taken after navigating, and it is the server's own object, so it shows
        // later changes.
        return d.server.courierByPhone(phone);
    }

    @Test
    public void settingsShowTheStatusCallTheServiceAndLogOut() {
        JsonObject courier = openSettings("13800000001");
        assertEquals("李明", d.text("tv_sub2"));
        assertEquals("绑定", d.text("tv_sub3"));
        assertEquals("修改", d.text("tv_sub4"));

        d.tap("ll_service_phone");
        d.tap("呼叫");
        // The call goes out as a DIAL intent, seen in the screen dump's list of intents started
        // outside the app.
        assertTrue(d.screen().contains("started outside the app: Intent { act=android.intent.action.DIAL dat=tel:xxx-xxxxxxxx"));

        d.tap("tv_login_out");
        // 取消 leaves the user on settings; only 退出 logs out.
        d.tap("取消");
        assertTrue(d.current() instanceof SettingActivity);
        d.tap("tv_login_out");
        d.tap("退出");
        assertTrue(d.current() instanceof LoginActivity);
        // Logging out clears the cached user and empties the courier's token on the server. The
        // login screen is then the last activity, so back leaves none.
        assertNull(AppCacheUtils.getUser());
        assertEquals("", courier.get("token").getAsString());
        d.back();
        assertNull(d.current());
    }

    @Test
    public void loginPasswordIsSetThenChangedAfterTheOldOneIsVerified() {
        // The flag is cleared before logging in so that the screen shows 设置 rather than 修改 and
        // opens the set-password flow.
        d.server.courierByPhone("13800000001").addProperty("isSettingPassword", false);
        JsonObject courier = openSettings("13800000001");
        assertEquals("设置", d.text("tv_sub4"));
        d.tap("ll_login_pwd");
        assertEquals("设置登录密码", d.text("title"));
        newLoginPassword("abc456");
        assertTrue(d.current() instanceof SettingActivity);
        assertEquals("修改", d.text("tv_sub4"));

        d.tap("ll_login_pwd");
        // Changing the password first checks the old one: empty and wrong entries each stop with a
        // toast, and only the right one opens the change screen.
        d.tap("tv_confim");
        assertEquals("请输入旧登录密码", d.toast());
        d.type("et_pwd", "abc124");
        d.tap("tv_confim");
        assertEquals("原密码错误", d.toast());
        d.type("et_pwd", "abc456");
        d.tap("tv_confim");
        assertEquals("修改登录密码", d.text("title"));
        newLoginPassword("abc789");
        assertEquals("修改密码成功", d.toast());
        // The server now holds the new password, and finishing the change also closed the
        // old-password screen.
        assertEquals("abc789", courier.get("password").getAsString());
        // the old-password screen is closed too
        assertTrue(d.current() instanceof SettingActivity);
    }

    /** On the login password screen: the password twice and the SMS code, then confirm. */
    private void newLoginPassword(String password) {
        d.type("et_pwd", password);
        d.type("et_confim_pwd", password);
        d.tap("tv_get_code");
        // The SMS code is read back from the driver after tv_get_code asked the server to send
        // one.
        d.type("et_sms", d.sms("13800000001"));
        d.tap("tv_confim");
    }

    /** Reached through 忘记密码: each rule stops with its toast before anything is sent. */
    @Test
    public void loginPasswordRules() {
        openSettings("13800000001");
        d.tap("ll_login_pwd");
        d.tap("tv_forget_pwd");
        assertTrue(d.current() instanceof SettingLoginPwdActivity);
        assertEquals("重置登录密码", d.text("title"));
        d.tap("tv_get_code");
        // The checks run in order and each stops at its own toast: new password, confirmation,
        // match, then format. abcdef has no digit, so it fails the 6-20 letters-and-digits rule.
        assertEquals("请输入新密码", d.toast());
        d.type("et_pwd", "abcdef");
        d.tap("tv_get_code");
        assertEquals("请输入确认新密码", d.toast());
        d.type("et_confim_pwd", "abcdeg");
        d.tap("tv_get_code");
        assertEquals("两次密码输入不一致", d.toast());
        d.type("et_confim_pwd", "abcdef");
        d.tap("tv_get_code");
        assertEquals("请输入6-20位数字与字母组合", d.toast());
        d.tap("tv_confim");
        // Confirming checks that a code was entered before it checks the password format.
        assertEquals("请输入验证码", d.toast());
        d.type("et_sms", "123456");
        d.tap("tv_confim");
        assertEquals("请输入6-20位数字与字母组合", d.toast());
        // No check above reached the SMS endpoint.
        assertEquals(0, d.requests("api/handle/info/sms/send"));

        d.type("et_pwd", "abc456");
        d.type("et_confim_pwd", "abc456");
        // A well-formed password with a code that was never sent is refused as a wrong code, and
        // the screen stays open.
        d.tap("tv_confim");
        assertEquals("验证码错误", d.toast());
        assertTrue(d.current() instanceof SettingLoginPwdActivity);
    }

    @Test
    public void payPasswordIsSetThenChangedAfterTheOldOne() {
        JsonObject courier = openSettings("13800000001");
        d.tap("ll_pay_setting");
        assertEquals("设置", d.text("tv_intro"));
        d.tap("ll_setting_pay_pwd");
        d.tap("tv_confim");
        assertEquals("请输入验证码", d.toast());
        d.type("et_sms", d.sms("13800000001"));
        d.tap("tv_confim");
        // Six digits in puppet_et complete the entry with no confirm tap, and the app returns to
        // the pay settings screen.
        d.type("puppet_et", "123456");
        assertEquals("设置支付密码成功", d.toast());
        assertTrue(d.current() instanceof PaySettingActivity);
        assertEquals("修改", d.text("tv_intro"));

        d.tap("ll_setting_pay_pwd");
        // Changing the pay password first asks for the old one, then an SMS code, and only then
        // for the new one.
        d.type("puppet_et", "123456");
        d.tap("confirm");
        d.type("et_sms", d.sms("13800000001"));
        d.tap("tv_confim");
        assertTrue(d.current() instanceof PayPasswordActivity);
        d.type("puppet_et", "888888");
        assertTrue(d.current() instanceof PaySettingActivity);
        assertEquals("888888", courier.get("payPassword").getAsString());
    }

    @Test
    public void aboutUsShowsVersionAndOpensTheAgreement() {
        openSettings("13800000001");
        d.tap("ll_about_us");
        assertTrue(d.current() instanceof AboutUsActivity);
        assertEquals("YM快递员 v1.0", d.text("tv_version"));
        assertEquals("Copyright © 2019-" + Calendar.getInstance().get(Calendar.YEAR) + "\nExample Co., Ltd.", d.text("tv_bottom"));
        d.tap("ll_permission_intro");
        assertTrue(d.current() instanceof H5Activity);
        assertEquals("服务协议与隐私政策", d.text("title"));
    }
}
