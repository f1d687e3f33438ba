/*
 * Registers door-access, visitor, messages-tab and property-manager handlers on the server. The
 * handlers find the caller through user() (which also accepts open_token) or optUser(). They then
 * filter the seeded devices, posts, invitations and managers by the caller's approved properties.
 * approved() copies the seed's properties into the user on first use. Later calls read or add to
 * the user's own arrays in State, so an answer depends on what earlier calls in the same server
 * state did.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.ShopRoutes.WEB;
import static backend.ShopRoutes.arr;
import static backend.ShopRoutes.now;
import static backend.ShopRoutes.num;
import static backend.ShopRoutes.o;
import static backend.ShopRoutes.str;

/**
 * Part of the stand-in server: door access (door config and list, remote and Bluetooth opening, open
 * logs, visitor invitations, door devices) and the messages tab (notices, welfare posts, delivery
 * messages, property manager). Door calls carry the user's token as "open_token". A user reaches the
 * doors of the communities where one of the user's properties (user "properties", seeded from
 * "user_properties" by phone) is approved (status 1). What a user does lives in the user's arrays:
 * open_logs, invitations, read_posts, read_messages.
 */
class DoorRoutes {
    final StandInServer s;
    final State st;
    final JsonArray devices;
    final JsonObject door;

    DoorRoutes(StandInServer s) {
        this.s = s;
        this.st = s.state;
        this.devices = s.seedArray("door_devices");
        this.door = s.seed("door").getAsJsonObject();
    }

    static void register(StandInServer s) {
        new DoorRoutes(s).routes();
    }

    void routes() {
        // door access
        s.on("GET", "api/get_door_conf", c -> {
            JsonArray mine = devicesOf(user(c));
            return o("remote_auth", any(mine, "remote") ? 1 : 2, "bluetooth_auth", any(mine, "bluetooth") ? 1 : 2);
        });
        s.on("GET", "api/entrance_device/get_door_list", c -> {
            JsonObject user = user(c);
            JsonArray mine = devicesOf(user);
            boolean owner = approved(user).size() > 0;
            return o("banner_img", str(door, "banner_img"), "mobile", str(door, "mobile"), "is_auth", owner ? "1" : "2",
                    "message", !owner ? "您还没有通过认证的房产，是否去添加房产？" : mine.size() == 0 ? "您所在的小区暂未开通门禁" : "",
                    "device_list", mine);
        });
        s.on("GET", "api/get_remote_door", c -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> cm : communities(user(c)).entrySet()) {
                JsonArray doors = new JsonArray();
                for (JsonElement d : devices) {
                    if (str(d, "community_id").equals(cm.getKey()) && num(d, "remote") == 1) {
                        doors.add(o("id", (long) num(d, "id"), "door", str(d, "gate_name"), "is_default", (int) num(d, "is_default")));
                    }
                }
                if (doors.size() > 0) {
                    out.add(o("name", cm.getValue(), "list", doors));
                }
            }
            return out;
        });
        s.on("POST", "api/open_remote_door", c -> {
            JsonObject user = user(c), d = null;
            for (JsonElement e : devicesOf(user)) {
                if (str(e, "id").equals(c.param("id")) && num(e, "remote") == 1) {
                    d = e.getAsJsonObject();
                }
            }
            if (d == null) {
                throw new StandInServer.Refusal(1, "您没有该门禁的开门权限");
            }
            st.list(user, "open_logs").add(o("gate_name", str(d, "gate_name"), "entrance_id", str(d, "entrance_id"), "user_id", str(d, "user_id"),
                    "user_property_id", str(d, "user_property_id"), "type", 2, "open_status", 1, "created_at", now()));
            return o("voice_url", str(door, "voice_url"), "open_img", str(door, "open_img"));
        });
        s.on("POST", "api/entrance_open_log/insert_log", c -> {
            JsonObject user = user(c);
            // the screen sends its pending logs twice: as the JSON text "list" and as "log_list"
            String list = c.param("list");
            JsonElement logs = list != null && !list.isEmpty() ? JsonParser.parseString(list) : c.body.get("log_list");
            for (JsonElement e : logs == null || !logs.isJsonArray() ? new JsonArray() : logs.getAsJsonArray()) {
                JsonObject log = e.getAsJsonObject().deepCopy();
                log.addProperty("platform_name", c.param("platform_name"));
                log.addProperty("created_at", now());
                st.list(user, "open_logs").add(log);
            }
            return o("name_list", new JsonArray());
        });
        s.on("POST", "api/open_img", c -> {
            user(c);
            return o("img_url", str(door, "open_img"));
        });
        s.on("GET", "api/period_open_door", c -> {
            for (JsonElement d : devicesOf(user(c))) {
                if (str(d, "dev_name").equals(c.param("name"))) {
                    return o("name_list", arr(o("gate_name", str(d, "gate_name"), "dev_name", str(d, "dev_name"))));
                }
            }
            throw new StandInServer.Refusal(1, "当前时段您没有该门禁的开门权限");
        });
        s.on("GET", "api/get_name", c -> {
            user(c);
            JsonElement names = JsonParser.parseString(c.param("device_name") == null ? "[]" : c.param("device_name"));
            JsonArray out = new JsonArray();
            for (JsonElement d : devices) {
                if (names.isJsonArray() && names.getAsJsonArray().contains(d.getAsJsonObject().get("dev_name"))) {
                    out.add(o("gate_name", str(d, "gate_name"), "dev_name", str(d, "dev_name")));
                }
            }
            return o("name_list", out);
        });
        s.on("GET", "api/app_get_device_list", c -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> cm : communities(user(c)).entrySet()) {
                JsonArray names = new JsonArray();
                for (JsonElement d : devices) {
                    if (str(d, "community_id").equals(cm.getKey())) {
                        names.add(str(d, "gate_name"));
                    }
                }
                out.add(o("name", cm.getValue(), "list", names));
            }
            return out;
        });
        s.on("GET", "api/auth_up_set", c -> {
            user(c);
            return s.seed("auth_up_set");
        });
        s.on("GET", "api/property/get_community_list", c -> {
            String key = c.param("name_key");
            JsonArray out = new JsonArray();
            for (JsonElement cm : s.seedArray("communities")) {
                if (key == null || str(cm, "name").contains(key)) {
                    out.add(o("id", str(cm, "id"), "name", str(cm, "name"), "code", str(cm, "id")));
                }
            }
            return out;
        });

        // visitor invitations
        s.on("GET", "api/system_dictionary/index", c -> options(user(c)));
        s.on("GET", "api/sign/system/sysconfig/9", c -> options(user(c)));
        s.on("GET", "api/user_property/get_user_build_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : approved(user(c))) {
                out.add(o("id", str(p, "id"), "name", str(p, "community_name") + str(p, "build"), "value", str(p, "build_id"),
                        "user_name", str(p, "name"), "user_property_id", str(p, "id"), "community_id", str(p, "community_id"),
                        "building_id", str(p, "build_id"), "time", ""));
            }
            return out;
        });
        s.on("POST", "api/visitir_property/share_visitor", c -> {
            JsonObject user = user(c), p = null;
            for (JsonElement e : approved(user)) {
                if (str(e, "id").equals(c.param("user_property_id")) && str(e, "build_id").equals(c.param("building_id"))) {
                    p = e.getAsJsonObject();
                }
            }
            if (p == null) {
                throw new StandInServer.Refusal(1, "请选择您已认证的楼栋");
            }
            String code = c.param("visitor_code");
            if (code == null || code.isEmpty() || c.param("vistor_time") == null || c.param("vistor_num") == null) {
                throw new StandInServer.Refusal(1, "邀请信息不完整");
            }
            for (JsonElement e : st.list(user, "invitations")) {
                if (str(e, "visitor_code").equals(code)) {
                    throw new StandInServer.Refusal(1, "邀请码已使用");
                }
            }
            JsonObject inv = o("visitor_id", st.newId(), "visitor_code", code, "visitor_num", c.param("vistor_num"), "visitor_opened_num", 0,
                    "visitor_type", c.param("vistor_type"), "visitor_time", c.param("vistor_time"), "status", 0, "created_at", now(),
                    "building_name", str(p, "community_name") + str(p, "build"), "open_type", c.intParam("open_type", 1),
                    "community_id", str(p, "community_id"), "building_id", str(p, "build_id"));
            st.list(user, "invitations").add(inv);
            return inv;
        });
        s.on("GET", "api/get_visitor_list", c -> {
            JsonArray all = st.list(user(c), "invitations"), out = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                out.add(all.get(i));
            }
            return ShopRoutes.pageOf(out, c.intParam("page", 1), c.intParam("limit", 20));
        });
        s.on("GET", "api/cancel_visitor", c -> {
            JsonArray all = st.list(user(c), "invitations");
            for (JsonElement e : all) {
                if (str(e, "visitor_id").equals(c.param("visitor_id"))) {
                    all.remove(e);
                    return JsonNull.INSTANCE;
                }
            }
            throw new StandInServer.Refusal(1, "邀请记录不存在");
        });

        // messages tab: notices (typeid 2), community news (1), welfare posts (3), delivery messages
        s.on("GET", "shop/post_list", c -> o("list", Routes.page(posts(optUser(c), c.param("typeid"), c.param("keyword")),
                c.intParam("offset", 0), c.intParam("limit", 20))));
        s.on("GET", "shop/welfare_news_list", c -> o("list", Routes.page(posts(optUser(c), "3", null), c.intParam("offset", 0), c.intParam("limit", 20))));
        s.on("PUT", "shop/update_status", c -> {
            JsonObject user = st.user(c);
            for (JsonElement p : s.seedArray("posts")) {
                if (str(p, "id").equals(c.param("advice_id"))) {
                    JsonArray read = st.list(user, "read_posts");
                    if (!read.contains(p.getAsJsonObject().get("id"))) {
                        read.add(p.getAsJsonObject().get("id"));
                    }
                    return JsonNull.INSTANCE;
                }
            }
            throw new StandInServer.Refusal(1, "消息不存在");
        });
        s.on("GET", "shop/user_message/list", c -> Routes.page(deliveries(st.user(c)), c.intParam("offset", 0), c.intParam("size", 20)));
        s.on("POST", "shop/user_message/read", c -> {
            JsonObject user = st.user(c);
            for (JsonElement m : deliveries(user)) {
                if (str(m, "id").equals(c.param("id"))) {
                    st.list(user, "read_messages").add(str(m, "id"));
                    return JsonNull.INSTANCE;
                }
            }
            throw new StandInServer.Refusal(1, "消息不存在");
        });
        s.on("GET", "shop/post_count", c -> {
            JsonObject user = st.user(c);
            JsonObject notices = counts(posts(user, "2", null), "read_status", 0, "title", "created_time");
            JsonObject benefits = counts(posts(user, "3", null), "read_status", 0, "title", "created_time");
            JsonObject shipping = counts(deliveries(user), "status", 2, "title", "created_at");
            return o("notices", o("notices_count", notices.get("count"), "notices_msg", notices.get("msg"), "publish_at", notices.get("at")),
                    "benefits", o("benefits_count", benefits.get("count"), "benefits_msg", benefits.get("msg"), "publish_at", benefits.get("at")),
                    "shipping", o("notices_count", shipping.get("count"), "notices_msg", shipping.get("msg"), "publish_at", shipping.get("at")));
        });
        s.on("GET", "cuobian_mall/get_mall_message", c -> {
            JsonObject user = st.user(c);
            JsonArray all = new JsonArray();
            for (JsonElement p : posts(user, "2", null)) {
                all.add(o("id", str(p, "id"), "title", str(p, "title"), "des", str(p, "description"), "time", str(p, "created_time"),
                        "litpic", str(p, "litpic_url"), "url", str(p, "url"), "order_id", "", "leixing", 0, "type", "notice"));
            }
            for (JsonElement m : deliveries(user)) {
                all.add(o("id", str(m, "id"), "title", str(m, "title"), "des", str(m, "des"), "time", str(m, "created_at"),
                        "litpic", str(m, "thumd"), "url", "", "order_id", str(m, "related_id"), "leixing", 1, "type", "order"));
            }
            return o("count", all.size(), "list", ShopRoutes.pageOf(all, c.intParam("page", 1), c.intParam("size", 20)));
        });

        // property manager of the user's building
        s.on("GET", "cuobian/get_self_manager", c -> {
            JsonObject user = st.user(c);
            String community = c.param("community_id");
            JsonArray out = new JsonArray();
            Map<String, JsonObject> seen = new LinkedHashMap<>();
            for (JsonElement p : approved(user)) {
                String key = community == null ? str(p, "community_id") : str(p, "build_id");
                if ((community == null || community.equals(str(p, "community_id"))) && !seen.containsKey(key)) {
                    JsonObject r = o("id", key, "name", community == null ? str(p, "community_name") : str(p, "build"),
                            "community_id", str(p, "community_id"), "community_name", str(p, "community_name"), "build_id", str(p, "build_id"),
                            "build", str(p, "build"), "build_name", str(p, "build"), "unit", "", "room", str(p, "room"),
                            "user_id", str(user, "phone"), "status", 1, "created_at", str(p, "created_at"));
                    seen.put(key, r);
                    out.add(r);
                }
            }
            return out;
        });
        s.on("GET", "shop/community_unit_mobile", c -> {
            st.user(c);
            String mobile = "";
            for (JsonElement m : s.seedArray("property_managers")) {
                if (str(m, "community_id").equals(c.param("community_id")) && (str(m, "build_id").equals(c.param("build")) || mobile.isEmpty() && str(m, "build_id").isEmpty())) {
                    mobile = str(m, "mobile");
                }
            }
            return o("mobile", mobile);
        });
    }

    /** The signed-in user of a call: door calls carry the token as open_token. */
    JsonObject user(StandInServer.Call c) throws StandInServer.Refusal {
        if (c.param("token") == null && c.param("open_token") != null) {
            c.params.put("token", c.param("open_token"));
        }
        return st.user(c);
    }

    /** The signed-in user, or null where the screen may ask before login. */
    JsonObject optUser(StandInServer.Call c) {
        try {
            return st.user(c);
        } catch (StandInServer.Refusal r) {
            return null;
        }
    }

    /** The user's approved properties (status 1); the seed's properties of this phone on first use. */
    JsonArray approved(JsonObject user) {
        if (!user.has("properties")) {
            JsonArray seeded = st.list(user, "properties");
            for (JsonElement p : s.seedArray("user_properties")) {
                if (str(p, "phone").equals(str(user, "phone"))) {
                    seeded.add(p);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement p : st.list(user, "properties")) {
            if (num(p, "status") == 1) {
                out.add(p);
            }
        }
        return out;
    }

    /** community id -> name, of the user's approved properties. */
    Map<String, String> communities(JsonObject user) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement p : approved(user)) {
            out.putIfAbsent(str(p, "community_id"), str(p, "community_name"));
        }
        return out;
    }

    /** The devices of the user's communities, with the user's property on each (what the open log names). */
    JsonArray devicesOf(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement p : approved(user)) {
            for (JsonElement d : devices) {
                boolean listed = false;
                for (JsonElement e : out) {
                    listed |= str(e, "id").equals(str(d, "id"));
                }
                if (!listed && str(d, "community_id").equals(str(p, "community_id"))) {
                    JsonObject dev = d.getAsJsonObject().deepCopy();
                    dev.addProperty("user_property_id", str(p, "id"));
                    dev.addProperty("user_name", str(p, "name"));
                    dev.addProperty("user_id", str(user, "phone"));
                    dev.addProperty("visitor_id", "");
                    out.add(dev);
                }
            }
        }
        return out;
    }

    static boolean any(JsonArray list, String flag) {
        for (JsonElement e : list) {
            if (num(e, flag) == 1) {
                return true;
            }
        }
        return false;
    }

    /** The visitor options: types and open counts from the seed, deadlines counted from today. */
    JsonObject options(JsonObject user) {
        JsonObject opt = s.seed("visitor_options").getAsJsonObject();
        JsonArray times = new JsonArray(), ids = new JsonArray();
        for (JsonElement days : opt.remove("vistor_days").getAsJsonArray()) {
            String end = LocalDate.now().plusDays(days.getAsInt() - 1) + " 23:59";
            times.add(o("id", days.getAsString(), "name", end, "value", days.getAsString(), "time", end + "前"));
        }
        for (JsonElement p : approved(user)) {
            ids.add(str(p, "id"));
        }
        opt.add("vistor_time", times);
        opt.add("cuobian_property_id", ids);
        return opt;
    }

    /** Posts of a type (all types when empty) matching keyword, with this user's read status and their page URL. */
    JsonArray posts(JsonObject user, String type, String keyword) {
        JsonArray out = new JsonArray();
        JsonArray read = user == null ? new JsonArray() : st.list(user, "read_posts");
        for (JsonElement e : s.seedArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if ((type == null || type.isEmpty() || type.equals(str(p, "typeid"))) && (keyword == null || str(p, "title").contains(keyword))) {
                p.addProperty("read_status", read.contains(p.get("id")) ? 1 : 0);
                p.addProperty("url", WEB + "post/" + str(p, "id"));
                if (!p.has("middle_image_url")) {
                    p.addProperty("middle_image_url", str(p, "litpic_url"));
                }
                out.add(p);
            }
        }
        return out;
    }

    /** Delivery messages: one for each of the user's orders that was shipped (status 2 unread, 1 read), newest first. */
    JsonArray deliveries(JsonObject user) {
        new ShopRoutes(s).syncPaid(user);
        JsonArray out = new JsonArray();
        JsonArray read = st.list(user, "read_messages"), orders = st.list(user, "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonElement e = orders.get(i);
            String status = str(e, "status");
            if (status.equals("3") || status.equals("1") || status.equals("-3")) {
                JsonArray log = e.getAsJsonObject().getAsJsonArray("log");
                JsonObject last = log.get(log.size() - 1).getAsJsonObject();
                JsonObject g = e.getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
                int id = (int) num(e, "id");
                out.add(o("id", id, "related_id", id, "order_sn", str(e, "sn"), "title", status.equals("3") ? "您的订单已发货" : "您的订单已签收",
                        "des", str(g, "name"), "thumd", str(g, "image"), "created_at", str(last, "time"), "type", "1", "url", "",
                        "user_id", 0, "status", read.contains(new JsonPrimitive(String.valueOf(id))) ? 1 : 2));
            }
        }
        return out;
    }

    /** Unread count and the newest item's text and time of a message list. */
    static JsonObject counts(JsonArray list, String flag, int unread, String msg, String at) {
        int n = 0;
        for (JsonElement e : list) {
            n += num(e, flag) == unread ? 1 : 0;
        }
        JsonElement first = list.size() == 0 ? null : list.get(0);
        return o("count", n, "msg", str(first, msg), "at", str(first, at));
    }
}
