// Stand-in server for the app's backend (which can't be had): the account trade market:
// goods listed by sellers from their game sub-accounts (table xh), orders, records; computed from
// the Store and the request. Trade orders stay unpaid until a test's own call pays them (pay()).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Request;

public final class TradeHandlers {

    /**
     * Goods status as the app reads it (TradeRecordItemHolder): -1 refused, 1 under review, 2 on sale,
     * 3 sold, 4 frozen (ordered, unpaid), 5 bought (the buyer's view of a sold good), 10 withdrawn.
     */
    static final int ON_SALE = 2, SOLD = 3, ORDERED = 4, BOUGHT = 5, WITHDRAWN = 10;
    /** xh status: 1 usable, 2 listed for sale, 3 sold. */
    static final int XH_USABLE = 1, XH_LISTED = 2, XH_SOLD = 3;
    /** An order not paid within this many seconds lapses and the good is on sale again. */
    static final int ORDER_SECONDS = 15 * 60;
    static final int CDAYS = 7;

    private TradeHandlers() {
    }

    static void register() {
        StubServer.register("trade_goods_list", TradeHandlers::goodsList);
        StubServer.register("trade_record_list", TradeHandlers::recordList);
        StubServer.register("trade_goods_detail", TradeHandlers::goodsDetail);
        StubServer.register("trade_choose_game_list", TradeHandlers::chooseGameList);
        StubServer.register("trade_xh_list", TradeHandlers::xhList);
        StubServer.register("trade_check_sell", TradeHandlers::checkSell);
        StubServer.register("trade_goods_add", TradeHandlers::goodsAdd);
        StubServer.register("trade_goods_offline", (r, s) -> takeBack(r, s, Set.of(1, ON_SALE)));
        StubServer.register("trade_goods_back", (r, s) -> takeBack(r, s, Set.of(ON_SALE)));
        StubServer.register("trade_change_price", TradeHandlers::changePrice);
        StubServer.register("trade_pay_page", TradeHandlers::payPage);
        StubServer.register("trade_pay", TradeHandlers::pay);
        StubServer.register("trade_order_cancel", TradeHandlers::orderCancel);
        StubServer.register("trade_order_query", TradeHandlers::orderQuery);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int uid(Request r) {
        return r.user == null ? 0 : Store.intOf(r.user, "uid");
    }

    /** Unpaid orders past their time lapse: the good is on sale again. */
    static void lapse(Store s) {
        long now = now();
        s.updateRows("trade_orders", o -> Store.intOf(o, "status") == 0 && Store.longOf(o, "end_time") < now, o -> {
            o.addProperty("status", -1);
            int gid = Store.intOf(o, "gid");
            s.updateRows("trade_goods", g -> Store.intOf(g, "gid") == gid && Store.intOf(g, "goods_status") == ORDERED,
                    g -> {
                        g.addProperty("goods_status", ON_SALE);
                        g.remove("buyer_uid");
                    });
        });
    }

    static JsonObject good(Store s, int gid) {
        List<JsonObject> found = s.rows("trade_goods", g -> Store.intOf(g, "gid") == gid);
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject xh(Store s, int id) {
        List<JsonObject> found = s.rows("xh", x -> Store.intOf(x, "id") == id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The good as one viewer sees it (TradeGoodInfoVo / AuditTradeGoodInfoVo fields). */
    static JsonObject listItem(Store s, JsonObject g, int viewer) {
        JsonObject game = s.game(Store.intOf(g, "gameid"));
        JsonObject xh = xh(s, Store.intOf(g, "xh_id"));
        int status = Store.intOf(g, "goods_status");
        boolean seller = viewer != 0 && Store.intOf(g, "uid") == viewer;
        boolean buyer = viewer != 0 && Store.intOf(g, "buyer_uid") == viewer;
        JsonObject o = new JsonObject();
        o.add("gid", g.get("gid"));
        o.add("gameid", g.get("gameid"));
        o.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
        o.addProperty("game_type", game == null ? "1" : game.get("game_type").getAsString());
        o.addProperty("gameicon", game == null || !game.has("gameicon") ? "" : game.get("gameicon").getAsString());
        o.add("goods_title", g.get("goods_title"));
        JsonArray pics = g.has("pics") ? g.getAsJsonArray("pics") : new JsonArray();
        o.addProperty("goods_pic", pics.size() == 0 ? "" : pics.get(0).getAsString());
        o.add("goods_price", g.get("goods_price"));
        o.addProperty("xh_pay_total", xh == null ? "0" : xh.get("pay_total").getAsString());
        o.addProperty("show_time", Store.longOf(g, status == SOLD ? "trade_time" : status == WITHDRAWN ? "back_time" : "add_time"));
        long left = status == ORDERED && buyer ? Store.longOf(g, "order_end_time") - now() : 0;
        o.addProperty("count_down", Math.max(0, left));
        o.addProperty("goods_status", status == SOLD && buyer ? BOUGHT : status);
        o.addProperty("game_is_close", game == null ? 1 : Store.intOf(game, "is_close"));
        o.addProperty("is_seller", seller ? 1 : 0);
        o.addProperty("fail_reason", g.has("fail_reason") ? g.get("fail_reason").getAsString() : "");
        return o;
    }

    static JsonObject pageOf(Request r, List<JsonObject> rows, int viewer, Store s, String msg) {
        List<JsonObject> page = Handlers.page(rows, Math.max(1, r.intParam("page", 1)),
                r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT));
        JsonArray list = new JsonArray();
        page.forEach(g -> list.add(listItem(s, g, viewer)));
        JsonObject answer = StubServer.ok(list.size() == 0 ? null : list);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * The market: scene normal = on sale (filter gameid, orderby price_up / price_down, newest first
     * otherwise), trends = sold, latest sale first. Page 1's msg is the list time, sent back as r_time
     * by later pages so that goods listed meanwhile don't shift the pages.
     */
    static JsonObject goodsList(Request r, Store s) {
        lapse(s);
        boolean trends = "trends".equals(r.param("scene"));
        int gameid = r.intParam("gameid", 0);
        long time = r.intParam("page", 1) > 1 && r.intParam("r_time", 0) > 0 ? r.intParam("r_time", 0) : now();
        List<JsonObject> rows = s.rows("trade_goods", g -> Store.intOf(g, "goods_status") == (trends ? SOLD : ON_SALE)
                && (gameid == 0 || Store.intOf(g, "gameid") == gameid)
                && Store.longOf(g, trends ? "trade_time" : "add_time") <= time);
        Comparator<JsonObject> byPrice = Comparator.comparing(g -> g.get("goods_price").getAsBigDecimal());
        if ("price_up".equals(r.param("orderby"))) {
            rows.sort(byPrice);
        } else if ("price_down".equals(r.param("orderby"))) {
            rows.sort(byPrice.reversed());
        } else {
            rows.sort(Comparator.comparingLong((JsonObject g) -> Store.longOf(g, trends ? "trade_time" : "add_time")).reversed());
        }
        return pageOf(r, rows, uid(r), s, String.valueOf(time));
    }

    /**
     * The user's records: user_all (sold or bought), user_buy (ordered or bought), user_selling
     * (own goods not sold), user_sold (own goods sold); latest change first.
     */
    static JsonObject recordList(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        lapse(s);
        int me = uid(r);
        String scene = r.param("scene");
        List<JsonObject> rows = s.rows("trade_goods", g -> {
            boolean mine = Store.intOf(g, "uid") == me;
            boolean bought = Store.intOf(g, "buyer_uid") == me;
            int status = Store.intOf(g, "goods_status");
            switch (scene) {
                case "user_buy":
                    return bought;
                case "user_selling":
                    return mine && status != SOLD;
                case "user_sold":
                    return mine && status == SOLD;
                default:
                    return mine || bought;
            }
        });
        rows.sort(Comparator.comparingLong((JsonObject g) -> Math.max(Store.longOf(g, "add_time"),
                Store.longOf(g, "trade_time"))).reversed());
        return pageOf(r, rows, me, s, "");
    }

    /** One good with its sub-account, pictures and, for its seller or its buyer, the password. */
    static JsonObject goodsDetail(Request r, Store s) {
        lapse(s);
        JsonObject g = good(s, r.intParam("gid", 0));
        if (g == null) {
            return StubServer.fail("商品不存在");
        }
        int me = uid(r);
        JsonObject o = listItem(s, g, me);
        int status = Store.intOf(g, "goods_status");
        boolean seller = Store.intOf(o, "is_seller") == 1;
        boolean buyer = me != 0 && Store.intOf(g, "buyer_uid") == me && status == SOLD;
        if (!seller && !buyer && status != ON_SALE && status != ORDERED && status != SOLD) {
            return StubServer.fail("商品不存在");
        }
        JsonObject game = s.game(Store.intOf(g, "gameid"));
        JsonObject xh = xh(s, Store.intOf(g, "xh_id"));
        o.addProperty("genre_list", game == null || !game.has("genre_str") ? "" : game.get("genre_str").getAsString());
        o.addProperty("client_type", game == null ? 1 : Store.intOf(game, "client_type"));
        o.addProperty("package_size", game == null || !game.has("client_size") ? 0 : game.get("client_size").getAsFloat());
        o.add("goods_description", g.get("goods_description"));
        o.addProperty("xh_showname", xh == null ? "" : xh.get("xh_showname").getAsString());
        o.add("server_info", g.get("server_info"));
        o.addProperty("cdays", CDAYS);
        String passwd = g.has("xh_passwd") ? g.get("xh_passwd").getAsString() : "";
        o.addProperty("has_xh_passwd", passwd.isEmpty() ? 0 : 1);
        o.addProperty("xh_passwd", seller || buyer ? passwd : "");
        o.addProperty("trade_time", Store.longOf(g, "trade_time"));
        o.addProperty("verify_time", Store.longOf(g, "add_time"));
        JsonArray pics = new JsonArray();
        if (g.has("pics")) {
            g.getAsJsonArray("pics").forEach(p -> {
                JsonObject pic = new JsonObject();
                pic.add("pic_path", p);
                pic.addProperty("pic_width", 720);
                pic.addProperty("pic_height", 1280);
                pics.add(pic);
            });
        }
        o.add("pic_list", pics);
        return StubServer.ok(o);
    }

    /** Selling needs a login and a real name (ID card) on file. */
    static String sellRefusal(Request r) {
        if (r.user == null) {
            return "请先登录";
        }
        if (!r.user.has("idcard") || r.user.get("idcard").isJsonNull() || r.user.get("idcard").getAsString().isEmpty()) {
            return "请先实名认证";
        }
        return null;
    }

    static JsonObject checkSell(Request r, Store s) {
        String refusal = sellRefusal(r);
        return refusal != null ? StubServer.fail(refusal) : StubServer.ok(null);
    }

    /** The games in which the user has a usable sub-account. */
    static JsonObject chooseGameList(Request r, Store s) {
        String refusal = sellRefusal(r);
        if (refusal != null) {
            return StubServer.fail(refusal);
        }
        int me = uid(r);
        JsonArray games = new JsonArray();
        s.rows("xh", x -> Store.intOf(x, "uid") == me && Store.intOf(x, "status") == XH_USABLE).stream()
                .map(x -> Store.intOf(x, "gameid")).distinct().sorted().forEach(id -> {
                    JsonObject game = s.game(id);
                    if (game != null) {
                        games.add(game);
                    }
                });
        return StubServer.ok(games.size() == 0 ? null : games);
    }

    /** The user's usable sub-accounts in one game (GameXhInfoVo: id, xh_showname, total). */
    static JsonObject xhList(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int me = uid(r);
        int gameid = r.intParam("gameid", 0);
        JsonArray list = new JsonArray();
        s.rows("xh", x -> Store.intOf(x, "uid") == me && Store.intOf(x, "gameid") == gameid
                && Store.intOf(x, "status") == XH_USABLE).forEach(x -> {
            JsonObject o = x.deepCopy();
            o.add("total", x.get("pay_total"));
            list.add(o);
        });
        return StubServer.ok(list);
    }

    /**
     * Lists a sub-account for sale (or, with gid, edits the user's own good that is not sold):
     * gameid, xh_id (a usable sub-account of the user in that game), server_info, goods_title,
     * goods_price (a number > 0), goods_description, xh_passwd, pictures upload_pic1..n. The good
     * is on sale at once.
     */
    static JsonObject goodsAdd(Request r, Store s) {
        String refusal = sellRefusal(r);
        if (refusal != null) {
            return StubServer.fail(refusal);
        }
        int me = uid(r);
        int gid = r.intParam("gid", 0);
        JsonObject old = gid > 0 ? good(s, gid) : null;
        if (gid > 0 && (old == null || Store.intOf(old, "uid") != me || Set.of(SOLD, ORDERED).contains(Store.intOf(old, "goods_status")))) {
            return StubServer.fail("商品不存在或不可修改");
        }
        int gameid = r.intParam("gameid", 0);
        int xhId = r.intParam("xh_id", old == null ? 0 : Store.intOf(old, "xh_id"));
        JsonObject xh = xh(s, xhId);
        boolean ownXh = xh != null && Store.intOf(xh, "uid") == me && Store.intOf(xh, "gameid") == gameid
                && (Store.intOf(xh, "status") == XH_USABLE || old != null && Store.intOf(old, "xh_id") == xhId);
        if (!ownXh) {
            return StubServer.fail("请选择要出售的小号");
        }
        if (r.param("goods_title").trim().isEmpty()) {
            return StubServer.fail("请填写商品标题");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(r.param("goods_price").trim());
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (price.signum() <= 0) {
            return StubServer.fail("请填写正确的价格");
        }
        JsonArray pics = new JsonArray();
        r.files.keySet().stream().filter(k -> k.startsWith("upload_pic")).sorted()
                .forEach(k -> pics.add("/upload/trade/" + me + "_" + now() + "_" + k + ".jpg"));
        JsonObject row = old == null ? new JsonObject() : old;
        row.addProperty("uid", me);
        row.addProperty("gameid", gameid);
        row.addProperty("xh_id", xhId);
        row.addProperty("server_info", r.param("server_info").trim());
        row.addProperty("goods_title", r.param("goods_title").trim());
        row.addProperty("goods_price", price.stripTrailingZeros().toPlainString());
        row.addProperty("goods_description", r.param("goods_description").trim());
        row.addProperty("xh_passwd", r.param("xh_passwd").trim());
        if (pics.size() > 0 || old == null) {
            row.add("pics", pics);
        }
        row.addProperty("goods_status", ON_SALE);
        row.addProperty("add_time", now());
        row.remove("fail_reason");
        if (old == null) {
            row = s.insertRow("trade_goods", "gid", row);
        } else {
            JsonObject edited = row;
            s.updateRows("trade_goods", g -> Store.intOf(g, "gid") == gid, g -> {
                g.remove("fail_reason");
                edited.entrySet().forEach(e -> g.add(e.getKey(), e.getValue()));
            });
            s.updateRows("xh", x -> Store.intOf(x, "id") == Store.intOf(old, "xh_id") && Store.intOf(x, "status") == XH_LISTED,
                    x -> x.addProperty("status", XH_USABLE));
        }
        s.updateRows("xh", x -> Store.intOf(x, "id") == xhId, x -> x.addProperty("status", XH_LISTED));
        return StubServer.ok(listItem(s, row, me));
    }

    /** The seller takes the good off the market (from one of the given states): its sub-account is usable again. */
    static JsonObject takeBack(Request r, Store s, Set<Integer> from) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        lapse(s);
        int gid = r.intParam("gid", 0);
        JsonObject g = good(s, gid);
        if (g == null || Store.intOf(g, "uid") != uid(r)) {
            return StubServer.fail("商品不存在");
        }
        if (!from.contains(Store.intOf(g, "goods_status"))) {
            return StubServer.fail("当前状态不可下架");
        }
        s.updateRows("trade_goods", x -> Store.intOf(x, "gid") == gid, x -> {
            x.addProperty("goods_status", WITHDRAWN);
            x.addProperty("back_time", now());
        });
        s.updateRows("xh", x -> Store.intOf(x, "id") == Store.intOf(g, "xh_id"), x -> x.addProperty("status", XH_USABLE));
        JsonObject answer = StubServer.ok(null);
        answer.addProperty("msg", "已下架");
        return answer;
    }

    /** A new price (gold, a whole number > 0) for the seller's good on sale; alipay = the seller's payee account. */
    static JsonObject changePrice(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int gid = r.intParam("gid", 0);
        JsonObject g = good(s, gid);
        if (g == null || Store.intOf(g, "uid") != uid(r) || Store.intOf(g, "goods_status") != ON_SALE) {
            return StubServer.fail("商品不存在或不在出售中");
        }
        int gold = r.intParam("gold", 0);
        if (gold <= 0) {
            return StubServer.fail("请填写正确的价格");
        }
        s.updateRows("trade_goods", x -> Store.intOf(x, "gid") == gid, x -> {
            x.addProperty("goods_price", String.valueOf(gold));
            x.addProperty("alipay", r.param("alipay"));
        });
        return StubServer.ok(null);
    }

    /** The buy page's pay methods (pay_sort) and the CNY-TWD rate. */
    static JsonObject payPage(Request r, Store s) {
        JsonObject store = s.object("pay_store");
        JsonObject data = new JsonObject();
        JsonObject rate = new JsonObject();
        rate.add("CNY_TWD", store.has("cny_twd") ? store.get("cny_twd") : new com.google.gson.JsonPrimitive(4.3));
        data.add("rate_arr", rate);
        JsonArray sort = new JsonArray();
        sort.add(2);
        sort.add(3);
        data.add("pay_sort", sort);
        return StubServer.ok(data);
    }

    /**
     * An unpaid order for a good on sale (or the buyer's own lapsing order again): pay_type 2 Alipay,
     * 3 WeChat. The good is held for the buyer until the order lapses.
     */
    static JsonObject pay(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        lapse(s);
        int me = uid(r);
        int gid = r.intParam("gid", 0);
        JsonObject g = good(s, gid);
        if (g == null) {
            return StubServer.fail("商品不存在");
        }
        if (Store.intOf(g, "uid") == me) {
            return StubServer.fail("不能购买自己的商品");
        }
        int status = Store.intOf(g, "goods_status");
        boolean again = status == ORDERED && Store.intOf(g, "buyer_uid") == me;
        if (status != ON_SALE && !again) {
            return StubServer.fail("商品已售出或已下架");
        }
        int payType = r.intParam("pay_type", 0);
        if (payType != 2 && payType != 3) {
            return StubServer.fail("不支持的支付方式");
        }
        long end = again ? Store.longOf(g, "order_end_time") : now() + ORDER_SECONDS;
        s.updateRows("trade_orders", o -> Store.intOf(o, "gid") == gid && Store.intOf(o, "status") == 0,
                o -> o.addProperty("status", -1));
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", "T" + now() + UUID.randomUUID().toString().substring(0, 6));
        order.addProperty("gid", gid);
        order.addProperty("uid", me);
        order.addProperty("pay_type", payType);
        order.add("coins", g.get("goods_price"));
        order.addProperty("status", 0);
        order.addProperty("end_time", end);
        s.insertRow("trade_orders", "id", order);
        s.updateRows("trade_goods", x -> Store.intOf(x, "gid") == gid, x -> {
            x.addProperty("goods_status", ORDERED);
            x.addProperty("buyer_uid", me);
            x.addProperty("order_end_time", end);
        });
        return StubServer.ok(PayHandlers.sdkOrder(order, payType == 3, s.object("pay_store")));
    }

    /**
     * The buyer cancels the unpaid order (the good is on sale again); the seller cancels a good
     * that is withdrawn or refused (it is removed, its sub-account usable again).
     */
    static JsonObject orderCancel(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        lapse(s);
        int me = uid(r);
        int gid = r.intParam("gid", 0);
        JsonObject g = good(s, gid);
        int status = g == null ? 0 : Store.intOf(g, "goods_status");
        if (g != null && status == ORDERED && Store.intOf(g, "buyer_uid") == me) {
            s.updateRows("trade_orders", o -> Store.intOf(o, "gid") == gid && Store.intOf(o, "status") == 0,
                    o -> o.addProperty("status", -1));
            s.updateRows("trade_goods", x -> Store.intOf(x, "gid") == gid, x -> {
                x.addProperty("goods_status", ON_SALE);
                x.remove("buyer_uid");
            });
            return StubServer.ok(null);
        }
        if (g != null && Store.intOf(g, "uid") == me && (status == WITHDRAWN || status == -1)) {
            s.removeRows("trade_goods", x -> Store.intOf(x, "gid") == gid);
            s.updateRows("xh", x -> Store.intOf(x, "id") == Store.intOf(g, "xh_id") && Store.intOf(x, "status") == XH_LISTED,
                    x -> x.addProperty("status", XH_USABLE));
            return StubServer.ok(null);
        }
        return StubServer.fail("没有可取消的订单");
    }

    /** The state of one of the user's orders: data.status 0 unpaid, 1 paid, -1 closed. */
    static JsonObject orderQuery(Request r, Store s) {
        lapse(s);
        List<JsonObject> found = s.rows("trade_orders", o -> o.get("out_trade_no").getAsString().equals(r.param("out_trade_no"))
                && Store.intOf(o, "uid") == uid(r));
        if (found.isEmpty()) {
            return StubServer.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("out_trade_no", found.get(0).get("out_trade_no"));
        data.add("status", found.get(0).get("status"));
        return StubServer.ok(data);
    }

    /**
     * Pays an unpaid trade order (only a test's own call does this): the good is sold, its
     * sub-account goes to the buyer. Returns false when there is no such unpaid order.
     */
    public static boolean markPaid(String outTradeNo) {
        Store s = StubServer.store();
        return s.edit(data -> {
            List<JsonObject> found = s.rows("trade_orders", o -> o.get("out_trade_no").getAsString().equals(outTradeNo)
                    && Store.intOf(o, "status") == 0);
            if (found.isEmpty()) {
                return false;
            }
            JsonObject order = found.get(0);
            int gid = Store.intOf(order, "gid");
            s.updateRows("trade_orders", o -> o.get("out_trade_no").getAsString().equals(outTradeNo), o -> o.addProperty("status", 1));
            s.updateRows("trade_goods", g -> Store.intOf(g, "gid") == gid, g -> {
                g.addProperty("goods_status", SOLD);
                g.addProperty("trade_time", now());
                s.updateRows("xh", x -> Store.intOf(x, "id") == Store.intOf(g, "xh_id"), x -> {
                    x.addProperty("status", XH_SOLD);
                    x.add("buyer_uid", order.get("uid"));
                });
            });
            return true;
        });
    }
}
