/*
 * Stand-in courier server (see CourierServer): the endpoints of the account and wallet.
 * A week runs Monday to Sunday and is known by its Monday as a number (20261214). Its figures are
 * worked out from the courier's done bills (seed/bills.json through OrderApi), by the day the bill
 * was made, as the order list filters them: 派件 from the send bills' parcels (seed/send.json:
 * 单投 signed by the receiver, 包投 handed to a collection point (代收点), which costs that point's
 * fee per parcel, seed/account.json "collectionFees"); 到付 from the courier's cash-on-delivery
 * freight list (seed/account.json "freights": the signed and reviewed ones cost their freight);
 * 揽件 from the take bills' orders (seed/take.json: their income and packing). A week before the
 * current one is settled: its net amount reached the wallet the Monday after. A week's work status
 * adds its attendance (punches and rest days, see WorkRestApi) and the delivered share of its parcels. The wallet is the sum
 * of the balance records: those of seed/account.json (times relative, see CourierServer.resolved),
 * the settlements and the withdrawals. The payout account and the pay
 * password live in the courier record (seed/couriers.json).
 */
package com.fenlatro.courierserver;

import static com.fenlatro.courierserver.CourierServer.TIME;
import static com.fenlatro.courierserver.CourierServer.WEEK_NAMES;
import static com.fenlatro.courierserver.CourierServer.date;
import static com.fenlatro.courierserver.CourierServer.monday;
import static com.fenlatro.courierserver.CourierServer.no;
import static com.fenlatro.courierserver.CourierServer.number;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps no state of its own: each handler recomputes its figures from the server's bills, send
 * data, take data and the account seed on every request. The withdraw, binding and pay-password
 * handlers write into the JSON objects that account(server) and r.courier() return.
 */
class AccountApi {

    /**
     * Used for the startDate and endDate fields and as the prefix that doneBills matches against a
     * bill's distributionTime, so bill times must begin in yyyy-MM-dd form.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * A week id is its Monday in this form: Monday 2026-12-14 gives "20261214". The financial list
     * sends it as an int, and weekOf parses it back.
     */
    private static final DateTimeFormatter ID = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** The week's figures that a row of the year's weeks and the work-status detail show. */
    private static final String[] FIGURES = {"pickupExpressFinishedNum", "pickupExpressFinishedAmounts",
            "pickupExpressCollectionExpenditureNum", "pickupExpressCollectionExpenditureAmounts",
            "pickupExpressCODExpenditureNum", "pickupExpressCODExpenditureAmounts",
            "mailingExpressFinishedNum", "mailingExpressFinishedAmounts"};

    /**
     * Each handler starts from r.courier(), the courier the request is for, so every figure and
     * record below belongs to that one courier.
     */
    static void register(final CourierServer server) {
        // totalFinancial splits the money into settled and pending parts. in is the sum of the
        // settlement records, which cover only weeks before the current one. out is the current
        // week's net amount, which is not yet settled. For example, settlements of 120.5 and 80
        // with a current week of 30.25 give in 200.5, out 30.25 and total 230.75. wallet is a
        // separate sum that also takes withdrawals off.
        server.on("api/courier/station/wallet", r -> {
            String me = no(r.courier());
            LocalDate monday = monday(LocalDate.now());
            JsonObject week = week(server, me, monday);
            double in = 0;
            // settlements leaves out the current week and any week netting 0, so the current
            // week's money shows only in out.
            for (JsonObject record : settlements(server, me)) in += record.get("amounts").getAsDouble();
            double out = amounts(week);
            JsonObject total = new JsonObject();
            total.addProperty("totalAccountFinancial", round(in + out));
            total.addProperty("inAccountFinancial", round(in));
            total.addProperty("outAccountFinancial", round(out));
            JsonObject main = new JsonObject();
            main.addProperty("wallet", wallet(server, me));
            main.add("totalFinancial", total);
            main.add("weekFinancial", week);
            main.addProperty("startDate", monday.format(DAY));
            main.addProperty("endDate", monday.plusDays(6).format(DAY));
            return main;
        });

        // the weeks of a year, newest first; week 1 holds 1 January, the current one is the last
        server.on("api/courier/station/financial", r -> {
            String me = no(r.courier());
            int year;
            try {
                // A year that is not a number gives 400; r.need handles a missing year.
                year = Integer.parseInt(r.need("year"));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "年份有误");
            }
            LocalDate thisWeek = monday(LocalDate.now());
            List<JsonObject> items = new ArrayList<>();
            double amounts = 0;
            int pickups = 0, mailings = 0;
            // Starts at the Monday of the week holding 1 January, which can fall in the year
            // before; for example, if 1 January is a Thursday, the first Monday is 29 December.
            // The last week is the last one whose Monday is still in the year, or the current week
            // if that comes first. For a year wholly in the future the list is empty.
            for (LocalDate m = monday(LocalDate.of(year, 1, 1)); m.getYear() <= year && !m.isAfter(thisWeek); m = m.plusWeeks(1)) {
                JsonObject week = week(server, me, m);
                JsonObject item = CourierServer.pick(week, FIGURES);
                // The numeric week id, for example 20261214, which detail and details accept back
                // as id or courierFinancialId.
                item.addProperty("id", Integer.parseInt(m.format(ID)));
                item.addProperty("startDate", m.format(DAY));
                item.addProperty("endDate", m.plusDays(6).format(DAY));
                item.addProperty("amounts", amounts(week));
                // 实收: before the collection points' fees and the freight
                item.addProperty("realAmounts", round(amounts(week) + week.get("pickupExpressCollectionExpenditureAmounts").getAsDouble()
                        + week.get("pickupExpressCODExpenditureAmounts").getAsDouble()));
                // Every week before the current one counts as settled, paid in at midnight on the
                // following Monday. This is the same time that settlements gives its record's
                // created field.
                boolean settled = m.isBefore(thisWeek);
                item.addProperty("status", settled ? 1 : 0);
                item.addProperty("inAccountTime", settled ? m.plusWeeks(1).atStartOfDay().format(TIME) : "");
                // Prepending reverses the loop order, so the current week comes first in the list
                // and page 1 starts with it.
                items.add(0, item);
                // These totals cover every week of the year, including the unsettled current week,
                // not only the weeks on the requested page.
                amounts += amounts(week);
                pickups += week.get("pickupExpressFinishedNum").getAsInt();
                mailings += week.get("mailingExpressFinishedNum").getAsInt();
            }
            // totalCount is the number of all weeks of the year, not the size of the page.
            JsonObject page = server.page(items, r.getInt("page", 1), r.getInt("pageSize", 15));
            page.addProperty("totalCount", items.size());
            JsonObject extra = new JsonObject();
            extra.addProperty("amounts", round(amounts));
            extra.addProperty("pickupExpressFinishedNum", pickups);
            extra.addProperty("mailingExpressFinishedNum", mailings);
            page.add("extra", extra);
            return page;
        });

        // type 1 派件, 2 有效派件收益, 3 揽件, 4 有效揽件收益: all are in the week's figures
        server.on("api/courier/station/financial/details", r -> {
            JsonObject courier = r.courier();
            int type = r.getInt("type", 0);
            // A missing type defaults to 0 and is rejected. The type is only checked; all four
            // types get the same whole week object.
            if (type < 1 || type > 4) throw new ApiException(400, "明细类型有误");
            return week(server, no(courier), weekOf(r.need("courierFinancialId")));
        });

        server.on("api/courier/station/financial/detail", r -> {
            JsonObject courier = r.courier();
            // weekOf rejects an id that is not a Monday or lies in the future, so the seven daily
            // entries read below always exist.
            LocalDate monday = weekOf(r.need("id"));
            JsonObject week = week(server, no(courier), monday);
            JsonObject detail = CourierServer.pick(week, FIGURES);
            detail.addProperty("startDate", monday.format(DAY));
            detail.addProperty("endDate", monday.plusDays(6).format(DAY));
            detail.add("businessName", courier.get("businessName"));
            // Counts every courier of the same business whose status is not 1; the requesting
            // courier is included when their own status is not 1.
            int colleagues = 0;
            for (JsonElement e : server.couriers()) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("businessNo").equals(courier.get("businessNo")) && c.get("status").getAsInt() != 1) colleagues++;
            }
            detail.addProperty("businessCourierNum", colleagues);
            int bills = 0, delivered = 0, lost = 0, workingDays = 0, mailingBills = 0, mailingLost = 0, mailingBack = 0;
            // Index 0 of each daily array is Monday and index 6 is Sunday, as week() builds them.
            for (int i = 0; i < 7; i++) {
                JsonObject pickup = week.getAsJsonArray("pickupExpressDateData").get(i).getAsJsonObject();
                JsonObject mailing = week.getAsJsonArray("mailingExpressDateData").get(i).getAsJsonObject();
                bills += pickup.get("pickupExpressBillNum").getAsInt();
                delivered += pickup.get("pickupExpressFinishedNum").getAsInt();
                lost += pickup.get("pickupExpressLoseNum").getAsInt();
                mailingBills += mailing.get("mailingExpressBillNum").getAsInt();
                mailingLost += mailing.get("mailingExpressLoseNum").getAsInt();
                mailingBack += mailing.get("mailingExpressBackNum").getAsInt();
                // A day counts as worked when its done send bills held any parcel, delivered or
                // not, or when any parcel was mailed that day.
                if (pickup.get("pickupExpressBillNum").getAsInt() + mailing.get("mailingExpressFinishedNum").getAsInt() > 0) {
                    workingDays++;
                }
            }
            detail.addProperty("pickupExpressBillNum", bills);
            detail.addProperty("pickupExpressLoseNum", lost);
            detail.addProperty("mailingExpressBillNum", mailingBills);
            detail.addProperty("mailingExpressLoseNum", mailingLost);
            detail.addProperty("mailingExpressBackNum", mailingBack);
            detail.addProperty("workingDates", workingDays);
            // Both fields hold the same net amount as a string, for example "52.0".
            detail.addProperty("totalRewardAmounts", String.valueOf(amounts(week)));
            detail.addProperty("amounts", String.valueOf(amounts(week)));
            // The share of the week's send parcels that were delivered (billType 2, 3 or 9),
            // rounded to two places; 17 of 20 gives 0.85. A week with no parcels gives 0 rather
            // than dividing by zero.
            detail.addProperty("finishedRate", bills == 0 ? 0 : round((double) delivered / bills));
            detail.add("mailingExpressStorageNum", week.get("mailingExpressFinishedNum"));
            // the punches and rest days of the week, as the attendance statistics count them
            JsonObject attendance = WorkRestApi.attendance(server, courier, monday, monday.plusDays(6));
            int changed = 0;
            // The rest-day types are summed as the changed count and the rest are taken as fixed.
            // This split holds when each type is 0 or 1: two rest days of types 1 and 0 give 1
            // changed and 1 fixed.
            for (JsonElement e : attendance.getAsJsonArray("restDays")) changed += e.getAsJsonObject().get("type").getAsInt();
            detail.addProperty("changedRestDateNum", changed);
            detail.addProperty("fixedRestDateNum", attendance.getAsJsonArray("restDays").size() - changed);
            detail.addProperty("absenteeismNums", attendance.getAsJsonArray("absenteeisms").size());
            detail.addProperty("lateNums", attendance.getAsJsonArray("lates").size());
            detail.addProperty("earlyNums", attendance.getAsJsonArray("leftEarlys").size());
            return detail;
        });

        // Walks each day from startDate to endDate inclusive and keeps only days with at least one
        // parcel handed to a collection point. An end date before the start date gives an empty
        // array.
        server.on("api/courier/collection/express", r -> {
            String me = no(r.courier());
            LocalDate from = date(r.need("startDate")), to = date(r.need("endDate"));
            JsonArray days = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                JsonObject day = collecting(server, me, d);
                if (day.get("pickupExpressFinishedNum").getAsInt() > 0) days.add(day);
            }
            return days;
        });

        // state 1 已审核 / 0 未审核, type 1 签收 / 2 出库 / 3 丢失, optionally one service seller (片商)
        server.on("api/seller/collection/express/pageable", r -> {
            String me = no(r.courier());
            LocalDate from = date(r.need("startDate")), to = date(r.need("endDate"));
            // Without parameters the list shows reviewed (state 1) signed (type 1) entries, the
            // same kind that week() counts as COD expenditure.
            int state = r.getInt("state", 1), type = r.getInt("type", 1);
            String seller = r.get("serviceSellerNo");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject freight : freights(server, me, from, to)) {
                if (freight.get("state").getAsInt() != state || freight.get("type").getAsInt() != type) continue;
                if (seller != null && !seller.equals(freight.get("serviceSellerNo").getAsString())) continue;
                list.add(CourierServer.pick(freight, "courierNumber", "expressPrice", "expressPostPrice", "billOrderSignTime"));
            }
            // Sorted by comparing the sign-time strings in reverse, so the newest entry comes
            // first.
            list.sort((a, b) -> b.get("billOrderSignTime").getAsString().compareTo(a.get("billOrderSignTime").getAsString()));
            return server.page(list, r.getInt("page", 1), r.getInt("pageSize", 15));
        });

        server.on("api/seller/service/sellers", r -> {
            r.courier();
            JsonArray sellers = new JsonArray();
            // The sellers of the given business from the send data, with sellerNo renamed to
            // serviceSellerNo, the key the freight list filter above accepts.
            for (JsonObject s : CourierServer.filter(server.send().getAsJsonArray("sellers"), "businessNo", r.need("businessNo"))) {
                JsonObject seller = new JsonObject();
                seller.add("serviceSellerNo", s.get("sellerNo"));
                seller.add("sellerName", s.get("sellerName"));
                sellers.add(seller);
            }
            return sellers;
        });

        server.on("api/courier/wallet/pageable", r -> {
            // The seed's records, the withdrawals and the settlements, newest created first.
            // Default page size here is 20, not 15.
            List<JsonObject> records = records(server, no(r.courier()));
            records.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
            return server.page(records, r.getInt("page", 1), r.getInt("pageSize", 20));
        });

        // Checks run in this order: amount, SMS code, bound account, pay password set, balance. A
        // bad amount therefore fails before the SMS code is looked at.
        server.on("api/courier/wallet/withdraw", r -> {
            JsonObject courier = r.courier();
            double amounts;
            try {
                amounts = Double.parseDouble(r.need("amounts"));
            } catch (NumberFormatException e) {
                // An amount that cannot be parsed is treated as 0, so it fails with the same
                // message as a zero or negative amount.
                amounts = 0;
            }
            if (amounts <= 0) throw new ApiException(500, "提现金额有误");
            sms(server, courier, r);
            if (!courier.get("isBindingAccount").getAsBoolean()) throw new ApiException(500, "请先绑定收款账户");
            if (!courier.get("isSettingPayPassword").getAsBoolean()) throw new ApiException(500, "请先设置支付密码");
            // The balance is recomputed from every record, settlements included, at the moment of
            // the request.
            if (amounts > wallet(server, no(courier))) throw new ApiException(500, "余额不足");
            JsonObject record = new JsonObject();
            record.addProperty("courierNo", no(courier));
            record.addProperty("title", "提现");
            // Stored as a negative record so that wallet() subtracts it by summing. The amount is
            // rounded first: 10.005 is stored as -10.01, and a wallet of 230.75 drops to 220.74.
            record.addProperty("amounts", -round(amounts));
            record.addProperty("created", LocalDateTime.now().format(TIME));
            account(server).getAsJsonArray("records").add(record);
            server.log("withdraw " + round(amounts) + " to " + courier.get("account").getAsString());
            return "true";
        });

        server.on("api/courier/account/binding", r -> {
            JsonObject courier = r.courier();
            String account = r.need("account"), name = r.need("accountName");
            // Blank input is rejected before the SMS code is checked.
            if (account.trim().isEmpty()) throw new ApiException(500, "请输入收款账号");
            if (name.trim().isEmpty()) throw new ApiException(500, "请输入用户姓名");
            sms(server, courier, r);
            // The same account and name are written to both the account and payable field pairs.
            courier.addProperty("account", account);
            courier.addProperty("accountName", name);
            courier.addProperty("payable", account);
            courier.addProperty("payableName", name);
            courier.addProperty("isBindingAccount", true);
            return "true";
        });

        server.on("api/courier/pay/password/update", r -> {
            JsonObject courier = r.courier();
            String password = r.need("newPayPassword");
            // matches needs the whole string to fit, so "123456" passes but "12345" and "12345a"
            // do not.
            if (!password.matches("\\d{6}")) throw new ApiException(500, "支付密码须为6位数字");
            sms(server, courier, r);
            courier.addProperty("payPassword", password);
            courier.addProperty("isSettingPayPassword", true);
            return "true";
        });

        server.on("api/courier/pay/password/valid", r -> {
            JsonObject courier = r.courier();
            if (!courier.get("isSettingPayPassword").getAsBoolean()) throw new ApiException(500, "未设置支付密码");
            // A plain string comparison with the stored password.
            if (!courier.get("payPassword").getAsString().equals(r.need("oldPayPassword"))) {
                throw new ApiException(500, "支付密码错误");
            }
            return "true";
        });
    }

    // ---------------------------------------------------------------- weeks

    /** The week's figures in the shape of the app's WeekFinancialBean. */
    private static JsonObject week(CourierServer server, String courierNo, LocalDate monday) {
        JsonArray parcels = server.send().getAsJsonArray("parcels");
        JsonArray pickupDays = new JsonArray(), mailingDays = new JsonArray();
        // 单投 and 包投: parcels, bills, income
        int[] num = new int[2];
        // Sets of bill numbers, so a bill with several finished parcels counts once in
        // specificationOrderNum.
        List<Set<String>> bills = List.of(new HashSet<>(), new HashSet<>());
        double[] income = new double[2];
        int collectionNum = 0, mailingNum = 0;
        double collectionAmounts = 0;
        // Insertion-ordered maps keep the rows in the order the keys were first met.
        // mailingIncomes is keyed by an order's courierIncomes value as text and holds parcels,
        // orders and income. Two orders at 3.5 with 2 and 1 parcels give the row "3.5": [3, 2,
        // 7.0]. packings is keyed by packing specification and holds a count and an amount.
        Map<String, double[]> mailingIncomes = new LinkedHashMap<>(), packings = new LinkedHashMap<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            int finished = 0, total = 0, tallyLose = 0, lost = 0, back = 0;
            for (JsonObject bill : doneBills(server, courierNo, 0, d)) {
                for (JsonObject parcel : CourierServer.filter(parcels, "billNo", bill.get("billNo").getAsString())) {
                    int billType = parcel.get("billType").getAsInt();
                    // total counts every parcel of the day's done send bills, whatever its
                    // billType. Lost (7 or 8), returned (4) and tallyLose are counted
                    // independently of finished.
                    total++;
                    if (billType == 2 || billType == 3 || billType == 9) {
                        int kind = billType == 3 ? 0 : 1;
                        finished++;
                        num[kind]++;
                        bills.get(kind).add(bill.get("billNo").getAsString());
                        income[kind] += parcel.get("income").getAsDouble();
                    }
                    if (billType == 7 || billType == 8) lost++;
                    if (billType == 4) back++;
                    if (parcel.has("tallyLose") && parcel.get("tallyLose").getAsInt() == 1) tallyLose++;
                }
            }
            JsonObject pickup = new JsonObject();
            pickup.addProperty("week", i + 1);
            pickup.addProperty("date", d.format(DAY));
            pickup.addProperty("pickupExpressFinishedNum", finished);
            pickup.addProperty("pickupExpressBillNum", total);
            pickup.addProperty("pickupExpressTallyLoseNum", tallyLose);
            pickup.addProperty("pickupExpressLoseNum", lost);
            pickup.addProperty("pickupExpressBackNum", back);
            pickupDays.add(pickup);
            // collecting scans the same day's send bills again, keeping only parcels handed to
            // collection points, and prices them with each point's fee.
            JsonObject collecting = collecting(server, courierNo, d);
            collectionNum += collecting.get("pickupExpressFinishedNum").getAsInt();
            for (JsonElement s : collecting.getAsJsonArray("collectionSellers")) {
                collectionAmounts += s.getAsJsonObject().get("pickupExpressFinishedAmounts").getAsDouble();
            }

            int mailed = 0, ordered = 0, mailingLost = 0, mailingBack = 0;
            for (JsonObject bill : doneBills(server, courierNo, 1, d)) {
                // Mailing counts come from the take bill's own fields, not from its orders.
                mailed += (int) number(bill, "mailingExpressStorageNum");
                ordered += (int) number(bill, "billOrderExpressNum");
                mailingLost += (int) number(bill, "billOrderLoseExpressNum");
                mailingBack += (int) number(bill, "billOrderBackExpressNum");
                for (JsonObject order : CourierServer.filter(server.data("take").getAsJsonObject().getAsJsonArray("orders"),
                        "billNo", bill.get("billNo").getAsString())) {
                    double[] row = mailingIncomes.computeIfAbsent(order.get("courierIncomes").getAsString(), k -> new double[3]);
                    row[0] += order.get("billOrderExpressNum").getAsDouble();
                    row[1]++;
                    row[2] += order.get("courierIncomes").getAsDouble();
                    for (JsonElement b : order.getAsJsonArray("booked")) {
                        JsonObject booked = b.getAsJsonObject();
                        // Booked packing with a zero amount adds no row.
                        if (booked.get("mailingPackingAmount").getAsDouble() == 0) continue;
                        double[] packing = packings.computeIfAbsent(booked.get("packingSpecifications").getAsString(), k -> new double[2]);
                        packing[0]++;
                        packing[1] += booked.get("mailingPackingAmount").getAsDouble();
                    }
                }
            }
            mailingNum += mailed;
            JsonObject mailing = new JsonObject();
            mailing.addProperty("week", i + 1);
            mailing.addProperty("weekDate", d.format(DAY));
            mailing.addProperty("weekName", WEEK_NAMES[i]);
            mailing.addProperty("mailingExpressFinishedNum", mailed);
            mailing.addProperty("mailingExpressBillNum", ordered);
            mailing.addProperty("mailingExpressLoseNum", mailingLost);
            mailing.addProperty("mailingExpressBackNum", mailingBack);
            mailingDays.add(mailing);
        }
        int codNum = 0;
        double codAmounts = 0;
        // Only reviewed (state 1), signed (type 1) freight entries signed this week count; each
        // one costs its expressPostPrice.
        for (JsonObject freight : freights(server, courierNo, monday, monday.plusDays(6))) {
            if (freight.get("type").getAsInt() != 1 || freight.get("state").getAsInt() != 1) continue;
            codNum++;
            codAmounts += freight.get("expressPostPrice").getAsDouble();
        }

        JsonArray pickupIncomes = new JsonArray();
        // Specification types are 0 单投, 1 包投, 2 collection-point fees and 3 COD. A type with no
        // parcels gets no row, and only the first two carry a bill count.
        int[] specNum = {num[0], num[1], collectionNum, codNum};
        double[] specMoney = {income[0], income[1], collectionAmounts, codAmounts};
        for (int type = 0; type < 4; type++) {
            if (specNum[type] == 0) continue;
            JsonObject spec = new JsonObject();
            spec.addProperty("specificationType", type);
            spec.addProperty("specificationNum", specNum[type]);
            spec.addProperty("specificationOrderNum", type < 2 ? bills.get(type).size() : 0);
            spec.addProperty("specificationIncome", round(specMoney[type]));
            pickupIncomes.add(spec);
        }
        JsonArray mailingRows = new JsonArray(), packingRows = new JsonArray();
        double mailingAmounts = 0;
        for (Map.Entry<String, double[]> e : mailingIncomes.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("specification", e.getKey());
            row.addProperty("specificationType", 0);
            row.addProperty("specificationExpressNum", (int) e.getValue()[0]);
            row.addProperty("specificationOrderNum", (int) e.getValue()[1]);
            row.addProperty("specificationIncome", round(e.getValue()[2]));
            mailingRows.add(row);
            mailingAmounts += e.getValue()[2];
        }
        for (Map.Entry<String, double[]> e : packings.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("packingSpecification", e.getKey());
            row.addProperty("specificationType", "0");
            row.addProperty("specificationNum", (int) e.getValue()[0]);
            row.addProperty("mailingPackingAmounts", round(e.getValue()[1]));
            packingRows.add(row);
            mailingAmounts += e.getValue()[1];
        }

        JsonObject week = new JsonObject();
        week.addProperty("pickupExpressFinishedNum", num[0] + num[1]);
        // Net pickup income: with 单投 income of 40, 包投 income of 30, fees of 6 and COD of 12, this
        // gives 52.
        week.addProperty("pickupExpressFinishedAmounts", round(income[0] + income[1] - collectionAmounts - codAmounts));
        week.addProperty("pickupExpressCollectionExpenditureNum", collectionNum);
        week.addProperty("pickupExpressCollectionExpenditureAmounts", round(collectionAmounts));
        week.addProperty("pickupExpressCODExpenditureNum", codNum);
        week.addProperty("pickupExpressCODExpenditureAmounts", round(codAmounts));
        week.addProperty("mailingExpressFinishedNum", mailingNum);
        // Order incomes plus packing amounts, rounded only once here at the end.
        week.addProperty("mailingExpressFinishedAmounts", round(mailingAmounts));
        week.add("pickupExpressIncomes", pickupIncomes);
        week.add("mailingExpressIncomes", mailingRows);
        week.add("mailingExpressPackingIncomes", packingRows);
        week.add("pickupExpressDateData", pickupDays);
        week.add("mailingExpressDateData", mailingDays);
        return week;
    }

    /** The week's net amount (纯收): effective pickup income and mailing income. */
    private static double amounts(JsonObject week) {
        // The net amount used for settlements, the wallet's pending part and the financial list;
        // the sum is rounded to cents.
        return round(week.get("pickupExpressFinishedAmounts").getAsDouble() + week.get("mailingExpressFinishedAmounts").getAsDouble());
    }

    /** One day's parcels handed to collection points (the app's AccountCollecting), with each point's fee. */
    private static JsonObject collecting(CourierServer server, String courierNo, LocalDate d) {
        JsonObject send = server.send();
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonObject bill : doneBills(server, courierNo, 0, d)) {
            for (JsonObject parcel : CourierServer.filter(send.getAsJsonArray("parcels"), "billNo", bill.get("billNo").getAsString())) {
                int billType = parcel.get("billType").getAsInt();
                if (billType == 2 || billType == 9) counts.computeIfAbsent(parcel.get("collectionSellerNo").getAsString(), k -> new int[1])[0]++;
            }
        }
        JsonArray sellers = new JsonArray();
        int total = 0;
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            JsonObject fee = CourierServer.find(account(server).getAsJsonArray("collectionFees"), "sellerNo", e.getKey());
            JsonObject seller = new JsonObject();
            seller.add("sellerName", CourierServer.find(send.getAsJsonArray("sellers"), "sellerNo", e.getKey()).get("sellerName"));
            seller.addProperty("pickupExpressFinishedNum", e.getValue()[0]);
            seller.addProperty("pickupExpressFinishedAmounts", round(e.getValue()[0] * (fee == null ? 0 : fee.get("fee").getAsDouble())));
            sellers.add(seller);
            total += e.getValue()[0];
        }
        JsonObject day = new JsonObject();
        // ISO day of week: Monday is 1 and Sunday is 7.
        day.addProperty("week", d.getDayOfWeek().getValue());
        day.addProperty("weekDate", d.format(DAY));
        day.addProperty("pickupExpressFinishedNum", total);
        day.add("collectionSellers", sellers);
        return day;
    }

    /** The courier's done bills of a type (0 send: state 1, 1 take: state 2) made on that day. */
    private static List<JsonObject> doneBills(CourierServer server, String courierNo, int type, LocalDate d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.bills()) {
            JsonObject bill = e.getAsJsonObject();
            if (courierNo.equals(bill.get("courierNo").getAsString()) && bill.get("type").getAsInt() == type
                    && bill.get("state").getAsInt() == (type == 0 ? 1 : 2)
                    && bill.get("distributionTime").getAsString().startsWith(d.format(DAY))) {
                list.add(bill);
            }
        }
        return list;
    }

    /** The courier's freight list entries signed (or handled) between the two days. */
    private static List<JsonObject> freights(CourierServer server, String courierNo, LocalDate from, LocalDate to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject freight : CourierServer.filter(account(server).getAsJsonArray("freights"), "courierNo", courierNo)) {
            // The day is read from the first ten characters of the sign time, and both bounds are
            // inclusive.
            LocalDate d = LocalDate.parse(freight.get("billOrderSignTime").getAsString().substring(0, 10));
            if (!d.isBefore(from) && !d.isAfter(to)) list.add(freight);
        }
        return list;
    }

    // ---------------------------------------------------------------- wallet

    /** The balance records: the seed's, the withdrawals, and one settlement per settled week with an amount. */
    private static List<JsonObject> records(CourierServer server, String courierNo) {
        List<JsonObject> records = new ArrayList<>();
        // pick keeps only title, amounts and created, so the records match the shape of the
        // settlement records added next.
        for (JsonObject record : CourierServer.filter(account(server).getAsJsonArray("records"), "courierNo", courierNo)) {
            records.add(CourierServer.pick(record, "title", "amounts", "created"));
        }
        records.addAll(settlements(server, courierNo));
        return records;
    }

    /**
     * Collects the Monday of every week in which the courier has any bill, of any type or state,
     * or any freight entry. The TreeSet removes duplicates and sorts the Mondays oldest first.
     * Only weeks before the current one are priced. A week netting exactly 0 gets no record, while
     * a negative week is kept and lowers the wallet.
     */
    private static List<JsonObject> settlements(CourierServer server, String courierNo) {
        Set<LocalDate> weeks = new TreeSet<>();
        for (JsonElement e : server.bills()) {
            JsonObject bill = e.getAsJsonObject();
            if (courierNo.equals(bill.get("courierNo").getAsString())) {
                weeks.add(monday(LocalDate.parse(bill.get("distributionTime").getAsString().substring(0, 10))));
            }
        }
        // LocalDate.MIN and MAX take every freight entry of the courier, whatever its date.
        for (JsonObject freight : freights(server, courierNo, LocalDate.MIN, LocalDate.MAX)) {
            weeks.add(monday(LocalDate.parse(freight.get("billOrderSignTime").getAsString().substring(0, 10))));
        }
        List<JsonObject> records = new ArrayList<>();
        for (LocalDate m : weeks) {
            double amounts = m.isBefore(monday(LocalDate.now())) ? amounts(week(server, courierNo, m)) : 0;
            if (amounts == 0) continue;
            JsonObject record = new JsonObject();
            record.addProperty("title", "周收益 " + m.format(DAY) + "~" + m.plusDays(6).format(DAY));
            record.addProperty("amounts", amounts);
            record.addProperty("created", m.plusWeeks(1).atStartOfDay().format(TIME));
            records.add(record);
        }
        return records;
    }

    /**
     * Recomputed from scratch on each call, settlements included, and rounded once at the end.
     */
    private static double wallet(CourierServer server, String courierNo) {
        double wallet = 0;
        for (JsonObject record : records(server, courierNo)) wallet += record.get("amounts").getAsDouble();
        return round(wallet);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject account(CourierServer server) {
        return server.resolved("account").getAsJsonObject();
    }

    /** Checks the SMS code sent to the courier's phone, which is the phone the app says it is. */
    private static void sms(CourierServer server, JsonObject courier, CourierServer.Request r) throws ApiException {
        String phone = courier.get("phoneNumber").getAsString();
        // The phone sent must be the courier's own before the code is checked against it. The code
        // may be absent, since r.get is used rather than r.need.
        if (!phone.equals(r.need("phone"))) throw new ApiException(500, "手机号与账户不符");
        server.checkSms(phone, r.get("code"));
    }

    /** The Monday a week id names; only weeks up to the current one have figures. */
    private static LocalDate weekOf(String id) throws ApiException {
        try {
            LocalDate monday = LocalDate.parse(id, ID);
            // Only a Monday up to today is accepted. "20261215" is a Tuesday and, like text that
            // does not parse or a Monday after today, gives 记录不存在.
            if (monday.getDayOfWeek().getValue() == 1 && !monday.isAfter(LocalDate.now())) return monday;
        } catch (DateTimeParseException e) {
            // not a week's id
        }
        throw new ApiException(500, "记录不存在");
    }

    private static double round(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds half
        // up to 2.68 and 1.005 to 1.01.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
