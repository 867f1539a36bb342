/*
 * Robolectric tests of the courier account screens, driven through AppDriver as a user would tap
 * them. Most tests edit the server's JSON data (app.server.data or courierByPhone) before or
 * between steps, then refresh or reopen a screen. They compare figures between screens rather than
 * against fixed amounts. The server starts once per class, and each test gets a fresh AppDriver
 * that resets it. The helpers at the end read numbers out of texts, list rows and child views, and
 * page lists.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.ymcourier.bean.BalanceDetail;
import com.fenlatro.ymcourier.bean.MainVoucherList;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekSendNumberItem;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekTakeEarnItem;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekTakeNumberItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account and wallet, from 我的 → 账户 (or, for the departed courier, OutManActivity).
 * The figures are the stand-in's, worked out from the seeded bills, so the tests check that the
 * screens agree with each other rather than fixed amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Used both to seed server records and to build the expected titles and ranges, so both sides
     * work from the same day.
     */
    private final LocalDate today = LocalDate.now();
    private AppDriver app;

    @BeforeClass
    public static void startServer() {
        // @BeforeClass requires a static method. Per-test state is reset separately by the new
        // AppDriver in setUp.
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // A fresh driver resets the server data and the app's statics, so records that one test
        // adds never reach the next.
        app = new AppDriver();
    }

    @Test
    public void accountHomeAndBalancePages() {
        openAccount("13800000001");
        // The balance is read once. The detail sum below and the balance after refresh are both
        // checked against this value.
        double wallet = num(app.text("tv_balance"));
        // A tolerance of 0.001 absorbs double rounding of two-decimal amounts.
        assertEquals(num(app.text("tv_total_get")), num(app.text("tv_total_geted")) + num(app.text("tv_total_getting")), 0.001);

        app.tap("余额明细");
        // The first page shows 20 rows, and loadMore pushes until more arrive.
        assertEquals(20, rows(R.id.lv_content).size());
        loadMore("srl");
        double sum = 0;
        // Sums the amount of every row the adapter holds after the second page, then compares the
        // total with the home balance.
        for (Object row : rows(R.id.lv_content)) sum += ((BalanceDetail.ItemsBean) row).getAmounts();
        assertTrue(rows(R.id.lv_content).size() > 20);
        assertEquals(wallet, sum, 0.001);

        app.back();
        JsonObject reward = new JsonObject();
        reward.addProperty("courierNo", "C20001");
        reward.addProperty("title", "站点奖励");
        reward.addProperty("amounts", 50);
        reward.addProperty("created", today + " 08:00:00");
        // Appending to the live records array changes what the next request returns, and the
        // pull-to-refresh re-reads it.
        app.server.data("account").getAsJsonObject().getAsJsonArray("records").add(reward);
        app.pull("srl");
        // A single 50.00 record raises the balance by exactly 50.
        assertEquals(wallet + 50, num(app.text("tv_balance")), 0.001);
    }

    @Test
    public void weekFiguresOpenTheirDetails() {
        // a done take bill made today, so that this week has mailing figures on any weekday
        for (JsonElement e : app.server.data("bills").getAsJsonArray()) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("type").getAsInt() == 1 && bill.get("state").getAsInt() == 2) {
                bill.addProperty("distributionTime", today + " 07:30:00");
            }
        }
        openAccount("13800000001");
        String nowSend = app.text("tv_now_send");
        app.tap("ll_now_week");
        // The weekly detail figures are read once here. Each section below opens a figure's screen
        // and checks that its parts add up to it.
        double sends = num(app.text("tv1")), earn = num(app.text("tv2")), collected = num(app.text("tv3"));
        double cods = num(app.text("tv5")), takes = num(app.text("tv7")), takeEarn = num(app.text("tv8"));
        // The cast drops the ".0" that num gives, matching the home text, for example "22 件".
        assertEquals((int) sends + " 件", nowSend);

        // 派件 per day add up, and today's count opens today's done send bills
        app.tap("tv1");
        NowWeekSendNumberItem todays = null;
        double days = 0;
        for (View item : children(R.id.ll_content)) {
            NowWeekSendNumberItem day = (NowWeekSendNumberItem) item;
            days += num(day.mTvSend1.getText().toString());
            // Rows are matched by ISO date text. If no row carries today's date, todays stays
            // null.
            if (day.mTvWeek.getText().toString().equals(today.toString())) todays = day;
        }
        // A delta of 0, because counts are whole numbers.
        assertEquals(sends, days, 0);
        app.tap(todays.mTvSend1);
        // substring(5) drops the year and its dash, leaving month-day.
        assertEquals(today.toString().substring(5) + " 派件制单", app.text("title"));
        int signed = 0;
        // The day's bill rows are MainVoucherList.ItemsBean, and their signed counts must add up
        // to the day's figure.
        for (Object bill : rows(R.id.lv_tab1)) signed += ((MainVoucherList.ItemsBean) bill).getBillOrderSignedExpressNum();
        assertEquals(num(todays.mTvSend1.getText().toString()), signed, 0);
        // Two backs return through the bill list and the per-day screen to the weekly detail.
        app.back();
        app.back();

        // 有效派件收益: 单投 + 包投 - 代收点 - 到付; 代收点 per day add up and expand
        app.tap("tv2");
        assertEquals(earn, num(app.text("tv_earn1")) + num(app.text("tv_earn2")) - num(app.text("tv_earn3")) - num(app.text("tv_earn4")), 0.001);
        app.tap("tv_earn3");
        double points = 0;
        // Each day row's tv_all_numbers holds that day's collection-point count.
        for (View item : children(R.id.ll_content)) points += num(((TextView) item.findViewById(R.id.tv_all_numbers)).getText().toString());
        assertEquals(collected, points, 0);
        app.tap("ll_head_layout");
        // screen() lists views by id name, so finding tv_content1 shows that the head tap expanded
        // the row.
        assertTrue(app.screen().contains("tv_content1"));
        app.back();
        app.tap("tv_earn4");
        // The count of COD items is compared with the number of list rows, one row per item.
        assertEquals((int) cods, rows(R.id.lv_content).size());
        app.back();
        app.back();

        // 揽件 per day add up and open the day's take bills; 揽件收益 rows add up
        app.tap("tv7");
        double taken = 0;
        for (View item : children(R.id.ll_content)) {
            NowWeekTakeNumberItem day = (NowWeekTakeNumberItem) item;
            taken += num(day.mTvSend1.getText().toString());
            // Tapping inside the loop opens the day's bills while the loop goes on over the
            // already-copied list, so the remaining rows still add to the total.
            if (day.mTvWeek.getText().toString().equals(today.toString())) app.tap(day.mTvSend1);
        }
        assertEquals(takes, taken, 0);
        assertEquals(today.toString().substring(5) + " 揽件制单", app.text("title"));
        // Take bills sit in lv_tab2, while send bills were in lv_tab1.
        assertTrue(rows(R.id.lv_tab2).size() > 0);
        app.back();
        app.back();
        app.tap("tv8");
        double incomes = 0;
        // Take income comes in two sections, by order and by package, and both add to tv8.
        for (int id : new int[]{R.id.ll_content_order, R.id.ll_content_pkg}) {
            for (View item : children(id)) incomes += num(((NowWeekTakeEarnItem) item).mTv3.getText().toString());
        }
        assertEquals(takeEarn, incomes, 0.001);
    }

    @Test
    public void aDaysBillsShowOnceAfterARotation() {
        openAccount("13800000001");
        // Opened directly with an Integer extra for type, which start() puts as an int.
        app.start("AccountSendOrTakeDetailActivity", "date", today.toString(), "type", 1);
        app.rotate();
        // After the activity is recreated from saved state, the container must still hold a single
        // child.
        assertEquals(1, children(R.id.fl).size());
    }

    @Test
    public void freightListFiltersAndPages() {
        openAccount("13800000004");
        app.tap("ll_now_week");
        app.tap("tv5");
        // Before any filter, this courier's list shows a single row labelled 签收.
        assertEquals(List.of("签收"), labels());
        app.tap("ll_select1");
        app.tap("已出库");
        // This list pages by 15.
        assertEquals(15, rows(R.id.lv_content).size());
        loadMore("srl_lv");
        // The second page brings one more row, for 16 in all.
        assertEquals(16, labels().size());
        assertTrue(labels().stream().allMatch("出库"::equals));
        app.tap("ll_select2");
        app.tap("岗顶文具店");
        assertEquals(4, rows(R.id.lv_content).size());
        app.tap("ll_select3");
        app.tap("未审核");
        // Each filter narrows the previous one, so the last selection leaves no rows.
        assertEquals(0, rows(R.id.lv_content).size());
    }

    @Test
    public void weeksOfAYear() {
        openAccount("13800000001");
        app.tap("每周明细");
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        // Weeks are counted from the Monday of the week that holds January 1, which may fall in
        // the previous year. For example, if January 1 is a Thursday, that Monday is three days
        // earlier, and a Monday 14 days after it is week 3.
        String week = "第" + (ChronoUnit.WEEKS.between(LocalDate.of(today.getYear(), 1, 1).with(DayOfWeek.MONDAY), monday) + 1) + "周";
        assertEquals(week, app.text("tv_week_name"));
        assertEquals("未到账", app.text("tv_status"));
        app.tap("tv1");
        assertEquals(week + " 派件明细", app.text("title"));
        app.back();
        app.tap("tv2");
        assertEquals("NowWeekSendEarnDescActivity", app.current().getClass().getSimpleName());
        assertEquals(week + " 有效派件收益明细", app.text("title"));
        app.back();
        // today: a fixed rest day, punched in late
        JsonObject workRest = app.server.data("workrest").getAsJsonObject();
        JsonObject rest = new JsonObject(), punch = new JsonObject();
        rest.addProperty("courierNo", "C20001");
        rest.addProperty("week", today.getDayOfWeek().getValue());
        rest.addProperty("from", "2023-12-25");
        workRest.getAsJsonArray("fixedRests").add(rest);
        punch.addProperty("courierNo", "C20001");
        punch.addProperty("date", today.toString());
        punch.addProperty("type", 1);
        punch.addProperty("status", 1);
        punch.addProperty("minutes", 5);
        workRest.getAsJsonArray("records").add(punch);
        app.tap("tv_earn_real");
        assertEquals(week + " 工作状态", app.text("title"));
        assertTrue(app.screen().contains(monday + " ~ " + monday.plusDays(6)));
        // no punches before today: each earlier day of the week is an absence
        assertTrue(value("缺勤").startsWith(today.getDayOfWeek().getValue() - 1 + " 次"));
        assertTrue(value("迟到").startsWith("1 次"));
        assertEquals("1 天", value("固定休息天数"));
        assertEquals("0 天", value("调休天数"));
        double total = num(value("寄件"));
        // The rate is 上门派件 divided by 寄件 to two decimals, with "0.00" when the divisor is zero.
        assertEquals(total == 0 ? "0.00" : String.format("%.2f", num(value("上门派件")) / total), value("完成率"));
        assertEquals(num(value("邮件派件")), num(value("邮件揽件数")), 0);
        app.back();

        // last year, whole, 15 weeks a page, newest first and numbered from the year's count
        int year = today.getYear() - 1, weeks = 0;
        // Counts every Monday from the first week's Monday up to the last Monday still in that
        // year, giving the number of the newest week, 52 or 53.
        for (LocalDate m = LocalDate.of(year, 1, 1).with(DayOfWeek.MONDAY); m.getYear() <= year; m = m.plusWeeks(1)) weeks++;
        app.tap("tv_year");
        app.tap(year + "年");
        assertEquals(15, rows(R.id.lv_content).size());
        // Newest first, so the top row carries the year's last week number.
        assertEquals("第" + weeks + "周", app.text("tv_week_name"));
        assertEquals("已到账", app.text("tv_status"));
        // Four pages of 15 hold 60 rows, which covers any year.
        for (int page = 2; page <= 4; page++) loadMore("srl");
        assertEquals(weeks, rows(R.id.lv_content).size());
    }

    @Test
    public void departedCourierWithdrawsOrLogsOut() {
        app.login("13800000003");
        assertEquals("OutManActivity", app.current().getClass().getSimpleName());
        app.tap("提现");
        assertEquals("BringOutMoneyActivity", app.current().getClass().getSimpleName());
        assertEquals("可提现余额：￥ 356.80", app.text("tv_balance"));
        app.back();
        app.tap("退出登录");
        assertEquals("LoginActivity", app.current().getClass().getSimpleName());
        // Logging out leaves the courier's token empty on the server.
        assertEquals("", app.server.courierByPhone("13800000003").get("token").getAsString());
    }

    @Test
    public void withdraw() {
        // The seeding comes before login, so the app reads these flags when it logs in.
        payable("13800000001");
        openAccount("13800000001");
        double wallet = num(app.text("tv_balance"));
        app.tap("提现");
        // The withdrawal screen shows the same balance formatted to two decimals.
        assertEquals(String.format("可提现余额：￥ %.2f", wallet), app.text("tv_balance"));
        app.type("et_money", String.valueOf(wallet + 1));
        app.tap("tv_confim");
        assertEquals("提现金额不能大于余额", app.toast());
        app.type("et_money", "100");
        // Withdraw is tapped first, then the password dialog's confirm, both through payPassword.
        payPassword("654321");
        assertEquals("支付密码错误", app.toast());
        payPassword("123456");
        // wrong() changes only the first digit, so the code keeps its length but cannot match.
        app.type("et_sms", wrong(app.sms("13800000001")));
        app.tap("tv_confim");
        assertEquals("验证码错误", app.toast());
        payPassword("123456");
        app.type("et_sms", app.sms("13800000001"));
        app.tap("tv_confim");
        assertEquals("提现成功", app.toast());
        app.back();
        app.pull("srl");
        assertEquals(wallet - 100, num(app.text("tv_balance")), 0.001);
    }

    @Test
    public void withdrawNeedsPayPasswordAndBalance() {
        // The courier has a bound account but no pay password, so withdrawing first asks for one.
        JsonObject courier = app.server.courierByPhone("13800000004");
        courier.addProperty("isBindingAccount", true);
        courier.addProperty("account", "13900000004");
        openAccount("13800000004");
        app.tap("提现");
        assertTrue(app.screen().contains("你需要设置支付密码才能提现"));
        app.tap("确定");
        app.type("et_sms", app.sms("13800000004"));
        app.tap("tv_confim");
        assertEquals("设置支付密码", app.text("title"));
        app.type("puppet_et", "12345");
        // A five-digit entry sends no update request, which is counted from the server log.
        assertEquals(0, app.requests("api/courier/pay/password/update"));
        app.type("puppet_et", "135790");
        assertEquals("设置支付密码成功", app.toast());
        // The new password is stored on the server's courier record.
        assertEquals("135790", courier.get("payPassword").getAsString());
        // a zero balance is refused on the phone
        app.tap("提现");
        // With a zero balance the app stays on the account screen.
        assertEquals("当前不能提现", app.toast());
        assertEquals("AccountMainActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void bindPayoutAccount() {
        openAccount("13800000001");
        app.tap("提现");
        assertTrue(app.screen().contains("你需要绑定收款账户才能提现"));
        app.tap("确定");
        assertEquals("李明", app.text("et_name"));
        // Each row gets exactly one field wrong, and all four fields are retyped per row, so only
        // that field's check can raise the toast.
        String[][] mistakes = {// name, account, phone, code, toast
            {"", "13912345678", "13800000001", "1", "请输入用户姓名"},
            {"李明", "", "13800000001", "1", "请输入收款账号"},
            {"李明", "12345", "13800000001", "1", "请输入正确收款账号"},
            {"李明", "13912345678", "", "1", "请输入验证手机号"},
            {"李明", "13912345678", "1380000", "1", "请输入正确的验证手机号"},
            {"李明", "13912345678", "13800000001", "", "请输入验证码"},
        };
        for (String[] m : mistakes) {
            app.type("et_name", m[0]);
            app.type("et_account_number", m[1]);
            app.type("et_phone", m[2]);
            app.type("et_code", m[3]);
            app.tap("tv_confim");
            assertEquals(m[4], app.toast());
        }
        // Getting a code checks the phone field on its own, with its own messages.
        app.type("et_phone", "");
        app.tap("tv_get_code");
        assertEquals("请输入手机号", app.toast());
        app.type("et_phone", "1380000");
        app.tap("tv_get_code");
        assertEquals("请输入正确的手机号", app.toast());
        app.type("et_phone", "13800000001");
        app.tap("tv_get_code");
        assertEquals("验证码已发送，请注意查收", app.toast());
        app.type("et_code", wrong(app.sms("13800000001")));
        app.tap("tv_confim");
        assertEquals("验证码错误", app.toast());
        app.type("et_code", app.sms("13800000001"));
        app.tap("tv_confim");
        assertEquals("绑定成功", app.toast());
        assertEquals("13912345678", app.server.courierByPhone("13800000001").get("account").getAsString());
        app.tap("提现");
        // Once an account is bound, the next gate is the pay password.
        assertTrue(app.screen().contains("你需要设置支付密码才能提现"));
    }

    @Test
    public void forgottenPayPasswordIsReset() {
        payable("13800000001");
        app.login("13800000001");
        app.tap("我的");
        app.tap("设置");
        app.tap("支付设置");
        app.tap("ll_setting_pay_pwd");
        assertEquals("验证支付密码", app.text("title"));
        app.type("puppet_et", "12345");
        app.tap("confirm");
        assertEquals("支付密码错误", app.toast());
        // the link shows only now; a wrong SMS code is refused by the server
        app.tap("忘记密码？");
        app.type("et_sms", wrong(app.sms("13800000001")));
        app.tap("tv_confim");
        app.type("puppet_et", "246810");
        // The code error shows after the new password is typed, because the code is sent along
        // with it.
        assertEquals("验证码错误", app.toast());
        app.back();
        app.tap("ll_setting_pay_pwd");
        // A wrong password brings the forgotten-password link back for the second attempt.
        app.type("puppet_et", "1");
        app.tap("confirm");
        app.tap("忘记密码？");
        app.type("et_sms", app.sms("13800000001"));
        app.tap("tv_confim");
        assertEquals("设置支付密码", app.text("title"));
        app.type("puppet_et", "246810");
        assertEquals("设置支付密码成功", app.toast());
        // A successful reset returns to the pay settings screen.
        assertEquals("PaySettingActivity", app.current().getClass().getSimpleName());
        assertEquals("246810", app.server.courierByPhone("13800000001").get("payPassword").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** The courier has a payout account and the pay password 123456 (before he logs in). */
    private void payable(String phone) {
        // These fields are edited on the live server record, so the next login reads them.
        JsonObject courier = app.server.courierByPhone(phone);
        courier.addProperty("isBindingAccount", true);
        courier.addProperty("account", "13900000001");
        courier.addProperty("isSettingPayPassword", true);
        courier.addProperty("payPassword", "123456");
    }

    /** On the withdrawal screen: withdraw, then the pay password in its dialog. */
    private void payPassword(String password) {
        app.tap("tv_confim");
        app.type("puppet_et", password);
        app.tap("tv_confim");
    }

    private static String wrong(String code) {
        // Maps any first digit other than 1 to "1", and 1 to "2". For example, "482913" becomes
        // "182913".
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    private void openAccount(String phone) {
        app.login(phone);
        app.tap("我的");
        app.tap("账户");
    }

    /** The first number in a text: "22　件" is 22, "收益：15.00 元" 15. */
    private static double num(String text) {
        // Matches an optional minus sign, digits and an optional decimal part. A text without any
        // number fails the test, showing that text.
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group());
    }

    /** The value of a label/value row of the work status. */
    private String value(String label) {
        // The label and its value share a parent, so the value is found as that parent's tv_value.
        return ((TextView) ((View) app.view(label).getParent()).findViewById(R.id.tv_value)).getText().toString();
    }

    private List<View> children(int id) {
        // Copies the direct children only, so opening another screen while iterating over the copy
        // is fine.
        ViewGroup group = app.current().findViewById(id);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) views.add(group.getChildAt(i));
        return views;
    }

    /** The items a list holds, its header left out. */
    private List<Object> rows(int id) {
        ListAdapter adapter = ((ListView) app.current().findViewById(id)).getAdapter();
        // A list with header or footer views wraps its adapter. Unwrapping makes the count and the
        // items the data rows alone.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    /** Scrolls the list to its end and on, until the next page comes. */
    private void loadMore(String srl) {
        int count = rows(R.id.lv_content).size();
        // Always counts lv_content, whatever srl is. The loop stops as soon as the count changes,
        // or after 20 pushes without failing.
        for (int i = 0; i < 20 && rows(R.id.lv_content).size() == count; i++) app.push(srl);
    }

    /** The freight list's rows as their 签收/出库/丢失 label. */
    private List<String> labels() {
        ListView list = (ListView) app.current().findViewById(R.id.lv_content);
        // Unlike rows(), this unwraps without checking, so the freight list must have a header or
        // footer view.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView, getView builds a fresh row for each position, so rows off
            // the screen are read too. The first word of tv4 is the label.
            labels.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv4)).getText().toString().split(" ")[0]);
        }
        return labels;
    }

}
