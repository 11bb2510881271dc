package com.app.bimo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * Stand-in for the app's REST server: the read module's endpoints (book detail, catalogue and
 * chapter text, chapter purchase, comments and replies, recommendations, fonts,
 * tips). Chapters with isFree 0 stay locked for a user until bought; coins leave a balance only
 * through a purchase or tip accepted here. Seeds: stubserver/read.json (packages, discounts,
 * fonts as names of font files found under /usr/share/fonts, first comments).
 */
public class ReadRoutes {

    /** Code of a purchase or tip the balance cannot pay. */
    static final int SHORT_BALANCE = 1005;
    private static final Path FONT_DIR = Paths.get("/usr/share/fonts");

    static class Reply {
        String replyid, nickname, replyNickname, content;
    }

    static class Comment {
        String commentid, userid, nickname, avatar, content, createTime;
        int isVip, starNum;
        final Set<String> lauds = ConcurrentHashMap.newKeySet();
        /** newest first */
        final List<Reply> replies = new CopyOnWriteArrayList<>();
    }

    private final StubState st;
    private final String host;
    private final JsonObject seed;
    private final AtomicInteger ids = new AtomicInteger(1);
    /** uuid -> chapterids bought */
    private final Map<String, Set<String>> bought = new ConcurrentHashMap<>();
    /** novelid -> comments, newest first */
    private final Map<String, List<Comment>> comments = new ConcurrentHashMap<>();
    /** novelid -> coins tipped, number of tips */
    private final Map<String, int[]> rewards = new ConcurrentHashMap<>();
    private final Map<String, Integer> recommendTurn = new ConcurrentHashMap<>();

    private ReadRoutes(StubServer s) {
        st = s.state;
        host = s.url();
        try (InputStream in = ReadRoutes.class.getResourceAsStream("/stubserver/read.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            StubState.User u = c.has("uuid") ? st.users.get(c.get("uuid").getAsString()) : null;
            Comment comment = newComment(c.get("novelid").getAsString(), u, c.get("content").getAsString(), c.get("starNum").getAsInt());
            if (u == null) comment.nickname = c.get("nickname").getAsString();
            if (c.has("replies")) {
                for (JsonElement r : c.getAsJsonArray("replies")) {
                    comment.replies.add(0, newReply(r.getAsJsonObject().get("nickname").getAsString(), "", r.getAsJsonObject().get("content").getAsString()));
                }
            }
        }
    }

    public static void register(StubServer s) {
        ReadRoutes r = new ReadRoutes(s);
        s.route("GET", "novel/(\\w+)", r::detail);
        s.route("GET", "novel/(\\w+)/chapters", req -> r.catalogue(req.group(1), req.user, false, null));
        s.route("GET", "novel/(\\w+)/chapter", req -> {
            // Fetching chapter text is reading: it leaves the user's footprint on the book.
            if (req.user != null) BookrackRoutes.recordRead(req.user, req.group(1));
            return r.catalogue(req.group(1), req.user, true, List.of(req.need("chapterids").split(",")));
        });
        s.route("POST", "novel/(\\w+)/chapter", r::autoBuy);
        s.route("POST", "novel/(\\w+)/chapter/(\\w+)", r::buyOne);
        s.route("GET", "novel/(\\w+)/chapter/package", r::packages);
        s.route("GET", "novel/(\\w+)/chapter/count", req -> r.price(req.group(1), req.need("chapterid"), req.needInt("chapterNum"), req.user));
        s.route("POST", "novel/(\\w+)/chapters/batch", r::buyBatch);
        s.route("GET", "novel/(\\w+)/comment", r::commentList);
        s.route("POST", "novel/(\\w+)/comment", r::sendComment);
        s.route("PUT", "novel/comment/(\\w+)", r::like);
        s.route("GET", "novel/comment/(\\w+)/reply", r::replyList);
        s.route("POST", "novel/comment/(\\w+)/reply", r::sendReply);
        s.route("GET", "novel/(\\w+)/recommend", r::recommend);
        s.route("GET", "font", req -> r.fonts());
        s.route("GET", "font/file/(\\w+)", req -> r.fontFile(req.group(1)));
        s.route("GET", "novel/(\\w+)/reward", req -> r.rewardRecord(req.group(1)));
        s.route("POST", "novel/(\\w+)/reward", r::reward);
    }

    // ---- books and chapters

    private List<JsonObject> chapters(String novelid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : st.book(novelid).getAsJsonArray("chapters")) list.add(c.getAsJsonObject());
        return list;
    }

    private Set<String> bought(StubState.User u) {
        return bought.computeIfAbsent(u.uuid, k -> ConcurrentHashMap.newKeySet());
    }

    private boolean readable(StubState.User u, JsonObject ch) {
        return ch.get("isFree").getAsInt() == 1 || u != null && bought(u).contains(ch.get("chapterid").getAsString());
    }

    private static int coins(JsonObject ch) {
        return ch.get("bookCoin").getAsInt();
    }

    private Map<String, Object> chapter(String novelid, JsonObject ch, StubState.User u, boolean withText) {
        boolean readable = readable(u, ch);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chapterid", ch.get("chapterid").getAsString());
        m.put("novelid", novelid);
        m.put("chapterNumber", ch.get("chapterNumber").getAsInt());
        m.put("chapterTitle", ch.get("chapterTitle").getAsString());
        m.put("isFree", ch.get("isFree").getAsInt());
        m.put("bookCoin", coins(ch));
        m.put("canRead", readable ? 1 : 0);
        m.put("canDownload", readable ? 1 : 0);
        m.put("decTime", "");
        // A locked chapter comes with its first lines as a preview: the reader lays them out under the buy panel.
        String text = ch.get("content").getAsString();
        if (withText) m.put("content", readable ? text : text.substring(0, text.length() / 3));
        return m;
    }

    private Object detail(Req req) {
        String id = req.group(1);
        JsonObject book = null;
        for (JsonElement b : st.data.getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("novelid").getAsString().equals(id)) book = b.getAsJsonObject();
        }
        if (book == null) return null;
        List<JsonObject> chs = chapters(id);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"novelid", "novelName", "cover", "summary", "authorName", "wordNum", "averageScore"}) {
            m.put(k, book.get(k).getAsString());
        }
        for (String k : new String[]{"isVip", "isComplete"}) m.put(k, book.get(k).getAsInt());
        m.put("wordPrice", seed.get("wordPrice").getAsString());
        List<Map<String, String>> classes = new ArrayList<>();
        for (JsonElement cid : book.getAsJsonArray("categoryids")) {
            for (JsonElement c : st.data.getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("categoryid").getAsString().equals(cid.getAsString())) {
                    classes.add(Map.of("className", c.getAsJsonObject().get("categoryName").getAsString()));
                }
            }
        }
        m.put("categoryNames", classes);
        List<Comment> list = comments(id);
        m.put("commentNum", list.size());
        m.put("scoreNum", list.size());
        m.put("starNum", Float.parseFloat(book.get("averageScore").getAsString()) / 2);
        m.put("hadComment", req.user != null && list.stream().anyMatch(c -> req.user.uuid.equals(c.userid)) ? 1 : 0);
        m.put("inBookshelf", req.user != null && BookrackRoutes.shelf(req.user).contains(id) ? 1 : 0);
        m.put("firstChapter", chapter(id, chs.get(0), req.user, false));
        m.put("lastChapter", chapter(id, chs.get(chs.size() - 1), req.user, false));
        return m;
    }

    /** The catalogue (ids == null) or the chapters named, with text where the user may read it. */
    private Object catalogue(String novelid, StubState.User u, boolean withText, List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (JsonObject ch : chapters(novelid)) {
            if (ids == null || ids.contains(ch.get("chapterid").getAsString())) out.add(chapter(novelid, ch, u, withText));
        }
        return out;
    }

    private void charge(StubState.User u, int coins) {
        if (u.bookCoin < coins) throw new ApiError(SHORT_BALANCE, "书币余额不足");
        u.bookCoin -= coins;
    }

    /** Buys one chapter; bookCoin of the answer is what was charged now (0 when already readable). */
    private Object buyOne(Req req) {
        StubState.User u = req.user();
        String novelid = req.group(1);
        for (JsonObject ch : chapters(novelid)) {
            if (ch.get("chapterid").getAsString().equals(req.group(2))) {
                int price = readable(u, ch) ? 0 : coins(ch);
                charge(u, price);
                if (price > 0) UserRoutes.bought(u, st.book(novelid), 1, price);
                bought(u).add(req.group(2));
                Map<String, Object> m = chapter(novelid, ch, u, true);
                m.put("bookCoin", price);
                return m;
            }
        }
        throw new ApiError(404, "no chapter " + req.group(2));
    }

    /** Auto-buy: chapterids is a JSON object keyed by chapter id; each locked one is bought while the balance lasts. */
    private Object autoBuy(Req req) {
        StubState.User u = req.user();
        Set<String> ids = JsonParser.parseString(req.need("chapterids")).getAsJsonObject().keySet();
        List<Object> out = new ArrayList<>();
        for (JsonObject ch : chapters(req.group(1))) {
            if (!ids.contains(ch.get("chapterid").getAsString())) continue;
            if (!readable(u, ch) && u.bookCoin >= coins(ch)) {
                charge(u, coins(ch));
                UserRoutes.bought(u, st.book(req.group(1)), 1, coins(ch));
                bought(u).add(ch.get("chapterid").getAsString());
            }
            out.add(chapter(req.group(1), ch, u, true));
        }
        return out;
    }

    /** num chapters from chapterid on (fewer at the book's end). */
    private List<JsonObject> range(String novelid, String chapterid, int num) {
        List<JsonObject> chs = chapters(novelid);
        for (int i = 0; i < chs.size(); i++) {
            if (chs.get(i).get("chapterid").getAsString().equals(chapterid)) {
                return chs.subList(i, i + Math.min(chs.size() - i, Math.max(num, 0)));
            }
        }
        throw new ApiError(404, "no chapter " + chapterid);
    }

    /** Packages from chapterid on: the seeded sizes smaller than what is left, then all that is left; four at most. */
    private Object packages(Req req) {
        int left = range(req.group(1), req.need("chapterid"), Integer.MAX_VALUE).size();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement n : seed.getAsJsonArray("packages")) {
            if (n.getAsInt() < left && out.size() < 3) out.add(Map.of("num", n.getAsInt()));
        }
        out.add(Map.of("num", left));
        return out;
    }

    /** The price of num chapters from chapterid: the locked ones' coins, less the discount for num. */
    Map<String, Object> price(String novelid, String chapterid, int num, StubState.User u) {
        int locked = 0;
        int coins = 0;
        for (JsonObject ch : range(novelid, chapterid, num)) {
            if (!readable(u, ch)) {
                locked++;
                coins += coins(ch);
            }
        }
        int percent = 100;
        String name = "";
        for (JsonElement d : seed.getAsJsonArray("discounts")) {
            if (percent == 100 && num >= d.getAsJsonObject().get("from").getAsInt()) {
                percent = d.getAsJsonObject().get("percent").getAsInt();
                name = d.getAsJsonObject().get("name").getAsString();
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", num);
        m.put("unlockChapterNum", locked);
        m.put("bookCoin", coins);
        m.put("afterDiscountBookCoin", coins * percent / 100);
        m.put("discount", percent / 100.0);
        m.put("discountName", name);
        return m;
    }

    private Object buyBatch(Req req) {
        StubState.User u = req.user();
        String novelid = req.group(1);
        String chapterid = req.need("chapterid");
        int num = req.needInt("chapterNum");
        charge(u, (Integer) price(novelid, chapterid, num, u).get("afterDiscountBookCoin"));
        Map<String, Object> cost = price(novelid, chapterid, num, u);
        if ((Integer) cost.get("unlockChapterNum") > 0) UserRoutes.bought(u, st.book(novelid), (Integer) cost.get("unlockChapterNum"), (Integer) cost.get("afterDiscountBookCoin"));
        List<Object> out = new ArrayList<>();
        for (JsonObject ch : range(novelid, chapterid, num)) {
            bought(u).add(ch.get("chapterid").getAsString());
            out.add(chapter(novelid, ch, u, "1".equals(req.param("isDownload"))));
        }
        return out;
    }

    // ---- comments

    private List<Comment> comments(String novelid) {
        return comments.computeIfAbsent(novelid, k -> new CopyOnWriteArrayList<>());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private Comment newComment(String novelid, StubState.User u, String content, int starNum) {
        Comment c = new Comment();
        c.commentid = "c" + ids.getAndIncrement();
        if (u != null) {
            c.userid = u.uuid;
            c.nickname = u.nickname;
            c.avatar = u.avatar;
            c.isVip = u.isVip;
        }
        c.content = content;
        c.starNum = starNum;
        c.createTime = now();
        comments(novelid).add(0, c);
        return c;
    }

    private Reply newReply(String nickname, String replyNickname, String content) {
        Reply r = new Reply();
        r.replyid = "r" + ids.getAndIncrement();
        r.nickname = nickname;
        r.replyNickname = replyNickname;
        r.content = content;
        return r;
    }

    private Comment comment(String commentid) {
        for (List<Comment> list : comments.values()) {
            for (Comment c : list) if (c.commentid.equals(commentid)) return c;
        }
        throw new ApiError(404, "no comment " + commentid);
    }

    private Map<String, Object> commentJson(Comment c, StubState.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentid", c.commentid);
        m.put("userid", c.userid);
        m.put("nickname", c.nickname);
        m.put("avatar", c.avatar);
        m.put("isVip", c.isVip);
        m.put("content", c.content);
        m.put("createTime", c.createTime);
        m.put("starNum", c.starNum);
        m.put("laudNum", c.lauds.size());
        m.put("hadLaud", u != null && c.lauds.contains(u.uuid) ? 1 : 0);
        m.put("replyNum", c.replies.size());
        m.put("replyList", c.replies.subList(0, Math.min(3, c.replies.size())));
        return m;
    }

    /** Newest first; after lastid when given; pagesize entries (default 20). */
    private Object commentList(Req req) {
        st.book(req.group(1));
        List<Comment> list = comments(req.group(1));
        int from = 0;
        if (req.param("lastid") != null && !req.param("lastid").isEmpty()) {
            for (int i = 0; i < list.size(); i++) if (list.get(i).commentid.equals(req.param("lastid"))) from = i + 1;
        }
        int size = req.param("pagesize") == null ? 20 : req.needInt("pagesize");
        List<Object> out = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + size); i++) out.add(commentJson(list.get(i), req.user));
        return out;
    }

    private static String text(Req req) {
        String content = req.param("content") == null ? "" : req.param("content").trim();
        if (content.length() < 5 || content.length() > 500) throw new ApiError(400, "内容需5到500字");
        return content;
    }

    private Object sendComment(Req req) {
        StubState.User u = req.user();
        st.book(req.group(1));
        int star = req.param("starNum") == null ? 0 : req.needInt("starNum");
        return commentJson(newComment(req.group(1), u, text(req), Math.max(0, Math.min(5, star))), u);
    }

    /** One like per user; answers the comment's like count. */
    private Object like(Req req) {
        Comment c = comment(req.group(1));
        c.lauds.add(req.user().uuid);
        return Map.of("laudNum", c.lauds.size());
    }

    /** Replies after lastid (all when none is given), ten at most. */
    private Object replyList(Req req) {
        List<Reply> list = comment(req.group(1)).replies;
        int from = 0;
        for (int i = 0; i < list.size(); i++) if (list.get(i).replyid.equals(req.param("lastid"))) from = i + 1;
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** A reply to the comment, or to one of its replies when replyid is sent. */
    private Object sendReply(Req req) {
        StubState.User u = req.user();
        Comment c = comment(req.group(1));
        String to = "";
        String replyid = req.param("replyid");
        if (replyid != null && !replyid.isEmpty()) {
            to = c.replies.stream().filter(r -> r.replyid.equals(replyid)).findFirst()
                    .orElseThrow(() -> new ApiError(404, "no reply " + replyid)).nickname;
        }
        Reply r = newReply(u.nickname, to, text(req));
        c.replies.add(0, r);
        return Map.of("replyid", r.replyid);
    }

    // ---- recommendations, fonts, tips

    /** Up to three other books of the same channel; each call turns to the next three. */
    private Object recommend(Req req) {
        JsonObject book = st.book(req.group(1));
        List<Map<String, Object>> others = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("channel").equals(book.get("channel")) && !b.get("novelid").equals(book.get("novelid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"novelid", "novelName", "authorName", "cover"}) m.put(k, b.get(k).getAsString());
                others.add(m);
            }
        }
        int turn = recommendTurn.merge(req.group(1), 1, Integer::sum) - 1;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(3, others.size()); i++) list.add(others.get((turn * 3 + i) % others.size()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("showChange", others.size() > 3 ? 1 : 0);
        return m;
    }

    private static Path fontPath(String file) {
        if (!Files.isDirectory(FONT_DIR)) return null;
        try (Stream<Path> files = Files.walk(FONT_DIR)) {
            return files.filter(p -> p.getFileName().toString().equals(file)).findFirst().orElse(null);
        } catch (IOException e) {
            return null;
        }
    }

    /** The seeded fonts whose file this machine has. */
    private Object fonts() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("fonts")) {
            JsonObject f = e.getAsJsonObject();
            Path p = fontPath(f.get("file").getAsString());
            if (p == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.get("id").getAsString());
            m.put("fontName", f.get("fontName").getAsString());
            m.put("type", f.get("type").getAsInt());
            m.put("downloadUrl", host + "font/file/" + f.get("id").getAsString());
            try {
                m.put("fileSize", String.format("%.1fM", Files.size(p) / 1048576.0));
            } catch (IOException ex) {
                continue;
            }
            out.add(m);
        }
        return out;
    }

    private Object fontFile(String id) {
        for (JsonElement e : seed.getAsJsonArray("fonts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                Path p = fontPath(e.getAsJsonObject().get("file").getAsString());
                try {
                    if (p != null) return Files.readAllBytes(p);
                } catch (IOException ex) {
                    throw new ApiError(500, ex.toString());
                }
            }
        }
        throw new ApiError(404, "no font " + id);
    }

    private Object rewardRecord(String novelid) {
        st.book(novelid);
        int[] r = rewards.getOrDefault(novelid, new int[2]);
        return Map.of("total", r[0], "count", r[1]);
    }

    /** Tips number coins to the book's author, taken from the balance. */
    private Object reward(Req req) {
        StubState.User u = req.user();
        String novelid = req.group(1);
        st.book(novelid);
        int number = req.needInt("number");
        if (number <= 0) throw new ApiError(400, "number must be positive");
        charge(u, number);
        rewards.merge(novelid, new int[]{number, 1}, (a, b) -> new int[]{a[0] + b[0], a[1] + b[1]});
        return rewardRecord(novelid);
    }
}
