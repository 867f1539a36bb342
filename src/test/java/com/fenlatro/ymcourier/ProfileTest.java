package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 7: the profile, changing the phone, real-name authentication and the city list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private static final String FRONT = "name=王芳\ngender=女\nethnic=汉\nidNumber=440106199505052222\naddress=广州市天河区体育西路1号";
    private static final String BACK = "signDate=20200101\nexpiryDate=20400101";

    private AppDriver d;

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    /** Launches the app and logs in with the password, as a user does. */
    static AppDriver login(String phone) {
        return login(new AppDriver(), phone);
    }

    static AppDriver login(AppDriver d, String phone) {
        d.launch();
        d.tap("同意");
        d.tap("密码登录");
        d.type("et_phone", phone);
        d.type("et_pwd", "abc123");
        d.tap("登录");
        d.grant();
        // the first calls of a run can outlast one settle
        for (int i = 0; i < 5 && d.current() instanceof LoginActivity && d.dialogs().isEmpty(); i++) d.settle();
        return d;
    }

    static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last SMS code the server sent to the phone. */
    static String sms(AppDriver d, String phone) {
        String code = null;
        for (String line : d.serverLog()) {
            Matcher m = Pattern.compile("SMS to " + phone + ": 验证码 (\\d{6})").matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** A PNG picture of a QR code holding the text. */
    static String qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 200, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private long count(String path) {
        return d.serverLog().stream().filter(l -> l.startsWith(path + " ")).count();
    }

    @Test
    public void profileShowsTheCourierZoomsTheCardAndChangesTheHead() throws Exception {
        d = login("13800000001");
        JsonObject courier = d.server.courierByPhone("13800000001");
        courier.addProperty("payable", "13912345678");
        courier.addProperty("idCardFace", d.server.storeFile("front.png", Files.readAllBytes(new File(qr(FRONT)).toPath())));
        courier.addProperty("idCardBack", d.server.storeFile("back.png", Files.readAllBytes(new File(qr(BACK)).toPath())));
        d.tap("我的");
        d.tap("个人信息");
        assertTrue(d.current() instanceof UserInfoActivity);
        assertEquals("李明", text(d, "tv_name"));
        assertEquals("C20001", text(d, "tv_number"));
        assertEquals("138****0001", text(d, "tv_phone"));
        assertEquals("广东省 广州市 天河区", text(d, "tv_area"));
        assertEquals("139****5678", text(d, "tv_collection_account"));
        assertEquals("快递站点", text(d, "tv_courier_site"));
        assertEquals("天河快递站", text(d, "tv_merchant_scope"));
        assertFalse(d.view("tv_save").isEnabled());

        d.tap("iv_idcard_back");
        assertEquals(1, ((ViewPager) d.view("zoom_view_pager")).getCurrentItem());
        d.back();

        // camera: the picture is cropped to 180 x 180, uploaded, then saved
        d.camera(qr("head"));
        d.tap("riv_head");
        d.tap("拍照");
        d.grant();
        assertTrue(d.view("tv_save").isEnabled());
        assertEquals("", courier.get("faceUrl").getAsString());
        d.tap("tv_save");
        assertEquals("修改成功", toast());
        assertFalse(d.view("tv_save").isEnabled());
        String url = courier.get("faceUrl").getAsString();
        assertEquals(url, AppCacheUtils.getUser().getFaceUrl());
        try (InputStream in = new URL(url).openStream()) {
            Bitmap head = BitmapFactory.decodeStream(in);
            assertEquals(180, head.getWidth());
            assertEquals(180, head.getHeight());
        }

        // album
        d.tap("riv_head");
        d.tap("从相册选择");
        assertEquals(2, count("api/head/upload"));
        assertTrue(d.view("tv_save").isEnabled());
    }

    @Test
    public void headIsNotChangedWithoutCameraOrPicture() throws Exception {
        d = login("13800000001");
        d.tap("我的");
        d.tap("个人信息");
        d.camera(qr("head"));
        d.tap("riv_head");
        d.tap("拍照");
        d.deny();
        assertEquals("申请相机权限被拒，你可以在“设置-权限管理”中手动更改权限设置", toast());

        d.camera("/nonexistent.png");
        d.tap("riv_head");
        d.tap("拍照");
        d.grant();
        assertEquals(0, count("api/head/upload"));
        assertFalse(d.view("tv_save").isEnabled());
    }

    @Test
    public void changingThePhoneLogsOutAndTheNewNumberLogsIn() {
        d = login("13800000001");
        d.tap("我的");
        d.tap("设置");
        d.tap("ll_update_phone");
        assertEquals("138****0001", text(d, "et_now_phone"));
        // checked as typed: a colleague's number is refused and cleared
        d.type("et_phone", "13800000004");
        assertEquals("该手机号已被注册", toast());
        assertEquals("", text(d, "et_phone"));

        d.type("et_phone", "13900000009");
        d.tap("tv_get_code");
        assertEquals("验证码已发送到你原来的手机，请注意查收", toast());
        String code = sms(d, "13800000001");
        d.type("et_sms", code);
        d.tap("tv_confim");
        assertEquals("修改手机号成功，即将重新登录...", toast());
        assertTrue(d.current() instanceof LoginActivity);
        assertNull(AppCacheUtils.getUser());

        d.tap("密码登录");
        d.type("et_phone", "13900000009");
        d.type("et_pwd", "abc123");
        d.tap("登录");
        assertTrue(d.current() instanceof MainActivity);
        d.back();
        assertNull(d.current());
    }

    @Test
    public void phoneChangeRefusesBadInputAndWrongCode() {
        d = login("13800000001");
        d.tap("我的");
        d.tap("设置");
        d.tap("ll_update_phone");
        d.tap("tv_get_code");
        assertEquals("请输入新手机号", toast());
        d.type("et_phone", "1390000");
        d.tap("tv_get_code");
        assertEquals("请输入正确的手机号", toast());
        assertEquals(0, count("api/handle/info/sms/send"));

        d.type("et_phone", "13900000009");
        d.tap("tv_confim");
        assertEquals("请输入验证码", toast());
        d.type("et_sms", "12345");
        d.tap("tv_confim");
        assertEquals("请输入正确的验证码", toast());
        d.tap("tv_get_code");
        d.type("et_sms", "000000".equals(sms(d, "13800000001")) ? "111111" : "000000");
        d.tap("tv_confim");
        assertEquals("验证码错误", toast());
        assertTrue(d.current() instanceof UpdatePhoneActivity);
        assertEquals("13800000001", d.server.courierByNo("C20001").get("phoneNumber").getAsString());
    }

    /** Login's gate opens the authentication; settings then show the data. */
    @Test
    public void realNameAuthenticationUploadsTheCardAndUnlocksLogin() throws Exception {
        d = login("13800000002");
        d.tap("tv_confim");
        assertTrue(d.current() instanceof RealNameActivity);
        d.camera(qr("hello"));
        d.tap("iv_right");
        assertEquals("识别失败，请再试一次", toast());
        d.camera(qr(FRONT));
        d.tap("iv_right");
        assertEquals("王芳", text(d, "tv_name"));
        assertEquals("440106199505052222", text(d, "tv_idnumber"));
        assertFalse(d.view("tv_save").isEnabled());
        d.camera(qr(BACK));
        d.tap("iv_left");
        assertEquals("2020-01-01~2040-01-01", text(d, "tv_date"));
        d.tap("tv_save");
        assertEquals("女", text(d, "tv_sex"));
        d.tap("tv_confim");
        assertTrue(d.current() instanceof MainActivity);

        JsonObject courier = d.server.courierByPhone("13800000002");
        assertEquals(1, courier.get("auth").getAsInt());
        assertEquals("440106199505052222", courier.get("idCardNumber").getAsString());
        assertEquals(1, AppCacheUtils.getUserStatus().getAuth());
        d.tap("我的");
        d.tap("设置");
        assertEquals("王芳", text(d, "tv_sub2"));
        d.tap("ll_real_name");
        assertTrue(d.current() instanceof AlreadyRealNameActivity);
        assertEquals("440***********2222", text(d, "tv_id_card"));
        assertEquals("汉", text(d, "tv_national"));
        assertEquals("2020-01-01~2040-01-01", text(d, "tv_expire_date"));
    }

    @Test
    public void realNameRefusedByTheServerKeepsTheGate() throws Exception {
        d = login("13800000002");
        d.tap("tv_confim");
        d.camera(qr(FRONT.replace("440106199505052222", "44010619950505")));
        d.tap("iv_right");
        d.camera(qr(BACK));
        d.tap("iv_left");
        d.tap("tv_save");
        d.tap("tv_confim");
        assertEquals("身份证号码格式不正确", toast());
        assertTrue(d.current() instanceof RealNameActivity);
        assertEquals(0, d.server.courierByPhone("13800000002").get("auth").getAsInt());
    }

    /** Started by the host (nothing in the app starts it): letters jump, a city closes it. */
    @Test
    public void cityListIsGroupedByPinyinAndTheSideBarJumps() {
        d = new AppDriver();
        d.start("SelectAddressActivity");
        ListView list = (ListView) d.view("city_listView");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add(((CityBean) list.getItemAtPosition(i)).getCityName());
        assertEquals(List.of("A", "安徽省", "澳门特别行政区", "B", "北京市"), rows.subList(0, 5));
        assertTrue(rows.indexOf("广东省") > rows.indexOf("G"));

        View bar = d.view("sidrbar");
        float y = bar.getHeight() * (7.5f / 28); // the letter G
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("G", text(d, "dialog"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        d.settle();
        assertEquals(rows.indexOf("G"), list.getFirstVisiblePosition());

        d.tap("G");
        assertTrue(d.current() instanceof SelectAddressActivity);
        d.tap("广东省");
        assertFalse(d.current() instanceof SelectAddressActivity);
    }
}
