package com.app.bimo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's REST server: account endpoints (login, user info, app version and its
 * download, reading time, SMS codes and phone login, reading preferences).
 */
public class AccountRoutes {

    /** SMS codes by phone number, kept until used (shared by the servers of one JVM). */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Chosen category ids by user uuid. */
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        StubState st = s.state;
        s.route("POST", "account/login", req -> login(st, req));
        s.route("GET", "account/info", Req::user);
        s.route("GET", "client/version", req -> st.data.get("version"));
        s.route("GET", "files/([\\w.-]+\\.apk)", req -> apk(st, req.group(1)));
        s.route("POST", "read/time", req -> readTime(req));
        JsonObject accountData = accountData();
        s.route("GET", "code", AccountRoutes::sendCode);
        s.route("POST", "account/mobile", req -> mobileLogin(st, req));
        s.route("GET", "code/tips", req -> accountData.get("codeTips"));
        s.route("GET", "account/like", req -> likes(st, req));
        s.route("POST", "account/like", req -> setLikes(req));
    }

    private static JsonObject accountData() {
        try (InputStream in = AccountRoutes.class.getResourceAsStream("/stubserver/account.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 6-digit code for the number, kept and printed to the log (stand-in for the SMS gateway). */
    private static Object sendCode(Req req) {
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(400, "您输入的手机号不存在");
        String code = String.format("%06d", new Random().nextInt(1000000));
        CODES.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    /** Login with the number's code; the first login of a number creates a real user (isRegister 1). */
    private static Object mobileLogin(StubState st, Req req) {
        String mobile = req.need("mobile");
        String code = req.param("code");
        if (code == null || !code.equals(CODES.get(mobile))) throw new ApiError(1001, "您输入的验证码不正确");
        CODES.remove(mobile);
        StubState.User user = null;
        for (StubState.User u : st.users.values()) if (mobile.equals(u.mobile)) user = u;
        boolean created = user == null;
        if (created) {
            user = st.newUser(2);
            user.mobile = mobile;
            user.nickname = "读者" + mobile.substring(7);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("token", st.newToken(user));
        result.put("isRegister", created ? 1 : 0);
        result.put("userInfo", user);
        return result;
    }

    /** The channel's categories, islike 1 for those the user chose. */
    private static Object likes(StubState st, Req req) {
        Set<String> liked = LIKES.getOrDefault(req.user().uuid, Collections.emptySet());
        int channel = req.needInt("channel");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("channel").getAsInt() != channel) continue;
            Map<String, Object> m = new HashMap<>();
            m.put("categoryid", c.get("categoryid").getAsString());
            m.put("categoryName", c.get("categoryName").getAsString());
            m.put("islike", liked.contains(c.get("categoryid").getAsString()) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** Keeps the user's channel and chosen category ids (comma separated, may be empty). */
    private static Object setLikes(Req req) {
        StubState.User user = req.user();
        int channel = req.needInt("channel");
        Set<String> ids = new LinkedHashSet<>();
        String sent = req.param("categoryids");
        for (String id : sent == null ? new String[0] : sent.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        user.channel = channel;
        LIKES.put(user.uuid, ids);
        return ids;
    }

    /**
     * type 5: device login, openid = device id, a device user (type 1). Types 1-4 (1 Weibo, 2 QQ,
     * 3 WeChat, 4 Taobao): a real user (type 2) found by unionid, else openid.
     */
    private static Object login(StubState st, Req req) {
        int type = req.needInt("type");
        if (type < 1 || type > 5) throw new ApiError(400, "unknown login type " + type);
        String id = req.need("openid");
        if (type != 5 && req.param("unionid") != null && !req.param("unionid").isEmpty()) id = req.param("unionid");
        String key = type + ":" + id;
        StubState.User user = st.users.get(st.logins.getOrDefault(key, ""));
        boolean created = user == null;
        if (created) {
            user = st.newUser(type == 5 ? 1 : 2);
            if (type == 5) {
                user.nickname = "读者" + user.uuid.substring(0, 6);
            } else {
                user.nickname = req.param("nickname");
                user.avatar = req.param("avatar");
                user.sex = req.param("sex") == null ? 0 : req.needInt("sex");
                if (type == 1) user.weibo = 1;
                if (type == 2) user.qq = 1;
                if (type == 3) user.wechat = 1;
                if (type == 4) user.taobao = 1;
            }
            st.logins.put(key, user.uuid);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("token", st.newToken(user));
        result.put("isRegister", created ? 1 : 0);
        result.put("userInfo", user);
        return result;
    }

    /** The version entry's apk: a zip whose one entry holds the version and its notes. */
    private static Object apk(StubState st, String name) {
        JsonObject v = st.data.getAsJsonObject("version");
        if (!v.get("url").getAsString().endsWith("/" + name)) throw new ApiError(404, "no file " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write((v.get("version").getAsString() + "\n" + v.get("content").getAsString()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Adds readTime seconds to the user's day (yyyy-MM-dd, default today); answers that day's total. */
    private static Object readTime(Req req) {
        StubState.User user = req.user();
        int seconds = req.needInt("readTime");
        if (seconds < 0) throw new ApiError(400, "readTime < 0");
        String day;
        try {
            day = req.param("day") == null ? LocalDate.now().toString() : LocalDate.parse(req.param("day")).toString();
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "day is not yyyy-MM-dd");
        }
        Map<String, Object> result = new HashMap<>();
        result.put("day", day);
        result.put("readTime", user.readTime.merge(day, (long) seconds, Long::sum));
        return result;
    }
}
