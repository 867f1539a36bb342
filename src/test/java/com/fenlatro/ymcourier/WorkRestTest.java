/*
 * Drives the courier app under Robolectric against a server that AppDriver.startServer starts once
 * for the whole class, and each test logs a courier in by phone and then taps through the 作息 tab
 * by visible text or view id. Tests that depend on the time of day pin the static
 * WorkRestApi.clock with pin(), and tearDown puts it back. Some tests edit the server's seeded
 * workrest data before or during a test, such as a courier's fixed rest day, a take request or an
 * area's allowed weeks, so the app sees that state on its next request. The private helpers find
 * seed entries and read views that the driver cannot reach by their text alone.
 */
package com.fenlatro.ymcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.courierserver.CourierServer;
import com.fenlatro.courierserver.WorkRestApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Work and rest: clock-in, weekly statistics, attendance calendar, rest days,
 * resignation, each from the 作息 tab. The server's clock is pinned to a time of today (the app
 * shows the device's today); seed/workrest.json gives 陈刚 a recorded week 2024-01-08 ~ 01-14.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkRestTest {

    /**
     * A fresh driver from setUp for each test; the helpers below also reach the server's data
     * through it.
     */
    private AppDriver app;

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // WorkRestApi.clock is static, so a time pinned by one test would otherwise stay in force
        // for every later test in the run.
        WorkRestApi.clock = Clock.systemDefaultZone();
    }

    @Test
    public void clockInAndOut() {
        // 09:30 is half an hour after the 09:00 start asserted next, so the clock-in is flagged
        // 迟到.
        pin(9, 30);
        login("13800000001");
        app.tap("考勤打卡");
        assertEquals("上班时间09:00", app.text("tv_to_work_time"));
        // The first attempt does not clock in, because the courier has no fixed rest day yet.
        app.tap("ll_to_work_machine");
        app.tap("确定");
        // no fixed rest day yet: sent to set one, then back to clock in
        app.tap("去设置");
        app.tap("选择固休");
        app.tap("周一");
        app.tap("确定");
        // Leaving the rest settings returns to the clock-in screen, where the second attempt goes
        // through.
        app.back();
        app.tap("ll_to_work_machine");
        app.tap("确定");
        assertEquals("打卡时间 09:30", app.text("tv_to_work_time_real"));
        assertEquals("迟到", app.text("tv_to_work_time_real_flag"));
        assertEquals("打卡成功", app.toast());

        // Re-pinning moves the server's clock within the same test, so the clock-out is stamped
        // 17:15 and judged 早退.
        pin(17, 15);
        app.tap("ll_after_work_machine");
        app.tap("确定");
        assertEquals("打卡时间 17:15", app.text("tv_after_work_time_real"));
        assertEquals("早退", app.text("tv_after_work_time_real_flag"));
        // Once clocked out, the clock-out button is gone, so there can be no second clock-out that
        // day.
        assertFalse(app.screen().contains("ll_after_work_machine"));
    }

    @Test
    public void clockInOnRestDayAsksFirstAndIsNormal() {
        pin(8, 0);
        // getValue numbers the weekdays 1 for Monday to 7 for Sunday, so on a Thursday C20004's
        // fixed rest day becomes 4, and today counts as a rest day before the app first asks.
        find("fixedRests", "C20004").addProperty("week", LocalDate.now().getDayOfWeek().getValue());
        login("13800000004");
        app.tap("考勤打卡");
        for (int i = 0; i < 2; i++) {// asked, then answered from the kept rest status
            app.tap("ll_to_work_machine");
            app.tap("确定");
            assertTrue(app.screen().contains("今天是您的休息日，确定打卡？"));
            // Cancelling closes the question without clocking in, and the loop checks that no
            // dialog is left behind either time.
            app.tap("取消");
            assertTrue(app.dialogs().isEmpty());
        }
        // The first 确定 confirms the clock-in and the second answers the rest-day question.
        app.tap("ll_to_work_machine");
        app.tap("确定");
        app.tap("确定");
        // an hour after the 07:00 start, but on a rest day
        assertEquals("打卡时间 08:00", app.text("tv_to_work_time_real"));
        // Because the clock-in falls on a rest day, it gets no late or early flag at all.
        assertFalse(app.screen().contains("tv_to_work_time_real_flag"));
    }

    @Test
    public void weeklyStatistics() {
        login("13800000004");
        app.tap("考勤打卡");
        app.tap("统计");
        // with(MONDAY) gives the Monday of the current ISO week. On Thursday 2024-01-11, for
        // example, this is 2024-01-08, and plusDays(6) ends the range on Sunday 2024-01-14.
        // endsWith skips the week label in front of the range.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertTrue(app.text("tv_week").endsWith(monday + " ~ " + monday.plusDays(6)));

        pickSeededWeek();
        assertEquals("2024", app.text("tv_year"));
        assertEquals("第2周 2024-01-08 ~ 2024-01-14", app.text("tv_week"));
        List<String> rows = new ArrayList<>();
        // Reads the subtitle of each of the seven rows, asl_item1 to asl_item7, through the view
        // id inside each row.
        for (int i = 1; i <= 7; i++) rows.add(((TextView) app.view("asl_item" + i).findViewById(R.id.tv_item_sub_title)).getText().toString());
        assertEquals(List.of("1次", "4天", "2天", "1天", "2次, 1小时5分钟", "1次, 45分钟", "1次"), rows);
        app.tap("asl_item1");
        // Tapping the first row shows the shift 早班 on screen.
        assertTrue(app.screen().contains("\"早班\""));
    }

    @Test
    public void attendanceCalendar() {
        login("13800000004");
        app.tap("考勤打卡");
        app.tap("统计");
        pickSeededWeek();
        // a row's day opens the calendar on that day
        app.tap("asl_item6");
        // The day is tapped by its label in the row's list, which then opens the calendar.
        app.tap("2024-01-11 周四");
        assertEquals("AttendanceCalendarActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen().contains("\"2024年01月\""));
        assertTrue(app.screen().contains("\"早退 45分钟\""));
        // Resolved through ContextCompat so that they compare as ARGB ints with what dot reads
        // from a span.
        int normal = ContextCompat.getColor(app.app, R.color.color_2197d7);
        int abnormal = ContextCompat.getColor(app.app, R.color.color_e0b450);
        assertEquals(normal, dot("8"));
        assertEquals(abnormal, dot("9"));
        assertEquals(0, dot("10"));

        // A day without records shows the empty view and no clock-in rows.
        app.tap("12");
        assertTrue(app.screen().contains("empty_content"));
        assertFalse(app.screen().contains("ll_clock_in "));

        // Moves the calendar back one month, to December 2023, where the seed has records on the
        // 25th and 26th.
        app.tap("Go to previous");
        assertTrue(app.screen().contains("\"2023年12月\""));
        assertEquals(normal, dot("25"));
        assertEquals(abnormal, dot("26"));
        app.tap("26");
        assertTrue(app.screen().contains("\"迟到 10分钟\""));
    }

    @Test
    public void restDays() {
        login("13800000001");
        app.tap("休息设置");
        // 13800000001 (李明) starts with no fixed rest day, so the picker is offered.
        assertEquals("固休：无", app.text("tv_next_week_fixed"));
        app.tap("选择固休");
        // 周三 and 周六 are taken by the two colleagues, one rester a day in BA01
        assertFalse(app.screen().contains("\"周三\""));
        app.tap("周二");
        app.tap("确定");
        assertEquals("固休：周二", app.text("tv_next_week_fixed"));
        // Once a fixed rest day is set, the button for setting one is gone.
        assertFalse(app.screen().contains("tv_set_fixed"));

        // The first toggle hides the colleagues' table and the second brings it back before a name
        // is tapped.
        app.tap("tv_toggle_other_courier");
        assertFalse(app.screen().contains("tl_header"));
        app.tap("tv_toggle_other_courier");
        app.tap("王芳");
        // outside() holds the intents the app sent outside itself; the first one dials 王芳's
        // number.
        assertEquals("tel:13800000002", app.outside().get(0).getData().toString());

        // The request names 陈刚's 周三, his own day, in the confirmation.
        app.tap(otherCourier("陈刚", R.id.tv_exchange));
        assertTrue(app.screen().contains("是否确定向陈刚申请调换他下周三休息日"));
        app.tap("确定");
        assertEquals("等待同意", otherCourier("陈刚", R.id.tv_exchange).getText().toString());

        // 陈刚 answers
        app.back();
        // Logs out and back in as 陈刚 (13800000004) with a password, so the same server state is
        // seen from his side.
        app.tap("我的");
        app.tap("设置");
        app.tap("退出登录");
        app.tap("退出");
        app.tap("密码登录");
        app.type("et_phone", "13800000004");
        app.type("et_pwd", "abc123");
        app.tap("登录");
        app.grant();
        app.tap("作息");
        app.tap("休息设置");
        app.tap("调换申请");
        assertTrue(app.screen().contains("快递员李明周二休，向你申请调换固定休息日"));
        app.tap("同意");
        // Agreeing swaps the days, so 陈刚's next-week rest becomes 周二 and is marked 【被调】.
        assertEquals("固休：周二【被调】", app.text("tv_next_week_fixed"));
        assertEquals("被他调换", otherCourier("李明", R.id.tv_exchange).getText().toString());
    }

    @Test
    public void noRestDayAllowedToasts() {
        // find with null takes the first area, and an empty restWeeks leaves no weekday open for a
        // fixed rest.
        find("areas", null).add("restWeeks", new JsonArray());
        login("13800000001");
        app.tap("休息设置");
        app.tap("选择固休");
        assertEquals("无可设置固休的日期，请稍后再试", app.toast());
        // Only a toast appears; no picker dialog opens.
        assertTrue(app.dialogs().isEmpty());
    }

    @Test
    public void refuseTakeRequestAndStaleExchangeRefused() {
        // A take request from C20002 (王芳) aimed at C20004 is put straight into the server's applys
        // list. Its weekStart is next Monday, for example 2024-01-15 when today is 2024-01-11.
        JsonObject take = new JsonObject();
        take.addProperty("id", 9);
        take.addProperty("courierNo", "C20002");
        take.addProperty("handleCourierNo", "C20004");
        take.addProperty("type", 2);
        take.addProperty("status", 3);
        take.addProperty("week", 6);
        take.addProperty("handleWeek", 3);
        take.addProperty("weekStart", LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1).toString());
        workRest().getAsJsonArray("applys").add(take);
        login("13800000004");
        app.tap("休息设置");
        // While that request is open, 王芳's row offers no exchange.
        assertEquals("不能调换", otherCourier("王芳", R.id.tv_exchange).getText().toString());
        app.tap("占用申请");
        // the day asked for is 陈刚's own (周三), not the asker's
        assertTrue(app.screen().contains("快递员王芳申请占用你下周三的休息日"));
        app.tap("拒绝");
        // Reads the object added above, which the server has changed in place after the refusal.
        assertEquals(5, take.get("status").getAsInt());
        assertFalse(app.screen().contains("tv_set_fixed"));

        // 王芳 changed her rest day meanwhile: the server refuses the stale request
        find("fixedRests", "C20002").addProperty("week", 5);
        app.tap(otherCourier("王芳", R.id.tv_exchange));
        app.tap("确定");
        assertEquals("对方固休已变更，请刷新后重试", app.toast());
    }

    @Test
    public void resignation() {
        // At 10:00 today, the submission's date below is today's date in the device's zone.
        pin(10, 0);
        login("13800000001");
        app.tap("申请离职");
        assertEquals("广东省 广州市 天河区", app.text("tv_desc1"));
        assertEquals("李明", app.text("tv_desc3"));
        assertEquals("快递站点快送员", app.text("tv_desc4"));
        app.tap("tv_apply");
        // An empty reason is rejected before anything is submitted.
        assertEquals("请输入离职原因", app.toast());
        app.type("et_reson", "回老家发展");
        app.tap("tv_apply");
        assertEquals("您的离职申请提交成功", app.toast());
        assertEquals("MainActivity", app.current().getClass().getSimpleName());

        app.tap("申请离职");
        // Reopening the screen shows the submitted application and its progress instead of the
        // form.
        assertEquals("等待周站长审核", app.text("tv_all_process"));
        assertEquals("回老家发展", app.text("tv_desc6"));
        assertEquals("等待审核", app.text("tv_process_progress2"));
        assertEquals(LocalDate.now().toString(), app.text("tv_process_time1"));
        // Withdrawing the application brings back the empty form, checked by tv_apply below.
        app.tap("tv_re_leave_office");
        app.tap("确定");
        assertEquals("撤销离职申请成功", app.toast());
        app.tap("申请离职");
        assertTrue(app.screen().contains("tv_apply"));
    }

    /** From the launcher through the agreement and a password login to the 作息 tab. */
    private void login(String phone) {
        app.login(phone);
        app.tap("作息");
    }

    /** In the week dialog, the week seeded with 陈刚's records (the years run from this one down). */
    private void pickSeededWeek() {
        app.tap("ll_year_select");
        ((ListView) app.view("lv_year")).setSelection(LocalDate.now().getYear() - 2024);
        app.settle();
        app.tap("2024 年");
        app.tap("第2周 2024-01-08 ~ 2024-01-14");
        app.tap("确定");
    }

    /** The server's clock at this time of today. */
    private static void pin(int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        // Today's date at the given time in the system zone, so the server's date matches the date
        // the app shows.
        WorkRestApi.clock = Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone);
    }

    private JsonObject workRest() {
        // The server's live workrest data; changes made here are what the app reads on its next
        // request.
        return app.server.data("workrest").getAsJsonObject();
    }

    /** The seed entry of the courier (the first one when null). */
    private JsonObject find(String list, String courierNo) {
        JsonArray array = workRest().getAsJsonArray(list);
        // Lookup by courierNo goes through CourierServer.find; a null number takes the first entry
        // instead.
        return courierNo == null ? array.get(0).getAsJsonObject() : CourierServer.find(array, "courierNo", courierNo);
    }

    /** A view of the colleague's row in the rest screen. */
    private TextView otherCourier(String name, int id) {
        // The name's view sits in the colleague's row, so its parent finds the row's other views
        // by id.
        return ((View) app.view(name).getParent()).findViewById(id);
    }

    /** The colour of the dot under a day of the month shown, 0 without one. */
    private int dot(String day) {
        CharSequence label = ((TextView) app.view(day)).getText();
        // A label that is not Spanned, or a Spanned label without a DotSpan, has no dot; only the
        // first span is read.
        DotSpan[] dots = label instanceof Spanned ? ((Spanned) label).getSpans(0, label.length(), DotSpan.class) : new DotSpan[0];
        if (dots.length == 0) return 0;
        try {
            // The colour is read from DotSpan's private color field by reflection. A reflection
            // failure becomes an IllegalStateException, so the test fails loudly instead of seeing
            // a colour of 0.
            Field color = DotSpan.class.getDeclaredField("color");
            color.setAccessible(true);
            return color.getInt(dots[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
