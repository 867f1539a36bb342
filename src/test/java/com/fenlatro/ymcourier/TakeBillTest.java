/*
 * Checks take (揽件) bills through the app under Robolectric against a local courier server started
 * once for the class. Each test logs in, opens a bill from the order list's second tab and often
 * one customer's order through openOrder. It then works on that order's parcel rows by position:
 * weight, province and waybill number. Row helpers turn a list position into a laid-out child view
 * and find fields by id name, so a row must be on screen when it is used. Outcomes are read from
 * toasts, dialogs and row texts, and from the server's take orders through order and taken.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.ymcourier.activity.makeorder.TakeMakeOrderDetailActivity;
import com.fenlatro.ymcourier.activity.makeorder.TakeMakeOrderSubDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Take (揽件) bills, their orders and parcels: prices, provinces, waybill numbers, taking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeBillTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    /** Logs in with the password: the order list. */
    private static AppDriver login() {
        AppDriver d = new AppDriver();
        d.login("13800000001");
        return d;
    }

    /** Opens a take bill from the order list (the finished ones from 完成制单). */
    private static AppDriver openBill(AppDriver d, String billNo) {
        // On the order list, rb2 selects the tab that holds take bills.
        d.tap("rb2");
        d.tap("制单编号：" + billNo);
        assertEquals(TakeMakeOrderDetailActivity.class, d.current().getClass());
        return d;
    }

    /** Opens a take order (by customer name) of an open bill, on the tab 有面单 (faceBill 1) or 无面单. */
    private static AppDriver openOrder(String billNo, boolean faceBill, String customer) {
        AppDriver d = openBill(login(), billNo);
        // On the bill screen the first tab lists orders without a face bill; rb2 switches to 有面单.
        if (faceBill) d.tap("rb2");
        d.tap(customer);
        assertEquals(TakeMakeOrderSubDetailActivity.class, d.current().getClass());
        return d;
    }

    private static View row(AppDriver d, int i) {
        ListView list = (ListView) d.view("lv_content");
        // Child indexes count from the first visible row, so a position is shifted by it. For
        // example, with first visible 3, position 5 is child 2; a row that is not laid out gives
        // null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String text(AppDriver d, int row, String id) {
        View v = row(d, row).findViewById(d.app.getResources().getIdentifier(id, "id", d.app.getPackageName()));
        // A hidden field gives null instead of its text, so tests can tell a hidden field from an
        // empty one.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    private static void tap(AppDriver d, int row, String id) {
        d.tap(row(d, row).findViewById(d.app.getResources().getIdentifier(id, "id", d.app.getPackageName())));
    }

    private static int rows(AppDriver d) {
        return ((ListView) d.view("lv_content")).getCount();
    }

    /** Binds a row by the camera (CAMERA already granted). */
    private static void scan(AppDriver d, int row, String number) throws Exception {
        // The barcode is queued before the tap, so the scan screen reads it at once; with CAMERA
        // not yet granted, a permission prompt comes first instead.
        d.camera(AppDriver.barcode(BarcodeFormat.CODE_128, number));
        tap(d, row, "tv5");
        d.tap("扫描运单号");
    }

    /** Binds a row by typing the number. */
    private static void type(AppDriver d, int row, String number) {
        tap(d, row, "tv5");
        d.tap("手动输入运单号");
        d.type("输入运单号", number);
        d.tap("确定");
    }

    private static JsonObject order(AppDriver d, String orderNo) {
        // Linear search over the server's take orders; a missing number fails with that number as
        // the message.
        for (JsonElement e : d.server.data("take").getAsJsonObject().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) return e.getAsJsonObject();
        }
        throw new AssertionError(orderNo);
    }

    private static List<String> taken(AppDriver d, String orderNo) {
        List<String> numbers = new ArrayList<>();
        // Numbers are returned in the order the server stores the parcels.
        for (JsonElement e : order(d, orderNo).getAsJsonArray("parcels")) numbers.add(e.getAsJsonObject().get("courierNumber").getAsString());
        return numbers;
    }

    // ---------------------------------------------------------------- the bill's tabs and calls

    @Test
    public void billShowsBothTabsCallsTheCustomerAndDialsTheStationForARefund() {
        AppDriver d = openBill(login(), "LJ2026121501");
        assertEquals("张三", d.text("tv_name"));
        assertEquals("应付：20.00 元", d.text("tv_need_pay"));
        assertEquals("待揽件", d.text("tv_bottom2"));
        d.tap("iv_call");
        // iv_call dials the customer shown on the current tab.
        assertEquals("tel:13911110001", d.outside().get(0).getDataString());
        d.tap("王五");
        // A closed order refuses to open, and the app stays on the bill screen.
        assertEquals("该订单已关闭，不能操作", d.toast());
        assertEquals(TakeMakeOrderDetailActivity.class, d.current().getClass());

        d.tap("rb2");
        assertEquals("李四", d.text("tv_name"));
        assertEquals("面单抵扣：3.00 元", d.text("tv_pkg_money"));
        assertEquals("应付：9.00 元", d.text("tv_need_pay"));
        d.tap("iv_call");
        assertEquals("tel:13911110002", d.outside().get(0).getDataString());
        d.tap("申请退单");
        assertTrue(d.screen().contains("申请退单成功后将扣除20元罚款"));
        d.tap("联系站长");
        // The expected station number is read from the server's data rather than written into the
        // test.
        String station = d.server.data("send").getAsJsonObject().getAsJsonObject("station").get("sellerPhone").getAsString();
        assertEquals(Intent.ACTION_DIAL, d.outside().get(0).getAction());
        assertEquals("tel:" + station, d.outside().get(0).getDataString());
    }

    // ---------------------------------------------------------------- pricing and the rows

    @Test
    public void weightAndProvinceRepriceTheRowThatWasTapped() {
        AppDriver d = openOrder("LJ2026121501", true, "李四");
        // Row 0 starts at 6.00 for the default weight and the seller's province; picking 2kg moves
        // it into the 1 ~ 2 range at 7.00.
        assertEquals("6.00", text(d, 0, "tv7"));
        tap(d, 0, "tv1");
        d.tap("2kg");
        assertEquals("1 ~ 2", text(d, 0, "tv1"));
        assertEquals("7.00", text(d, 0, "tv7"));

        // A province picked for row 1 changes only that row's province and price; row 0 keeps its
        // own, so each row is priced on its own.
        tap(d, 1, "ll_city");
        d.tap("重庆市");// a hot entry above the list
        assertEquals("重庆市", text(d, 1, "tv2"));
        assertEquals("10.00", text(d, 1, "tv7"));
        assertEquals("广东省", text(d, 0, "tv2"));
        tap(d, 0, "ll_city");
        d.tap("福建省");
        assertEquals("福建省", text(d, 0, "tv2"));
        assertEquals("10.00", text(d, 0, "tv7"));
        assertEquals("重庆市", text(d, 1, "tv2"));
        // a later weight keeps the picked province; ten further units at full price, then 0.9
        tap(d, 0, "tv1");
        d.tap("3kg");
        assertEquals("12.00", text(d, 0, "tv7"));
        tap(d, 0, "tv1");
        ((RecyclerView) d.view("recyclerView")).scrollToPosition(10);
        d.settle();
        d.tap("11kg");
        assertEquals("28.00", text(d, 0, "tv7"));

        // a province the price table does not serve
        tap(d, 1, "ll_city");
        ListView provinces = (ListView) d.view("city_listView");
        // The province sits at the end of the list, so the list is scrolled to its last entry
        // first.
        provinces.setSelection(provinces.getCount() - 1);
        d.settle();
        d.tap("香港特别行政区");
        assertEquals("快递价格获取失败，请稍后再试", d.toast());
        // A failed price lookup leaves the row at its last price of 10.00.
        assertEquals("10.00", text(d, 1, "tv7"));
    }

    @Test
    public void closedOrderRowOrderAndNoFaceBillGuardTheRows() {
        AppDriver d = openOrder("LJ2026121501", false, "张三");
        tap(d, 0, "ll_city");
        // An order without a face bill refuses a province change and opens no picker.
        assertEquals("无面单用户不能修改寄往省份", d.toast());
        assertTrue(d.dialogs().isEmpty());
        d.back();
        d.tap("rb2");
        d.tap("李四");
        // Row 1 stays locked until row 0 has a waybill: both weight and number taps are refused
        // and no dialog opens.
        tap(d, 1, "tv1");
        assertEquals("请先绑定上一个快件的运单号", d.toast());
        tap(d, 1, "tv5");
        assertEquals("请先绑定上一个快件的运单号", d.toast());
        assertTrue(d.dialogs().isEmpty());

        // a finished bill: stored, no refund; its order not taken in time is closed
        d.back();
        d.back();
        d.tap("完成制单");
        openBill(d, "LJ2026121401");
        assertEquals("入库完成", d.text("tv_bottom2"));
        assertFalse(d.screen().contains("申请退单"));
        d.tap("rb2");
        d.tap("孙七");
        // On an order that was not taken in time, weight, province and number taps all give the
        // same toast and open nothing.
        for (String id : new String[]{"tv1", "ll_city", "tv5"}) {
            tap(d, 0, id);
            assertEquals("超时未揽，制单已关闭", d.toast());
        }
        assertTrue(d.dialogs().isEmpty());
    }

    // ---------------------------------------------------------------- waybill numbers

    @Test
    public void waybillNumbersAreScannedOrTypedAndChecked() throws Exception {
        AppDriver d = openOrder("LJ2026121501", true, "李四");
        d.camera(AppDriver.barcode(BarcodeFormat.CODE_128, "12345"));
        tap(d, 0, "tv5");
        d.tap("扫描运单号");
        // The first scan asks for the camera; after grant, the queued 12345 is read and rejected,
        // and the row stays unbound.
        assertTrue(d.screen().contains("permission request CAMERA"));
        d.grant();
        assertEquals("请扫描正确的运单号", d.toast());
        assertEquals("扫描运单号", text(d, 0, "tv5"));

        scan(d, 0, "731234567890");
        // Bound numbers are shown with their first three and last seven characters: 731234567890
        // becomes 731***4567890, and SF123456789012 becomes SF1***6789012.
        assertEquals("731***4567890", text(d, 0, "tv4"));
        // tv_bottom4 becomes enabled once a row has a number.
        assertTrue(d.view("tv_bottom4").isEnabled());

        type(d, 1, "12345678");
        assertEquals("请输入正确的运单号", d.toast());
        type(d, 1, "731234567890");
        // A number already bound to row 0 is refused for row 1.
        assertEquals("731234567890已经揽件", d.toast());
        type(d, 1, "SF123456789012");
        // A number that isn't recognised asks before it is kept: 取消 leaves the row unbound, while
        // the retyped number with 确定 binds it.
        assertTrue(d.screen().contains("SF123456789012未能识别或不属于中通快递,是否确定继续提交"));
        d.tap("取消");
        assertEquals("扫描运单号", text(d, 1, "tv5"));
        type(d, 1, "SF123456789012");
        d.tap("确定");
        assertEquals("SF1***6789012", text(d, 1, "tv4"));
    }

    // ---------------------------------------------------------------- confirming a take

    @Test
    public void confirmedTakeIsStoredAndTheListShowsItTaken() throws Exception {
        AppDriver d = openOrder("LJ2026121502", true, "赵六");
        // CAMERA is granted up front so that scan never meets the permission prompt.
        d.grant("CAMERA");
        assertEquals("12.00", text(d, 0, "tv7"));
        scan(d, 0, "SF200000000001");
        scan(d, 1, "SF200000000002");
        d.tap("确认揽件");
        assertTrue(d.screen().contains("揽件完成，请提示用户尽快完成订单确认并支付"));
        d.tap("知道了");
        // After confirming, the server holds both numbers for the order in scan order, and the row
        // shows it waits for the customer's confirmation.
        assertEquals(List.of("SF200000000001", "SF200000000002"), taken(d, "DD2026121502001"));
        assertEquals("待确认", text(d, 1, "tv5"));

        d.back();
        // Back on the bill, the total counts the two taken parcels and the bill shows it is taken.
        assertEquals("2 件", d.text("tv_total_num"));
        assertEquals("揽件完成", d.text("tv_bottom2"));
        d.back();
        // The order list shows the order waiting for storage with two parcels taken.
        assertTrue(d.screen().contains("订单状态： 待入库"));
        assertTrue(d.screen().contains("揽件数：2"));
    }

    @Test
    public void repeatedAndForeignWaybillsComeBackToBeScannedOrDeleted() throws Exception {
        AppDriver d = openOrder("LJ2026121501", false, "张三");
        d.grant("CAMERA");
        scan(d, 0, "SF100000000001");
        d.tap("确认揽件");
        // A number already stored offers only a rescan; no delete button is shown.
        assertTrue(d.screen().contains("运单号重复入库"));
        assertFalse(d.screen().contains("删除"));
        // Rescanning clears the row's number so it can be scanned again.
        d.tap("重新扫描");
        assertEquals("扫描运单号", text(d, 0, "tv5"));
        scan(d, 0, "SF123456789012");
        d.tap("确认揽件");
        d.tap("知道了");
        assertEquals(List.of("SF123456789012"), taken(d, "DD2026121501001"));
        assertEquals("小号纸箱", text(d, 0, "tv3"));

        d.back();
        d.tap("rb2");
        d.tap("李四");
        scan(d, 0, "731234567890");
        type(d, 1, "SF123456789013");
        // 确定 accepts the unrecognised number, which the confirm step then reports as foreign.
        d.tap("确定");
        d.tap("确认揽件");
        assertTrue(d.screen().contains("运单号不属于该片商"));
        // Delete removes the row with the foreign number, leaving one row, and the take then
        // succeeds with only the remaining parcel.
        d.tap("删除");
        assertEquals(1, rows(d));
        d.tap("确认揽件");
        assertTrue(d.screen().contains("揽件完成，请提示用户尽快完成订单确认并支付"));
        assertEquals(List.of("731234567890"), taken(d, "DD2026121501002"));
    }

    // ---------------------------------------------------------------- continuing a take

    @Test
    public void continuedTakeAddsARowUntilTheCustomerConfirmsAndLeavingAsksFirst() throws Exception {
        AppDriver d = openOrder("LJ2026121501", true, "李四");
        d.grant("CAMERA");
        tap(d, 0, "ll_city");
        d.tap("福建省");
        scan(d, 0, "731234567890");
        d.back();
        // Leaving after a bind asks first, because leaving would clear the parcels taken so far;
        // 取消 stays on the order.
        assertTrue(d.screen().contains("你已经开始揽件了，退出将清空当前已揽件数据，是否确定退出？"));
        d.tap("取消");
        d.tap("确认揽件");
        d.tap("确认");
        d.tap("知道了");
        assertEquals(1, rows(d));

        // 补充揽件 adds one unbound row after the parcels already taken.
        d.tap("补充揽件");
        assertEquals(2, rows(d));
        assertEquals("扫描运单号", text(d, 1, "tv5"));
        scan(d, 1, "731234567891");
        d.tap("确认揽件");
        d.tap("知道了");
        assertEquals(List.of("731234567890", "731234567891"), taken(d, "DD2026121501002"));
        // the first parcel keeps the province picked for it; the new one takes the seller's
        assertEquals("福建省", text(d, 0, "tv2"));
        assertEquals("广东省", text(d, 1, "tv2"));
        // The server stores the province picked for the first parcel as its sendCityId.
        assertEquals("350000", order(d, "DD2026121501002").getAsJsonArray("parcels").get(0).getAsJsonObject().get("sendCityId").getAsString());
        d.back();
        assertEquals(TakeMakeOrderDetailActivity.class, d.current().getClass());
        assertEquals("2 件", d.text("tv_total_num"));

        // the customer confirms the taken parcels: no more can be added
        for (JsonElement e : order(d, "DD2026121501002").getAsJsonArray("parcels")) {
            // Marking every parcel of the order as confirmed on the server (mailingExpressStatus
            // 1) makes 补充揽件 refuse; the row count stays at 2 and tv_bottom3 is hidden.
            e.getAsJsonObject().addProperty("mailingExpressStatus", 1);
        }
        d.tap("李四");
        d.tap("补充揽件");
        assertEquals("揽件已完成，不可继续揽件", d.toast());
        assertEquals(2, rows(d));
        assertEquals(View.INVISIBLE, d.current().findViewById(R.id.tv_bottom3).getVisibility());
    }
}
