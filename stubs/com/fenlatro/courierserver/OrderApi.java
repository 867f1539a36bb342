/*
 * Stand-in courier server (see CourierServer): the endpoints of the order list and the send (派件) bills.
 * seed/bills.json holds the list entries of both kinds (type 0 send, 1 take) with their owner in
 * "courierNo"; seed/send.json the station's figures, the collection sellers (代收点), the villages
 * and the parcels of the send bills. A send bill's counts are worked out from its parcels.
 * Times in the seeds are relative (see CourierServer.resolved).
 *
 * A parcel's billType: 1 on the way, 2 handed to its collection seller, 3 signed by the receiver,
 * 9 taken in by the seller, 4 sent back (代收退回), 7 lost by the courier, 8 lost while sorting.
 */
package com.fenlatro.courierserver;

import static com.fenlatro.courierserver.CourierServer.TIME;
import static com.fenlatro.courierserver.CourierServer.no;
import static com.fenlatro.courierserver.CourierServer.text;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {

    static void register(final CourierServer server) {
        server.on("api/station/courier/order/bill/pageable", r -> {
            String me = no(r.courier());
            int type = r.getInt("type", 0);
            // send lists ask state "1" for done bills and "-1" for open ones (status "1": not sent
            // back); take lists ask state 2 for done and 3 for open (0 待揽件, 1 待入库)
            boolean done = type == 0 ? "1".equals(r.get("state")) : "2".equals(r.get("state"));
            String status = r.get("status");
            String date = r.get("date");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : server.bills()) {
                JsonObject bill = e.getAsJsonObject();
                if (!me.equals(text(bill, "courierNo")) || bill.get("type").getAsInt() != type) continue;
                int state = bill.get("state").getAsInt();
                if (done != (type == 0 ? state == 1 : state == 2)) continue;
                if (status != null && !status.isEmpty() && !status.equals(text(bill, "status"))) continue;
                if (date != null && !date.isEmpty() && !text(bill, "distributionTime").startsWith(date)) continue;
                JsonObject item = type == 0 ? sendItem(server, bill) : bill.deepCopy();
                item.remove("courierNo");// the owner, kept on the server
                list.add(item);
            }
            list.sort((a, b) -> text(b, "distributionTime").compareTo(text(a, "distributionTime")));
            JsonObject page = server.page(list, r.getInt("page", 1), r.getInt("pageSize", 15));
            page.add("extra", server.send().get("station"));
            return page;
        });

        server.on("api/station/order/bill/detail", r -> {
            JsonObject bill = server.bill(r.courier(), r.need("billNo"), 0);
            JsonObject detail = CourierServer.pick(bill, "billNo", "businessNo", "billStatus", "stockStatus", "state", "status",
                    "handleBillFirstExpress", "courierNo", "courierName", "sellerNo");
            detail.add("deliveryTime", bill.get("distributionTime"));
            JsonArray sellers = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> group : bySeller(server, bill).entrySet()) {
                sellers.add(seller(server, group.getKey(), group.getValue()));
            }
            detail.add("collectionSellers", sellers);
            return detail;
        });

        server.on("api/station/order/bill/express/detail", r -> {
            JsonObject bill = server.bill(r.courier(), r.need("billNo"), 0);
            String sellerNo = r.get("collectionSellerNo");
            String villageId = r.get("villageId");
            String billType = r.get("billType");
            JsonArray list = new JsonArray();
            for (JsonObject parcel : parcels(server, bill)) {
                if (sellerNo != null && !sellerNo.equals(text(parcel, "collectionSellerNo"))) continue;
                if (villageId != null && !villageId.equals(text(parcel, "villageId"))) continue;
                // billType 2 asks for the parcels that reached the seller
                if ("2".equals(billType) ? !arrived(parcel) : billType != null && !billType.equals(text(parcel, "billType"))) continue;
                list.add(CourierServer.parcel(parcel));
            }
            return list;
        });

        server.on("api/station/order/express/collection", r -> {
            JsonObject courier = r.courier();
            JsonObject bill = server.bill(courier, r.need("billNo"), 0);
            String sellerNo = r.need("collectionSellerNo");
            JsonObject seller = CourierServer.find(server.send().getAsJsonArray("sellers"), "sellerNo", sellerNo);
            List<JsonObject> parcels = bySeller(server, bill).get(sellerNo);
            if (seller == null || parcels == null) throw new ApiException(500, "该代收点不在本制单中");
            String me = no(courier);
            if ("4".equals(r.need("billType"))) {// 代收退回: every parcel not yet taken in goes back
                for (JsonObject parcel : parcels) {
                    if (type(parcel) == 9) throw new ApiException(500, "该代收点已有快件代收，不能退回");
                }
                for (JsonObject parcel : parcels) {
                    if (type(parcel) == 1 || type(parcel) == 2) {
                        parcel.addProperty("billType", 4);
                        parcel.addProperty("expressBackHandleStatus", 0);
                    }
                }
                handled(server, bill);
                server.log("bill " + bill.get("billNo").getAsString() + ": seller " + sellerNo + " sent back");
                return JsonNull.INSTANCE;
            }
            if (seller.get("sellerOpeningStatus").getAsInt() == 1) {
                throw new ApiException(502, "该代收点已暂停营业，请将该代收点的快件全部退回");
            }
            if (r.getInt("handleType", 0) == 1) {// 确认送达: the seller gets all its parcels on the way
                int count = 0;
                for (JsonObject parcel : parcels) {
                    if (type(parcel) == 1) {
                        handTo(parcel, me);
                        count++;
                    }
                }
                if (count == 0) throw new ApiException(500, "该代收点快件已全部送达");
                handled(server, bill);
                return JsonNull.INSTANCE;
            }
            String number = r.need("courierNumber");
            for (JsonObject parcel : parcels) {
                if (number.equals(text(parcel, "courierNumber")) && type(parcel) == 1) {
                    handTo(parcel, me);
                    handled(server, bill);
                    return CourierServer.parcel(parcel);
                }
            }
            // already handed over, or not this seller's: no parcel comes back
            return JsonNull.INSTANCE;
        });

        server.on("api/station/order/sign", r -> {
            JsonObject courier = r.courier();
            JsonObject bill = server.bill(courier, r.need("billNo"), 0);
            JsonObject parcel = null;
            for (JsonObject p : parcels(server, bill)) {
                if (text(p, "id").equals(r.need("id")) && text(p, "orderNo").equals(r.need("orderNo"))) parcel = p;
            }
            if (parcel == null) throw new ApiException(500, "快件不存在");
            String today = LocalDate.now().toString();
            int status = r.getInt("status", 0);
            if (status == 7) {// 丢失
                if (type(parcel) != 1) throw new ApiException(500, "该快件当前状态不能报丢失");
                parcel.addProperty("billType", 7);
                parcel.addProperty("lostDate", today);
            } else if (status == 2 && "1".equals(r.get("distributed"))) {// 找回, handed to the seller
                if (type(parcel) != 7 || !text(parcel, "expressSignFile").isEmpty()) {
                    throw new ApiException(500, "该快件当前状态不能找回");
                }
                if (!today.equals(text(parcel, "lostDate"))) throw new ApiException(500, "已超过当天，该快件不能找回");
                if (!text(parcel, "collectionSellerNo").equals(r.get("collectionSellerNo"))) {
                    throw new ApiException(500, "该快件不属于本代收点");
                }
                handTo(parcel, no(courier));
            } else {
                throw new ApiException(500, "不支持的操作");
            }
            handled(server, bill);
            return "true";
        });

        server.on("api/station/order/bill/receipt", r -> {// 退回制单
            JsonObject bill = server.bill(r.courier(), r.need("billNo"), 0);
            if (!text(bill, "businessNo").equals(r.get("businessNo"))) throw new ApiException(500, "制单不存在");
            if (!"0".equals(text(bill, "backBillType")) || bill.get("status").getAsInt() != 1
                    || bill.get("billStatus").getAsInt() >= 5) {
                throw new ApiException(500, "该制单不能退回");
            }
            if (bill.get("handleBillFirstExpress").getAsInt() == 1) throw new ApiException(500, "该制单已开始派送，不能退回");
            LocalDateTime made = LocalDateTime.parse(text(bill, "distributionTime"), TIME);
            if (made.plusMinutes(5).isBefore(LocalDateTime.now())) throw new ApiException(500, "制单已超过5分钟，不能退回");
            bill.addProperty("status", 2);
            return "true";
        });

        server.on("api/seller/info", r -> {
            r.courier();
            JsonObject seller = CourierServer.find(server.send().getAsJsonArray("sellers"), "sellerNo", r.need("sellerNo"));
            if (seller == null) throw new ApiException(500, "代收点不存在");
            // TheCollecting reads neither: they are the bill detail's
            JsonObject info = seller.deepCopy();
            info.remove("collectionSellerCode");
            info.remove("sellerOpeningStatus");
            return info;
        });
    }

    // ---------------------------------------------------------------- data

    private static List<JsonObject> parcels(CourierServer server, JsonObject bill) {
        return CourierServer.filter(server.send().getAsJsonArray("parcels"), "billNo", text(bill, "billNo"));
    }

    /** The bill's parcels not sent back, by collection seller in the order of the sellers' codes. */
    private static Map<String, List<JsonObject>> bySeller(CourierServer server, JsonObject bill) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonElement e : server.send().getAsJsonArray("sellers")) {
            String sellerNo = text(e.getAsJsonObject(), "sellerNo");
            for (JsonObject parcel : parcels(server, bill)) {
                if (sellerNo.equals(text(parcel, "collectionSellerNo")) && type(parcel) != 4) {
                    groups.computeIfAbsent(sellerNo, k -> new ArrayList<>()).add(parcel);
                }
            }
        }
        return groups;
    }

    /** A send bill's list entry with its counts. */
    private static JsonObject sendItem(CourierServer server, JsonObject bill) {
        JsonObject item = bill.deepCopy();
        item.remove("handleBillFirstExpress");// the bill detail's
        int total = 0, back = 0, lost = 0, arrived = 0, self = 0, tallyLose = 0;
        double incomes = 0;
        for (JsonObject parcel : parcels(server, bill)) {
            total++;
            if (type(parcel) == 4) back++;
            else incomes += parcel.get("income").getAsDouble();
            if (lost(parcel)) lost++;
            if (arrived(parcel)) arrived++;
            if (arrived(parcel) && text(bill, "courierNo").equals(text(parcel, "signedBy"))) self++;
            if (parcel.has("tallyLose") && parcel.get("tallyLose").getAsInt() == 1) tallyLose++;
        }
        item.addProperty("billOrderExpressNum", total);
        item.addProperty("billOrderBackExpressNum", back);
        item.addProperty("billOrderLoseExpressNum", lost);
        item.addProperty("billOrderSignedExpressNum", arrived);
        item.addProperty("billOrderSelfSignedExpressNum", String.valueOf(self));
        item.addProperty("billTallyLoseBackExpressNum", tallyLose);
        item.addProperty("courierIncomes", incomes);
        return item;
    }

    /** One collection seller of a bill with its counts and villages. */
    private static JsonObject seller(CourierServer server, String sellerNo, List<JsonObject> parcels) {
        JsonObject info = CourierServer.find(server.send().getAsJsonArray("sellers"), "sellerNo", sellerNo);
        JsonObject seller = new JsonObject();
        seller.addProperty("collectionSellerNo", sellerNo);
        seller.add("collectionSellerName", info.get("sellerName"));
        seller.add("collectionSellerCode", info.get("collectionSellerCode"));
        seller.add("sellerOpeningStatus", info.get("sellerOpeningStatus"));
        int[] counts = count(parcels);
        seller.addProperty("collectionSellerExpressNum", counts[0]);
        seller.addProperty("collectionSellerLoseExpressNum", counts[1]);
        seller.addProperty("collectionSellerArrivedExpressNum", counts[2]);
        seller.addProperty("collectionSellerSignedExpressNum", counts[3]);
        seller.addProperty("collectionSellerCollectionExpressNum", counts[3]);
        seller.addProperty("collectionSellerNotArrivedExpressNum", counts[4]);
        seller.addProperty("collectionSellerStockExpressNum", counts[5]);
        double incomes = 0;
        Map<String, List<JsonObject>> byVillage = new LinkedHashMap<>();
        for (JsonObject parcel : parcels) {
            incomes += parcel.get("income").getAsDouble();
            byVillage.computeIfAbsent(text(parcel, "villageId"), k -> new ArrayList<>()).add(parcel);
        }
        seller.addProperty("courierIncomes", incomes);
        JsonArray villages = new JsonArray();
        int index = 0;
        for (Map.Entry<String, List<JsonObject>> group : byVillage.entrySet()) {
            JsonObject village = CourierServer.find(server.send().getAsJsonArray("villages"), "villageId", group.getKey()).deepCopy();
            int[] v = count(group.getValue());
            village.addProperty("index", ++index);
            village.addProperty("villageExpressNum", v[0]);
            village.addProperty("villageLoseExpressNum", v[1]);
            village.addProperty("villageArrivedExpressNum", v[2]);
            village.addProperty("villageCollectionExpressNum", v[3]);
            village.addProperty("villageStockExpressNum", v[5]);
            villages.add(village);
        }
        seller.add("billVillages", villages);
        return seller;
    }

    /** total, lost, arrived, taken in by the seller, on the way, stocked */
    private static int[] count(List<JsonObject> parcels) {
        int[] counts = new int[6];
        for (JsonObject parcel : parcels) {
            counts[0]++;
            if (lost(parcel)) counts[1]++;
            if (arrived(parcel)) counts[2]++;
            if (type(parcel) == 9) counts[3]++;
            if (type(parcel) == 1) counts[4]++;
            if (parcel.has("stockStatus") && parcel.get("stockStatus").getAsInt() == 1) counts[5]++;
        }
        return counts;
    }

    private static int type(JsonObject parcel) {
        return parcel.get("billType").getAsInt();
    }

    private static boolean arrived(JsonObject parcel) {
        return type(parcel) == 2 || type(parcel) == 3 || type(parcel) == 9;
    }

    private static boolean lost(JsonObject parcel) {
        return type(parcel) == 7 || type(parcel) == 8;
    }

    private static void handTo(JsonObject parcel, String courierNo) {
        parcel.addProperty("billType", 2);
        parcel.addProperty("signedBy", courierNo);
    }

    /** A parcel of the bill was handled: the bill is on its way, and done once none is left on the way. */
    private static void handled(CourierServer server, JsonObject bill) {
        bill.addProperty("handleBillFirstExpress", 1);
        if (bill.get("billStatus").getAsInt() < 4) bill.addProperty("billStatus", 4);
        for (JsonObject parcel : parcels(server, bill)) {
            if (type(parcel) == 1) return;
        }
        bill.addProperty("billStatus", 5);
        bill.addProperty("state", 1);
        bill.addProperty("finishTime", LocalDateTime.now().format(TIME));
    }
}
