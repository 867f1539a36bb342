/*
 * Stand-in courier server (see CourierServer): logging in and out, the courier's status and
 * profile, and the SMS codes of the logged-in courier. Couriers come from seed/couriers.json.
 */
package com.fenlatro.courierserver;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonObject;

class SessionApi {

    /** Kept on the server only, never sent to the app. */
    private static final String[] SECRET = {"password", "payPassword", "tokenTime"};

    static void register(final CourierServer server) {
        server.on("api/register/login/sms/send", r -> {
            String phone = r.need("mobile");
            if (server.courierByPhone(phone) == null) throw new ApiException(500, "该手机号未注册");
            server.sendSms(phone);
            return "true";
        });
        server.on("api/courier/login", r -> {
            JsonObject courier = server.courierByPhone(r.need("phone"));
            if (courier == null) throw new ApiException(500, "该手机号未注册");
            if ("1".equals(r.get("type"))) {
                server.checkSms(r.need("phone"), r.get("code"));
            } else if (!courier.get("password").getAsString().equals(r.get("password"))) {
                throw new ApiException(500, "密码错误");
            }
            server.issueToken(courier, false);
            return user(courier);
        });
        server.on("api/courier/status", r -> {
            JsonObject courier = r.courier();
            JsonObject status = new JsonObject();
            for (String key : new String[]{"status", "isSettingPassword", "name", "isBindingAccount", "auth",
                    "account", "accountName", "isSettingPayPassword"}) {
                status.add(key, courier.get(key));
            }
            return status;
        });
        server.on("api/login/out", r -> {
            JsonObject courier = r.courier();
            courier.addProperty("token", "");
            courier.addProperty("previousToken", "");
            return "true";
        });
        server.on("api/handle/info/sms/send", r -> {
            JsonObject courier = r.courier();
            server.sendSms(courier.get("phoneNumber").getAsString());
            return "true";
        });
        server.on("api/courier/info", r -> {
            JsonObject info = user(r.courier());
            info.add("head", info.get("faceUrl"));
            return info;
        });
    }

    /** The courier as the app's User and CourierInfo beans read him. */
    static JsonObject user(JsonObject courier) {
        JsonObject user = courier.deepCopy();
        for (String key : SECRET) user.remove(key);
        return user;
    }
}
