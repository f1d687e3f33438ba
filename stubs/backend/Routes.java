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
        s.on("GET", "cuobian/get_app_version", c -> {
            // the new (H5) after-sale flow is on where the chosen community's seed entry says so
            JsonObject v = st.version.deepCopy();
            for (JsonElement cm : s.seedArray("communities")) {
                if (ShopRoutes.str(cm, "id").equals(c.param("sale_community_id")) && cm.getAsJsonObject().has("is_new_refund")) {
                    v.add("is_new_refund", cm.getAsJsonObject().get("is_new_refund"));
                }
            }
            return v;
        });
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
        s.on("GET", "api/shop_into_banner", c -> {
            // the seed's entries; the education (sugao_in) and home-service (sujia_in) strips list their
            // category's goods; the flash sale counts down to the end of the slot selling now (time_type 1),
            // else to the start of the next (2), else it is over (3)
            JsonObject r = s.seed("into_banner").getAsJsonObject();
            for (String key : new String[]{"sugao_in", "sujia_in"}) {
                String cate = ShopRoutes.str(r.get(key), "cate_id");
                JsonArray list = new JsonArray();
                for (JsonElement g : s.seedArray("goods")) {
                    if (cate.equals(ShopRoutes.str(g, "cate_id"))) {
                        list.add(ShopRoutes.o("image_url_s", ShopRoutes.str(g, "img_url"), "index_type", 10, "name", ShopRoutes.str(g, "name"),
                                "title", ShopRoutes.str(g, "name"), "url", ShopRoutes.WEB + "goods/detail/" + ShopRoutes.str(g, "id")));
                    }
                }
                r.getAsJsonObject(key).add("list", list);
                for (JsonElement e : s.seedArray("service_categories")) {
                    if (cate.equals(ShopRoutes.str(e, "id"))) {
                        r.getAsJsonObject(key).add("guide", ShopRoutes.o("index_type", "14", "name", ShopRoutes.str(e, "name"), "title", "", "url", cate));
                    }
                }
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject kill = ShopRoutes.o("time_type", 3, "far_time", 0);
            for (JsonElement e : s.seedArray("seckill")) {
                long start = (long) ShopRoutes.num(e, "starts_in"), end = (long) ShopRoutes.num(e, "ends_in");
                if (kill.get("time_type").getAsInt() == 3 && end > 0) {
                    kill = ShopRoutes.o("time_type", start > 0 ? 2 : 1, "far_time", start > 0 ? start : end, "start_time", now + start, "end_time", now + end);
                }
            }
            r.add("data_kill", kill);
            return r;
        });
        s.on("GET", "api/shop_header_special", c -> s.seed("into_banner"));
        s.on("POST", "api/index_access", c -> {
            // a tap on a home banner: its visits are counted
            String id = String.valueOf(c.param("id"));
            st.visits.merge(id, 1, Integer::sum);
            JsonObject r = new JsonObject();
            r.addProperty("visits", st.visits.get(id));
            r.add("list", new JsonArray());
            return r;
        });
        s.on("GET", "h5/group_buy", c -> {
            // the seed's group buys, each with its goods
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.seedArray("group_buy")) {
                JsonObject gb = e.getAsJsonObject();
                for (JsonElement g : s.seedArray("goods")) {
                    if (ShopRoutes.str(g, "id").equals(ShopRoutes.str(gb, "goods_id"))) {
                        gb.add("name", g.getAsJsonObject().get("name"));
                        gb.add("image_url", g.getAsJsonObject().get("img_url"));
                        gb.add("is_open", g.getAsJsonObject().get("is_open"));
                        gb.add("goods", ShopRoutes.o("name", ShopRoutes.str(g, "name"), "image_url", ShopRoutes.str(g, "img_url"),
                                "shop_goods_tag", ShopRoutes.str(g, "goods_tag"), "is_open", ShopRoutes.str(g, "is_open")));
                    }
                }
                groups.add(gb);
            }
            JsonObject r = new JsonObject();
            r.add("group", page(groups, c.intParam("offset", 0), c.intParam("limit", 20)));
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
