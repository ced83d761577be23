// Stand-in server for the app's backend (which can't be had): the coin mode's daily sign-in and the coin
// (integral) ledger, computed from the Store and the request. Coins are the user's "integral";
// every gain or spend is a row of table "integral_log" {uid, type 1 income / 2 expense, integral, remark, add_time}
// (shared with TaskHandlers); records list an expense as a negative amount.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Request;

final class CoinHandlers {

    /** Coins credited for one day's sign-in. */
    static final int SIGN_INTEGRAL = 10;

    private CoinHandlers() {
    }

    static void register() {
        StubServer.register("community_sign_page", CoinHandlers::signPage);
        StubServer.register("community_sign", CoinHandlers::sign);
        StubServer.register("integral_detail_list", CoinHandlers::integralDetails);
    }

    static int uid(Request r) {
        return r.user == null ? 0 : Store.intOf(r.user, "uid");
    }

    static List<String> signDates(JsonObject user) {
        List<String> dates = new ArrayList<>();
        if (user != null && user.has("sign_dates")) {
            for (JsonElement d : user.getAsJsonArray("sign_dates")) {
                dates.add(d.getAsString());
            }
        }
        return dates;
    }

    /**
     * The sign-in page: continued_days (days in a row up to today, or up to yesterday when today is not
     * signed yet), signed_days (all days signed), the user's coins and a week of days around today
     * (4 before, today, 2 after): is_sign 1 signed, 0 not signed (a past day never signed too; -1, made up later,
     * is never recorded here); is_today 1 today, 2 a day to come.
     */
    static JsonObject signPage(Request r, Store s) {
        if (uid(r) == 0) {
            return StubServer.fail("请先登录");
        }
        JsonObject user = s.rows("users", u -> Store.intOf(u, "uid") == uid(r)).get(0);
        List<String> dates = signDates(user);
        LocalDate today = LocalDate.now();
        LocalDate day = dates.contains(today.toString()) ? today : today.minusDays(1);
        int continued = 0;
        while (dates.contains(day.toString())) {
            continued++;
            day = day.minusDays(1);
        }
        JsonArray list = new JsonArray();
        for (int i = -4; i <= 2; i++) {
            LocalDate d = today.plusDays(i);
            JsonObject item = new JsonObject();
            item.addProperty("day_time", d.getMonthValue() + "." + d.getDayOfMonth());
            item.addProperty("integral", SIGN_INTEGRAL);
            item.addProperty("is_sign", dates.contains(d.toString()) ? 1 : 0);
            item.addProperty("is_today", i == 0 ? 1 : i > 0 ? 2 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("continued_days", continued);
        data.addProperty("signed_days", dates.size());
        data.addProperty("integral", Store.intOf(user, "integral"));
        data.addProperty("sign_integral", SIGN_INTEGRAL);
        data.add("sign_list", list);
        return StubServer.ok(data);
    }

    /** Signs the user in for today, once a day: the day's coins are credited and listed as income. */
    static JsonObject sign(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("请先登录");
        }
        String today = LocalDate.now().toString();
        boolean signed = s.edit(data -> {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (Store.intOf(user, "uid") != uid) {
                    continue;
                }
                if (signDates(user).contains(today)) {
                    return false;
                }
                if (!user.has("sign_dates")) {
                    user.add("sign_dates", new JsonArray());
                }
                user.getAsJsonArray("sign_dates").add(today);
                user.addProperty("integral", Store.intOf(user, "integral") + SIGN_INTEGRAL);
                if (!data.has("integral_log")) {
                    data.add("integral_log", new JsonArray());
                }
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("type", 1);
                row.addProperty("integral", SIGN_INTEGRAL);
                row.addProperty("remark", "每日签到");
                row.addProperty("add_time", System.currentTimeMillis() / 1000);
                data.getAsJsonArray("integral_log").add(row);
                return true;
            }
            return false;
        });
        return signed ? StubServer.ok(null) : StubServer.fail("今日已签到");
    }

    /** The user's coin records of one type (1 income, 2 expense), newest first, paged by pagecount. */
    static JsonObject integralDetails(Request r, Store s) {
        int uid = uid(r);
        if (uid == 0) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        int type = r.intParam("type", 1);
        List<JsonObject> rows = s.rows("integral_log", l -> Store.intOf(l, "uid") == uid && Store.intOf(l, "type") == type);
        rows.sort(Comparator.comparingLong((JsonObject l) -> Store.longOf(l, "add_time")).reversed());
        int count = Math.max(1, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT));
        JsonArray list = new JsonArray();
        for (JsonObject row : Handlers.page(rows, Math.max(1, r.intParam("page", 1)), count)) {
            int integral = Math.abs(Store.intOf(row, "integral"));
            row.addProperty("integral", type == 2 ? -integral : integral);
            list.add(row);
        }
        return StubServer.ok(list);
    }
}
