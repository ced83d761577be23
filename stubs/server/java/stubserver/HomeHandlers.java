// Stand-in server for the app's backend (which can't be had): home, search and game lists
// (collections, reservations, server openings, activities and announcements), computed from the
// Store and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Request;

final class HomeHandlers {

    private HomeHandlers() {
    }

    static void register() {
        StubServer.register("game_container", HomeHandlers::gameContainer);
        StubServer.register("game_reserve_list", HomeHandlers::reserveList);
        StubServer.register("game_reserve", HomeHandlers::reserve);
        StubServer.register("serverlist", HomeHandlers::serverList);
        StubServer.register("activity_list", (r, s) -> news(r, s, "activities"));
        StubServer.register("announcement_list", (r, s) -> news(r, s, "announcements"));
    }

    /**
     * A game collection: its title, description and games, in the collection's order.
     */
    static JsonObject gameContainer(Request r, Store s) {
        int id = r.intParam("id", 0);
        List<JsonObject> found = s.rows("game_containers", c -> Store.intOf(c, "id") == id);
        if (found.isEmpty()) {
            return StubServer.fail("合集不存在");
        }
        JsonObject container = found.get(0);
        JsonArray list = new JsonArray();
        for (JsonElement gameid : container.getAsJsonArray("gameids")) {
            JsonObject game = s.game(gameid.getAsInt());
            if (game != null) {
                list.add(game);
            }
        }
        JsonObject data = new JsonObject();
        data.add("title", container.get("title"));
        data.add("description", container.get("description"));
        data.add("list", list);
        return StubServer.ok(data);
    }

    /**
     * Games open for reservation, most reserved first, paged; is_hot=1 keeps the user's own
     * reservations. status: 10 the game is online, 1 the user reserved it, 0 not reserved.
     */
    static JsonObject reserveList(Request r, Store s) {
        boolean mine = "1".equals(r.param("is_hot"));
        if (mine && r.user == null) {
            return StubServer.fail("请先登录");
        }
        int uid = r.user == null ? 0 : Store.intOf(r.user, "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject game : s.rows("reserve_games", g -> true)) {
            int gameid = Store.intOf(game, "gameid");
            boolean reserved = uid != 0 && !s.rows("reservations",
                    x -> Store.intOf(x, "uid") == uid && Store.intOf(x, "gameid") == gameid).isEmpty();
            if (mine && !reserved) {
                continue;
            }
            game.addProperty("status", Store.intOf(game, "online") == 1 ? 10 : reserved ? 1 : 0);
            game.remove("online");
            rows.add(game);
        }
        rows.sort(Store.byIntDesc("reserve_count"));
        for (JsonObject row : rows) {
            row.addProperty("gameid", String.valueOf(Store.intOf(row, "gameid")));
            row.addProperty("game_type", String.valueOf(Store.intOf(row, "game_type")));
            row.addProperty("reserve_count", String.valueOf(Store.intOf(row, "reserve_count")));
        }
        int page = Math.max(1, r.intParam("page", 1));
        return StubServer.ok(Store.array(Handlers.page(rows, page, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT))));
    }

    /**
     * Reserves the game for the user, or cancels the user's reservation; op tells which.
     */
    static JsonObject reserve(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int uid = Store.intOf(r.user, "uid");
        int gameid = r.intParam("gameid", 0);
        List<JsonObject> games = s.rows("reserve_games", g -> Store.intOf(g, "gameid") == gameid);
        if (games.isEmpty()) {
            return StubServer.fail("游戏不存在");
        }
        if (Store.intOf(games.get(0), "online") == 1) {
            return StubServer.fail("游戏已上线");
        }
        String op = s.edit(data -> {
            int removed = s.removeRows("reservations",
                    x -> Store.intOf(x, "uid") == uid && Store.intOf(x, "gameid") == gameid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("gameid", gameid);
            if (removed == 0) {
                if (!data.has("reservations")) {
                    data.add("reservations", new JsonArray());
                }
                data.getAsJsonArray("reservations").add(row);
            }
            int change = removed == 0 ? 1 : -1;
            s.updateRows("reserve_games", g -> Store.intOf(g, "gameid") == gameid,
                    g -> g.addProperty("reserve_count", Store.intOf(g, "reserve_count") + change));
            return removed == 0 ? "reserve" : "cancel";
        });
        JsonObject data = new JsonObject();
        data.addProperty("op", op);
        return StubServer.ok(data);
    }

    /**
     * Servers of a game type opening today, tomorrow ("tomorrow") or already open ("lishi",
     * newest first), paged; begintime (unix s) from the opening's day and time.
     */
    static JsonObject serverList(Request r, Store s) {
        int gameType = r.intParam("game_type", 0);
        String dt = r.param("dt");
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject open : s.rows("open_servers", o -> true)) {
            int day = Store.intOf(open, "open_day");
            boolean wanted = "tomorrow".equals(dt) ? day == 1 : "lishi".equals(dt) ? day < 0 : day == 0;
            JsonObject game = s.game(Store.intOf(open, "gameid"));
            if (!wanted || game == null || (gameType > 0 && Store.intOf(game, "game_type") != gameType)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("gameid", game.get("gameid"));
            row.add("gamename", game.get("gamename"));
            row.add("gameicon", game.get("gameicon"));
            row.add("game_type", game.get("game_type"));
            row.add("genre_str", game.get("genre_str"));
            row.add("servername", open.get("servername"));
            long begin = today.plusDays(day).atTime(LocalTime.parse(open.get("open_time").getAsString()))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            row.addProperty("begintime", begin);
            rows.add(row);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(o -> Store.longOf(o, "begintime"));
        rows.sort("lishi".equals(dt) ? byTime.reversed() : byTime);
        int page = Math.max(1, r.intParam("page", 1));
        return StubServer.ok(Store.array(Handlers.page(rows, page, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT))));
    }

    /**
     * Activities or announcements, newest first, paged.
     */
    static JsonObject news(Request r, Store s, String table) {
        List<JsonObject> rows = s.rows(table, n -> true);
        rows.sort(Comparator.comparingLong(n -> -Store.longOf(n, "fabutime")));
        for (JsonObject row : rows) {
            row.addProperty("fabutime", String.valueOf(Store.longOf(row, "fabutime")));
        }
        int page = Math.max(1, r.intParam("page", 1));
        return StubServer.ok(Store.array(Handlers.page(rows, page, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT))));
    }
}
