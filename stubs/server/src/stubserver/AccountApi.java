// Stand-in for the app's HTTP server, which can't be had here: accounts. Password login
// (account/login), the access token (account/authorization), phone sign-up with an SMS code
// (account/send_verification_code, account/msg_code_verify, account/phone_register), binding a phone
// (account/email_account_bind_phone), the nickname check (account/unique_nickname), and the social
// logins (auth/qq_login, auth/weibo_login, auth/yiban_init). No SMS leaves
// the server: the code sent to a phone is kept in Store.smsCodes.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountApi implements Router.Area {

    /**
     * The 3DES keys and separators with which the app's callers build the authorization token
     * (user_token + separator + random number): JobPostAccount, util/GetAccessTokenUtil with
     * DESBASE64Util.key and Constants.SEPARATER, and JobPostSMSLogin. They are the placeholders that
     * stand in the app's code for hidden values; the server uses the same ones. JobPostSMSLogin's key
     * is not 24 characters long, so DESBASE64Util.encoder gives it no token at all.
     */
    private static final String[][] TOKEN_KEYS = {
            {"DES_KEY_PLACEHOLDER_0000", "TOKEN_SALT"},
            {"REPLACE_WITH_24_CHAR_KEY", "hyyzklwz"},
            {"DES_KEY_PLACEHOLDER", "TOKEN_SALT_PLACEHOLDER"},
    };

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router router) {
        // account + password (MD5): {user_id, user_token, nick_name, hx_username, hx_password}.
        router.post("account/login", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.store.userByAccount(req.str("account"));
                if (u == null || u.password_md5 == null || !u.password_md5.equalsIgnoreCase(String.valueOf(req.str("password")))) {
                    throw new ApiError(ApiError.FORBIDDEN, "账号或密码错误");
                }
                if (u.is_forbid == 1) {
                    throw new ApiError(ApiError.FORBIDDEN, "账号已被封禁");
                }
                u.last_login_time = Store.now();
                return credentials(u);
            }
        });
        // token: 3DES(user_token + separator + random) in Base64, user_id: {access_token, random}.
        router.post("account/authorization", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.store.user(req.required("user_id"));
                if (u == null || u.user_token == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                Integer number = null;
                for (String[] pair : TOKEN_KEYS) {
                    String plain = decrypt(req.str("token"), pair[0]);
                    String head = u.user_token + pair[1];
                    if (plain != null && plain.startsWith(head) && plain.substring(head.length()).matches("\\d{1,9}")) {
                        number = Integer.valueOf(plain.substring(head.length()));
                        break;
                    }
                }
                if (number == null) {
                    throw new ApiError(ApiError.FORBIDDEN, "授权失败");
                }
                JsonObject o = new JsonObject();
                o.addProperty("access_token", req.store.issueAccessToken(u));
                o.addProperty("random", number);
                return o;
            }
        });
        // nickname: {is_unique: 1 when no user has it, else 0}.
        router.post("account/unique_nickname", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonObject o = new JsonObject();
                o.addProperty("is_unique", nickTaken(req.store, req.str("nickname"), null) ? 0 : 1);
                return o;
            }
        });
        // Sends (keeps) a new 6-digit code for an 11-digit phone.
        router.post("account/send_verification_code", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                String phone = phone(req);
                String code = String.format("%06d", random.nextInt(1000000));
                req.store.smsCodes.put(phone, code);
                req.store.verifiedPhones.remove(phone);
                return null;
            }
        });
        // phone + code: ok when the code is the one last sent; the phone then counts as verified.
        router.post("account/msg_code_verify", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                String phone = phone(req);
                useCode(req, phone);
                req.store.verifiedPhones.add(phone);
                return null;
            }
        });
        // Registers a verified phone: {user_id, user_token, hx_username, hx_password}. A phone that
        // has an account answers msg "手机已被注册", which JobSignUpWithPhone tells apart.
        router.post("account/phone_register", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                String phone = phone(req);
                if (s.userByAccount(phone) != null) {
                    throw new ApiError(ApiError.FORBIDDEN, "手机已被注册");
                }
                if (!s.verifiedPhones.contains(phone)) {
                    throw new ApiError(ApiError.FORBIDDEN, "手机号未验证");
                }
                String nick = req.str("nick_name") == null ? "" : req.str("nick_name").trim();
                if (nick.isEmpty()) {
                    throw new ApiError(ApiError.BAD_PARAM, "昵称不能为空");
                }
                if (nickTaken(s, nick, null)) {
                    throw new ApiError(ApiError.FORBIDDEN, "昵称已存在");
                }
                String password = req.str("password");
                if (password == null || password.isEmpty()) {
                    throw new ApiError(ApiError.BAD_PARAM, "missing password");
                }
                Store.User u = newUser(s, nick);
                u.account = phone;
                u.phone = phone;
                u.password_md5 = password;
                u.real_name = req.str("real_name");
                ProfileApi.setSchool(s, u, req.integer("college_id", 0), req.integer("department_id", 0));
                u.grade = req.integer("grade", 0);
                s.verifiedPhones.remove(phone);
                return credentials(u);
            }
        });
        // Binds a phone, verified by its code, to the caller's account.
        router.post("account/email_account_bind_phone", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                String phone = phone(req);
                Store.User owner = req.store.userByAccount(phone);
                if (owner != null && owner != u) {
                    throw new ApiError(ApiError.FORBIDDEN, "手机已被注册");
                }
                useCode(req, phone);
                u.phone = phone;
                return null;
            }
        });
        // QQ and Weibo: the platform's uid, nick_name, image_url, description and gender. The first
        // login makes an account; the answer is that of phone_register.
        router.post("auth/qq_login", socialLogin("qq"));
        router.post("auth/weibo_login", socialLogin("weibo"));
        // {url}: the page that starts Yiban's authorization (yiban_login.html of this server: Yiban itself
        // can't be reached from here).
        router.get("auth/yiban_init", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonObject o = new JsonObject();
                o.addProperty("url", req.store.baseUrl() + "/hybrid_web/yiban_login.html");
                return o;
            }
        });
    }

    private Router.Handler socialLogin(final String platform) {
        return new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                String uid = req.str("uid");
                if (uid == null || uid.trim().isEmpty() || "null".equals(uid)) {
                    throw new ApiError(ApiError.BAD_PARAM, "missing uid");
                }
                Integer id = s.socialLogins.get(platform + ":" + uid);
                Store.User u = id == null ? null : s.user(id);
                if (u == null) {
                    String nick = req.str("nick_name");
                    if (nick == null || nick.trim().isEmpty() || nickTaken(s, nick, null)) {
                        nick = platform + "_" + uid;
                    }
                    u = newUser(s, nick);
                    u.image = req.str("image_url");
                    u.introduction = req.str("description");
                    String gender = req.str("gender");
                    u.sex = "男".equals(gender) || "1".equals(gender) ? "男" : "女".equals(gender) || "0".equals(gender) ? "女" : "";
                    s.socialLogins.put(platform + ":" + uid, u.user_id);
                }
                u.last_login_time = Store.now();
                return credentials(u);
            }
        };
    }

    private Store.User newUser(Store s, String nick) {
        Store.User u = new Store.User();
        u.user_id = s.newId("user");
        u.nick_name = nick;
        u.user_token = "ut-" + u.user_id + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        u.hx_username = "hx" + u.user_id;
        u.hx_password = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        u.sign_up_time = Store.now();
        u.last_login_time = u.sign_up_time;
        s.users.add(u);
        return u;
    }

    private static JsonObject credentials(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.user_id);
        o.addProperty("user_token", u.user_token);
        o.addProperty("nick_name", u.nick_name);
        o.addProperty("hx_username", u.hx_username);
        o.addProperty("hx_password", u.hx_password);
        return o;
    }

    /** Whether a user other than except has this nick name. */
    static boolean nickTaken(Store s, String nick, Store.User except) {
        for (Store.User u : s.users) {
            if (u != except && u.nick_name != null && u.nick_name.equals(nick)) return true;
        }
        return false;
    }

    private static String phone(Req req) throws ApiError {
        String phone = req.str("phone") == null ? "" : req.str("phone").trim();
        if (!phone.matches("1[0-9]{10}")) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    /** Checks the code last sent to phone and uses it up. */
    private static void useCode(Req req, String phone) throws ApiError {
        String sent = req.store.smsCodes.get(phone);
        if (sent == null || !sent.equals(req.str("code") == null ? null : req.str("code").trim())) {
            throw new ApiError(ApiError.FORBIDDEN, "验证码错误");
        }
        req.store.smsCodes.remove(phone);
    }

    /** DESBASE64Util.decoder's counterpart: null when the key is not 24 bytes or nothing decrypts. */
    private static String decrypt(String base64, String key) {
        if (base64 == null || base64.trim().isEmpty() || key.length() != 24) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
