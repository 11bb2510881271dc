package com.app.bimo.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's REST server: account endpoints (login, user info, app version and its
 * download, reading time).
 */
public class AccountRoutes {

    public static void register(StubServer s) {
        StubState st = s.state;
        s.route("POST", "account/login", req -> login(st, req));
        s.route("GET", "account/info", Req::user);
        s.route("GET", "client/version", req -> st.data.get("version"));
        s.route("GET", "files/([\\w.-]+\\.apk)", req -> apk(st, req.group(1)));
        s.route("POST", "read/time", req -> readTime(req));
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
