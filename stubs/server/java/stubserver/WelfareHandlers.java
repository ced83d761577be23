// Stand-in server for the app's backend (which can't be had): the coupon centre, the user's coupons and
// redeem codes, favourite games, gift cards and the platform-coin ledger, computed from the Store
// and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Request;

final class WelfareHandlers {

    /** user_coupons.status: claimed and not used yet (an unused one whose coupon's end_time passed is expired). */
    static final int COUPON_UNUSED = 1;
    static final int COUPON_USED = 2;

    private WelfareHandlers() {
    }

    static void register() {
        StubServer.register("coupon_list", WelfareHandlers::couponList);
        StubServer.register("user_coupon_list", WelfareHandlers::userCouponList);
        StubServer.register("coupon_exchange", WelfareHandlers::couponExchange);
        StubServer.register("game_favorite_list", WelfareHandlers::favoriteList);
        StubServer.register("user_card", WelfareHandlers::userCards);
        StubServer.register("currency_list", WelfareHandlers::currencyList);
    }

    static int uid(Request r) {
        return r.user == null ? 0 : Store.intOf(r.user, "uid");
    }

    /**
     * The coupon centre, paged by 12: every coupon with its claimed count and its status for this user
     * (10 claimed by the user, -1 all gone, 1 can be claimed; begintime in seconds, a later one counts down).
     */
    static JsonObject couponList(Request r, Store s) {
        int uid = uid(r);
        List<JsonObject> coupons = s.rows("coupons", c -> true);
        coupons.sort(Comparator.comparingInt(c -> Store.intOf(c, "coupon_id")));
        JsonArray list = new JsonArray();
        for (JsonObject c : Handlers.page(coupons, Math.max(1, r.intParam("page", 1)), Handlers.DEFAULT_PAGE_COUNT)) {
            int id = Store.intOf(c, "coupon_id");
            List<JsonObject> claims = s.rows("user_coupons", u -> Store.intOf(u, "coupon_id") == id);
            boolean mine = uid != 0 && claims.stream().anyMatch(u -> Store.intOf(u, "uid") == uid);
            c.addProperty("get_count", claims.size());
            c.addProperty("begintime", Store.longOf(c, "begintime"));
            c.addProperty("status", mine ? 10 : claims.size() >= Store.intOf(c, "total_count") ? -1 : 1);
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("coupon_list", list);
        return StubServer.ok(data);
    }

    /**
     * The user's coupons of one status: unused, used or expired (unused past its coupon's end_time).
     */
    static JsonObject userCouponList(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        String status = r.param("status");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> claims = s.rows("user_coupons", u -> Store.intOf(u, "uid") == uid);
        claims.sort(Comparator.comparingLong(u -> -Store.longOf(u, "add_time")));
        JsonArray list = new JsonArray();
        for (JsonObject claim : claims) {
            int id = Store.intOf(claim, "coupon_id");
            List<JsonObject> found = s.rows("coupons", c -> Store.intOf(c, "coupon_id") == id);
            if (found.isEmpty()) {
                continue;
            }
            JsonObject coupon = found.get(0);
            long end = Store.longOf(coupon, "end_time");
            String state = Store.intOf(claim, "status") == COUPON_USED ? "used"
                    : end > 0 && end < now ? "expired" : "unused";
            if (!state.equals(status)) {
                continue;
            }
            JsonObject game = s.game(Store.intOf(coupon, "gameid"));
            coupon.addProperty("game_type", game == null ? 0 : Store.intOf(game, "game_type"));
            coupon.addProperty("add_time", Store.longOf(claim, "add_time"));
            list.add(coupon);
        }
        return StubServer.ok(list);
    }

    /**
     * Redeems a code of coupon_codes for the user: each code once; a wrong code is refused.
     */
    static JsonObject couponExchange(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        String code = r.param("code").trim();
        List<JsonObject> codes = s.rows("coupon_codes", c -> c.get("code").getAsString().equalsIgnoreCase(code));
        if (code.isEmpty() || codes.isEmpty()) {
            return StubServer.fail("兑换码不存在");
        }
        int taken = s.updateRows("coupon_codes",
                c -> c.get("code").getAsString().equalsIgnoreCase(code) && Store.intOf(c, "uid") == 0,
                c -> c.addProperty("uid", uid));
        if (taken == 0) {
            return StubServer.fail("兑换码已被使用");
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("uid", uid);
        claim.addProperty("coupon_id", Store.intOf(codes.get(0), "coupon_id"));
        claim.addProperty("status", COUPON_UNUSED);
        claim.addProperty("add_time", System.currentTimeMillis() / 1000);
        s.insertRow("user_coupons", "id", claim);
        return StubServer.ok(null);
    }

    /**
     * The user's favourite games (newest first), paged by page/pagecount.
     */
    static JsonObject favoriteList(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        List<JsonObject> games = new ArrayList<>();
        List<JsonObject> favorites = s.rows("favorites", f -> Store.intOf(f, "uid") == uid);
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject game = s.game(Store.intOf(favorites.get(i), "gameid"));
            if (game != null) {
                games.add(game);
            }
        }
        return StubServer.ok(Store.array(Handlers.page(games, Math.max(1, r.intParam("page", 1)),
                r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT))));
    }

    /**
     * The gift-card codes the user got (game_cards.got holds uid -> code), with their game, paged.
     */
    static JsonObject userCards(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject card : s.rows("game_cards", c -> c.has("got") && c.getAsJsonObject("got").has(String.valueOf(uid)))) {
            JsonObject game = s.game(Store.intOf(card, "gameid"));
            JsonObject row = new JsonObject();
            row.add("cardid", card.get("cardid"));
            row.add("gameid", card.get("gameid"));
            row.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
            row.addProperty("gameicon", game == null ? "" : game.get("gameicon").getAsString());
            row.addProperty("game_type", game == null ? 0 : Store.intOf(game, "game_type"));
            for (String field : new String[]{"cardname", "cardcontent", "cardusage", "youxiaoqi"}) {
                row.addProperty(field, card.has(field) ? card.get(field).getAsString() : "");
            }
            row.addProperty("card", card.getAsJsonObject("got").get(String.valueOf(uid)).getAsString());
            mine.add(row);
        }
        return StubServer.ok(Store.array(Handlers.page(mine, Math.max(1, r.intParam("page", 1)),
                r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT))));
    }

    /**
     * The user's platform-coin records, newest first: type 1 income (the ledger's credits and the paid
     * recharge orders), type 2 expense (the ledger's debits).
     */
    static JsonObject currencyList(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        int type = r.intParam("type", 1);
        List<JsonObject> records = s.rows("currency_log", c -> Store.intOf(c, "uid") == uid
                && (type == 2) == (c.get("jiapingtaibi").getAsDouble() < 0));
        if (type == 1) {
            for (JsonObject order : s.rows("pay_orders", o -> Store.intOf(o, "uid") == uid && Store.intOf(o, "status") == 1)) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.add("jiapingtaibi", order.get("coins"));
                row.addProperty("remark", "平台币充值");
                row.addProperty("content", "订单号：" + order.get("out_trade_no").getAsString());
                row.add("logtime", order.get("add_time"));
                records.add(row);
            }
        }
        records.sort(Comparator.comparingLong(c -> -Store.longOf(c, "logtime")));
        records.forEach(c -> c.remove("uid"));
        return StubServer.ok(Store.array(records));
    }
}
