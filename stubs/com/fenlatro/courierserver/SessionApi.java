/*
 * Stand-in courier server (see CourierServer): logging in and out, the courier's status and
 * profile, and the SMS codes of the logged-in courier. Couriers come from seed/couriers.json.
 */
package com.fenlatro.courierserver;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonObject;

class SessionApi {

    /** The courier record as the app's User reads it; his passwords stay on the server. */
    private static final String[] USER = {"id", "courierNo", "name", "phoneNumber", "status", "courierStatus",
            "idCardNumber", "account", "accountName", "payable", "payableName", "faceUrl", "businessAreaBigNo",
            "responsibleSellerTypeBig", "provincesId", "citiesId", "areasId", "clientip", "addtime", "adminNo",
            "adminName", "equipment", "token"};
    /** The courier record as CourierInfo reads it. */
    private static final String[] INFO = {"id", "courierNo", "name", "phoneNumber", "status", "courierStatus", "auth",
            "idCardNumber", "idCardFace", "idCardBack", "payable", "courierType", "businessNo", "businessName",
            "businessHead", "provincesId", "citiesId", "areasId", "addtime", "adminNo", "adminName",
            "platformAdminNo", "platformAdminName", "platformAdminHead"};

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
            return CourierServer.pick(courier, USER);
        });
        server.on("api/courier/status", r -> {
            return CourierServer.pick(r.courier(), "status", "isSettingPassword", "name", "isBindingAccount", "auth",
                    "account", "accountName", "isSettingPayPassword");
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
            JsonObject courier = r.courier();
            JsonObject info = CourierServer.pick(courier, INFO);
            info.add("head", courier.get("faceUrl"));
            return info;
        });
    }
}
