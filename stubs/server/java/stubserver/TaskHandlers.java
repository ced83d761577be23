// Stand-in server for the app's backend (which can't be had): tasks, the points mall and invites,
// computed from the Store and the request. Tasks: table "tasks" {tid, type 1 rookie (once) / 2 daily (once a
// day), task_name, task_icon, description, reward_integral, task_count, sign_in 1 for the daily sign-in}; a
// user's progress is a row of "task_progress" {uid, tid, day ("" rookie, yyyy-mm-dd daily), status 1 done / 10
// reward claimed} (no row = 0, to do; the sign-in task is done once the user signed in that day). Points are
// the user's "integral"; every gain or spend is a row of "integral_log" (see CoinHandlers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer.Request;

final class TaskHandlers {

    private TaskHandlers() {
    }

    static void register() {
        StubServer.register("task_rookie_list", (r, s) -> taskList(r, s, 1));
        StubServer.register("task_daily_list", (r, s) -> taskList(r, s, 2));
        StubServer.register("task_center", TaskHandlers::taskCenter);
        StubServer.register("task_finish", TaskHandlers::taskFinish);
        StubServer.register("task_get_reward", TaskHandlers::taskGetReward);
        StubServer.register("user_integral", TaskHandlers::userIntegral);
        StubServer.register("integral_mall_list", TaskHandlers::mallList);
        StubServer.register("integral_exchange_coupon", TaskHandlers::exchangeCoupon);
        StubServer.register("invite_info", TaskHandlers::inviteInfo);
        StubServer.register("act_value_list", TaskHandlers::actValueList);
    }

    static String day(JsonObject task) {
        return Store.intOf(task, "type") == 2 ? LocalDate.now().toString() : "";
    }

    /** The user's status of a task: 0 to do, 1 done (reward to claim), 10 claimed. */
    static int status(Store s, int uid, JsonObject task) {
        int tid = Store.intOf(task, "tid");
        String day = day(task);
        List<JsonObject> rows = s.rows("task_progress", p -> Store.intOf(p, "uid") == uid
                && Store.intOf(p, "tid") == tid && day.equals(p.get("day").getAsString()));
        if (rows.isEmpty()) {
            return Store.intOf(task, "sign_in") == 1 && CoinHandlers.signDates(s.rows("users",
                    u -> Store.intOf(u, "uid") == uid).get(0)).contains(day) ? 1 : 0;
        }
        return Store.intOf(rows.get(0), "status");
    }

    /** Adds the user's progress row of a task (today's for a daily task). */
    static void addProgress(Store s, int uid, JsonObject task, int status) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("tid", Store.intOf(task, "tid"));
        row.addProperty("day", day(task));
        row.addProperty("status", status);
        s.edit(data -> {
            if (!data.has("task_progress")) {
                data.add("task_progress", new JsonArray());
            }
            data.getAsJsonArray("task_progress").add(row);
            return null;
        });
    }

    static JsonObject taskList(Request r, Store s, int type) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject task : s.rows("tasks", t -> Store.intOf(t, "type") == type)) {
            int status = status(s, uid, task);
            task.addProperty("task_status", status);
            task.addProperty("finished_count", status == 0 ? 0 : Store.intOf(task, "task_count"));
            list.add(task);
        }
        return StubServer.ok(list);
    }

    /** newbie_task_status / daily_task_status: 1 when every task of the kind has its reward claimed. */
    static JsonObject taskCenter(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject data = new JsonObject();
        for (int type = 1; type <= 2; type++) {
            int t = type;
            boolean all = true;
            for (JsonObject task : s.rows("tasks", x -> Store.intOf(x, "type") == t)) {
                all &= status(s, uid, task) == 10;
            }
            data.addProperty(type == 1 ? "newbie_task_status" : "daily_task_status", all ? 1 : 0);
        }
        return StubServer.ok(data);
    }

    static JsonObject task(Store s, Request r) {
        int tid = r.intParam("tid", 0);
        List<JsonObject> rows = s.rows("tasks", t -> Store.intOf(t, "tid") == tid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Marks a task done (status 1) once; a task already done or claimed stays as it is. */
    static JsonObject taskFinish(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject task = task(s, r);
        if (task == null) {
            return StubServer.fail("任务不存在");
        }
        if (status(s, uid, task) != 0) {
            return StubServer.fail("任务已完成");
        }
        addProgress(s, uid, task, 1);
        return StubServer.ok(null);
    }

    /** Claims a done task's reward once: its points go to the user and are listed as income. */
    static JsonObject taskGetReward(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject task = task(s, r);
        if (task == null) {
            return StubServer.fail("任务不存在");
        }
        int tid = Store.intOf(task, "tid");
        String day = day(task);
        int status = status(s, uid, task);
        if (status == 0) {
            return StubServer.fail("任务还未完成");
        }
        if (status == 10) {
            return StubServer.fail("奖励已领取");
        }
        if (s.updateRows("task_progress", p -> Store.intOf(p, "uid") == uid && Store.intOf(p, "tid") == tid
                && day.equals(p.get("day").getAsString()), p -> p.addProperty("status", 10)) == 0) {
            addProgress(s, uid, task, 10);
        }
        addIntegral(s, uid, Store.intOf(task, "reward_integral"), "完成任务：" + task.get("task_name").getAsString());
        return StubServer.ok(null);
    }

    /** Adds (or, negative, spends) points of a user and lists the change in integral_log. */
    static void addIntegral(Store s, int uid, int integral, String remark) {
        s.edit(data -> {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (Store.intOf(user, "uid") == uid) {
                    user.addProperty("integral", Store.intOf(user, "integral") + integral);
                }
            }
            if (!data.has("integral_log")) {
                data.add("integral_log", new JsonArray());
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("type", integral >= 0 ? 1 : 2);
            row.addProperty("integral", Math.abs(integral));
            row.addProperty("remark", remark);
            row.addProperty("add_time", System.currentTimeMillis() / 1000);
            data.getAsJsonArray("integral_log").add(row);
            return null;
        });
    }

    static int userIntegral(Store s, int uid) {
        return Store.intOf(s.rows("users", u -> Store.intOf(u, "uid") == uid).get(0), "integral");
    }

    /** The user's activity-value records ("act_value_log" {uid, remark, act_value, add_time}), newest first; null past the end. */
    static JsonObject actValueList(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        List<JsonObject> rows = s.rows("act_value_log", x -> Store.intOf(x, "uid") == uid);
        rows.sort((x, y) -> Long.compare(Store.longOf(y, "add_time"), Store.longOf(x, "add_time")));
        List<JsonObject> page = CommunityHandlers.page(r, rows);
        return StubServer.ok(page.isEmpty() ? null : Store.array(page));
    }

    static JsonObject userIntegral(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("integral", userIntegral(s, uid));
        return StubServer.ok(data);
    }

    /** The mall: the user's points (0 logged out) and the coupons that points buy ("mall_items"). */
    static JsonObject mallList(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        JsonObject data = new JsonObject();
        data.addProperty("integral", uid == 0 ? 0 : userIntegral(s, uid));
        JsonArray list = new JsonArray();
        for (JsonObject item : s.rows("mall_items", m -> true)) {
            list.add(item);
        }
        data.add("coupon_list", list);
        return StubServer.ok(data);
    }

    /** Buys a mall coupon with points: refused without enough points, out of stock or over the user's limit. */
    static JsonObject exchangeCoupon(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int couponId = r.intParam("coupon_id", 0);
        List<JsonObject> items = s.rows("mall_items", m -> Store.intOf(m, "coupon_id") == couponId);
        if (items.isEmpty()) {
            return StubServer.fail("商品不存在");
        }
        JsonObject item = items.get(0);
        int cost = Store.intOf(item, "integral");
        if (userIntegral(s, uid) < cost) {
            return StubServer.fail("积分不足");
        }
        int total = Store.intOf(item, "total_count");
        if (total > 0 && Store.intOf(item, "get_count") >= total) {
            return StubServer.fail("已兑完");
        }
        int limit = Store.intOf(item, "user_limit_count");
        if (limit > 0 && s.rows("user_coupons", c -> Store.intOf(c, "uid") == uid
                && Store.intOf(c, "coupon_id") == couponId && c.has("from_mall")).size() >= limit) {
            return StubServer.fail("已达兑换上限");
        }
        s.updateRows("mall_items", m -> Store.intOf(m, "coupon_id") == couponId,
                m -> m.addProperty("get_count", Store.intOf(m, "get_count") + 1));
        addIntegral(s, uid, -cost, "兑换：" + item.get("coupon_name").getAsString());
        JsonObject coupon = new JsonObject();
        coupon.addProperty("uid", uid);
        coupon.addProperty("coupon_id", couponId);
        coupon.addProperty("status", 1);
        coupon.addProperty("add_time", System.currentTimeMillis() / 1000);
        coupon.addProperty("from_mall", 1);
        s.edit(data -> {
            data.getAsJsonArray("user_coupons").add(coupon);
            return null;
        });
        return StubServer.ok(null);
    }

    /**
     * The user's invites: count = users whose invited_by is the user, integral_sum = the points the invites brought
     * (integral_log rows of the user whose remark starts with 邀请), invite_info = what the share dialog sends
     * (a link with the user's invite code).
     */
    static JsonObject inviteInfo(Request r, Store s) {
        int uid = CoinHandlers.uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        int count = s.rows("users", u -> Store.intOf(u, "invited_by") == uid).size();
        int sum = 0;
        for (JsonObject row : s.rows("integral_log", l -> Store.intOf(l, "uid") == uid && Store.intOf(l, "type") == 1
                && l.has("remark") && l.get("remark").getAsString().startsWith("邀请"))) {
            sum += Store.intOf(row, "integral");
        }
        String code = r.user.has("invite_code") ? r.user.get("invite_code").getAsString() : String.valueOf(uid);
        String url = "http://127.0.0.1:" + StubServer.port() + "/invite?code=" + code;
        JsonObject info = new JsonObject();
        info.addProperty("url", url);
        info.addProperty("icon", "");
        info.addProperty("copy_title", "邀请好友一起玩");
        info.addProperty("copy_description", "用我的邀请码 " + code + " 注册，一起领福利：" + url);
        info.addProperty("qq_title", "邀请好友一起玩");
        info.addProperty("qq_description", "用我的邀请码 " + code + " 注册，一起领福利");
        info.addProperty("qqzone_description", "用我的邀请码 " + code + " 注册，一起领福利");
        info.addProperty("wx_title", "邀请好友一起玩");
        info.addProperty("wx_description", "用我的邀请码 " + code + " 注册，一起领福利");
        info.addProperty("wx_group", "邀请好友一起玩");
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        data.addProperty("integral_sum", sum);
        data.add("invite_info", info);
        return StubServer.ok(data);
    }
}
