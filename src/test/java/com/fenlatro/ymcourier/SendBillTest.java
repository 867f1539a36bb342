/*
 * Drives the app under Robolectric against a local courier server, started once for the class, to
 * check send bills from the courier's side. Each test logs in as the same courier and opens a bill
 * from the first order tab through openBill. Some tests then open one seller's parcel list through
 * openSeller. Views are tapped by their text, or by a resource id inside the list row that shows a
 * given text. Results are checked both on screen and in the server's JSON, which bill and parcel
 * fetch; some tests edit that JSON in place to force a case and then restore it.
 */
package com.fenlatro.ymcourier;

import static com.fenlatro.ymcourier.OrderTest.bills;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.courierserver.CourierServer;
import com.fenlatro.ymcourier.activity.MainActivity;
import com.fenlatro.ymcourier.activity.makeorder.SendMakeOrderDetailActivityV2;
import com.fenlatro.ymcourier.activity.makeorder.SendMakeOrderSubDetailActivityV2;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetailV2;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A send bill's sellers and villages, delivering, returning, the parcel lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendBillTest {

    /**
     * Runs once before any test of the class, so every AppDriver created later talks to a server
     * that is already up.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    /** Logs in and opens a send bill of the order list. */
    private static AppDriver openBill(String billNo) {
        AppDriver d = new AppDriver();
        d.login("13800000001");
        ListView list = (ListView) d.view("lv_tab1");
        // ListView positions count header views first, so the bill's index in the tab's list of
        // numbers is shifted by the header count. For example, with one header a bill at index 2
        // is selected at position 3; settle then lets layout run so the row exists to be tapped.
        list.setSelection(list.getHeaderViewsCount() + bills(d, "lv_tab1").indexOf(billNo));
        d.settle();
        d.tap("制单编号：" + billNo);
        assertEquals(SendMakeOrderDetailActivityV2.class, d.current().getClass());
        return d;
    }

    /** Opens the parcels a seller got (快件详情 of its header). */
    private static AppDriver openSeller(String billNo, String seller) {
        AppDriver d = openBill(billNo);
        // tv_bottom2 is looked up inside the seller's header row, so the tap opens that seller's
        // parcels and no other's.
        tapIn(d, seller, "tv_bottom2");
        assertEquals(SendMakeOrderSubDetailActivityV2.class, d.current().getClass());
        return d;
    }

    /** The view with this id in the list row that shows the text. */
    private static View in(AppDriver d, String rowText, String id) {
        // Only rows the list has laid out as children are searched, in order, and the first row
        // whose subtree shows exactly rowText wins; a row that is off screen raises the
        // AssertionError.
        ViewGroup list = (ViewGroup) d.view("lv_content");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The id is given by name and resolved to a resource id at run time, so a row without
            // that id gives null rather than failing here.
            if (has(row, rowText)) return row.findViewById(d.app.getResources().getIdentifier(id, "id", d.app.getPackageName()));
        }
        throw new AssertionError("no row " + rowText);
    }

    private static void tapIn(AppDriver d, String rowText, String id) {
        d.tap(in(d, rowText, id));
    }

    private static boolean has(View v, String text) {
        // contentEquals compares the whole character sequence, so styled text still matches but a
        // mere substring does not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // Depth-first search; the instanceof check in the loop condition means a view that is not
        // a ViewGroup ends the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The waybill numbers of the parcel list. */
    private static List<String> parcels(AppDriver d) {
        ListView list = (ListView) d.view("lv_content");
        List<String> numbers = new ArrayList<>();
        // Starting at the header count skips header views, so only item rows are cast to
        // SendVoucherSubDetailV2 and read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            numbers.add(((SendVoucherSubDetailV2) list.getItemAtPosition(i)).getCourierNumber());
        }
        return numbers;
    }

    private static JsonObject parcel(AppDriver d, String number) {
        // The object is looked up in the server's send data by waybill number; tests edit it in
        // place and then see the app react, so it is the record the server answers from.
        return CourierServer.find(d.server.data("send").getAsJsonObject().getAsJsonArray("parcels"), "courierNumber", number);
    }

    private static JsonObject bill(AppDriver d, String billNo) {
        return CourierServer.find(d.server.data("bills").getAsJsonArray(), "billNo", billNo);
    }

    private static void typeWaybill(AppDriver d, String number) {
        // The entry is tapped open, filled and then submitted with 确定; each call to this helper
        // runs one full entry.
        d.tap("输入运单号");
        d.type("输入运单号", number);
        d.tap("确定");
    }

    @Test
    public void aSendBillShowsItsSellersWithTheirVillagesAndASellersInfo() {
        AppDriver d = openBill("PJ1702");
        ExpandableListView list = (ExpandableListView) d.view("lv_content");
        // PJ1702 has two sellers, so the list shows two groups, and the total line counts 6
        // parcels over both.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("总计 6 件", d.text("tv_status1"));
        // tv_indicator in the seller's row expands that seller's group (group 0); 收起 collapses it
        // again.
        tapIn(d, "天河南便利店", "tv_indicator");
        assertTrue(list.isGroupExpanded(0));
        assertEquals("A1-2", ((TextView) in(d, "体育东小区　【存放】", "tv_center2")).getText().toString());
        assertEquals("丢失 1 件", ((TextView) in(d, "体育东小区　【存放】", "tv_bottom2")).getText().toString());
        d.tap("收起");
        assertFalse(list.isGroupExpanded(0));

        // Tapping a seller's name shows its phone and address rather than its parcels.
        d.tap("体育西驿站");
        assertEquals("13912340002", d.text("tv_phone"));
        assertEquals("广东省广州市天河区体育西路101号", d.text("tv_address"));
    }

    @Test
    public void deliveringASellersParcelsThenApplyingForReturnDialsTheStation() {
        AppDriver d = openBill("PJ1702");
        // Delivering a seller's parcels raises the delivered count to 5 and disables the
        // delivering button, so a second delivery can't be started.
        tapIn(d, "天河南便利店", "tv_bottom1");// 确认送达
        assertEquals("送达成功", d.toast());
        assertEquals("送达 5 件", d.text("tv_status3"));
        assertFalse(d.view("确认送达").isEnabled());

        d.tap("申请退单");
        assertEquals("申请退单成功后将扣除20元罚款", d.text("申请退单成功后将扣除20元罚款"));
        d.tap("联系站长");
        // 联系站长 starts a dial intent outside the app; the scheme-specific part of its tel: URI is
        // the bare number.
        assertEquals("02038881234", d.outside().get(0).getData().getSchemeSpecificPart());
    }

    @Test
    public void aBillIsReturnedOnlyWithinFiveMinutesOfItsMaking() {
        AppDriver d = openBill("PJ1703");
        JsonObject bill = bill(d, "PJ1703");
        String made = bill.get("distributionTime").getAsString();
        // The making time is moved back 6 × 60 × 1000 = 360,000 ms, one minute past the
        // five-minute limit, and is written in the same text form the server keeps.
        bill.addProperty("distributionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        d.tap("退回制单");
        d.tap("确定");
        assertEquals("制单已超过5分钟，不能退回", d.toast());
        assertEquals(SendMakeOrderDetailActivityV2.class, d.current().getClass());

        // Restoring the original time puts the bill back inside the limit, so the same two taps
        // now succeed.
        bill.addProperty("distributionTime", made);
        d.tap("退回制单");
        d.tap("确定");
        assertEquals("申请成功", d.toast());
        assertEquals(MainActivity.class, d.current().getClass());
        // A returned bill is gone from the first tab's bill list once the app is back on
        // MainActivity.
        assertFalse(bills(d, "lv_tab1").contains("PJ1703"));
    }

    @Test
    public void typedWaybillsAreCheckedThenHandedToTheSeller() {
        AppDriver d = openSeller("PJ1703", "天河南便利店");
        assertEquals("暂无数据", d.text("empty_content_tv"));
        // Each entry is checked in turn: a short number, then one that belongs to another seller,
        // then a valid one, then the valid one again.
        typeWaybill(d, "YT430001");// too short
        assertEquals("请输入正确的运单号", d.toast());
        typeWaybill(d, "SF1400000116");// another seller's
        assertEquals("该运单号已存在或不属于本代收点", d.toast());
        typeWaybill(d, "YT4300000114");
        assertEquals(List.of("YT4300000114"), parcels(d));
        assertEquals(View.GONE, d.current().findViewById(R.id.empty_content).getVisibility());
        // Handing the parcel to the seller sets its billType on the server to 2, and the
        // empty-list view is hidden.
        assertEquals(2, parcel(d, "YT4300000114").get("billType").getAsInt());
        typeWaybill(d, "YT4300000114");
        assertEquals("该运单号已理货装箱", d.toast());
    }

    @Test
    public void aScannedWaybillIsHandedToTheSeller() throws Exception {
        AppDriver d = openSeller("PJ1702", "天河南便利店");
        // The barcode is queued before the scan screen opens; grant answers the camera permission
        // prompt, after which the scan reads it and returns to the parcel list.
        d.camera(AppDriver.barcode(BarcodeFormat.CODE_128, "YT4300000102"));
        d.tap("扫描运单号");
        d.grant();
        assertEquals(SendMakeOrderSubDetailActivityV2.class, d.current().getClass());
        assertTrue(parcels(d).contains("YT4300000102"));
        assertEquals("总计 6 件\n送达 3 件", d.text("tv_bottom1"));
    }

    @Test
    public void aSellersParcelsAreAllSentBack() {
        AppDriver d = openSeller("PJ1702", "体育西驿站");
        // An empty right_tv means no send-back action is offered for this seller.
        assertEquals("", d.text("right_tv"));// it took parcels in already
        d.back();
        tapIn(d, "天河南便利店", "tv_bottom2");
        d.tap("代收退回");
        d.tap("确定");
        assertEquals(SendMakeOrderDetailActivityV2.class, d.current().getClass());
        // Sending the seller's parcels back sets billType 4 on parcels 101 and 106, while 103
        // keeps 3, and the bill total drops from 6 to 2.
        assertEquals(4, parcel(d, "YT4300000101").get("billType").getAsInt());
        assertEquals(4, parcel(d, "ZT7300000106").get("billType").getAsInt());
        assertEquals(3, parcel(d, "YT4300000103").get("billType").getAsInt());
        assertEquals("总计 2 件", d.text("tv_status1"));
    }

    @Test
    public void aPausedSellerMustGetNoParcelAndSendAllBack() {
        AppDriver d = openSeller("PJ1701", "石牌桥水果店");
        // For a paused seller, a typed number brings up the pause notice instead of being handed
        // over.
        typeWaybill(d, "JD0000000110");
        assertEquals("该代收点已暂停营业，请将该代收点的快件全部退回", d.text("该代收点已暂停营业，请将该代收点的快件全部退回"));
        d.back();
        d.tap("代收退回");
        assertEquals(SendMakeOrderDetailActivityV2.class, d.current().getClass());
        // After the send-back the bill keeps one seller group.
        assertEquals(1, ((ExpandableListView) d.view("lv_content")).getExpandableListAdapter().getGroupCount());

        tapIn(d, "岗顶文具店", "tv_bottom2");// all its parcels arrived: told at once
        assertEquals("当前代收点已暂停，请退回该代收点的所有快件", d.text("当前代收点已暂停，请退回该代收点的所有快件"));
        d.tap("代收退回");
        assertEquals("暂无数据", d.text("empty_content_tv"));
        // Once the second paused seller is cleared too, the bill is left with no parcels and its
        // server state is 1.
        assertEquals(1, bill(d, "PJ1701").get("state").getAsInt());
    }

    @Test
    public void aLostParcelIsFoundBackByItsWaybillOnTheSameDay() throws Exception {
        AppDriver d = openBill("PJ1702");
        tapIn(d, "天河南便利店", "tv_indicator");
        d.tap("天河南小区　【代收】");
        assertEquals("天河南小区 相关快件", d.text("title"));
        // Rows show masked numbers, so the row is found by the masked text; tv_handle3 then 确定
        // marks the parcel lost, and its billType becomes 7.
        tapIn(d, "YT4***0000101", "tv_handle3");
        d.tap("确定");
        assertEquals("派件丢失", d.text("tv4"));
        JsonObject lost = parcel(d, "YT4300000101");
        assertEquals(7, lost.get("billType").getAsInt());

        d.tap("派件丢失");
        d.tap("手动输入运单号");
        // A number other than the lost parcel's own is refused.
        d.type("输入运单号", "YT4300000102");
        d.tap("确定");
        assertEquals("请输入正确的运单号", d.toast());
        String today = lost.get("lostDate").getAsString();
        // The lost date is moved to an earlier day to trigger the same-day rule, then restored
        // before the scan so that the scan succeeds.
        lost.addProperty("lostDate", "2020-01-01");
        d.tap("派件丢失");
        d.tap("手动输入运单号");
        d.type("输入运单号", "YT4300000101");
        d.tap("确定");
        assertEquals("已超过当天，该快件不能找回", d.toast());
        lost.addProperty("lostDate", today);
        d.camera(AppDriver.barcode(BarcodeFormat.CODE_128, "YT4300000101"));
        d.tap("派件丢失");
        d.tap("扫描运单号");
        d.grant();
        assertEquals("等待代收", d.text("tv4"));
        // Found back, the parcel returns to waiting for the seller, with billType 2 on the server.
        assertEquals(2, lost.get("billType").getAsInt());
    }

    @Test
    public void aSignedParcelShowsItsPhotos() {
        AppDriver d = openBill("PJ1702");
        tapIn(d, "天河南便利店", "tv_indicator");
        d.tap("天河南小区　【代收】");
        d.tap("派件签收");
        ViewPager pager = (ViewPager) d.view("zoom_view_pager");
        // The signed parcel's photos open in a pager, which here holds two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
