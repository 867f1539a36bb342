/*
 * Stand-in courier server (see CourierServer): the endpoints of the take (揽件) bills. The take
 * orders, their parcels, the express companies and their price tables come from seed/take.json;
 * the bills themselves (and whose they are) from seed/bills.json. Provinces come from the app's
 * own province file.
 */
package com.fenlatro.courierserver;

import static com.fenlatro.courierserver.CourierServer.TIME;
import static com.fenlatro.courierserver.CourierServer.number;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

class TakeApi {

    /** The app's province/city file, read from the project folder (the working directory). */
    static final File PROVINCE_FILE = new File("src/main/assets/province_city_area.json");

    /** Kept on the server, not sent with the orders. */
    private static final String[] INTERNAL = {"booked", "parcels", "faceBill", "billNo"};

    static void register(final CourierServer server) {
        // the orders of one take bill on one tab: faceBill 0 无面单, 1 有面单
        server.on("api/station/order/mailing/bill/detail", r -> {
            JsonObject bill = server.bill(r.courier(), r.need("billNo"), 1);
            String faceBill = r.need("faceBill");
            JsonArray orders = new JsonArray();
            for (JsonObject order : CourierServer.filter(orders(server), "billNo", bill.get("billNo").getAsString())) {
                if (!order.get("faceBill").getAsString().equals(faceBill)) continue;
                JsonObject row = order.deepCopy();
                for (String key : INTERNAL) row.remove(key);
                JsonObject company = company(server, order.get("courierCompanyId").getAsString());
                row.add("companyName", company.get("companyName"));
                row.add("company", company.get("company"));
                row.add("pattern", company.get("pattern"));
                orders.add(row);
            }
            return orders;
        });
        // the parcels the customer booked, not yet taken (有面单: one line standing for all)
        server.on("api/station/order/mailing/detail", r -> {
            JsonObject order = order(server, r.courier(), r.need("orderNo"));
            JsonArray lines = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("booked")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                for (String key : new String[]{"orderNo", "courierCompanyId", "bargainingType", "sellerNo"}) {
                    line.add(key, order.get(key));
                }
                line.addProperty("mailingOrderExpressNum", Integer.parseInt(order.get("billOrderExpressNum").getAsString()));
                lines.add(line);
            }
            return lines;
        });
        // the parcels already taken, with their waybill numbers
        server.on("api/station/order/mailing/courierNumbers", r -> order(server, r.courier(), r.need("orderNo")).getAsJsonArray("parcels"));
        // the price table of the customer's express company
        server.on("api/user/mailing/send/release", r -> {
            r.courier();
            String companyId = r.need("companyId");
            boolean customer = false;
            for (JsonElement e : orders(server)) {
                JsonObject order = e.getAsJsonObject();
                customer |= order.get("serviceSellerNo").getAsString().equals(r.get("sellerNo"))
                        && order.get("userNo").getAsString().equals(r.get("userNo"))
                        && order.get("courierCompanyId").getAsString().equals(companyId);
            }
            JsonObject prices = CourierServer.find(server.data("take").getAsJsonObject().getAsJsonArray("prices"), "courierCompanyId", companyId);
            if (!customer || prices == null) throw new ApiException(500, "未找到该客户的寄件价格");
            JsonObject table = prices.deepCopy();
            table.remove("courierCompanyId");
            return table;
        });
        // provinces in groups by the first digit of their GB code (the region)
        server.on("api/common/province/group", r -> {
            r.courier();
            Map<Character, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : provinces()) {
                JsonObject province = e.getAsJsonObject();
                JsonObject value = new JsonObject();
                value.add("province", province.get("name"));
                value.add("provinceid", province.get("id"));
                groups.computeIfAbsent(province.get("id").getAsString().charAt(0), k -> new JsonArray()).add(value);
            }
            JsonArray result = new JsonArray();
            for (JsonArray value : groups.values()) {
                JsonObject group = new JsonObject();
                group.add("value", value);
                result.add(group);
            }
            return result;
        });
        // numbers already stored come back as repeats; another company's numbers with status 501
        server.on("api/station/order/mailing/express/valid", r -> {
            JsonObject order = order(server, r.courier(), r.need("orderNo"));
            if (!order.get("courierCompanyId").getAsString().equals(r.need("companyId"))) {
                throw new ApiException(500, "快递公司与订单不符");
            }
            List<String> numbers = new ArrayList<>();
            for (String n : r.need("courierNumbers").split(",")) if (!n.isEmpty()) numbers.add(n);
            return check(server, order, numbers);
        });
        // stores the taken parcels of one order and marks the order (and the bill) taken
        server.on("api/station/order/mailing/express/add", r -> {
            JsonObject courier = r.courier();
            JsonObject data = JsonParser.parseString(r.need("data")).getAsJsonObject();
            JsonObject order = order(server, courier, data.get("orderNo").getAsString());
            if (!order.get("billNo").getAsString().equals(data.get("billNo").getAsString())) throw new ApiException(500, "订单不属于该制单");
            if (order.get("status").getAsInt() != 2) throw new ApiException(500, "该订单已关闭，不能操作");
            JsonArray taken = data.getAsJsonArray("courierNumbers");
            if (taken == null || taken.size() == 0) throw new ApiException(500, "请先扫描运单后再确认");
            JsonArray parcels = order.getAsJsonArray("parcels");
            for (JsonElement e : parcels) {
                if (e.getAsJsonObject().get("mailingExpressStatus").getAsInt() > 0) throw new ApiException(500, "揽件已完成，不可继续揽件");
            }
            // while the take is open the app sends the order's parcels taken before again, with the new ones
            List<String> numbers = new ArrayList<>();
            List<String> fresh = new ArrayList<>();
            Set<String> lines = new HashSet<>();
            for (JsonElement e : taken) {
                JsonObject p = e.getAsJsonObject();
                String n = p.has("courierNumber") ? p.get("courierNumber").getAsString() : "";
                if (n.isEmpty() || numbers.contains(n)) throw new ApiException(500, "运单号不能为空或重复");
                numbers.add(n);
                if (CourierServer.find(parcels, "courierNumber", n) == null) fresh.add(n);
                if (p.has("stationOrderDetailId")) lines.add(p.get("stationOrderDetailId").getAsString());
            }
            if (order.get("faceBill").getAsInt() == 0) {
                for (JsonElement e : order.getAsJsonArray("booked")) {
                    if (!lines.contains(e.getAsJsonObject().get("stationOrderDetailId").getAsString())) {
                        throw new ApiException(500, "请将所有快件运单号绑定后提交");
                    }
                }
            }
            List<JsonObject> refused = check(server, order, fresh);
            if (!refused.isEmpty()) throw new ApiException(500, "运单号" + refused.get(0).get("courierNumber").getAsString() + "已经揽件");
            for (JsonElement e : taken) {
                JsonObject p = e.getAsJsonObject();
                JsonObject parcel = CourierServer.find(parcels, "courierNumber", p.get("courierNumber").getAsString());
                if (parcel == null) {
                    parcel = new JsonObject();
                    parcel.add("orderNo", order.get("orderNo"));
                    parcel.add("courierNumber", p.get("courierNumber"));
                    parcel.addProperty("status", "1");
                    parcel.addProperty("mailingExpressStatus", 0);
                    parcel.addProperty("expressStatus", 1);
                    parcel.addProperty("payment", 0);
                    parcel.add("bargainingType", order.get("bargainingType"));
                    parcel.add("courierCompanyId", order.get("courierCompanyId"));
                    parcels.add(parcel);
                }
                parcel.add("stationOrderDetailId", p.get("stationOrderDetailId"));
                JsonObject line = CourierServer.find(order.getAsJsonArray("booked"), "stationOrderDetailId", CourierServer.text(p, "stationOrderDetailId"));
                parcel.add("packingSpecifications", line == null ? null : line.get("packingSpecifications"));
                parcel.add("expressCancelStatus", p.get("expressCancelStatus"));
                parcel.add("weight", p.get("weight"));
                parcel.add("sendCityId", p.get("sendCityId"));
                parcel.add("sendCityName", p.get("sendCityName"));
                parcel.add("mailingExpressAmount", p.get("mailingExpressAmount"));
                parcel.add("discountPrice", p.get("mailingExpressAmount"));
                parcel.add("mailingPackingAmount", p.get("mailingPackingAmount"));
                parcel.add("mailingFaceBillAmounts", p.get("mailingFaceBillAmounts"));
            }
            String now = LocalDateTime.now().format(TIME);
            double express = 0, packing = 0, faceBills = 0;
            for (JsonElement e : parcels) {
                express += number(e.getAsJsonObject(), "mailingExpressAmount");
                packing += number(e.getAsJsonObject(), "mailingPackingAmount");
                faceBills += number(e.getAsJsonObject(), "mailingFaceBillAmounts");
            }
            order.addProperty("finalMailingOrderExpressNum", parcels.size());
            order.addProperty("discountPrice", String.valueOf(express));
            order.addProperty("price", String.valueOf(express));
            order.addProperty("mailingPackingAmount", String.valueOf(packing));
            order.addProperty("mailingFaceBillAmounts", String.valueOf(faceBills));
            if (order.get("courierConfirmOrderTime").isJsonNull()) order.addProperty("courierConfirmOrderTime", now);
            JsonObject bill = server.bill(courier, order.get("billNo").getAsString(), 1);
            bill.addProperty("billScanningExpressNum", bill.get("billScanningExpressNum").getAsInt() + fresh.size());
            if (!bill.has("courierConfirmOrderTime") || bill.get("courierConfirmOrderTime").isJsonNull()) {
                bill.addProperty("courierConfirmOrderTime", now);
            }
            boolean all = true;
            for (JsonObject o : CourierServer.filter(orders(server), "billNo", order.get("billNo").getAsString())) {
                all &= o.get("status").getAsInt() != 2 || !o.get("courierConfirmOrderTime").isJsonNull();
            }
            if (all) bill.addProperty("state", 1);
            server.log("take " + order.get("orderNo").getAsString() + ": " + fresh);
            return parcels;
        });
    }

    /**
     * The numbers the order may not take: those already stored (any order) as repeats, with
     * their status; if any fits another company's pattern and not this one's, those with 501.
     */
    private static List<JsonObject> check(CourierServer server, JsonObject order, List<String> numbers) throws ApiException {
        List<JsonObject> repeats = new ArrayList<>();
        List<JsonObject> foreign = new ArrayList<>();
        JsonObject company = company(server, order.get("courierCompanyId").getAsString());
        for (String n : numbers) {
            JsonObject stored = null;
            for (JsonElement e : orders(server)) {
                JsonObject found = CourierServer.find(e.getAsJsonObject().getAsJsonArray("parcels"), "courierNumber", n);
                if (found != null) stored = found;
            }
            if (stored != null) {
                JsonObject repeat = CourierServer.pick(stored, "courierNumber", "orderNo", "mailingExpressStatus", "expressStatus",
                        "sendCityId", "sendCityName", "mailingExpressAmount", "mailingPackingAmount", "weight");
                repeat.add("courierCompanyId", stored.get("courierCompanyId"));
                repeat.addProperty("status", Integer.parseInt(stored.get("status").getAsString()));
                repeats.add(repeat);
                continue;
            }
            if (Pattern.matches(company.get("pattern").getAsString(), n)) continue;
            for (JsonElement e : server.data("take").getAsJsonObject().getAsJsonArray("companies")) {
                JsonObject other = e.getAsJsonObject();
                if (other != company && Pattern.matches(other.get("pattern").getAsString(), n)) {
                    JsonObject wrong = new JsonObject();
                    wrong.addProperty("courierNumber", n);
                    wrong.add("orderNo", order.get("orderNo"));
                    wrong.addProperty("courierCompanyId", Integer.parseInt(other.get("courierCompanyId").getAsString()));
                    foreign.add(wrong);
                    break;
                }
            }
        }
        if (!foreign.isEmpty()) throw new ApiException(501, "运单号不属于该片商", foreign);
        return repeats;
    }

    private static JsonArray orders(CourierServer server) {
        return server.data("take").getAsJsonObject().getAsJsonArray("orders");
    }

    private static JsonObject company(CourierServer server, String id) {
        return CourierServer.find(server.data("take").getAsJsonObject().getAsJsonArray("companies"), "courierCompanyId", id);
    }

    /** An order of one of the courier's take bills. */
    private static JsonObject order(CourierServer server, JsonObject courier, String orderNo) throws ApiException {
        JsonObject order = CourierServer.find(orders(server), "orderNo", orderNo);
        if (order == null) throw new ApiException(500, "订单不存在");
        server.bill(courier, order.get("billNo").getAsString(), 1);
        return order;
    }

    private static JsonArray provinces() {
        try (Reader reader = Files.newBufferedReader(PROVINCE_FILE.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("no province file " + PROVINCE_FILE.getAbsolutePath(), e);
        }
    }
}
