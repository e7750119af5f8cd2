package com.telnovel.game.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in routes of part passport: the passport (sign-in) server and the pay server, plain stand-ins
 * that let the passport SDK run. Accounts are kept in StandInServer.state() (seeded from
 * stubs/data/passport/accounts.json): registering needs the SMS code that the code request stored (a test
 * reads it as the user's phone would), login compares the MD5 of the registered password, tokens are
 * random and map to the account, a client key refreshes them; after three wrong passwords for a user
 * name, login asks for the captcha that /captcha issued to the session (its code kept in the state under
 * "passport.captcha.<sid>", its image the code drawn). A forgotten password is reset with an SMS code sent to
 * the account's mobile. Pay issues an anti-phishing key and answers
 * every order unpaid (tradeStatus=failure) unless a test's own call set "pay.<bpOrderId>" to "paid".
 */
public class PassportRoutes implements Routes {

    private static final String PASSPORT = "passport.platform.example";
    private static final String PAY = "pay.platform.example";
    private static final Random RANDOM = new Random();

    @Override
    public Answer answer(Call call) throws Exception {
        if (PASSPORT.equals(call.host)) {
            return passport(call);
        }
        if (PAY.equals(call.host)) {
            return pay(call);
        }
        return null;
    }

    private Answer passport(Call call) throws Exception {
        Map<String, String> state = StandInServer.state();
        seed(state);
        if (call.is("/appapi/default/getsessionid")) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            state.put("passport.sid." + sid, "1");
            return ok(new JSONObject().put("sid", sid));
        }
        if (call.is("/appapi/password/CheckMobile")) {
            JSONObject user = account(state, call.param("username"));
            if (user == null || user.optString("mobile").isEmpty()) {
                return message("0", "该帐号未绑定手机");
            }
            return ok(new JSONObject().put("mobile", user.getString("mobile")).put("sid", call.param("sid")));
        }
        if (call.is("/appapi/password/FindByMobile")) {
            String mobile = call.param("mobile");
            JSONObject user = account(state, mobile);
            String code = state.get("passport.sms." + mobile);
            if (user == null || code == null || !code.equals(call.param("mobile_verify_code"))) {
                return message("0", "短信验证码错误");
            }
            user.put("password", md5(call.param("password")));
            save(state, user);
            state.remove("passport.sms." + mobile);
            return ok(null);
        }
        if (call.is("/register/validate")) {
            String mobile = call.param("value");
            return account(state, mobile) != null ? message("0", "该手机号已注册") : ok(null);
        }
        if (call.is("/appapi/register/mobileCaptcha", "/appapi/password/mobileCaptcha")) {
            String mobile = call.param("mobile");
            if (state.get("passport.sid." + call.param("sid")) == null) {
                return message("0", "会话已过期");
            }
            state.put("passport.sms." + mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return message("1", "验证码已发送");
        }
        if (call.is("/appapi/register/MobileSave")) {
            String mobile = call.param("mobile");
            String code = state.get("passport.sms." + mobile);
            if (code == null || !code.equals(call.param("mobile_verify_code"))) {
                return message("0", "短信验证码错误");
            }
            if (account(state, mobile) != null) {
                return message("0", "该手机号已注册");
            }
            JSONObject user = new JSONObject().put("uid", String.valueOf(2000000 + state.size()))
                    .put("username", mobile).put("mobile", mobile).put("nickname", "玩家" + mobile.substring(Math.max(0, mobile.length() - 4)))
                    .put("email", "").put("domain", "17173").put("password", md5(call.param("password")));
            save(state, user);
            state.remove("passport.sms." + mobile);
            return ok(null);
        }
        if (call.is("/sso/gettoken")) {
            String username = call.param("username");
            JSONObject user = account(state, username);
            int failures = Integer.parseInt(state.getOrDefault("passport.failures." + username, "0"));
            if (failures >= 3) {
                String captcha = state.remove("passport.captcha." + call.param("sid"));
                if (captcha == null || !captcha.equalsIgnoreCase(call.param("validcode"))) {
                    return message("10", "请输入验证码");
                }
            }
            if (user == null || !user.getString("password").equals(call.param("password"))) {
                state.put("passport.failures." + username, String.valueOf(failures + 1));
                return message("2", "用户名或密码错误");
            }
            state.remove("passport.failures." + username);
            return ok(issueToken(state, user.getString("uid")));
        }
        if (call.is("/captcha")) {
            String sid = call.param("sid");
            state.put("passport.captcha." + sid, String.format("%04d", RANDOM.nextInt(10000)));
            return Answer.json(new JSONObject().put("hash1", random()).put("hash2", random())
                    .put("url", "http://" + PASSPORT + "/captcha/image?sid=" + sid));
        }
        if (call.is("/captcha/image")) {
            return captchaImage(state.get("passport.captcha." + call.param("sid")));
        }
        if (call.is("/appapi/user/getTokenByClientKey")) {
            String uid = state.get("passport.clientkey." + call.param("client_key"));
            return uid == null ? message("0", "登录已过期,请重新登录") : ok(issueToken(state, uid));
        }
        if (call.is("/appapi/login/authtoken")) {
            JSONObject user = tokenUser(state, call.param("ppinf17173"), call.param("pprdig17173"));
            if (user == null) {
                return message("0", "登录已过期,请重新登录");
            }
            JSONObject info = new JSONObject();
            for (String key : new String[] { "uid", "nickname", "username", "domain", "mobile", "email" }) {
                info.put(key, user.getString(key));
            }
            info.put("safe_status", new JSONObject().put("email", bound(user, "email")).put("mobile", bound(user, "mobile"))
                    .put("qq", "0").put("question", "0"));
            return ok(new JSONObject().put("userInfo", info));
        }
        if (call.is("/appapi/user/profile")) {
            JSONObject user = byUid(state, call.param("uid"));
            if (user == null) {
                return message("0", "用户不存在");
            }
            JSONObject data = new JSONObject();
            for (String key : new String[] { "uid", "username", "nickname", "mobile", "email", "domain" }) {
                data.put(key, user.getString(key));
            }
            data.put("usernameMutable", "0").put("nicknameMutable", "1")
                    .put("isBindEmail", bound(user, "email")).put("isBindMobile", bound(user, "mobile"));
            return ok(data);
        }
        return null;
    }

    private Answer pay(Call call) throws Exception {
        Map<String, String> state = StandInServer.state();
        if (call.is("/pp-service-impl/front/business/generateAntiPhishingKey.do")) {
            String key = UUID.randomUUID().toString().replace("-", "");
            state.put("pay.key." + key, "1");
            return Answer.text(200, key);
        }
        if (call.is("/17pay/front/order/createOrder4Mobile.do")) {
            String orderId = call.param("bpOrderId");
            if (state.remove("pay.key." + call.param("antiPhishingKey")) == null || orderId == null) {
                return Answer.text(403, "antiPhishingKey");
            }
            String status = "paid".equals(state.get("pay." + orderId)) ? "success" : "failure";
            String result = "http://" + PAY + "/17pay/front/order/asyn_payment_result?bpOrderId="
                    + URLEncoder.encode(orderId, "UTF-8") + "&tradeStatus=" + status;
            return Answer.html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + result
                    + "\"></head><body>" + call.param("goodsName") + " " + call.param("totalPriceStr") + "</body></html>");
        }
        return null;
    }

    private static JSONObject issueToken(Map<String, String> state, String uid) throws Exception {
        JSONObject token = new JSONObject().put("ppinf17173", random()).put("pprdig17173", random())
                .put("ppmdig17173", random()).put("client_key", random());
        state.put("passport.token." + token.getString("ppinf17173"), uid + " " + token.getString("pprdig17173"));
        state.put("passport.clientkey." + token.getString("client_key"), uid);
        return token;
    }

    private static JSONObject tokenUser(Map<String, String> state, String ppinf, String pprdig) throws Exception {
        String held = state.get("passport.token." + ppinf);
        if (held == null || !held.endsWith(" " + pprdig)) {
            return null;
        }
        return byUid(state, held.substring(0, held.indexOf(' ')));
    }

    private static void seed(Map<String, String> state) throws Exception {
        if (state.get("passport.seeded") != null) {
            return;
        }
        JSONArray accounts = Data.array("passport", "accounts.json");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject user = accounts.getJSONObject(i);
            user.put("password", md5(user.getString("password")));
            save(state, user);
        }
        state.put("passport.seeded", "1");
    }

    private static void save(Map<String, String> state, JSONObject user) throws Exception {
        state.put("passport.user." + user.getString("username"), user.toString());
        state.put("passport.uid." + user.getString("uid"), user.getString("username"));
    }

    private static JSONObject account(Map<String, String> state, String username) throws Exception {
        String user = username == null ? null : state.get("passport.user." + username);
        return user == null ? null : new JSONObject(user);
    }

    private static JSONObject byUid(Map<String, String> state, String uid) throws Exception {
        return account(state, uid == null ? null : state.get("passport.uid." + uid));
    }

    private static String bound(JSONObject user, String key) {
        return user.optString(key).isEmpty() ? "0" : "1";
    }

    /** The login captcha's picture: its four digits, dark on a light 64x26 strip (the login row's 120x48dp, fitXY). */
    private static Answer captchaImage(String code) throws Exception {
        BufferedImage image = new BufferedImage(64, 26, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 64, 26);
        g.setColor(new Color(0x1565C0));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(code, 8, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    private static Answer ok(JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("status", "1").put("msg", "ok");
        if (data != null) {
            answer.put("data", data);
        }
        return Answer.json(answer);
    }

    private static Answer message(String status, String msg) throws Exception {
        return Answer.json(new JSONObject().put("status", status).put("msg", msg));
    }

    private static String random() {
        return new BigInteger(64, RANDOM).toString(16);
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
