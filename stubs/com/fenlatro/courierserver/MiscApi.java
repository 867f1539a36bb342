/*
 * Stand-in courier server (see CourierServer): the endpoints of the messages, the sent-parcel pictures and the V1 send screens.
 * seed/misc.json holds the couriers' messages (status 0 unread, 1 read) and the receivers of the send
 * parcels (by order number) that the V1 screens list as orders; the bills and parcels themselves are
 * OrderApi's (seed/send.json).
 */
package com.fenlatro.courierserver;

import static com.fenlatro.courierserver.CourierServer.no;
import static com.fenlatro.courierserver.CourierServer.text;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.fenlatro.courierserver.CourierServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MiscApi {

    /** Photos a delivered parcel may have at most. */
    private static final int MAX_PHOTOS = 5;

    static void register(final CourierServer server) {
        server.on("api/notify/messages", r -> {
            JsonArray unread = new JsonArray();
            for (JsonObject message : CourierServer.filter(messages(server), "notifier", notifier(r))) {
                if (message.get("status").getAsInt() == 0) unread.add(message);
            }
            JsonObject result = new JsonObject();
            result.addProperty("unreadNum", unread.size());
            result.add("messages", unread);
            return result;
        });
        server.on("api/notify/message/pageable", r -> {
            String type = r.get("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject message : CourierServer.filter(messages(server), "notifier", notifier(r))) {
                if (type == null || type.isEmpty() || type.equals(message.get("type").getAsString())) list.add(message);
            }
            list.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
            return server.page(list, r.getInt("page", 1), r.getInt("pageSize", 20));
        });
        server.on("api/notify/message/read", r -> {
            String me = no(r.courier());
            List<JsonObject> read = new ArrayList<>();
            for (String id : r.need("ids").split(",")) {
                JsonObject message = CourierServer.find(messages(server), "id", id.trim());
                if (message == null || !me.equals(message.get("notifier").getAsString())) throw new ApiException(500, "消息不存在");
                read.add(message);
            }
            for (JsonObject message : read) message.addProperty("status", r.getInt("status", 1));
            return "true";
        });

        // V1 send screens: the receivers still waiting for their parcels, and their pre-notices
        server.on("api/station/order/bill/notify/users", r -> {
            JsonArray waiting = new JsonArray();
            for (JsonObject order : orders(server, server.bill(r.courier(), r.need("billNo"), 0))) {
                for (JsonElement parcel : order.getAsJsonArray("pickupMessages")) {
                    if (parcel.getAsJsonObject().get("billType").getAsInt() <= 1) {
                        waiting.add(order);
                        break;
                    }
                }
            }
            return waiting;
        });
        server.on("api/station/order/arrived/notify", r -> {
            JsonObject courier = r.courier();
            JsonObject data;
            try {
                data = JsonParser.parseString(r.need("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiException(400, "参数格式错误");
            }
            JsonArray users = data.getAsJsonArray("users");
            if (users == null || users.size() == 0) throw new ApiException(500, "没有需要通知的用户");
            List<JsonObject> orders = orders(server, server.bill(courier, text(data, "billNo"), 0));
            List<String> notices = new ArrayList<>();
            for (JsonElement e : users) {
                JsonObject user = e.getAsJsonObject();
                JsonObject order = CourierServer.find(orders, "orderNo", text(user, "orderNo"));
                if (order == null || !text(order, "userNo").equals(text(user, "userNo"))) throw new ApiException(500, "订单不存在");
                notices.add("notice to " + text(order, "userName") + " " + text(order, "userPhone") + ": order "
                        + text(order, "orderNo") + " type " + text(user, "type") + " finished " + text(user, "finished"));
            }
            for (String notice : notices) server.log(notice);
            return "true";
        });

        // the delivery photos of a parcel (UploadForSendedExpressActivity)
        server.on("api/imgs/upload", r -> {
            r.courier();
            String name = r.need("fileName");
            List<String> urls = new ArrayList<>();
            for (Object[] part : r.fileParts) {
                if (!"imgFile".equals(part[0])) continue;
                byte[] bytes = (byte[]) part[2];
                if (!picture(bytes)) throw new ApiException(500, "图片格式不正确");
                urls.add(server.storeFile(name + "_" + (urls.size() + 1) + ".jpg", bytes));
            }
            if (urls.isEmpty()) throw new ApiException(500, "请先拍摄您要上传的照片");
            if (urls.size() > MAX_PHOTOS) throw new ApiException(500, "最多上传" + MAX_PHOTOS + "张照片");
            return urls;
        });
        server.on("api/station/order/express/update", r -> {
            JsonObject courier = r.courier();
            JsonObject parcel = null;
            for (JsonElement e : server.send().getAsJsonArray("parcels")) {
                JsonObject p = e.getAsJsonObject();
                if (text(p, "id").equals(r.need("id")) && text(p, "orderNo").equals(r.need("orderNo"))) parcel = p;
            }
            if (parcel == null) throw new ApiException(500, "快件不存在");
            server.bill(courier, text(parcel, "billNo"), 0);
            int type = parcel.get("billType").getAsInt();
            if (type != 3 && type != 9) throw new ApiException(500, "该快件尚未送达");
            String[] urls = r.need("expressSignFile").split(",");
            if (urls.length > MAX_PHOTOS) throw new ApiException(500, "最多上传" + MAX_PHOTOS + "张照片");
            for (String url : urls) {
                if (!url.startsWith(server.baseUrl() + "files/")) throw new ApiException(500, "图片地址无效");
            }
            parcel.addProperty("expressSignFile", String.join(",", urls));
            return "true";
        });
    }

    private static JsonArray messages(CourierServer server) {
        return server.data("misc").getAsJsonObject().getAsJsonArray("messages");
    }

    /** The notifier asked for, who must be the courier of the request. */
    private static String notifier(Request r) throws ApiException {
        String me = no(r.courier());
        if (!me.equals(r.need("notifier"))) throw new ApiException(500, "无权查看该用户的消息");
        return me;
    }

    /** The bill's parcels as the V1 screens list them: by receiver's order, each with its parcels. */
    private static List<JsonObject> orders(CourierServer server, JsonObject bill) {
        JsonObject misc = server.data("misc").getAsJsonObject();
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        for (JsonElement e : server.send().getAsJsonArray("parcels")) {
            JsonObject parcel = e.getAsJsonObject();
            if (!text(parcel, "billNo").equals(text(bill, "billNo"))) continue;
            String orderNo = text(parcel, "orderNo");
            JsonObject user = null;
            for (JsonElement u : misc.getAsJsonArray("users")) {
                if (u.getAsJsonObject().getAsJsonArray("orders").contains(parcel.get("orderNo"))) user = u.getAsJsonObject();
            }
            if (user == null) continue;
            JsonObject order = orders.get(orderNo);
            if (order == null) {
                order = new JsonObject();
                for (String key : new String[]{"userNo", "userName", "userPhone", "building", "distributionType", "collectionPlot"}) {
                    order.add(key, user.get(key));
                }
                JsonObject village = CourierServer.find(server.send().getAsJsonArray("villages"), "villageId", text(parcel, "villageId"));
                order.addProperty("userAddress", text(village, "villageAddress") + text(village, "villageName") + text(user, "building"));
                order.addProperty("orderNo", orderNo);
                order.add("billNo", bill.get("billNo"));
                order.add("sellerNo", bill.get("sellerNo"));
                order.addProperty("receiptId", "R" + orderNo);
                order.add("state", bill.get("state"));
                order.add("pickupMessages", new JsonArray());
                orders.put(orderNo, order);
            }
            JsonObject message = CourierServer.parcel(parcel);
            message.add("sellerNo", bill.get("sellerNo"));
            order.getAsJsonArray("pickupMessages").add(message);
        }
        return new ArrayList<>(orders.values());
    }

    /** A JPEG or PNG file. */
    private static boolean picture(byte[] bytes) {
        return bytes.length > 3 && (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8
                || bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G');
    }
}
