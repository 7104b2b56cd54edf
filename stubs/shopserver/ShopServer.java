/*
 * Answers every request in the synchronized handle, so the maps and ShopData change one request at
 * a time. GET paths for an upload, the update file, img/ or the two pages are answered by
 * serveGet; otherwise query and body fields, form or multipart, merge into one string map, body
 * keys overriding query keys, and route dispatches on method plus path, giving 404 when nothing
 * matches. Handlers refuse by throwing No, which becomes the envelope's status and message; any
 * other exception gives a 500. Users, addresses, cart lines, orders, order lines and articles all
 * take ids from seq, so the first is 1001.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import shopserver.ShopData.*;

/**
 * Stand-in for the shop's server (the real one can't be had): a small HTTP server on 127.0.0.1
 * answering the app's API calls (shared/API.md, checked against the app's code) from in-memory
 * state seeded from seed.json. Tokens, verify codes, carts, stock, orders, balances, addresses,
 * store goods and orders, village news and uploads are real state. The SMS gateway only logs each
 * code ("[sms] <mobile> code <code>"); online payment orders are made but no money is taken.
 * Replies: {"status":1,"message":..,"object":..,"list":[..]}; a refusal has status != 1 and a
 * message; an empty list is left out (the app's lists read null as "no more").
 */
public class ShopServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final String base;
    private final ShopData d;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final String apkMd5;
    private int seq = 1000;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("shop.seed",
                "stubs/shopserver/seed.json"))), StandardCharsets.UTF_8);
        d = gson.fromJson(seed.replace("{base}", base), ShopData.class);
        byte[] apk = d.update.content.getBytes(StandardCharsets.UTF_8);
        files.put(d.update.url, apk);
        apkMd5 = md5(apk);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", new byte[0]);
            }
        });
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    /** The last verify code the SMS stand-in sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }

    /** A refusal: sent as the envelope's status and message. */
    private static class No extends RuntimeException {
        final int status;

        No(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static No no(String message) { return new No(0, message); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        // The raw target, as "//mobile/..." (the app's GANK_URL + "/mobile/...") would parse as an authority.
        String path = ex.getRequestURI().toString().split("\\?")[0].replaceFirst("^/+", "");
        String method = ex.getRequestMethod();
        if (method.equals("GET") && serveGet(ex, path)) return;
        Map<String, String> p = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) p.putAll(form(ex.getRequestURI().getRawQuery()));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[][] file = new byte[1][];
        if (type != null && type.startsWith("multipart/")) p.putAll(multipart(body, type, file));
        else p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        Map<String, Object> reply;
        try {
            reply = route(method + " " + path, p, file[0]);
        } catch (No n) {
            reply = m("status", n.status, "message", n.getMessage());
        }
        if (reply == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> route(String key, Map<String, String> p, byte[] file) {
        switch (key) {
            case "POST Api/User/getDomainName":
                return list(d.areas.stream().map(a -> m("area", a, "domain", base)).collect(Collectors.toList()));
            case "POST api/user/login": return login(p);
            case "POST api/user/userinfo": return ok("", userInfo(user(p), p.get("token")));
            case "POST api/user/verify": return verify(p);
            case "POST api/user/check_verify":
                useCode(s(p, "mobile"), s(p, "type"), s(p, "verify"), false);
                return ok("验证成功", null);
            case "POST api/user/reg_business": return register(p);
            case "POST api/user/updatePassword": return resetPassword(p);
            case "POST api/user/fixPassword": return fixPassword(p);
            case "POST api/user/sendSms":
                sms(user(p).mobile, "pay");
                return ok("验证码已发送，请注意查收", null);
            case "POST api/user/setPayPassword": return setPayPassword(p);
            case "POST api/user/editUserStoreInfo": return editStore(p);
            case "POST api/user/uploadPic": return upload(p, file);
            case "POST api/user/getUserMoney": return ok("", money(user(p)));
            case "POST api/user/expenseRecordList": return expenses(p);
            case "POST api/user/getUserAddressList": return addresses(p);
            case "POST api/user/getUserDefaultAddress": return defaultAddress(p);
            case "POST api/user/editUserAddress": return editAddress(p);
            case "POST api/user/delUserAddress": return delAddress(p);
            case "POST api/user/getAddressList": return districts(p);
            case "POST api/user/getVillageNews": return news(p);
            case "POST api/user/editVillageNews": return editNews(p);
            case "POST api/user/delVillageNews": return delNews(p);
            case "POST api/index/getKeFu": return list(d.kefu);
            case "POST api/index/index/": return home(p);
            case "POST api/goods/recommend/": return recommend(p);
            case "POST api/goods/goodsCategory/":
                token(p);
                return list(page(d.categories, p, "page", "size").stream()
                        .map(c -> m("id", c.cat_id, "name", c.name, "image", c.image)).collect(Collectors.toList()));
            case "GET api/goods/getGoodsCatery":
                return list(d.categories.stream().map(this::catery).collect(Collectors.toList()));
            case "POST api/goods/getGoodsList": return goodsList(p);
            case "POST api/goods/goodsDetails": return goodsDetails(p);
            case "POST api/goods/goodsSpec": return goodsSpec(p);
            case "POST api/cart/addCart": return addCart(p);
            case "POST api/cart/getGoodsNum": {
                User u = user(p);
                return ok("", m("cart_num", "" + carts(u).stream().mapToInt(c -> c.goods_num).sum()));
            }
            case "POST api/cart/getCartNum": return ok("", m("goodsTypeNum", carts(user(p)).size()));
            case "POST api/cart/getCartList":
                return list(carts(user(p)).stream().map(this::cartInfo).collect(Collectors.toList()));
            case "POST api/cart/delCartGoods": {
                User u = user(p);
                List<String> ids = Arrays.asList(s(p, "ids").split(","));
                d.carts.removeIf(c -> c.user_id == u.user_id && ids.contains("" + c.id));
                return ok("删除成功", null);
            }
            case "POST api/cart/delCartGoodsByGoodsId": {
                User u = user(p);
                d.carts.removeIf(c -> c.user_id == u.user_id && c.goods_id == n(p, "goodsId"));
                return ok("删除成功", null);
            }
            case "POST api/goods/getUgoodsCat": return ugoodsCats(p);
            case "POST api/goods/getUgoodsList": return ugoodsList(p);
            case "POST api/goods/editUgoods": return editUgoods(p);
            case "POST api/goods/delUgoods": return delUgoods(p);
            case "GET api/index/version": return ok("", update());
            case "POST api/order/addOrder": return addOrder(p, false);
            case "POST api/order/immediatelyAddOrder": return addOrder(p, true);
            case "POST api/order/getOrderList": return orderList(p);
            case "POST api/order/getOrderInfo": return ok("", orderDetails(order(p)));
            case "POST api/order/getOrderPirce": {
                Order o = order(p);
                return ok("", m("total_amount", money(o.total), "actully_money", money(amount(o))));
            }
            case "POST api/order/cancleOrder": return cancelOrder(p);
            case "POST api/order/delOrderGoods": return delOrderGoods(p);
            case "POST api/order/payment": return receive(p);
            case "POST api/pay/index": return wxPay(p);
            case "POST api/pay/alipay": return aliPay(p);
            case "POST api/order/getShopOrderList": return shopOrders(p);
            case "POST api/order/confirmShopOrder": return shopOrderStatus(p, 0, 1, "已接单");
            case "POST api/order/finishShopOrder": return shopOrderStatus(p, 1, 2, "订单已完成");
            case "POST api/order/cancleShopOrder": return shopOrderStatus(p, -1, 4, "订单已取消");
            default: return null;
        }
    }

    // ---- account

    private Map<String, Object> login(Map<String, String> p) {
        User u = byMobile(s(p, "mobile"));
        if (u == null || !u.password.equals(s(p, "password"))) throw no("账号或密码错误");
        return ok("登录成功", userInfo(u, issue(u)));
    }

    private String issue(User u) {
        tokens.values().removeIf(id -> id == u.user_id);
        String t = hex(16);
        tokens.put(t, u.user_id);
        return t;
    }

    private Map<String, Object> userInfo(User u, String token) {
        return m("user_id", u.user_id, "token", token, "mobile", u.mobile, "store_name", u.store_name,
                "store_head_img", u.store_head_img, "store_location", u.store_location,
                "store_status", u.store_status, "pass_examine", u.pass_examine);
    }

    private Map<String, Object> verify(Map<String, String> p) {
        String mobile = s(p, "mobile");
        String type = s(p, "type");
        if (!mobile.matches("1\\d{10}")) throw no("请输入正确的手机号码");
        if (type.equals("1") && byMobile(mobile) != null) throw no("该手机号已注册");
        if (type.equals("2") && byMobile(mobile) == null) throw no("该手机号尚未注册");
        if (!type.equals("1") && !type.equals("2")) throw no("参数错误");
        sms(mobile, type);
        return ok("验证码已发送，请注意查收", null);
    }

    /** The SMS gateway stand-in: the code only goes to the log. */
    private void sms(String mobile, String type) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(mobile + "|" + type, code);
        lastCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code);
    }

    private void useCode(String mobile, String type, String code, boolean consume) {
        String k = mobile + "|" + type;
        if (code.isEmpty() || !code.equals(codes.get(k))) throw no("验证码错误");
        if (consume) codes.remove(k);
    }

    private static void checkPassword(String password, String again) {
        if (password.length() < 6) throw no("密码长度必须大于等于6位");
        if (!password.equals(again)) throw no("两次密码不一致");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = s(p, "mobile");
        checkPassword(s(p, "password"), s(p, "repassword"));
        if (byMobile(mobile) != null) throw no("该手机号已注册");
        useCode(mobile, "1", s(p, "verify"), true);
        User u = new User();
        u.user_id = ++seq;
        u.mobile = mobile;
        u.password = s(p, "password");
        u.store_name = u.store_location = "";
        d.users.add(u);
        return ok("注册成功", m("data", userInfo(u, issue(u))));
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        User u = byMobile(s(p, "mobile"));
        if (u == null) throw no("该手机号尚未注册");
        checkPassword(s(p, "password"), s(p, "repassword"));
        useCode(u.mobile, "2", s(p, "verify"), true);
        u.password = s(p, "password");
        tokens.values().removeIf(id -> id == u.user_id);
        return ok("修改成功", null);
    }

    private Map<String, Object> fixPassword(Map<String, String> p) {
        User u = user(p);
        if (!u.password.equals(s(p, "oldPassword"))) throw no("原密码错误");
        checkPassword(s(p, "newPassword"), s(p, "reNewPassword"));
        u.password = s(p, "newPassword");
        return ok("修改成功", userInfo(u, issue(u)));
    }

    private Map<String, Object> setPayPassword(Map<String, String> p) {
        User u = user(p);
        String p0 = s(p, "p0");
        if (!p0.matches("\\d{6}")) throw no("支付密码必须为6位数字");
        if (!p0.equals(s(p, "p1"))) throw no("两次密码不一致");
        if (p.containsKey("smsNum")) useCode(u.mobile, "pay", s(p, "smsNum"), true);
        else if (u.pay_password == null) throw no("您还未设置支付密码");
        else if (!u.pay_password.equals(s(p, "oldP"))) throw no("原支付密码错误");
        u.pay_password = p0;
        return ok("支付密码设置成功", null);
    }

    private Map<String, Object> editStore(Map<String, String> p) {
        User u = store(p);
        String val = s(p, "val");
        switch (s(p, "name")) {
            case "store_name":
                if (val.trim().isEmpty()) throw no("店铺名称不能为空");
                u.store_name = val.trim();
                break;
            case "store_status":
                if (!val.equals("0") && !val.equals("1")) throw no("参数错误");
                u.store_status = Integer.parseInt(val);
                break;
            case "store_head_img":
                u.store_head_img = val;
                break;
            default:
                throw no("参数错误");
        }
        return ok("修改成功", null);
    }

    private Map<String, Object> upload(Map<String, String> p, byte[] file) {
        if (p.containsKey("token")) user(p);
        if (file == null || file.length == 0) throw no("请选择图片");
        String name = s(p, "filename");
        String path = "upload/" + hex(8) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
        files.put(path, file);
        return ok("上传成功", m("imgUrl", base + path));
    }

    private Map<String, Object> money(User u) {
        return m("user_money", money(u.user_money), "frozen_money", money(u.frozen_money),
                "distribut_money", "0.00", "pay_points", 0, "level", 1, "discount", "1.00",
                "total_amount", money(u.user_money + u.frozen_money));
    }

    private Map<String, Object> expenses(Map<String, String> p) {
        User u = user(p);
        List<Expense> mine = d.expenses.stream().filter(e -> e.user_id == u.user_id).collect(Collectors.toList());
        Collections.reverse(mine);
        mine.sort(Comparator.comparingInt((Expense e) -> e.change_time).reversed());
        return list(page(mine, p, "page", "size").stream().map(e -> m("order_sn", e.order_sn,
                "order_id", e.order_id, "desc", e.desc, "change_time", e.change_time, "pay_points", 0,
                "user_money", money(e.user_money), "frozen_money", money(e.frozen_money))).collect(Collectors.toList()));
    }

    private void expense(User u, Order o, String desc, double user, double frozen) {
        u.user_money = r2(u.user_money + user);
        u.frozen_money = r2(u.frozen_money + frozen);
        Expense e = new Expense();
        e.user_id = u.user_id;
        e.order_id = o.order_id;
        e.order_sn = o.order_sn;
        e.desc = desc;
        e.change_time = now();
        e.user_money = user;
        e.frozen_money = frozen;
        d.expenses.add(e);
    }

    // ---- addresses and districts

    private List<Address> addressesOf(User u) {
        return d.addresses.stream().filter(a -> a.user_id == u.user_id)
                .sorted(Comparator.comparingInt((Address a) -> a.is_default).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> addresses(Map<String, String> p) {
        return list(addressesOf(user(p)).stream().map(this::address).collect(Collectors.toList()));
    }

    private Map<String, Object> defaultAddress(Map<String, String> p) {
        List<Address> mine = addressesOf(user(p));
        return ok("", mine.isEmpty() ? null : address(mine.get(0)));
    }

    private Map<String, Object> address(Address a) {
        Map<String, Object> r = m("address_id", a.address_id, "consignee", a.consignee, "mobile", a.mobile,
                "province", a.province, "city", a.city, "district", a.district, "twon", a.twon, "village", a.village,
                "address", a.address, "is_default", a.is_default);
        r.putAll(places(a));
        return r;
    }

    private Map<String, Object> places(Address a) {
        Town t = town(a.twon);
        Village v = t == null ? null : t.villages.stream().filter(x -> x.id == a.village).findFirst().orElse(null);
        return m("provinceName", d.region.getOrDefault("" + a.province, ""), "cityName", d.region.getOrDefault("" + a.city, ""),
                "districtName", d.region.getOrDefault("" + a.district, ""), "twonName", t == null ? "" : t.name,
                "villageName", v == null ? "" : v.name);
    }

    private Town town(int id) { return d.towns.stream().filter(t -> t.id == id).findFirst().orElse(null); }

    private Map<String, Object> editAddress(Map<String, String> p) {
        User u = user(p);
        if (s(p, "consignee").trim().isEmpty()) throw no("请填写收货人");
        if (s(p, "mobile").trim().isEmpty()) throw no("请填写联系电话");
        Town t = town(n(p, "town"));
        if (t == null) throw no("请选择乡镇");
        if (t.villages.stream().noneMatch(v -> v.id == n(p, "village"))) throw no("请选择村");
        if (s(p, "detailAddress").trim().isEmpty()) throw no("请填写详细地址");
        Address a;
        if (n(p, "addressId") > 0) {
            a = addressesOf(u).stream().filter(x -> x.address_id == n(p, "addressId")).findFirst()
                    .orElseThrow(() -> no("地址不存在"));
        } else {
            a = new Address();
            a.address_id = ++seq;
            a.user_id = u.user_id;
            d.addresses.add(a);
        }
        a.consignee = s(p, "consignee").trim();
        a.mobile = s(p, "mobile").trim();
        a.province = n(p, "province");
        a.city = n(p, "city");
        a.district = n(p, "county");
        a.twon = t.id;
        a.village = n(p, "village");
        a.address = s(p, "detailAddress").trim();
        boolean noDefault = addressesOf(u).stream().noneMatch(x -> x != a && x.is_default == 1);
        if (s(p, "isDefault").equals("1") || noDefault) {
            addressesOf(u).forEach(x -> x.is_default = 0);
            a.is_default = 1;
        } else {
            a.is_default = 0;
        }
        return ok("保存成功", address(a));
    }

    private Map<String, Object> delAddress(Map<String, String> p) {
        User u = user(p);
        Address a = addressesOf(u).stream().filter(x -> x.address_id == n(p, "addressId")).findFirst()
                .orElseThrow(() -> no("地址不存在"));
        d.addresses.remove(a);
        List<Address> rest = addressesOf(u);
        if (a.is_default == 1 && !rest.isEmpty()) rest.get(0).is_default = 1;
        return ok("删除成功", null);
    }

    private Map<String, Object> districts(Map<String, String> p) {
        token(p);
        if (s(p, "town").equals("town"))
            return list(d.towns.stream().map(t -> m("id", t.id, "name", t.name)).collect(Collectors.toList()));
        Town t = town(n(p, "pid"));
        return list(t == null ? null : t.villages);
    }

    // ---- notices and village news

    private Map<String, Object> news(Map<String, String> p) {
        int item = p.containsKey("itemId") ? n(p, "itemId") : 93;
        if (item != 92) token(p);
        List<Article> found = articles(item, item == 92 ? user(p).user_id : 0);
        return list(page(found, p, "page", "pageSize").stream().map(this::article).collect(Collectors.toList()));
    }

    /** Top ones first, then newest first. */
    private List<Article> articles(int item, long owner) {
        return d.articles.stream().filter(a -> a.item_id == item && a.user_id == owner)
                .sorted(Comparator.comparingInt((Article a) -> a.is_top).thenComparingInt(a -> a.publish_time)
                        .thenComparingInt(a -> a.article_id).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> article(Article a) {
        return m("article_id", a.article_id, "title", a.title, "content", a.content, "is_top", a.is_top,
                "publish_time", a.publish_time, "add_time", a.publish_time, "thumb", a.thumb,
                "file_url", base + "mobile/article/article/article_id/" + a.article_id, "link", a.link);
    }

    private Article ownNews(User u, int id) {
        return d.articles.stream().filter(a -> a.article_id == id && a.item_id == 92 && a.user_id == u.user_id)
                .findFirst().orElseThrow(() -> no("信息不存在"));
    }

    private Map<String, Object> editNews(Map<String, String> p) {
        User u = store(p);
        if (s(p, "title").trim().isEmpty()) throw no("请填写标题");
        if (s(p, "content").trim().isEmpty()) throw no("请填写内容");
        Article a;
        if (n(p, "articleId") > 0) {
            a = ownNews(u, n(p, "articleId"));
        } else {
            a = new Article();
            a.article_id = ++seq;
            a.item_id = 92;
            a.user_id = u.user_id;
            a.publish_time = now();
            a.thumb = a.link = "";
            d.articles.add(a);
        }
        a.title = s(p, "title").trim();
        a.content = s(p, "content");
        a.is_top = n(p, "is_top") == 1 ? 1 : 0;
        return ok("发布成功", null);
    }

    private Map<String, Object> delNews(Map<String, String> p) {
        d.articles.remove(ownNews(store(p), n(p, "articleId")));
        return ok("删除成功", null);
    }

    // ---- home page, categories, goods

    private Map<String, Object> home(Map<String, String> p) {
        user(p);
        List<Article> notices = articles(93, 0);
        return ok("", m("sowingMap", d.sowingMap,
                "category", d.categories.stream().map(c -> m("id", c.cat_id, "name", c.name, "mobile_name", c.mobile_name,
                        "image", c.image)).collect(Collectors.toList()),
                "article", notices.subList(0, Math.min(3, notices.size())).stream().map(this::article).collect(Collectors.toList()),
                "hot", d.categories.stream().filter(c -> c.is_hot == 1).map(c -> m("id", c.cat_id, "name", c.name,
                        "mobile_name", c.mobile_name, "image", c.image, "is_show", 1, "is_hot", 1)).collect(Collectors.toList())));
    }

    private Map<String, Object> catery(Cat c) {
        return m("cat_id", c.cat_id, "name", c.name, "mobile_name", c.mobile_name);
    }

    private Map<String, Object> recommend(Map<String, String> p) {
        user(p);
        List<Goods> found = d.goods.stream().filter(g -> g.is_recommend == 1).collect(Collectors.toList());
        return list(page(found, p, "page", "size").stream().map(g -> m("goods_id", g.goods_id, "cat_id", g.cat_id,
                "goods_name", g.goods_name, "shop_price", money(g.shop_price), "original_img", g.original_img,
                "sales_sum", g.sales_sum, "stock_num_actual", stock(g, null), "click_count", g.click_count,
                "store_count", stock(g, null), "on_time", g.on_time, "goods_remark", g.goods_remark)).collect(Collectors.toList()));
    }

    private Goods goods(int id) {
        return d.goods.stream().filter(g -> g.goods_id == id).findFirst().orElseThrow(() -> no("商品不存在"));
    }

    private static boolean hasSpec(Goods g) { return g.spec_price != null && !g.spec_price.isEmpty(); }

    /** The cart/order spec key of g for what the app sent: "" without specs, else a key of spec_price. */
    private static String specKey(Goods g, String sent) {
        if (!hasSpec(g)) return "";
        if (sent == null || !g.spec_price.containsKey(sent)) throw no("请选择商品规格");
        return sent;
    }

    /** Stock of one spec, or of the goods (its specs summed) when key is null. */
    private static int stock(Goods g, String key) {
        if (!hasSpec(g)) return g.store_count;
        if (key != null) return g.spec_price.get(key).store_count;
        return g.spec_price.values().stream().mapToInt(sp -> sp.store_count).sum();
    }

    private static double price(Goods g, String key) {
        return hasSpec(g) ? g.spec_price.get(key).price : g.shop_price;
    }

    private static String specName(Goods g, String key) { return hasSpec(g) ? g.spec_price.get(key).key_name : ""; }

    private static void take(Goods g, String key, int n) {
        if (hasSpec(g)) g.spec_price.get(key).store_count -= n;
        else g.store_count -= n;
        g.sales_sum += n;
    }

    private Map<String, Object> goodsList(Map<String, String> p) {
        User u = user(p);
        int cat = n(p, "catId");
        int id = n(p, "goodsId");
        String key = s(p, "searchKey").trim();
        List<Goods> found = d.goods.stream().filter(g -> (cat <= 0 || g.cat_id == cat) && (id <= 0 || g.goods_id == id)
                && (key.isEmpty() || g.goods_name.contains(key) || s(g.goods_remark).contains(key))).collect(Collectors.toList());
        return list(page(found, p, "page", "pageSize").stream().map(g -> m("goods_id", g.goods_id, "cat_id", g.cat_id,
                "goods_name", g.goods_name, "original_img", g.original_img, "shop_price", money(g.shop_price),
                "store_count", stock(g, null), "goods_remark", g.goods_remark,
                "goods_num", carts(u).stream().filter(c -> c.goods_id == g.goods_id).mapToInt(c -> c.goods_num).sum(),
                "goods_delivery_date", g.goods_delivery_date, "specify_delivery_date", "" + g.specify_delivery_date))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> goodsDetails(Map<String, String> p) {
        user(p);
        Goods g = goods(n(p, "gid"));
        g.click_count++;
        List<String> images = g.images == null || g.images.isEmpty() ? List.of(g.original_img) : g.images;
        List<Object> carousel = new ArrayList<>();
        for (int i = 0; i < images.size(); i++)
            carousel.add(m("img_id", g.goods_id * 100 + i, "goods_id", g.goods_id, "image_url", images.get(i), "orderby", i));
        return ok("", m("goods_info", m("goods_id", g.goods_id, "cat_id", g.cat_id, "goods_sn", "G" + g.goods_id,
                "goods_name", g.goods_name, "click_count", g.click_count, "store_count", stock(g, null),
                "market_price", money(g.market_price), "shop_price", money(g.shop_price), "goods_remark", g.goods_remark,
                "goods_content", g.goods_content, "original_img", g.original_img, "is_on_sale", 1, "on_time", g.on_time,
                "sales_sum", g.sales_sum, "goods_delivery_date", g.goods_delivery_date,
                "specify_delivery_date", g.specify_delivery_date), "goods_images", carousel));
    }

    private Map<String, Object> goodsSpec(Map<String, String> p) {
        user(p);
        Goods g = goods(n(p, "gid"));
        Map<String, Object> prices = new LinkedHashMap<>();
        if (hasSpec(g)) g.spec_price.forEach((k, sp) -> prices.put(k, m("key", k, "price", money(sp.price),
                "store_count", sp.store_count, "key_name", sp.key_name)));
        return ok("", m("$filter_spec", g.spec == null ? Map.of() : g.spec, "spec_goods_price", prices));
    }

    // ---- cart

    private List<Cart> carts(User u) {
        return d.carts.stream().filter(c -> c.user_id == u.user_id).collect(Collectors.toList());
    }

    private Map<String, Object> addCart(Map<String, String> p) {
        User u = user(p);
        Goods g = goods(n(p, "goodsId"));
        String key = specKey(g, p.get("goodsSpec"));
        Cart c = carts(u).stream().filter(x -> x.goods_id == g.goods_id && x.spec_key.equals(key)).findFirst().orElse(null);
        int num = (s(p, "point").equals("1") ? 0 : c == null ? 0 : c.goods_num) + n(p, "goodsNum");
        if (num <= 0) {
            if (c != null) d.carts.remove(c);
            return ok("已移出购物车", null);
        }
        if (num > stock(g, key)) throw no("库存不足！");
        if (c == null) {
            c = new Cart();
            c.id = ++seq;
            c.user_id = u.user_id;
            c.goods_id = g.goods_id;
            c.spec_key = key;
            d.carts.add(c);
        }
        c.goods_num = num;
        return ok("添加成功", m("cartId", c.id));
    }

    private Map<String, Object> cartInfo(Cart c) {
        Goods g = goods(c.goods_id);
        return m("id", c.id, "goods_id", g.goods_id, "cat_id", g.cat_id, "goods_name", g.goods_name,
                "original_img", g.original_img, "goods_price", money(price(g, c.spec_key)), "goods_num", c.goods_num,
                "spec_key", c.spec_key, "spec_key_name", specName(g, c.spec_key), "store_count", stock(g, c.spec_key),
                "goods_remark", g.goods_remark, "goods_delivery_date", "" + g.goods_delivery_date,
                "specify_delivery_date", "" + g.specify_delivery_date);
    }

    // ---- the store's own goods

    private static int status(UGoods g) { return g.on_sale == 0 ? 0 : g.goods_stock > 0 ? 1 : 2; }

    private UGoods ugoods(User u, int id) {
        return d.ugoods.stream().filter(g -> g.id == id && g.store_id == u.user_id).findFirst()
                .orElseThrow(() -> no("商品不存在"));
    }

    private Map<String, Object> ugoodsCats(Map<String, String> p) {
        User u = store(p);
        Set<Integer> ids = d.ugoods.stream().filter(g -> g.store_id == u.user_id).map(g -> g.cat_id).collect(Collectors.toSet());
        return list(d.categories.stream().filter(c -> ids.contains(c.cat_id)).map(this::catery).collect(Collectors.toList()));
    }

    private Map<String, Object> ugoodsList(Map<String, String> p) {
        User u = store(p);
        int cat = n(p, "catId");
        String key = s(p, "keywords").trim();
        List<UGoods> found = d.ugoods.stream().filter(g -> g.store_id == u.user_id && status(g) == n(p, "status")
                && (cat <= 0 || g.cat_id == cat) && (key.isEmpty() || g.goods_name.contains(key))).collect(Collectors.toList());
        return list(page(found, p, "page", "pageSize").stream().map(g -> m("id", g.id, "store_id", g.store_id,
                "xgoods_id", g.xgoods_id, "cat_id", g.cat_id, "goods_name", g.goods_name, "goods_spce", g.goods_spce,
                "goods_stock", g.goods_stock, "goods_status", status(g), "goods_original_img", g.goods_original_img,
                "goods_remark", g.goods_remark, "seal_num", g.seal_num, "goods_price", money(g.goods_price),
                "Inventory_tips", g.Inventory_tips, "limite_buy", g.limite_buy, "limit_start_time", g.limit_start_time))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> editUgoods(Map<String, String> p) {
        UGoods g = ugoods(store(p), n(p, "gid"));
        if (p.containsKey("name")) {
            if (s(p, "name").trim().isEmpty()) throw no("请填写商品标题");
            if (dbl(p, "price") <= 0) throw no("请正确填写价格");
            if (!s(p, "stock").matches("\\d+")) throw no("请填写正确库存");
            if (!s(p, "stockTip").matches("\\d+")) throw no("请填写正确预警库存");
            if (!s(p, "limiteNum").matches("\\d+")) throw no("请填写正确限购数量");
            g.goods_name = s(p, "name").trim();
            g.goods_price = r2(dbl(p, "price"));
            g.goods_remark = s(p, "remark");
            g.goods_stock = n(p, "stock");
            g.Inventory_tips = n(p, "stockTip");
            g.limite_buy = n(p, "limiteNum");
            g.limit_start_time = s(p, "limiteStartTime").matches("\\d+") ? s(p, "limiteStartTime") : "0";
        }
        if (p.containsKey("status")) {
            if (!s(p, "status").matches("[01]")) throw no("参数错误");
            g.on_sale = n(p, "status");
        }
        return ok("修改成功", null);
    }

    private Map<String, Object> delUgoods(Map<String, String> p) {
        UGoods g = ugoods(store(p), n(p, "gid"));
        if (status(g) == 1) throw no("请先下架商品");
        d.ugoods.remove(g);
        return ok("删除成功", null);
    }

    // ---- the user's orders

    private Map<String, Object> addOrder(Map<String, String> p, boolean now) {
        User u = user(p);
        if (p.containsKey("user_id") && !s(p, "user_id").equals("" + u.user_id)) throw no("用户信息有误");
        String pay = p.get("payName");
        String code = pay == null ? "online" : pay.equals("bal") ? "bal" : pay.isEmpty() ? "cod" : null;
        if (code == null) throw no("不支持的支付方式");
        if (code.equals("bal") && u.pay_password == null) throw new No(-33, "请先设置支付密码");
        Address a = addressesOf(u).stream().filter(x -> x.address_id == n(p, "address_id")).findFirst()
                .orElseThrow(() -> no("请选择收货地址"));
        List<Cart> items = new ArrayList<>();
        if (now) {
            Goods g = goods(n(p, "goodsId"));
            Cart c = new Cart();
            c.goods_id = g.goods_id;
            c.spec_key = specKey(g, p.get("goodsSpec"));
            c.goods_num = n(p, "goods_num");
            items.add(c);
        } else {
            List<String> ids = Arrays.asList(s(p, "cartIds").split(","));
            items = carts(u).stream().filter(c -> ids.contains("" + c.id)).collect(Collectors.toList());
        }
        if (items.isEmpty()) throw no("请选择商品");
        double total = 0;
        for (Cart c : items) {
            Goods g = goods(c.goods_id);
            if (c.goods_num <= 0) throw no("商品数量不能为0");
            if (c.goods_num > stock(g, c.spec_key)) throw no(g.goods_name + " 库存不足");
            total = r2(total + price(g, c.spec_key) * c.goods_num);
        }
        if (code.equals("bal")) {
            if (!u.pay_password.equals(s(p, "payP"))) throw no("支付密码错误");
            if (u.user_money < total) throw no("余额不足");
        }
        Order o = new Order();
        o.order_id = ++seq;
        o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.order_id;
        o.user_id = u.user_id;
        o.pay_code = code;
        o.ad = gson.fromJson(gson.toJson(a), Address.class);
        o.user_note = s(p, "msg");
        o.add_time = now();
        o.total = total;
        o.goods = new ArrayList<>();
        for (Cart c : items) {
            Goods g = goods(c.goods_id);
            Line l = new Line();
            l.rec_id = ++seq;
            l.goods_id = g.goods_id;
            l.goods_name = g.goods_name;
            l.original_img = g.original_img;
            l.goods_remark = g.goods_remark;
            l.spec_key = c.spec_key;
            l.spec_key_name = specName(g, c.spec_key);
            l.goods_price = price(g, c.spec_key);
            l.goods_num = c.goods_num;
            o.goods.add(l);
            take(g, c.spec_key, c.goods_num);
        }
        d.carts.removeAll(items);
        d.orders.add(o);
        if (code.equals("bal")) expense(u, o, "下单冻结", -total, total);
        return ok("下单成功", m("orderId", o.order_id, "orderSn", o.order_sn, "totalMoney", total));
    }

    private Order order(Map<String, String> p) {
        User u = user(p);
        return d.orders.stream().filter(o -> o.order_id == n(p, "orderId") && o.user_id == u.user_id).findFirst()
                .orElseThrow(() -> no("订单不存在"));
    }

    private static double amount(Order o) {
        return r2(o.goods.stream().mapToDouble(l -> l.goods_price * l.goods_num).sum());
    }

    private static int payBtn(Order o) {
        return o.pay_code.equals("online") && o.pay_status == 0 && o.order_status <= 1 ? 1 : 0;
    }

    private static int cancelBtn(Order o) { return o.order_status == 0 && o.pay_status == 0 ? 1 : 0; }

    private static int receiveBtn(Order o) { return o.order_status == 1 && payBtn(o) == 0 ? 1 : 0; }

    private static String payName(Order o) {
        return o.pay_code.equals("bal") ? "鲜豆兑换" : o.pay_code.equals("cod") ? "货到付款" : "在线支付";
    }

    private static String statusDesc(Order o) {
        if (o.order_status == 3) return "已取消";
        if (o.order_status >= 2) return "已完成";
        if (payBtn(o) == 1) return "待付款";
        return o.order_status == 0 ? "待确认" : "待收货";
    }

    private Map<String, Object> orderList(Map<String, String> p) {
        User u = user(p);
        Predicate<Order> type;
        switch (n(p, "type")) {
            case 1: type = o -> payBtn(o) == 1; break;
            case 2: type = o -> o.order_status == 0 && payBtn(o) == 0; break;
            case 3: type = o -> o.order_status == 1; break;
            case 4: type = o -> o.order_status == 2 || o.order_status == 4; break;
            default: type = o -> true;
        }
        List<Order> found = d.orders.stream().filter(o -> o.user_id == u.user_id && type.test(o))
                .sorted(Comparator.comparingInt((Order o) -> o.add_time).thenComparingInt(o -> o.order_id).reversed())
                .collect(Collectors.toList());
        return list(page(found, p, "page", "pageSize").stream().map(this::orderInfo).collect(Collectors.toList()));
    }

    private Map<String, Object> orderInfo(Order o) {
        List<Object> lines = new ArrayList<>();
        for (Line l : o.goods) {
            Goods g = goods(l.goods_id);
            boolean shipped = o.order_status == 1 || o.order_status == 2 || o.order_status == 4;
            lines.add(m("rec_id", l.rec_id, "goods_id", l.goods_id, "goods_name", l.goods_name, "original_img", l.original_img,
                    "goods_remark", l.goods_remark, "goods_price", money(l.goods_price), "goods_num", l.goods_num,
                    "spec_key", l.spec_key, "spec_key_name", l.spec_key_name,
                    "order_delivery_date", new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date((o.add_time + g.goods_delivery_date * 86400L) * 1000)),
                    "is_weighing", 1, "goods_sku_price", money(l.goods_price), "work_package_status", shipped ? 3 : 0,
                    "actual_weight", "0", "actual_goods_num", "" + l.goods_num,
                    "actual_goods_money", money(l.goods_price * l.goods_num)));
        }
        return m("order_id", o.order_id, "order_sn", o.order_sn, "goods_price", money(amount(o)),
                "total_amount", money(o.total), "order_status", o.order_status, "order_status_desc", statusDesc(o),
                "pay_status", o.pay_status, "pay_name", payName(o), "add_time", o.add_time, "goods_list", lines,
                "cancel_btn", cancelBtn(o), "pay_btn", payBtn(o), "receive_btn", receiveBtn(o));
    }

    private Map<String, Object> orderDetails(Order o) {
        Map<String, Object> r = orderInfo(o);
        r.putAll(m("shipping_status", o.shipping_status, "shipping_name", "送货上门", "shipping_price", "0.00",
                "order_amount", money(amount(o)), "user_note", s(o.user_note), "consignee", o.ad.consignee,
                "mobile", o.ad.mobile, "address", o.ad.address, "ad", places(o.ad),
                "specify_delivery_date", o.goods.stream().anyMatch(l -> goods(l.goods_id).specify_delivery_date == 1) ? "1" : "0"));
        return r;
    }

    private Map<String, Object> cancelOrder(Map<String, String> p) {
        Order o = order(p);
        if (cancelBtn(o) != 1) throw no("该订单不能取消");
        for (Line l : o.goods) take(goods(l.goods_id), l.spec_key, -l.goods_num);
        o.order_status = 3;
        if (o.pay_code.equals("bal")) expense(user(p), o, "取消订单解冻", o.total, -o.total);
        return ok("订单已取消", null);
    }

    private Map<String, Object> delOrderGoods(Map<String, String> p) {
        Order o = order(p);
        if (o.order_status != 0) throw no("订单已确认，不能修改");
        Line l = o.goods.stream().filter(x -> x.rec_id == n(p, "recId")).findFirst().orElseThrow(() -> no("商品不存在"));
        if (o.goods.size() <= 1) throw no("订单只剩一件商品，请取消订单");
        o.goods.remove(l);
        take(goods(l.goods_id), l.spec_key, -l.goods_num);
        return ok("删除成功", null);
    }

    /** Confirms receipt; a balance order then pays its actual amount out of what was frozen. */
    private Map<String, Object> receive(Map<String, String> p) {
        Order o = order(p);
        if (receiveBtn(o) != 1) throw no("该订单不能确认收货");
        User u = user(p);
        if (o.pay_code.equals("bal")) {
            if (!s(p, "payP").equals(u.pay_password)) throw no("支付密码错误");
            expense(u, o, "确认收货，实际兑换" + money(amount(o)), r2(o.total - amount(o)), -o.total);
        }
        o.order_status = 2;
        o.pay_status = 1;
        o.shipping_status = 1;
        return ok("确认收货成功", null);
    }

    private Order payable(Map<String, String> p) {
        Order o = order(p);
        if (payBtn(o) != 1) throw no("该订单无需在线支付");
        return o;
    }

    /** Billing stand-in: a prepay order for the WeChat SDK stand-in, which answers unpaid. */
    private Map<String, Object> wxPay(Map<String, String> p) {
        Order o = payable(p);
        String prepay = "wx" + hex(14);
        String nonce = hex(16);
        String time = "" + now();
        return ok("", m("return_code", "SUCCESS", "return_msg", "OK", "result_code", "SUCCESS", "err_code", "",
                "err_code_des", "", "shopNum", "1900000109", "prepay_id", prepay, "nonce_str", nonce, "timeStamp", time,
                "paySign", md5((prepay + nonce + time + o.order_sn).getBytes(StandardCharsets.UTF_8)).toUpperCase()));
    }

    /** Billing stand-in: an order string for the Alipay SDK stand-in, which answers unpaid. */
    private Map<String, Object> aliPay(Map<String, String> p) {
        Order o = payable(p);
        return ok("", m("url", "out_trade_no=" + o.order_sn + "&total_amount=" + money(amount(o))
                + "&subject=订单" + o.order_sn
                + "&sign=" + hex(16)));
    }

    // ---- the store's customers' orders

    private Map<String, Object> shopOrders(Map<String, String> p) {
        User u = store(p);
        int status = p.containsKey("status") ? n(p, "status") : -1;
        String key = s(p, "keywords").trim();
        List<ShopOrder> found = d.shopOrders.stream().filter(o -> o.store_id == u.user_id
                && (status < 0 || o.order_status == status || status == 2 && o.order_status > 2)
                && (key.isEmpty() || o.order_sn.contains(key) || s(o.mobile).contains(key) || s(o.pick_up_people).contains(key)
                || o.order_goods.stream().anyMatch(l -> l.goods_name.contains(key))))
                .sorted(Comparator.comparingInt((ShopOrder o) -> o.add_time).reversed()).collect(Collectors.toList());
        return list(page(found, p, "page", "pageSize").stream().map(o -> m("order_id", o.order_id, "order_sn", o.order_sn,
                "order_status", o.order_status, "add_time", o.add_time, "mobile", o.mobile, "note", o.note,
                "pick_up_people", o.pick_up_people, "order_goods", o.order_goods,
                "total_price", money(o.order_goods.stream().mapToDouble(l -> l.goods_price * l.goods_num).sum())))
                .collect(Collectors.toList()));
    }

    /** Moves a shop order from status from (-1: 0 or 1) to status to. */
    private Map<String, Object> shopOrderStatus(Map<String, String> p, int from, int to, String message) {
        User u = store(p);
        ShopOrder o = d.shopOrders.stream().filter(x -> x.order_id == n(p, "orderId") && x.store_id == u.user_id)
                .findFirst().orElseThrow(() -> no("订单不存在"));
        if (from >= 0 ? o.order_status != from : o.order_status > 1) throw no("订单状态已改变，请刷新");
        o.order_status = to;
        return ok(message, null);
    }

    private Map<String, Object> update() {
        ShopData.Update u = d.update;
        return m("versionCode", u.versionCode, "versionName", u.versionName, "minVersionCode", u.minVersionCode,
                "versionType", u.versionType, "title", u.title, "info", u.info, "baseUrl", base, "url", u.url, "md5", apkMd5);
    }

    // ---- plain GET content: uploads, the update file, images, the two web pages

    private boolean serveGet(HttpExchange ex, String path) throws IOException {
        Matcher gm = Pattern.compile("mobile/goods/goodsDetail/goodsId/(\\d+)").matcher(path);
        Matcher am = Pattern.compile("mobile/article/article/article_id/(\\d+)").matcher(path);
        if (files.containsKey(path)) {
            send(ex, 200, path.startsWith("upload/") ? "image/png" : "application/vnd.android.package-archive", files.get(path));
        } else if (path.startsWith("img/")) {
            send(ex, 200, "image/png", PNG);
        } else if (gm.matches()) {
            Goods g = d.goods.stream().filter(x -> x.goods_id == Integer.parseInt(gm.group(1))).findFirst().orElse(null);
            page(ex, g == null ? null : g.goods_name, g == null ? null : "<p>￥" + money(g.shop_price) + "</p><p>"
                    + esc(g.goods_content) + "</p><img src=\"" + esc(g.original_img) + "\" width=\"100%\">");
        } else if (am.matches()) {
            Article a = d.articles.stream().filter(x -> x.article_id == Integer.parseInt(am.group(1))).findFirst().orElse(null);
            page(ex, a == null ? null : a.title, a == null ? null : "<p>" + esc(a.content).replace("\n", "<br>") + "</p>");
        } else {
            return false;
        }
        return true;
    }

    private void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + (title == null ? "页面不存在" : esc(title)) + "</title></head><body>"
                + (title == null ? "<p>页面不存在</p>" : "<h3>" + esc(title) + "</h3>" + body) + "</body></html>";
        send(ex, title == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers

    private User byMobile(String mobile) {
        return d.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    /** The user of the token sent; a missing or stale token is refused. */
    private User user(Map<String, String> p) {
        Long id = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (id == null) throw no("登录已过期，请重新登录");
        return d.users.stream().filter(u -> u.user_id == id).findFirst().orElseThrow(() -> no("登录已过期，请重新登录"));
    }

    /** Checks a token only where one was sent. */
    private void token(Map<String, String> p) { if (p.containsKey("token")) user(p); }

    private User store(Map<String, String> p) {
        User u = user(p);
        if (u.pass_examine != 1) throw no("店铺尚未通过审核");
        return u;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, String pageKey, String sizeKey) {
        int size = n(p, sizeKey) > 0 ? n(p, sizeKey) : 10;
        int from = Math.max(0, n(p, pageKey)) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> ok(String message, Object object) {
        return m("status", 1, "message", message, "object", object);
    }

    private static Map<String, Object> list(List<?> list) {
        return m("status", 1, "message", "", "list", list == null || list.isEmpty() ? null : list);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static String s(Map<String, String> p, String k) { return s(p.get(k)); }

    private static String s(String s) { return s == null ? "" : s; }

    private static int n(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(s(p, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(Map<String, String> p, String k) {
        try {
            return Double.parseDouble(s(p, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double r2(double x) { return Math.round(x * 100) / 100.0; }

    private static String money(double x) { return String.format("%.2f", x); }

    private static int now() { return (int) (System.currentTimeMillis() / 1000); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> r = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return r;
    }

    /** Text parts go to the map; the first file part's bytes to file[0] and its name to "filename". */
    private static Map<String, String> multipart(byte[] body, String type, byte[][] file) {
        Map<String, String> r = new HashMap<>();
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.startsWith("--")) continue;
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = PART_NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                if (file[0] == null) {
                    file[0] = content;
                    r.put("filename", fileName.group(1));
                }
            } else if (name.find()) {
                r.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
