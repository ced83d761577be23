// Stand-in server for the app's backend (which can't be had): customer service (contacts, agents,
// ratings, the helper's questions, VIP service), feedback, messages and the settings' answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Request;

final class ServiceHandlers {

    private ServiceHandlers() {
    }

    static void register() {
        StubServer.register("kefu_info", ServiceHandlers::kefuInfo);
        StubServer.register("vip_kefu_info", ServiceHandlers::vipKefuInfo);
        StubServer.register("kefu_person_list", ServiceHandlers::kefuPersonList);
        StubServer.register("kefu_evaluate", ServiceHandlers::kefuEvaluate);
        StubServer.register("kefu_question_list", ServiceHandlers::kefuQuestionList);
        StubServer.register("feedback_add", ServiceHandlers::feedbackAdd);
        StubServer.register("feedback_type_list", ServiceHandlers::feedbackCount);
        StubServer.register("wx_pay_plug", ServiceHandlers::wxPayPlug);
        StubServer.register("message_list", ServiceHandlers::messageList);
        StubServer.register("message_info", ServiceHandlers::messageInfo);
        StubServer.register("message_delete", ServiceHandlers::messageDelete);
        StubServer.register("interactive_message_list", ServiceHandlers::interactiveMessages);
    }

    /** The contacts: QQ, QQ group, phone, e-mail. */
    static JsonObject kefuInfo(Request r, Store s) {
        return StubServer.ok(s.object("kefu_info"));
    }

    /** The VIP service row: shown to users; level 2 (may copy the VIP QQ) from the VIP user level up. */
    static JsonObject vipKefuInfo(Request r, Store s) {
        JsonObject vip = s.object("vip_kefu");
        JsonObject data = new JsonObject();
        int level = r.user == null ? 0 : Store.intOf(r.user, "user_level");
        data.addProperty("showVipKefu", r.user != null);
        data.addProperty("level", level >= Store.intOf(vip, "min_user_level") ? 2 : 1);
        data.addProperty("vip_qq", vip.get("vip_qq").getAsString());
        return StubServer.ok(data);
    }

    /** The agents a user may rate. */
    static JsonObject kefuPersonList(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        return StubServer.ok(Store.array(s.rows("kefu_persons", p -> true)));
    }

    /** Rates an agent: is_m 1 = satisfied, -1 = a written opinion (content needed); data.type echoes is_m. */
    static JsonObject kefuEvaluate(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        String kid = r.param("kid");
        if (s.rows("kefu_persons", p -> kid.equals(p.get("kid").getAsString())).isEmpty()) {
            return StubServer.fail("请选择客服");
        }
        int isM = r.intParam("is_m", 0);
        if (isM != 1 && isM != -1) {
            return StubServer.fail("评价类型错误");
        }
        if (isM == -1 && r.param("content").trim().isEmpty()) {
            return StubServer.fail("请输入评价内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.intOf(r.user, "uid"));
        row.addProperty("kid", kid);
        row.addProperty("is_m", isM);
        row.addProperty("content", r.param("content"));
        row.addProperty("add_time", System.currentTimeMillis() / 1000);
        s.insertRow("kefu_evaluations", "id", row);
        JsonObject answer = new JsonObject();
        answer.addProperty("type", isM);
        return StubServer.ok(answer);
    }

    /** The helper's questions by group, the service status (0/1/2) and the user's VIP level. */
    static JsonObject kefuQuestionList(Request r, Store s) {
        JsonObject data = s.object("kefu_questions");
        JsonObject vipinfo = new JsonObject();
        int level = r.user == null ? 0 : Store.intOf(r.user, "user_level");
        vipinfo.addProperty("level", level >= Store.intOf(s.object("vip_kefu"), "min_user_level") ? 2 : 1);
        data.add("vipinfo", vipinfo);
        return StubServer.ok(data);
    }

    /** Stores a user's feedback (type 1-4, content; type 2 needs a contact in servername). */
    static JsonObject feedbackAdd(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int type = r.intParam("type", 0);
        if (type < 1 || type > 4) {
            return StubServer.fail("请选择反馈类型");
        }
        if (r.param("content").trim().isEmpty()) {
            return StubServer.fail("请输入反馈内容");
        }
        if (type == 2 && r.param("servername").trim().isEmpty()) {
            return StubServer.fail("请输入联系方式");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.intOf(r.user, "uid"));
        row.addProperty("type", type);
        row.addProperty("content", r.param("content"));
        row.addProperty("servername", r.param("servername"));
        row.addProperty("add_time", System.currentTimeMillis() / 1000);
        s.insertRow("feedbacks", "id", row);
        return StubServer.ok(null);
    }

    /** How many feedbacks the user has sent. */
    static JsonObject feedbackCount(Request r, Store s) {
        int uid = r.user == null ? -1 : Store.intOf(r.user, "uid");
        JsonObject data = new JsonObject();
        data.addProperty("count", s.rows("feedbacks", f -> Store.intOf(f, "uid") == uid).size());
        return StubServer.ok(data);
    }

    /** The WeChat pay plug-in to download (served from this server's download path). */
    static JsonObject wxPayPlug(Request r, Store s) {
        JsonObject plug = s.object("wx_pay_plug");
        JsonObject data = new JsonObject();
        data.addProperty("wx_plug_name", plug.get("wx_plug_name").getAsString());
        data.addProperty("wx_plug_url", "http://127.0.0.1:" + StubServer.port() + plug.get("path").getAsString());
        return StubServer.ok(data);
    }

    /** The WeChat pay plug-in's file at wx_pay_plug.path (a placeholder body, as the games' files). */
    static void plugDownload(HttpExchange exchange) throws IOException {
        byte[] body = ("APK " + StubServer.store().object("wx_pay_plug").get("wx_plug_name").getAsString() + "\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The messages for everyone and for the user, oldest first. */
    static JsonObject messageList(Request r, Store s) {
        int uid = r.user == null ? 0 : Store.intOf(r.user, "uid");
        List<JsonObject> messages = s.rows("messages",
                m -> Store.intOf(m, "uid") == 0 || Store.intOf(m, "uid") == uid);
        messages.sort(Comparator.comparingInt(m -> Store.intOf(m, "id")));
        return StubServer.ok(Store.array(messages));
    }

    /** One message of the user's (as a one-item list). */
    static JsonObject messageInfo(Request r, Store s) {
        int uid = r.user == null ? 0 : Store.intOf(r.user, "uid");
        int id = r.intParam("id", 0);
        List<JsonObject> found = s.rows("messages", m -> Store.intOf(m, "id") == id
                && (Store.intOf(m, "uid") == 0 || Store.intOf(m, "uid") == uid));
        return found.isEmpty() ? StubServer.fail("消息不存在") : StubServer.ok(Store.array(found));
    }

    /** Deletes one of the user's own messages. */
    static JsonObject messageDelete(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int uid = Store.intOf(r.user, "uid");
        int id = r.intParam("id", 0);
        int n = s.removeRows("messages", m -> Store.intOf(m, "id") == id && Store.intOf(m, "uid") == uid);
        return n == 0 ? StubServer.fail("消息不存在") : StubServer.ok(null);
    }

    /** The user's likes/replies/notices, newest first, paged; an empty page has no data. */
    static JsonObject interactiveMessages(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int uid = Store.intOf(r.user, "uid");
        List<JsonObject> rows = s.rows("interactive_messages", m -> Store.intOf(m, "uid") == uid);
        rows.sort(Comparator.comparingLong((JsonObject m) -> Store.longOf(m, "add_time")).reversed());
        int page = Math.max(1, r.intParam("page", 1));
        int pageCount = r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT);
        List<JsonObject> onPage = Handlers.page(rows, page, pageCount);
        return StubServer.ok(onPage.isEmpty() ? null : Store.array(onPage));
    }
}
