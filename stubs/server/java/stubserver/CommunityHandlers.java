// Stand-in server for the app's backend (which can't be had): comments, replies, questions and
// answers, and the community user pages, computed from the Store and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer.Request;

final class CommunityHandlers {

    static final int MIN_COMMENT_LENGTH = 15;
    static final int INLINE_REPLIES = 3;

    private CommunityHandlers() {
    }

    static void register() {
        StubServer.register("comment_list", CommunityHandlers::commentList);
        StubServer.register("comment_info", CommunityHandlers::commentInfo);
        StubServer.register("comment_reply_list", CommunityHandlers::replyList);
        StubServer.register("comment_reply", CommunityHandlers::reply);
        StubServer.register("comment_like", CommunityHandlers::commentLike);
        StubServer.register("comment_reply_like", CommunityHandlers::replyLike);
        StubServer.register("comment_add", CommunityHandlers::commentAdd);
        StubServer.register("comment_pic_delete", CommunityHandlers::commentPicDelete);
        StubServer.register("user_comment_list", CommunityHandlers::userCommentList);
        StubServer.register("qa_list", CommunityHandlers::qaList);
        StubServer.register("qa_detail", CommunityHandlers::qaDetail);
        StubServer.register("qa_ask", CommunityHandlers::qaAsk);
        StubServer.register("qa_answer_add", CommunityHandlers::answerAdd);
        StubServer.register("qa_answer_like", CommunityHandlers::answerLike);
        StubServer.register("qa_solve", CommunityHandlers::qaSolve);
        StubServer.register("user_qa_center", CommunityHandlers::userQaCenter);
        StubServer.register("user_qa_can_answer", CommunityHandlers::userQaCanAnswer);
        StubServer.register("user_qa_list", CommunityHandlers::userQaList);
        StubServer.register("community_user_info", CommunityHandlers::communityUserInfo);
        StubServer.register("user_game_footprint", CommunityHandlers::footprints);
        StubServer.register("user_play_game_list", CommunityHandlers::playedGames);
    }

    // ---- comments ----

    /** A game's comments, newest first, paged; reply_list=1 adds each comment's newest replies. */
    static JsonObject commentList(Request r, Store s) {
        int gameid = r.intParam("gameid", 0);
        List<JsonObject> rows = s.rows("comments", c -> Store.intOf(c, "gameid") == gameid);
        rows.sort(newestFirst("release_time", "cid"));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(r, rows)) {
            list.add(comment(s, c, r.user, "1".equals(r.param("reply_list")) ? INLINE_REPLIES : -1));
        }
        return StubServer.ok(list);
    }

    /** One comment with the first page of its replies; counts as a view. */
    static JsonObject commentInfo(Request r, Store s) {
        int cid = r.intParam("cid", 0);
        s.updateRows("comments", c -> Store.intOf(c, "cid") == cid,
                c -> c.addProperty("view_count", Store.intOf(c, "view_count") + 1));
        List<JsonObject> found = s.rows("comments", c -> Store.intOf(c, "cid") == cid);
        if (found.isEmpty()) {
            return StubServer.fail("评论不存在");
        }
        JsonObject data = comment(s, found.get(0), r.user, -1);
        JsonArray replies = new JsonArray();
        page(r, replies(s, cid)).forEach(x -> replies.add(reply(s, x, r.user)));
        data.add("reply_list", replies);
        return StubServer.ok(data);
    }

    static JsonObject replyList(Request r, Store s) {
        JsonArray replies = new JsonArray();
        page(r, replies(s, r.intParam("cid", 0))).forEach(x -> replies.add(reply(s, x, r.user)));
        return StubServer.ok(replies);
    }

    /** A reply to a comment (reply_id: the reply answered, whose author becomes touid). */
    static JsonObject reply(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int cid = r.intParam("cid", 0);
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return StubServer.fail("回复内容不能为空");
        }
        if (s.rows("comments", c -> Store.intOf(c, "cid") == cid).isEmpty()) {
            return StubServer.fail("评论不存在");
        }
        int replyId = r.intParam("reply_id", 0);
        List<JsonObject> to = s.rows("comment_replies", x -> Store.intOf(x, "rid") == replyId && replyId > 0);
        int touid = r.intParam("touid", to.isEmpty() ? 0 : Store.intOf(to.get(0), "uid"));
        JsonObject row = new JsonObject();
        row.addProperty("cid", cid);
        row.addProperty("uid", Store.intOf(r.user, "uid"));
        row.addProperty("touid", touid);
        row.addProperty("content", content);
        row.addProperty("reply_time", now());
        row.add("likes", new JsonArray());
        return StubServer.ok(reply(s, s.insertRow("comment_replies", "rid", row), r.user));
    }

    static JsonObject commentLike(Request r, Store s) {
        return like(r, s, "comments", "cid", r.intParam("cid", 0));
    }

    static JsonObject replyLike(Request r, Store s) {
        return like(r, s, "comment_replies", "rid", r.intParam("rid", 0));
    }

    /** A like, once per user. */
    static JsonObject like(Request r, Store s, String table, String idField, int id) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        JsonElement uid = r.user.get("uid");
        boolean[] again = {false};
        int found = s.updateRows(table, x -> Store.intOf(x, idField) == id, x -> {
            if (!x.has("likes")) {
                x.add("likes", new JsonArray());
            }
            again[0] = x.getAsJsonArray("likes").contains(uid);
            if (!again[0]) {
                x.getAsJsonArray("likes").add(uid);
            }
        });
        if (found == 0) {
            return StubServer.fail("内容不存在");
        }
        return again[0] ? StubServer.fail("您已经点过赞了") : StubServer.ok(null);
    }

    /**
     * A new comment (or, with cid, an edit of the user's own): at least 15 characters; the files
     * upload_pic1..n are stored and served as pictures.
     */
    static JsonObject commentAdd(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        String content = r.param("content").trim();
        if (content.length() < MIN_COMMENT_LENGTH) {
            return StubServer.fail("评论内容不能少于" + MIN_COMMENT_LENGTH + "个字");
        }
        int uid = Store.intOf(r.user, "uid");
        int gameid = r.intParam("gameid", 0);
        if (s.game(gameid) == null) {
            return StubServer.fail("游戏不存在");
        }
        JsonArray pics = new JsonArray();
        r.files.keySet().stream().filter(k -> k.startsWith("upload_pic")).sorted().forEach(k -> {
            JsonObject pic = new JsonObject();
            pic.addProperty("pic_id", Math.abs((k + now() + r.files.get(k).length).hashCode()));
            String path = "/upload/comment/" + uid + "_" + now() + "_" + k + ".jpg";
            pic.addProperty("pic_path", path);
            pic.addProperty("high_pic_path", path);
            pic.addProperty("size", r.files.get(k).length);
            pics.add(pic);
        });
        int cid = r.intParam("cid", 0);
        if (cid > 0) {
            int n = s.updateRows("comments", c -> Store.intOf(c, "cid") == cid && Store.intOf(c, "uid") == uid, c -> {
                c.addProperty("content", content);
                c.addProperty("modify_count", Store.intOf(c, "modify_count") + 1);
                pics.forEach(p -> c.getAsJsonArray("pics").add(p));
            });
            return n == 0 ? StubServer.fail("评论不存在") : StubServer.ok(null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("gameid", gameid);
        row.addProperty("content", content);
        row.addProperty("release_time", now());
        row.addProperty("hq_status", 1);
        row.addProperty("verify_status", 2);
        row.addProperty("reward_integral", 0);
        row.addProperty("view_count", 0);
        row.add("pics", pics);
        row.add("likes", new JsonArray());
        JsonObject added = s.insertRow("comments", "cid", row);
        return StubServer.ok(comment(s, added, r.user, -1));
    }

    /** Removes one picture of the user's own comment. */
    static JsonObject commentPicDelete(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int cid = r.intParam("cid", 0);
        int picId = r.intParam("pic_id", 0);
        boolean[] removed = {false};
        s.updateRows("comments", c -> Store.intOf(c, "cid") == cid
                && Store.intOf(c, "uid") == Store.intOf(r.user, "uid"), c -> {
            JsonArray kept = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("pics")) {
                if (Store.intOf(p.getAsJsonObject(), "pic_id") == picId) {
                    removed[0] = true;
                } else {
                    kept.add(p);
                }
            }
            c.add("pics", kept);
        });
        return removed[0] ? StubServer.ok(null) : StubServer.fail("图片不存在");
    }

    /** A user's comments, newest first, paged, with the user's community card. */
    static JsonObject userCommentList(Request r, Store s) {
        int userId = r.intParam("user_id", 0);
        List<JsonObject> rows = s.rows("comments", c -> Store.intOf(c, "uid") == userId);
        rows.sort(newestFirst("release_time", "cid"));
        JsonArray list = new JsonArray();
        page(r, rows).forEach(c -> list.add(comment(s, c, r.user, -1)));
        JsonObject data = new JsonObject();
        data.add("community_info", communityInfo(s, userId));
        data.add("list", list);
        return StubServer.ok(data);
    }

    // ---- questions and answers ----

    /** A game with its questions (newest first, paged), each with its latest answers. */
    static JsonObject qaList(Request r, Store s) {
        int gameid = r.intParam("gameid", 0);
        JsonObject game = s.game(gameid);
        if (game == null) {
            return StubServer.fail("游戏不存在");
        }
        List<JsonObject> rows = s.rows("questions", q -> Store.intOf(q, "gameid") == gameid);
        rows.sort(newestFirst("add_time", "qid"));
        JsonArray list = new JsonArray();
        page(r, rows).forEach(q -> list.add(question(s, q, r.user, 2)));
        game.add("question_list", list);
        game.addProperty("question_count", rows.size());
        game.addProperty("answer_count", s.rows("answers",
                a -> rows.stream().anyMatch(q -> Store.intOf(q, "qid") == Store.intOf(a, "qid"))).size());
        game.addProperty("can_question", canAsk(r.user, gameid) ? 1 : 0);
        return StubServer.ok(game);
    }

    /** A question with its answers (paged); the user may answer once (-2 after) an open question not their own (0 if solved). */
    static JsonObject qaDetail(Request r, Store s) {
        int qid = r.intParam("qid", 0);
        List<JsonObject> found = s.rows("questions", q -> Store.intOf(q, "qid") == qid);
        if (found.isEmpty()) {
            return StubServer.fail("问题不存在");
        }
        JsonObject q = found.get(0);
        int gameid = Store.intOf(q, "gameid");
        JsonObject game = s.game(gameid);
        JsonObject data = question(s, q, r.user, 0);
        data.addProperty("uid", Store.intOf(q, "uid"));
        data.addProperty("gameid", gameid);
        data.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
        data.addProperty("game_type", game == null ? 0 : Store.intOf(game, "game_type"));
        data.addProperty("play_count", game == null ? 0 : Store.intOf(game, "play_count"));
        data.addProperty("status", Store.intOf(q, "status"));
        data.addProperty("can_solve", Store.intOf(q, "status") == 0 && !answers(s, qid).isEmpty() ? 1 : 0);
        int uid = r.user == null ? 0 : Store.intOf(r.user, "uid");
        data.addProperty("can_answer", r.user == null || uid == Store.intOf(q, "uid") ? 0
                : answered(s, qid, uid) ? -2 : Store.intOf(q, "status") == 1 ? 0 : 1);
        data.addProperty("can_question", canAsk(r.user, gameid) ? 1 : 0);
        List<JsonObject> answers = answers(s, qid);
        JsonArray list = new JsonArray();
        page(r, answers).forEach(a -> list.add(answer(s, a, r.user)));
        data.add("answerlist", list);
        data.add("question_info", question(s, q, r.user, 0));
        data.add("userinfo", data.get("community_info"));
        JsonObject gameinfo = new JsonObject();
        gameinfo.addProperty("gameid", gameid);
        gameinfo.add("gamename", data.get("gamename"));
        data.add("gameinfo", gameinfo);
        data.add("answer_list", list);
        return StubServer.ok(data);
    }

    /** A new question about a game; data = its qid. */
    static JsonObject qaAsk(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int gameid = r.intParam("gameid", 0);
        if (s.game(gameid) == null) {
            return StubServer.fail("请选择游戏");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return StubServer.fail("问题内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.intOf(r.user, "uid"));
        row.addProperty("gameid", gameid);
        row.addProperty("content", content);
        row.addProperty("add_time", now());
        row.addProperty("status", 0);
        JsonObject added = s.insertRow("questions", "qid", row);
        return StubServer.ok(added.get("qid"));
    }

    static JsonObject answerAdd(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int qid = r.intParam("qid", 0);
        if (s.rows("questions", q -> Store.intOf(q, "qid") == qid).isEmpty()) {
            return StubServer.fail("问题不存在");
        }
        if (answered(s, qid, Store.intOf(r.user, "uid"))) {
            return StubServer.fail("你已回答过这个问题");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return StubServer.fail("回答内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("qid", qid);
        row.addProperty("uid", Store.intOf(r.user, "uid"));
        row.addProperty("content", content);
        row.addProperty("add_time", now());
        row.addProperty("reward_integral", 0);
        row.add("likes", new JsonArray());
        return StubServer.ok(answer(s, s.insertRow("answers", "aid", row), r.user));
    }

    /** Each player answers a question once. */
    static boolean answered(Store s, int qid, int uid) {
        return !s.rows("answers", a -> Store.intOf(a, "qid") == qid && Store.intOf(a, "uid") == uid).isEmpty();
    }

    static JsonObject answerLike(Request r, Store s) {
        return like(r, s, "answers", "aid", r.intParam("aid", 0));
    }

    /** The asker marks their question solved (status 1) once it has an answer. */
    static JsonObject qaSolve(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int qid = r.intParam("qid", 0);
        int uid = Store.intOf(r.user, "uid");
        if (answers(s, qid).isEmpty()) {
            return StubServer.fail("还没有回答");
        }
        int n = s.updateRows("questions", q -> Store.intOf(q, "qid") == qid && Store.intOf(q, "uid") == uid,
                q -> q.addProperty("status", 1));
        return n == 0 ? StubServer.fail("只能设置自己的问题") : StubServer.ok(null);
    }

    /** A user's Q&A centre: the games they played (questions there they can answer) and what they answered. */
    static JsonObject userQaCenter(Request r, Store s) {
        int userId = r.intParam("user_id", 0);
        JsonObject data = new JsonObject();
        data.add("community_info", communityInfo(s, userId));
        List<JsonObject> played = playedGames(s, userId);
        data.add("can_answer_game_list", Store.array(played.subList(0, Math.min(4, played.size()))));
        data.addProperty("more_answer_game_list", Math.max(0, played.size() - 4));
        data.add("user_answer_question_list", Store.array(userQuestions(s, userId, 1)));
        return StubServer.ok(data);
    }

    static JsonObject userQaCanAnswer(Request r, Store s) {
        int userId = r.intParam("user_id", 0);
        JsonObject data = new JsonObject();
        data.add("community_info", communityInfo(s, userId));
        data.add("answer_invite_list", Store.array(userQuestions(s, userId, 2)));
        return StubServer.ok(data);
    }

    /**
     * type 1: the questions the user answered; 2: questions of the games the user played that they have not answered
     * (as UserQaCollapsingCenterFragment asks: its "answered" row opens type 1, its "answer invite" row type 2).
     */
    static JsonObject userQaList(Request r, Store s) {
        List<JsonObject> rows = userQuestions(s, r.intParam("user_id", 0), r.intParam("type", 1));
        return StubServer.ok(Store.array(page(r, rows)));
    }

    // ---- community user page ----

    static JsonObject communityUserInfo(Request r, Store s) {
        int userId = r.intParam("user_id", 0);
        JsonObject user = user(s, userId);
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        JsonObject data = new JsonObject();
        JsonObject info = communityInfo(s, userId);
        data.add("community_info", info);
        JsonObject stat = new JsonObject();
        stat.addProperty("comment_verify_count", info.get("comment_count").getAsInt());
        stat.addProperty("answer_verify_count", info.get("answer_verify_count").getAsInt());
        stat.addProperty("be_praised_count", info.get("be_praised_count").getAsInt());
        data.add("community_stat", stat);
        List<JsonObject> track = footprintGames(s, user);
        data.addProperty("game_track_count", track.size());
        data.add("game_track_list", Store.array(track.subList(0, Math.min(5, track.size()))));
        return StubServer.ok(data);
    }

    static JsonObject footprints(Request r, Store s) {
        JsonObject user = user(s, r.intParam("user_id", 0));
        return StubServer.ok(Store.array(user == null ? List.of() : page(r, footprintGames(s, user))));
    }

    static JsonObject playedGames(Request r, Store s) {
        return StubServer.ok(Store.array(page(r, playedGames(s, r.intParam("user_id", 0)))));
    }

    // ---- rows as the app reads them ----

    static JsonObject comment(Store s, JsonObject c, JsonObject viewer, int inlineReplies) {
        JsonObject o = c.deepCopy();
        JsonArray likes = o.has("likes") ? o.remove("likes").getAsJsonArray() : new JsonArray();
        o.addProperty("like_count", likes.size());
        o.addProperty("me_like", viewer != null && likes.contains(viewer.get("uid")) ? 1 : 0);
        o.addProperty("release_time", String.valueOf(Store.longOf(c, "release_time")));
        JsonObject game = s.game(Store.intOf(c, "gameid"));
        if (game != null) {
            for (String k : new String[]{"gamename", "gameicon", "game_type", "genre_str"}) {
                o.add(k, game.get(k));
            }
        }
        List<JsonObject> replies = replies(s, Store.intOf(c, "cid"));
        o.addProperty("reply_count", replies.size());
        if (inlineReplies > 0 && !replies.isEmpty()) {
            JsonArray list = new JsonArray();
            replies.stream().limit(inlineReplies).forEach(x -> list.add(reply(s, x, viewer)));
            o.add("reply_list", list);
        }
        o.add("community_info", communityInfo(s, Store.intOf(c, "uid")));
        flatUser(o);
        o.add("pic_list", o.get("pics"));
        return o;
    }

    static JsonObject reply(Store s, JsonObject x, JsonObject viewer) {
        JsonObject o = x.deepCopy();
        JsonArray likes = o.has("likes") ? o.remove("likes").getAsJsonArray() : new JsonArray();
        o.addProperty("like_count", likes.size());
        o.addProperty("me_like", viewer != null && likes.contains(viewer.get("uid")) ? 1 : 0);
        o.add("community_info", communityInfo(s, Store.intOf(x, "uid")));
        if (Store.intOf(x, "touid") > 0) {
            o.add("to_community_info", communityInfo(s, Store.intOf(x, "touid")));
            o.add("tonickname", o.getAsJsonObject("to_community_info").get("user_nickname"));
        }
        flatUser(o);
        return o;
    }

    static JsonObject question(Store s, JsonObject q, JsonObject viewer, int inlineAnswers) {
        JsonObject o = new JsonObject();
        o.add("qid", q.get("qid"));
        o.add("content", q.get("content"));
        o.add("add_time", q.get("add_time"));
        List<JsonObject> answers = answers(s, Store.intOf(q, "qid"));
        o.addProperty("a_count", answers.size());
        o.add("community_info", communityInfo(s, Store.intOf(q, "uid")));
        if (inlineAnswers > 0) {
            JsonArray list = new JsonArray();
            answers.stream().limit(inlineAnswers).forEach(a -> list.add(answer(s, a, viewer)));
            o.add("answerlist", list);
        }
        JsonArray texts = new JsonArray();
        answers.stream().limit(inlineAnswers).forEach(a -> texts.add(a.get("content")));
        o.add("answer_list", texts);
        o.addProperty("last_answer_time", answers.isEmpty() ? 0 : Store.longOf(answers.get(0), "add_time"));
        return o;
    }

    static JsonObject answer(Store s, JsonObject a, JsonObject viewer) {
        JsonObject o = a.deepCopy();
        JsonArray likes = o.has("likes") ? o.remove("likes").getAsJsonArray() : new JsonArray();
        o.addProperty("like_count", likes.size());
        o.addProperty("me_like", viewer != null && likes.contains(viewer.get("uid")) ? 1 : 0);
        o.add("community_info", communityInfo(s, Store.intOf(a, "uid")));
        flatUser(o);
        return o;
    }

    /** The author's name and icon beside community_info (the audit models read them flat). */
    static void flatUser(JsonObject o) {
        JsonObject info = o.getAsJsonObject("community_info");
        o.add("user_nickname", info.get("user_nickname"));
        o.add("user_icon", info.get("user_icon"));
    }

    /** The user's community card: name, icon, level and counts. */
    static JsonObject communityInfo(Store s, int uid) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", uid);
        JsonObject user = user(s, uid);
        info.addProperty("user_nickname", user == null || !user.has("user_nickname") ? "" : user.get("user_nickname").getAsString());
        info.addProperty("user_icon", user == null || !user.has("user_icon") ? "" : user.get("user_icon").getAsString());
        info.addProperty("user_level", user == null || !user.has("user_level") ? "1" : user.get("user_level").getAsString());
        List<JsonObject> comments = s.rows("comments", c -> Store.intOf(c, "uid") == uid);
        int praised = 0;
        for (JsonObject c : comments) {
            praised += c.has("likes") ? c.getAsJsonArray("likes").size() : 0;
        }
        List<JsonObject> answers = s.rows("answers", a -> Store.intOf(a, "uid") == uid);
        for (JsonObject a : answers) {
            praised += a.has("likes") ? a.getAsJsonArray("likes").size() : 0;
        }
        info.addProperty("comment_count", comments.size());
        info.addProperty("be_praised_count", praised);
        info.addProperty("question_verify_count", s.rows("questions", q -> Store.intOf(q, "uid") == uid).size());
        info.addProperty("answer_verify_count", answers.size());
        return info;
    }

    /** type 1: questions on the user's played games, not theirs and not yet answered by them; 2: answered. */
    static List<JsonObject> userQuestions(Store s, int userId, int type) {
        JsonObject user = user(s, userId);
        JsonArray played = user != null && user.has("played") ? user.getAsJsonArray("played") : new JsonArray();
        List<JsonObject> rows = s.rows("questions", q -> {
            boolean answered = !s.rows("answers", a -> Store.intOf(a, "qid") == Store.intOf(q, "qid")
                    && Store.intOf(a, "uid") == userId).isEmpty();
            return type == 1 ? answered
                    : !answered && Store.intOf(q, "uid") != userId && played.contains(q.get("gameid"));
        });
        rows.sort(newestFirst("add_time", "qid"));
        return rows.stream().map(q -> {
            JsonObject o = new JsonObject();
            o.add("qid", q.get("qid"));
            JsonObject game = s.game(Store.intOf(q, "gameid"));
            o.add("gamename", game == null ? null : game.get("gamename"));
            o.add("gameicon", game == null ? null : game.get("gameicon"));
            o.add("content", q.get("content"));
            List<JsonObject> answers = answers(s, Store.intOf(q, "qid"));
            o.addProperty("a_count", answers.size());
            o.add("add_time", q.get("add_time"));
            o.addProperty("last_answer_time", answers.isEmpty() ? 0 : Store.longOf(answers.get(0), "add_time"));
            o.addProperty("reward_integral", 0);
            o.addProperty("verify_status", 2);
            return o;
        }).collect(Collectors.toList());
    }

    static List<JsonObject> playedGames(Store s, int userId) {
        JsonObject user = user(s, userId);
        JsonArray played = user != null && user.has("played") ? user.getAsJsonArray("played") : new JsonArray();
        return s.rows("games", g -> played.contains(g.get("gameid")));
    }

    /** The games the user opened, latest first. */
    static List<JsonObject> footprintGames(Store s, JsonObject user) {
        JsonArray ids = user.has("footprints") ? user.getAsJsonArray("footprints") : new JsonArray();
        List<JsonObject> games = new java.util.ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject g = s.game(ids.get(i).getAsInt());
            if (g != null) {
                games.add(g);
            }
        }
        return games;
    }

    static List<JsonObject> replies(Store s, int cid) {
        List<JsonObject> rows = s.rows("comment_replies", x -> Store.intOf(x, "cid") == cid);
        rows.sort(newestFirst("reply_time", "rid"));
        return rows;
    }

    static List<JsonObject> answers(Store s, int qid) {
        List<JsonObject> rows = s.rows("answers", a -> Store.intOf(a, "qid") == qid);
        rows.sort(newestFirst("add_time", "aid"));
        return rows;
    }

    static JsonObject user(Store s, int uid) {
        List<JsonObject> found = s.rows("users", u -> Store.intOf(u, "uid") == uid);
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean canAsk(JsonObject user, int gameid) {
        return user != null && gameid > 0;
    }

    static Comparator<JsonObject> newestFirst(String time, String id) {
        return Comparator.comparingLong((JsonObject o) -> -Store.longOf(o, time))
                .thenComparingInt(o -> -Store.intOf(o, id));
    }

    static List<JsonObject> page(Request r, List<JsonObject> rows) {
        int page = Math.max(1, r.intParam("page", 1));
        int pageCount = Math.max(1, r.intParam("pagecount", Handlers.DEFAULT_PAGE_COUNT));
        return Handlers.page(rows, page, pageCount);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
