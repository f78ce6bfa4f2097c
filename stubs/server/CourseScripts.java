/*
 * Answers the course, plan and order scripts from the data file's vods and vips. The constructor
 * sets itself as the server's courses before loading both lists. product() looks a given id up in
 * both lists, as text against aid or else id. A buy makes an order with a new server id, an oid of
 * the time followed by that id, and state 0, and puts it at the front so order lists come newest
 * first. payorder reuses the caller's order with the given id, changing only its pay type, and
 * payment() answers pay type 1 with a request map and any other with a query-string text.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server: courses, VIP plans and orders. Buying a course or a plan makes an unpaid order
 * and answers the payment request for WeChat Pay (paytype 1) or Alipay (2); no payment is ever
 * confirmed here, so orders stay unpaid and nothing becomes VIP.
 */
class CourseScripts {
    private final StandInServer server;
    private final List<Map<String, Object>> vods;
    private final List<Map<String, Object>> vips;
    final List<Map<String, Object>> orders = new ArrayList<>();

    CourseScripts(StandInServer server) {
        this.server = server;
        server.courses = this;
        this.vods = server.records("vods");
        this.vips = server.records("vips");
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private Map<String, Object> product(String id) {
        for (List<Map<String, Object>> list : java.util.Arrays.asList(vods, vips)) {
            for (Map<String, Object> product : list) {
                if (text(product.containsKey("aid") ? product.get("aid") : product.get("id")).equals(id)) {
                    return product;
                }
            }
        }
        return null;
    }

    private boolean paid(Object userid, Object pid) {
        for (Map<String, Object> order : orders) {
            if (order.get("userid").equals(userid) && order.get("pid").equals(pid) && ((Number) order.get("state")).intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    void register() {
        server.on("/appapi/vodcat_ajax.php", p -> StandInServer.reply(1, server.records("vodcat")));
        server.on("/appapi/vodlist_ajax.php", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> vod : vods) {
                if ("typeid".equals(p.get("action")) && !text(vod.get("typeid")).equals(p.get("catid"))) {
                    continue;
                }
                if ("c".equals(p.get("flag")) && ((Number) vod.get("hot")).intValue() != 1) {
                    continue;
                }
                if (p.get("keyword") != null && !text(vod.get("title")).contains(p.get("keyword"))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"aid", "title", "cat", "time", "views", "isvip"}) {
                    row.put(key, vod.get(key));
                }
                row.put("litpic", server.url(vod.get("litpic")));
                row.put("hot", ((Number) vod.get("hot")).intValue());
                found.add(row);
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("newslist", StandInServer.page(found, p, 10));
            return StandInServer.reply(1, msg);
        });
        // One course; isright 1 (the right to watch it whole) when it is not for VIP members only
        // or the user bought it. Each view counts.
        server.on("/appapi/vodview_ajax.php", p -> {
            Map<String, Object> vod = product(p.get("id"));
            if (vod == null || !vod.containsKey("aid")) {
                return StandInServer.reply(-1, null);
            }
            vod.put("click", StandInServer.number(text(vod.get("click")), 0) + 1);
            Map<String, Object> user = server.accounts.user(p);
            Map<String, Object> msg = new LinkedHashMap<>();
            for (String key : new String[]{"title", "vodcontent", "price", "isvip", "isshowbuy", "testtime"}) {
                msg.put(key, vod.get(key));
            }
            msg.put("click", String.valueOf(vod.get("click")));
            msg.put("vodurl", server.baseUrl + vod.get("vodurl"));
            msg.put("shareurl", server.baseUrl + "/vod/" + vod.get("aid") + ".html");
            msg.put("shareimage", server.baseUrl + vod.get("litpic"));
            msg.put("isright", !"1".equals(vod.get("isvip")) || user != null && paid(user.get("userid"), vod.get("aid")) ? 1 : 0);
            return StandInServer.reply(1, msg);
        });
        server.on("/appapi/viplist_ajax.php", p -> StandInServer.reply(1, vips));
        server.on("/appapi/buy_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            Map<String, Object> product = product(p.get("pid"));
            if (user == null || product == null) {
                return StandInServer.reply(0, user == null ? "请重新登录" : "商品不存在");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", server.newId());
            order.put("oid", StandInServer.now("yyyyMMddHHmmss") + order.get("id"));
            order.put("userid", user.get("userid"));
            order.put("pid", product.containsKey("aid") ? product.get("aid") : product.get("id"));
            order.put("orderinfo", product.get("title"));
            order.put("price", product.get("price"));
            order.put("time", StandInServer.now("yyyy-MM-dd HH:mm"));
            order.put("paytype", StandInServer.number(p.get("paytype"), 1));
            order.put("state", 0);
            orders.add(0, order);
            return payment(order);
        });
        // Pays an unpaid order again.
        server.on("/appapi/payorder_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            for (Map<String, Object> order : orders) {
                if (user != null && order.get("id").equals(p.get("id")) && order.get("userid").equals(user.get("userid"))) {
                    order.put("paytype", StandInServer.number(p.get("paytype"), 1));
                    return payment(order);
                }
            }
            return StandInServer.reply(0, "订单不存在");
        });
        server.on("/appapi/userorderlist_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return StandInServer.reply(0, new ArrayList<>());
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> order : orders) {
                if (order.get("userid").equals(user.get("userid"))) {
                    mine.add(order);
                }
            }
            return StandInServer.reply(1, StandInServer.page(mine, p, 20));
        });
    }

    /** The payment request of an order for its pay type. */
    private Map<String, Object> payment(Map<String, Object> order) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (((Number) order.get("paytype")).intValue() == 1) {
            Map<String, Object> request = new LinkedHashMap<>();
            request.put("appid", "YOUR_WECHAT_APP_ID");
            request.put("partnerid", "stand-in");
            request.put("prepayid", "wx" + order.get("oid"));
            request.put("package", "Sign=WXPay");
            request.put("noncestr", nonce);
            request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.put("sign", nonce.substring(0, 16).toUpperCase());
            return StandInServer.reply(1, request);
        }
        return StandInServer.reply(1, "out_trade_no=" + order.get("oid") + "&total_amount=" + order.get("price")
                + "&subject=" + order.get("orderinfo") + "&sign=" + nonce);
    }
}
