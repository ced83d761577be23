// Stand-in server for the app's backend (which can't be had): login and account answers
// (verification codes, register, password reset, nickname, avatar, phone binding, real-name
// certification, account deletion), each computed from the Store and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

import stubserver.StubServer.Request;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register() {
        StubServer.register("get_code", AccountHandlers::getCode);
        StubServer.register("register_by_mobile", AccountHandlers::registerByMobile);
        StubServer.register("register_by_email", AccountHandlers::registerByEmail);
        StubServer.register("get_pwd_by_mobile", AccountHandlers::resetPassword);
        StubServer.register("modify_nickname", AccountHandlers::modifyNickname);
        StubServer.register("upload_user_icon", AccountHandlers::uploadUserIcon);
        StubServer.register("bound_mobile", AccountHandlers::boundMobile);
        StubServer.register("cert_add", AccountHandlers::certAdd);
        StubServer.register("destroy_account", AccountHandlers::destroyAccount);
    }

    /**
     * The user whose phone (or user name) this is, or null.
     */
    static JsonObject userByMobile(Store s, String mobile) {
        List<JsonObject> found = s.rows("users", u -> mobile.equals(u.get("mobile").getAsString())
                || mobile.equals(u.get("username").getAsString()));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Whether this is the code last issued for the phone; a matching code is used up.
     */
    static boolean useCode(Store s, String mobile, String code) {
        return s.removeRows("codes", c -> mobile.equals(c.get("mobile").getAsString())
                && code.equals(c.get("code").getAsString())) > 0;
    }

    static void changeUser(Store s, int uid, Consumer<JsonObject> change) {
        s.updateRows("users", u -> Store.intOf(u, "uid") == uid, change);
    }

    static void removeUser(Store s, int uid) {
        s.removeRows("users", u -> Store.intOf(u, "uid") == uid);
    }

    /**
     * Adds the user under the next uid with a session token; null when the user name is taken.
     */
    static JsonObject addUser(Store s, JsonObject user) {
        String name = user.get("username").getAsString();
        synchronized (s) {
            if (!s.rows("users", u -> name.equalsIgnoreCase(u.get("username").getAsString())).isEmpty()) {
                return null;
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return s.insertRow("users", "uid", user);
        }
    }

    /**
     * Issues a code for a phone: is_check 1 wants a phone no account uses yet (register, bind),
     * 2 one an account uses (reset, unbind, change password). data is the code's token, not the code.
     */
    static JsonObject getCode(Request r, Store s) {
        String mobile = r.param("mobile").trim();
        if (mobile.isEmpty()) {
            return StubServer.fail("请输入手机号");
        }
        int check = r.intParam("is_check", 0);
        JsonObject owner = userByMobile(s, mobile);
        if (check == 1 && owner != null) {
            return StubServer.fail("该手机号已被绑定");
        }
        if (check == 2 && owner == null) {
            return StubServer.fail("该手机号未绑定账号");
        }
        issueCode(s, mobile);
        return StubServer.ok(new com.google.gson.JsonPrimitive(UUID.randomUUID().toString().replace("-", "")));
    }

    /**
     * A new code for the phone (table "codes"), replacing the one issued before.
     */
    static void issueCode(Store s, String mobile) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        synchronized (s) {
            s.removeRows("codes", c -> mobile.equals(c.get("mobile").getAsString()));
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("code", code);
            row.addProperty("add_time", System.currentTimeMillis() / 1000);
            s.insertRow("codes", "id", row);
        }
    }

    static JsonObject newUser(Request r, String username, String password, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("user_nickname", username);
        user.addProperty("user_icon", "");
        user.addProperty("mobile", mobile);
        user.addProperty("user_level", "1");
        user.addProperty("pingtaibi", "0");
        user.addProperty("integral", 0);
        user.addProperty("act_num", 0);
        user.addProperty("tgid", r.param("tgid"));
        user.addProperty("real_name", "");
        user.addProperty("idcard", "");
        user.add("played", new JsonArray());
        user.add("sign_dates", new JsonArray());
        return user;
    }

    /** 6-18 characters; a repassword, where one is sent, must match. */
    static String passwordProblem(Request r) {
        String password = r.param("password");
        if (password.length() < 6 || password.length() > 18) {
            return "密码长度为6-18位";
        }
        return !r.params.containsKey("repassword") || password.equals(r.param("repassword")) ? null : "两次输入的密码不一致";
    }

    /**
     * A new account named by its phone, with the code issued for that phone; logged in at once.
     */
    static JsonObject registerByMobile(Request r, Store s) {
        String mobile = r.param("mobile").trim();
        String problem = passwordProblem(r);
        if (problem != null) {
            return StubServer.fail(problem);
        }
        if (userByMobile(s, mobile) != null) {
            return StubServer.fail("该手机号已被注册");
        }
        if (!useCode(s, mobile, r.param("code").trim())) {
            return StubServer.fail("验证码错误");
        }
        JsonObject user = addUser(s, newUser(r, mobile, r.param("password"), mobile));
        return user == null ? StubServer.fail("该账号已被注册") : StubServer.ok(Handlers.publicUser(user));
    }

    /**
     * A new account named by its e-mail address; logged in at once.
     */
    static JsonObject registerByEmail(Request r, Store s) {
        String email = r.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StubServer.fail("邮箱格式不正确");
        }
        String problem = passwordProblem(r);
        if (problem != null) {
            return StubServer.fail(problem);
        }
        JsonObject user = addUser(s, newUser(r, email, r.param("password"), ""));
        return user == null ? StubServer.fail("该账号已被注册") : StubServer.ok(Handlers.publicUser(user));
    }

    /**
     * A new password for the account of the phone, with its code; the old sessions end.
     */
    static JsonObject resetPassword(Request r, Store s) {
        String mobile = r.param("mobile").trim();
        JsonObject owner = mobile.isEmpty() ? null : userByMobile(s, mobile);
        if (owner == null) {
            return StubServer.fail("该手机号未绑定账号");
        }
        String password = r.param("password");
        if (password.isEmpty()) {
            return StubServer.fail("请输入新密码");
        }
        String problem = passwordProblem(r);
        if (problem != null) {
            return StubServer.fail(problem);
        }
        if (!useCode(s, mobile, r.param("code").trim())) {
            return StubServer.fail("验证码错误");
        }
        changeUser(s, Store.intOf(owner, "uid"), u -> {
            u.addProperty("password", password);
            u.remove("token");
        });
        return StubServer.ok(null);
    }

    static JsonObject modifyNickname(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        String nickname = r.param("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 16) {
            return StubServer.fail("昵称长度为1-16个字");
        }
        changeUser(s, Store.intOf(r.user, "uid"), u -> u.addProperty("user_nickname", nickname));
        return StubServer.ok(null);
    }

    /**
     * Keeps the uploaded picture (table uploads) and makes its address the user's icon.
     */
    static JsonObject uploadUserIcon(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        byte[] picture = r.files.get("upload_pic");
        if (picture == null || picture.length == 0) {
            return StubServer.fail("请选择图片");
        }
        int uid = Store.intOf(r.user, "uid");
        String url = "http://127.0.0.1:" + StubServer.port() + "/uploads/user_icon/" + uid + "_"
                + System.currentTimeMillis() + ".jpg";
        JsonObject upload = new JsonObject();
        upload.addProperty("uid", uid);
        upload.addProperty("url", url);
        upload.addProperty("content", Base64.getEncoder().encodeToString(picture));
        s.insertRow("uploads", "id", upload);
        changeUser(s, uid, u -> u.addProperty("user_icon", url));
        JsonObject data = new JsonObject();
        data.addProperty("user_icon", url);
        return StubServer.ok(data);
    }

    /**
     * type 1 binds a phone no account uses (its code); type 2 unbinds the user's phone (the code
     * issued for it).
     */
    static JsonObject boundMobile(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        int uid = Store.intOf(r.user, "uid");
        String current = r.user.get("mobile").getAsString();
        if (r.intParam("type", 1) == 2) {
            if (current.isEmpty()) {
                return StubServer.fail("未绑定手机号");
            }
            if (!useCode(s, current, r.param("code").trim())) {
                return StubServer.fail("验证码错误");
            }
            changeUser(s, uid, u -> u.addProperty("mobile", ""));
            return StubServer.ok(null);
        }
        String mobile = r.param("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return StubServer.fail("手机号格式不正确");
        }
        JsonObject owner = userByMobile(s, mobile);
        if (owner != null && Store.intOf(owner, "uid") != uid) {
            return StubServer.fail("该手机号已被绑定");
        }
        if (!useCode(s, mobile, r.param("code").trim())) {
            return StubServer.fail("验证码错误");
        }
        changeUser(s, uid, u -> u.addProperty("mobile", mobile));
        return StubServer.ok(null);
    }

    /**
     * Real-name certification, once per user: a name and an 18-character ID number (17 digits and
     * a digit or X, holding a real birth date).
     */
    static JsonObject certAdd(Request r, Store s) {
        if (r.user == null) {
            return StubServer.fail("请先登录");
        }
        if (!r.user.get("idcard").getAsString().isEmpty()) {
            return StubServer.fail("已实名认证");
        }
        String name = r.param("real_name").trim();
        String idcard = r.param("idcard").trim().toUpperCase();
        if (name.length() < 2) {
            return StubServer.fail("请输入真实姓名");
        }
        if (!idcard.matches("\\d{17}[\\dX]") || !isDate(idcard.substring(6, 14))) {
            return StubServer.fail("身份证号码格式不正确");
        }
        changeUser(s, Store.intOf(r.user, "uid"), u -> {
            u.addProperty("real_name", name);
            u.addProperty("idcard", idcard);
        });
        JsonObject data = new JsonObject();
        data.addProperty("open_pop", 0);
        data.addProperty("amount", 0);
        return StubServer.ok(data);
    }

    static boolean isDate(String yyyymmdd) {
        try {
            LocalDate date = LocalDate.parse(yyyymmdd,
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return !date.isAfter(LocalDate.now()) && date.getYear() >= 1900;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * Deletes the account of the session (uid and token): it can no longer log in.
     */
    static JsonObject destroyAccount(Request r, Store s) {
        JsonObject user = s.session(r.param("uid"), null, r.param("token"));
        if (user == null) {
            return StubServer.fail("登录已失效，请重新登录");
        }
        removeUser(s, Store.intOf(user, "uid"));
        return StubServer.ok(null);
    }
}
