// Stand-in for the school's server: the fee endpoints of PayApi (a student's unpaid items, trades, trade status).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.str;

/**
 * A student owes the unpaid rows of "payItems" (id, studentId, name, price, count, paid); none are
 * seeded, so every seeded student owes "0.00" until a test adds a row. The fee check answers the
 * sum and the items as payInfo ({item id: count}), which the app sends back as itemsInfo when it
 * places a trade. A trade ("trades") stays unpaid: only WeChat would pay it, and no WeChat answers
 * here.
 */
final class PayRoutes {
    static final int ERROR = 1;
    /** The app id and merchant of the school's WeChat Pay account, as the orders carry them. */
    static final String APP_ID = "wx0000000000000000";
    static final String PARTNER_ID = "1900000000";
    private static final String SIGN_KEY = "local-wechat-pay-key";
    private static final SecureRandom RANDOM = new SecureRandom();

    private PayRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "pay/studentItem/get/student/{id}", PayRoutes::fee);
        s.route("POST", "pay/trade/add", PayRoutes::addTrade);
        s.route("POST", "pay/trade/tradeId", PayRoutes::tradeStatus);
    }

    private static List<JsonObject> unpaidItems(Store store, long studentId) {
        return store.filter("payItems", row -> num(row, "studentId") == studentId && !Store.flag(row, "paid"));
    }

    private static BigDecimal amount(JsonObject item) {
        long count = item.has("count") ? num(item, "count") : 1;
        return new BigDecimal(str(item, "price").isEmpty() ? "0" : str(item, "price")).multiply(BigDecimal.valueOf(count));
    }

    private static Object fee(Request req) {
        BigDecimal total = BigDecimal.ZERO;
        JsonObject payInfo = new JsonObject();
        for (JsonObject item : unpaidItems(req.store(), req.pathLong("id"))) {
            total = total.add(amount(item));
            payInfo.addProperty(String.valueOf(num(item, "id")), item.has("count") ? num(item, "count") : 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("fee", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        data.add("payInfo", payInfo);
        return ok(data);
    }

    /**
     * Places an unpaid trade for the buyer's items and answers its WeChat prepay data, signed as
     * WeChat Pay signs the request the app sends.
     */
    private static Object addTrade(Request req) {
        JsonObject param = req.json();
        long buyerId = num(param, "buyerId");
        JsonElement itemsInfo = param.get("itemsInfo");
        if (itemsInfo == null || !itemsInfo.isJsonObject() || itemsInfo.getAsJsonObject().size() == 0) {
            return fail(ERROR, "没有待缴费项目");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> entry : itemsInfo.getAsJsonObject().entrySet()) {
            JsonObject item = req.store().first("payItems", "id", entry.getKey());
            if (item == null || num(item, "studentId") != buyerId || Store.flag(item, "paid")) {
                return fail(ERROR, "缴费项目不存在或已缴费");
            }
            total = total.add(amount(item));
        }
        if (total.compareTo(new BigDecimal(str(param, "totalMoney"))) != 0) {
            return fail(ERROR, "缴费金额不符");
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("buyerId", buyerId);
        trade.addProperty("classId", num(param, "classId"));
        trade.add("itemsInfo", itemsInfo.deepCopy());
        trade.addProperty("payType", num(param, "payType"));
        trade.addProperty("totalMoney", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        trade.addProperty("status", "unpaid");
        trade.addProperty("createTime", Store.now());
        trade.addProperty("prepayId", "wx" + Long.toHexString(RANDOM.nextLong()));
        req.store().insert("trades", trade);

        Map<String, String> signed = new TreeMap<>();
        signed.put("appid", APP_ID);
        signed.put("partnerid", PARTNER_ID);
        signed.put("prepayid", str(trade, "prepayId"));
        signed.put("package", "Sign=WXPay");
        signed.put("noncestr", Long.toHexString(RANDOM.nextLong()));
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(SIGN_KEY);

        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("appId", APP_ID);
        payInfo.addProperty("partnerId", PARTNER_ID);
        payInfo.addProperty("prepayId", signed.get("prepayid"));
        payInfo.addProperty("packageValue", signed.get("package"));
        payInfo.addProperty("nonceStr", signed.get("noncestr"));
        payInfo.addProperty("timeStamp", signed.get("timestamp"));
        payInfo.addProperty("sign", UserRoutes.md5(text.toString()).toUpperCase());
        payInfo.addProperty("tradeid", String.valueOf(num(trade, "id")));
        return ok(payInfo);
    }

    private static Object tradeStatus(Request req) {
        String tid = str(req.json(), "tid");
        JsonObject trade = req.store().first("trades", "id", tid);
        if (trade == null) {
            return fail(ERROR, "订单不存在");
        }
        JsonObject data = new JsonObject();
        boolean paid = "paid".equals(str(trade, "status"));
        data.addProperty("status", paid);
        data.addProperty("msg", paid ? "支付成功" : "订单未支付");
        return ok(data);
    }
}
