// Stand-in server for the app's backend (which can't be had): its data, seeded from seed.json
// (stubs/server/resources/stubserver/seed.json) and changed by the requests (sessions, ...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    private final JsonObject data;

    private Store(JsonObject data) {
        this.data = data;
    }

    /**
     * The seed from the class path (stubserver/seed.json), else from the source folder.
     */
    public static Store seeded() throws Exception {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            File file = new File("stubs/server/resources/stubserver/seed.json");
            in = Files.newInputStream(file.toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        return e == null || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject().deepCopy();
    }

    /**
     * Copies of the rows of a table that match.
     */
    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        JsonElement e = data.get(table);
        if (e != null && e.isJsonArray()) {
            for (JsonElement row : e.getAsJsonArray()) {
                if (filter.test(row.getAsJsonObject())) {
                    result.add(row.getAsJsonObject().deepCopy());
                }
            }
        }
        return result;
    }

    /**
     * Runs a change on the live data under the store's lock; returns what the change returns.
     */
    public synchronized <T> T edit(java.util.function.Function<JsonObject, T> change) {
        return change.apply(data);
    }

    public List<JsonObject> games(int gameType) {
        return rows("games", g -> gameType <= 0 || Store.intOf(g, "game_type") == gameType);
    }

    public JsonObject game(int gameid) {
        List<JsonObject> found = rows("games", g -> Store.intOf(g, "gameid") == gameid);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The user whose name and password match, with a new session token.
     */
    public synchronized JsonObject login(String username, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)
                    && user.get("password").getAsString().equals(password)) {
                user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return user.deepCopy();
            }
        }
        return null;
    }

    /**
     * The user holding this session token, found by uid or by username; null when none does.
     */
    public synchronized JsonObject session(String uid, String username, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            boolean same = (uid != null && !uid.isEmpty() && uid.equals(user.get("uid").getAsString()))
                    || (username != null && username.equals(user.get("username").getAsString()));
            if (same && user.has("token") && token.equals(user.get("token").getAsString())) {
                return user.deepCopy();
            }
        }
        return null;
    }

    /**
     * Adds an unpaid pay order for a user, numbering its out_trade_no; returns a copy.
     */
    public synchronized JsonObject addOrder(JsonObject order) {
        if (!data.has("pay_orders")) {
            data.add("pay_orders", new JsonArray());
        }
        JsonArray orders = data.getAsJsonArray("pay_orders");
        order.addProperty("out_trade_no", "P" + System.currentTimeMillis() / 1000 + String.format("%04d", orders.size() + 1));
        order.addProperty("status", 0);
        orders.add(order);
        return order.deepCopy();
    }

    /**
     * Marks an unpaid order paid and credits its coins to its user's pingtaibi (only a test's own
     * call does this); returns the order, or null when there is no such order.
     */
    public synchronized JsonObject payOrder(String outTradeNo) {
        JsonArray orders = data.has("pay_orders") ? data.getAsJsonArray("pay_orders") : new JsonArray();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (!order.get("out_trade_no").getAsString().equals(outTradeNo)) {
                continue;
            }
            if (intOf(order, "status") == 0) {
                order.addProperty("status", 1);
                for (JsonElement u : data.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (intOf(user, "uid") == intOf(order, "uid")) {
                        java.math.BigDecimal coins = new java.math.BigDecimal(user.get("pingtaibi").getAsString())
                                .add(order.get("coins").getAsBigDecimal());
                        user.addProperty("pingtaibi", coins.stripTrailingZeros().toPlainString());
                    }
                }
            }
            return order.deepCopy();
        }
        return null;
    }

    /**
     * Adds a row to a table (made when missing) under the next free id in idField; returns a copy.
     */
    public synchronized JsonObject insertRow(String table, String idField, JsonObject row) {
        if (!data.has(table)) {
            data.add(table, new JsonArray());
        }
        int max = 0;
        for (JsonElement e : data.getAsJsonArray(table)) {
            max = Math.max(max, intOf(e.getAsJsonObject(), idField));
        }
        row.addProperty(idField, max + 1);
        data.getAsJsonArray(table).add(row);
        return row.deepCopy();
    }

    /**
     * Applies the change to the rows of a table that match; returns how many matched.
     */
    public synchronized int updateRows(String table, Predicate<JsonObject> filter,
                                       java.util.function.Consumer<JsonObject> change) {
        int n = 0;
        JsonElement e = data.get(table);
        if (e != null && e.isJsonArray()) {
            for (JsonElement row : e.getAsJsonArray()) {
                if (filter.test(row.getAsJsonObject())) {
                    change.accept(row.getAsJsonObject());
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Removes the rows of a table that match; returns how many.
     */
    public synchronized int removeRows(String table, Predicate<JsonObject> filter) {
        JsonElement e = data.get(table);
        if (e == null || !e.isJsonArray()) {
            return 0;
        }
        int n = 0;
        java.util.Iterator<JsonElement> it = e.getAsJsonArray().iterator();
        while (it.hasNext()) {
            if (filter.test(it.next().getAsJsonObject())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static long longOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    public static Comparator<JsonObject> byIntDesc(String field) {
        return (a, b) -> Integer.compare(intOf(b, field), intOf(a, field));
    }
}
