/*
 * Stand-in courier server (see CourierServer): the endpoints of work and rest: clock-in, attendance, rest days, resignation.
 * seed/workrest.json holds per courier the working hours ("hours": shift, start, end, first day of
 * duty "since"), the clock-in "records", the fixed rest days ("fixedRests": weekday 1-7, from a
 * Monday on), the requests between colleagues ("applys": exchange or take a rest day of the week
 * starting "weekStart") and the resignation requests ("leavings"); "areas" holds per business area
 * the weekdays that may be a fixed rest, how many couriers may rest on one weekday and the two
 * approvers of a resignation.
 *
 * A punch's status comes from the working hours and the server's clock: 0 normal, 1 late (迟到),
 * 2 absent (旷工: on duty after the end), 3 early (早退); a punch on a rest day is normal.
 * A request is type 1 exchange (status 1 asked, 2 agreed) or type 2 take (3 asked, 4 agreed); 5
 * refused. It concerns the week after the one it is made in. A fixed rest day set now counts from
 * next week. Courier status (couriers.json): 1 left, 2 on duty, 3 resignation under review.
 */
package com.fenlatro.courierserver;

import static com.fenlatro.courierserver.CourierServer.TIME;
import static com.fenlatro.courierserver.CourierServer.WEEK_NAMES;
import static com.fenlatro.courierserver.CourierServer.date;
import static com.fenlatro.courierserver.CourierServer.monday;
import static com.fenlatro.courierserver.CourierServer.no;
import static com.fenlatro.courierserver.CourierServer.text;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WorkRestApi {

    /** The server's clock: what a punch's status and "today" are computed from. Tests pin it. */
    public static Clock clock = Clock.systemDefaultZone();

    static void register(final CourierServer server) {
        server.on("api/courier/do/record", r -> {
            JsonObject courier = r.courier();
            JsonObject hours = hours(server, courier);
            JsonObject day = new JsonObject();
            day.add("startTime", hours.get("startTime"));
            day.add("endTime", hours.get("endTime"));
            JsonArray record = new JsonArray();
            for (JsonObject punch : records(server, no(courier), date(r.need("date")))) record.add(punch(punch));
            day.add("record", record);
            return day;
        });

        server.on("api/courier/rest", r -> restStatus(server, r.courier()));

        server.on("api/courier/do", r -> {
            JsonObject courier = r.courier();
            String type = r.need("status");
            if (!"1".equals(type) && !"0".equals(type)) throw new ApiException(500, "打卡类型错误");
            JsonObject hours = hours(server, courier);
            String rest = restStatus(server, courier);
            if ("2".equals(rest)) throw new ApiException(500, "请先固定休息日");
            LocalDateTime now = LocalDateTime.now(clock);
            boolean on = false, off = false;
            for (JsonObject punch : records(server, no(courier), now.toLocalDate())) {
                on |= punch.get("type").getAsInt() == 1;
                off |= punch.get("type").getAsInt() == 0;
            }
            if ("1".equals(type) && on) throw new ApiException(500, "今天已打过上班卡");
            if ("0".equals(type) && !on) throw new ApiException(500, "请先打上班卡");
            if ("0".equals(type) && off) throw new ApiException(500, "今天已打过下班卡");
            LocalTime time = now.toLocalTime().truncatedTo(ChronoUnit.MINUTES);
            LocalTime start = LocalTime.parse(hours.get("startTime").getAsString());
            LocalTime end = LocalTime.parse(hours.get("endTime").getAsString());
            int status = 0;
            long minutes = 0;
            if ("1".equals(rest)) {
                status = 0;
            } else if ("1".equals(type) && time.isAfter(start)) {
                status = time.isBefore(end) ? 1 : 2;
                minutes = Duration.between(start, time).toMinutes();
            } else if ("0".equals(type) && time.isBefore(end)) {
                status = 3;
                minutes = Duration.between(time, end).toMinutes();
            }
            JsonObject punch = new JsonObject();
            punch.addProperty("courierNo", no(courier));
            punch.addProperty("date", now.toLocalDate().toString());
            punch.addProperty("type", Integer.parseInt(type));
            punch.addProperty("workingTime", time.toString());
            punch.addProperty("status", status);
            punch.addProperty("minutes", minutes);
            workRest(server).getAsJsonArray("records").add(punch);
            server.log("clock-in " + punch);
            return "true";
        });

        server.on("api/courier/do/records", r -> {
            JsonObject courier = r.courier();
            LocalDate start = date(r.need("startDate")), end = date(r.need("endDate"));
            if (end.isBefore(start)) throw new ApiException(500, "日期范围错误");
            return attendance(server, courier, start, end);
        });

        server.on("api/courier/attendance/month", r -> {
            JsonObject courier = r.courier();
            YearMonth month = YearMonth.from(date(r.need("date")));
            Map<String, JsonArray> days = new TreeMap<>();
            for (JsonElement e : workRest(server).getAsJsonArray("records")) {
                JsonObject punch = e.getAsJsonObject();
                String date = punch.get("date").getAsString();
                if (!no(courier).equals(punch.get("courierNo").getAsString()) || !month.equals(YearMonth.from(LocalDate.parse(date)))) continue;
                JsonObject attendance = punch(punch);
                attendance.add("minutes", punch.get("minutes"));
                days.computeIfAbsent(date, k -> new JsonArray()).add(attendance);
            }
            JsonArray months = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("day", day.getKey());
                bean.add("monthAttendances", day.getValue());
                months.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("months", months);
            return data;
        });

        // weeks run Monday to Sunday; week 1 holds 1 January, the last one 31 December
        server.on("api/tool/year/weeks", r -> {
            r.courier();
            int year = Integer.parseInt(r.need("year"));
            JsonArray weeks = new JsonArray();
            int n = 1;
            for (LocalDate m = monday(LocalDate.of(year, 1, 1)); !m.isAfter(LocalDate.of(year, 12, 31)); m = m.plusWeeks(1)) {
                JsonObject week = new JsonObject();
                week.addProperty("week", n++);
                week.addProperty("startDate", m.toString());
                week.addProperty("endDate", m.plusDays(6).toString());
                weeks.add(week);
            }
            return weeks;
        });

        server.on("api/courier/rests", r -> {
            JsonObject courier = r.courier();
            area(server, courier, r.need("bigBusinessNo"));
            String me = no(courier);
            LocalDate thisWeek = monday(LocalDate.now(clock)), nextWeek = thisWeek.plusWeeks(1);
            JsonObject fixed = fixedRest(server, me);
            JsonObject fixedRest = new JsonObject();
            fixedRest.addProperty("week", fixed == null ? 0 : fixed.get("week").getAsInt());
            fixedRest.addProperty("weekStatus", fixed == null ? -1 : from(fixed).isAfter(thisWeek) ? 0 : 1);
            JsonObject info = new JsonObject();
            info.add("fixedRest", fixedRest);
            info.add("currentExtraRests", extraRests(server, me, thisWeek, "type", "handleWeek", "status", "handleCourierName"));
            info.add("nextExtraRests", extraRests(server, me, nextWeek, "type", "handleWeek", "status", "restChangedId", "handleWeekDate"));
            // the request addressed to this courier for next week
            JsonObject asked = null;
            for (JsonObject apply : applys(server, nextWeek)) {
                if (me.equals(apply.get("handleCourierNo").getAsString()) && active(apply)) asked = apply;
            }
            if (asked != null) {
                JsonObject applys = CourierServer.pick(asked, "id", "courierNo", "type", "status", "week", "handleWeek", "handleStatusTime");
                applys.addProperty("name", server.courierByNo(asked.get("courierNo").getAsString()).get("name").getAsString());
                applys.addProperty("handleWeekDate", nextWeek.plusDays(asked.get("handleWeek").getAsInt() - 1).toString());
                info.add("applys", applys);
            } else {
                info.add("applys", JsonNull.INSTANCE);
            }
            return info;
        });

        server.on("api/courier/week/useable", r -> {
            JsonObject courier = r.courier();
            JsonObject area = area(server, courier, r.need("bigBusinessNo"));
            JsonArray days = new JsonArray();
            for (JsonElement w : area.getAsJsonArray("restWeeks")) {
                JsonObject day = new JsonObject();
                day.addProperty("week", w.getAsInt());
                day.addProperty("weekName", WEEK_NAMES[w.getAsInt() - 1]);
                day.addProperty("isSelect", restingOn(server, courier, w.getAsInt()) < area.get("maxRestPerDay").getAsInt());
                days.add(day);
            }
            return days;
        });

        server.on("api/courier/rest/update", r -> {
            JsonObject courier = r.courier();
            JsonObject area = area(server, courier, r.need("businessNo"));
            String me = no(courier);
            int type = Integer.parseInt(r.need("type")), status = Integer.parseInt(r.need("status"));
            int week = weekday(r.need("week"));
            LocalDate nextWeek = monday(LocalDate.now(clock)).plusWeeks(1);
            JsonObject fixed = fixedRest(server, me);
            if (type == 0 && status == 0) {
                if (fixed != null) throw new ApiException(500, "已设置固休，如需修改请向同事申请调换");
                boolean allowed = false;
                for (JsonElement w : area.getAsJsonArray("restWeeks")) allowed |= w.getAsInt() == week;
                if (!allowed || restingOn(server, courier, week) >= area.get("maxRestPerDay").getAsInt()) {
                    throw new ApiException(500, "该日已无休息名额，请选择其他日期");
                }
                fixed = new JsonObject();
                fixed.addProperty("courierNo", me);
                fixed.addProperty("week", week);
                fixed.addProperty("from", nextWeek.toString());
                workRest(server).getAsJsonArray("fixedRests").add(fixed);
                return "true";
            }
            if (!(type == 1 && status == 1) && !(type == 2 && status == 3)) throw new ApiException(500, "申请类型错误");
            if (fixed == null) throw new ApiException(500, "请先固定休息日");
            if (fixed.get("week").getAsInt() != week) throw new ApiException(500, "你的固休已变更，请刷新后重试");
            String other = r.need("handleCourierNo");
            JsonObject handler = null;
            for (JsonObject c : colleagues(server, courier)) if (other.equals(no(c))) handler = c;
            if (handler == null) throw new ApiException(500, "该快递员不在本业务区");
            JsonObject handlerFixed = fixedRest(server, other);
            int handleWeek = weekday(r.need("handleWeek"));
            if (handlerFixed == null || handlerFixed.get("week").getAsInt() != handleWeek) {
                throw new ApiException(500, "对方固休已变更，请刷新后重试");
            }
            if (handleWeek == week) throw new ApiException(500, "休息日相同，不能申请");
            for (JsonObject apply : applys(server, nextWeek)) {
                if (!active(apply)) continue;
                if (involves(apply, me)) throw new ApiException(500, "你本周已有调换或占用，不能再申请");
                if (involves(apply, other)) throw new ApiException(500, "对方本周已有调换或占用，不能申请");
            }
            JsonArray all = workRest(server).getAsJsonArray("applys");
            int id = 1;
            for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject apply = new JsonObject();
            apply.addProperty("id", id);
            apply.addProperty("courierNo", me);
            apply.addProperty("handleCourierNo", other);
            apply.addProperty("type", type);
            apply.addProperty("status", status);
            apply.addProperty("week", week);
            apply.addProperty("handleWeek", handleWeek);
            apply.addProperty("weekStart", nextWeek.toString());
            apply.addProperty("handleStatusTime", LocalDateTime.now(clock).format(TIME));
            all.add(apply);
            server.log("rest request " + apply);
            return "true";
        });

        server.on("api/courier/rest/apply/agree", r -> {
            String me = no(r.courier());
            String id = r.need("id");
            JsonObject apply = CourierServer.find(workRest(server).getAsJsonArray("applys"), "id", id);
            if (apply == null) throw new ApiException(500, "申请不存在");
            if (!me.equals(apply.get("handleCourierNo").getAsString())) throw new ApiException(500, "无权处理该申请");
            int now = apply.get("status").getAsInt(), status = Integer.parseInt(r.need("status"));
            if (now != 1 && now != 3) throw new ApiException(500, "该申请已处理");
            if (status != 5 && status != now + 1) throw new ApiException(500, "操作类型错误");
            apply.addProperty("status", status);
            apply.addProperty("handleStatusTime", LocalDateTime.now(clock).format(TIME));
            return "true";
        });

        server.on("api/courier/other/rest", r -> {
            JsonObject courier = r.courier();
            area(server, courier, r.need("businessNo"));
            LocalDate nextWeek = monday(LocalDate.now(clock)).plusWeeks(1);
            JsonArray couriers = new JsonArray();
            for (JsonObject c : colleagues(server, courier)) {
                JsonObject o = new JsonObject();
                o.add("name", c.get("name"));
                o.add("courierNo", c.get("courierNo"));
                o.add("phone", c.get("phoneNumber"));
                o.add("head", c.get("faceUrl"));
                o.add("bigBusinessNo", c.get("businessAreaBigNo"));
                o.add("businessName", c.get("businessName"));
                o.add("areaId", c.get("areasId"));
                o.add("courierStatus", c.get("courierStatus"));
                o.add("state", c.get("status"));
                JsonObject fixed = fixedRest(server, no(c));
                JsonObject week = new JsonObject();
                week.addProperty("week", fixed == null ? 0 : fixed.get("week").getAsInt());
                JsonArray applys = new JsonArray();
                for (JsonObject apply : applys(server, nextWeek)) {
                    if (active(apply) && involves(apply, no(c))) {
                        applys.add(CourierServer.pick(apply, "courierNo", "handleCourierNo", "type", "status", "week"));
                    }
                }
                week.add("applys", applys);
                o.add("week", week);
                couriers.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("courierNo", no(courier));
            data.add("couriers", couriers);
            return data;
        });

        server.on("api/courier/leaving/Info", r -> {
            JsonObject leaving = leaving(server, no(r.courier()));
            if (leaving == null) throw new ApiException(500, "暂无离职申请");
            return leaving;
        });

        server.on("api/courier/leaving/apply", r -> {
            JsonObject courier = r.courier();
            JsonObject area = area(server, courier, courier.get("businessAreaBigNo").getAsString());
            if (courier.get("status").getAsInt() != 2) throw new ApiException(500, "当前状态不能申请离职");
            JsonObject data;
            try {
                data = JsonParser.parseString(r.need("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiException(500, "申请数据有误");
            }
            if (text(data, "leavingReasons").trim().isEmpty()) throw new ApiException(500, "请输入离职原因");
            if (!text(data, "applicantNo").isEmpty() && !no(courier).equals(text(data, "applicantNo"))) {
                throw new ApiException(500, "申请人信息有误");
            }
            JsonObject leaving = CourierServer.pick(data, "duty", "dutyArea", "applicantName", "dutyBusiness", "entryDate", "leavingReasons");
            leaving.addProperty("id", String.valueOf(workRest(server).getAsJsonArray("leavings").size() + 1));
            leaving.addProperty("status", 0);
            leaving.addProperty("applicantNo", no(courier));
            leaving.add("head", courier.get("faceUrl"));
            leaving.add("businessNo", courier.get("businessAreaBigNo"));
            leaving.add("firstExamineNo", area.get("adminNo"));
            leaving.add("businessAdminName", area.get("adminName"));
            leaving.add("businessAdminHead", area.get("adminHead"));
            leaving.add("secondExamineNo", area.get("platformAdminNo"));
            leaving.add("platformAdminName", area.get("platformAdminName"));
            leaving.add("platformAdminHead", area.get("platformAdminHead"));
            String now = LocalDateTime.now(clock).format(TIME);
            leaving.addProperty("created", now);
            leaving.addProperty("updated", now);
            workRest(server).getAsJsonArray("leavings").add(leaving);
            courier.addProperty("status", 3);
            server.log("resignation " + leaving.get("id").getAsString() + " of " + no(courier));
            return "true";
        });

        server.on("api/courier/leaving/cancel", r -> {
            JsonObject courier = r.courier();
            JsonObject leaving = leaving(server, no(courier));
            if (leaving == null || !leaving.get("id").getAsString().equals(r.need("id"))) throw new ApiException(500, "申请不存在");
            int status = leaving.get("status").getAsInt();
            if (status != 0 && status != 1) throw new ApiException(500, "当前状态不能撤销");
            if (!String.valueOf(status).equals(r.need("status"))) throw new ApiException(500, "申请状态已变化，请刷新后重试");
            leaving.addProperty("status", 5);
            leaving.addProperty("updated", LocalDateTime.now(clock).format(TIME));
            courier.addProperty("status", 2);
            return "true";
        });
    }

    /** The days from start to end (up to today, from the first day of duty) as ClockInDataByWeek reads them. */
    static JsonObject attendance(CourierServer server, JsonObject courier, LocalDate start, LocalDate end) throws ApiException {
        JsonObject hours = hours(server, courier);
        LocalDate today = LocalDate.now(clock), since = LocalDate.parse(hours.get("since").getAsString());
        JsonArray attendance = new JsonArray(), rests = new JsonArray(), lates = new JsonArray(),
                earlys = new JsonArray(), absents = new JsonArray();
        for (LocalDate d = start.isBefore(since) ? since : start; !d.isAfter(end) && !d.isAfter(today); d = d.plusDays(1)) {
            Integer restType = restDays(server, no(courier), monday(d)).get(d.getDayOfWeek().getValue());
            List<JsonObject> punches = records(server, no(courier), d);
            if (restType != null) rests.add(day(d, restType, 0, 0));
            if (!punches.isEmpty()) attendance.add(day(d, 0, 0, 0));
            for (JsonObject punch : punches) {
                int status = punch.get("status").getAsInt();
                JsonObject day = day(d, 0, status, punch.get("minutes").getAsInt());
                if (status == 1) lates.add(day);
                if (status == 2) absents.add(day);
                if (status == 3) earlys.add(day);
            }
            if (restType == null && punches.isEmpty() && d.isBefore(today)) absents.add(day(d, 0, 2, 0));
        }
        JsonObject week = new JsonObject();
        week.add("classesType", hours.get("classesType"));
        week.add("attendanceDays", attendance);
        week.add("restDays", rests);
        week.add("lates", lates);
        week.add("leftEarlys", earlys);
        week.add("absenteeisms", absents);
        return week;
    }

    private static JsonObject workRest(CourierServer server) {
        return server.data("workrest").getAsJsonObject();
    }

    private static int weekday(String text) throws ApiException {
        try {
            int week = Integer.parseInt(text);
            if (week >= 1 && week <= 7) return week;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiException(500, "休息日有误");
    }

    private static JsonObject hours(CourierServer server, JsonObject courier) throws ApiException {
        JsonObject hours = CourierServer.find(workRest(server).getAsJsonArray("hours"), "courierNo", no(courier));
        if (hours == null) throw new ApiException(500, "未设置班次，请联系站点");
        return hours;
    }

    /** The courier's business area; the area the app names must be his. */
    private static JsonObject area(CourierServer server, JsonObject courier, String businessNo) throws ApiException {
        JsonObject area = CourierServer.find(workRest(server).getAsJsonArray("areas"), "businessNo", businessNo);
        if (area == null || !businessNo.equals(courier.get("businessAreaBigNo").getAsString())) {
            throw new ApiException(500, "业务区不存在");
        }
        return area;
    }

    /** The couriers on duty in the same business area, this one left out. */
    private static List<JsonObject> colleagues(CourierServer server, JsonObject courier) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : CourierServer.filter(server.couriers(), "businessAreaBigNo", courier.get("businessAreaBigNo").getAsString())) {
            if (!no(c).equals(no(courier)) && c.get("status").getAsInt() != 1) list.add(c);
        }
        return list;
    }

    /** How many colleagues have this weekday as their fixed rest day. */
    private static int restingOn(CourierServer server, JsonObject courier, int week) {
        int n = 0;
        for (JsonObject c : colleagues(server, courier)) {
            JsonObject fixed = fixedRest(server, no(c));
            if (fixed != null && fixed.get("week").getAsInt() == week) n++;
        }
        return n;
    }

    private static JsonObject fixedRest(CourierServer server, String courierNo) {
        return CourierServer.find(workRest(server).getAsJsonArray("fixedRests"), "courierNo", courierNo);
    }

    private static LocalDate from(JsonObject fixed) {
        return LocalDate.parse(fixed.get("from").getAsString());
    }

    /** "2": no fixed rest day yet, "1": today is a rest day, "0": a working day. */
    private static String restStatus(CourierServer server, JsonObject courier) {
        if (fixedRest(server, no(courier)) == null) return "2";
        LocalDate today = LocalDate.now(clock);
        return restDays(server, no(courier), monday(today)).containsKey(today.getDayOfWeek().getValue()) ? "1" : "0";
    }

    /** The courier's rest days in the week from this Monday: weekday → 0 fixed, 1 exchanged or taken. */
    private static Map<Integer, Integer> restDays(CourierServer server, String courierNo, LocalDate monday) {
        Map<Integer, Integer> rests = new TreeMap<>();
        JsonObject fixed = fixedRest(server, courierNo);
        if (fixed != null && !from(fixed).isAfter(monday)) rests.put(fixed.get("week").getAsInt(), 0);
        for (JsonObject apply : applys(server, monday)) {
            int status = apply.get("status").getAsInt(), week = apply.get("week").getAsInt(), handleWeek = apply.get("handleWeek").getAsInt();
            if (status != 2 && status != 4) continue;
            if (courierNo.equals(apply.get("courierNo").getAsString())) {
                if (status == 2) rests.remove(week);
                rests.put(handleWeek, 1);
            } else if (courierNo.equals(apply.get("handleCourierNo").getAsString())) {
                rests.remove(handleWeek);
                if (status == 2) rests.put(week, 1);
            }
        }
        return rests;
    }

    /**
     * The week's rest lines of RestInfo: the fixed day (type 1, or 3 when exchanged: status 1 for
     * the one who asked, 2 for the other; 3 when taken by a colleague) and each day taken from a
     * colleague (type 2, status 4); each with the keys its bean reads.
     */
    private static JsonArray extraRests(CourierServer server, String courierNo, LocalDate monday, String... keys) {
        JsonArray list = new JsonArray();
        JsonObject fixed = fixedRest(server, courierNo);
        if (fixed == null || from(fixed).isAfter(monday)) return list;
        JsonObject base = extra(1, fixed.get("week").getAsInt(), 0, "", 0);
        list.add(base);
        for (JsonObject apply : applys(server, monday)) {
            int status = apply.get("status").getAsInt(), id = apply.get("id").getAsInt();
            if (status != 2 && status != 4) continue;
            boolean asker = courierNo.equals(apply.get("courierNo").getAsString());
            if (!asker && !courierNo.equals(apply.get("handleCourierNo").getAsString())) continue;
            String otherName = server.courierByNo(apply.get(asker ? "handleCourierNo" : "courierNo").getAsString()).get("name").getAsString();
            if (status == 4 && asker) {
                list.add(extra(2, apply.get("handleWeek").getAsInt(), 4, otherName, id));
                continue;
            }
            base.addProperty("type", status == 2 ? 3 : 1);
            base.addProperty("status", status == 2 ? (asker ? 1 : 2) : 3);
            if (status == 2) base.add("handleWeek", apply.get(asker ? "handleWeek" : "week"));
            base.addProperty("handleCourierName", otherName);
            base.addProperty("restChangedId", id);
        }
        JsonArray rests = new JsonArray();
        for (JsonElement e : list) {
            JsonObject rest = e.getAsJsonObject();
            rest.addProperty("handleWeekDate", monday.plusDays(rest.get("handleWeek").getAsInt() - 1).toString());
            rests.add(CourierServer.pick(rest, keys));
        }
        return rests;
    }

    private static JsonObject extra(int type, int handleWeek, int status, String name, int id) {
        JsonObject rest = new JsonObject();
        rest.addProperty("type", type);
        rest.addProperty("handleWeek", handleWeek);
        rest.addProperty("status", status);
        rest.addProperty("handleCourierName", name);
        rest.addProperty("restChangedId", id);
        return rest;
    }

    /** The requests about the week from this Monday. */
    private static List<JsonObject> applys(CourierServer server, LocalDate monday) {
        return CourierServer.filter(workRest(server).getAsJsonArray("applys"), "weekStart", monday.toString());
    }

    private static boolean active(JsonObject apply) {
        int status = apply.get("status").getAsInt();
        return status >= 1 && status <= 4;
    }

    private static boolean involves(JsonObject apply, String courierNo) {
        return courierNo.equals(apply.get("courierNo").getAsString()) || courierNo.equals(apply.get("handleCourierNo").getAsString());
    }

    private static List<JsonObject> records(CourierServer server, String courierNo, LocalDate date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject punch : CourierServer.filter(workRest(server).getAsJsonArray("records"), "date", date.toString())) {
            if (courierNo.equals(punch.get("courierNo").getAsString())) list.add(punch);
        }
        return list;
    }

    /** A punch as ClockInData.RecordBean reads it. */
    private static JsonObject punch(JsonObject record) {
        return CourierServer.pick(record, "type", "workingTime", "status");
    }

    /** A day as ClockInDataByWeek.DaysBean reads it. */
    private static JsonObject day(LocalDate date, int type, int status, int minutes) {
        JsonObject day = new JsonObject();
        day.addProperty("workingDate", date.toString());
        day.addProperty("week", WEEK_NAMES[date.getDayOfWeek().getValue() - 1]);
        day.addProperty("type", type);
        day.addProperty("status", status);
        day.addProperty("minutes", minutes);
        return day;
    }

    /** The courier's last resignation request, or null. */
    private static JsonObject leaving(CourierServer server, String courierNo) {
        List<JsonObject> mine = CourierServer.filter(workRest(server).getAsJsonArray("leavings"), "applicantNo", courierNo);
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }
}
