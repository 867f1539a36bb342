/*
 * Checks the order tabs on home and on the finished-orders screen for a logged-in courier, reading
 * bill numbers straight from each ListView's adapter rows. The tests change the server data in
 * place to show that a pull refresh picks up a reassigned bill. They stop the server to show that
 * a failed request leaves the empty view and a toast. Paging is checked by pushing for more until
 * a second page arrives.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlatro.courierserver.CourierServer;
import com.fenlatro.ymcourier.activity.MainFinishMakeOrderActivity;
import com.fenlatro.ymcourier.bean.MainVoucherList;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The order list of send and take bills, calling a bill's courier, 完成制单. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {

    private final AppDriver d = new AppDriver();

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    /** The bill numbers of a list's rows (the empty-data header left out). */
    static List<String> bills(AppDriver d, String listId) {
        // Starts at the header count, so for a list with one header and three bills it reads
        // positions 1 to 3.
        ListView list = (ListView) d.view(listId);
        List<String> bills = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            bills.add(((MainVoucherList.ItemsBean) list.getItemAtPosition(i)).getBillNo());
        }
        return bills;
    }

    @Test
    public void orderListShowsTheCouriersSendAndTakeBillsAndRefreshes() {
        d.login("13800000001");
        assertEquals("订单列表", d.text("title"));
        // open send bills only: not the done ones, not a colleague's (PJ1801)
        assertEquals(List.of("PJ1703", "PJ1701", "PJ1702"), bills(d, "lv_tab1"));

        // Switching to the take tab hides the send tab's refresh layout.
        d.tap("揽件制单");
        assertEquals(View.GONE, d.current().findViewById(R.id.srl_tab1).getVisibility());
        assertEquals(List.of("LJ2026121502", "LJ2026121501"), bills(d, "lv_tab2"));
        assertEquals("订单状态： 待揽件", d.text("tv_status"));

        // the station hands the courier a colleague's bill: a pull shows it
        JsonObject bill = CourierServer.find(d.server.data("bills").getAsJsonArray(), "billNo", "PJ1801");
        bill.addProperty("courierNo", "C20001");
        d.tap("派件制单");
        d.pull("lv_tab1");
        assertTrue(bills(d, "lv_tab1").contains("PJ1801"));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndAFailedRequestItsToast() throws Exception {
        d.login("13800000004");// 陈刚 has one send bill and no take bill
        assertEquals(List.of("PJ1801"), bills(d, "lv_tab1"));
        d.tap("揽件制单");
        assertEquals(List.of(), bills(d, "lv_tab2"));
        assertEquals("暂无数据", d.text("empty_content_tv"));

        // The server is restarted on the same port in finally, even if an assertion fails.
        int port = URI.create(d.server.baseUrl()).getPort();
        d.server.stop();
        try {
            d.pull("lv_tab2");
            assertEquals("获取数据失败，请检查网络或稍后再试", d.toast());
            assertEquals("暂无数据", d.text("empty_content_tv"));
        } finally {
            d.server.start(port);
        }
    }

    @Test
    public void aRowWithTheCouriersNameDialsHim() {
        d.login("13800000001");
        d.tap("陈刚");// PJ1701, taken over from 陈刚 (中途接)
        // outside() holds the intents that left the app; the dial target is the phone number of
        // the courier named in the row.
        Intent dial = d.outside().get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("13800000004", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void finishedBillsOpenFromTheTitleAndLoadFifteenAPage() {
        d.login("13800000001");
        d.tap("完成制单");
        assertEquals(MainFinishMakeOrderActivity.class, d.current().getClass());
        assertEquals("完成制单", d.text("title"));
        assertEquals(15, bills(d, "lv_tab1").size());
        // Pushes for more, at most 20 times, until the row count changes, because one push may not
        // finish a load; the second page adds one bill, so 15 + 1 = 16.
        for (int i = 0; i < 20 && bills(d, "lv_tab1").size() == 15; i++) d.push("lv_tab1");
        List<String> done = bills(d, "lv_tab1");
        assertEquals(16, done.size());
        assertEquals("PJ1601", done.get(15));
        d.tap("揽件制单");
        assertEquals(List.of("LJ2026121401"), bills(d, "lv_tab2"));
    }
}
