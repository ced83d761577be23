// Stand-in server for the app's backend (which can't be had): the account answers that only the
// audit mode asks for (register by user name, login again by the saved auth, a code sent to the
// account's own phone), computed from the Store and the request. login, get_code, bound_mobile,
// cert_add and get_pwd_by_mobile are the main mode's answers (Handlers, AccountHandlers).
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Request;

final class AuditAccountHandlers {

    private AuditAccountHandlers() {
    }

    static void register() {
        StubServer.register("register", AuditAccountHandlers::registerByName);
        StubServer.register("login_by_auth", AuditAccountHandlers::loginByAuth);
        StubServer.register("get_code_by_username", AuditAccountHandlers::codeByUsername);
    }

    /**
     * A new account under the typed name (6-20 letters, digits or underscores); logged in at once.
     */
    static JsonObject registerByName(Request r, Store s) {
        String username = r.param("username").trim();
        if (!username.matches("[A-Za-z0-9_]{6,20}")) {
            return StubServer.fail("账号为6-20位字母、数字或下划线");
        }
        String problem = AccountHandlers.passwordProblem(r);
        if (problem != null) {
            return StubServer.fail(problem);
        }
        JsonObject user = AccountHandlers.addUser(s, AccountHandlers.newUser(r, username, r.param("password"), ""));
        return user == null ? StubServer.fail("该账号已被注册") : StubServer.ok(Handlers.publicUser(user));
    }

    /**
     * The user again by the name and auth (the session token) saved at the last login.
     */
    static JsonObject loginByAuth(Request r, Store s) {
        JsonObject user = s.session(null, r.param("username"), r.param("auth"));
        return user == null ? StubServer.fail("登录已失效，请重新登录") : StubServer.ok(Handlers.publicUser(user));
    }

    /**
     * A code for the phone the account is bound to (used by get_pwd_by_mobile / bound_mobile type 2).
     */
    static JsonObject codeByUsername(Request r, Store s) {
        String username = r.param("username");
        JsonObject user = s.rows("users", u -> username.equals(u.get("username").getAsString()))
                .stream().findFirst().orElse(null);
        if (user == null) {
            return StubServer.fail("账号不存在");
        }
        String mobile = user.get("mobile").getAsString();
        if (mobile.isEmpty()) {
            return StubServer.fail("未绑定手机号");
        }
        AccountHandlers.issueCode(s, mobile);
        return StubServer.ok(null);
    }
}
