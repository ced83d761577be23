// Stand-in server for the app's backend (which can't be had): game detail, favourites, gift cards,
// per-game coupons and the download files, each answer computed from the Store and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Request;

final class DetailHandlers {

    static final String DOWNLOAD_PATH = "/download/";
    static final int LIKE_LIST_SIZE = 4;

    private DetailHandlers() {
    }

    static void register() {
        StubServer.register("gameinfo", DetailHandlers::gameInfo);
        StubServer.register("game_favorite_add", DetailHandlers::favoriteAdd);
        StubServer.register("game_favorite_cancel", DetailHandlers::favoriteCancel);
        StubServer.register("get_card", DetailHandlers::getCard);
        StubServer.register("tao_card", DetailHandlers::taoCard);
        StubServer.register("game_coupon_list", DetailHandlers::gameCouponList);
        StubServer.register("get_coupon", DetailHandlers::getCoupon);
    }

    static int uid(Request r) {
        return r.user == null ? 0 : Store.intOf(r.user, "uid");
    }

    /**
     * A game with its detail parts: servers, gift cards (stock = codes left), similar games, the
     * user's favourite flag, comment/trade counts and, for a downloadable game, the URL of its file here.
     * A logged-in user opening it leaves a footprint (the user's footprints, latest last).
     */
    static JsonObject gameInfo(Request r, Store s) {
        int gameid = r.intParam("gameid", 0);
        JsonObject game = s.game(gameid);
        if (game == null) {
            return StubServer.fail("游戏不存在");
        }
        int uid = uid(r);
        s.updateRows("users", u -> uid != 0 && Store.intOf(u, "uid") == uid, u -> {
            JsonArray track = u.has("footprints") ? u.getAsJsonArray("footprints") : new JsonArray();
            track.remove(new JsonPrimitive(gameid));
            track.add(gameid);
            u.add("footprints", track);
        });
        boolean downloadable = game.has("download_file") && game.get("download_file").getAsBoolean();
        game.remove("download_file");
        game.addProperty("game_download_url", downloadable ? downloadUrl(gameid) : "");
        game.addProperty("is_favorite", s.rows("favorites",
                f -> Store.intOf(f, "uid") == uid && Store.intOf(f, "gameid") == gameid).isEmpty() ? 0 : 1);
        game.add("serverlist", Store.array(s.rows("servers", v -> Store.intOf(v, "gameid") == gameid)));
        JsonArray cards = new JsonArray();
        for (JsonObject card : s.rows("game_cards", c -> Store.intOf(c, "gameid") == gameid)) {
            card.addProperty("cardkucun", card.getAsJsonArray("codes").size());
            card.remove("codes");
            card.remove("got");
            card.remove("tao_integral");
            cards.add(card);
        }
        game.add("cardlist", cards);
        List<JsonObject> like = s.games(Store.intOf(game, "game_type")).stream()
                .filter(g -> Store.intOf(g, "gameid") != gameid).limit(LIKE_LIST_SIZE).collect(Collectors.toList());
        game.add("like_game_list", Store.array(like));
        game.addProperty("comment_count", s.rows("comments", c -> Store.intOf(c, "gameid") == gameid).size());
        game.addProperty("goods_count", s.rows("trade_goods", c -> Store.intOf(c, "gameid") == gameid).size());
        game.addProperty("play_user_count", Store.intOf(game, "play_count"));
        List<JsonObject> questions = s.rows("questions", q -> Store.intOf(q, "gameid") == gameid);
        game.addProperty("question_count", questions.size());
        game.addProperty("answer_count", s.rows("answers", a -> questions.stream()
                .anyMatch(q -> Store.intOf(q, "qid") == Store.intOf(a, "qid"))).size());
        return StubServer.ok(game);
    }

    static String downloadUrl(int gameid) {
        return "http://127.0.0.1:" + StubServer.port() + DOWNLOAD_PATH + gameid + ".apk";
    }

    /**
     * Adds the game to the user's favourites (type 1 by hand, 2 with a download); once per game.
     */
    static JsonObject favoriteAdd(Request r, Store s) {
        int uid = uid(r);
        int gameid = r.intParam("gameid", 0);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        if (s.game(gameid) == null) {
            return StubServer.fail("游戏不存在");
        }
        boolean added = s.edit(data -> {
            JsonArray favorites = table(data, "favorites");
            for (JsonElement e : favorites) {
                if (Store.intOf(e.getAsJsonObject(), "uid") == uid && Store.intOf(e.getAsJsonObject(), "gameid") == gameid) {
                    return false;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("gameid", gameid);
            row.addProperty("type", r.intParam("type", 1));
            favorites.add(row);
            return true;
        });
        return added ? StubServer.ok(null) : StubServer.fail("已收藏该游戏");
    }

    static JsonObject favoriteCancel(Request r, Store s) {
        int uid = uid(r);
        int gameid = r.intParam("gameid", 0);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        boolean removed = s.edit(data -> {
            JsonArray favorites = table(data, "favorites");
            for (int i = 0; i < favorites.size(); i++) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (Store.intOf(f, "uid") == uid && Store.intOf(f, "gameid") == gameid) {
                    favorites.remove(i);
                    return true;
                }
            }
            return false;
        });
        return removed ? StubServer.ok(null) : StubServer.fail("未收藏该游戏");
    }

    /**
     * Gives the user one code of the gift card; each user gets one, and a code given out is gone.
     */
    static JsonObject getCard(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        return s.edit(data -> {
            JsonObject card = card(data, r);
            if (card == null) {
                return StubServer.fail("礼包不存在");
            }
            JsonObject got = card.getAsJsonObject("got");
            if (got.has(String.valueOf(uid))) {
                return StubServer.fail("您已领取过该礼包");
            }
            JsonArray codes = card.getAsJsonArray("codes");
            if (codes.size() == 0) {
                return StubServer.fail("礼包已领完");
            }
            String code = codes.remove(0).getAsString();
            got.addProperty(String.valueOf(uid), code);
            return cardAnswer(code);
        });
    }

    /**
     * 淘号: a code already given out, for the card's points (integral) price.
     */
    static JsonObject taoCard(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        return s.edit(data -> {
            JsonObject card = card(data, r);
            if (card == null) {
                return StubServer.fail("礼包不存在");
            }
            JsonObject got = card.getAsJsonObject("got");
            if (got.size() == 0) {
                return StubServer.fail("暂无可淘的礼包");
            }
            int price = Store.intOf(card, "tao_integral");
            JsonObject user = null;
            for (JsonElement e : table(data, "users")) {
                if (Store.intOf(e.getAsJsonObject(), "uid") == uid) {
                    user = e.getAsJsonObject();
                }
            }
            int integral = Store.intOf(user, "integral");
            if (integral < price) {
                return StubServer.fail("积分不足，淘号需要" + price + "积分");
            }
            user.addProperty("integral", integral - price);
            Map.Entry<String, JsonElement> first = got.entrySet().iterator().next();
            return cardAnswer(first.getValue().getAsString());
        });
    }

    static JsonObject card(JsonObject data, Request r) {
        int gameid = r.intParam("gameid", 0);
        int cardid = r.intParam("cardid", 0);
        for (JsonElement e : table(data, "game_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (Store.intOf(card, "cardid") == cardid && Store.intOf(card, "gameid") == gameid) {
                return card;
            }
        }
        return null;
    }

    static JsonObject cardAnswer(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("card", code);
        return StubServer.ok(answer);
    }

    /**
     * The game's coupons, each with its status for this user: 1 can be claimed, -1 claimed, 10 all gone
     * (GameCouponItemHolder's labels).
     */
    static JsonObject gameCouponList(Request r, Store s) {
        int gameid = r.intParam("gameid", 0);
        int uid = uid(r);
        JsonArray list = new JsonArray();
        for (JsonObject c : s.rows("coupons", c -> Store.intOf(c, "gameid") == gameid)) {
            int id = Store.intOf(c, "coupon_id");
            List<JsonObject> claims = s.rows("user_coupons", u -> Store.intOf(u, "coupon_id") == id);
            boolean mine = uid != 0 && claims.stream().anyMatch(u -> Store.intOf(u, "uid") == uid);
            c.addProperty("status", mine ? -1 : claims.size() >= Store.intOf(c, "total_count") ? 10 : 1);
            list.add(c);
        }
        return StubServer.ok(list);
    }

    /**
     * Claims a coupon for the user, within its total and the per-user limit.
     */
    static JsonObject getCoupon(Request r, Store s) {
        int uid = uid(r);
        int id = r.intParam("coupon_id", 0);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        return s.edit(data -> {
            JsonObject coupon = null;
            for (JsonElement e : table(data, "coupons")) {
                if (Store.intOf(e.getAsJsonObject(), "coupon_id") == id) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null) {
                return StubServer.fail("优惠券不存在");
            }
            JsonArray claims = table(data, "user_coupons");
            int all = 0;
            int mine = 0;
            for (JsonElement e : claims) {
                if (Store.intOf(e.getAsJsonObject(), "coupon_id") == id) {
                    all++;
                    if (Store.intOf(e.getAsJsonObject(), "uid") == uid) {
                        mine++;
                    }
                }
            }
            if (mine >= Math.max(1, Store.intOf(coupon, "user_limit_count"))) {
                return StubServer.fail("您已领取过该优惠券");
            }
            if (all >= Store.intOf(coupon, "total_count")) {
                return StubServer.fail("优惠券已领完");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("coupon_id", id);
            row.addProperty("status", 1);
            row.addProperty("add_time", System.currentTimeMillis() / 1000);
            claims.add(row);
            return StubServer.ok(null);
        });
    }

    static JsonArray table(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /**
     * GET /download/<gameid>.apk: a small file standing for the game's package, for downloadable games.
     */
    static void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(DOWNLOAD_PATH.length());
        JsonObject game = null;
        try {
            game = StubServer.store().game(Integer.parseInt(name.replace(".apk", "")));
        } catch (NumberFormatException ignored) {
        }
        boolean downloadable = game != null && game.has("download_file") && game.get("download_file").getAsBoolean();
        byte[] body = downloadable
                ? ("APK " + game.get("client_package_name").getAsString() + "\n").getBytes(StandardCharsets.UTF_8)
                : "not found".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                downloadable ? "application/vnd.android.package-archive" : "text/plain");
        exchange.sendResponseHeaders(downloadable ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
