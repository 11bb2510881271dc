package com.app.bimo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's REST server: user endpoints (VIP plans, pay ways, recharge amounts,
 * orders and their payment notice, recharge and purchase logs, avatar, nickname, bound accounts
 * and phone, the agreement and sign pages). An order changes nothing until its payment notice
 * arrives; then it adds its coins or extends the VIP time.
 */
public class UserRoutes {

    /** An order; paid once its payment notice was accepted. */
    public static class Order {
        String orderid, uuid, description, payName, createTime;
        double price;
        int coins, days, orderType;
        volatile boolean paid;
    }

    public static void register(StubServer s) {
        StubState st = s.state;
        JsonObject data = userData(s.url());
        s.route("GET", "account/vip", req -> data.get("vips"));
        s.route("GET", "pay/way", req -> data.get("payWays"));
        s.route("GET", "account/recharge", req -> amounts(data, req));
        s.route("POST", "recharge/(\\w+)", req -> createOrder(s.url(), data, req));
        s.route("POST", "pay/notify/alipay", req -> notice(st, req));
        s.route("GET", "account/recharge/log", req -> page(req, rechargeLog(req.user())));
        s.route("GET", "account/novel/buy", req -> page(req, req.user().buys));
        s.route("POST", "account/avatar", req -> avatar(s.url(), req));
        s.route("GET", "avatar/(\\w+)\\.png", req -> {
            StubState.User u = st.users.get(req.group(1));
            if (u == null || u.avatarImage == null) throw new ApiError(404, "no avatar");
            return u.avatarImage;
        });
        s.route("PATCH", "account", req -> nickname(req));
        s.route("POST", "account/bind", req -> bind(st, req));
        s.route("POST", "account/unbind", req -> unbind(st, req));
        s.route("POST", "account/bind/mobile", req -> bindMobile(st, req));
        s.route("GET", "sign/web", req -> Map.of("url", s.url() + "sign.html?user=" + req.user().uuid));
        s.route("GET", "sign\\.html", req -> signPage(st, req));
        s.route("GET", "user\\.html", req -> data.get("agreement").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** A purchase of chapters with coins, as the reader's buying endpoint records it. */
    public static void bought(StubState.User user, JsonObject book, int chapters, double coins) {
        Map<String, Object> buy = new HashMap<>();
        buy.put("novelName", book.get("novelName").getAsString());
        buy.put("cover", book.get("cover").getAsString());
        buy.put("buyNum", chapters);
        buy.put("orderPrice", coins);
        buy.put("createTime", now());
        user.buys.add(buy);
    }

    private static JsonObject userData(String host) {
        try (InputStream in = UserRoutes.class.getResourceAsStream("/stubserver/user.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject payWay(JsonObject data, String payid) {
        for (JsonElement w : data.getAsJsonArray("payWays")) {
            if (w.getAsJsonObject().get("payid").getAsString().equals(payid)) return w.getAsJsonObject();
        }
        throw new ApiError(400, "unknown payid " + payid);
    }

    private static boolean hasPaidRecharge(StubState.User user) {
        for (Order o : user.orders) if (o.paid && o.days == 0) return true;
        return false;
    }

    /** The amounts of a pay way; the first-recharge offer only until a recharge was paid. */
    private static Object amounts(JsonObject data, Req req) {
        payWay(data, req.need("payid"));
        boolean first = !hasPaidRecharge(req.user());
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray("recharges")) {
            JsonElement isFirst = r.getAsJsonObject().get("isFirst");
            if (first || isFirst == null || isFirst.getAsInt() == 0) out.add(r);
        }
        return out;
    }

    /**
     * An unpaid order of a recharge amount (orderType 1, or 3 for the first-recharge offer) or a
     * VIP plan (2), signed for its pay way: Alipay's order string, or WeChat's pay request.
     */
    private static Object createOrder(String host, JsonObject data, Req req) {
        StubState.User user = req.user();
        JsonObject way = payWay(data, req.need("payid"));
        String id = req.group(1);
        JsonObject item = null;
        Order order = new Order();
        for (JsonElement r : data.getAsJsonArray("recharges")) {
            if (r.getAsJsonObject().get("rechargeid").getAsString().equals(id)) item = r.getAsJsonObject();
        }
        if (item != null) {
            boolean first = item.has("isFirst") && item.get("isFirst").getAsInt() == 1;
            if (first && hasPaidRecharge(user)) throw new ApiError(400, "首充优惠仅限首次充值");
            order.coins = item.get("coins").getAsInt();
            order.orderType = first ? 3 : 1;
            order.description = "充值" + item.get("title").getAsString();
        } else {
            for (JsonElement v : data.getAsJsonArray("vips")) {
                if (v.getAsJsonObject().get("rechargeid").getAsString().equals(id)) item = v.getAsJsonObject();
            }
            if (item == null) throw new ApiError(404, "no recharge " + id);
            order.days = item.get("days").getAsInt();
            order.orderType = 2;
            order.description = "开通" + item.get("title").getAsString();
        }
        order.orderid = UUID.randomUUID().toString().replace("-", "");
        order.uuid = user.uuid;
        order.price = item.get("price").getAsDouble();
        order.payName = way.get("payName").getAsString();
        order.createTime = now();
        user.orders.add(order);
        Map<String, Object> sign = new HashMap<>();
        if (way.get("payKey").getAsString().equals("aliPay")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", order.orderid);
            biz.addProperty("total_amount", String.format("%.2f", order.price));
            biz.addProperty("subject", order.description);
            // The sign here is only the hash code of the order id, and app_id is a fixed word.
            // Alipay's app payment instead expects an order string signed with the merchant's RSA
            // private key, so this string only works with this server.
            sign.put("params", "app_id=stub&method=alipay.trade.app.pay&biz_content=" + enc(biz.toString())
                    + "&notify_url=" + enc(host + "pay/notify/alipay") + "&sign=" + order.orderid.hashCode());
        } else {
            // The appid, partnerid and sign are fixed words or a hash code of the order id. WeChat
            // Pay instead expects a registered app id and a request signed with the merchant's
            // key.
            sign.put("appid", "wxstub");
            sign.put("partnerid", "stub");
            sign.put("prepayid", order.orderid);
            sign.put("package", "Sign=WXPay");
            sign.put("noncestr", UUID.randomUUID().toString().substring(0, 8));
            sign.put("timestamp", System.currentTimeMillis() / 1000);
            sign.put("sign", String.valueOf(order.orderid.hashCode()));
            sign.put("params", "");
        }
        return sign;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Alipay's payment notice: a successful trade of an unpaid order with its amount pays it once
     * (coins added, or VIP extended from today or from its current end). Answers "success".
     */
    private static Object notice(StubState st, Req req) {
        String orderid = req.need("out_trade_no");
        Order order = null;
        for (StubState.User u : st.users.values()) {
            for (Order o : u.orders) if (o.orderid.equals(orderid)) order = o;
        }
        // The notice is accepted on its trade status and amount alone, and its sign parameter is
        // never checked. Alipay's asynchronous notices carry a signature that the receiver
        // verifies with Alipay's public key.
        boolean ok = order != null && "TRADE_SUCCESS".equals(req.param("trade_status"))
                && String.format("%.2f", order.price).equals(req.param("total_amount"));
        if (ok) {
            synchronized (order) {
                if (!order.paid) {
                    order.paid = true;
                    StubState.User user = st.users.get(order.uuid);
                    user.bookCoin += order.coins;
                    if (order.days > 0) {
                        LocalDate from = LocalDate.now();
                        if (user.isVip == 1 && user.vipTips != null) {
                            from = LocalDate.parse(user.vipTips.substring(user.vipTips.length() - 10));
                        }
                        user.isVip = 1;
                        user.vipTips = "会员有效期至" + from.plusDays(order.days);
                    }
                }
            }
        }
        return (ok ? "success" : "failure").getBytes(StandardCharsets.UTF_8);
    }

    private static List<Object> rechargeLog(StubState.User user) {
        List<Object> out = new ArrayList<>();
        for (Order o : user.orders) {
            if (!o.paid) continue;
            Map<String, Object> row = new HashMap<>();
            row.put("description", o.description);
            row.put("orderPrice", o.price);
            row.put("createTime", o.createTime);
            row.put("payName", o.payName);
            row.put("orderType", o.orderType);
            out.add(row);
        }
        return out;
    }

    /** Page (from 1) of pagesize entries, newest first. */
    private static Object page(Req req, List<?> oldestFirst) {
        int page = req.needInt("page");
        int size = req.needInt("pagesize");
        if (page < 1 || size < 1) throw new ApiError(400, "page and pagesize start at 1");
        List<Object> out = new ArrayList<>();
        for (int i = oldestFirst.size() - 1 - (page - 1) * size; i >= 0 && out.size() < size; i--) {
            out.add(oldestFirst.get(i));
        }
        return out;
    }

    /** Keeps the multipart part "avatar" and points the user's avatar at it. */
    private static Object avatar(String host, Req req) {
        StubState.User user = req.user();
        byte[] body = req.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int nameAt = text.indexOf("name=\"avatar\"");
        if (nameAt < 0) throw new ApiError(400, "missing avatar");
        int start = text.indexOf("\r\n\r\n", nameAt) + 4;
        int end = text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start);
        user.avatarImage = Arrays.copyOfRange(body, start, end);
        user.avatar = host + "avatar/" + user.uuid + ".png?v=" + System.currentTimeMillis();
        return Map.of("avatar", user.avatar);
    }

    private static Object nickname(Req req) {
        StubState.User user = req.user();
        String name = req.need("nickname").trim();
        if (name.isEmpty() || name.length() > 16) throw new ApiError(400, "昵称需为1-16个字");
        user.nickname = name;
        return name;
    }

    /** Links a Weibo (1), QQ (2), WeChat (3) or Taobao (4) account, found by unionid else openid. */
    private static Object bind(StubState st, Req req) {
        StubState.User user = req.user();
        int type = req.needInt("type");
        if (type < 1 || type > 4) throw new ApiError(400, "unknown bind type " + type);
        String id = req.param("unionid") != null && !req.param("unionid").isEmpty() ? req.param("unionid") : req.need("openid");
        String owner = st.logins.get(type + ":" + id);
        if (owner != null && !owner.equals(user.uuid)) throw new ApiError(1002, "该账号已绑定其他用户");
        st.logins.put(type + ":" + id, user.uuid);
        setFlag(user, type, 1);
        return null;
    }

    private static Object unbind(StubState st, Req req) {
        StubState.User user = req.user();
        int type = req.needInt("type");
        st.logins.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(user.uuid));
        setFlag(user, type, 0);
        return null;
    }

    private static void setFlag(StubState.User user, int type, int value) {
        if (type == 1) user.weibo = value;
        if (type == 2) user.qq = value;
        if (type == 3) user.wechat = value;
        if (type == 4) user.taobao = value;
    }

    /** Binds the number with the code sent to it; a number belongs to one user. */
    private static Object bindMobile(StubState st, Req req) {
        StubState.User user = req.user();
        String mobile = req.need("mobile");
        String code = req.param("code");
        if (code == null || !code.equals(AccountRoutes.CODES.get(mobile))) throw new ApiError(1001, "您输入的验证码不正确");
        for (StubState.User u : st.users.values()) {
            if (mobile.equals(u.mobile) && u != user) throw new ApiError(1003, "该手机号已绑定其他账号");
        }
        AccountRoutes.CODES.remove(mobile);
        user.mobile = mobile;
        return null;
    }

    /** The sign page of a user: visiting it signs today in. */
    private static Object signPage(StubState st, Req req) {
        StubState.User user = st.users.get(req.need("user"));
        if (user == null) throw new ApiError(404, "no user");
        user.signDays.add(LocalDate.now().toString());
        return ("<html><head><meta charset=\"utf-8\"><title>每日签到</title></head><body><h3>" + user.nickname
                + "，今日已签到</h3><p>累计签到 " + user.signDays.size() + " 天</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
