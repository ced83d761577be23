// Stand-in server for the app's backend (which can't be had): recharge and paying (pay_gold_page,
// pay_gold, pay_info) and the pay page that stands in for the payment services' pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Request;

final class PayHandlers {

    /**
     * The pay page (GET PAGE?out_trade_no=...): the H5 pay URL of every order that is not paid
     * through an app. It shows the order and pays nothing: only a test's own call pays an order
     * (Store.payOrder).
     */
    static final String PAGE = "/pay";

    private PayHandlers() {
    }

    static void register() {
        StubServer.register("pay_gold_page", PayHandlers::storePage);
        StubServer.register("pay_gold", PayHandlers::payGold);
        StubServer.register("pay_info", PayHandlers::payInfo);
    }

    /**
     * Tiers per currency, rates to CNY, pay types in order, pay modes, and as recommended pay the
     * way the user last paid.
     */
    static JsonObject storePage(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        JsonObject store = s.object("pay_store");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"cny", "twd", "usd", "myr", "sgd", "hkd", "idr", "thb", "vnd", "credit",
                "rateArr", "couponIntro", "paySort", "default_amount_index", "paypalShow", "wx_pay_type",
                "ali_pay_type"}) {
            data.add(key, store.get(key));
        }
        JsonArray recommend = new JsonArray();
        int uid = Store.intOf(r.user, "uid");
        List<JsonObject> paid = s.rows("pay_orders", o -> Store.intOf(o, "uid") == uid && Store.intOf(o, "status") == 1);
        paid.sort(Comparator.comparing((JsonObject o) -> o.get("out_trade_no").getAsString()).reversed());
        if (!paid.isEmpty()) {
            JsonObject last = new JsonObject();
            last.addProperty("paytype", Store.intOf(paid.get(0), "paytype"));
            last.addProperty("paytypeCodeId", Store.intOf(paid.get(0), "paytype_code_id"));
            last.addProperty("isSuccessPay", 1);
            recommend.add(last);
        }
        data.add("payRecommendArr", recommend);
        return StubServer.ok(data);
    }

    /**
     * A coin order: pay type 2 (Alipay) / 3 (WeChat) in app mode answer the SDK's order string,
     * every other way a pay page URL. Needs a real-name user; the coins are amount x rate to CNY.
     */
    static JsonObject payGold(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        if (r.user.get("idcard") == null || r.user.get("idcard").getAsString().isEmpty()) {
            JsonObject answer = StubServer.fail("请先完成实名认证");
            answer.addProperty("state", "empty_idcard");
            return answer;
        }
        int payType = r.intParam("paytype", 0);
        int code = r.intParam("paytype_code_id", 0);
        if (payType < 2 || payType > 8) {
            return StubServer.fail("不支持的支付方式");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount"));
        } catch (NumberFormatException e) {
            return StubServer.fail("充值金额错误");
        }
        if (code != 301 && amount.signum() <= 0) {
            return StubServer.fail("充值金额错误");
        }
        String currency = r.param("currency_code").toUpperCase();
        JsonObject store = s.object("pay_store");
        BigDecimal rate;
        if (currency.isEmpty() || currency.equals("CNY")) {
            rate = BigDecimal.ONE;
        } else if (store.getAsJsonObject("rateArr").has(currency + "CNY")) {
            rate = store.getAsJsonObject("rateArr").get(currency + "CNY").getAsBigDecimal();
        } else {
            return StubServer.fail("不支持的币种");
        }
        JsonObject order = new JsonObject();
        order.add("uid", r.user.get("uid"));
        order.addProperty("paytype", payType);
        order.addProperty("paytype_code_id", code);
        order.addProperty("currency_code", currency.isEmpty() ? "CNY" : currency);
        order.addProperty("amount", amount);
        order.addProperty("coins", amount.multiply(rate).setScale(2, RoundingMode.HALF_UP));
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order = s.addOrder(order);
        boolean app = (payType == 2 && "app".equals(r.param("ali_pay_type")))
                || (payType == 3 && "app".equals(r.param("wx_pay_type")));
        return StubServer.ok(app ? sdkOrder(order, payType == 3, store) : pageOrder(order));
    }

    /**
     * The old top-up: pay_type 3 Alipay, 5 WeChat, amount in CNY (at least 10).
     */
    static JsonObject payInfo(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        String type = r.param("pay_type");
        if (!type.equals("3") && !type.equals("5")) {
            return StubServer.fail("不支持的支付方式");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount"));
        } catch (NumberFormatException e) {
            return StubServer.fail("充值金额错误");
        }
        if (amount.compareTo(BigDecimal.TEN) < 0) {
            return StubServer.fail("充值金额不能低于10元");
        }
        JsonObject order = new JsonObject();
        order.add("uid", r.user.get("uid"));
        order.addProperty("paytype", type.equals("3") ? 2 : 3);
        order.addProperty("paytype_code_id", 0);
        order.addProperty("currency_code", "CNY");
        order.addProperty("amount", amount);
        order.addProperty("coins", amount.setScale(2, RoundingMode.HALF_UP));
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order = s.addOrder(order);
        return StubServer.ok(sdkOrder(order, type.equals("5"), s.object("pay_store")));
    }

    /**
     * The order for the Alipay SDK (an order string, version v2) or WeChat (pay_str = the JSON of
     * its pay request).
     */
    static JsonObject sdkOrder(JsonObject order, boolean wechat, JsonObject store) {
        String no = order.get("out_trade_no").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        if (wechat) {
            JsonObject req = new JsonObject();
            req.add("appid", store.get("wx_app_id"));
            req.add("partnerid", store.get("wx_partner_id"));
            req.addProperty("prepayid", "wx" + no);
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the upper-case hex of a name-based UUID built from the order number
            // and the nonce; WeChat's own sign for an app pay request is instead computed over the
            // request's sorted fields together with the merchant's API key, so the two share only
            // their 32-character hex form.
            req.addProperty("sign", UUID.nameUUIDFromBytes((no + req.get("noncestr").getAsString())
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase());
            data.addProperty("pay_str", req.toString());
            data.addProperty("version", "");
        } else {
            // This order string carries only app_id, method, out_trade_no and total_amount, in the
            // clear; an Alipay app-pay order string also carries charset, timestamp, version,
            // sign_type and a sign, and puts the order number and amount inside biz_content.
            data.addProperty("pay_str", "app_id=" + store.get("alipay_app_id").getAsString()
                    + "&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + order.get("coins").getAsString());
            data.addProperty("version", "v2");
        }
        return data;
    }

    static JsonObject pageOrder(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("out_trade_no", order.get("out_trade_no"));
        data.addProperty("pay_url", "http://127.0.0.1:" + StubServer.port() + PAGE + "?out_trade_no="
                + order.get("out_trade_no").getAsString());
        return data;
    }

    /**
     * The pay page: shows the order and whether it is paid.
     */
    static void page(HttpExchange exchange) throws IOException {
        Map<String, String> query = Protocol.parseQuery(exchange.getRequestURI().getRawQuery());
        String no = query.getOrDefault("out_trade_no", "");
        JsonObject order = StubServer.store().rows("pay_orders", o -> o.get("out_trade_no").getAsString().equals(no))
                .stream().findFirst().orElse(null);
        String html = order == null ? "<html><body>订单不存在</body></html>"
                : "<html><body><p>订单 " + no + "</p><p>" + order.get("amount").getAsString() + " "
                + order.get("currency_code").getAsString() + "</p><p>"
                + (Store.intOf(order, "status") == 1 ? "已支付" : "未支付") + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(order == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
