// Stand-in server for the app's backend (which can't be had): transfers (转游) and rebates (返利),
// computed from the Store and the request.
// Transfers: table "transfer_rewards" {index_id, gameid (the new game), c1, c2_more, ex_more, reward_content,
// points (cost), reward_type (2 = gift card, handed out from "cards"), reward_provide, reward_provide2, cardusage,
// time_tip, time_between, days (valid days after applying)}; the user's points are users.transfer_points. An
// application is a row of "transfer_applies" {index_id, uid, reward_id, xh_id, servername, rolename, remark,
// card_id, add_time}; every gain or spend of points is a row of "transfer_log" {id, uid, type 1 gain / 2 spend,
// points, balance, gamename, remark, apply_id, add_time}.
// Rebates: table "rebates" {id, uid, xh_id, usable_total, days_ago (the recharge day), apply_days}: a recharge on
// a sub-account (shared table "xh") that can be applied for until apply_days after its day; its rebate type is
// the game's game_type. An application is a row of "rebate_applies" {apply_id, uid, rebate_id, servername,
// role_name, role_id, reward, status (2 waiting, 1 paid, -1 refused), add_time}; one per recharge.
// Seed rows may give days_ago instead of add_time.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer.Request;

final class RebateHandlers {

    private static final long DAY = 24 * 60 * 60;

    private RebateHandlers() {
    }

    static void register() {
        StubServer.register("transfer_game_list", RebateHandlers::transferGameList);
        StubServer.register("transfer_game_item", RebateHandlers::transferGameItem);
        StubServer.register("transfer_apply", RebateHandlers::transferApply);
        StubServer.register("transfer_record_list", RebateHandlers::transferRecordList);
        StubServer.register("transfer_record", RebateHandlers::transferRecord);
        StubServer.register("rebate_list", RebateHandlers::rebateList);
        StubServer.register("rebate_apply_submit", RebateHandlers::rebateApply);
        StubServer.register("rebate_record_list", RebateHandlers::rebateRecordList);
        StubServer.register("rebate_info", RebateHandlers::rebateInfo);
        StubServer.register("rebate_cancel", RebateHandlers::rebateCancel);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A row's time in seconds: add_time, or now less its days_ago (seed rows). */
    static long addTime(JsonObject row) {
        return row.has("add_time") ? Store.longOf(row, "add_time") : now() - Store.intOf(row, "days_ago") * DAY;
    }

    static JsonObject user(Store s, int uid) {
        List<JsonObject> users = s.rows("users", u -> Store.intOf(u, "uid") == uid);
        return users.isEmpty() ? null : users.get(0);
    }

    static JsonObject xh(Store s, int id) {
        List<JsonObject> rows = s.rows("xh", x -> Store.intOf(x, "id") == id);
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    static JsonObject reward(Store s, int indexId) {
        List<JsonObject> rows = s.rows("transfer_rewards", w -> Store.intOf(w, "index_id") == indexId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static <T> List<T> page(List<T> rows, Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int count = Math.max(1, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT));
        return rows.stream().skip((long) (page - 1) * count).limit(count).collect(Collectors.toList());
    }

    // ------------------------------------------------------------ transfers

    /** The user's points, the games with transfer rewards (paged; a later page past the end: null) and the applications. */
    static JsonObject transferGameList(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        List<Integer> gameids = s.rows("transfer_rewards", w -> true).stream()
                .map(w -> Store.intOf(w, "gameid")).distinct().collect(Collectors.toList());
        JsonArray games = new JsonArray();
        for (int gameid : page(gameids, r)) {
            JsonObject game = s.game(gameid);
            JsonObject row = new JsonObject();
            row.addProperty("gameid", gameid);
            row.addProperty("gamename", str(game, "gamename"));
            row.addProperty("gameicon", str(game, "gameicon"));
            row.addProperty("game_type", Store.intOf(game, "game_type"));
            row.addProperty("genre_name", str(game, "genre_str"));
            row.addProperty("discount", str(game, "discount"));
            games.add(row);
        }
        JsonArray log = new JsonArray();
        List<JsonObject> applies = s.rows("transfer_applies", a -> Store.intOf(a, "uid") == uid);
        applies.sort(Comparator.comparingLong(a -> -addTime(a)));
        for (JsonObject apply : applies) {
            JsonObject reward = reward(s, Store.intOf(apply, "reward_id"));
            JsonObject game = s.game(Store.intOf(reward, "gameid"));
            JsonObject row = new JsonObject();
            row.addProperty("index_id", str(apply, "index_id"));
            row.addProperty("gameid", Store.intOf(game, "gameid"));
            row.addProperty("gamename", str(game, "gamename"));
            row.addProperty("gameicon", str(game, "gameicon"));
            row.addProperty("endtime", addTime(apply) + Store.intOf(reward, "days") * DAY);
            log.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_points", Store.intOf(user(s, uid), "transfer_points"));
        data.add("transfer_reward_list", games.size() == 0 && r.intParam("page", 1) > 1 ? JsonNull.INSTANCE : games);
        data.add("apply_log", log);
        return StubServer.ok(data);
    }

    /** A game's rewards; rewark_able 1 when the user has the points, has not applied for it and a card is left. */
    static JsonObject transferGameItem(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int gameid = r.intParam("gameid", 0);
        JsonObject game = s.game(gameid);
        if (game == null) {
            return StubServer.fail("游戏不存在");
        }
        int points = Store.intOf(user(s, uid), "transfer_points");
        JsonArray rewards = new JsonArray();
        for (JsonObject w : s.rows("transfer_rewards", w -> Store.intOf(w, "gameid") == gameid)) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"index_id", "c1", "c2_more", "ex_more", "reward_content"}) {
                row.addProperty(f, str(w, f));
            }
            row.addProperty("rewark_able", refusal(s, uid, points, w) == null ? 1 : 0);
            rewards.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("gameinfo", game);
        data.addProperty("user_points", points);
        data.add("transfer_reward_list", rewards);
        return StubServer.ok(data);
    }

    /** Why the user can't apply for the reward now, or null. */
    static String refusal(Store s, int uid, int points, JsonObject reward) {
        int id = Store.intOf(reward, "index_id");
        if (!s.rows("transfer_applies", a -> Store.intOf(a, "uid") == uid && Store.intOf(a, "reward_id") == id).isEmpty()) {
            return "已申请过该奖励";
        }
        if (points < Store.intOf(reward, "points")) {
            return "转游点数不足";
        }
        if (Store.intOf(reward, "reward_type") == 2 && reward.getAsJsonArray("cards").size() == 0) {
            return "礼包卡已发完";
        }
        return null;
    }

    /**
     * An application (gameid = the reward's index_id) for one of the user's sub-accounts of the reward's game; spends
     * the reward's points (a transfer_log row) and gives a gift card's number.
     */
    static JsonObject transferApply(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject reward = reward(s, r.intParam("gameid", 0));
        if (reward == null) {
            return StubServer.fail("奖励不存在");
        }
        int gameid = Store.intOf(reward, "gameid");
        String name = r.param("xh_username").trim();
        List<JsonObject> xhs = s.rows("xh", x -> Store.intOf(x, "uid") == uid && Store.intOf(x, "gameid") == gameid
                && Store.intOf(x, "status") == 1 && (name.equals(str(x, "xh_username")) || name.equals(str(x, "xh_showname"))));
        if (xhs.isEmpty()) {
            return StubServer.fail("该游戏没有这个小号");
        }
        if (r.param("servername").trim().isEmpty() || r.param("rolename").trim().isEmpty()) {
            return StubServer.fail("请填写区服和角色名");
        }
        JsonObject apply = s.edit(data -> {
            JsonObject user = null;
            for (JsonElement e : data.getAsJsonArray("users")) {
                if (Store.intOf(e.getAsJsonObject(), "uid") == uid) {
                    user = e.getAsJsonObject();
                }
            }
            JsonObject live = null;
            for (JsonElement e : data.getAsJsonArray("transfer_rewards")) {
                if (Store.intOf(e.getAsJsonObject(), "index_id") == Store.intOf(reward, "index_id")) {
                    live = e.getAsJsonObject();
                }
            }
            int points = Store.intOf(user, "transfer_points");
            String refused = refusal(s, uid, points, live);
            if (refused != null) {
                JsonObject no = new JsonObject();
                no.addProperty("refused", refused);
                return no;
            }
            int balance = points - Store.intOf(live, "points");
            user.addProperty("transfer_points", balance);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("reward_id", Store.intOf(live, "index_id"));
            row.addProperty("xh_id", Store.intOf(xhs.get(0), "id"));
            row.addProperty("servername", r.param("servername").trim());
            row.addProperty("rolename", r.param("rolename").trim());
            row.addProperty("remark", r.param("remark"));
            row.addProperty("card_id", Store.intOf(live, "reward_type") == 2
                    ? live.getAsJsonArray("cards").remove(0).getAsString() : "");
            row.addProperty("add_time", now());
            row = s.insertRow("transfer_applies", "index_id", row);
            JsonObject log = new JsonObject();
            log.addProperty("uid", uid);
            log.addProperty("type", 2);
            log.addProperty("points", -Store.intOf(live, "points"));
            log.addProperty("balance", balance);
            log.addProperty("gamename", str(s.game(gameid), "gamename"));
            log.addProperty("remark", r.param("goods"));
            log.addProperty("apply_id", str(row, "index_id"));
            log.addProperty("add_time", now());
            s.insertRow("transfer_log", "id", log);
            return row;
        });
        if (apply.has("refused")) {
            return StubServer.fail(apply.get("refused").getAsString());
        }
        return StubServer.ok(null);
    }

    /** The user's points records, newest first, paged. */
    static JsonObject transferRecordList(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        List<JsonObject> rows = s.rows("transfer_log", l -> Store.intOf(l, "uid") == uid);
        rows.sort(Comparator.comparingLong((JsonObject l) -> -addTime(l)).thenComparing(Store.byIntDesc("id")));
        JsonArray list = new JsonArray();
        for (JsonObject l : page(rows, r)) {
            l.addProperty("add_time", addTime(l));
            l.addProperty("balance", str(l, "balance"));
            list.add(l);
        }
        return StubServer.ok(list);
    }

    /** One of the user's applications (index_id) with its reward and, for a gift card, the card number. */
    static JsonObject transferRecord(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        String id = r.param("index_id");
        List<JsonObject> applies = s.rows("transfer_applies",
                a -> Store.intOf(a, "uid") == uid && id.equals(str(a, "index_id")));
        if (applies.isEmpty()) {
            return StubServer.fail("记录不存在");
        }
        JsonObject apply = applies.get(0);
        JsonObject reward = reward(s, Store.intOf(apply, "reward_id"));
        JsonObject xh = xh(s, Store.intOf(apply, "xh_id"));
        JsonObject data = new JsonObject();
        data.addProperty("xh_username", str(xh, "xh_username"));
        data.addProperty("servername", str(apply, "servername"));
        data.addProperty("rolename", str(apply, "rolename"));
        data.addProperty("role_id", "");
        data.addProperty("pay_total", str(xh, "pay_total"));
        for (String f : new String[]{"reward_content", "reward_provide", "reward_provide2", "cardusage", "ex_more",
                "time_between", "time_tip"}) {
            data.addProperty(f, str(reward, f));
        }
        data.addProperty("reward_type", Store.intOf(reward, "reward_type"));
        data.addProperty("card_id", str(apply, "card_id"));
        data.addProperty("endtime", addTime(apply) + Store.intOf(reward, "days") * DAY);
        return StubServer.ok(data);
    }

    // ------------------------------------------------------------ rebates

    /** A recharge as the app shows it (RebateInfoVo / a record row): game, sub-account, amount, day, seconds left. */
    static JsonObject rebateRow(Store s, JsonObject rebate) {
        JsonObject xh = xh(s, Store.intOf(rebate, "xh_id"));
        JsonObject game = s.game(Store.intOf(xh, "gameid"));
        LocalDate day = LocalDate.now().minusDays(Store.intOf(rebate, "days_ago"));
        long end = day.plusDays(Store.intOf(rebate, "apply_days")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonObject row = new JsonObject();
        row.addProperty("gameid", Store.intOf(game, "gameid"));
        row.addProperty("gamename", str(game, "gamename"));
        row.addProperty("gameicon", str(game, "gameicon"));
        row.addProperty("game_type", Store.intOf(game, "game_type"));
        row.addProperty("xh_showname", str(xh, "xh_showname"));
        row.addProperty("usable_total", str(rebate, "usable_total"));
        row.addProperty("day_time", day.toString());
        row.addProperty("rest_time", end - now());
        return row;
    }

    static boolean applied(Store s, JsonObject rebate) {
        int id = Store.intOf(rebate, "id");
        return !s.rows("rebate_applies", a -> Store.intOf(a, "rebate_id") == id).isEmpty();
    }

    /** The user's recharges of games of this type that can still be applied for (not applied, not expired); none: null. */
    static JsonObject rebateList(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int type = r.intParam("type", 0);
        JsonArray list = new JsonArray();
        for (JsonObject rebate : s.rows("rebates", b -> Store.intOf(b, "uid") == uid)) {
            JsonObject row = rebateRow(s, rebate);
            if (Store.intOf(row, "game_type") == type && Store.longOf(row, "rest_time") > 0 && !applied(s, rebate)) {
                list.add(row);
            }
        }
        return StubServer.ok(list.size() == 0 ? null : list);
    }

    /** An application for the user's recharge named by gameid, xh_showname, day_time and usable_total; once each. */
    static JsonObject rebateApply(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        if (r.param("servername").trim().isEmpty() || r.param("role_name").trim().isEmpty()
                || r.param("role_id").trim().isEmpty()) {
            return StubServer.fail("请填写区服、角色名和角色ID");
        }
        List<JsonObject> matches = s.rows("rebates", b -> {
            if (Store.intOf(b, "uid") != uid) {
                return false;
            }
            JsonObject row = rebateRow(s, b);
            return str(row, "gameid").equals(r.param("gameid")) && str(row, "xh_showname").equals(r.param("xh_showname"))
                    && str(row, "day_time").equals(r.param("day_time"))
                    && str(row, "usable_total").equals(r.param("usable_total")) && Store.longOf(row, "rest_time") > 0;
        });
        if (matches.isEmpty()) {
            return StubServer.fail("没有可申请的充值记录");
        }
        JsonObject apply = s.edit(data -> {
            for (JsonObject rebate : matches) {
                if (!applied(s, rebate)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", uid);
                    row.addProperty("rebate_id", Store.intOf(rebate, "id"));
                    row.addProperty("servername", r.param("servername").trim());
                    row.addProperty("role_name", r.param("role_name").trim());
                    row.addProperty("role_id", r.param("role_id").trim());
                    row.addProperty("reward", r.param("reward"));
                    row.addProperty("status", 2);
                    row.addProperty("add_time", now());
                    return s.insertRow("rebate_applies", "apply_id", row);
                }
            }
            return null;
        });
        return apply == null ? StubServer.fail("该笔充值已申请过返利") : StubServer.ok(null);
    }

    static JsonObject recordRow(Store s, JsonObject apply) {
        List<JsonObject> rebates = s.rows("rebates", b -> Store.intOf(b, "id") == Store.intOf(apply, "rebate_id"));
        JsonObject row = rebateRow(s, rebates.get(0));
        row.addProperty("apply_id", str(apply, "apply_id"));
        row.addProperty("status", Store.intOf(apply, "status"));
        return row;
    }

    /** The user's applications for recharges of games of this type, newest first, paged. */
    static JsonObject rebateRecordList(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int type = r.intParam("type", 0);
        List<JsonObject> rows = s.rows("rebate_applies", a -> Store.intOf(a, "uid") == uid).stream()
                .sorted(Comparator.comparingLong((JsonObject a) -> -addTime(a)).thenComparing(Store.byIntDesc("apply_id")))
                .map(a -> recordRow(s, a)).filter(row -> Store.intOf(row, "game_type") == type)
                .collect(Collectors.toList());
        return StubServer.ok(Store.array(page(rows, r)));
    }

    static JsonObject ownApply(Request r, Store s, int uid) {
        String id = r.param("order_id");
        List<JsonObject> applies = s.rows("rebate_applies", a -> Store.intOf(a, "uid") == uid && id.equals(str(a, "apply_id")));
        return applies.isEmpty() ? null : applies.get(0);
    }

    /** One of the user's applications (order_id = apply_id), as a one-row list. */
    static JsonObject rebateInfo(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject apply = ownApply(r, s, uid);
        if (apply == null) {
            return StubServer.fail("记录不存在");
        }
        JsonArray list = new JsonArray();
        list.add(recordRow(s, apply));
        return StubServer.ok(list);
    }

    /** Withdraws an application still waiting for review (status 2): the recharge can be applied for again. */
    static JsonObject rebateCancel(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject apply = ownApply(r, s, uid);
        if (apply == null) {
            return StubServer.fail("记录不存在");
        }
        int removed = s.removeRows("rebate_applies", a -> str(a, "apply_id").equals(str(apply, "apply_id"))
                && Store.intOf(a, "status") == 2);
        return removed == 0 ? StubServer.fail("该申请已审核，不能撤销") : StubServer.ok(null);
    }
}
