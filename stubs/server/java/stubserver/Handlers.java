// Stand-in server for the app's backend (which can't be had): the answers of the api names, each
// computed from the Store and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer.Request;

final class Handlers {

    static final int DEFAULT_PAGE_COUNT = 12;
    static final int HEADER_LIST_SIZE = 6;

    private Handlers() {
    }

    static void registerAll() {
        StubServer.register("app_init", Handlers::appInit);
        StubServer.register("splash", Handlers::splash);
        StubServer.register("check_version", Handlers::checkVersion);
        StubServer.register("message_popup", Handlers::messagePopup);
        StubServer.register("bt_index_page_v3", (r, s) -> indexPage(r, s, 1));
        StubServer.register("zk_index_page_v3", (r, s) -> indexPage(r, s, 2));
        StubServer.register("h5_index_page_v3", (r, s) -> indexPage(r, s, 3));
        StubServer.register("dj_index_page_v3", (r, s) -> indexPage(r, s, 4));
        StubServer.register("gamelist_v3", Handlers::gameList);
        StubServer.register("game_s_best", Handlers::searchBest);
        StubServer.register("login", Handlers::login);
        StubServer.register("get_userinfo", Handlers::userInfo);
        AuditHandlers.register();
        DetailHandlers.register();
        CommunityHandlers.register();
        PayHandlers.register();
        WelfareHandlers.register();
        ServiceHandlers.register();
        AccountHandlers.register();
        AuditAccountHandlers.register();
        HomeHandlers.register();
        CoinHandlers.register();
        TaskHandlers.register();
        TradeHandlers.register();
        RecycleHandlers.register();
        RebateHandlers.register();
    }

    /**
     * Start-up settings; is_cn_ip from the caller's address.
     */
    static JsonObject appInit(Request r, Store s) {
        JsonObject init = s.object("init");
        JsonArray prefixes = init.has("cn_ip_prefixes") ? init.remove("cn_ip_prefixes").getAsJsonArray() : new JsonArray();
        int cn = 0;
        for (JsonElement prefix : prefixes) {
            if (r.remoteAddress.startsWith(prefix.getAsString())) {
                cn = 1;
            }
        }
        init.addProperty("is_cn_ip", cn);
        return StubServer.ok(init);
    }

    /**
     * The splash ad showing now (the latest one whose time window holds now), or none.
     */
    static JsonObject splash(Request r, Store s) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> ads = s.rows("splash_ads",
                ad -> Store.longOf(ad, "begin_time") <= now
                        && (Store.longOf(ad, "end_time") == 0 || Store.longOf(ad, "end_time") > now));
        ads.sort(Comparator.comparingLong(ad -> -Store.longOf(ad, "begin_time")));
        return StubServer.ok(ads.isEmpty() ? null : ads.get(0));
    }

    /**
     * The newest released version.
     */
    static JsonObject checkVersion(Request r, Store s) {
        List<JsonObject> versions = s.rows("versions", v -> true);
        versions.sort(Store.byIntDesc("versioncode"));
        return versions.isEmpty() ? StubServer.fail("no version") : StubServer.ok(versions.get(0));
    }

    /**
     * Messages after the newest one the app holds (unread_count carries its id), for everyone or
     * for the logged-in user.
     */
    static JsonObject messagePopup(Request r, Store s) {
        int after = r.intParam("unread_count", 0);
        int uid = r.user == null ? 0 : Store.intOf(r.user, "uid");
        List<JsonObject> messages = s.rows("messages",
                m -> Store.intOf(m, "id") > after && (Store.intOf(m, "uid") == 0 || Store.intOf(m, "uid") == uid));
        messages.sort(Comparator.comparingInt(m -> Store.intOf(m, "id")));
        return StubServer.ok(Store.array(messages));
    }

    /**
     * One page of a home tab: the games of the type (selected_list, paged); the first page also
     * carries the banners, notices, hot/new/recommended/trial games and, for a user, the games
     * they played and whether they signed in today.
     */
    static JsonObject indexPage(Request r, Store s, int gameType) {
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> games = s.games(gameType);
        games.sort(Store.byIntDesc("sort"));
        JsonObject data = new JsonObject();
        data.add("selected_list", Store.array(page(games, page, DEFAULT_PAGE_COUNT)));
        if (page == 1) {
            data.add("slider_list", Store.array(s.rows("banners", b -> Store.intOf(b, "game_type") == gameType)));
            data.add("luobogonggao", Store.array(s.rows("notices", n -> Store.intOf(n, "game_type") == gameType)));
            List<JsonObject> hot = s.games(gameType);
            hot.sort(Store.byIntDesc("play_count"));
            data.add("hot_list", Store.array(hot.subList(0, Math.min(HEADER_LIST_SIZE, hot.size()))));
            List<JsonObject> newest = s.games(gameType);
            newest.sort(Store.byIntDesc("gameid"));
            data.add("newest_list", Store.array(newest.subList(0, Math.min(HEADER_LIST_SIZE, newest.size()))));
            data.addProperty("max_gameid", newest.isEmpty() ? 0 : Store.intOf(newest.get(0), "gameid"));
            data.add("recommend_list", Store.array(games.stream()
                    .filter(g -> Store.intOf(g, "recommend") == 1).collect(Collectors.toList())));
            data.add("fuli_list", Store.array(games.stream().filter(g -> Store.intOf(g, "discount") > 0)
                    .sorted(Comparator.comparingInt(g -> Store.intOf(g, "discount"))).collect(Collectors.toList())));
            data.add("trial_list", Store.array(s.rows("trials", t -> Store.intOf(t, "game_type") == gameType)));
            JsonArray navigation = new JsonArray();
            games.stream().map(g -> Store.intOf(g, "genre_id")).distinct().sorted().forEach(id -> {
                JsonObject tag = new JsonObject();
                tag.addProperty("genre_id", id);
                JsonObject game = games.stream().filter(g -> Store.intOf(g, "genre_id") == id).findFirst().get();
                tag.addProperty("genre_name", game.has("genre_str") ? game.get("genre_str").getAsString() : "");
                navigation.add(tag);
            });
            data.add("navigation_list", navigation);
            if (r.user != null) {
                JsonArray played = r.user.has("played") ? r.user.getAsJsonArray("played") : new JsonArray();
                data.add("play_list", Store.array(games.stream()
                        .filter(g -> played.contains(g.get("gameid"))).collect(Collectors.toList())));
                JsonArray signed = r.user.has("sign_dates") ? r.user.getAsJsonArray("sign_dates") : new JsonArray();
                boolean today = false;
                for (JsonElement d : signed) {
                    today |= d.getAsString().equals(LocalDate.now().toString());
                }
                data.addProperty("user_today_signed", today ? "1" : "0");
            }
        }
        return StubServer.ok(data);
    }

    /**
     * Games of a type (0: all), "hot" (most played first) or "new" (newest first), paged;
     * index_tutui=1 keeps the recommended ones, kw those whose name holds it, genre_id one genre.
     */
    static JsonObject gameList(Request r, Store s) {
        List<JsonObject> games = s.games(r.intParam("game_type", 0));
        if ("1".equals(r.param("index_tutui"))) {
            games.removeIf(g -> Store.intOf(g, "recommend") != 1);
        }
        String kw = r.param("kw");
        if (kw != null && !kw.isEmpty()) {
            games.removeIf(g -> !g.get("gamename").getAsString().contains(kw));
        }
        if (r.intParam("genre_id", 0) > 0) {
            games.removeIf(g -> Store.intOf(g, "genre_id") != r.intParam("genre_id", 0));
        }
        games.sort(Store.byIntDesc("new".equals(r.param("order")) ? "gameid" : "play_count"));
        int page = Math.max(1, r.intParam("page", 1));
        int pageCount = r.intParam("pagecount", DEFAULT_PAGE_COUNT);
        for (JsonObject g : games) {
            g.add("game_intro", g.get("game_summary"));
            g.add("genre_name_str", g.get("genre_str"));
        }
        return StubServer.ok(Store.array(page(games, page, pageCount)));
    }

    /**
     * The search page's suggestions: the most played games (t_type 1 for the most played, 2 for the
     * newest game); the search box shows the first one.
     */
    static JsonObject searchBest(Request r, Store s) {
        List<JsonObject> games = s.games(0);
        if (games.isEmpty()) {
            return StubServer.fail("no game");
        }
        int newest = games.stream().mapToInt(g -> Store.intOf(g, "gameid")).max().getAsInt();
        games.sort(Store.byIntDesc("play_count"));
        JsonArray best = new JsonArray();
        for (int i = 0; i < Math.min(HEADER_LIST_SIZE, games.size()); i++) {
            JsonObject game = games.get(i);
            JsonObject jump = new JsonObject();
            jump.addProperty("title", game.get("gamename").getAsString());
            jump.addProperty("title2", game.get("genre_str").getAsString());
            jump.addProperty("t_type", i == 0 ? 1 : Store.intOf(game, "gameid") == newest ? 2 : 0);
            jump.addProperty("pic", game.get("gameicon").getAsString());
            jump.addProperty("page_type", "gameinfo");
            JsonObject param = new JsonObject();
            param.add("gameid", game.get("gameid"));
            param.add("game_type", game.get("game_type"));
            jump.add("param", param);
            best.add(jump);
        }
        String name = games.get(0).get("gamename").getAsString();
        JsonObject data = new JsonObject();
        data.add("s_best", best);
        data.addProperty("s_best_title", name);
        data.addProperty("s_best_title_show", s.object("search").has("best_prefix")
                ? s.object("search").get("best_prefix").getAsString() + name : name);
        return StubServer.ok(data);
    }

    static JsonObject login(Request r, Store s) {
        JsonObject user = s.login(r.param("username"), r.param("password"));
        return user == null ? StubServer.fail("用户名或密码错误") : StubServer.ok(publicUser(user));
    }

    /**
     * The user of a valid session (uid or username with its token).
     */
    static JsonObject userInfo(Request r, Store s) {
        JsonObject user = s.session(r.param("uid"), r.param("username"), r.param("token"));
        return user == null ? StubServer.fail("登录已失效，请重新登录") : StubServer.ok(publicUser(user));
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("played");
        copy.remove("sign_dates");
        return copy;
    }

    static List<JsonObject> page(List<JsonObject> rows, int page, int pageCount) {
        int from = Math.min(rows.size(), (page - 1) * pageCount);
        return rows.subList(from, Math.min(rows.size(), from + pageCount));
    }
}
