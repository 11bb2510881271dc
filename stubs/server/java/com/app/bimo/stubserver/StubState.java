package com.app.bimo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's REST server: its memory. Users by uuid, tokens, third-party and device
 * logins, and the data seeded from stubserver/data.json, where "{host}" stands for the server's
 * own URL (cover and download addresses).
 */
public class StubState {

    /** A user as the app's db.UserData reads it; transient fields stay on the server. */
    public static class User {
        public String nickname;
        public int sex;
        public String avatar;
        public String mobile;
        public int wechat;
        public int qq;
        public int weibo;
        public int taobao;
        public double bookCoin;
        public double money;
        public int coupon;
        public int channel;
        public int isVip;
        /** 1 device user, 2 real user */
        public int type;
        public String vipTips;
        public String uuid;
        /** seconds read, by day (yyyy-MM-dd) */
        public transient Map<String, Long> readTime = new ConcurrentHashMap<>();
        /** orders and purchases, oldest first; the uploaded avatar; the days signed in (UserRoutes) */
        public transient List<UserRoutes.Order> orders = new CopyOnWriteArrayList<>();
        public transient List<Map<String, Object>> buys = new CopyOnWriteArrayList<>();
        public transient byte[] avatarImage;
        public transient Set<String> signDays = ConcurrentHashMap.newKeySet();
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** client-token -> uuid */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "loginType:openid" -> uuid */
    public final Map<String, String> logins = new ConcurrentHashMap<>();
    public final JsonObject data;

    StubState(String host) {
        try (InputStream in = StubState.class.getResourceAsStream("/stubserver/data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            User user = new Gson().fromJson(u, User.class);
            users.put(user.uuid, user);
        }
    }

    public User newUser(int type) {
        User u = new User();
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        u.type = type;
        users.put(u.uuid, u);
        return u;
    }

    /** A fresh token for the user; earlier tokens stay valid. */
    public String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uuid);
        return token;
    }

    public User byToken(String token) {
        String uuid = token == null ? null : tokens.get(token);
        return uuid == null ? null : users.get(uuid);
    }

    /** The seeded book with this id, or an ApiError 404. */
    public JsonObject book(String novelid) {
        for (JsonElement b : data.getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("novelid").getAsString().equals(novelid)) return b.getAsJsonObject();
        }
        throw new ApiError(404, "该书籍不存在");
    }
}
