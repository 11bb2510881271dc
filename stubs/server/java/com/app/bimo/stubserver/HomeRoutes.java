package com.app.bimo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the app's REST server: the store's endpoints (modules of a page, one module's books,
 * banners, the free block, the search bar's keyword, categories, finished books), computed from
 * data.json. Channel 1 is male and 2 female; a module request for another channel gets channel 1,
 * a book-list request for another channel gets both.
 */
public class HomeRoutes {

    public static void register(StubServer s) {
        StubState st = s.state;
        s.route("GET", "module", req -> modules(st, req));
        s.route("GET", "module/novel", req -> moduleBooks(st, req));
        s.route("GET", "banner", req -> banners(st, req.needInt("type")));
        s.route("GET", "free", req -> free(st, req));
        s.route("GET", "search/keyword", req -> keyword(st, req));
        s.route("GET", "category", req -> filter(st.data.getAsJsonArray("categories"),
                c -> inChannel(c, channel(req))));
        s.route("GET", "category/novel", req -> BookrackRoutes.page(req, books(st, b -> has(b, "categoryids", req.need("categoryid")))));
        s.route("GET", "finish", req -> BookrackRoutes.page(req, books(st,
                b -> b.get("isComplete").getAsInt() == 1 && inChannel(b, channel(req)))));
    }

    /** The page's modules (tag) of the channel, each with its books. */
    private static Object modules(StubState st, Req req) {
        int channel = channel(req) == 2 ? 2 : 1;
        int tag = req.needInt("tag");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : filter(st.data.getAsJsonArray("modules"),
                m -> m.get("tag").getAsInt() == tag && m.get("channel").getAsInt() == channel)) {
            JsonObject module = m.deepCopy();
            module.remove("novelids");
            module.add("novelList", StubServer.GSON.toJsonTree(moduleList(st, m)));
            result.add(module);
        }
        return result;
    }

    /** One module's books, paged; the module is named by moduleid, or by moduleName in the channel. */
    private static Object moduleBooks(StubState st, Req req) {
        String id = req.param("moduleid");
        String name = req.param("moduleName");
        int channel = channel(req) == 2 ? 2 : 1;
        for (JsonObject m : filter(st.data.getAsJsonArray("modules"), m -> true)) {
            boolean byId = id != null && m.get("moduleid").getAsString().equals(id);
            boolean byName = id == null && m.get("moduleName").getAsString().equals(name) && m.get("channel").getAsInt() == channel;
            if (byId || byName) return BookrackRoutes.page(req, moduleList(st, m));
        }
        throw new ApiError(404, "no module " + (id != null ? id : name));
    }

    /** A module's books in its order; a free module (promotion 1) marks them free. */
    private static List<JsonObject> moduleList(StubState st, JsonObject module) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement id : module.getAsJsonArray("novelids")) {
            JsonObject book = brief(st.book(id.getAsString()));
            if (module.get("modulePromotionType").getAsInt() == 1) book.addProperty("promotionType", 1);
            books.add(book);
        }
        return books;
    }

    private static Object banners(StubState st, int type) {
        List<JsonObject> result = filter(st.data.getAsJsonArray("banners"), b -> b.get("bannerType").getAsInt() == type);
        result.forEach(b -> b.remove("bannerType"));
        return result;
    }

    /** The free modules' books of the user's channel, free until midnight. */
    private static Object free(StubState st, Req req) {
        int channel = req.user != null && req.user.channel == 2 ? 2 : 1;
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject m : filter(st.data.getAsJsonArray("modules"),
                m -> m.get("modulePromotionType").getAsInt() == 1 && m.get("channel").getAsInt() == channel)) {
            books.addAll(moduleList(st, m));
        }
        JsonObject result = new JsonObject();
        result.add("novelList", StubServer.GSON.toJsonTree(books));
        result.addProperty("restTime", LocalDateTime.now().until(LocalDate.now().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS));
        return result;
    }

    /** The best-rated book of the user's channel (both without one) as the hot keyword. */
    private static Object keyword(StubState st, Req req) {
        int channel = req.user == null ? 0 : req.user.channel;
        JsonObject best = null;
        for (JsonObject b : books(st, b -> inChannel(b, channel))) {
            if (best == null || b.get("averageScore").getAsDouble() > best.get("averageScore").getAsDouble()) best = b;
        }
        if (best == null) throw new ApiError(404, "no books");
        JsonObject result = new JsonObject();
        result.add("novelid", best.get("novelid"));
        result.add("novelName", best.get("novelName"));
        result.addProperty("isTop", 1);
        return result;
    }

    private static int channel(Req req) {
        return req.param("channel") == null ? 0 : req.needInt("channel");
    }

    private static boolean inChannel(JsonObject o, int channel) {
        return (channel != 1 && channel != 2) || o.get("channel").getAsInt() == channel;
    }

    private static boolean has(JsonObject o, String array, String value) {
        for (JsonElement e : o.getAsJsonArray(array)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** The seeded books that pass, as list entries. */
    private static List<JsonObject> books(StubState st, Predicate<JsonObject> test) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject b : filter(st.data.getAsJsonArray("books"), test)) result.add(brief(b));
        return result;
    }

    /** A book as lists show it: everything but its chapters. */
    private static JsonObject brief(JsonObject book) {
        JsonObject b = book.deepCopy();
        b.remove("chapters");
        return b;
    }

    /** Copies of the array's objects that pass. */
    private static List<JsonObject> filter(Iterable<JsonElement> array, Predicate<JsonObject> test) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) result.add(e.getAsJsonObject().deepCopy());
        }
        return result;
    }
}
