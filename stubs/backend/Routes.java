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
        s.on("GET", "h5/group_buy", c -> {
            JsonObject r = new JsonObject();
            r.add("group", new JsonArray());
            return r;
        });
        s.on("GET", "api/get_sugao_func", c -> s.seed("sugao_func").getAsJsonObject().get(c.param("index")));
        ShopRoutes.register(s);
        DoorRoutes.register(s);
        AccountRoutes.register(s);
        PropertyRoutes.register(s);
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
