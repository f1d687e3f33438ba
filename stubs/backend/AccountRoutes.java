/*
 * Serves the account endpoints from the shared State of the given StandInServer. The constructor
 * first brings every seeded user into stored form (MD5 password, wallet fields, id and invite
 * code), so it has to run before routes() puts any handler in place.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static backend.ShopRoutes.WEB;
import static backend.ShopRoutes.money;
import static backend.ShopRoutes.now;
import static backend.ShopRoutes.num;
import static backend.ShopRoutes.o;
import static backend.ShopRoutes.pageOf;
import static backend.ShopRoutes.str;

/**
 * Part of the stand-in server: the account side (SMS codes, register, log in, passwords, profile,
 * daily sign-in, invoice requests, feedback, wallet, bank cards, withdrawal, points log, invitations).
 * Users live in State.users by phone, tokens in State.tokens, the last SMS code per phone in
 * State.codes. Passwords are kept as the app sends them: lower-case MD5 hex of the typed text; the
 * seed's plain passwords are turned into that form once at start.
 */
class AccountRoutes {
    static final String IMG = StandInServer.HOST + "img/";

    final StandInServer s;
    final State st;

    AccountRoutes(StandInServer s) {
        this.s = s;
        this.st = s.state;
        JsonObject wallets = s.seed("wallets").getAsJsonObject();
        for (JsonObject user : st.users.values()) {
            if (!str(user, "password").matches("[0-9a-f]{32}")) {
                user.addProperty("password", md5(str(user, "password")));
            }
            if (wallets.has(str(user, "phone"))) {
                for (Map.Entry<String, JsonElement> e : wallets.getAsJsonObject(str(user, "phone")).entrySet()) {
                    user.add(e.getKey(), e.getValue());
                }
            }
            ids(user);
        }
    }

    static void register(StandInServer s) {
        new AccountRoutes(s).routes();
    }

    void routes() {
        // SMS codes: signed as md5(mobile + time); the code is kept per phone until it is used
        s.on("GET", "cuobian/get_code", c -> {
            String mobile = mobile(c.param("mobile"));
            if (c.param("time") == null || !md5(mobile + c.param("time")).equals(c.param("sign"))) {
                throw new StandInServer.Refusal(1, "签名错误");
            }
            // type 0 also confirms a family member's or tenant's owner, a registered number; register
            // itself refuses a registered number
            int type = c.intParam("type", 0);
            if ((type == 2 || type == 7) && !st.users.containsKey(mobile)) {
                throw new StandInServer.Refusal(1, "该手机号未注册");
            }
            st.codes.put(mobile, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return new JsonObject();
        });
        s.on("GET", "cuobian_mall/verifyode_check", c -> {
            code(c.param("mobile"), c.param("verificationCode"));
            return new JsonObject();
        });

        // register, log in, passwords
        s.on("POST", "cuobian_mall/register", c -> {
            String mobile = mobile(c.param("mobile"));
            if (st.users.containsKey(mobile)) {
                throw new StandInServer.Refusal(1, "该手机号已注册");
            }
            if (c.param("password") == null || c.param("password").isEmpty()) {
                throw new StandInServer.Refusal(1, "请输入密码");
            }
            String type = c.param("type") == null ? "0" : c.param("type");
            if (!type.equals("0") && (c.param("yezhu_mobile") == null || c.param("yezhu_mobile").isEmpty())) {
                throw new StandInServer.Refusal(1, "请输入业主手机号码");
            }
            code(mobile, c.param("verificationCode"));
            st.codes.remove(mobile);
            JsonObject user = o("phone", mobile, "password", c.param("password"), "name", c.param("name") == null ? "" : c.param("name"),
                    "nick_name", "", "sex", "0", "type", type, "yezhu_mobile", c.param("yezhu_mobile"), "point", 0, "money", "0.00", "freeze_money", "0.00");
            home(user, c.param("community_id"), c.param("build_id"), c.param("address"));
            ids(user);
            for (JsonObject inviter : st.users.values()) {
                if (!str(inviter, "invite_code").isEmpty() && str(inviter, "invite_code").equalsIgnoreCase(c.param("invite_code"))) {
                    st.list(inviter, "invites").add(o("name", mobile.substring(0, 3) + "****" + mobile.substring(7), "time", now(),
                            "commission", "0.00", "is_buy", 0));
                }
            }
            st.users.put(mobile, user);
            return info(user, null);
        });
        s.on("POST", "cuobian_mall/login", c -> {
            JsonObject user = known(c.param("mobile"));
            if (!str(user, "password").equals(c.param("password"))) {
                throw new StandInServer.Refusal(1, "密码错误");
            }
            return info(user, token(user));
        });
        s.on("POST", "cuobian_mall/verification_code_login", c -> {
            JsonObject user = known(c.param("mobile"));
            code(str(user, "phone"), c.param("code"));
            st.codes.remove(str(user, "phone"));
            return info(user, token(user));
        });
        s.on("POST", "cuobian_mall/is_user", c -> info(known(c.param("mobile")), null));
        s.on("POST", "cuobian_mall/find_password", c -> {
            JsonObject user = known(c.param("mobile"));
            if (c.param("password") == null || c.param("password").isEmpty()) {
                throw new StandInServer.Refusal(1, "请输入密码");
            }
            code(str(user, "phone"), c.param("code"));
            st.codes.remove(str(user, "phone"));
            user.addProperty("password", c.param("password"));
            st.tokens.values().removeIf(p -> p.equals(str(user, "phone")));
            return new JsonObject();
        });
        s.on("POST", "cuobian_mall/change_password", c -> {
            JsonObject user = st.user(c);
            if (!str(user, "password").equals(c.param("oldPassword"))) {
                throw new StandInServer.Refusal(1, "原密码错误");
            }
            user.addProperty("password", c.param("password"));
            return new JsonObject();
        });

        // community, building and room pickers
        s.on("GET", "cuobian_mall/get_community_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seedArray("communities")) {
                if (matches(e, "name", c.param("keyword"))) {
                    out.add(place(e, str(e, "name")));
                }
            }
            return pageOf(out, c.intParam("page", 1), c.intParam("size", 20));
        });
        s.on("GET", "cuobian_mall/get_new_community_list", c -> {
            JsonArray out = new JsonArray();
            int level = c.intParam("list_type", 1);
            for (JsonElement e : level == 1 ? s.seedArray("communities") : children(level, c.param("parent_id"))) {
                if (matches(e, "name", c.param("keyword"))) {
                    out.add(place(e, str(e, "name")));
                }
            }
            return out;
        });
        s.on("GET", "cuobian_mall/get_community_build_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement b : children(2, c.param("community_id"))) {
                if (matches(b, "name", c.param("keyword"))) {
                    out.add(place(b, str(b, "name")));
                }
            }
            return o("count", out.size(), "list", Routes.page(out, c.intParam("offset", 0), c.intParam("limit", 20)));
        });
        s.on("GET", "cuobian_mall/get_community_room_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement r : children(3, c.param("build_id"))) {
                if (matches(r, "name", c.param("keyword"))) {
                    out.add(o("id", (int) num(r, "id"), "build_id", c.param("build_id"), "address", str(r, "name"), "code", str(r, "id")));
                }
            }
            return o("count", out.size(), "list", Routes.page(out, c.intParam("offset", 0), c.intParam("limit", 20)));
        });

        // profile
        s.on("GET", "cuobian_mall/get_userinfo", c -> info(st.user(c), c.token()));
        s.on("GET", "api/get_level", c -> level(st.user(c)));
        s.on("POST", "cuobian_mall/update_user_info", c -> {
            JsonObject user = st.user(c);
            if (c.param("head_img") != null) {
                user.addProperty("headimg", c.param("head_img"));
            }
            if (c.param("name") != null) {
                if (c.param("name").trim().isEmpty()) {
                    throw new StandInServer.Refusal(1, "请输入昵称");
                }
                user.addProperty("nick_name", c.param("name").trim());
                user.addProperty("name", c.param("name").trim());
            }
            if (c.param("sex") != null) {
                if (!c.param("sex").matches("[12]")) {
                    throw new StandInServer.Refusal(1, "请选择性别");
                }
                user.addProperty("sex", c.param("sex"));
            }
            if (c.param("birthday") != null && !c.param("birthday").isEmpty()) {
                try {
                    user.addProperty("birthday", LocalDate.parse(c.param("birthday")).toString());
                } catch (RuntimeException e) {
                    throw new StandInServer.Refusal(1, "生日格式错误");
                }
            }
            return new JsonObject();
        });
        s.on("POST", "attachment/upload", c -> {
            st.user(c);
            int id = st.newId();
            return o("fileUrl", keep(id, file(c.raw)), "id", String.valueOf(id));
        });
        s.on("POST", "cuobian_mall/up_img_base", c -> {
            st.user(c);
            return uploads(c.body.get("albums"));
        });
        s.on("POST", "cuobian_mall/change_mobile", c -> {
            JsonObject user = st.user(c);
            String old = str(user, "phone"), mobile = mobile(c.param("mobile"));
            if (!old.equals(c.param("oldMobile"))) {
                throw new StandInServer.Refusal(1, "原手机号不正确");
            }
            code(old, c.param("oldVerificationCode"));
            if (st.users.containsKey(mobile)) {
                throw new StandInServer.Refusal(1, "该手机号已注册");
            }
            code(mobile, c.param("verificationCode"));
            st.codes.remove(old);
            st.codes.remove(mobile);
            st.users.remove(old);
            user.addProperty("phone", mobile);
            st.users.put(mobile, user);
            st.tokens.replaceAll((t, p) -> p.equals(old) ? mobile : p);
            return new JsonObject();
        });

        // daily sign-in: the day's points of a seven-day streak, once a day (code 101 when signed already)
        s.on("GET", "cuobian_mall/get_signin", c -> {
            JsonObject user = st.user(c);
            JsonArray dates = st.list(user, "sign_dates");
            String today = LocalDate.now().toString();
            boolean signed = dates.contains(new JsonPrimitive(today));
            if (!signed) {
                dates.add(today);
            }
            int day = (streak(dates) - 1) % 7;
            JsonArray points = s.seedArray("sign_points");
            int gain = points.get(day).getAsInt();
            JsonArray strip = new JsonArray();
            for (int i = 0; i < 7; i++) {
                strip.add(o("is_sign", i <= day ? "1" : "0", "point", points.get(i).getAsString()));
            }
            JsonObject result = o("data", strip, "point", String.valueOf(gain), "title", signed ? "今日已签到" : "签到成功，获得" + gain + "喵粮",
                    "dis", day < 6 ? "连续签到7天可得" + points.get(6).getAsInt() + "喵粮" : "");
            if (signed) {
                throw new StandInServer.Refusal(101, "今日已签到", result);
            }
            points(user, gain, "每日签到");
            return result;
        });

        // invoices: one record per order, issued at once (the stand-in has no tax office)
        s.on("POST", "shop/invoice/add", c -> {
            JsonObject user = st.user(c);
            JsonArray invoices = st.list(user, "invoices");
            JsonObject again = c.param("id") == null || c.param("id").isEmpty() ? null : byId(invoices, c.param("id"));
            if (again != null) {
                title(again, c);
                return new JsonObject();
            }
            JsonElement ids = c.body.get("order_id");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new StandInServer.Refusal(1, "请选择要开票的订单");
            }
            JsonArray made = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject ord = null;
                for (JsonElement e : st.list(user, "orders")) {
                    if (str(e, "id").equals(id.getAsString()) || str(e, "sn").equals(id.getAsString())) {
                        ord = e.getAsJsonObject();
                    }
                }
                if (ord == null || !ShopRoutes.paidStatus(str(ord, "status"))) {
                    throw new StandInServer.Refusal(1, "订单不可开票");
                }
                if (invoices.toString().contains("\"" + str(ord, "sn") + "\"")) {
                    throw new StandInServer.Refusal(1, "该订单已申请发票");
                }
                made.add(title(o("id", st.newId(), "order_id", (int) num(ord, "id"), "order_no", str(ord, "sn"), "order_sn", str(ord, "sn"),
                        "amount", num(ord, "amount"), "created_at", now()), c));
            }
            invoices.addAll(made);
            return new JsonObject();
        });
        s.on("POST", "stopfun/cuobian_mall/openParkInvoice", c -> {
            JsonObject user = st.user(c);
            JsonElement list = c.body.get("order_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new StandInServer.Refusal(1, "请选择要开票的订单");
            }
            PropertyRoutes.settle(st, user);
            JsonArray invoices = st.list(user, "park_invoices");
            JsonArray made = new JsonArray();
            for (JsonElement l : list.getAsJsonArray()) {
                // the user's own parking order, paid and not yet invoiced
                JsonObject ord = PropertyRoutes.parkOrderById(st, user, str(l, "order_no"));
                if (ord == null || !st.paid.contains(str(ord, "orderID"))) {
                    throw new StandInServer.Refusal(1, "订单不可开票");
                }
                if (invoices.toString().contains("\"" + str(ord, "orderID") + "\"")) {
                    throw new StandInServer.Refusal(1, "该订单已申请发票");
                }
                made.add(title(o("id", st.newId(), "order_no", str(ord, "orderID"), "order_sn", str(ord, "orderID"), "amount", num(ord, "payMoney") / 100,
                        "created_at", now()), c));
            }
            invoices.addAll(made);
            return new JsonObject();
        });

        // settings
        s.on("POST", "cuobian_mall/feedback", c -> {
            JsonObject user = st.user(c);
            if (c.param("content") == null || c.param("content").trim().isEmpty()) {
                throw new StandInServer.Refusal(1, "请输入要反馈的内容");
            }
            st.list(user, "feedbacks").add(o("id", st.newId(), "content", c.param("content").trim(), "albums", uploads(c.body.get("albums")),
                    "created_at", now()));
            return new JsonObject();
        });
        s.on("GET", "cuobian_mall/about", c -> o("url", WEB + "about"));

        // wallet, bank cards, withdrawal, points log
        s.on("GET", "shop/get_bank_list", c -> s.seed("banks"));
        s.on("GET", "shop/user_bank_list", c -> st.list(st.user(c), "bank_cards"));
        s.on("POST", "shop/user_bank_add", c -> {
            JsonObject user = st.user(c);
            JsonObject bank = byId(s.seedArray("banks"), c.param("bank_id"));
            if (bank == null) {
                throw new StandInServer.Refusal(1, "请选择银行");
            }
            if (c.param("user_name") == null || c.param("user_name").trim().isEmpty()) {
                throw new StandInServer.Refusal(1, "请输入持卡人姓名");
            }
            if (c.param("bank_no") == null || !c.param("bank_no").matches("\\d{12,19}")) {
                throw new StandInServer.Refusal(1, "请输入正确的银行卡号");
            }
            st.list(user, "bank_cards").add(o("id", st.newId(), "bank_name", str(bank, "name"), "bank_no", c.param("bank_no"),
                    "user_name", c.param("user_name").trim()));
            return new JsonObject();
        });
        s.on("POST", "shop/user_witndraw_add", c -> {
            JsonObject user = st.user(c);
            if (byId(st.list(user, "bank_cards"), c.param("bank_id")) == null) {
                throw new StandInServer.Refusal(1, "请选择要提现的银行卡");
            }
            double amount = num(c.body, "witndraw_money");
            if (amount <= 0) {
                throw new StandInServer.Refusal(1, "请输入要提现的金额");
            }
            if (amount > num(user, "money")) {
                throw new StandInServer.Refusal(1, "余额不足");
            }
            user.addProperty("money", money(num(user, "money") - amount));
            st.list(user, "withdrawals").add(o("amount", amount, "time", now()));
            st.list(user, "money_log").add(o("id", st.newId(), "money", "-" + money(amount), "des", "提现", "time", now(), "type", 2));
            return new JsonObject();
        });
        s.on("GET", "cuobian/withdraw_log", c -> newest(st.list(st.user(c), "withdrawals"), c.intParam("offset", 0), c.intParam("limit", 10)));
        s.on("GET", "cuobian_mall/get_user_money_log", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list(st.user(c), "money_log")) {
                if (matches(e, "des", c.param("des"))) {
                    out.add(e);
                }
            }
            int size = c.intParam("size", 10);
            return o("count", out.size(), "list", newest(out, (Math.max(c.intParam("page", 1), 1) - 1) * size, size));
        });
        s.on("GET", "cuobian_mall/get_user_point_log", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list(st.user(c), "point_log")) {
                if (c.param("type") == null || c.param("type").isEmpty() || c.param("type").equals(str(e, "type"))) {
                    out.add(e);
                }
            }
            int size = c.intParam("size", 10);
            return o("count", out.size(), "list", newest(out, (Math.max(c.intParam("page", 1), 1) - 1) * size, size));
        });

        // my invitations: users who registered with this user's invite code
        s.on("GET", "cuobian/distribution_invite_log", c -> {
            JsonArray invites = st.list(st.user(c), "invites");
            int size = c.intParam("size", 30);
            return o("count", invites.size(), "list", newest(invites, Math.max(c.intParam("page", 0), 0) * size, size));
        });
        s.on("GET", "cuobian/get_distribution_statistical", c -> {
            int total = 0, bought = 0;
            for (JsonElement e : st.list(st.user(c), "invites")) {
                if (c.param("month") == null || c.param("month").isEmpty() || str(e, "time").startsWith(c.param("month"))) {
                    total++;
                    bought += (int) num(e, "is_buy");
                }
            }
            return o("total", total, "order_count", bought, "punctuality_rate", 0, "commission_total", 0, "total_star", 0,
                    "score", o("five", 0, "four", 0, "three", 0, "two", 0, "one", 0));
        });
    }

    // ---- users ----

    /** The user as LoginResult reads it; token is null where no log-in happens. */
    JsonObject info(JsonObject user, String token) {
        int waitpay = 0, received = 0;
        for (JsonElement e : st.list(user, "orders")) {
            boolean paid = st.paid.contains(str(e, "sn"));
            waitpay += "0".equals(str(e, "status")) && !paid ? 1 : 0;
            received += "3".equals(str(e, "status")) || "0".equals(str(e, "status")) && paid ? 1 : 0;
        }
        return o("token", token, "user_id", str(user, "id"), "mobile", str(user, "phone"), "name", str(user, "name"),
                "nickname", str(user, "nick_name"), "headimg", str(user, "headimg"), "sex", str(user, "sex"), "birthday", str(user, "birthday"),
                "money", user.has("money") ? str(user, "money") : "0.00", "freeze_money", user.has("freeze_money") ? str(user, "freeze_money") : "0.00",
                "point", String.valueOf((int) num(user, "point")), "expired_at", token == null ? "" : LocalDate.now().plusDays(30) + " 00:00:00",
                "invite_code", str(user, "invite_code"),
                "sign_status", st.list(user, "sign_dates").contains(new JsonPrimitive(LocalDate.now().toString())) ? "1" : "0",
                "received_count", String.valueOf(received), "waitpay_count", String.valueOf(waitpay), "level_info", level(user),
                "type", str(user, "type"), "community_id", str(user, "community_id"), "community_name", str(user, "community_name"));
    }

    /** The highest level whose points the user has reached. */
    JsonObject level(JsonObject user) {
        JsonObject best = null;
        for (JsonElement l : s.seedArray("levels")) {
            if (num(user, "point") >= num(l, "min_point")) {
                best = l.getAsJsonObject();
            }
        }
        best.remove("min_point");
        return best;
    }

    String token(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, str(user, "phone"));
        return token;
    }

    void ids(JsonObject user) {
        if (!user.has("id")) {
            user.addProperty("id", String.valueOf(st.newId()));
        }
        if (!user.has("invite_code")) {
            user.addProperty("invite_code", "YQ" + str(user, "id"));
        }
    }

    /** Community, building and room of a registration ("unit|room" in address). */
    void home(JsonObject user, String communityId, String buildId, String address) {
        for (JsonElement cm : s.seedArray("communities")) {
            if (str(cm, "id").equals(communityId)) {
                user.addProperty("community_id", communityId);
                user.addProperty("community_name", str(cm, "name"));
                for (JsonElement b : cm.getAsJsonObject().getAsJsonArray("buildings")) {
                    if (str(b, "id").equals(buildId)) {
                        user.addProperty("build_id", buildId);
                        user.addProperty("build_name", str(b, "name"));
                    }
                }
            }
        }
        user.addProperty("address", address == null ? "" : address);
    }

    JsonObject known(String mobile) throws StandInServer.Refusal {
        JsonObject user = st.users.get(mobile(mobile));
        if (user == null) {
            throw new StandInServer.Refusal(1, "该手机号未注册");
        }
        return user;
    }

    static String mobile(String mobile) throws StandInServer.Refusal {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StandInServer.Refusal(1, "请输入正确的手机号码");
        }
        return mobile;
    }

    /** Refuses unless code is the last one sent to mobile. */
    void code(String mobile, String code) throws StandInServer.Refusal {
        if (code == null || code.isEmpty() || !code.equals(st.codes.get(mobile))) {
            throw new StandInServer.Refusal(1, "验证码错误");
        }
    }

    void points(JsonObject user, int point, String des) {
        user.addProperty("point", (int) num(user, "point") + point);
        st.list(user, "point_log").add(o("id", String.valueOf(st.newId()), "des", des, "type", point >= 0 ? 1 : 2, "time", now(),
                "point", Math.abs(point)));
    }

    /** Days signed in a row, ending today. */
    static int streak(JsonArray dates) {
        int n = 0;
        while (dates.contains(new JsonPrimitive(LocalDate.now().minusDays(n).toString()))) {
            n++;
        }
        return n;
    }

    // ---- invoices ----

    /**
     * The invoice's title fields from the request; an issued invoice gets its PDF. An e-mail without
     * '@' can't take the invoice: it fails (-1) until it is applied for again with a good one.
     */
    static JsonObject title(JsonObject inv, StandInServer.Call c) throws StandInServer.Refusal {
        int type = c.intParam("invoice_type", 0);
        if (type != 1 && type != 2) {
            throw new StandInServer.Refusal(1, "请选择发票抬头类型");
        }
        if (c.param("invoice_buyer_name") == null || c.param("invoice_buyer_name").trim().isEmpty()) {
            throw new StandInServer.Refusal(1, "请填写发票抬头");
        }
        if (type == 2 && (c.param("invoice_tax_num") == null || c.param("invoice_tax_num").isEmpty())) {
            throw new StandInServer.Refusal(1, "请填写纳税人识别号");
        }
        for (String k : new String[]{"invoice_buyer_name", "invoice_tax_num", "invoice_address", "invoice_account", "invoice_phone", "invoice_email"}) {
            inv.addProperty(k, c.param(k) == null ? "" : c.param(k));
        }
        String pdf = StandInServer.HOST + "files/invoice/" + str(inv, "id") + ".pdf";
        inv.addProperty("invoice_type", type);
        boolean failed = c.param("invoice_email") != null && !c.param("invoice_email").isEmpty() && !c.param("invoice_email").contains("@");
        inv.addProperty("invoice_status", failed ? -1 : 2);
        inv.addProperty("invoice_status_name", failed ? "开票失败" : "开票成功");
        inv.addProperty("invoice_url", pdf);
        inv.addProperty("pdf_url", pdf);
        inv.addProperty("receipt_url", "");
        inv.addProperty("invoice_fpqqlsh", "FP" + str(inv, "id"));
        return inv;
    }

    // ---- helpers ----

    /** One image URL per uploaded picture (the base64 data URL the app sends). */
    JsonArray uploads(JsonElement albums) {
        JsonArray out = new JsonArray();
        for (JsonElement a : albums == null || !albums.isJsonArray() ? new JsonArray() : albums.getAsJsonArray()) {
            String data = a.getAsString();
            out.add(keep(st.newId(), Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1))));
        }
        return out;
    }

    /** Keeps an uploaded file's bytes, which Files serves at the URL answered. */
    String keep(int id, byte[] bytes) {
        st.uploads.put("img/upload/" + id + ".png", bytes);
        return IMG + "upload/" + id + ".png";
    }

    /** The file of a multipart body (one part): the bytes between its part's headers and the closing boundary. */
    static byte[] file(byte[] raw) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n"), start = body.indexOf("\r\n\r\n") + 4;
        int end = eol < 0 ? -1 : body.indexOf("\r\n" + body.substring(0, eol), start);
        return start < 4 || end < 0 ? new byte[0] : Arrays.copyOfRange(raw, start, end);
    }

    /** Entries of a picker level: buildings of a community (2) or rooms of a building (3). */
    JsonArray children(int level, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement cm : s.seedArray("communities")) {
            for (JsonElement b : cm.getAsJsonObject().getAsJsonArray("buildings")) {
                if (level == 2 && str(cm, "id").equals(parent)) {
                    out.add(b);
                } else if (level == 3 && str(b, "id").equals(parent)) {
                    out.addAll(b.getAsJsonObject().getAsJsonArray("rooms"));
                }
            }
        }
        return out;
    }

    static JsonObject place(JsonElement e, String address) {
        return o("id", (int) num(e, "id"), "name", str(e, "name"), "address", address);
    }

    static boolean matches(JsonElement e, String key, String keyword) {
        return keyword == null || keyword.isEmpty() || str(e, key).contains(keyword);
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Items offset..offset+limit of list, newest first. */
    static JsonArray newest(JsonArray list, int offset, int limit) {
        JsonArray rev = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            rev.add(list.get(i));
        }
        return Routes.page(rev, offset, limit);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
