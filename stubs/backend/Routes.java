package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in server: the routes, one group of the app's *Api interfaces at a time. Catalogue
 * answers come from seed.json; what a user does (cart, orders, addresses, ...) lives in {@link State}.
 */
class Routes {
    static void register(StandInServer s) {
        State st = s.state;
        // start: version, "no data" pages, remote time, coupon gift
        s.on("GET", "cuobian/get_app_version", c -> st.version);
        s.on("GET", "api/get_no_data_page", c -> s.seed("no_data_pages"));
        s.on("GET", "api/remote_time", c -> {
            JsonObject t = new JsonObject();
            t.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            return t;
        });
        s.on("GET", "shop/get_send_coupon", c -> {
            // the gift is handed out once: afterwards its coupons are the user's own
            JsonObject user = st.user(c);
            JsonObject gift = new JsonObject();
            gift.addProperty("coupon_name", "新人礼包");
            JsonArray items = new JsonArray();
            if (!user.has("gift_taken")) {
                user.addProperty("gift_taken", true);
                items = s.seedArray("gift_coupons");
                st.list(user, "coupons").addAll(items);
            }
            gift.add("item", items);
            return gift;
        });

        // home and shop tabs
        s.on("GET", "shop/get_home_banner_list", c -> s.seed("home_banners"));
        s.on("GET", "api/shop_index_banner", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement b : s.seedArray("shop_banners")) {
                if (c.param("type") == null || c.param("type").equals(b.getAsJsonObject().get("type").getAsString())) {
                    out.add(b);
                }
            }
            return out;
        });
        s.on("GET", "api/shop_into_banner", c -> s.seed("into_banner"));
        s.on("GET", "api/shop_header_special", c -> s.seed("into_banner"));
        s.on("POST", "api/index_access", c -> {
            JsonObject r = new JsonObject();
            r.add("list", new JsonArray());
            return r;
        });
        s.on("GET", "shop/post_list", c -> {
            JsonArray out = new JsonArray();
            String type = c.param("typeid");
            String keyword = c.param("keyword");
            for (JsonElement p : s.seedArray("posts")) {
                JsonObject post = p.getAsJsonObject();
                if ((type == null || type.isEmpty() || type.equals(post.get("typeid").getAsString()))
                        && (keyword == null || post.get("title").getAsString().contains(keyword))) {
                    out.add(post);
                }
            }
            JsonObject r = new JsonObject();
            r.add("list", page(out, c.intParam("offset", 0), c.intParam("limit", 20)));
            return r;
        });
        s.on("GET", "h5/group_buy", c -> {
            JsonObject r = new JsonObject();
            r.add("group", new JsonArray());
            return r;
        });
        s.on("GET", "api/get_sugao_func", c -> s.seed("sugao_func").getAsJsonObject().get(c.param("index")));

        // messages tab
        s.on("GET", "shop/post_count", c -> messageCounts(s, st.user(c)));

        // door access
        s.on("GET", "api/get_door_conf", c -> {
            st.user(c);
            return s.seed("door_conf");
        });
        s.on("GET", "api/entrance_device/get_door_list", c -> {
            st.user(c);
            return s.seed("door_list");
        });
        ShopRoutes.register(s);
        DoorRoutes.register(s);
        AccountRoutes.register(s);
        PropertyRoutes.register(s);
    }

    static JsonObject messageCounts(StandInServer s, JsonObject user) {
        JsonObject r = new JsonObject();
        JsonObject notices = new JsonObject();
        JsonArray posts = s.seedArray("posts");
        notices.addProperty("notices_count", posts.size());
        notices.addProperty("notices_msg", posts.size() == 0 ? "" : posts.get(0).getAsJsonObject().get("title").getAsString());
        r.add("notices", notices);
        r.add("benefits", new JsonObject());
        r.add("shipping", new JsonObject());
        return r;
    }

    /** Items offset..offset+limit of list. */
    static JsonArray page(JsonArray list, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < list.size() && out.size() < limit; i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
