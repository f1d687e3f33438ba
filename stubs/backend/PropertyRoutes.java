package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static backend.ShopRoutes.money;
import static backend.ShopRoutes.now;
import static backend.ShopRoutes.num;
import static backend.ShopRoutes.o;
import static backend.ShopRoutes.pageOf;
import static backend.ShopRoutes.round;
import static backend.ShopRoutes.str;

/**
 * Part of the stand-in server: the property side (ManageApi, PartApi). Owner authentication approves
 * a property at once and its room then has fee items (seed "property": one item per fee month and room);
 * paying them creates a payment whose number stays unpaid until a test marks it paid, after which the
 * items move to the paid history. Repairs are filed, listed by status and year, cancelled and rated
 * (a finished one, once, kept under "repair_comments"). Parking (seed "parking"): the
 * user's cars, car parks, a temporary stay's fee from its seed entry time, monthly cards and stored-value
 * cards whose validity and balance grow with the paid orders, payment history and invoiceable orders.
 * User arrays: properties (shared with DoorRoutes), property_payments, property_invoices, repairs, cars, park_orders, park_invoices.
 */
class PropertyRoutes {
    final StandInServer s;
    final State st;
    final JsonObject prop;
    final JsonObject park;

    PropertyRoutes(StandInServer s) {
        this.s = s;
        this.st = s.state;
        this.prop = s.seed("property").getAsJsonObject();
        this.park = s.seed("parking").getAsJsonObject();
    }

    static void register(StandInServer s) {
        new PropertyRoutes(s).routes();
    }

    void routes() {
        // owner authentication
        s.on("GET", "shop/user_community_list", c -> auths(st.user(c)));
        s.on("POST", "shop/user_community_add", c -> {
            JsonObject user = st.user(c);
            JsonObject a = o("id", String.valueOf(st.newId()), "user_id", str(user, "phone"), "created_at", now());
            if ("3".equals(c.param("type"))) {
                // the check before saving (no name sent): the record under the user's own name, not saved; the screen saves with that name next
                String name = str(user, "name").isEmpty() ? str(user, "nick_name") : str(user, "name");
                setRoom(user, a, c.param("room_id"), name.isEmpty() ? str(user, "phone") : name, c.param("unit"), c.param("room_code"));
                return a;
            }
            fillAuth(user, a, c);
            auths(user).add(a);
            return a;
        });
        s.on("POST", "shop/user_community_update", c -> {
            JsonObject user = st.user(c);
            JsonObject a = auth(user, c.param("id"));
            fillAuth(user, a, c);
            return a;
        });
        s.on("POST", "shop/user_community_delete", c -> {
            JsonObject user = st.user(c);
            auths(user).remove(auth(user, c.param("id")));
            return new JsonObject();
        });
        s.on("PUT", "shop/user_face", c -> {
            JsonObject a = auth(st.user(c), c.param("id"));
            a.addProperty("face_url", c.param("face_url") == null ? "" : c.param("face_url"));
            a.addProperty("mobile", c.param("mobile") == null ? str(a, "mobile") : c.param("mobile"));
            a.addProperty("is_call", c.intParam("is_call", 0));
            return new JsonObject();
        });
        s.on("GET", "cuobian/user_community", c -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement a : auths(st.user(c))) {
                if (num(a, "status") == 1) {
                    rooms.add(o("ID", str(a, "id"), "user_id", str(a, "user_id"), "name", str(a, "name"), "community_id", str(a, "community_id"),
                            "build_id", str(a, "build_id"), "build", str(a, "build"), "room_code", str(a, "room_code"), "org_name", str(a, "community_name"),
                            "room", str(a, "full_address"), "cstId", str(a, "id"), "cst_id", str(a, "id"), "org_id", str(a, "org_id"), "res_id", str(a, "res_id"),
                            "invoice_buyer_name", str(a, "name"), "invoice_type", 1, "is_user_enter", 1, "is_edit_invoice_buyer_name", 1,
                            "is_edit_invoice_buyer_name_message", ""));
                }
            }
            return o("list", rooms);
        });

        // property fee: unpaid (status 0) or paid (1) items of one room, the detail of one, ordering and paying
        s.on("GET", "stopfun/cuobian_mall/getFeeByStatus", c -> {
            JsonObject user = st.user(c);
            JsonArray out = new JsonArray();
            for (JsonObject f : fees(user, ownedRoom(user, c.param("resId")))) {
                if (paidPayment(user, str(f, "accountId")) != null == (c.intParam("status", 0) == 1)) {
                    out.add(f);
                }
            }
            return o("list", pageOf(out, c.intParam("page", 1), c.intParam("size", 30)));
        });
        s.on("GET", "api/get_fee_detail", c -> fee(st.user(c), c.param("accountId")));
        s.on("POST", "shop/property/add_order", c -> {
            JsonObject user = st.user(c);
            List<JsonObject> items = chosenFees(user, c);
            JsonObject a = roomAuth(user, str(items.get(0), "resId"));
            return o("id", String.valueOf(st.newId()), "amount", feeAmount(items), "invoice", o("invoice_buyer_name", str(a, "name"),
                    // the title is the owner's name, so the user need enter it only when the room has none (else the pay screen asks for it each time)
                    "invoice_type", 1, "is_user_enter", str(a, "name").isEmpty() ? 1 : 0, "is_edit_invoice_buyer_name", 1, "is_edit_invoice_buyer_name_message", ""));
        });
        s.on("POST", "shop/property/payment", c -> {
            JsonObject user = st.user(c);
            List<JsonObject> items = chosenFees(user, c);
            JsonArray ids = new JsonArray();
            for (JsonObject f : items) {
                ids.add(str(f, "accountId"));
            }
            JsonArray payments = st.list(user, "property_payments");
            for (int i = payments.size() - 1; i >= 0; i--) {
                // an earlier unpaid payment of the same items is given up for this one
                if (!st.paid.contains(str(payments.get(i), "sn")) && overlaps(payments.get(i).getAsJsonObject().getAsJsonArray("items"), ids)) {
                    payments.remove(i);
                }
            }
            double amount = feeAmount(items);
            JsonObject p = o("sn", "PF" + System.currentTimeMillis() + st.newId(), "amount", amount, "items", ids, "pay_type", c.intParam("pay_type", 3),
                    "invoice", invoiceAsked(c), "created_at", now());
            payments.add(p);
            String sn = str(p, "sn");
            long cents = Math.round(amount * 100);
            return o("total_price", amount, "use_point_number", 0, "group_pay_back", "", "payment", o("paymemt_id", sn,
                    "alipay", pay(sn, cents, 3), "weixin", pay(sn, cents, 1), "upmp", pay(sn, cents, 4), "uac", pay(sn, cents, 15)));
        });
        s.on("POST", "shop/property_alipay_app", c -> payAgain(c, 3));
        s.on("POST", "shop/property_upmp_app", c -> payAgain(c, 4));
        s.on("POST", "shop/property_weixin_pay_app", c -> payAgain(c, 1).getAsJsonObject("appPayRequest"));
        s.on("POST", "cuobian_mall/property_coupon", c -> {
            // a paid property payment earns the seed's coupon gift once
            JsonObject user = st.user(c);
            JsonObject gift = prop.getAsJsonObject("coupons").deepCopy();
            JsonObject p = null;
            for (JsonElement e : st.list(user, "property_payments")) {
                if (str(e, "sn").equals(c.param("paymemt_id"))) {
                    p = e.getAsJsonObject();
                }
            }
            if (p == null || !st.paid.contains(str(p, "sn")) || p.has("coupon_given")) {
                gift.add("item", new JsonArray());
                return gift;
            }
            p.addProperty("coupon_given", true);
            st.list(user, "coupons").addAll(gift.getAsJsonArray("item").deepCopy());
            return gift;
        });

        // repairs and complaints
        s.on("GET", "stopfun/cuobian_mall/get_service_typeList", c -> {
            st.user(c);
            JsonArray types = prop.getAsJsonArray("repair_types").deepCopy();
            for (JsonElement t : types) {
                t.getAsJsonObject().addProperty("parentId", "0");
                t.getAsJsonObject().addProperty("serviceCode", str(t, "serviceId"));
                for (JsonElement child : t.getAsJsonObject().getAsJsonArray("items")) {
                    child.getAsJsonObject().addProperty("parentId", str(t, "serviceId"));
                    child.getAsJsonObject().addProperty("serviceCode", str(child, "serviceId"));
                }
            }
            return types;
        });
        s.on("GET", "stopfun/cuobian_mall/repair_auth", c -> {
            JsonObject user = st.user(c);
            for (JsonElement a : auths(user)) {
                if (num(a, "status") == 1 && str(a, "org_id").equals(c.param("OrgID"))) {
                    return o("list", new JsonArray());
                }
            }
            throw new StandInServer.Refusal(1, "您还不是该小区的认证业主");
        });
        s.on("POST", "stopfun/cuobian_mall/upload_feed_back_order", c -> {
            JsonObject user = st.user(c);
            ownedRoom(user, c.param("ResID"));
            String type = repairType(c.param("WONoBasicID"));
            if (c.param("Elements") == null || c.param("Elements").trim().isEmpty()) {
                throw new StandInServer.Refusal(1, "请填写报修内容");
            }
            JsonObject r = repair(c.param("ResID"), c.param("WONoBasicID"), type, c.param("Elements"), 1, now());
            for (String[] k : new String[][]{{"linkName", "CstName"}, {"linkTel", "CallPhone"}, {"address", "WorkPos"}, {"fileAddrs", "fileAddrs"}, {"CstID", "CstID"}, {"OrgID", "OrgID"}}) {
                r.addProperty(k[0], c.param(k[1]) == null ? "" : c.param(k[1]));
            }
            repairs(user).add(r);
            return o("orderNum", str(r, "ebeiOrderNo"));
        });
        s.on("GET", "stopfun/cuobian_mall/get_feed_back_order_list", c -> {
            JsonObject user = st.user(c);
            String res = c.param("ResID"), year = c.param("year"), status = c.param("status");
            JsonArray out = new JsonArray();
            JsonArray all = repairs(user);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject r = all.get(i).getAsJsonObject();
                int e = (int) num(r, "ebeiStatus");
                String group = e == 1 ? "0" : e == 2 ? "2" : "1";
                if ((res == null || res.isEmpty() || res.equals(str(r, "ResID"))) && (year == null || year.isEmpty() || str(r, "ebeiCreateDate").startsWith(year))
                        && (status == null || status.isEmpty() || status.equals(group))) {
                    out.add(r);
                }
            }
            return o("list", pageOf(out, c.intParam("page", 1), c.intParam("size", 20)), "count", String.valueOf(out.size()));
        });
        s.on("GET", "stopfun/cuobian_mall/cancel_feed_back_order", c -> {
            JsonObject r = repairById(st.user(c), c.param("id"));
            if (num(r, "ebeiStatus") != 1) {
                throw new StandInServer.Refusal(1, "该工单已在处理，不能撤销");
            }
            status(r, 6);
            return new JsonObject();
        });
        s.on("POST", "stopfun/cuobian_mall/evaluate_feed_back_order", c -> {
            JsonObject user = st.user(c);
            JsonObject r = repairById(user, c.param("id"));
            // the list offers 评价 only on a finished repair not yet rated (已完成 3, 未评价 5)
            if (num(r, "ebeiStatus") != 3 && num(r, "ebeiStatus") != 5) {
                throw new StandInServer.Refusal(1, "该工单不能评价");
            }
            st.list(user, "repair_comments").add(o("id", c.param("id"), "comment", c.param("comment"),
                    "serviceStar", c.param("serviceStar"), "responeStar", c.param("responeStar"), "created_at", now()));
            status(r, 4);
            return new JsonObject();
        });
        s.on("POST", "send_sms_report", c -> {
            JsonObject user = st.user(c);
            for (JsonElement r : repairs(user)) {
                if (str(r, "ebeiOrderNo").equals(c.param("order_sn"))) {
                    return new JsonObject();
                }
            }
            throw new StandInServer.Refusal(1, "工单不存在");
        });

        // parking: cars
        s.on("GET", "api/car_park/car_no_list", c -> {
            JsonArray out = new JsonArray();
            JsonObject user = st.user(c);
            for (JsonElement car : st.list(user, "cars")) {
                List<JsonObject> cards = cards(str(car, "carNo"), "month_cards");
                JsonObject card = cards.isEmpty() ? null : cards.get(0), p = card == null ? null : parkById(str(card, "park_id"));
                out.add(o("carNo", str(car, "carNo"), "status", (int) num(car, "status"), "parkId", p == null ? "" : str(p, "park_id"),
                        "parkName", p == null ? "" : str(p, "park_name"), "validate", card == null ? "" : "有效期至" + cardEnd(user, card)));
            }
            return out;
        });
        s.on("POST", "api/car_park/car_no_add", c -> {
            JsonObject user = st.user(c);
            String no = c.param("car_no") == null ? "" : c.param("car_no").trim().toUpperCase();
            if (!no.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                throw new StandInServer.Refusal(1, "请输入正确的车牌号");
            }
            if (car(user, no) != null) {
                throw new StandInServer.Refusal(1, "该车牌已添加");
            }
            st.list(user, "cars").add(o("carNo", no, "status", st.list(user, "cars").size() == 0 ? 1 : 0));
            return new JsonObject();
        });
        s.on("DELETE", "api/car_park/car_no_del", c -> {
            JsonObject user = st.user(c);
            JsonArray cars = st.list(user, "cars");
            JsonObject car = ownCar(user, c.param("car_no"));
            cars.remove(car);
            if (num(car, "status") == 1 && cars.size() > 0) {
                cars.get(0).getAsJsonObject().addProperty("status", 1);
            }
            return new JsonObject();
        });
        s.on("PUT", "api/car_park/car_set_default", c -> {
            JsonObject user = st.user(c);
            JsonObject chosen = ownCar(user, c.param("car_no"));
            for (JsonElement car : st.list(user, "cars")) {
                car.getAsJsonObject().addProperty("status", car == chosen ? 1 : 0);
            }
            return new JsonObject();
        });
        s.on("GET", "api/car_park/car_no", c -> {
            for (JsonElement car : st.list(st.user(c), "cars")) {
                if (num(car, "status") == 1) {
                    return o("carNo", str(car, "carNo"));
                }
            }
            return o("carNo", "");
        });
        s.on("GET", "api/car_park/park_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : park.getAsJsonArray("parks")) {
                out.add(o("park_id", str(p, "park_id"), "park_name", str(p, "park_name")));
            }
            return pageOf(out, c.intParam("page", 1), c.intParam("size", 20));
        });
        s.on("GET", "api/park/is_open_invoice", c -> o("data", o("is_open_invoice", str(park, "is_open_invoice"))));

        // parking: monthly cards
        s.on("GET", "api/car_park/car_month_pay", c -> {
            JsonObject user = st.user(c);
            JsonArray out = new JsonArray();
            for (JsonElement car : st.list(user, "cars")) {
                for (JsonElement card : cards(str(car, "carNo"), "month_cards")) {
                    out.add(o("carNo", str(car, "carNo"), "parkId", str(card, "park_id"), "parkName", str(parkById(str(card, "park_id")), "park_name"),
                            "validate", "有效期至" + cardEnd(user, card.getAsJsonObject()), "status", (int) num(car, "status")));
                }
            }
            return out;
        });
        s.on("GET", "api/car_park/car_month_tip", c -> {
            JsonObject user = st.user(c);
            JsonArray out = new JsonArray();
            for (JsonElement card : cards(c.param("car_no"), "month_cards")) {
                LocalDate end = cardEnd(user, card.getAsJsonObject());
                long left = Duration.between(LocalDate.now().atStartOfDay(), end.atStartOfDay()).toDays();
                out.add(o("title", str(parkById(str(card, "park_id")), "park_name") + "月卡", "des",
                        left < 0 ? "已于" + end + "到期" : "有效期至" + end + "，剩余" + left + "天"));
            }
            return out;
        });
        s.on("POST", "api/car_park/create_by_monthly", c -> {
            JsonObject user = st.user(c);
            ownCar(user, c.param("car_no"));
            JsonObject card = null;
            for (JsonElement e : cards(c.param("car_no"), "month_cards")) {
                if (str(e, "park_id").equals(c.param("park_id"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null) {
                throw new StandInServer.Refusal(1, "该车辆不是该停车场的月卡车");
            }
            int months = c.intParam("month", 0);
            if (months < 1 || months > 12) {
                throw new StandInServer.Refusal(1, "请选择缴费时长");
            }
            dropUnpaid(user, 1, c.param("car_no"), c.param("park_id"));
            LocalDate end = cardEnd(user, card), start = end.isBefore(LocalDate.now()) ? LocalDate.now() : end.plusDays(1);
            JsonObject p = parkById(c.param("park_id"));
            JsonObject ord = parkOrder(1, c.param("car_no"), p, (long) num(p, "month_fee") * months);
            ord.addProperty("months", months);
            ord.addProperty("start", start.toString());
            ord.addProperty("end", start.plusMonths(months).minusDays(1).toString());
            st.list(user, "park_orders").add(ord);
            return o("orderID", str(ord, "orderID"), "parkId", str(p, "park_id"), "carNo", str(ord, "carNo"), "payMonth", months,
                    "validateStartTime", millis(start), "validateEndTime", millis(LocalDate.parse(str(ord, "end"))), "payMoney", (long) num(ord, "payMoney"));
        });
        s.on("GET", "api/car_park/get_monthly_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject ord : paidOrders(st.user(c), 1, c.param("car_no"))) {
                out.add(o("carNo", str(ord, "carNo"), "parkName", str(ord, "parkName"), "rentBeginTime", str(ord, "start"), "rentEndTime", str(ord, "end"),
                        "paymentAmount", num(ord, "payMoney") / 100, "payTime", str(ord, "created")));
            }
            return pageOf(out, c.intParam("page", 1), c.intParam("size", 30));
        });

        // parking: temporary stays
        s.on("POST", "api/car_park/add_temp_order", c -> {
            JsonObject user = st.user(c);
            ownCar(user, c.param("car_no"));
            JsonObject p = parkById(c.param("park_id"));
            if (p == null) {
                throw new StandInServer.Refusal(1, "请选择停车场");
            }
            JsonObject stay = null;
            for (JsonElement e : cards(c.param("car_no"), "stays")) {
                if (str(e, "park_id").equals(str(p, "park_id"))) {
                    stay = e.getAsJsonObject();
                }
            }
            for (JsonObject ord : paidOrders(user, 0, c.param("car_no"))) {
                if (stay != null && str(ord, "parkId").equals(str(p, "park_id")) && str(ord, "entryTime").equals(str(stay, "entry"))) {
                    stay = null;   // that stay was paid and the car has left
                }
            }
            if (stay == null) {
                return null;
            }
            dropUnpaid(user, 0, c.param("car_no"), str(p, "park_id"));
            LocalDateTime in = LocalDateTime.parse(str(stay, "entry"), ShopRoutes.TIME), out = LocalDateTime.now().withNano(0);
            long seconds = Math.max(0, Duration.between(in, out).getSeconds()), hours = Math.max(1, (seconds + 3599) / 3600);
            long cents = (hours / 24) * (long) num(park, "day_cap") + Math.min((hours % 24) * (long) num(p, "hour_fee"), (long) num(park, "day_cap"));
            JsonObject ord = parkOrder(0, c.param("car_no"), p, cents);
            ord.addProperty("entryTime", str(stay, "entry"));
            ord.addProperty("exitTime", out.format(ShopRoutes.TIME));
            ord.addProperty("stopTime", seconds);
            st.list(user, "park_orders").add(ord);
            return o("parkId", str(p, "park_id"), "carNo", str(ord, "carNo"), "parkName", str(p, "park_name"), "orderID", str(ord, "orderID"),
                    "fee", cents / 100.0, "payMoney", cents, "entryTime", str(stay, "entry"), "exitTime", str(ord, "exitTime"), "stopTime", seconds);
        });
        s.on("GET", "api/car_park/get_temp_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject ord : paidOrders(st.user(c), 0, c.param("car_no"))) {
                out.add(o("carNo", str(ord, "carNo"), "parkName", str(ord, "parkName"), "enterParkTime", str(ord, "entryTime"),
                        "exitParkTime", str(ord, "exitTime"), "paymentAmount", num(ord, "payMoney") / 100));
            }
            return pageOf(out, c.intParam("page", 1), c.intParam("size", 30));
        });

        // parking: stored-value cards
        s.on("POST", "stopfun/new/createByPrepaid", c -> {
            JsonObject user = st.user(c);
            ownCar(user, c.param("carNo"));
            double amount;
            try {
                amount = Double.parseDouble(c.param("rechargeAmount"));
            } catch (RuntimeException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new StandInServer.Refusal(1, "请输入充值金额");
            }
            JsonObject card = prepaidCard(c.param("carNo"), c.param("parkId"));
            if (card == null) {
                return o("msg", "该车辆不是该停车场的储值车", "list", new JsonArray());
            }
            dropUnpaid(user, 2, c.param("carNo"), str(card, "park_id"));
            JsonObject ord = parkOrder(2, c.param("carNo"), parkById(str(card, "park_id")), Math.round(amount * 100));
            st.list(user, "park_orders").add(ord);
            return o("msg", "", "list", new JsonArray(), "data", o("orderID", str(ord, "orderID"), "carNo", str(ord, "carNo"), "parkId", str(ord, "parkId"),
                    "parkName", str(ord, "parkName"), "payMoney", (long) num(ord, "payMoney"), "fee", num(ord, "payMoney") / 100));
        });
        s.on("GET", "stopfun/new/getPrepaidCarInfo", c -> {
            JsonObject user = st.user(c);
            JsonObject card = prepaidCard(c.param("carNo"), c.param("parkId"));
            if (card == null) {
                return o("msg", "该车辆不是储值车");
            }
            long balance = (long) num(card, "balance");
            List<JsonObject> paid = paidOrders(user, 2, c.param("carNo"));
            for (JsonObject ord : paid) {
                balance += str(ord, "parkId").equals(str(card, "park_id")) ? (long) num(ord, "payMoney") : 0;
            }
            return o("msg", "", "data", o("rentEndTime", "", "totalSize", paid.size(), "balance", balance / 100.0));
        });
        s.on("GET", "stopfun/new/getPrepaidList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject ord : paidOrders(st.user(c), 2, c.param("carNo"))) {
                out.add(o("parkName", str(ord, "parkName"), "payTime", str(ord, "created"), "orderNo", str(ord, "orderID"), "carNo", str(ord, "carNo"),
                        "rechargeAmount", num(ord, "payMoney") / 100));
            }
            return o("msg", "", "data", o("items", pageOf(out, c.intParam("pageIndex", 1), c.intParam("pageSize", 30))));
        });

        // parking: paying (month endpoints pay monthly and stored-value orders, the others temporary ones)
        s.on("POST", "shop/park_month_alipay_app", c -> payPark(c, true, 3));
        s.on("POST", "shop/park_month_weixin_pay_app", c -> payPark(c, true, 1));
        s.on("POST", "shop/park_month_upmp_app", c -> payPark(c, true, 4));
        s.on("POST", "shop/park_alipay_app", c -> payPark(c, false, 3));
        s.on("POST", "shop/park_weixin_pay_app", c -> payPark(c, false, 1));
        s.on("POST", "shop/park_upmp_app", c -> payPark(c, false, 4));

        // parking invoices: paid orders not yet invoiced, and the invoice of one order
        s.on("GET", "stopfun/cuobian_mall/getOpenParkInvoiceList", c -> {
            JsonObject user = st.user(c);
            settle(st, user);
            String invoiced = st.list(user, "park_invoices").toString();
            JsonArray out = new JsonArray();
            for (JsonObject ord : paidOrders(user, c.intParam("orderType", 0), c.param("carNo"))) {
                if (!invoiced.contains("\"" + str(ord, "orderID") + "\"")) {
                    out.add(bill(ord, ""));
                }
            }
            return pageOf(out, c.intParam("pageIndex", 1), c.intParam("pageSize", 30));
        });
        s.on("GET", "stopfun/cuobian_mall/getParkInvoiceInfo", c -> {
            JsonObject user = st.user(c);
            settle(st, user);
            String no = c.param("order_no") != null ? c.param("order_no") : c.param("orderNo");
            JsonArray out = new JsonArray();
            for (JsonElement inv : st.list(user, "park_invoices")) {
                JsonObject ord = parkOrderById(st, user, str(inv, "order_no"));
                if (str(inv, "order_no").equals(no) && ord != null) {
                    out.add(bill(ord, str(inv, "pdf_url").isEmpty() ? StandInServer.HOST + "files/invoice/" + str(inv, "id") + ".pdf" : str(inv, "pdf_url")));
                }
            }
            if (out.size() == 0) {
                throw new StandInServer.Refusal(1, "发票正在开具中，请稍后再试");
            }
            return o("msg", "", "list", out);
        });
    }

    // ---- authentication ----

    /** The user's authentications: the user's "properties" (also read by DoorRoutes), the seed's "user_properties" of this phone first. */
    JsonArray auths(JsonObject user) throws StandInServer.Refusal {
        if (!user.has("properties")) {
            JsonArray list = st.list(user, "properties");
            for (JsonElement p : s.seedArray("user_properties")) {
                if (str(p, "phone").equals(str(user, "phone"))) {
                    list.add(p);
                }
            }
        }
        for (JsonElement p : st.list(user, "properties")) {
            if (!p.getAsJsonObject().has("full_address")) {
                setRoom(user, p.getAsJsonObject(), str(p, "room_id"), str(p, "name"), str(p, "unit"), str(p, "room_code"));
            }
        }
        return st.list(user, "properties");
    }

    JsonObject auth(JsonObject user, String id) throws StandInServer.Refusal {
        for (JsonElement a : auths(user)) {
            if (str(a, "id").equals(id)) {
                return a.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "认证信息不存在");
    }

    void fillAuth(JsonObject user, JsonObject a, StandInServer.Call c) throws StandInServer.Refusal {
        String name = c.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new StandInServer.Refusal(1, "请填写姓名");
        }
        String room = c.param("room_id") == null || c.param("room_id").isEmpty() ? str(a, "room_id") : c.param("room_id");
        for (JsonElement e : auths(user)) {
            if (e != a && str(e, "room_id").equals(room)) {
                throw new StandInServer.Refusal(1, "该房屋已认证");
            }
        }
        setRoom(user, a, room, name.trim(), c.param("unit"), c.param("room_code"));
        a.addProperty("status", 1);   // nothing in the app reviews it: approved at once
    }

    /** Puts the seed's community, building and room of roomId on the authentication. */
    void setRoom(JsonObject user, JsonObject a, String roomId, String name, String unit, String code) throws StandInServer.Refusal {
        for (JsonElement cm : s.seedArray("communities")) {
            for (JsonElement b : cm.getAsJsonObject().getAsJsonArray("buildings")) {
                for (JsonElement r : b.getAsJsonObject().getAsJsonArray("rooms")) {
                    if (str(r, "id").equals(roomId)) {
                        unit = unit == null ? "" : unit;
                        String full = str(cm, "name") + str(b, "name") + unit + str(r, "name");
                        for (Object[] kv : new Object[][]{{"community_id", str(cm, "id")}, {"community_name", str(cm, "name")}, {"org_id", str(cm, "id")},
                                {"build_id", str(b, "id")}, {"build", str(b, "name")}, {"unit", unit}, {"room_id", roomId}, {"res_id", roomId},
                                {"room", str(r, "name")}, {"room_code", code == null || code.isEmpty() ? roomId : code}, {"name", name}, {"show_name", name},
                                {"contact", str(user, "phone")}, {"mobile", str(user, "phone")}, {"show_mobile", str(user, "phone")}, {"full_address", full},
                                {"is_auth_name", "0"}, {"period_status", "0"}, {"period_end", ""}, {"audit_remark", ""}, {"updated_at", now()}}) {
                            a.addProperty((String) kv[0], (String) kv[1]);
                        }
                        if (!a.has("user_type")) {
                            a.addProperty("user_type", 1);
                        }
                        if (str(a, "user_id").isEmpty()) {
                            a.addProperty("user_id", str(user, "phone"));
                        }
                        if (!a.has("face_url")) {
                            a.addProperty("face_url", "");
                            a.addProperty("is_call", 1);
                            a.add("idcard_img", new JsonArray());
                            a.add("contract_img", new JsonArray());
                        }
                        return;
                    }
                }
            }
        }
        throw new StandInServer.Refusal(1, "请选择房间");
    }

    /** The approved authentication of this room, or a refusal. */
    JsonObject roomAuth(JsonObject user, String resId) throws StandInServer.Refusal {
        for (JsonElement a : auths(user)) {
            if (num(a, "status") == 1 && str(a, "res_id").equals(resId)) {
                return a.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "您还没有认证该房屋");
    }

    String ownedRoom(JsonObject user, String resId) throws StandInServer.Refusal {
        return str(roomAuth(user, resId), "res_id");
    }

    // ---- property fee ----

    /** The fee items of the room, oldest month first. */
    List<JsonObject> fees(JsonObject user, String resId) throws StandInServer.Refusal {
        JsonObject a = roomAuth(user, resId), fee = prop.getAsJsonObject("fee");
        double area = num(prop.getAsJsonObject("areas"), resId), price = num(fee, "price");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : fee.getAsJsonArray("months")) {
            String month = m.getAsString();
            LocalDate first = LocalDate.parse(month + "-01");
            double amount = round(area * price);
            out.add(o("accountId", resId + "-" + month, "resId", resId, "resName", str(a, "full_address"), "orgId", str(a, "org_id"), "name", str(a, "name"),
                    "ipItemName", str(fee, "item"), "FeeYM", month, "repYears", month, "Parm", money(area), "Price", str(fee, "price"), "Unit", str(fee, "unit"),
                    "money", amount, "PriPaid", money(amount), "lfMoney", "0.00", "LFRev", "", "LFFailures", "", "priFailures", "", "LockLogo", "0",
                    "ResCstType", "住宅", "RevPSDate", first.toString(), "RevPEDate", first.plusMonths(1).minusDays(1).toString(),
                    "revAbstract", month + str(fee, "item")));
        }
        return out;
    }

    JsonObject fee(JsonObject user, String accountId) throws StandInServer.Refusal {
        String res = accountId == null || accountId.indexOf('-') < 0 ? "" : accountId.substring(0, accountId.indexOf('-'));
        for (JsonObject f : fees(user, res)) {
            if (str(f, "accountId").equals(accountId)) {
                return f;
            }
        }
        throw new StandInServer.Refusal(1, "缴费项目不存在");
    }

    JsonObject paidPayment(JsonObject user, String accountId) {
        for (JsonElement p : st.list(user, "property_payments")) {
            if (st.paid.contains(str(p, "sn")) && p.getAsJsonObject().getAsJsonArray("items").contains(new JsonPrimitive(accountId))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject unpaidPayment(JsonObject user, String sn) throws StandInServer.Refusal {
        for (JsonElement p : st.list(user, "property_payments")) {
            if (str(p, "sn").equals(sn)) {
                if (st.paid.contains(sn)) {
                    throw new StandInServer.Refusal(1, "该账单已支付");
                }
                return p.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "账单不存在");
    }

    /** Pays an unpaid property payment (by its number) again. */
    JsonObject payAgain(StandInServer.Call c, int payType) throws StandInServer.Refusal {
        JsonObject p = unpaidPayment(st.user(c), c.param("id"));
        return pay(str(p, "sn"), Math.round(num(p, "amount") * 100), payType);
    }

    /** The unpaid fee items named in the body's order list; per room they must be its oldest unpaid months. */
    List<JsonObject> chosenFees(JsonObject user, StandInServer.Call c) throws StandInServer.Refusal {
        JsonElement order = c.body.get("order");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : order == null || !order.isJsonArray() ? new JsonArray() : order.getAsJsonArray()) {
            JsonObject f = fee(user, str(e, "account_id"));
            if (paidPayment(user, str(f, "accountId")) != null) {
                throw new StandInServer.Refusal(1, "该费用已缴纳");
            }
            out.add(f);
        }
        if (out.isEmpty()) {
            throw new StandInServer.Refusal(1, "请先选择缴费项目");
        }
        for (JsonObject f : out) {
            for (JsonObject older : fees(user, str(f, "resId"))) {
                if (str(older, "FeeYM").compareTo(str(f, "FeeYM")) < 0 && paidPayment(user, str(older, "accountId")) == null
                        && !out.toString().contains("\"" + str(older, "accountId") + "\"")) {
                    throw new StandInServer.Refusal(1, "您有历史月份物业费未缴纳，请优先选择");
                }
            }
        }
        return out;
    }

    static double feeAmount(List<JsonObject> items) {
        double sum = 0;
        for (JsonObject f : items) {
            sum += num(f, "money") + num(f, "lfMoney");
        }
        return round(sum);
    }

    static boolean overlaps(JsonArray a, JsonArray b) {
        for (JsonElement e : a) {
            if (b.contains(e)) {
                return true;
            }
        }
        return false;
    }

    /** What a pay SDK stand-in needs to start paying: the number as the trade number. */
    static JsonObject pay(String sn, long cents, int payType) {
        JsonObject request = payType == 1 ? o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", sn, "noncestr", sn,
                "timestamp", System.currentTimeMillis() / 1000, "sign", "stand-in")
                : payType == 3 ? o("qrCode", "stand-in://pay/" + sn) : o("tn", sn);
        return o("merOrderId", sn, "totalAmount", cents, "use_point_number", 0, "group_pay_back", "", "appPayRequest", request);
    }

    // ---- repairs ----

    /** The user's repairs (the seed's first). */
    JsonArray repairs(JsonObject user) throws StandInServer.Refusal {
        if (!user.has("repairs")) {
            JsonArray list = st.list(user, "repairs");
            for (JsonElement e : prop.getAsJsonArray("repairs")) {
                if (str(e, "phone").equals(str(user, "phone"))) {
                    JsonObject a = roomAuth(user, str(e, "room_id"));
                    JsonObject r = repair(str(e, "room_id"), str(e, "type_id"), repairType(str(e, "type_id")), str(e, "remarks"), (int) num(e, "ebeiStatus"), str(e, "created"));
                    for (String[] k : new String[][]{{"linkName", "name"}, {"linkTel", "mobile"}, {"address", "full_address"}, {"CstID", "id"}, {"OrgID", "org_id"}}) {
                        r.addProperty(k[0], str(a, k[1]));
                    }
                    r.addProperty("fileAddrs", "");
                    list.add(r);
                }
            }
        }
        return st.list(user, "repairs");
    }

    JsonObject repair(String res, String typeId, String typeName, String text, int status, String created) {
        String id = String.valueOf(st.newId());
        JsonObject r = o("id", id, "ebeiOrderNo", "BX" + created.substring(0, 10).replace("-", "") + id, "WONo", typeId, "type", typeId,
                "serviceName", typeName, "remarks", text, "content", text, "ebeiCreateDate", created, "time", created, "ResID", res);
        status(r, status);
        return r;
    }

    static void status(JsonObject r, int ebei) {
        r.addProperty("ebeiStatus", ebei);
        r.addProperty("statusCode", ebei);
        r.addProperty("status", ebei == 1 ? "0" : ebei == 2 ? "2" : "1");
        r.addProperty("commentStatus", ebei == 4 ? 1 : 0);
    }

    String repairType(String id) throws StandInServer.Refusal {
        for (JsonElement t : prop.getAsJsonArray("repair_types")) {
            for (JsonElement child : t.getAsJsonObject().getAsJsonArray("items")) {
                if (str(child, "serviceId").equals(id)) {
                    return str(child, "serviceName");
                }
            }
        }
        throw new StandInServer.Refusal(1, "请选择报修类型");
    }

    JsonObject repairById(JsonObject user, String id) throws StandInServer.Refusal {
        for (JsonElement r : repairs(user)) {
            if (str(r, "id").equals(id)) {
                return r.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal(1, "工单不存在");
    }

    // ---- parking ----

    JsonObject car(JsonObject user, String no) {
        for (JsonElement car : st.list(user, "cars")) {
            if (str(car, "carNo").equals(no)) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject ownCar(JsonObject user, String no) throws StandInServer.Refusal {
        JsonObject car = car(user, no);
        if (car == null) {
            throw new StandInServer.Refusal(1, "请先添加该车辆");
        }
        return car;
    }

    JsonObject parkById(String id) {
        for (JsonElement p : park.getAsJsonArray("parks")) {
            if (str(p, "park_id").equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed entries under key (month_cards, prepaid, stays) of this plate. */
    List<JsonObject> cards(String carNo, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : park.getAsJsonArray(key)) {
            if (str(e, "car_no").equals(carNo)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject prepaidCard(String carNo, String parkId) {
        for (JsonObject card : cards(carNo, "prepaid")) {
            if (parkId == null || parkId.isEmpty() || parkId.equals(str(card, "park_id"))) {
                return card;
            }
        }
        return null;
    }

    /** The monthly card's last valid day: the seed's, or the end of the last paid renewal. */
    LocalDate cardEnd(JsonObject user, JsonObject card) {
        LocalDate end = LocalDate.parse(str(card, "end"));
        for (JsonObject ord : paidOrders(user, 1, str(card, "car_no"))) {
            if (str(ord, "parkId").equals(str(card, "park_id")) && LocalDate.parse(str(ord, "end")).isAfter(end)) {
                end = LocalDate.parse(str(ord, "end"));
            }
        }
        return end;
    }

    JsonObject parkOrder(int kind, String carNo, JsonObject p, long cents) {
        return o("orderID", (kind == 0 ? "PT" : kind == 1 ? "PM" : "PS") + System.currentTimeMillis() + st.newId(), "kind", kind, "carNo", carNo,
                "parkId", str(p, "park_id"), "parkName", str(p, "park_name"), "payMoney", cents, "created", now());
    }

    static JsonObject parkOrderById(State st, JsonObject user, String id) {
        for (JsonElement ord : st.list(user, "park_orders")) {
            if (str(ord, "orderID").equals(id)) {
                return ord.getAsJsonObject();
            }
        }
        return null;
    }

    /** Paid parking orders of this kind (and plate, if given), newest first. */
    List<JsonObject> paidOrders(JsonObject user, int kind, String carNo) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray orders = st.list(user, "park_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject ord = orders.get(i).getAsJsonObject();
            if (num(ord, "kind") == kind && st.paid.contains(str(ord, "orderID")) && (carNo == null || carNo.isEmpty() || carNo.equals(str(ord, "carNo")))) {
                out.add(ord);
            }
        }
        return out;
    }

    /** A new quote replaces the unpaid order of the same kind, plate and car park. */
    void dropUnpaid(JsonObject user, int kind, String carNo, String parkId) {
        JsonArray orders = st.list(user, "park_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonElement ord = orders.get(i);
            if (num(ord, "kind") == kind && !st.paid.contains(str(ord, "orderID")) && str(ord, "carNo").equals(carNo) && str(ord, "parkId").equals(parkId)) {
                orders.remove(i);
            }
        }
    }

    /** Starts paying an unpaid parking order; an invoice asked for here is issued once the order is paid. */
    JsonObject payPark(StandInServer.Call c, boolean month, int payType) throws StandInServer.Refusal {
        JsonObject user = st.user(c);
        settle(st, user);
        JsonObject ord = parkOrderById(st, user, c.param("out_trade_no"));
        if (ord == null || (num(ord, "kind") == 0) == month) {
            throw new StandInServer.Refusal(1, "订单不存在");
        }
        if (st.paid.contains(str(ord, "orderID"))) {
            throw new StandInServer.Refusal(1, "该订单已支付");
        }
        ord.add("invoice", invoiceAsked(c));
        return pay(str(ord, "orderID"), (long) num(ord, "payMoney"), payType);
    }

    /** The invoice that a payment asks for (invoice_type 0: none). */
    static JsonObject invoiceAsked(StandInServer.Call c) {
        return o("invoice_type", c.intParam("invoice_type", 0), "invoice_buyer_name", c.param("invoice_buyer_name"),
                "invoice_tax_num", c.param("invoice_tax_num"), "invoice_address", c.param("invoice_address"), "invoice_account", c.param("invoice_account"),
                "invoice_phone", c.param("invoice_phone"), "invoice_email", c.param("invoice_email"));
    }

    /**
     * Paid parking orders whose payment asked for an invoice get it in park_invoices, paid property payments in
     * property_invoices, issued with its file (read by the invoice lists).
     */
    static void settle(State st, JsonObject user) {
        JsonArray invoices = st.list(user, "park_invoices");
        for (JsonElement e : st.list(user, "park_orders")) {
            JsonObject ord = e.getAsJsonObject(), inv = ord.getAsJsonObject("invoice");
            if (inv != null && num(inv, "invoice_type") > 0 && st.paid.contains(str(ord, "orderID")) && !invoices.toString().contains("\"" + str(ord, "orderID") + "\"")) {
                int id = st.newId();
                invoices.add(o("id", id, "order_no", str(ord, "orderID"), "order_sn", str(ord, "orderID"), "order_id", 0, "amount", num(ord, "payMoney") / 100,
                        "invoice_type", (int) num(inv, "invoice_type"), "invoice_status", 1, "invoice_status_name", "已开票", "pdf_url", "", "invoice_url", "",
                        "receipt_url", "", "invoice_fpqqlsh", "FP" + id, "invoice_buyer_name", str(inv, "invoice_buyer_name"), "invoice_tax_num", str(inv, "invoice_tax_num"),
                        "invoice_address", str(inv, "invoice_address"), "invoice_account", str(inv, "invoice_account"), "invoice_phone", str(inv, "invoice_phone"),
                        "invoice_email", str(inv, "invoice_email"), "created_at", now()));
            }
        }
        JsonArray issued = st.list(user, "property_invoices");
        for (JsonElement e : st.list(user, "property_payments")) {
            JsonObject p = e.getAsJsonObject(), inv = p.getAsJsonObject("invoice");
            if (inv != null && num(inv, "invoice_type") > 0 && st.paid.contains(str(p, "sn")) && !issued.toString().contains("\"" + str(p, "sn") + "\"")) {
                int id = st.newId();
                String pdf = StandInServer.HOST + "files/invoice/" + id + ".pdf";
                JsonObject made = o("id", id, "order_no", str(p, "sn"), "order_sn", str(p, "sn"), "order_id", 0, "amount", num(p, "amount"),
                        "invoice_status", 2, "invoice_status_name", "开票成功", "pdf_url", pdf, "invoice_url", pdf, "receipt_url", "",
                        "invoice_fpqqlsh", "FP" + id, "created_at", now());
                for (String k : new String[]{"invoice_type", "invoice_buyer_name", "invoice_tax_num", "invoice_address", "invoice_account", "invoice_phone", "invoice_email"}) {
                    made.add(k, inv.get(k));
                }
                issued.add(made);
            }
        }
    }

    static JsonObject bill(JsonObject ord, String url) {
        long in = ord.has("entryTime") ? millis(LocalDateTime.parse(str(ord, "entryTime"), ShopRoutes.TIME)) : 0;
        long out = ord.has("exitTime") ? millis(LocalDateTime.parse(str(ord, "exitTime"), ShopRoutes.TIME)) : 0;
        return o("ischoose", false, "nums", ord.has("months") ? (int) num(ord, "months") : 1, "status", 1, "entryTime", in, "exitTime", out,
                "payTime", millis(LocalDateTime.parse(str(ord, "created"), ShopRoutes.TIME)),
                "parkName", str(ord, "parkName"), "carNo", str(ord, "carNo"), "payNo", str(ord, "orderID"), "outTradeNo", str(ord, "orderID"),
                "payMoney", num(ord, "payMoney") / 100, "c_url", url);
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
