/*
 * Covers the profile screens through AppDriver: showing and changing the head picture, changing
 * the phone number, real-name authentication from ID card pictures, and the city list. The card
 * pictures are QR codes of key=value text that the driver hands to the app as camera results. Each
 * test can therefore choose the card fields the app recognises. Results are checked on screen, in
 * the cached user and in the server's records, which some tests edit before the app reads them.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenlatro.ymcourier.activity.AlreadyRealNameActivity;
import com.fenlatro.ymcourier.activity.LoginActivity;
import com.fenlatro.ymcourier.activity.MainActivity;
import com.fenlatro.ymcourier.activity.SelectAddressActivity;
import com.fenlatro.ymcourier.activity.mine.RealNameActivity;
import com.fenlatro.ymcourier.activity.mine.UpdatePhoneActivity;
import com.fenlatro.ymcourier.activity.mine.UserInfoActivity;
import com.fenlatro.ymcourier.bean.business.CityBean;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The profile, changing the phone, real-name authentication and the city list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Card fields as key=value lines, which the app reads back from a QR picture as the card's
     * front and back sides.
     */
    private static final String FRONT = "name=王芳\ngender=女\nethnic=汉\nidNumber=440106199505052222\naddress=广州市天河区体育西路1号";
    private static final String BACK = "signDate=20200101\nexpiryDate=20400101";

    private final AppDriver d = new AppDriver();

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    /** A picture of a QR code holding the text. */
    private static String qr(String text) throws Exception {
        // Returns a path to the picture file, which callers either read or pass to camera.
        return AppDriver.barcode(BarcodeFormat.QR_CODE, text);
    }

    @Test
    public void profileShowsTheCourierZoomsTheCardAndChangesTheHead() throws Exception {
        d.login("13800000001");
        JsonObject courier = d.server.courierByPhone("13800000001");
        // These server fields are set before the profile opens, so the screen must fetch them: the
        // collection account and both card pictures, stored on the server and referenced by what
        // storeFile returns.
        courier.addProperty("payable", "13912345678");
        courier.addProperty("idCardFace", d.server.storeFile("front.png", Files.readAllBytes(new File(qr(FRONT)).toPath())));
        courier.addProperty("idCardBack", d.server.storeFile("back.png", Files.readAllBytes(new File(qr(BACK)).toPath())));
        d.tap("我的");
        d.tap("个人信息");
        assertTrue(d.current() instanceof UserInfoActivity);
        assertEquals("李明", d.text("tv_name"));
        assertEquals("C20001", d.text("tv_number"));
        // Phone numbers are masked to their first three and last four digits.
        assertEquals("138****0001", d.text("tv_phone"));
        assertEquals("广东省 广州市 天河区", d.text("tv_area"));
        assertEquals("139****5678", d.text("tv_collection_account"));
        assertEquals("快递站点", d.text("tv_courier_site"));
        assertEquals("天河快递站", d.text("tv_merchant_scope"));
        // Save stays disabled until a new head picture has been uploaded.
        assertFalse(d.view("tv_save").isEnabled());

        // Tapping the back-side picture opens the zoom pager at item 1, its second page.
        d.tap("iv_idcard_back");
        assertEquals(1, ((ViewPager) d.view("zoom_view_pager")).getCurrentItem());
        d.back();

        // camera: the picture is cropped to 180 x 180, uploaded, then saved
        d.camera(qr("head"));
        d.tap("riv_head");
        d.tap("拍照");
        d.grant();
        assertTrue(d.view("tv_save").isEnabled());
        // The upload alone leaves the server's faceUrl empty; only save sets it there and in the
        // cached user.
        assertEquals("", courier.get("faceUrl").getAsString());
        d.tap("tv_save");
        assertEquals("修改成功", d.toast());
        assertFalse(d.view("tv_save").isEnabled());
        String url = courier.get("faceUrl").getAsString();
        assertEquals(url, AppCacheUtils.getUser().getFaceUrl());
        // Fetches the saved head by its URL to check that the 180 x 180 crop is what reached the
        // server.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap head = BitmapFactory.decodeStream(in);
            assertEquals(180, head.getWidth());
            assertEquals(180, head.getHeight());
        }

        // album
        d.tap("riv_head");
        d.tap("从相册选择");
        // The count of 2 covers the camera upload above plus this album upload.
        assertEquals(2, d.requests("api/head/upload"));
        assertTrue(d.view("tv_save").isEnabled());
    }

    @Test
    public void headIsNotChangedWithoutCameraOrPicture() throws Exception {
        d.login("13800000001");
        d.tap("我的");
        d.tap("个人信息");
        d.camera(qr("head"));
        d.tap("riv_head");
        d.tap("拍照");
        d.deny();
        // Denying the camera permission leaves the head unchanged.
        assertEquals("申请相机权限被拒，你可以在“设置-权限管理”中手动更改权限设置", d.toast());

        // A camera result naming a missing file ends with no upload, and save stays disabled.
        d.camera("/nonexistent.png");
        d.tap("riv_head");
        d.tap("拍照");
        d.grant();
        assertEquals(0, d.requests("api/head/upload"));
        assertFalse(d.view("tv_save").isEnabled());
    }

    @Test
    public void changingThePhoneLogsOutAndTheNewNumberLogsIn() {
        d.login("13800000001");
        d.tap("我的");
        d.tap("设置");
        d.tap("ll_update_phone");
        assertEquals("138****0001", d.text("et_now_phone"));
        // checked as typed: a colleague's number is refused and cleared
        d.type("et_phone", "13800000004");
        assertEquals("该手机号已被注册", d.toast());
        assertEquals("", d.text("et_phone"));

        d.type("et_phone", "13900000009");
        d.tap("tv_get_code");
        // The code goes to the current number, so it is read from the old number's messages.
        assertEquals("验证码已发送到你原来的手机，请注意查收", d.toast());
        String code = d.sms("13800000001");
        d.type("et_sms", code);
        d.tap("tv_confim");
        assertEquals("修改手机号成功，即将重新登录...", d.toast());
        // Success logs out to the login screen; the new number then logs in with the same
        // password.
        assertTrue(d.current() instanceof LoginActivity);
        assertNull(AppCacheUtils.getUser());

        d.tap("密码登录");
        d.type("et_phone", "13900000009");
        d.type("et_pwd", "abc123");
        d.tap("登录");
        assertTrue(d.current() instanceof MainActivity);
        // Home is the only screen left after that login, so back leaves the app.
        d.back();
        assertNull(d.current());
    }

    @Test
    public void phoneChangeRefusesBadInputAndWrongCode() {
        d.login("13800000001");
        d.tap("我的");
        d.tap("设置");
        d.tap("ll_update_phone");
        d.tap("tv_get_code");
        assertEquals("请输入新手机号", d.toast());
        d.type("et_phone", "1390000");
        d.tap("tv_get_code");
        assertEquals("请输入正确的手机号", d.toast());
        // The empty and seven-digit numbers fail locally, so no SMS request reaches the server.
        assertEquals(0, d.requests("api/handle/info/sms/send"));

        d.type("et_phone", "13900000009");
        d.tap("tv_confim");
        assertEquals("请输入验证码", d.toast());
        d.type("et_sms", "12345");
        d.tap("tv_confim");
        assertEquals("请输入正确的验证码", d.toast());
        d.tap("tv_get_code");
        // Types a code that differs from the one sent, whatever that code is.
        d.type("et_sms", "000000".equals(d.sms("13800000001")) ? "111111" : "000000");
        d.tap("tv_confim");
        assertEquals("验证码错误", d.toast());
        assertTrue(d.current() instanceof UpdatePhoneActivity);
        // The server record keeps the old number after each of these refusals.
        assertEquals("13800000001", d.server.courierByNo("C20001").get("phoneNumber").getAsString());
    }

    /** Login's gate opens the authentication; settings then show the data. */
    @Test
    public void realNameAuthenticationUploadsTheCardAndUnlocksLogin() throws Exception {
        d.login("13800000002");
        d.tap("tv_confim");
        assertTrue(d.current() instanceof RealNameActivity);
        d.camera(qr("hello"));
        d.tap("iv_right");
        // A QR code holding plain text does not read as a card.
        assertEquals("识别失败，请再试一次", d.toast());
        // A front side with a 14-digit ID number still fills in the name, but save stays disabled
        // until the back side is read.
        d.camera(qr(FRONT.replace("440106199505052222", "44010619950505")));
        d.tap("iv_right");
        assertEquals("王芳", d.text("tv_name"));
        assertFalse(d.view("tv_save").isEnabled());
        d.camera(qr(BACK));
        d.tap("iv_left");
        // Dates read as yyyyMMdd are shown as yyyy-MM-dd and joined by a tilde.
        assertEquals("2020-01-01~2040-01-01", d.text("tv_date"));
        d.tap("tv_save");
        d.tap("tv_confim");
        // The short ID number passes the scan but is refused on confirm, and the server's auth
        // stays 0.
        assertEquals("身份证号码格式不正确", d.toast());
        assertTrue(d.current() instanceof RealNameActivity);
        JsonObject courier = d.server.courierByPhone("13800000002");
        assertEquals(0, courier.get("auth").getAsInt());

        // Rescanning the full front replaces the number; after save and confirm the courier
        // reaches home with auth 1 on the server and in the cache.
        d.camera(qr(FRONT));
        d.tap("iv_right");
        assertEquals("440106199505052222", d.text("tv_idnumber"));
        d.tap("tv_save");
        assertEquals("女", d.text("tv_sex"));
        d.tap("tv_confim");
        assertTrue(d.current() instanceof MainActivity);

        assertEquals(1, courier.get("auth").getAsInt());
        assertEquals("440106199505052222", courier.get("idCardNumber").getAsString());
        assertEquals(1, AppCacheUtils.getUserStatus().getAuth());
        d.tap("我的");
        d.tap("设置");
        assertEquals("王芳", d.text("tv_sub2"));
        d.tap("ll_real_name");
        assertTrue(d.current() instanceof AlreadyRealNameActivity);
        // The 18-digit ID number keeps its first three and last four digits, with 11 stars between
        // them.
        assertEquals("440***********2222", d.text("tv_id_card"));
        assertEquals("汉", d.text("tv_national"));
        assertEquals("2020-01-01~2040-01-01", d.text("tv_expire_date"));
    }

    /** Started by the host (nothing in the app starts it): letters jump, a city is handed back. */
    @Test
    public void cityListIsGroupedByPinyinAndTheSideBarJumps() {
        // Starts the screen by its class name, since nothing in the app opens it.
        d.start("SelectAddressActivity");
        ListView list = (ListView) d.view("city_listView");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add(((CityBean) list.getItemAtPosition(i)).getCityName());
        // From index 1 on, each letter header row is followed by its provinces in pinyin order.
        assertEquals(List.of("A", "安徽省", "澳门特别行政区", "B", "北京市"), rows.subList(1, 6));
        assertTrue(rows.indexOf("广东省") > rows.indexOf("G"));

        View bar = d.view("sidrbar");
        // The bar is divided into 28 equal slots, and 7.5/28 of its height is the middle of slot 7
        // when counting from 0.
        float y = bar.getHeight() * (7.5f / 28); // the letter G
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // While the bar is pressed, the dialog view shows the touched letter.
        assertEquals("G", d.text("dialog"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        d.settle();
        // After release and settle, the list is scrolled so that G's header row is the first
        // visible row.
        assertEquals(rows.indexOf("G"), list.getFirstVisiblePosition());

        // A letter header row is not a city, so tapping it keeps the screen open.
        d.tap("G");
        assertTrue(d.current() instanceof SelectAddressActivity);
        Activity screen = d.current();
        // Tapping a city finishes the screen, with the city name in its result intent under
        // cityName.
        d.tap("广东省");
        assertFalse(d.current() instanceof SelectAddressActivity);
        assertEquals("广东省", shadowOf(screen).getResultIntent().getStringExtra("cityName"));

        d.start("SelectAddressActivity");
        screen = d.current();
        d.tap("重庆市");// a hot city above the list
        assertEquals("重庆市", shadowOf(screen).getResultIntent().getStringExtra("cityName"));
    }
}
