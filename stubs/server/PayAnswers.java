// Stand-in for the app's pay servers, a billing stand-in (m.portal.example: diamonds, their orders, the epay and WeChat
// channels and the open-course pay channel; member.courses.example: paid open courses and their orders), and the coupon
// list and wallet entries of its content servers (c.m.portal.example): answered from the content server stand-in's store.
// Nothing is charged: every order stays unpaid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A diamond pack is a record of packs.json, a paid course one of courses.json (its "chapters" and "contents"), a
 * coupon one of coupons.json ("expires" yyyy-MM-dd), a wallet entry one of wallet.json. An order placed here is
 * added to the list "orders" with "status" 0; only a status 2 that a test writes into it marks it paid, and a paid
 * order counts in the diamond balance, the history and a course's buyOrNot. Answers in the form DiamondBuyFragment
 * (DiamondBalanceBean, RewardEpayListBean, PayResultBean), AliPay (AliPayBean), WeChatPay (WeChatPayBean), NeteasePay
 * (WalletAccountBean, NeteasePayBean), PayOrderRequestFactory and PayController (NGCommonCreateOrderResponse,
 * NGCommonQueryOrderResponse), TransactionRecordListFragment (TransactionRecordBean), the vopen NetManager's
 * envelope ({"code": 200, "data"}: PayCourseBean, PayInfoBean, the verified 0 or 1), CouponListFragment (CouponBean)
 * and MyWalletFragment (WalletItemBean) read.
 */
class PayAnswers {

    static final String PAY = "m.portal.example";
    static final String COURSES = "member.courses.example";
    static final int PAID = 2;

    private final Store store;

    PayAnswers(Store store) {
        this.store = store;
    }

    void addTo(ContentServer server) {
        // the diamonds of the paid orders
        server.route("GET", PAY, "/m-pay/diamond/getBalance", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return status(balance());
            }
        });
        // the packs on sale: a diamonds, b the product, p the price
        server.route("GET", PAY, "/m-pay/item/list", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray packs = new JsonArray();
                for (JsonObject record : store.list("packs")) {
                    JsonObject pack = new JsonObject();
                    pack.addProperty("a", record.get("diamonds").getAsInt());
                    pack.addProperty("b", Store.text(record, "id"));
                    pack.addProperty("p", Store.text(record, "price"));
                    packs.add(pack);
                }
                return status(packs);
            }
        });
        // a pack ordered through the Alipay channel (the fields of Pay.ParamBean: b the product)
        server.route("POST", PAY, "/secure/pay/recharge/aliPay/sdk/order", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject pack = store.get("packs", call.param("b", ""));
                JsonObject answer = new JsonObject();
                if (pack != null) {
                    JsonObject order = order("diamonds", Store.text(pack, "id"), pack.get("diamonds").getAsInt(), Store.text(pack, "price"));
                    answer.addProperty("transactionId", Store.text(order, "id"));
                    answer.add("data", aliPay(order));
                }
                return answer;
            }
        });
        // a pack ordered through the WeChat channel (the fields of Pay.ParamBean: a the app, b the product); the WeChat SDK is
        // handed the order's prepay request, which WeChat (not here) would pay
        server.route("POST", PAY, "/secure/pay/recharge/weChat/sdk/order", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) throws Exception {
                JsonObject pack = store.get("packs", call.param("b", ""));
                JsonObject answer = new JsonObject();
                if (pack != null) {
                    JsonObject order = order("diamonds", Store.text(pack, "id"), pack.get("diamonds").getAsInt(), Store.text(pack, "price"));
                    answer.addProperty("transactionId", Store.text(order, "id"));
                    answer.add("data", weChatPay(order, call.param("a", "")));
                }
                return answer;
            }
        });
        // the epay account of the reader the init names (the fields of NeteaseCertParamBean: li the account, lt its token,
        // a the app key): a sign of its own for each call, good for 30 minutes; another reader gets no account
        server.route("POST", PAY, "/secure/pay/recharge/init/epay/sdk", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject user = store.get("users", call.param("li", ""));
                JsonObject answer = new JsonObject();
                if (user == null || Store.text(user, "token").isEmpty() || !Store.text(user, "token").equals(call.param("lt", ""))) {
                    answer.addProperty("state", "0");
                    return answer;
                }
                long now = System.currentTimeMillis();
                JsonObject account = new JsonObject();
                account.addProperty("appPlatformId", call.param("a", ""));
                account.addProperty("orderPlatformId", call.param("a", ""));
                account.addProperty("platformSign", UUID.randomUUID().toString().replace("-", ""));
                account.addProperty("platformSignExpireTime", String.valueOf(now + 30 * 60 * 1000));
                account.addProperty("clientTimeStamp", String.valueOf(now));
                answer.addProperty("state", "1");
                answer.add("data", account);
                return answer;
            }
        });
        // a pack ordered through the epay channel (the fields of Pay.ParamBean: b the product); the epay SDK is handed
        // the order's id
        server.route("POST", PAY, "/secure/pay/recharge/order/epay/sdk/v2", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject pack = store.get("packs", call.param("b", ""));
                JsonObject answer = new JsonObject();
                if (pack != null) {
                    JsonObject order = order("diamonds", Store.text(pack, "id"), pack.get("diamonds").getAsInt(), Store.text(pack, "price"));
                    JsonObject data = new JsonObject();
                    data.addProperty("wybOrderId", Store.text(order, "id"));
                    answer.addProperty("transactionId", Store.text(order, "id"));
                    answer.add("data", data);
                }
                return answer;
            }
        });
        // an order for diamonds (PayGateway.createOrder, its form as a text body: payMethod 2 Alipay, 3 WeChat, diamondCount,
        // tradeId)
        server.route("POST", PAY, "/secure/pay/recharge/order/create", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                Map<String, String> form = call.form.isEmpty() ? ContentServer.parse(call.body) : call.form;
                int diamonds = form.containsKey("diamondCount") && form.get("diamondCount").matches("\\d{1,9}") ? Integer.parseInt(form.get("diamondCount")) : 0;
                if (diamonds <= 0 || !"2".equals(form.get("payMethod"))) {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("code", "1");
                    refused.addProperty("msg", diamonds <= 0 ? "no diamonds ordered" : "pay method not offered");
                    return refused;
                }
                JsonObject order = order("diamonds", String.valueOf(form.get("tradeId")), diamonds, "");
                JsonObject data = new JsonObject();
                data.addProperty("transactionId", Store.text(order, "id"));
                data.add("payInfo", aliPay(order));
                return ContentServer.success(data);
            }
        });
        // an order's state: by orderId as DiamondBuyFragment asks (code 1 once paid, with the balance), by tradeId as
        // PayController asks (status 0 unpaid, 2 paid)
        server.route("GET", PAY, "/secure/pay/order/queryStatus", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                String orderId = call.param("orderId", "");
                if (orderId.isEmpty()) {
                    JsonObject status = new JsonObject();
                    status.addProperty("status", statusOf(tradeOrder(call.param("tradeId", ""))));
                    return ContentServer.success(status);
                }
                JsonObject answer = new JsonObject();
                if (statusOf(store.get("orders", orderId)) == PAID) {
                    answer.addProperty("code", 1);
                    answer.add("data", balance());
                } else {
                    answer.addProperty("code", 0);
                    answer.addProperty("message", "unpaid");
                }
                return answer;
            }
        });
        // the paid orders, newest first, under a heading per month (tag 0); the page starts after lastId
        server.route("GET", PAY, "/m-pay/query/gethistory", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                long lastId = call.intParam("lastId", -1);
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject order : paid("diamonds")) {
                    if (lastId < 0 || Long.parseLong(Store.text(order, "id")) < lastId) {
                        orders.add(order);
                    }
                }
                JsonArray history = new JsonArray();
                JsonObject heading = null;
                for (JsonObject order : Store.page(orders, 0, call.intParam("size", 20))) {
                    String time = Store.text(order, "time");
                    int year = Integer.parseInt(time.substring(0, 4));
                    int month = Integer.parseInt(time.substring(5, 7));
                    if (heading == null || heading.get("year").getAsInt() != year || heading.get("month").getAsInt() != month) {
                        heading = new JsonObject();
                        heading.addProperty("tag", 0);
                        heading.addProperty("year", year);
                        heading.addProperty("month", month);
                        heading.addProperty("consumeamount", 0);
                        heading.addProperty("rechargeamount", 0);
                        history.add(heading);
                    }
                    heading.addProperty("rechargeamount", heading.get("rechargeamount").getAsInt() + order.get("diamonds").getAsInt());
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", Long.parseLong(Store.text(order, "id")));
                    entry.addProperty("tag", 1);
                    entry.addProperty("type", 0);
                    entry.addProperty("amount", order.get("diamonds").getAsInt());
                    entry.addProperty("description", Store.text(order, "item"));
                    entry.addProperty("date", time);
                    history.add(entry);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.add("history", history);
                return answer;
            }
        });
        // the open-course order (the fields of VOpenPayParamBean: orderId, the order recharge.do placed) paid through Alipay
        server.route("POST", PAY, "/m-pay/opencourse/order/ali", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject order = store.get("orders", call.param("orderId", ""));
                JsonObject answer = new JsonObject();
                if (order != null) {
                    answer.addProperty("transactionId", Store.text(order, "id"));
                    answer.add("data", aliPay(order));
                }
                return answer;
            }
        });

        // a course with its chapters and contents
        server.route("GET", COURSES, "/open/trade/mob/course/enc/detail.do", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject record = store.get("courses", call.param("courseId", ""));
                if (record == null) {
                    return course(404, "no such course", null);
                }
                int bought = 0;
                for (JsonObject order : paid("course")) {
                    bought += Store.text(order, "item").equals(Store.text(record, "id")) ? 1 : 0;
                }
                int id = Integer.parseInt(Store.text(record, "id"));
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                for (String field : new String[]{"title", "detail", "contentType", "finalPrice", "originPrice"}) {
                    info.add(field, record.get(field));
                }
                info.addProperty("imageHorizontalUrl", Store.text(record, "image"));
                info.addProperty("contentCount", record.getAsJsonArray("contents").size());
                info.addProperty("buyOrNot", bought > 0 ? 1 : 0);
                info.addProperty("purchaseCount", bought);
                JsonArray chapters = new JsonArray();
                for (JsonElement element : record.getAsJsonArray("chapters")) {
                    JsonObject chapter = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("id", chapter.get("id"));
                    item.add("title", chapter.get("title"));
                    chapters.add(item);
                }
                JsonArray contents = new JsonArray();
                for (JsonElement element : record.getAsJsonArray("contents")) {
                    JsonObject content = element.getAsJsonObject().deepCopy();
                    content.addProperty("courseId", id);
                    content.addProperty("contentType", record.get("contentType").getAsInt());
                    for (JsonElement chapter : record.getAsJsonArray("chapters")) {
                        if (chapter.getAsJsonObject().get("id").equals(content.get("chapterId"))) {
                            content.add("chapterTitle", chapter.getAsJsonObject().get("title"));
                        }
                    }
                    contents.add(content);
                }
                JsonObject data = new JsonObject();
                data.add("courseInfo", info);
                data.add("chapterList", chapters);
                data.add("contentList", contents);
                return course(200, "", data);
            }
        });
        // an order for a course (PayModel.getPayInfo: productId, amount in fen)
        server.route("POST", COURSES, "/open/trade/mob/pay/recharge.do", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject record = store.get("courses", call.param("productId", ""));
                if (record == null || !call.param("amount", "").equals(Store.text(record, "finalPrice"))) {
                    return course(404, record == null ? "no such course" : "the price has changed", null);
                }
                JsonObject order = order("course", Store.text(record, "id"), 0, Store.text(record, "finalPrice"));
                JsonObject data = new JsonObject();
                data.addProperty("orderId", Store.text(order, "id"));
                return course(200, "", data);
            }
        });
        // whether the course's order is paid (1) or not (0)
        server.route("GET", COURSES, "/open/trade/mob/pay/recharge/verify.do", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonObject order = store.get("orders", call.param("orderId", ""));
                boolean paid = order != null && statusOf(order) == PAID && Store.text(order, "item").equals(call.param("courseId", ""));
                JsonObject answer = course(200, "", null);
                answer.addProperty("data", paid ? 1 : 0);
                return answer;
            }
        });

        // the reader's coupons, page (from 1) and size; a coupon past its day is expired
        server.route("GET", NewsAnswers.NEWS, "/uc/coupon/my", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                int page = Math.max(1, call.intParam("page", 1));
                int size = Math.max(1, call.intParam("size", 20));
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
                List<JsonObject> records = store.list("coupons");
                JsonArray coupons = new JsonArray();
                for (JsonObject record : Store.page(records, (page - 1) * size, size)) {
                    JsonObject coupon = new JsonObject();
                    for (String field : new String[]{"logo", "name", "target", "source"}) {
                        coupon.addProperty(field, Store.text(record, field));
                    }
                    coupon.addProperty("expire_date", Store.text(record, "expires"));
                    coupon.addProperty("expired", Store.text(record, "expires").compareTo(today) < 0);
                    if (record.has("url")) {
                        coupon.addProperty("detail_page_url", Store.text(record, "url"));
                    }
                    coupons.add(coupon);
                }
                JsonObject data = new JsonObject();
                data.addProperty("page", page);
                data.addProperty("page_size", size);
                data.addProperty("count", records.size());
                data.add("coupons", coupons);
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return answer;
            }
        });
        // the wallet's entries, in the order of the data
        server.route("GET", NewsAnswers.NEWS, "/nc/money/v2/walletList.html", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                JsonArray entries = new JsonArray();
                for (JsonObject record : store.list("wallet")) {
                    JsonObject entry = new JsonObject();
                    for (String field : new String[]{"id", "title", "url", "imgsrc", "tag", "tagTime"}) {
                        entry.addProperty(field, Store.text(record, field));
                    }
                    entry.addProperty("special", record.has("special") ? record.get("special").getAsInt() : 0);
                    entries.add(entry);
                }
                JsonObject answer = new JsonObject();
                answer.add("wallet_itemList", entries);
                return answer;
            }
        });
    }

    /** A new unpaid order of the kind ("diamonds" or "course") for the item. */
    JsonObject order(String kind, String item, int diamonds, String price) {
        JsonObject order = new JsonObject();
        synchronized (store) {
            order.addProperty("id", String.valueOf(FeedbackAnswers.nextId(store, "orders", 1001)));
            order.addProperty("time", FeedbackAnswers.now());
            order.addProperty("kind", kind);
            order.addProperty("item", item);
            order.addProperty("diamonds", diamonds);
            order.addProperty("price", price);
            order.addProperty("status", 0);
            store.add("orders", order);
        }
        return order;
    }

    /** The diamonds of the paid orders, as itemCount. */
    JsonObject balance() {
        int diamonds = 0;
        for (JsonObject order : paid("diamonds")) {
            diamonds += order.get("diamonds").getAsInt();
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("itemCount", diamonds);
        return balance;
    }

    /** The order string the Alipay SDK is handed for the order. */
    static JsonObject aliPay(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("aliPayOrderInfo", "out_trade_no=" + Store.text(order, "id") + "&total_amount=" + Store.text(order, "price")
                + "&subject=" + Store.text(order, "item"));
        return data;
    }

    /** The prepay request the WeChat SDK is handed for the order (its fields in name order), signed (MD5) over them. */
    static JsonObject weChatPay(JsonObject order, String appId) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("appid", appId);
        data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("partnerid", PAY);
        data.addProperty("prepayid", "wx" + Store.text(order, "id"));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder fields = new StringBuilder();
        for (String field : data.keySet()) {
            fields.append(fields.length() == 0 ? "" : "&").append(field).append('=').append(Store.text(data, field));
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(fields.toString().getBytes(StandardCharsets.UTF_8));
        data.addProperty("sign", String.format("%032X", new BigInteger(1, digest)));
        return data;
    }

    /** The paid orders of the kind, newest first. */
    List<JsonObject> paid(String kind) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : store.where("orders", "kind", kind)) {
            if (statusOf(order) == PAID) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The diamond order placed for the app's trade, or null. */
    JsonObject tradeOrder(String tradeId) {
        for (JsonObject order : store.where("orders", "kind", "diamonds")) {
            if (!tradeId.isEmpty() && Store.text(order, "item").equals(tradeId)) {
                return order;
            }
        }
        return null;
    }

    static int statusOf(JsonObject order) {
        return order == null ? 0 : order.get("status").getAsInt();
    }

    static JsonObject status(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("result", result);
        return answer;
    }

    static JsonObject course(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
