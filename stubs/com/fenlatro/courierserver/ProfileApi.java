/*
 * Stand-in courier server (see CourierServer): the endpoints of the profile, settings and real-name authentication.
 */
package com.fenlatro.courierserver;

import com.fenlatro.courierserver.CourierServer.ApiException;
import com.google.gson.JsonObject;

class ProfileApi {

    static void register(final CourierServer server) {
        server.on("api/head/upload", r -> {
            r.courier();
            byte[] head = r.files.get("head");
            if (head == null) throw new ApiException(500, "请选择头像");
            return server.storeFile(r.fileNames.get("head"), head);
        });
        server.on("api/courier/info/update", r -> {
            JsonObject courier = r.courier();
            if (!String.valueOf(courier.get("id").getAsInt()).equals(r.get("id"))) throw new ApiException(500, "快递员不存在");
            String faceUrl = r.get("faceUrl");
            if (faceUrl == null || !faceUrl.startsWith(server.baseUrl() + "files/")) throw new ApiException(500, "请先上传头像");
            courier.addProperty("faceUrl", faceUrl);
            // the changed record as UpdateUserInfo reads it (the app reads only the status)
            return CourierServer.pick(courier, "id", "courierNo", "faceUrl");
        });
        server.on("api/common/user/auth", r -> {
            JsonObject courier = r.courier();
            if (!courier.get("courierNo").getAsString().equals(r.get("authUserNo"))) throw new ApiException(500, "认证用户不存在");
            if (courier.get("auth").getAsInt() != 0) throw new ApiException(500, "已实名认证，请勿重复提交");
            byte[] front = r.files.get("idCardFrontImg"), back = r.files.get("idCardBackImg");
            if (front == null || back == null) throw new ApiException(500, "请上传身份证正反面照片");
            String idCard = r.need("idCard");
            if (!idCard.matches("\\d{17}[\\dXx]")) throw new ApiException(500, "身份证号码格式不正确");
            courier.addProperty("name", r.need("name"));
            courier.addProperty("idCardNumber", idCard);
            courier.addProperty("national", r.need("national"));
            courier.addProperty("idCardExpireDate", r.need("idCardExpireDate"));
            courier.addProperty("idCardFace", server.storeFile(r.fileNames.get("idCardFrontImg"), front));
            courier.addProperty("idCardBack", server.storeFile(r.fileNames.get("idCardBackImg"), back));
            courier.addProperty("auth", 1);
            return "true";
        });
        server.on("api/common/user/auth/data", r -> {
            JsonObject courier = r.courier();
            if (!courier.get("courierNo").getAsString().equals(r.get("authUserNo"))) throw new ApiException(500, "认证用户不存在");
            if (courier.get("auth").getAsInt() == 0) throw new ApiException(500, "尚未实名认证");
            JsonObject info = new JsonObject();
            info.add("name", courier.get("name"));
            info.addProperty("idCard", courier.get("idCardNumber").getAsString().replaceAll("(?<=.{3}).(?=.{4})", "*"));
            info.add("national", courier.get("national"));
            info.add("idCardExpireDate", courier.get("idCardExpireDate"));
            info.add("idCardFrontImg", courier.get("idCardFace"));
            info.add("idCardBackImg", courier.get("idCardBack"));
            return info;
        });
        server.on("api/common/password/valid", r -> {
            JsonObject courier = r.courier();
            if (!courier.get("password").getAsString().equals(r.get("oldPassword"))) throw new ApiException(500, "原密码错误");
            return "true";
        });
        server.on("api/common/password/update", r -> {
            JsonObject courier = r.courier();
            server.checkSms(courier.get("phoneNumber").getAsString(), r.get("code"));
            String password = r.need("newPassword");
            if (!password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}")) throw new ApiException(500, "密码须为6-20位数字与字母组合");
            courier.addProperty("password", password);
            courier.addProperty("isSettingPassword", true);
            return "true";
        });
        server.on("api/common/phone/valid", r -> {
            JsonObject courier = r.courier();
            if (!courier.get("name").getAsString().equals(r.get("name"))
                    || !courier.get("idCardNumber").getAsString().equals(r.get("idCard"))) {
                throw new ApiException(500, "姓名与身份证号不匹配");
            }
            if (server.courierByPhone(r.need("phone")) != null) throw new ApiException(500, "该手机号已被注册");
            return "true";
        });
        server.on("api/courier/phone/reset", r -> {
            JsonObject courier = r.courier();
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw new ApiException(500, "请输入正确的手机号");
            if (server.courierByPhone(phone) != null) throw new ApiException(500, "该手机号已被注册");
            // the code went to the phone the courier has now
            server.checkSms(courier.get("phoneNumber").getAsString(), r.get("code"));
            courier.addProperty("phoneNumber", phone);
            courier.addProperty("token", "");
            return "true";
        });
    }
}
