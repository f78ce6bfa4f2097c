/*
 * Keeps user records in memory, keyed by phone, and handles the account scripts that register()
 * maps to paths, starting with the data file's accounts and their IM users. Sending a code stores
 * a random six-digit number for the phone, and a later send replaces it. A successful
 * registration, password change or login removes the code. A login puts a new 32-character token
 * into the user record, and user(params) accepts a request only when its userid and non-empty
 * token match that record. Logout and a password change clear the token, which ends the session,
 * and feedback entries only collect in a list.
 */
package server;

import com.drarelin.app.utils.SignUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.jpush.im.android.api.model.InProcessIm;

/**
 * Stand-in server: the accounts. A user is known by the phone it registered with (its user id);
 * SMS codes are made and kept per phone (there is no SMS here: StandInServer.lastSmsCode reads
 * them); a login opens a session token that the other scripts check.
 */
class Accounts {
    private final StandInServer server;
    final Map<String, Map<String, Object>> users = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(StandInServer server) {
        this.server = server;
    }

    /** The user whose user id and session token the request carries, or null. */
    Map<String, Object> user(Map<String, String> params) {
        Map<String, Object> user = users.get(params.get("userid"));
        String token = params.get("token");
        return user != null && token != null && !token.isEmpty() && token.equals(user.get("token")) ? user : null;
    }

    static Map<String, Object> notLoggedIn() {
        return StandInServer.reply("8", "请重新登录");
    }

    private Map<String, Object> sendCode(String phone, boolean mustExist) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StandInServer.reply("0", "手机号不正确");
        }
        if (mustExist != users.containsKey(phone)) {
            return StandInServer.reply("0", mustExist ? "该手机号未注册" : "该手机号已注册");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return StandInServer.reply("1", "验证码已发送");
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    private Map<String, Object> add(String phone, String pwd, String uname, String supersign) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userid", phone);
        user.put("phone", phone);
        user.put("pwd", pwd);
        user.put("uname", uname);
        user.put("supersign", supersign == null ? "" : supersign);
        user.put("face", "");
        user.put("isvip", 0);
        user.put("exptimevip", "");
        users.put(phone, user);
        return user;
    }

    /**
     * The data file's accounts (the content's publishers) exist from the start, and so do their IM
     * users, as the backend registers them there, with the IM password the app uses for them.
     */
    private void addContentAccounts() {
        for (Map<String, Object> account : server.records("accounts")) {
            String phone = (String) account.get("phone");
            add(phone, (String) account.get("pwd"), (String) account.get("uname"), null);
            if (InProcessIm.register(phone, SignUtils.sign("im:" + phone)) == 0) {
                InProcessIm.user(phone).setNickname((String) account.get("uname"));
            }
        }
    }

    void register() {
        addContentAccounts();
        server.on("/appapi/isreg_ajax.php", p -> sendCode(p.get("phone"), false));
        server.on("/appapi/smslogin_ajax.php", p -> sendCode(p.get("phone"), true));
        server.on("/appapi/smseditpwd_ajax.php", p -> {
            String phone = p.get("phone");
            if (!"editpwd".equals(p.get("dopost"))) {
                return sendCode(phone, true);
            }
            String pwd = p.get("userpwd");
            if (!users.containsKey(phone) || !codeMatches(phone, p.get("mobile_code"))) {
                return StandInServer.reply("0", "验证码错误");
            }
            if (pwd == null || pwd.length() < 6) {
                return StandInServer.reply("0", "密码至少6位");
            }
            users.get(phone).put("pwd", pwd);
            users.get(phone).put("token", null);
            codes.remove(phone);
            return StandInServer.reply("1", "密码已修改");
        });
        server.on("/appapi/reg_ajax.php", p -> {
            String phone = p.get("userid");
            String pwd = p.get("userpwd");
            if (users.containsKey(phone)) {
                return StandInServer.reply("0", "该手机号已注册");
            }
            if (!codeMatches(phone, p.get("mobile_code"))) {
                return StandInServer.reply("0", "验证码错误");
            }
            if (pwd == null || pwd.length() < 6 || !pwd.equals(p.get("userpwdok"))) {
                return StandInServer.reply("0", "两次密码不一致或少于6位");
            }
            add(phone, pwd, p.get("uname") == null || p.get("uname").isEmpty() ? phone : p.get("uname"), p.get("supersign"));
            codes.remove(phone);
            return StandInServer.reply("1", "注册成功");
        });
        server.on("/appapi/login_mdo.php", p -> {
            String phone = p.get("userid");
            Map<String, Object> user = users.get(phone);
            boolean ok = user != null && (p.containsKey("vdcode") ? codeMatches(phone, p.get("vdcode"))
                    : p.get("pwd") != null && p.get("pwd").equals(user.get("pwd")));
            if (!ok) {
                return StandInServer.reply("0", user == null ? "该手机号未注册" : p.containsKey("vdcode") ? "验证码错误" : "密码错误");
            }
            codes.remove(phone);
            String token = UUID.randomUUID().toString().replace("-", "");
            user.put("token", token);
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("token", token);
            session.put("userid", phone);
            return StandInServer.reply("1", session);
        });
        server.on("/appapi/loginout_do.php", p -> {
            Map<String, Object> user = user(p);
            if (user == null) {
                return notLoggedIn();
            }
            user.put("token", null);
            return StandInServer.reply("1", "已退出");
        });
        server.on("/appapi/getuserinfo.php", p -> {
            Map<String, Object> user = user(p);
            if (user == null) {
                return notLoggedIn();
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"uname", "phone", "face", "supersign", "isvip", "exptimevip"}) {
                info.put(key, user.get(key));
            }
            return StandInServer.reply("1", info);
        });
        server.on("/appapi/edituser_ajax.php", p -> {
            Map<String, Object> user = user(p);
            if (user == null) {
                return notLoggedIn();
            }
            if (p.get("uname") != null && !p.get("uname").trim().isEmpty()) {
                user.put("uname", p.get("uname").trim());
            }
            if (p.get("supersign") != null) {
                user.put("supersign", p.get("supersign"));
            }
            return StandInServer.reply("1", "修改成功");
        });
        server.on("/appapi/edit_face.php", p -> {
            Map<String, Object> user = user(p);
            if (user == null) {
                return notLoggedIn();
            }
            user.put("face", server.store("face.jpg", p.get("imgBase64")));
            return StandInServer.reply("1", "头像已更新");
        });
        server.on("/appapi/sdimg_ajax.php", p -> {
            if (user(p) == null) {
                return StandInServer.reply(0, null);
            }
            Map<String, Object> saved = new LinkedHashMap<>();
            saved.put("re", 1);
            saved.put("src", server.store("image.jpg", p.get("imgBase64")));
            saved.put("filecount", 1);
            return StandInServer.reply(1, saved);
        });
        server.on("/appapi/sdfile_ajax.php", p -> {
            if (user(p) == null) {
                return StandInServer.reply(0, null);
            }
            Map<String, Object> reply = StandInServer.reply(1, server.store(p.get("filename"), p.get("fileBase64")));
            reply.put("fileName", p.get("filename"));
            return reply;
        });
        server.on("/appapi/feedback_ajax.php", p -> {
            if (p.get("msg") == null || p.get("msg").trim().isEmpty()) {
                return StandInServer.reply("0", "请填写内容");
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("userid", p.get("userid"));
            entry.put("msg", p.get("msg"));
            entry.put("contact", p.get("contact"));
            feedback.add(entry);
            return StandInServer.reply("1", "感谢反馈");
        });
    }
}
