/*
 * Registers the shop handlers and answers them from the seed's catalogue and each user's arrays in
 * State. Cart and buy-now lines reach checkout through buyLines(). preview() and commit() price
 * those lines the same way: goodsAmount, plus the offer gifts from offerGroups/giftMoney, minus
 * the coupon from orderCoupon and the points from selectPoint, plus shipping. commit() then stores
 * the order at status 0 (moved to 3 at once when the total is 0), marks the coupon used, takes the
 * points and removes the bought lines. Order reads go through order() or orderList(); both first
 * call syncPaid, so order numbers listed in st.paid turn unpaid orders into shipped ones. move()
 * sets each new status and appends its log entry.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the stand-in server: the shop side (catalogue, cart, checkout and payment, orders, after-sale,
 * reviews, addresses, coupons, favourites, seckill, share). The catalogue comes from seed.json; what a
 * user does lives in the user's own arrays (State.list): cart, quick_buy, orders, refunds, addresses,
 * coupons, favorites. A payment is never paid here: an order leaves "unpaid" only when a test marked its
 * number paid (StandInServer.markPaid).
 */
class ShopRoutes {
    static final String WEB = "http://127.0.0.1:18080/h5/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final StandInServer s;
    final State st;
    final JsonArray goods;
    final JsonObject fee;

    ShopRoutes(StandInServer s) {
        this.s = s;
        this.st = s.state;
        this.goods = s.seedArray("goods");
        this.fee = s.seed("shop_fee").getAsJsonObject();
    }

    static void register(StandInServer s) {
        new ShopRoutes(s).routes();
    }

    void routes() {
        // catalogue
        s.on("GET", "shop/shop_category", c -> classify());
        s.on("GET", "api/shop_index_cate", c -> indexCategories());
        s.on("GET", "api/jd_topic/category", c -> indexCategories());
        s.on("GET", "shop/goods", c -> shopResult(c, c.param("category_id")));
        s.on("GET", "api/jd_topic/search", c -> shopResult(c, null));
        s.on("GET", "api/shop_goods_recommend", c -> recommend(c));
        s.on("GET", "api/jd_topic", c -> recommend(c));
        s.on("GET", "api/jd_topic/url", c -> o("url", WEB + "goods/detail/" + c.param("id")));
        s.on("GET", "api/shop_cate_list", c -> cateList(c.param("cate_id"), c.param("keyword"), c.param("sec_cate_id"), c.param("sortby"), c.intParam("sort", 0),
                c.intParam("page", 1), c.intParam("size", 20)));
        s.on("GET", "api/cart/offers_goods", c -> c.param("coupon_id") != null ? couponGoods(st.user(c), c.param("coupon_id"), c.param("sortby"), c.intParam("sort", 0), c.intParam("page", 1), c.intParam("size", 20))
                : offerGoods(c.param("id"), c.param("sortby"), c.intParam("sort", 0), c.intParam("page", 1), c.intParam("size", 20)));
        s.on("GET", "api/shop_volume_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : goods) {
                if (num(g, "market_price") > num(g, "price")) {
                    out.add(cateGoods(g.getAsJsonObject()));
                }
            }
            return pageOf(out, c.intParam("page", 1), c.intParam("size", 20));
        });
        s.on("GET", "api/shop_presell_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : s.seedArray("presell_goods")) {
                JsonObject pre = p.getAsJsonObject(), g = goodsById(str(pre, "goods_id"));
                JsonObject b = cateGoods(g);
                for (String k : new String[]{"pre_start_at", "pre_stop_at", "pre_send_end_at"}) {
                    b.add(k, pre.get(k));
                }
                b.addProperty("pre_start_stamp", stamp(str(pre, "pre_start_at")));
                b.addProperty("pre_stop_stamp", stamp(str(pre, "pre_stop_at")));
                b.addProperty("presell_status", 1);
                out.add(b);
            }
            return pageOf(sorted(out, c.param("sortby"), c.intParam("sort", 0)), c.intParam("page", 1), c.intParam("size", 20));
        });
        s.on("GET", "shop/search", c -> o("item", s.seedArray("hot_words")));
        s.on("GET", "api/search_keyword", c -> {
            // a keyword that names a page (seed) opens it; any other is searched for
            for (JsonElement k : s.seedArray("search_keywords")) {
                if (str(k, "keyword").equals(c.param("keyword"))) {
                    return o("index_type", str(k, "index_type"), "name", str(k, "name"), "title", str(k, "title"), "url", str(k, "url"));
                }
            }
            return JsonNull.INSTANCE;
        });
        s.on("GET", "shop/home_seckill_list", c -> Routes.page(sorted(seckillGoods(c.param("type")), c.param("sortby"), c.intParam("sort", 0)), c.intParam("offset", 0), c.intParam("limit", 20)));
        s.on("GET", "shop/seckill_goods", c -> pageOf(seckillGoods(c.param("activity_id")), c.intParam("page", 1), c.intParam("size", 20)));
        s.on("GET", "shop/seckill_activity", c -> {
            // the day's time slots, each with its status as the clock finds it: 1 coming, 2 selling, 3 over
            long now = System.currentTimeMillis() / 1000;
            JsonArray slots = new JsonArray();
            String selling = null;
            for (JsonElement e : s.seedArray("seckill")) {
                long start = now + (long) num(e, "starts_in");
                long end = now + (long) num(e, "ends_in");
                int status = now < start ? 1 : now < end ? 2 : 3;
                selling = status == 2 && selling == null ? str(e, "id") : selling;
                slots.add(o("id", str(e, "id"), "name", str(e, "name"), "status", status, "status_name", status == 1 ? "即将开始" : status == 2 ? "抢购中" : "已结束",
                        "start_time", start, "end_time", end, "created_at", LocalDate.now().toString(), "updated_at", now, "type", 1, "listorder", 1,
                        "price_level", arr(o("activity_id", str(e, "id"), "price_level", "0", "name", "全部"))));
            }
            return o("activity", slots, "system_time", now, "kill_data", o("id", selling), "banner", new JsonArray());
        });
        s.on("GET", "api/shop_activity_share", c -> {
            JsonObject sh = s.seed("share").getAsJsonObject();
            sh.addProperty("content_type", 1);
            sh.addProperty("url", str(sh, "url") + "?id=" + c.param("class_id") + "&index_type=" + c.param("index_type"));
            return sh;
        });
        s.on("POST", "shop/share_point", c -> {
            JsonObject user = st.user(c);
            int point = fee.get("share_point").getAsInt();
            user.addProperty("point", (user.has("point") ? user.get("point").getAsInt() : 0) + point);
            return o("point", point, "title", "分享成功", "message", "分享成功，获得" + point + "喵粮");
        });

        // cart
        s.on("POST", "api/store_cart", c -> {
            JsonObject user = st.user(c);
            JsonObject g = buyable(c.param("goods_id") != null ? c.param("goods_id") : c.param("sku_id"));
            int n = Math.max(1, c.intParam("goods_num", 1));
            JsonObject line = cartLine(user, str(g, "id"));
            if (line == null) {
                line = o("id", st.newId(), "goods_id", str(g, "id"), "num", 0, "check", 1);
                line.addProperty("tkey", str(line, "id"));
                st.list(user, "cart").add(line);
            }
            if (num(line, "num") + n > num(g, "stock")) {
                throw new StandInServer.Refusal(1, "商品库存不足");
            }
            line.addProperty("num", (int) num(line, "num") + n);
            return o("_count", cartCount(user));
        });
        s.on("GET", "api/cart", c -> cart(st.user(c)));
        s.on("GET", "api/cart/num", c -> {
            JsonObject user = st.user(c);
            JsonObject line = line(user, c.param("key"));
            int n = c.intParam("num", 1);
            if (n < 1) {
                throw new StandInServer.Refusal(1, "数量不能小于1");
            }
            if (n > num(goodsById(str(line, "goods_id")), "stock")) {
                throw new StandInServer.Refusal(1, "商品库存不足");
            }
            line.addProperty("num", n);
            return cart(user);
        });
        s.on("POST", "api/cart/update", c -> {
            JsonObject user = st.user(c);
            JsonElement data = c.body.get("data");
            for (JsonElement e : data == null ? new JsonArray() : data.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                JsonObject line = cartLine(user, null, str(r, "key"));
                if (line != null) {
                    line.addProperty("check", (int) num(r, "check"));
                    if (num(r, "num") > 0) {
                        line.addProperty("num", (int) Math.min(num(r, "num"), num(goodsById(str(line, "goods_id")), "stock")));
                    }
                }
            }
            return cart(user);
        });
        s.on("POST", "api/cart/delete", c -> {
            JsonObject user = st.user(c);
            st.list(user, "cart").remove(line(user, c.param("key")));
            return cart(user);
        });
        s.on("POST", "api/cart/offers_select", c -> {
            // the gifts chosen for one offer ({offers_id, gifts}), or for several ({"data": [...]}); they count while the offer is met
            JsonObject user = st.user(c);
            JsonElement data = c.body.get("data");
            for (JsonElement e : data != null && data.isJsonArray() ? data.getAsJsonArray() : arr(c.body)) {
                JsonElement gifts = e.getAsJsonObject().get("gifts");
                cartOffer(user, offer(str(e, "offers_id"))).add("gifts", gifts != null && gifts.isJsonArray() ? gifts : new JsonArray());
            }
            return cart(user);
        });
        s.on("POST", "api/cart/offers_use", c -> {
            JsonObject user = st.user(c);
            cartOffer(user, offer(c.param("offers_id"))).addProperty("is_use", c.intParam("is_use", 1));
            return cart(user);
        });
        s.on("POST", "api/cart/buy", c -> {
            JsonObject user = st.user(c);
            if (buyLines(user, "cart").size() == 0) {
                throw new StandInServer.Refusal(1, "请选择要结算的商品");
            }
            return o("type", "cart");
        });
        s.on("POST", "shop/cart_count", c -> o("_count", cartCount(st.user(c))));
        s.on("POST", "shop/cart/fee", c -> {
            JsonObject user = st.user(c);
            JsonElement ids = c.body.get("cart_id");
            double price = 0;
            for (JsonElement l : st.list(user, "cart")) {
                JsonObject line = l.getAsJsonObject();
                boolean named = ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(line.get("tkey"));
                if (ids == null || !ids.isJsonArray() ? num(line, "check") == 1 : named) {
                    price += num(goodsById(str(line, "goods_id")), "price") * num(line, "num");
                }
            }
            double ship = shipping(price);
            return o("order_price", round(price), "total_price", round(price + ship), "shipping_fee", ship,
                    "send_msg", str(fee, "send_msg"), "_count", cartCount(user));
        });
        s.on("POST", "shop/now_buy", c -> {
            JsonObject user = st.user(c);
            JsonObject g = buyable(c.param("goods_id") != null ? c.param("goods_id") : c.param("sku_id"));
            int n = Math.max(1, c.intParam("goods_num", 1));
            JsonObject rush = "rush".equals(c.param("type")) ? seckillOf(str(g, "id")) : null;
            if (n > num(g, "stock") || rush != null && n > num(rush, "limit")) {
                throw new StandInServer.Refusal(1, "商品库存不足");
            }
            JsonArray quick = st.list(user, "quick_buy");
            while (quick.size() > 0) {
                quick.remove(0);
            }
            JsonObject line = o("id", st.newId(), "goods_id", str(g, "id"), "num", n, "check", 1, "type", c.param("type"));
            line.addProperty("tkey", "q" + str(line, "id"));
            if (rush != null) {
                line.add("price", rush.get("price"));
            }
            quick.add(line);
            return new JsonObject();
        });

        // checkout and payment
        s.on("POST", "api/cart/preview", c -> preview(st.user(c), c.param("type"), c.param("coupon_id"), c.param("address_id")));
        s.on("POST", "api/cart/commit", c -> commit(st.user(c), c));
        s.on("POST", "payment/notify/pay_query/", c -> {
            JsonObject user = st.user(c);
            syncPaid(user);
            if (!st.paid.contains(c.param("pay_no"))) {
                throw new StandInServer.Refusal(1, "订单未支付");
            }
            return o("pay_no", c.param("pay_no"), "status", 1);
        });
        s.on("POST", "shop/order_alipay_app", c -> payment(unpaid(st.user(c), c.param("id")), 3));
        s.on("POST", "shop/order_weixin_app", c -> payment(unpaid(st.user(c), c.param("id")), 1));
        s.on("POST", "shop/order_upmp_app", c -> payment(unpaid(st.user(c), c.param("id")), 4));

        // orders
        s.on("GET", "shop/get_user_order_list", c -> orderList(st.user(c), c, false));
        s.on("GET", "api/presell_order", c -> orderList(st.user(c), c, true));
        s.on("GET", "shop/get_user_order_detail", c -> order(st.user(c), c.param("order_id")));
        s.on("GET", "api/shop_order_presell_detail", c -> order(st.user(c), c.param("order_id")));
        s.on("GET", "shop/get_user_order_shippinglog", c -> {
            JsonObject ord = order(st.user(c), c.param("order_id"));
            JsonObject first = ord.getAsJsonArray("goods").get(0).getAsJsonObject();
            JsonObject info = o("name", str(ord, "shipping_name"), "mobile", str(ord, "shipping_mobile"),
                    "address", str(ord, "shipping_province") + str(ord, "shipping_city") + str(ord, "shipping_district") + str(ord, "shipping_address"),
                    "order_goods", o("goods_img", str(first, "image"), "order_sn", str(ord, "sn"), "goods_name", str(first, "name"), "order_amount", str(ord, "total_amount")));
            // the log is kept oldest first; the screen reads row 0 as the current step
            JsonArray log = ord.getAsJsonArray("log"), newest = new JsonArray();
            for (int i = log.size() - 1; i >= 0; i--) {
                newest.add(log.get(i));
            }
            return o("order_info", info, "data", newest);
        });
        s.on("POST", "shop/user_order_cancel", c -> {
            JsonObject ord = order(st.user(c), c.param("order_id"));
            if (!"0".equals(str(ord, "status"))) {
                throw new StandInServer.Refusal(1, "该订单不能取消");
            }
            JsonObject user = st.user(c), coupon = coupon(user, str(ord, "coupon_id"));
            if (coupon != null) {
                coupon.addProperty("used", false);
            }
            if (num(ord, "intergration_num") > 0) {
                user.addProperty("point", (int) (num(user, "point") + num(ord, "intergration_num")));
                st.list(user, "point_log").add(o("id", String.valueOf(st.newId()), "des", "订单取消退还", "type", 1, "time", now(),
                        "point", (int) num(ord, "intergration_num")));
            }
            move(ord, "4", "订单已取消");
            return new JsonObject();
        });
        s.on("POST", "shop/user_order_confirm", c -> {
            JsonObject ord = order(st.user(c), c.param("order_id"));
            if (!"2".equals(str(ord, "status")) && !"3".equals(str(ord, "status"))) {
                throw new StandInServer.Refusal(1, "该订单不能确认收货");
            }
            move(ord, "1", "已确认收货");
            return o("back_url", "");
        });
        s.on("POST", "shop/update_user_order_comment", c -> {
            JsonObject ord = order(st.user(c), c.param("order_id"));
            if (!"1".equals(str(ord, "status"))) {
                throw new StandInServer.Refusal(1, "订单完成后才能评价");
            }
            ord.add("comment_info", o("service_status", c.intParam("service_status", 5),
                    "distribution_service", c.intParam("distribution_service", 5), "comment", c.param("comment")));
            ord.addProperty("is_comment", 1);
            for (JsonElement g : ord.getAsJsonArray("goods")) {
                g.getAsJsonObject().addProperty("is_comment", 1);
            }
            move(ord, "-3", "已评价");
            return new JsonObject();
        });
        s.on("POST", "api/shop_once_buy", c -> {
            JsonObject user = st.user(c);
            JsonObject ord = null;
            for (JsonElement e : st.list(user, "orders")) {
                if (str(e, "sn").equals(c.param("order_sn"))) {
                    ord = e.getAsJsonObject();
                }
            }
            if (ord == null) {
                throw new StandInServer.Refusal(1, "订单不存在");
            }
            for (JsonElement l : st.list(user, "cart")) {
                l.getAsJsonObject().addProperty("check", 0);
            }
            for (JsonElement e : ord.getAsJsonArray("goods")) {
                JsonObject g = goodsById(str(e, "goods_sn")), line = cartLine(user, str(g, "id"));
                if (line == null) {
                    line = o("id", st.newId(), "goods_id", str(g, "id"), "num", 0);
                    line.addProperty("tkey", str(line, "id"));
                    st.list(user, "cart").add(line);
                }
                line.addProperty("num", (int) Math.min(num(line, "num") + num(e, "count"), Math.max(1, num(g, "stock"))));
                line.addProperty("check", 1);
            }
            return o("typename", "cart", "tobuy", 1, "group_buy", 0);
        });
        // invoices: orders that may get one, and the invoices the user asked for (shop/invoice/add keeps them)
        s.on("GET", "shop/invoice/orders", c -> {
            JsonObject user = st.user(c);
            syncPaid(user);
            JsonArray out = new JsonArray();
            String invoiced = st.list(user, "invoices").toString();
            for (JsonElement e : st.list(user, "orders")) {
                if (paidStatus(str(e, "status")) && !invoiced.contains(str(e, "sn")) && !invoiced.matches("(?s).*\\b" + str(e, "id") + "\\b.*")) {
                    out.add(e);
                }
            }
            return Routes.page(out, c.intParam("offset", 0), c.intParam("size", 20));
        });
        s.on("GET", "shop/invoice/list", c -> Routes.page(st.list(st.user(c), "invoices"), c.intParam("offset", 0), c.intParam("size", 20)));
        s.on("GET", "shop/property/invoice", c -> {
            JsonObject user = st.user(c);
            PropertyRoutes.settle(st, user);
            return Routes.page(st.list(user, "property_invoices"), c.intParam("offset", 0), c.intParam("size", 20));
        });
        s.on("GET", "stopfun/cuobian_mall/queryParkInvoiceList", c -> {
            JsonObject user = st.user(c);
            PropertyRoutes.settle(st, user);
            return pageOf(st.list(user, "park_invoices"), c.intParam("pageIndex", 1), c.intParam("pageSize", 20));
        });

        // after-sale: recorded on the order's goods and in the user's refunds
        s.on("GET", "api/goods_refund/apple_list", c -> {
            JsonObject user = st.user(c);
            syncPaid(user);
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list(user, "orders")) {
                boolean open = false;
                for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods")) {
                    open |= num(g, "refund_status") == 0;
                }
                String id = c.param("order_id");
                if (paidStatus(str(e, "status")) && open && (id == null || id.isEmpty() || id.equals(str(e, "id")))) {
                    out.add(e);
                }
            }
            return pageOf(out, c.intParam("page", 1), c.intParam("size", 20));
        });
        s.on("POST", "api/goods_refund/user_goods_refund", c -> {
            JsonObject user = st.user(c);
            JsonElement list = c.body.get("goods_refund");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new StandInServer.Refusal(1, "请选择售后商品");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject(), ord = order(user, str(r, "order_id")), g = orderGoods(ord, str(r, "order_goods_id"));
                if (!paidStatus(str(ord, "status")) || num(g, "refund_status") != 0) {
                    throw new StandInServer.Refusal(1, "该商品不能申请售后");
                }
                String money = str(r, "user_refund_money").isEmpty() ? money(num(g, "amount")) : str(r, "user_refund_money");
                g.addProperty("refund_status", 1);
                g.addProperty("refund_status_name", "售后处理中");
                g.addProperty("user_refund_money", money);
                ord.addProperty("refund_status", 1);
                st.list(user, "refunds").add(o("id", st.newId(), "order_id", str(ord, "id"), "order_goods_id", str(g, "id"), "sn", str(ord, "sn"),
                        "type", (int) num(r, "type"), "status", 0, "user_refund_reason", str(r, "user_refund_reason"), "user_refund_money", money,
                        "goods", g.deepCopy(), "goods_count", (int) num(g, "count"), "amount", money(num(g, "amount")), "created_at", now(),
                        "distribution_fee", str(ord, "distribution_fee"), "distribution_time", "", "community_address", str(ord, "community_address"),
                        "floor_address", str(ord, "floor_address"), "room_address", str(ord, "room_address"), "albums", c.body.get("albums")));
            }
            return new JsonObject();
        });
        s.on("GET", "api/goods_refund/user_refund_list", c -> {
            JsonArray refunds = st.list(st.user(c), "refunds");
            return o("count", refunds.size(), "list", Routes.page(refunds, c.intParam("offset", 0), c.intParam("limit", 20)));
        });
        s.on("POST", "api/goods_refund/user_refund_delete", c -> {
            JsonObject user = st.user(c);
            JsonArray refunds = st.list(user, "refunds");
            for (int i = 0; i < refunds.size(); i++) {
                JsonObject r = refunds.get(i).getAsJsonObject();
                if (str(r, "id").equals(c.param("id"))) {
                    JsonObject ord = order(user, str(r, "order_id")), g = orderGoods(ord, str(r, "order_goods_id"));
                    g.addProperty("refund_status", 0);
                    g.addProperty("refund_status_name", "");
                    refunds.remove(i);
                    boolean open = false;
                    for (JsonElement e : ord.getAsJsonArray("goods")) {
                        open |= num(e, "refund_status") != 0;
                    }
                    ord.addProperty("refund_status", open ? 1 : 0);
                    return new JsonObject();
                }
            }
            throw new StandInServer.Refusal(1, "售后记录不存在");
        });

        // addresses
        s.on("GET", "shop/get_address_list", c -> {
            JsonArray list = st.list(st.user(c), "addresses");
            return o("_count", list.size(), "address", Routes.page(list, c.intParam("offset", 0), c.intParam("limit", 20)));
        });
        s.on("GET", "shop/region", c -> {
            int parent = c.intParam("id", 86);
            JsonArray out = new JsonArray();
            for (JsonElement r : s.seedArray("regions")) {
                if (num(r, "parent") == parent) {
                    out.add(o("id", (int) num(r, "id"), "name", str(r, "name")));
                }
            }
            return out;
        });
        s.on("POST", "shop/add_user_address", c -> {
            JsonObject user = st.user(c);
            JsonObject a = o("id", st.newId(), "is_first", 0);
            fillAddress(a, c);
            st.list(user, "addresses").add(a);
            if (c.intParam("is_default", 0) == 1 || st.list(user, "addresses").size() == 1) {
                setDefault(user, a);
            }
            return new JsonArray();
        });
        s.on("POST", "shop/update_user_address", c -> {
            JsonObject user = st.user(c);
            JsonObject a = address(user, c.param("id"));
            fillAddress(a, c);
            if (c.intParam("is_default", 0) == 1) {
                setDefault(user, a);
            }
            return new JsonArray();
        });
        s.on("GET", "shop/delete_user_address", c -> {
            JsonObject user = st.user(c);
            JsonObject a = address(user, c.param("id"));
            JsonArray list = st.list(user, "addresses");
            list.remove(a);
            if (num(a, "is_first") == 1 && list.size() > 0) {
                setDefault(user, list.get(0).getAsJsonObject());
            }
            return new JsonObject();
        });
        s.on("GET", "shop/setas_default_user_address", c -> {
            JsonObject user = st.user(c);
            setDefault(user, address(user, c.param("id")));
            return new JsonObject();
        });

        // coupons
        s.on("GET", "shop/get_user_coupon_list", c -> {
            JsonArray using = new JsonArray(), bad = new JsonArray();
            for (JsonElement e : st.list(st.user(c), "coupons")) {
                (usable(e.getAsJsonObject()) ? using : bad).add(couponBean(e.getAsJsonObject()));
            }
            return o("using", using, "nousing", new JsonArray(), "bad", bad);
        });
        s.on("GET", "api/cart/use_coupon", c -> {
            JsonObject user = st.user(c);
            double amount = goodsAmount(buyLines(user, c.param("type")));
            JsonArray using = new JsonArray(), nousing = new JsonArray();
            for (JsonElement e : st.list(user, "coupons")) {
                JsonObject cp = e.getAsJsonObject();
                if (usable(cp)) {
                    (amount >= num(cp, "require_amount") ? using : nousing).add(couponBean(cp));
                }
            }
            return o("using", using, "nousing", nousing, "bad", new JsonArray());
        });

        // favourites (the goods detail page adds them)
        s.on("GET", "shop/subscribe_user_goods", c -> {
            JsonObject user = st.user(c);
            JsonObject g = goodsById(c.param("goodsId"));
            if (g == null) {
                throw new StandInServer.Refusal(1, "商品不存在");
            }
            if (!st.list(user, "favorites").contains(g.get("id"))) {
                st.list(user, "favorites").add(g.get("id"));
            }
            return new JsonObject();
        });
        s.on("GET", "shop/unsubscribe_user_goods", c -> {
            JsonArray fav = st.list(st.user(c), "favorites");
            JsonObject g = goodsById(c.param("goodsId"));
            if (g == null || !fav.remove(g.get("id"))) {
                throw new StandInServer.Refusal(1, "未收藏该商品");
            }
            return new JsonObject();
        });
        s.on("GET", "shop/get_user_goods_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : st.list(st.user(c), "favorites")) {
                JsonObject g = goodsById(id.getAsString());
                out.add(o("id", (int) num(g, "id"), "name", str(g, "name"), "image_url", str(g, "img_url"), "price", str(g, "price"),
                        "market_price", str(g, "market_price"), "in_price", str(g, "price"), "location", "", "brand_id", "",
                        "is_open", str(g, "is_open"), "stock", (int) num(g, "stock")));
            }
            return o("_count", out.size(), "item", Routes.page(out, c.intParam("offset", 0), c.intParam("limit", 20)));
        });
    }

    // ---- catalogue ----

    JsonObject goodsById(String id) {
        for (JsonElement g : goods) {
            if (str(g, "id").equals(id) || str(g, "sku_id").equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** A goods that can be bought now, or the refusal the app shows. */
    JsonObject buyable(String id) throws StandInServer.Refusal {
        JsonObject g = goodsById(id);
        if (g == null) {
            throw new StandInServer.Refusal(1, "商品不存在");
        }
        if ("2".equals(str(g, "is_open"))) {
            throw new StandInServer.Refusal(1, "商品暂未开售");
        }
        if (num(g, "stock") <= 0) {
            throw new StandInServer.Refusal(1, "商品已售罄");
        }
        return g;
    }

    JsonArray categories() {
        return s.seedArray("categories");
    }

    JsonObject classify() {
        JsonArray names = new JsonArray(), data = new JsonArray();
        for (JsonElement e : categories()) {
            JsonObject cat = e.getAsJsonObject();
            names.add(o("id", str(cat, "id"), "name", str(cat, "name"), "img_url", str(cat, "icon_url"), "icon_url", str(cat, "icon_url"),
                    "banner_url", str(cat, "icon_url"), "nav_attachment", "", "banner_attachment", ""));
            JsonArray subs = new JsonArray();
            for (JsonElement sub : cat.getAsJsonArray("subs")) {
                subs.add(o("id", str(sub, "id"), "name", str(sub, "name"), "img_url", str(cat, "icon_url"), "icon_url", str(cat, "icon_url"),
                        "nav_img_url", str(cat, "icon_url"), "banner_url", "", "category_list_url", "", "nav_attachment", "", "banner_attachment", ""));
            }
            data.add(o("category_sp_name", str(cat, "name"), "category_banner", o("banner_img_url", str(cat, "icon_url")), "category_one_img", subs));
        }
        return o("category", o("category_name", names, "category_data", data));
    }

    JsonArray indexCategories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories()) {
            out.add(o("cate_id", str(e, "id"), "name", str(e, "name"), "icon_url", str(e, "icon_url"), "href", ""));
        }
        return out;
    }

    /** The top category that id names, itself or as a sub-category (the seed's goods carry the top one). */
    String topCategory(String id) {
        for (JsonElement e : categories()) {
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subs")) {
                if (str(sub, "id").equals(id)) {
                    return str(e, "id");
                }
            }
        }
        return id;
    }

    JsonArray goodsOf(String cate, String keyword) {
        String top = cate == null || cate.isEmpty() ? null : topCategory(cate);
        JsonArray out = new JsonArray();
        for (JsonElement g : goods) {
            if ((top == null || top.equals(str(g, "cate_id"))) && (keyword == null || str(g, "name").contains(keyword))) {
                out.add(g);
            }
        }
        return out;
    }

    JsonObject shopResult(StandInServer.Call c, String cate) {
        JsonArray list = goodsOf(cate, c.param("keyword")), out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject b = recommendBean(e.getAsJsonObject());
            b.addProperty("shop_goods_tag", str(e, "goods_tag"));
            b.addProperty("country_name_list", "");
            out.add(b);
        }
        out = sorted(out, c.param("sortby"), c.intParam("sort", 0));
        JsonArray page = c.param("offset") != null ? Routes.page(out, c.intParam("offset", 0), c.intParam("limit", 20))
                : pageOf(out, c.intParam("page", 1), c.intParam("size", 20));
        return o("_count", out.size(), "item", page);
    }

    /** Goods by sales ("sell", most first) or the price they show ("price", cheapest first, dearest first when sort is 1); else as they are. */
    JsonArray sorted(JsonArray out, String sortby, int sort) {
        if ("price".equals(sortby) || "sell".equals(sortby)) {
            java.util.List<JsonElement> l = new java.util.ArrayList<>();
            out.forEach(l::add);
            if ("sell".equals(sortby)) {
                l.sort((a, b) -> Double.compare(num(goodsById(str(b, "id")), "sales"), num(goodsById(str(a, "id")), "sales")));
            } else {
                l.sort((a, b) -> Double.compare(price(a), price(b)) * (sort == 1 ? -1 : 1));
            }
            out = new JsonArray();
            l.forEach(out::add);
        }
        return out;
    }

    /** The price a list shows for a good: a flash-sale good's own (in its config), else its price. */
    static double price(JsonElement g) {
        return num(g.getAsJsonObject().has("config") ? g.getAsJsonObject().get("config") : g, "price");
    }

    /** A recommended good; its sku_id is positive only for goods with several variants (the seed's have one each). */
    JsonObject recommendBean(JsonObject g) {
        String url = WEB + "goods/detail/" + str(g, "id");
        return o("id", (int) num(g, "id"), "sku_id", 0, "name", str(g, "name"), "price", str(g, "price"),
                "market_price", str(g, "market_price"), "goods_tag", str(g, "goods_tag"), "img_url", str(g, "img_url"),
                "image_url", str(g, "img_url"), "middle_image_url", str(g, "img_url"), "url", url, "webUrl", url,
                "stock", (int) num(g, "stock"), "is_open", str(g, "is_open"));
    }

    JsonArray recommend(StandInServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement g : goodsOf(c.param("id"), null)) {
            out.add(recommendBean(g.getAsJsonObject()));
        }
        return pageOf(sorted(out, c.param("sortby"), c.intParam("sort", 0)), c.intParam("page", 1), c.intParam("size", 10));
    }

    JsonObject cateGoods(JsonObject g) {
        return o("id", (int) num(g, "id"), "sku_id", (int) num(g, "sku_id"), "name", str(g, "name"), "price", str(g, "price"),
                "in_price", str(g, "price"), "market_price", str(g, "market_price"), "goods_tag", str(g, "goods_tag"),
                "shop_goods_tag", str(g, "goods_tag"), "img_url", str(g, "img_url"), "image_url", str(g, "img_url"),
                "goods_url", "goods/detail/" + str(g, "id"), "price_remark", "", "stock", (int) num(g, "stock"), "is_open", str(g, "is_open"));
    }

    /** Goods of a category (and of its sub-category sec, if given), sorted; the service categories (seed) carry a description and banners. */
    JsonObject cateList(String cate, String keyword, String sec, String sortby, int sort, int page, int size) {
        JsonArray out = new JsonArray(), subs = new JsonArray(), banners = new JsonArray();
        for (JsonElement g : goodsOf(cate, keyword == null || keyword.isEmpty() ? null : keyword)) {
            if (sec == null || sec.isEmpty() || sec.equals(str(g, "sub_cate_id"))) {
                out.add(cateGoods(g.getAsJsonObject()));
            }
        }
        out = sorted(out, sortby, sort);
        String name = "全部商品", desc = "";
        JsonArray all = categories();
        all.addAll(s.seedArray("service_categories"));
        for (JsonElement e : all) {
            if (str(e, "id").equals(topCategory(cate))) {
                name = str(e, "name");
                desc = str(e, "desc");
                subs = e.getAsJsonObject().getAsJsonArray("subs");
                banners = e.getAsJsonObject().has("banners") ? e.getAsJsonObject().getAsJsonArray("banners") : banners;
            }
        }
        return o("cate_name", name, "name", name, "title", name, "desc", desc, "banner_url", "", "banner_album", banners,
                "category", subs, "goods", pageOf(out, page, size));
    }

    JsonObject seckillOf(String goodsId) {
        for (JsonElement slot : s.seedArray("seckill")) {
            for (JsonElement e : slot.getAsJsonObject().getAsJsonArray("goods")) {
                if (str(e, "goods_id").equals(goodsId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The goods of one time slot: 1 before it sells, 2 while it sells, 3 after. */
    JsonArray seckillGoods(String slotId) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement slot : s.seedArray("seckill")) {
            if (!str(slot, "id").equals(slotId)) {
                continue;
            }
            long end = now + (long) num(slot, "ends_in");
            int status = num(slot, "starts_in") > 0 ? 1 : num(slot, "ends_in") > 0 ? 2 : 3;
            for (JsonElement e : slot.getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject g = goodsById(str(e, "goods_id"));
                out.add(o("id", (int) num(g, "id"), "title", str(g, "name"), "image_url", str(g, "img_url"), "promotion_image_url", str(g, "img_url"),
                        "market_price", str(g, "price"), "shop_goods_tag", str(g, "goods_tag"), "is_open", str(g, "is_open"),
                        "url", WEB + "goods/detail/" + str(g, "id"), "status", status, "rush_status", 1, "rush_flag", "1", "rush_time", end,
                        "config", o("limit", str(e, "limit"), "price", num(e, "price"), "stock", num(e, "stock"))));
            }
        }
        return out;
    }

    // ---- cart ----

    JsonObject cartLine(JsonObject user, String goodsId) {
        return cartLine(user, goodsId, null);
    }

    JsonObject cartLine(JsonObject user, String goodsId, String tkey) {
        for (JsonElement l : st.list(user, "cart")) {
            if (goodsId != null && str(l, "goods_id").equals(goodsId) || tkey != null && str(l, "tkey").equals(tkey)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject line(JsonObject user, String tkey) throws StandInServer.Refusal {
        JsonObject line = cartLine(user, null, tkey);
        if (line == null) {
            throw new StandInServer.Refusal(1, "购物车中没有该商品");
        }
        return line;
    }

    int cartCount(JsonObject user) {
        int n = 0;
        for (JsonElement l : st.list(user, "cart")) {
            n += (int) num(l, "num");
        }
        return n;
    }

    /** The lines an order of this type buys: the selected cart lines, or the goods of "buy now". */
    JsonArray buyLines(JsonObject user, String type) {
        boolean cart = type == null || type.equals("cart");
        JsonArray out = new JsonArray();
        for (JsonElement l : st.list(user, cart ? "cart" : "quick_buy")) {
            if (!cart || num(l, "check") == 1) {
                out.add(l);
            }
        }
        return out;
    }

    double linePrice(JsonObject line) {
        return line.has("price") ? num(line, "price") : num(goodsById(str(line, "goods_id")), "price");
    }

    double goodsAmount(JsonArray lines) {
        double sum = 0;
        for (JsonElement l : lines) {
            sum += linePrice(l.getAsJsonObject()) * num(l, "num");
        }
        return round(sum);
    }

    double shipping(double amount) {
        return amount > 0 && amount < num(fee, "free_over") ? num(fee, "shipping_fee") : 0;
    }

    /** The cart's lines as its screen reads them. */
    JsonArray cartLines(JsonArray lines) {
        JsonArray out = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject(), g = goodsById(str(l, "goods_id"));
            out.add(o("id", (int) num(l, "id"), "tkey", str(l, "tkey"), "goods_id", str(g, "id"), "name", str(g, "name"),
                    "image_url", str(g, "img_url"), "price", num(g, "price"), "goods_num", (int) num(l, "num"), "check", (int) num(l, "check"),
                    "stock", (int) num(g, "stock"), "sku", o("stock", (int) num(g, "stock")), "goods_attr_string", "", "rush_type", "",
                    "is_open", str(g, "is_open")));
        }
        return out;
    }

    /** The cart: the lines of no offer in one group (no offer id), then one group for each offer that has lines in it. */
    JsonObject cart(JsonObject user) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : st.list(user, "cart")) {
            if (offerOf(str(e, "goods_id")) == null) {
                lines.add(e);
            }
        }
        JsonArray item = new JsonArray(), groups = offerGroups(user, "cart");
        if (lines.size() > 0) {
            item.add(o("offers", o("gifts", new JsonArray(), "gifts_num", 0, "offers_amount", 0, "is_use", 0, "is_ok", true),
                    "goods", cartLines(lines), "gifts", new JsonArray()));
        }
        item.addAll(groups);
        double[] gifts = giftMoney(groups);
        double amount = round(goodsAmount(buyLines(user, "cart")) + gifts[0]), ship = shipping(amount);
        double rest = round(num(fee, "free_over") - amount);
        return o("item", item, "order_price", amount, "shipping_fee", ship, "total_price", round(amount + ship),
                "shipping_free", money(num(fee, "free_over")), "offers_amount", money(gifts[1]), "timeout", (long) num(fee, "timeout"),
                "shipping_msg", ship > 0 ? "再买¥" + money(rest) + "免配送费" : "已免配送费", "send_msg", str(fee, "send_msg"));
    }

    // ---- offers (seed): gifts or add-ons at their gifts_price once the checked lines of the offer's goods reach "full" ----

    JsonObject offerOf(String goodsId) {
        for (JsonElement o : s.seedArray("offers")) {
            for (JsonElement g : o.getAsJsonObject().getAsJsonArray("goods")) {
                if (g.getAsString().equals(goodsId)) {
                    return o.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject offer(String id) throws StandInServer.Refusal {
        for (JsonElement o : s.seedArray("offers")) {
            if (str(o, "id").equals(id)) {
                return o.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "活动不存在");
    }

    /** The user's choice for an offer (kept in the user's cart_offers): its chosen gifts and whether the order uses it (at first: used, no gifts). */
    JsonObject cartOffer(JsonObject user, JsonObject offer) {
        for (JsonElement e : st.list(user, "cart_offers")) {
            if (str(e, "id").equals(str(offer, "id"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject mine = o("id", str(offer, "id"), "gifts", new JsonArray(), "is_use", 1);
        st.list(user, "cart_offers").add(mine);
        return mine;
    }

    /** The offers of the cart's lines (cart orders only; "buy now" has none), each as the cart's group of its lines. */
    JsonArray offerGroups(JsonObject user, String type) {
        JsonArray groups = new JsonArray();
        for (JsonElement o : type == null || type.equals("cart") ? s.seedArray("offers") : new JsonArray()) {
            JsonArray lines = new JsonArray();
            for (JsonElement l : st.list(user, "cart")) {
                if (str(offerOf(str(l, "goods_id")), "id").equals(str(o, "id"))) {
                    lines.add(l);
                }
            }
            if (lines.size() > 0) {
                groups.add(offerGroup(user, o.getAsJsonObject(), lines));
            }
        }
        return groups;
    }

    /** An offer with its lines ({offers, goods, gifts}): its chosen gifts count while it is met and used. */
    JsonObject offerGroup(JsonObject user, JsonObject offer, JsonArray lines) {
        double amount = 0, saved = 0;
        for (JsonElement l : lines) {
            amount += num(l, "check") == 1 ? linePrice(l.getAsJsonObject()) * num(l, "num") : 0;
        }
        boolean ok = amount >= num(offer, "full");
        JsonObject mine = cartOffer(user, offer);
        JsonArray gifts = new JsonArray(), chosen = new JsonArray();
        for (JsonElement e : offer.getAsJsonArray("gifts")) {
            JsonObject g = goodsById(str(e, "goods_id"));
            boolean check = ok && mine.getAsJsonArray("gifts").contains(e.getAsJsonObject().get("id"));
            JsonObject gift = o("id", str(e, "id"), "goods_id", str(g, "id"), "name", str(g, "name"), "image_url", str(g, "img_url"),
                    "stock", (int) num(g, "stock"), "price", str(g, "price"), "gifts_price", str(e, "gifts_price"), "num", str(e, "num"),
                    "check", check ? 1 : 0, "is_open", str(g, "is_open"));
            gifts.add(gift);
            if (check && num(mine, "is_use") == 1) {
                chosen.add(gift);
                saved += (num(g, "price") - num(e, "gifts_price")) * num(e, "num");
            }
        }
        String name = ok ? str(offer, "set_name") : "再买¥" + money(num(offer, "full") - amount) + "，" + str(offer, "set_name");
        return o("offers", o("id", str(offer, "id"), "set_type", str(offer, "set_type"), "set_type_name", str(offer, "set_type_name"),
                "name", str(offer, "name"), "set_name", name, "button_name", str(offer, "button_name"), "gifts_num", (int) num(offer, "gifts_num"),
                "offers_amount", round(saved), "is_use", (int) num(mine, "is_use"), "is_ok", ok, "gifts", gifts),
                "goods", cartLines(lines), "gifts", chosen);
    }

    /** What the gifts in use of these groups add: {paid at their gifts_price, saved against their price, how many}. */
    static double[] giftMoney(JsonArray groups) {
        double[] out = new double[3];
        for (JsonElement gr : groups) {
            for (JsonElement g : gr.getAsJsonObject().getAsJsonArray("gifts")) {
                out[0] += num(g, "gifts_price") * num(g, "num");
                out[2] += num(g, "num");
            }
            out[1] += num(gr.getAsJsonObject().get("offers"), "offers_amount");
        }
        out[0] = round(out[0]);
        out[1] = round(out[1]);
        return out;
    }

    // ---- checkout ----

    /** The most of the user's points that may pay this amount (checkout point_rate yuan each), and their worth; null for none. */
    JsonObject selectPoint(JsonObject user, double amount) {
        double rate = num(s.seed("checkout"), "point_rate");
        int point = rate > 0 ? (int) Math.min(num(user, "point"), Math.floor(amount / rate + 1e-6)) : 0;
        return point > 0 ? o("point", point, "point_amount", round(point * rate)) : null;
    }

    /** The delivery times of an order placed now: within half_day_hours, or a slot of today (those to come) or of tomorrow. */
    JsonObject disTime() {
        JsonObject co = s.seed("checkout").getAsJsonObject();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonArray today = new JsonArray(), tomorrow = new JsonArray();
        for (JsonElement e : co.getAsJsonArray("slots")) {
            String from = e.getAsJsonArray().get(0).getAsString(), to = e.getAsJsonArray().get(1).getAsString();
            if (java.time.LocalTime.parse(from).isAfter(now.toLocalTime())) {
                today.add(o("str_time", from + "-" + to, "start_time", now.toLocalDate() + " " + from + ":00", "end_time", now.toLocalDate() + " " + to + ":00"));
            }
            LocalDate next = now.toLocalDate().plusDays(1);
            tomorrow.add(o("str_time", from + "-" + to, "start_time", next + " " + from + ":00", "end_time", next + " " + to + ":00"));
        }
        int hours = (int) num(co, "half_day_hours");
        return o("name", co.get("dis_names"), "data", o("half_day", o("str_time", hours + "小时内送达", "start_time", now.format(TIME),
                "end_time", now.plusHours(hours).format(TIME)), "on_time", o("today", today, "tomorrow", tomorrow)));
    }

    /** The same times for today and tomorrow as the group-buy screen reads them: the slots' hours and the half-day default. */
    JsonArray disTimeArr() {
        JsonObject co = s.seed("checkout").getAsJsonObject();
        JsonArray slots = co.getAsJsonArray("slots"), days = new JsonArray();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        int hours = (int) num(co, "half_day_hours");
        for (int d = 0; d < 2; d++) {
            days.add(o("date_time", now.toLocalDate().plusDays(d).toString(), "time_jg", "1", "is_tomorrow", "0",
                    "start_time", String.valueOf(java.time.LocalTime.parse(slots.get(0).getAsJsonArray().get(0).getAsString()).getHour()),
                    "end_time", String.valueOf(java.time.LocalTime.parse(slots.get(slots.size() - 1).getAsJsonArray().get(1).getAsString()).getHour()),
                    "default_time_show", hours + "小时内送达", "default_dis_start_time", now.format(TIME), "default_dis_end_time", now.plusHours(hours).format(TIME)));
        }
        return days;
    }

    JsonObject preview(JsonObject user, String type, String couponId, String addressId) throws StandInServer.Refusal {
        JsonArray lines = buyLines(user, type), items = new JsonArray(), noStock = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject(), g = goodsById(str(l, "goods_id"));
            JsonObject b = o("tkey", str(l, "tkey"), "goods_id", (int) num(g, "id"), "name", str(g, "name"), "image_url", str(g, "img_url"),
                    "goods_attr_string", "", "price", money(linePrice(l)), "goods_num", str(l, "num"), "stock", str(g, "stock"), "intergration_num", 0);
            (num(g, "stock") >= num(l, "num") ? items : noStock).add(b);
        }
        if (items.size() == 0 && noStock.size() == 0) {
            throw new StandInServer.Refusal(1, "没有要结算的商品");
        }
        // the offers that the order meets, and the gifts in use among its goods
        JsonArray groups = offerGroups(user, type), met = new JsonArray();
        for (JsonElement gr : groups) {
            JsonObject offers = gr.getAsJsonObject().getAsJsonObject("offers");
            if (offers.get("is_ok").getAsBoolean()) {
                met.add(gr);
            }
            for (JsonElement g : gr.getAsJsonObject().getAsJsonArray("gifts")) {
                items.add(o("tkey", "gift" + str(g, "id"), "goods_id", (int) num(g, "goods_id"), "name", str(g, "name"), "image_url", str(g, "image_url"),
                        "goods_attr_string", str(offers, "set_type_name"), "price", money(num(g, "gifts_price")), "goods_num", str(g, "num"),
                        "stock", str(g, "stock"), "intergration_num", 0));
            }
        }
        double[] gifts = giftMoney(groups);
        double amount = round(goodsAmount(lines) + gifts[0]), ship = shipping(amount);
        JsonObject coupon = orderCoupon(user, couponId, amount);
        double off = coupon == null ? 0 : Math.min(num(coupon, "amount"), amount);
        int usable = 0;
        for (JsonElement e : st.list(user, "coupons")) {
            usable += usable(e.getAsJsonObject()) && amount >= num(e, "require_amount") ? 1 : 0;
        }
        JsonObject addr = addressId == null || addressId.isEmpty() ? defaultAddress(user) : findAddress(user, addressId);
        double total = round(Math.max(0, amount - off) + ship);
        int count = (int) gifts[2];
        for (JsonElement e : lines) {
            count += (int) num(e, "num");
        }
        boolean pre = type != null && !type.equals("cart") && presell(lines);
        JsonObject r = o("goods_num", String.valueOf(count), "buy_type", type, "item", items, "noStockItem", noStock,
                "noStockRemark", noStock.size() > 0 ? "部分商品库存不足" : "", "offers", met, "notice_str", "",
                "total_price", total, "order_price", total, "shipping_fee", ship, "all_discount", money(off + gifts[1]),
                "shipping_free_order_amount", num(fee, "free_over"), "shipping_order_distribution_fee", num(fee, "shipping_fee"),
                "timeout", (long) num(fee, "timeout"), "intergration_num", 0, "usingCount", usable, "point_rate", num(s.seed("checkout"), "point_rate"), "is_presell", pre ? 1 : 0,
                "is_tomorrow", 0, "time_show", pre ? "2" : "1", "distribution_start_time", 0, "distribution_end_time", 0, "distribution_time_arr", disTimeArr(),
                "selectCouponAmount", off, "dis_time", disTime());
        if (coupon != null) {
            r.add("selectCouponInfo", o("id", str(coupon, "id")));
        }
        JsonObject point = selectPoint(user, Math.max(0, amount - off));
        if (point != null) {
            r.add("selectPoint", point);
        }
        if (addr != null) {
            r.add("address", o("address_id", str(addr, "id"), "name", str(addr, "name"), "mobile", str(addr, "mobile"),
                    "address", str(addr, "full_address"), "idcard_valid", "1"));
        }
        return r;
    }

    JsonObject commit(JsonObject user, StandInServer.Call c) throws StandInServer.Refusal {
        String type = c.param("type");
        JsonArray lines = buyLines(user, type);
        JsonElement sent = c.body.get("item");
        if (sent != null && sent.isJsonArray() && sent.getAsJsonArray().size() > 0) {
            JsonArray named = new JsonArray();
            for (JsonElement l : lines) {
                if (sent.toString().contains("\"tkey\":\"" + str(l, "tkey") + "\"")) {
                    named.add(l);
                }
            }
            lines = named;
        }
        if (lines.size() == 0) {
            throw new StandInServer.Refusal(1, "没有要结算的商品");
        }
        JsonObject addr = findAddress(user, c.param("address_id"));
        if (addr == null) {
            throw new StandInServer.Refusal(1, "请选择收货地址");
        }
        JsonArray og = new JsonArray();
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject(), g = goodsById(str(l, "goods_id"));
            if (num(g, "stock") < num(l, "num")) {
                throw new StandInServer.Refusal(1, str(g, "name") + "库存不足");
            }
            double price = linePrice(l);
            count += (int) num(l, "num");
            og.add(o("id", String.valueOf(st.newId()), "goods_sn", str(g, "id"), "name", str(g, "name"), "image", str(g, "img_url"),
                    "price", price, "count", (int) num(l, "num"), "amount", round(price * num(l, "num")), "is_comment", 0,
                    "refund_status", 0, "refund_status_name", "", "user_refund_money", "0.00", "intergration_num", 0, "sku_desc", ""));
        }
        JsonArray groups = offerGroups(user, type);
        for (JsonElement gr : groups) {
            for (JsonElement g : gr.getAsJsonObject().getAsJsonArray("gifts")) {
                og.add(o("id", String.valueOf(st.newId()), "goods_sn", str(g, "goods_id"), "name", str(g, "name"), "image", str(g, "image_url"),
                        "price", num(g, "gifts_price"), "count", (int) num(g, "num"), "amount", round(num(g, "gifts_price") * num(g, "num")), "is_comment", 0,
                        "refund_status", 0, "refund_status_name", "", "user_refund_money", "0.00", "intergration_num", 0,
                        "sku_desc", str(gr.getAsJsonObject().get("offers"), "set_type_name")));
            }
        }
        double[] gifts = giftMoney(groups);
        count += (int) gifts[2];
        double amount = round(goodsAmount(lines) + gifts[0]), ship = shipping(amount);
        JsonObject coupon = orderCoupon(user, c.param("coupon_id"), amount);
        double off = coupon == null ? 0 : Math.min(num(coupon, "amount"), amount);
        JsonObject point = c.intParam("select_point", 0) == 1 ? selectPoint(user, Math.max(0, amount - off)) : null;
        int points = (int) num(point, "point");
        double total = round(Math.max(0, amount - off - num(point, "point_amount")) + ship);
        int id = st.newId();
        JsonObject ord = o("id", id, "order_id", String.valueOf(id), "sn", "SO" + System.currentTimeMillis() + id, "status", "0", "status_name", "待付款",
                "type", type == null ? "cart" : type, "is_comment", 0, "refund_status", 0, "is_presell", type != null && !type.equals("cart") && presell(lines) ? 1 : 0, "created_at", now(),
                "created_epoch", System.currentTimeMillis() / 1000, "goods", og, "goods_count", count, "goods_amount", money(amount + gifts[1]),
                "preferential_amount", money(off + gifts[1]), "distribution_fee", money(ship), "total_amount", money(total), "amount", total,
                "coupon_id", coupon == null ? "" : str(coupon, "id"), "pay_type", c.intParam("pay_type", 1), "dis_type", c.intParam("dis_type", 0),
                "distribution_time", c.intParam("dis_type", 0) == 0 ? "" : c.param("start_time") + " 至 " + c.param("end_time"),
                "intergration_num", points, "time_show", 1, "is_allcheck", 0, "tobuy", 0, "order_goods_id", "",
                "shipping_name", str(addr, "name"), "shipping_mobile", str(addr, "mobile"),
                "shipping_address", str(addr, "community_name") + str(addr, "building_address") + str(addr, "floor_address") + str(addr, "room_address") + str(addr, "address"),
                "shipping_province", str(addr, "province_name"), "shipping_city", str(addr, "city_name"), "shipping_district", str(addr, "district_name"),
                "community_address", str(addr, "community_name"), "floor_address", str(addr, "building_address") + str(addr, "floor_address"),
                "room_address", str(addr, "room_address"), "log", new JsonArray());
        for (String k : new String[]{"invoice_type", "invoice_email", "invoice_tax_num", "invoice_address", "invoice_phone", "invoice_account", "invoice_buyer_name"}) {
            ord.addProperty(k, c.param(k) == null ? "" : c.param(k));
        }
        move(ord, "0", "订单已提交，等待付款");
        if (coupon != null) {
            coupon.addProperty("used", true);
        }
        if (points > 0) {
            user.addProperty("point", (int) num(user, "point") - points);
            st.list(user, "point_log").add(o("id", String.valueOf(st.newId()), "des", "订单抵扣", "type", 2, "time", now(), "point", points));
        }
        if (groups.size() > 0) {
            user.remove("cart_offers");
        }
        JsonArray from = st.list(user, type == null || type.equals("cart") ? "cart" : "quick_buy");
        for (JsonElement l : lines) {
            from.remove(l);
        }
        st.list(user, "orders").add(ord);
        if (total == 0) {
            move(ord, "3", "订单已支付");
        }
        return o("total_price", total, "use_point_number", points, "group_pay_back", "",
                "payment", o("paymemt_id", str(ord, "sn"), "alipay", payment(ord, 3), "weixin", payment(ord, 1),
                        "upmp", payment(ord, 4), "uac", payment(ord, 15)));
    }

    /** What a pay SDK stand-in needs to start paying this order: the order number as the trade number. */
    JsonObject payment(JsonObject ord, int payType) {
        String sn = str(ord, "sn");
        long cents = Math.round(num(ord, "amount") * 100);
        // The WeChat request here has a fixed appid, partnerid and sign, and uses the order number
        // as prepayid and noncestr. WeChat Pay's app request instead carries a prepay id issued by
        // WeChat and a signature over its fields.
        JsonObject request = payType == 1 ? o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", sn, "noncestr", sn,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in")
                : payType == 3 ? o("qrCode", "stand-in://pay/" + sn) : o("tn", sn);
        return o("merOrderId", sn, "totalAmount", cents, "use_point_number", (int) num(ord, "intergration_num"), "group_pay_back", "", "appPayRequest", request,
                "to_success", o("type", "shop", "title", "支付成功", "index_type", 1, "is_visible", 1));
    }

    JsonObject unpaid(JsonObject user, String id) throws StandInServer.Refusal {
        JsonObject ord = order(user, id);
        if (!"0".equals(str(ord, "status"))) {
            throw new StandInServer.Refusal(1, "该订单不是待付款订单");
        }
        return ord;
    }

    boolean presell(JsonArray lines) {
        for (JsonElement l : lines) {
            for (JsonElement p : s.seedArray("presell_goods")) {
                if (str(p, "goods_id").equals(str(l, "goods_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- orders ----

    static boolean paidStatus(String status) {
        return status.equals("2") || status.equals("3") || status.equals("1") || status.equals("-3");
    }

    /** Unpaid orders whose number a test marked paid become paid (the stand-in ships at once: 待收货). */
    void syncPaid(JsonObject user) {
        for (JsonElement e : st.list(user, "orders")) {
            if ("0".equals(str(e, "status")) && st.paid.contains(str(e, "sn"))) {
                move(e.getAsJsonObject(), "3", "订单已支付，商品已发出");
            }
        }
    }

    static void move(JsonObject ord, String status, String title) {
        String name = switch (status) {
            case "0" -> "待付款";
            case "1" -> "已完成";
            case "2" -> "待发货";
            case "3" -> "待收货";
            case "4" -> "已取消";
            case "-3" -> "已评价";
            default -> "";
        };
        ord.addProperty("status", status);
        ord.addProperty("status_name", name);
        ord.addProperty("tobuy", status.equals("1") || status.equals("-3") ? 1 : 0);
        // the delivery step that the log's icon shows: 0/1 handling, 2 out of the warehouse, 6 signed for
        int step = switch (status) {
            case "2" -> 1;
            case "3" -> 2;
            case "1", "-3" -> 6;
            default -> 0;
        };
        String t = now();
        ord.getAsJsonArray("log").add(o("title", title, "status", step, "detail", title, "time", t,
                "time_a", t.substring(0, 10), "time_b", t.substring(11), "mobile", ""));
    }

    JsonObject order(JsonObject user, String id) throws StandInServer.Refusal {
        syncPaid(user);
        for (JsonElement e : st.list(user, "orders")) {
            if (str(e, "id").equals(id) || str(e, "sn").equals(id)) {
                JsonObject ord = e.getAsJsonObject();
                long left = "0".equals(str(ord, "status")) ? num(ord, "created_epoch") > 0
                        ? Math.max(0, (long) num(ord, "created_epoch") + (long) num(fee, "timeout") - System.currentTimeMillis() / 1000) : 0 : 0;
                ord.addProperty("timeout", left);
                return ord;
            }
        }
        throw new StandInServer.Refusal(1, "订单不存在");
    }

    static JsonObject orderGoods(JsonObject ord, String id) throws StandInServer.Refusal {
        for (JsonElement g : ord.getAsJsonArray("goods")) {
            if (str(g, "id").equals(id)) {
                return g.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "订单商品不存在");
    }

    JsonArray orderList(JsonObject user, StandInServer.Call c, boolean presell) throws StandInServer.Refusal {
        syncPaid(user);
        String status = c.param("status"), comment = c.param("is_comment"), refund = c.param("refund_status"), id = c.param("order_id");
        JsonArray out = new JsonArray();
        JsonArray orders = st.list(user, "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject ord = order(user, str(orders.get(i), "id"));
            if ((status == null || status.isEmpty() || status.equals(str(ord, "status")))
                    && (comment == null || comment.isEmpty() || comment.equals(str(ord, "is_comment")))
                    && (refund == null || refund.isEmpty() || presell || refund.equals(str(ord, "refund_status")))
                    && (id == null || id.isEmpty() || id.equals(str(ord, "id")))
                    && (!presell || num(ord, "is_presell") == 1)) {
                out.add(presell ? presellStatus(ord) : ord);
            }
        }
        return pageOf(out, c.intParam("page", 1), c.intParam("size", 20));
    }

    /** A pre-sale order as the pre-sale list reads it: paid 10 (待发货), shipped 12 (待收货). */
    static JsonObject presellStatus(JsonObject ord) {
        JsonObject copy = ord.deepCopy();
        copy.addProperty("status", switch (str(ord, "status")) {
            case "2" -> "10";
            case "3" -> "12";
            default -> str(ord, "status");
        });
        return copy;
    }

    // ---- addresses ----

    JsonObject findAddress(JsonObject user, String id) {
        for (JsonElement a : st.list(user, "addresses")) {
            if (str(a, "id").equals(id)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject address(JsonObject user, String id) throws StandInServer.Refusal {
        JsonObject a = findAddress(user, id);
        if (a == null) {
            throw new StandInServer.Refusal(1, "地址不存在");
        }
        return a;
    }

    JsonObject defaultAddress(JsonObject user) {
        for (JsonElement a : st.list(user, "addresses")) {
            if (num(a, "is_first") == 1) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    void setDefault(JsonObject user, JsonObject chosen) {
        for (JsonElement a : st.list(user, "addresses")) {
            a.getAsJsonObject().addProperty("is_first", a == chosen ? 1 : 0);
        }
    }

    void fillAddress(JsonObject a, StandInServer.Call c) throws StandInServer.Refusal {
        String name = c.param("name"), mobile = c.param("mobile");
        if (name == null || name.trim().isEmpty()) {
            throw new StandInServer.Refusal(1, "请填写收货人姓名");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StandInServer.Refusal(1, "请填写正确的手机号码");
        }
        for (String k : new String[]{"name", "mobile", "address", "province", "city", "district", "building_address", "floor_address",
                "room_address", "idcard_no"}) {
            a.addProperty(k, c.param(k) == null ? "" : c.param(k));
        }
        a.addProperty("community_id", c.intParam("community_id", 0));
        String community = "";
        for (JsonElement e : s.seedArray("communities")) {
            if (str(e, "id").equals(c.param("community_id"))) {
                community = str(e, "name");
            }
        }
        a.addProperty("community_name", community);
        a.addProperty("province_name", region(c.param("province")));
        a.addProperty("city_name", region(c.param("city")));
        a.addProperty("district_name", region(c.param("district")));
        String path = str(a, "province_name") + str(a, "city_name") + str(a, "district_name");
        a.addProperty("full_address_path", path);
        a.addProperty("full_address", path + community + str(a, "building_address") + str(a, "floor_address") + str(a, "room_address") + str(a, "address"));
        a.addProperty("idcard_valid", "1");
        a.addProperty("idcard_encrypt", "");
    }

    String region(String id) {
        for (JsonElement r : s.seedArray("regions")) {
            if (str(r, "id").equals(id)) {
                return str(r, "name");
            }
        }
        return "";
    }

    // ---- coupons ----

    /** The coupon's id, given on first use (the start-up gift's coupons come without one). */
    JsonObject withId(JsonObject coupon) {
        if (!coupon.has("id")) {
            coupon.addProperty("id", String.valueOf(st.newId()));
        }
        return coupon;
    }

    JsonObject coupon(JsonObject user, String id) {
        for (JsonElement e : st.list(user, "coupons")) {
            if (str(withId(e.getAsJsonObject()), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    boolean usable(JsonObject coupon) {
        withId(coupon);
        return !(coupon.has("used") && coupon.get("used").getAsBoolean()) && str(coupon, "exp_end_at").compareTo(LocalDate.now().toString()) >= 0;
    }

    /** The coupon chosen for an order of this amount; none for "" or "-1"; a refusal if it can't be used. */
    JsonObject orderCoupon(JsonObject user, String id, double amount) throws StandInServer.Refusal {
        if (id == null || id.isEmpty() || id.equals("-1")) {
            return null;
        }
        JsonObject coupon = coupon(user, id);
        if (coupon == null || !usable(coupon)) {
            throw new StandInServer.Refusal(1, "优惠券不可用");
        }
        if (amount < num(coupon, "require_amount")) {
            throw new StandInServer.Refusal(1, "未满足优惠券使用金额");
        }
        return coupon;
    }

    JsonObject couponBean(JsonObject cp) {
        return o("id", str(cp, "id"), "coupon_id", str(cp, "id"), "coupon_name", str(cp, "coupon_name"), "type", (int) num(cp, "type"),
                "coupon_type", num(cp, "require_amount") > 0 ? 2 : 1, "exp_start_at", str(cp, "exp_start_at"), "exp_end_at", str(cp, "exp_end_at"),
                "coupon_set_names", str(cp, "category_name"), "coupon_set_id", "",
                "coupon_attr", o("amount", num(cp, "amount"), "request_amount", str(cp, "require_amount"), "sms_notice", "", "wx_notice", ""));
    }

    /** The goods of the user's coupon: those of the category it names, all the shop's for one of the whole shop (商城). */
    JsonObject couponGoods(JsonObject user, String id, String sortby, int sort, int page, int size) throws StandInServer.Refusal {
        JsonObject coupon = coupon(user, id);
        if (coupon == null) {
            throw new StandInServer.Refusal(1, "优惠券不存在");
        }
        String cate = null;
        for (JsonElement e : categories()) {
            cate = str(e, "name").equals(str(coupon, "category_name")) ? str(e, "id") : cate;
        }
        return cateList(cate, null, null, sortby, sort, page, size);
    }

    /** The goods an offer takes (seed offers), sorted; id "0" (the cart's way to free shipping): all the shop's goods. */
    JsonObject offerGoods(String id, String sortby, int sort, int page, int size) throws StandInServer.Refusal {
        if ("0".equals(id)) {
            return cateList(null, null, null, sortby, sort, page, size);
        }
        JsonObject list = cateList(null, null, null, sortby, sort, 1, Integer.MAX_VALUE);
        JsonArray taken = offer(id).getAsJsonArray("goods"), out = new JsonArray();
        for (JsonElement g : list.getAsJsonArray("goods")) {
            if (taken.contains(g.getAsJsonObject().get("id"))) {
                out.add(g);
            }
        }
        list.add("goods", pageOf(out, page, size));
        return list;
    }

    // ---- JSON helpers ----

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            out.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return out;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(e);
        }
        return out;
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonElement o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static long stamp(String time) {
        return LocalDateTime.parse(time, TIME).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** Page number page (from 1) of size items. */
    static JsonArray pageOf(JsonArray list, int page, int size) {
        return Routes.page(list, (Math.max(page, 1) - 1) * size, size);
    }
}
