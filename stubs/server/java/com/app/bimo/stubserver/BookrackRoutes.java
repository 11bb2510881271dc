package com.app.bimo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's REST server: bookshelf endpoints (shelf, weekly read time, discover feed,
 * share reward, hot search, search, reading footprints). Shelves and footprints are kept per user;
 * footprints come from {@link #recordRead}, called when a user fetches a book's chapter text.
 */
public class BookrackRoutes {

    /** user -> novelids on the shelf, newest first */
    private static final Map<StubState.User, List<String>> SHELVES = Collections.synchronizedMap(new WeakHashMap<>());
    /** user -> novelid -> last read time (epoch seconds), most recent last */
    private static final Map<StubState.User, LinkedHashMap<String, Long>> RECORDS = Collections.synchronizedMap(new WeakHashMap<>());
    /** user -> days (yyyy-MM-dd) whose share was rewarded */
    private static final Map<StubState.User, List<String>> SHARES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int SHARE_COIN = 10;

    public static void register(StubServer s) {
        StubState st = s.state;
        s.route("GET", "bookshelf", req -> page(req, books(st, shelf(req.user()))));
        s.route("POST", "bookshelf", req -> addToShelf(st, req));
        s.route("DELETE", "bookshelf", req -> shelf(req.user()).removeAll(Arrays.asList(req.need("novelids").split(","))));
        s.route("GET", "read/time", req -> weekReadTime(req.user()));
        s.route("GET", "find", req -> page(req, find(st, req.needInt("channel"))));
        s.route("POST", "share/reward", BookrackRoutes::shareReward);
        s.route("GET", "search/hot", req -> hot(st));
        s.route("GET", "search", req -> page(req, search(st, req.need("keyword"))));
        s.route("GET", "read/record", req -> page(req, records(st, req.user())));
        s.route("DELETE", "read/record", req -> {
            records(req.user()).clear();
            return 0;
        });
    }

    /** A reading session of the user on the book: it becomes the newest footprint. */
    public static void recordRead(StubState.User user, String novelid) {
        LinkedHashMap<String, Long> records = records(user);
        synchronized (records) {
            records.remove(novelid);
            records.put(novelid, System.currentTimeMillis() / 1000);
        }
    }

    /** The user's shelf (novelids, newest first); the reader's book detail reads it too. */
    static List<String> shelf(StubState.User user) {
        return SHELVES.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static LinkedHashMap<String, Long> records(StubState.User user) {
        return RECORDS.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    /** Page "page" (from 1) of "pagesize" items; a page past the end is empty. */
    static List<?> page(Req req, List<?> all) {
        int page = req.needInt("page");
        int size = req.needInt("pagesize");
        if (page < 1 || size < 1) throw new ApiError(400, "page and pagesize start at 1");
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** A seeded book as the app's BookData reads it: no chapter texts, its last chapter named. */
    private static JsonObject bookData(JsonObject book) {
        JsonObject b = book.deepCopy();
        JsonArray chapters = (JsonArray) b.remove("chapters");
        if (chapters != null && chapters.size() > 0) {
            JsonObject last = chapters.get(chapters.size() - 1).getAsJsonObject();
            b.add("lastChapterid", last.get("chapterid"));
            b.add("lastChapterTitle", last.get("chapterTitle"));
            b.add("lastChapterNumber", last.get("chapterNumber"));
        }
        return b;
    }

    private static List<JsonObject> books(StubState st, List<String> novelids) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (novelids) {
            for (String id : novelids) list.add(bookData(st.book(id)));
        }
        return list;
    }

    private static Object addToShelf(StubState st, Req req) {
        String novelid = req.need("novelid");
        st.book(novelid);
        List<String> shelf = shelf(req.user());
        synchronized (shelf) {
            shelf.remove(novelid);
            shelf.add(0, novelid);
            return shelf.size();
        }
    }

    /** Seconds read from Monday of this week through today. */
    private static Object weekReadTime(StubState.User user) {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        long seconds = 0;
        for (Map.Entry<String, Long> day : user.readTime.entrySet()) {
            if (!LocalDate.parse(day.getKey()).isBefore(monday)) seconds += day.getValue();
        }
        Map<String, Object> result = new HashMap<>();
        result.put("readTime", seconds);
        return result;
    }

    private static double score(JsonObject book) {
        return book.has("averageScore") ? book.get("averageScore").getAsDouble() : 0;
    }

    /** The channel's books, best rated first, each with its summary as the recommendation. */
    private static List<JsonObject> find(StubState st, int channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("channel").getAsInt() != channel) continue;
            JsonObject item = new JsonObject();
            item.add("novelid", book.get("novelid"));
            item.add("novelName", book.get("novelName"));
            item.add("cover", book.get("cover"));
            item.add("content", book.get("summary"));
            item.addProperty("score", score(book));
            list.add(item);
        }
        list.sort(Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble()).reversed());
        return list;
    }

    /**
     * type 1-5 (moments, WeChat, QQ, QZone, Weibo), shareTime yyyyMMddHHmmss, sign = device id.
     * The first share of a day gives SHARE_COIN; later ones that day give 0.
     */
    private static Object shareReward(Req req) {
        StubState.User user = req.user();
        int type = req.needInt("type");
        if (type < 1 || type > 5) throw new ApiError(400, "unknown share type " + type);
        req.need("sign");
        String day;
        try {
            day = LocalDateTime.parse(req.need("shareTime"), DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).toLocalDate().toString();
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "shareTime is not yyyyMMddHHmmss");
        }
        List<String> days = SHARES.computeIfAbsent(user, u -> new ArrayList<>());
        int coin = 0;
        synchronized (days) {
            if (!days.contains(day)) {
                days.add(day);
                coin = SHARE_COIN;
                user.bookCoin += coin;
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("bookCoin", coin);
        return result;
    }

    /** Books ranked by how many shelves hold them, then by rating; the first three are marked. */
    private static Object hot(StubState st) {
        Map<String, Integer> count = new HashMap<>();
        synchronized (SHELVES) {
            for (List<String> shelf : SHELVES.values()) {
                for (String id : shelf) count.merge(id, 1, Integer::sum);
            }
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("books")) books.add(e.getAsJsonObject());
        books.sort(Comparator.comparingInt((JsonObject b) -> count.getOrDefault(b.get("novelid").getAsString(), 0))
                .thenComparingDouble(BookrackRoutes::score).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : books) {
            JsonObject item = new JsonObject();
            item.add("novelid", book.get("novelid"));
            item.add("novelName", book.get("novelName"));
            item.addProperty("isTop", list.size() < 3 ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** Books whose name or author contains the keyword. */
    private static List<JsonObject> search(StubState st, String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("novelName").getAsString().contains(keyword) || book.get("authorName").getAsString().contains(keyword)) {
                JsonObject item = new JsonObject();
                item.add("novelid", book.get("novelid"));
                item.add("novelName", book.get("novelName"));
                item.add("authorName", book.get("authorName"));
                list.add(item);
            }
        }
        return list;
    }

    /** The user's footprints, most recent first, with their read time. */
    private static List<JsonObject> records(StubState st, StubState.User user) {
        List<JsonObject> list = new ArrayList<>();
        LinkedHashMap<String, Long> records = records(user);
        synchronized (records) {
            for (Map.Entry<String, Long> r : records.entrySet()) {
                JsonObject b = bookData(st.book(r.getKey()));
                b.addProperty("lastReadTime", String.valueOf(r.getValue()));
                list.add(0, b);
            }
        }
        return list;
    }
}
