// Stand-in server for the app's backend (which can't be had): sub-account recycling and the try-play
// trials, computed from the Store and the request.
// Recycle: the user's sub-accounts (shared table "xh") of a game with a ratio in "recycle_ratios" and paid for are
// recyclable at pay_total * ratio gold (the user's pingtaibi). Records ("xh_recycles"): status 1 submitted,
// 2 recycled (gold credited), 3 bought back; a recycled account can be bought back for its gold within RANSOM_HOURS.
// Every gold change is a "currency_log" row. Try-play: "trials" with their tasks ("trial_tasks", group level /
// pay / attach), rankings ("trial_rankings"), a user's progress per task ("trial_progress": 2 reached, 3 claimed)
// and the rewards given ("trial_rewards", also the winners ticker); a reward is claimed once, for points.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class RecycleHandlers {

    static final int RANSOM_HOURS = 72;
    static final int NOTICE_SIZE = 10;

    private RecycleHandlers() {
    }

    static void register() {
        StubServer.register("xh_recycle_list", RecycleHandlers::recycleList);
        StubServer.register("xh_recycle_submit", RecycleHandlers::recycleSubmit);
        StubServer.register("xh_recycle_record_list", RecycleHandlers::recordList);
        StubServer.register("xh_recycle", RecycleHandlers::recycle);
        StubServer.register("xh_ransom", RecycleHandlers::ransom);
        StubServer.register("trygame_list", (r, s) -> tryList(r, s, false));
        StubServer.register("trygame_mylist", (r, s) -> tryList(r, s, true));
        StubServer.register("trygame_info", RecycleHandlers::tryInfo);
        StubServer.register("trygame_reward_notice", RecycleHandlers::rewardNotice);
        StubServer.register("trygame_get_reward", RecycleHandlers::getReward);
    }

    static int uid(Request r) {
        return r.user == null ? 0 : Store.intOf(r.user, "uid");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ------------------------------------------------------------ recycle

    /** The game's gold per yuan paid, or null when its sub-accounts can't be recycled. */
    static BigDecimal ratio(Store s, int gameid) {
        List<JsonObject> rows = s.rows("recycle_ratios", g -> Store.intOf(g, "gameid") == gameid);
        return rows.isEmpty() ? null : rows.get(0).get("ratio").getAsBigDecimal();
    }

    static long gold(BigDecimal ratio, JsonObject xh) {
        return xh.get("pay_total").getAsBigDecimal().multiply(ratio).longValue();
    }

    static String plain(JsonElement number) {
        return number.getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    /** The user's recyclable sub-accounts grouped by game, with what each brings; paged by game. */
    static JsonObject recycleList(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        Map<Integer, JsonArray> byGame = new LinkedHashMap<>();
        for (JsonObject xh : s.rows("xh", x -> Store.intOf(x, "uid") == uid && Store.intOf(x, "status") == 1
                && x.get("pay_total").getAsDouble() > 0)) {
            BigDecimal ratio = ratio(s, Store.intOf(xh, "gameid"));
            if (ratio == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("xh_username", xh.get("xh_username"));
            item.add("xh_showname", xh.get("xh_showname"));
            item.addProperty("rmb_total", plain(xh.get("pay_total")));
            item.addProperty("recycle_gold", String.valueOf(gold(ratio, xh)));
            byGame.computeIfAbsent(Store.intOf(xh, "gameid"), g -> new JsonArray()).add(item);
        }
        List<JsonObject> games = new ArrayList<>();
        for (Map.Entry<Integer, JsonArray> e : byGame.entrySet()) {
            JsonObject game = s.game(e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("gameid", e.getKey());
            row.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
            row.addProperty("gameicon", game == null ? "" : game.get("gameicon").getAsString());
            row.addProperty("recycle_ratio", ratio(s, e.getKey()).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
            row.add("xh_list", e.getValue());
            games.add(row);
        }
        List<JsonObject> page = Handlers.page(games, Math.max(1, r.intParam("page", 1)), Handlers.DEFAULT_PAGE_COUNT);
        return StubServer.ok(page.isEmpty() ? null : Store.array(page));
    }

    /** Puts one of the user's sub-accounts up for recycling: it leaves the list and a record is made. */
    static JsonObject recycleSubmit(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int gameid = r.intParam("gameid", 0);
        String name = r.param("xh_username");
        BigDecimal ratio = ratio(s, gameid);
        String refused = s.edit(data -> {
            for (JsonElement e : data.getAsJsonArray("xh")) {
                JsonObject xh = e.getAsJsonObject();
                if (Store.intOf(xh, "uid") != uid || Store.intOf(xh, "gameid") != gameid
                        || !name.equals(xh.get("xh_username").getAsString())) {
                    continue;
                }
                if (Store.intOf(xh, "status") != 1) {
                    return "该小号当前不可回收";
                }
                if (ratio == null) {
                    return "该游戏暂不支持小号回收";
                }
                if (xh.get("pay_total").getAsDouble() <= 0) {
                    return "该小号没有充值，不可回收";
                }
                xh.addProperty("status", 4);
                JsonObject record = new JsonObject();
                record.addProperty("uid", uid);
                record.add("xh_id", xh.get("id"));
                record.addProperty("gameid", gameid);
                record.add("xh_username", xh.get("xh_username"));
                record.add("xh_showname", xh.get("xh_showname"));
                record.add("rmb_total", xh.get("pay_total"));
                record.addProperty("hs_gold_total", gold(ratio, xh));
                record.addProperty("add_time", now());
                record.addProperty("status", 1);
                s.insertRow("xh_recycles", "rid", record);
                return null;
            }
            return "小号不存在";
        });
        return refused == null ? StubServer.ok(null) : StubServer.fail(refused);
    }

    /** The user's records (submitted and recycled, newest first) with the count and gold of the recycled ones. */
    static JsonObject recordList(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        List<JsonObject> records = s.rows("xh_recycles", x -> Store.intOf(x, "uid") == uid && Store.intOf(x, "status") != 3);
        records.sort(Comparator.comparingLong((JsonObject x) -> Store.longOf(x, "add_time"))
                .thenComparingInt(x -> Store.intOf(x, "rid")).reversed());
        long goldTotal = 0;
        int xhTotal = 0;
        for (JsonObject x : records) {
            if (Store.intOf(x, "status") == 2) {
                xhTotal++;
                goldTotal += Store.longOf(x, "hs_gold_total");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject x : Handlers.page(records, Math.max(1, r.intParam("page", 1)),
                Math.max(1, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT)))) {
            JsonObject game = s.game(Store.intOf(x, "gameid"));
            x.addProperty("rid", String.valueOf(Store.intOf(x, "rid")));
            x.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
            x.addProperty("gameicon", game == null ? "" : game.get("gameicon").getAsString());
            x.addProperty("rmb_total", plain(x.get("rmb_total")));
            x.addProperty("can_ransom", canRansom(x) ? 1 : 0);
            list.add(x);
        }
        JsonObject data = new JsonObject();
        data.addProperty("xh_total", String.valueOf(xhTotal));
        data.addProperty("gold_total", String.valueOf(goldTotal));
        data.add("xh_list", list.size() == 0 ? null : list);
        return StubServer.ok(data);
    }

    static boolean canRansom(JsonObject record) {
        return Store.intOf(record, "status") == 2 && now() - Store.longOf(record, "recycle_time") <= RANSOM_HOURS * 3600L;
    }

    /** Adds gold to (or, negative, takes it from) the user and writes the ledger row; false when too little. */
    static boolean changeGold(JsonObject data, int uid, long gold, String remark, String content) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (Store.intOf(user, "uid") != uid) {
                continue;
            }
            BigDecimal coins = new BigDecimal(user.get("pingtaibi").getAsString()).add(BigDecimal.valueOf(gold));
            if (coins.signum() < 0) {
                return false;
            }
            user.addProperty("pingtaibi", coins.stripTrailingZeros().toPlainString());
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("jiapingtaibi", gold);
            row.addProperty("remark", remark);
            row.addProperty("content", content);
            row.addProperty("logtime", now());
            if (!data.has("currency_log")) {
                data.add("currency_log", new JsonArray());
            }
            data.getAsJsonArray("currency_log").add(row);
            return true;
        }
        return false;
    }

    static JsonObject record(JsonObject data, int uid, java.util.function.Predicate<JsonObject> which) {
        for (JsonElement e : DetailHandlers.table(data, "xh_recycles")) {
            JsonObject x = e.getAsJsonObject();
            if (Store.intOf(x, "uid") == uid && which.test(x)) {
                return x;
            }
        }
        return null;
    }

    /** Recycles a submitted record: its gold is credited to the user. */
    static JsonObject recycle(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int rid = r.intParam("rid", 0);
        String refused = s.edit(data -> {
            JsonObject x = record(data, uid, y -> Store.intOf(y, "rid") == rid);
            if (x == null || Store.intOf(x, "status") == 3) {
                return "回收记录不存在";
            }
            if (Store.intOf(x, "status") == 2) {
                return "该小号已回收";
            }
            changeGold(data, uid, Store.longOf(x, "hs_gold_total"), "小号回收", x.get("xh_showname").getAsString());
            x.addProperty("status", 2);
            x.addProperty("recycle_time", now());
            return null;
        });
        return refused == null ? StubServer.ok(null) : StubServer.fail(refused);
    }

    /** Buys a recycled sub-account back for the gold it brought, within the window: it is usable again. */
    static JsonObject ransom(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        String name = r.param("xh_username");
        String refused = s.edit(data -> {
            JsonObject x = record(data, uid, y -> Store.intOf(y, "status") == 2 && name.equals(y.get("xh_username").getAsString()));
            if (x == null) {
                return "没有可赎回的小号";
            }
            if (!canRansom(x)) {
                return "已超过赎回期限";
            }
            if (!changeGold(data, uid, -Store.longOf(x, "hs_gold_total"), "小号赎回", x.get("xh_showname").getAsString())) {
                return "金币不足";
            }
            x.addProperty("status", 3);
            for (JsonElement e : data.getAsJsonArray("xh")) {
                if (Store.intOf(e.getAsJsonObject(), "id") == Store.intOf(x, "xh_id")) {
                    e.getAsJsonObject().addProperty("status", 1);
                }
            }
            return null;
        });
        return refused == null ? StubServer.ok(null) : StubServer.fail(refused);
    }

    // ------------------------------------------------------------ try-play

    /** The trials (or the user's: those with progress), paged; an empty page is null. */
    static JsonObject tryList(Request r, Store s, boolean mine) {
        int uid = uid(r);
        if (mine && uid == 0) {
            return StubServer.fail("请先登录");
        }
        List<JsonObject> trials = s.rows("trials", t -> !mine || !s.rows("trial_progress",
                p -> Store.intOf(p, "uid") == uid && Store.intOf(p, "tid") == Store.intOf(t, "tid")).isEmpty());
        trials.sort(Store.byIntDesc("tid"));
        List<JsonObject> page = Handlers.page(trials, Math.max(1, r.intParam("page", 1)),
                Math.max(1, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT)));
        return StubServer.ok(page.isEmpty() ? null : Store.array(page));
    }

    /** The user's status of a task: 3 claimed, 2 reached, 4 none left, 1 not reached. */
    static int taskStatus(Store s, int uid, JsonObject task) {
        List<JsonObject> p = s.rows("trial_progress", x -> Store.intOf(x, "uid") == uid
                && Store.intOf(x, "ttid") == Store.intOf(task, "ttid"));
        int status = p.isEmpty() ? 1 : Store.intOf(p.get(0), "status");
        if (status != 3 && Store.intOf(task, "task_got_num") >= Store.intOf(task, "task_stock")) {
            return 4;
        }
        return status;
    }

    /** A trial: its game, its text, the user's tasks by group, rankings and the rewards given (competition). */
    static JsonObject tryInfo(Request r, Store s) {
        int tid = r.intParam("tid", 0);
        List<JsonObject> found = s.rows("trials", t -> Store.intOf(t, "tid") == tid);
        if (found.isEmpty()) {
            return StubServer.fail("试玩活动不存在");
        }
        int uid = uid(r);
        JsonObject trial = found.get(0);
        JsonObject data = new JsonObject();
        data.add("gameinfo", s.game(Store.intOf(trial, "gameid")));
        JsonObject info = new JsonObject();
        for (String f : new String[]{"title", "begintime", "endtime", "server_desc", "total", "got_total", "competition_type"}) {
            info.add(f, trial.get(f));
        }
        info.addProperty("user_status", s.rows("trial_progress",
                p -> Store.intOf(p, "uid") == uid && Store.intOf(p, "tid") == tid).isEmpty() ? 0 : 1);
        data.add("trial_info", info);
        JsonObject tasks = new JsonObject();
        for (String group : new String[]{"level", "pay", "attach"}) {
            JsonArray list = new JsonArray();
            for (JsonObject t : s.rows("trial_tasks", t -> Store.intOf(t, "tid") == tid && group.equals(t.get("group").getAsString()))) {
                t.addProperty("status", taskStatus(s, uid, t));
                t.remove("group");
                list.add(t);
            }
            tasks.add(group, list);
        }
        data.add("task_list", tasks);
        JsonObject rankings = new JsonObject();
        for (String group : new String[]{"level", "attach"}) {
            JsonArray list = new JsonArray();
            for (JsonObject t : s.rows("trial_rankings", t -> Store.intOf(t, "tid") == tid && group.equals(t.get("group").getAsString()))) {
                t.remove("tid");
                t.remove("group");
                list.add(t);
            }
            rankings.add(group, list);
        }
        data.add("ranking_list", rankings);
        List<JsonObject> rewards = s.rows("trial_rewards", w -> Store.intOf(w, "tid") == tid);
        rewards.sort(Comparator.comparingLong((JsonObject w) -> Store.longOf(w, "add_time")));
        JsonArray competition = new JsonArray();
        for (JsonObject w : rewards) {
            JsonObject c = new JsonObject();
            c.addProperty("ranking", competition.size() + 1);
            c.add("username", w.get("username"));
            c.addProperty("get_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new java.util.Date(Store.longOf(w, "add_time") * 1000)));
            c.add("reward_integral", w.get("reward_integral"));
            competition.add(c);
        }
        data.add("competition_list", competition);
        return StubServer.ok(data);
    }

    /** The latest rewards given, newest first. */
    static JsonObject rewardNotice(Request r, Store s) {
        List<JsonObject> rewards = s.rows("trial_rewards", w -> true);
        rewards.sort(Comparator.comparingLong((JsonObject w) -> Store.longOf(w, "add_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject w : rewards.subList(0, Math.min(NOTICE_SIZE, rewards.size()))) {
            JsonObject row = new JsonObject();
            row.add("username", w.get("username"));
            row.add("reward_integral", w.get("reward_integral"));
            list.add(row);
        }
        return StubServer.ok(list);
    }

    /** Claims the reached rewards ttids of a trial, each once: the points are credited as income. */
    static JsonObject getReward(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int tid = r.intParam("tid", 0);
        List<Integer> ttids = new ArrayList<>();
        for (String t : r.param("ttids").split(",")) {
            try {
                ttids.add(Integer.parseInt(t.trim()));
            } catch (NumberFormatException e) {
                return StubServer.fail("请选择要领取的奖励");
            }
        }
        String username = r.user.get("username").getAsString();
        String refused = s.edit(data -> {
            List<JsonObject> tasks = new ArrayList<>();
            for (int ttid : ttids) {
                List<JsonObject> t = s.rows("trial_tasks", x -> Store.intOf(x, "ttid") == ttid && Store.intOf(x, "tid") == tid);
                if (t.isEmpty()) {
                    return "奖励不存在";
                }
                switch (taskStatus(s, uid, t.get(0))) {
                    case 3:
                        return "奖励已领取";
                    case 4:
                        return "奖励已领完";
                    case 1:
                        return "未达成领取条件";
                    default:
                        tasks.add(t.get(0));
                }
            }
            boolean first = s.rows("trial_progress", p -> Store.intOf(p, "uid") == uid
                    && Store.intOf(p, "tid") == tid && Store.intOf(p, "status") == 3).isEmpty();
            for (JsonObject task : tasks) {
                int ttid = Store.intOf(task, "ttid");
                int integral = Store.intOf(task, "task_integral");
                s.updateRows("trial_progress", p -> Store.intOf(p, "uid") == uid && Store.intOf(p, "ttid") == ttid,
                        p -> p.addProperty("status", 3));
                s.updateRows("trial_tasks", x -> Store.intOf(x, "ttid") == ttid,
                        x -> x.addProperty("task_got_num", Store.intOf(x, "task_got_num") + 1));
                s.updateRows("users", u -> Store.intOf(u, "uid") == uid,
                        u -> u.addProperty("integral", Store.intOf(u, "integral") + integral));
                JsonObject log = new JsonObject();
                log.addProperty("uid", uid);
                log.addProperty("type", 1);
                log.addProperty("integral", integral);
                log.addProperty("remark", "试玩奖励");
                log.addProperty("add_time", now());
                DetailHandlers.table(data, "integral_log").add(log);
                JsonObject reward = new JsonObject();
                reward.addProperty("tid", tid);
                reward.addProperty("uid", uid);
                reward.addProperty("username", username);
                reward.addProperty("ttid", ttid);
                reward.addProperty("reward_integral", integral);
                reward.addProperty("add_time", now());
                DetailHandlers.table(data, "trial_rewards").add(reward);
            }
            if (first) {
                s.updateRows("trials", t -> Store.intOf(t, "tid") == tid,
                        t -> t.addProperty("got_total", Store.intOf(t, "got_total") + 1));
            }
            return null;
        });
        return refused == null ? StubServer.ok(null) : StubServer.fail(refused);
    }
}
