// Stand-in server for the app's backend (which can't be had): the answers that only the audit (store)
// mode asks for -- its recommend page, game circle, news and Q&A overview -- computed from the Store and
// the request. Games, comments, questions and favourites are the main mode's answers (same Store).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer.Request;

final class AuditHandlers {

    static final int WATCHING_SIZE = 4;

    private AuditHandlers() {
    }

    static void register() {
        StubServer.register("market_recommend", AuditHandlers::recommend);
        StubServer.register("game_circle", AuditHandlers::gameCircle);
        StubServer.register("market_game_news_qq", AuditHandlers::news);
        StubServer.register("qa_info", AuditHandlers::qaInfo);
        StubServer.register("qa_answer_list", AuditHandlers::answerList);
    }

    /**
     * The recommend page's modules in order: 1 menu, 2 the most played games, 3 game types and
     * genres, 4 the recommended games with their summary, 5 the newest news ids.
     */
    static JsonObject recommend(Request r, Store s) {
        JsonArray modules = new JsonArray();
        modules.add(module(1, Store.array(s.rows("audit_menus", m -> true))));
        List<JsonObject> hot = s.games(0);
        hot.sort(Store.byIntDesc("play_count"));
        JsonArray watching = new JsonArray();
        for (JsonObject g : hot.subList(0, Math.min(WATCHING_SIZE, hot.size()))) {
            JsonObject o = new JsonObject();
            o.add("gamename", g.get("gamename"));
            o.add("pic", g.get("gameicon"));
            JsonArray genres = new JsonArray();
            genres.add(g.get("genre_str"));
            o.add("genre_list", genres);
            o.addProperty("page_type", "gameinfo");
            JsonObject param = new JsonObject();
            param.add("gameid", g.get("gameid"));
            param.add("game_type", g.get("game_type"));
            o.add("param", param);
            watching.add(o);
        }
        modules.add(module(2, watching));
        modules.add(module(3, circle(s, "game_type_icon_")));
        JsonArray wall = new JsonArray();
        for (JsonObject g : s.rows("games", g -> Store.intOf(g, "recommend") == 1)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"gameid", "gamename", "gameicon", "game_type"}) {
                o.add(k, g.get(k));
            }
            o.add("genre_name_str", g.get("genre_str"));
            o.add("content", g.get("game_summary"));
            wall.add(o);
        }
        modules.add(module(4, wall));
        List<JsonObject> news = newestNews(s);
        JsonArray ids = new JsonArray();
        news.stream().limit(Handlers.HEADER_LIST_SIZE).forEach(n -> ids.add(n.get("id")));
        modules.add(module(5, ids));
        JsonObject data = new JsonObject();
        data.add("data", modules);
        return StubServer.ok(data);
    }

    static JsonObject module(int type, com.google.gson.JsonElement subData) {
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(type));
        o.add("sub_data", subData);
        return o;
    }

    static JsonObject gameCircle(Request r, Store s) {
        return StubServer.ok(circle(s, "game_type_"));
    }

    /** The game types that have games (icon = prefix + type) and the genres of the games. */
    static JsonObject circle(Store s, String iconPrefix) {
        List<JsonObject> games = s.games(0);
        JsonArray types = new JsonArray();
        for (JsonObject t : s.rows("audit_game_types", t -> true)) {
            int type = Store.intOf(t, "game_type");
            if (games.stream().anyMatch(g -> Store.intOf(g, "game_type") == type)) {
                t.addProperty("icon", iconPrefix + type);
                types.add(t);
            }
        }
        JsonArray genres = new JsonArray();
        games.stream().map(g -> Store.intOf(g, "genre_id")).distinct().sorted().forEach(id -> {
            JsonObject genre = new JsonObject();
            genre.addProperty("ganere_id", String.valueOf(id));
            genre.add("genre_name", games.stream().filter(g -> Store.intOf(g, "genre_id") == id)
                    .findFirst().get().get("genre_str"));
            genre.addProperty("icon", "");
            genres.add(genre);
        });
        JsonObject data = new JsonObject();
        data.add("game_type_data", types);
        data.add("genre_data", genres);
        return data;
    }

    /** News, newest first, paged. */
    static JsonObject news(Request r, Store s) {
        return StubServer.ok(Store.array(CommunityHandlers.page(r, newestNews(s))));
    }

    static List<JsonObject> newestNews(Store s) {
        List<JsonObject> news = s.rows("news", n -> true);
        news.sort(CommunityHandlers.newestFirst("add_time", "id"));
        return news;
    }

    /** A game's Q&A overview: the game, its play count and its first page of questions. */
    static JsonObject qaInfo(Request r, Store s) {
        JsonObject answer = CommunityHandlers.qaList(r, s);
        if (answer.has("data") && answer.get("data").isJsonObject()) {
            JsonObject data = answer.getAsJsonObject("data");
            data.addProperty("game_play_count", Store.intOf(data, "play_count"));
        }
        return answer;
    }

    /** A question's answers, newest first, paged. */
    static JsonObject answerList(Request r, Store s) {
        int qid = r.intParam("qid", 0);
        if (s.rows("questions", q -> Store.intOf(q, "qid") == qid).isEmpty()) {
            return StubServer.fail("问题不存在");
        }
        return StubServer.ok(Store.array(CommunityHandlers.page(r, CommunityHandlers.answers(s, qid)).stream()
                .map(a -> CommunityHandlers.answer(s, a, r.user)).collect(Collectors.toList())));
    }
}
