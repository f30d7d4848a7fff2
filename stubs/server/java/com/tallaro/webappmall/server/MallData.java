// Stand-in for the app's backend: users, sessions, SMS codes and the catalogue, answering each path from seed data.
package com.tallaro.webappmall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MallData {
    static final String HOST = "http://mall.example";
    // Members from this level up count as qualified team leaders (合格团长) for upgrades.
    static final int QUALIFIED = 3;
    private static final Set<String> ROUTES = new HashSet<>(Arrays.asList(
            "/servlet/jxtVerificationNewCode", "/verifyCodeLogin", "/a/appRegister", "/appOut",
            "/f/newMobile/TbLinkChange", "/a/mobile/lijifxzl",
            "/f/newMobile/index", "/f/newMobile/goodsProIndex", "/f/newMobile/getFavorites", "/f/newMobile/getTBGoodPro",
            "/f/newMobile/scr", "/f/newMobile/findImageProducts", "/a/mobile/members", "/a/mobile/self",
            "/f/newMobile/codeDetail", "/f/newMobile/getItemInfo", "/f/newMobile/getUserRelationId",
            "/f/newMobile/getSessionKey", "/f/newMobile/addCollect", "/f/newMobile/delCollect", "/f/newMobile/agreedOrRefused",
            "/f/newMobile/orderByPro", "/f/newMobile/searchProIndex", "/f/newMobile/getTBPro",
            "/f/newMobile/zhuanshukf", "/a/mobile/gonggao"));
    private static final Set<String> PUBLIC_A = new HashSet<>(Arrays.asList("/a/appRegister"));
    private static final Set<String> USER_F = new HashSet<>(Arrays.asList("/f/newMobile/findImageProducts",
            "/f/newMobile/codeDetail", "/f/newMobile/getItemInfo", "/f/newMobile/getUserRelationId",
            "/f/newMobile/addCollect", "/f/newMobile/delCollect", "/f/newMobile/agreedOrRefused"));
    // withdrawals, payout info, fans, orders and collections
    static {
        ROUTES.addAll(Arrays.asList("/a/mobile/withdrawal", "/a/mobile/saveWithdrawal", "/a/mobile/saveZfb", "/a/mobile/fanteam",
                "/a/mobile/orderDetails", "/f/newMobile/collectList"));
        USER_F.add("/f/newMobile/collectList");
    }
    // Percent of a withdrawal withheld as tax; withdrawals are taken from day WITHDRAW_DAY of a month, from WITHDRAW_MIN net.
    static final double TAX = 20;
    static final int WITHDRAW_DAY = 27;
    static final double WITHDRAW_MIN = 100;
    // channels, flash sale and hot items
    static {
        ROUTES.addAll(Arrays.asList("/f/newMobile/productsSpecialIndex", "/f/newMobile/show"));
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    // the SMS gateway's outbox: the last code sent to each phone
    final Map<String, String> outbox = new HashMap<>();
    private int nextUserId;

    MallData() {
        try (Reader in = new InputStreamReader(MallData.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed data /server/seed.json not readable", e);
        }
        for (User u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
        }
    }

    synchronized String answer(String path, Map<String, String> p) {
        if (!ROUTES.contains(path)) return null;
        Session s = sessions.get(p.get("jeesite.session.id"));
        User me = s == null || s.userId == null ? null : users.get(s.userId);
        boolean needsLogin = path.startsWith("/a/") && !PUBLIC_A.contains(path) || USER_F.contains(path);
        if (needsLogin && me == null) return gson.toJson(msg("301", "请先登录"));
        return gson.toJson(route(path, p, s, me));
    }

    String notFound(String path) {
        return gson.toJson(msg("404", "接口不存在: " + path));
    }

    String failure(Exception e) {
        return gson.toJson(msg("500", "服务器错误: " + e));
    }

    private Map<String, Object> route(String path, Map<String, String> p, Session s, User me) {
        switch (path) {
            case "/servlet/jxtVerificationNewCode":
                return sendCode(p.get("phone"), "1".equals(p.get("isRegister")));
            case "/verifyCodeLogin":
                return codeLogin(s, p.get("phone"), p.get("activationCode"));
            case "/a/appRegister":
                return register(s, p);
            case "/appOut":
                if (s != null) sessions.remove(s.id);
                return msg("200", "退出成功");
            case "/f/newMobile/index":
                return index(me);
            case "/f/newMobile/goodsProIndex":
                return goodsProIndex(p, me);
            case "/f/newMobile/getFavorites":
                return ok("获取成功", obj("data", seed.favorites));
            case "/f/newMobile/getTBGoodPro":
                return tbGoods(p, me);
            case "/f/newMobile/scr":
                return category(p, me, nz(p.get("id")), nz(p.get("cid")));
            case "/f/newMobile/orderByPro":
                return category(p, me, nz(p.get("srcCid")), nz(p.get("srcCidId")));
            case "/f/newMobile/searchProIndex":
                return search(p, me, "jd", nz(p.get("searchBody")));
            case "/f/newMobile/getTBPro":
                return search(p, me, "tb", nz(p.get("skuName")));
            case "/f/newMobile/findImageProducts":
                return videos(p, me, false);
            case "/f/newMobile/getVideoProductsByUserId":
                return videos(p, me, true);
            case "/a/mobile/saveGive":
                return saveGive(p, me);
            case "/f/newMobile/saveCollectByUserAndVideo":
                return viewed(p, me);
            case "/a/register":
                return inviteRegister(p);
            case "/a/login":
                return openIdLogin(p);
            case "/wxLogin":
                return wxLogin(nz(p.get("openId")));
            case "/a/mobile/bindWx":
                return bindWx(p, me);
            case "/a/mobile/members":
                return members(me);
            case "/f/newMobile/TbLinkChange":
                return tbLink(nz(p.get("content")), nz(p.get("relationId")));
            case "/a/mobile/lijifxzl":
                return jdLink(nz(p.get("link")), me);
            case "/f/newMobile/codeDetail":
            case "/f/newMobile/getItemInfo":
                return detail(product(intParam(p, "skuId", 0)), me, path.endsWith("codeDetail") ? "jd" : "tb");
            case "/f/newMobile/getUserRelationId":
                return bound(me.relationId) ? ok("获取成功", obj("relationId", me.relationId)) : msg("500", "未进行淘宝授权");
            case "/f/newMobile/getSessionKey":
                return bindRelation(users.get(nz(p.get("state"))), nz(p.get("code")));
            case "/f/newMobile/addCollect":
            case "/f/newMobile/delCollect":
                return collect(product(intParam(p, "skuId", 0)), me, path.endsWith("addCollect"));
            case "/a/mobile/withdrawal":
                return withdrawal(me);
            case "/a/mobile/saveWithdrawal":
                return saveWithdrawal(me);
            case "/a/mobile/saveZfb":
                return saveZfb(p, me);
            case "/a/mobile/fanteam":
                return fanteam(p, me);
            case "/a/mobile/orderDetails":
                return orders(p, me);
            case "/f/newMobile/collectList":
                return collects(p, me);
            case "/f/newMobile/agreedOrRefused":
                return agreeMentor(me, "1".equals(p.get("type")));
            case "/f/newMobile/productsSpecialIndex":
                return specials(p, me);
            case "/f/newMobile/show":
                return show(p, me);
            case "/f/newMobile/zhuanshukf":
                return support(me);
            case "/a/mobile/gonggao":
                return notices();
            default:
                return self(me);
        }
    }

    // ---- auth

    private Map<String, Object> sendCode(String phone, boolean forLogin) {
        User u = byPhone(phone);
        if (forLogin && u == null) return msg("201", "该手机号未注册");
        if (!forLogin && u != null) return msg("500", "该手机号已注册");
        Session s = newSession();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        s.codes.put(phone, code);
        outbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        Map<String, Object> r = msg("200", "验证码已发送");
        r.put("sessionid", s.id);
        return r;
    }

    private static boolean codeMatches(Session s, String phone, String code) {
        return s != null && code != null && code.equals(s.codes.get(phone));
    }

    private Map<String, Object> codeLogin(Session s, String phone, String code) {
        if (!codeMatches(s, phone, code)) return msg("500", "验证码错误");
        s.codes.remove(phone);
        User u = byPhone(phone);
        if (u == null) return msg("201", "该手机号未注册");
        return login(s, u, "登录成功");
    }

    private Map<String, Object> register(Session s, Map<String, String> p) {
        String phone = p.get("phone");
        if (!codeMatches(s, phone, p.get("activationCode"))) return msg("500", "验证码错误");
        if (byPhone(phone) != null) return msg("500", "该手机号已注册");
        User inviter = null;
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(nz(p.get("inviteCode")).trim())) inviter = u;
        }
        if (inviter == null) return msg("500", "邀请码不存在");
        s.codes.remove(phone);
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.parentId = inviter.id;
        u.level = 1;
        u.inviteCode = newInviteCode();
        u.relationId = "0";
        u.unionId = nz(p.get("unionId"));
        u.openId = nz(p.get("openId"));
        u.createDate = LocalDate.now().toString();
        u.headUrl = nz(p.get("headUrl"));
        u.wxName = nz(p.get("wxName")).isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : p.get("wxName");
        users.put(u.id, u);
        return login(s, u, "注册成功");
    }

    private Map<String, Object> login(Session codeSession, User u, String text) {
        if (codeSession != null) sessions.remove(codeSession.id);
        Session s = newSession();
        s.userId = u.id;
        Map<String, Object> user = obj("id", u.id, "relationId", u.relationId == null ? "0" : u.relationId,
                "headUrl", nz(u.headUrl), "wxName", nz(u.wxName), "inviteCode", u.inviteCode,
                "proportions", level(u.level).proportions);
        return ok(text, obj("sessionid", s.id, "unionId", nz(u.unionId), "user", user));
    }

    private Session newSession() {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
        sessions.put(s.id, s);
        return s;
    }

    private String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(letters.charAt(random.nextInt(letters.length())));
            boolean taken = false;
            for (User u : users.values()) taken |= u.inviteCode.equals(code.toString());
            if (!taken) return code.toString();
        }
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    // ---- catalogue

    private Map<String, Object> index(User me) {
        List<Object> list = new ArrayList<>();
        for (Product p : sorted("jd")) {
            if (p.hot == 1 || p.good == 1) list.add(item(p, me));
        }
        List<Object> screening = new ArrayList<>();
        for (Category c : seed.categories) {
            for (Sub sub : c.subs) screening.add(obj("id", sub.cid2, "idName", sub.cid2Name, "orderById", c.id));
        }
        Map<String, Object> data = obj("RotationChartList", seed.banners, "list", list, "searchHotList", seed.searchHot,
                "ScreeningList", screening, "isJdMentor", me == null ? 0 : me.isJdMentor,
                "level", me == null ? 1 : me.level, "proportions", proportion(me));
        return ok("获取成功", data);
    }

    private Map<String, Object> goodsProIndex(Map<String, String> p, User me) {
        List<Product> good = new ArrayList<>();
        for (Product product : sorted("jd")) {
            if (product.good == 1) good.add(product);
        }
        return ok("获取成功", obj("list", items(page(good, p, 10), me), "level", me == null ? 1 : me.level,
                "proportions", proportion(me)));
    }

    private Map<String, Object> tbGoods(Map<String, String> p, User me) {
        int favorites = intParam(p, "favoritesId", 0);
        List<Product> found = new ArrayList<>();
        for (Product product : sorted("tb")) {
            if (product.favorites != null && product.favorites.contains(favorites)) found.add(product);
        }
        return ok("获取成功", obj("list", items(page(found, p, 20), me)));
    }

    // scr and orderByPro: a category's products (id "0" all), of one sub-category (cid "0" all), sorted by flag:
    // index "1" descending (the first tap on a sort header), "2" ascending
    private Map<String, Object> category(Map<String, String> p, User me, String id, String cid) {
        List<Sub> subs = new ArrayList<>();
        for (Category c : seed.categories) {
            if (id.isEmpty() || id.equals("0") || id.equals(c.id)) subs.addAll(c.subs);
        }
        Set<String> wanted = new HashSet<>();
        for (Sub sub : subs) {
            if (cid.isEmpty() || cid.equals("0") || cid.equals(sub.cid2)) wanted.add(sub.cid2);
        }
        List<Product> found = new ArrayList<>();
        for (Product product : sorted("1".equals(p.get("type")) ? "tb" : "jd")) {
            if (wanted.contains(product.cid2)) found.add(product);
        }
        sort(found, p.get("flag"), "1".equals(p.get("index")));
        return ok("获取成功", obj("cidId", cid.isEmpty() ? "0" : cid, "screeningCid2NameList", subs,
                "list", items(page(found, p, 10), me)));
    }

    // A channel type's JD items, each with a message without a link (the channel screens take such an item as JD);
    // type 6 (flash sale) takes the seckillTime slot's items, which end when the next slot starts.
    // An empty page answers no list at all: the channel screens stop loading on a null list.
    private Map<String, Object> specials(Map<String, String> p, User me) {
        int type = intParam(p, "type", 0);
        int hour = intParam(p, "seckillTime", -1);
        Set<Long> skus = new HashSet<>();
        for (Special s : seed.specials) {
            if (s.type == type && (type != 6 || s.hour == hour)) skus.addAll(s.skuIds);
        }
        List<Product> found = new ArrayList<>();
        for (Product product : sorted("jd")) {
            if (skus.contains(product.skuId)) found.add(product);
        }
        int next = 24;
        for (int h : new int[]{22, 20, 18, 16, 14, 12, 10, 8, 6}) next = h > hour ? h : next;
        long begin = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + hour * 3600000L;
        long end = begin + (next - hour) * 3600000L;
        List<Object> list = new ArrayList<>();
        for (Product product : page(found, p, 20)) {
            Map<String, Object> m = item(product, me);
            if (nz(product.message).isEmpty()) m.put("message", promotion(product));
            if (type == 6) m.putAll(obj("skillBeginTime", begin, "skillEndTime", end, "secKillStartTime", begin, "seckillEndTime", end));
            list.add(m);
        }
        return ok("获取成功", obj("list", list.isEmpty() ? null : list, "level", me == null ? 1 : me.level,
                "proportions", proportion(me)));
    }

    // The banner's hot-sale page: JD items whose hot flag equals activeFlag.
    private Map<String, Object> show(Map<String, String> p, User me) {
        List<Object> list = new ArrayList<>();
        for (Product product : sorted("jd")) {
            if (product.hot != intParam(p, "activeFlag", 1)) continue;
            Map<String, Object> m = item(product, me);
            m.put("imageUrl", image(product));
            list.add(m);
        }
        return ok("获取成功", obj("list", list));
    }

    private Map<String, Object> search(Map<String, String> p, User me, String platform, String term) {
        List<Product> found = new ArrayList<>();
        for (Product product : sorted(platform)) {
            if (product.skuName.toLowerCase(Locale.ROOT).contains(term.trim().toLowerCase(Locale.ROOT))) found.add(product);
        }
        sort(found, p.get("orderName"), "desc".equals(p.get("order")));
        return ok("获取成功", obj("list", items(page(found, p, 20), me)));
    }

    // by sales (XL / inOrderCount30Days), price (SHJ / price) or commission (YJ / commission); others keep the order
    private static void sort(List<Product> list, String by, boolean desc) {
        Comparator<Product> order;
        switch (nz(by)) {
            case "XL": case "inOrderCount30Days": order = Comparator.comparingInt(x -> x.saleNum); break;
            case "SHJ": case "price": order = Comparator.comparingDouble(x -> x.pcPrice - x.discount); break;
            case "YJ": case "commission": order = Comparator.comparingDouble(x -> (x.pcPrice - x.discount) * x.commissionShare); break;
            default: return;
        }
        list.sort(desc ? order.reversed() : order);
    }

    private List<Product> sorted(String platform) {
        List<Product> list = new ArrayList<>();
        for (Product p : seed.products) {
            if (p.platform.equals(platform) && !p.offShelf) list.add(p);
        }
        Collections.sort(list, (a, b) -> b.sticky != a.sticky ? b.sticky - a.sticky : b.saleNum - a.saleNum);
        return list;
    }

    private List<Object> items(List<Product> products, User me) {
        List<Object> list = new ArrayList<>();
        for (Product p : products) list.add(item(p, me));
        return list;
    }

    private Map<String, Object> item(Product p, User me) {
        double price = round(p.pcPrice - p.discount);
        double top = seed.levels.get(seed.levels.size() - 1).proportions;
        return obj("id", String.valueOf(p.skuId), "skuId", p.skuId, "skuName", p.skuName, "cid2", p.cid2,
                "price", price, "pcPrice", p.pcPrice, "wlPrice", p.pcPrice, "discount", p.discount,
                "commissionShare", p.commissionShare,
                "commissionMoney", round(price * p.commissionShare / 100 * proportion(me)),
                "remarksApp", String.format(Locale.ROOT, "升级赚￥%.2f", price * p.commissionShare / 100 * top),
                "saleNum", p.saleNum, "imageurl", image(p), "imgUrl1", image(p), "link", link(p),
                "message", nz(p.message), "isGoodProduct", p.good, "productsHot", p.hot,
                "productsHotImage", "/static/images/hot/" + p.skuId + ".png", "sticky", p.sticky);
    }

    // a product's promotion line: the detail's recommendation, and the message of a channel's JD item without its own
    static String promotion(Product p) {
        return String.format(Locale.ROOT, "领券立减%.0f元，券后仅需￥%.2f，已售%d件", p.discount, round(p.pcPrice - p.discount), p.saleNum);
    }

    static String image(Product p) {
        return HOST + "/static/images/goods/" + p.skuId + ".jpg";
    }

    static String link(Product p) {
        return p.platform.equals("tb") ? "https://item.taobao.com/item.htm?id=" + p.skuId
                : "https://item.jd.com/" + p.skuId + ".html";
    }

    private Product product(long skuId) {
        for (Product p : seed.products) {
            if (p.skuId == skuId) return p;
        }
        return null;
    }

    // ---- detail, collections, Taobao relation and tokens

    private Map<String, Object> detail(Product product, User me, String platform) {
        if (product == null || !product.platform.equals(platform)) return msg("500", "商品不存在");
        String goods = HOST + "/static/images/goods/" + product.skuId;
        List<String> images = Arrays.asList(goods + ".jpg", goods + "-2.jpg", goods + "-3.jpg");
        Map<String, Object> pro = item(product, me);
        pro.put("imgList", images);
        String desc = HOST + "/static/images/desc/" + product.skuId;
        Map<String, Object> data = obj("imgList", images, "proList", pro, "text", nz(product.message),
                "collect", me.collects.contains(product.skuId) ? "yes" : "no",
                "productsDescribeImageList", Arrays.asList(desc + "-1.jpg", desc + "-2.jpg"),
                "productsRecommendList", promotion(product));
        if (platform.equals("jd")) {
            data.put("jdLink", "https://u.jd.com/" + code(product.skuId, me.id));
        } else {
            data.put("jdLink", "https://uland.taobao.com/item/edetail?id=" + product.skuId + "&relationId=" + me.relationId);
            data.put("tpwd", "￥" + code(product.skuId, me.relationId) + "￥");
        }
        return ok("获取成功", data);
    }

    private Map<String, Object> collect(Product product, User me, boolean add) {
        if (product == null) return msg("500", "商品不存在");
        if (!add) return me.collects.remove(product.skuId) ? msg("200", "取消收藏成功") : msg("500", "该商品未收藏");
        if (!me.collects.contains(product.skuId)) me.collects.add(product.skuId);
        return msg("200", "收藏成功");
    }

    // Taobao's OAuth redirect: state is the user id; the authorised user gets a relationId.
    private Map<String, Object> bindRelation(User u, String code) {
        if (u == null || code.isEmpty()) return msg("500", "授权失败");
        if (!bound(u.relationId)) u.relationId = String.valueOf(2600000 + Integer.parseInt(u.id));
        return ok("授权成功", obj("relationId", u.relationId));
    }

    // ---- link conversion: a token or short link holds the skuId (5 base-36 digits) and whom it was made for

    private static final Pattern TB_ID = Pattern.compile("[?&]id=(\\d+)"), TB_TOKEN = Pattern.compile("[\\p{Sc}(]([0-9A-Za-z]{6,12})[\\p{Sc})]"),
            JD_ITEM = Pattern.compile("jd\\.com/(\\d+)\\.html"), JD_SHORT = Pattern.compile("u\\.jd\\.com/([0-9A-Za-z]{6,})");

    private Map<String, Object> tbLink(String content, String relationId) {
        Product p = linked(content, TB_ID, TB_TOKEN, "tb");
        if (p == null) return msg("500", "未识别到淘宝商品");
        if (relationId.isEmpty() || relationId.equals("0")) return msg("500", "请先进行淘宝授权");
        return ok("转链成功", obj("tpwd", p.commissionShare == 0 ? "1" : "￥" + code(p.skuId, relationId) + "￥"));
    }

    private Map<String, Object> jdLink(String link, User me) {
        Product p = linked(link, JD_ITEM, JD_SHORT, "jd");
        if (p == null) return msg("500", "未识别到京东商品");
        return ok("转链成功", obj("link", "https://u.jd.com/" + code(p.skuId, me.id)));
    }

    static String code(long skuId, String forId) {
        String sku = "0000" + Long.toString(skuId, 36);
        return (sku.substring(sku.length() - 5) + Long.toString(Long.parseLong(forId), 36)).toUpperCase(Locale.ROOT);
    }

    private Product linked(String text, Pattern plain, Pattern coded, String platform) {
        Matcher m = plain.matcher(text), c = coded.matcher(text);
        Product p = m.find() ? product(Long.parseLong(m.group(1))) : c.find() ? product(Long.parseLong(c.group(1).substring(0, 5), 36)) : null;
        return p != null && p.platform.equals(platform) ? p : null;
    }

    private static boolean bound(String relationId) {
        return relationId != null && !relationId.isEmpty() && !relationId.equals("0");
    }

    // ---- videos

    static {
        ROUTES.addAll(Arrays.asList("/f/newMobile/getVideoProductsByUserId", "/a/mobile/saveGive",
                "/f/newMobile/saveCollectByUserAndVideo", "/a/register", "/a/login"));
        USER_F.addAll(Arrays.asList("/f/newMobile/getVideoProductsByUserId", "/f/newMobile/saveCollectByUserAndVideo"));
        PUBLIC_A.addAll(Arrays.asList("/a/register", "/a/login"));
    }

    // liked: only the videos the user liked (the liked list)
    private Map<String, Object> videos(Map<String, String> p, User me, boolean liked) {
        List<Video> all = new ArrayList<>();
        for (Video v : seed.videos) {
            if (product(v.skuId) != null && (!liked || v.likes.contains(me.id))) all.add(v);
        }
        List<Object> list = new ArrayList<>();
        for (Video v : page(all, p, 10)) {
            Product product = product(v.skuId);
            User author = users.get(v.userId);
            list.add(obj("id", v.id, "playUrl", "/static/video/" + v.id + ".mp4",
                    "wxName", author == null ? "" : author.wxName, "name", v.name, "countNum", v.forwards,
                    "giveCount", String.valueOf(v.likes.size()), "giveType", v.likes.contains(me.id) ? "1" : "0",
                    "imgUrl1", image(product), "imageurl", "/static/images/video/" + v.id + ".jpg",
                    "skuName", product.skuName, "price", round(product.pcPrice - product.discount),
                    "pcPrice", product.pcPrice, "skuId", product.skuId));
        }
        return ok("获取成功", obj("list", list));
    }

    private Video video(String id) {
        for (Video v : seed.videos) {
            if (v.id.equals(id)) return v;
        }
        return null;
    }

    // type "1" like (once per user), "2" forward
    private Map<String, Object> saveGive(Map<String, String> p, User me) {
        Video v = video(p.get("videoId"));
        if (v == null) return msg("500", "视频不存在");
        if ("1".equals(p.get("type")) && !v.likes.contains(me.id)) v.likes.add(me.id);
        if ("2".equals(p.get("type"))) v.forwards++;
        return ok("保存成功", obj("giveCount", String.valueOf(v.likes.size()), "countNum", v.forwards));
    }

    private Map<String, Object> viewed(Map<String, String> p, User me) {
        Video v = video(p.get("videoId"));
        if (v == null) return msg("500", "视频不存在");
        if (v.viewers == null) v.viewers = new ArrayList<>();
        if (!v.viewers.contains(me.id)) v.viewers.add(me.id);
        return ok("保存成功", obj("viewCount", v.viewers.size()));
    }

    // ---- legacy invite login (WebEntity: code "0" is success, text in "message")

    private Map<String, Object> inviteRegister(Map<String, String> p) {
        String openId = nz(p.get("openId"));
        User inviter = null;
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(nz(p.get("InviteCode")).trim())) inviter = u;
        }
        if (inviter == null) return obj("code", "1", "message", "邀请码不存在");
        if (openId.isEmpty()) return obj("code", "1", "message", "请先微信授权");
        if (byOpenId(openId) != null) return obj("code", "1", "message", "该微信已注册");
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = "";
        u.parentId = inviter.id;
        u.level = 1;
        u.inviteCode = newInviteCode();
        u.relationId = "0";
        u.openId = openId;
        u.headUrl = nz(p.get("headUrl"));
        u.wxName = nz(p.get("wxName"));
        users.put(u.id, u);
        return obj("code", "0", "message", "注册成功");
    }

    private Map<String, Object> openIdLogin(Map<String, String> p) {
        User u = nz(p.get("openId")).isEmpty() ? null : byOpenId(p.get("openId"));
        if (u == null) return obj("code", "1", "message", "该微信未注册");
        Session s = newSession();
        s.userId = u.id;
        return obj("code", "0", "message", "登录成功", "sessionid", s.id);
    }

    // ---- WeChat sign-in and binding (paths of our own)

    static {
        ROUTES.addAll(Arrays.asList("/wxLogin", "/a/mobile/bindWx"));
    }

    // the user bound to the WeChat identity logs in as with an SMS code; "201" for none, who registers
    private Map<String, Object> wxLogin(String openId) {
        User u = openId.isEmpty() ? null : byOpenId(openId);
        return u == null ? msg("201", "该微信未注册") : login(null, u, "登录成功");
    }

    private Map<String, Object> bindWx(Map<String, String> p, User me) {
        User other = nz(p.get("openId")).isEmpty() ? null : byOpenId(p.get("openId"));
        if (other != null && other != me) return msg("500", "该微信已绑定其他账号");
        me.openId = nz(p.get("openId"));
        me.unionId = nz(p.get("unionId"));
        return msg("200", "绑定成功");
    }

    private User byOpenId(String openId) {
        for (User u : users.values()) {
            if (openId.equals(u.openId)) return u;
        }
        return null;
    }

    // ---- account

    private Map<String, Object> members(User me) {
        int at = seed.levels.indexOf(level(me.level));
        Level next = seed.levels.get(Math.min(at + 1, seed.levels.size() - 1));
        int low = 0;
        int team = 0;
        for (User u : users.values()) {
            User parent = u.parentId == null ? null : users.get(u.parentId);
            boolean direct = me.id.equals(u.parentId);
            boolean second = parent != null && me.id.equals(parent.parentId);
            if (u.level >= QUALIFIED && direct) low++;
            if (u.level >= QUALIFIED && (direct || second)) team++;
        }
        boolean top = next.level == me.level;
        Map<String, Object> u = obj("inviteCode", me.inviteCode, "headUrl", nz(me.headUrl), "wxName", nz(me.wxName),
                "levelName", level(me.level).name, "level", String.valueOf(me.level),
                "isJdMentor", String.valueOf(me.isJdMentor));
        Map<String, Object> level = obj("name", next.name, "listUpgrade",
                String.format(Locale.ROOT, "直属合格团长%d人，团队合格团长%d人", next.needLow, next.needTeam));
        return ok("获取成功", obj("u", u, "level", level,
                "lowSum", top ? 0 : Math.max(0, next.needLow - low),
                "lowlowSum", top ? 0 : Math.max(0, next.needTeam - team),
                "upgradelowSum", top ? 0 : Math.max(0, next.needTeam - team)));
    }

    // isJdMentor 1-3: the mentor agreement is offered; agreeing makes it 6, refusing 0.
    private Map<String, Object> agreeMentor(User me, boolean agreed) {
        if (me.isJdMentor < 1 || me.isJdMentor > 3) return msg("500", "没有待确认的导师协议");
        me.isJdMentor = agreed ? 6 : 0;
        return msg("200", agreed ? "已同意京东导师协议" : "已拒绝京东导师协议");
    }

    // ygsy: pending estimate, today, yesterday, this month, last month (valid orders only).
    private Map<String, Object> self(User me) {
        LocalDate today = LocalDate.now();
        double[] ygsy = new double[5];
        for (Order o : seed.orders) {
            if (!o.userId.equals(me.id) || !"1".equals(o.validCodeState)) continue;
            LocalDate day = today.minusDays(o.daysAgo);
            if (!o.settled) ygsy[0] += o.fee;
            if (o.daysAgo == 0) ygsy[1] += o.fee;
            if (o.daysAgo == 1) ygsy[2] += o.fee;
            if (YearMonth.from(day).equals(YearMonth.from(today))) ygsy[3] += o.fee;
            if (YearMonth.from(day).equals(YearMonth.from(today).minusMonths(1))) ygsy[4] += o.fee;
        }
        List<Double> sums = new ArrayList<>();
        for (double v : ygsy) sums.add(round(v));
        Map<String, Object> u = obj("phone", me.phone, "realName", nz(me.realName), "sfz", nz(me.sfz),
                "payName", nz(me.payName), "wxLogin", nz(me.wxLogin), "wxName", nz(me.wxName),
                "headUrl", nz(me.headUrl), "inviteCode", me.inviteCode);
        return ok("获取成功", obj("u", u, "commission", me.commission, "ygsy", sums));
    }

    // ---- money, team, orders and collections

    // Withdrawals are judged on this day: the system property mall.today (yyyy-MM-dd) when set, else the clock's.
    private static LocalDate today() {
        String day = System.getProperty("mall.today");
        return day == null ? LocalDate.now() : LocalDate.parse(day);
    }

    // 0 for me, 1 for my direct fan, 2 for a fan of a direct fan, -1 for anyone else.
    private int depth(User u, User me) {
        User parent = u.parentId == null ? null : users.get(u.parentId);
        return me.id.equals(u.id) ? 0 : me.id.equals(u.parentId) ? 1 : parent != null && me.id.equals(parent.parentId) ? 2 : -1;
    }

    // A valid order earns its buyer the fee, and an upline the part of its commission (fee / buyer's proportion)
    // that the upline's higher proportion adds.
    private double earned(Order o, User me) {
        User buyer = users.get(o.userId);
        if (!"1".equals(o.validCodeState)) return 0;
        if (me.id.equals(o.userId)) return o.fee;
        return round(o.fee / proportion(buyer) * Math.max(0, proportion(me) - proportion(buyer)));
    }

    // self / lower / lowers: settled income from my own, my direct fans' and their fans' orders.
    private Map<String, Object> withdrawal(User me) {
        if (nz(me.payName).isEmpty()) return msg("303", "请先完善提现信息");
        double[] income = new double[3];
        for (Order o : seed.orders) {
            int d = users.containsKey(o.userId) ? depth(users.get(o.userId), me) : -1;
            if (o.settled && d >= 0) income[d] += earned(o, me);
        }
        return ok("获取成功", obj("list", me.withdrawals, "self", round(income[0]), "lower", round(income[1]),
                "lowers", round(income[2]), "rewards", me.rewards, "commission", me.commission, "tax", TAX,
                "now", today().getDayOfMonth()));
    }

    private Map<String, Object> saveWithdrawal(User me) {
        String refused = nz(me.payName).isEmpty() ? "请先完善提现信息"
                : today().getDayOfMonth() < WITHDRAW_DAY || me.commission * (1 - TAX / 100) < WITHDRAW_MIN
                ? "每月" + WITHDRAW_DAY + "至月末提现,提现金额需要大于" + (int) WITHDRAW_MIN : null;
        if (refused != null) {
            Map<String, Object> r = msg("500", refused);
            r.put("data", obj("message", refused));
            return r;
        }
        Withdrawal w = new Withdrawal();
        w.money = String.format(Locale.ROOT, "%.2f", me.commission);
        w.createDate = today().toString();
        w.state = "审核中";
        me.withdrawals.add(0, w);
        me.commission = 0;
        return ok("提现申请已提交", obj("message", "提现申请已提交"));
    }

    private Map<String, Object> saveZfb(Map<String, String> p, User me) {
        if (nz(p.get("sfz")).length() != 18 || nz(p.get("realName")).isEmpty() || nz(p.get("payName")).isEmpty()) {
            return msg("500", "请检查填写正确信息");
        }
        me.sfz = p.get("sfz");
        me.realName = p.get("realName");
        me.payName = p.get("payName");
        return msg("200", "保存成功");
    }

    // mem "low": direct fans; "lows": the team (direct fans and theirs). Both counts come with every page.
    private Map<String, Object> fanteam(Map<String, String> p, User me) {
        List<User> low = new ArrayList<>();
        List<User> team = new ArrayList<>();
        for (User u : users.values()) {
            int d = depth(u, me);
            if (d == 1) low.add(u);
            if (d > 0) team.add(u);
        }
        List<Object> list = new ArrayList<>();
        for (User u : page("lows".equals(p.get("mem")) ? team : low, p, 20)) {
            list.add(obj("name", nz(u.wxName), "createDate", nz(u.createDate), "levelName", level(u.level).name,
                    "headUrl", nz(u.headUrl), "isOk", u.level >= QUALIFIED ? "1" : "0"));
        }
        return ok("获取成功", obj("levelList", Arrays.asList(obj("count", String.valueOf(low.size())),
                obj("count", String.valueOf(team.size()))), "list", list));
    }

    // flag "2": my team's orders, else my own; validCodeReason=1 settled ones, validCodeState 1/2 valid/invalid ones.
    private Map<String, Object> orders(Map<String, String> p, User me) {
        List<Order> found = new ArrayList<>();
        for (Order o : seed.orders) {
            int d = users.containsKey(o.userId) ? depth(users.get(o.userId), me) : -1;
            if (("2".equals(p.get("flag")) ? d > 0 : d == 0) && (!"1".equals(p.get("validCodeReason")) || o.settled)
                    && (!p.containsKey("validCodeState") || p.get("validCodeState").equals(o.validCodeState))) found.add(o);
        }
        Collections.sort(found, (a, b) -> a.daysAgo - b.daysAgo);
        List<Object> list = new ArrayList<>();
        for (Order o : page(found, p, 10)) {
            Product product = product(o.skuId);
            boolean valid = "1".equals(o.validCodeState);
            list.add(obj("id", o.id, "validCodeState", valid ? "有效" : "无效", "state", o.settled ? "已结算" : "未结算",
                    "type", product.platform.equals("jd") ? "0" : "1", "skuId", o.skuId, "skuName", product.skuName,
                    "imgUrl", image(product), "estimateCosPrice", round(product.pcPrice - product.discount),
                    "orderEmt", LocalDate.now().minusDays(o.daysAgo).toString(), "wxName", nz(users.get(o.userId).wxName),
                    "estimateFeeSelf", earned(o, me), "validCodeWxYy", !valid ? "已取消" : o.settled ? "已完成" : "已付款"));
        }
        return ok("获取成功", obj("list", list));
    }

    // The user's collected products of a platform (type 0 JD, 1 Taobao, none: both); condition "1" once off shelf.
    private Map<String, Object> collects(Map<String, String> p, User me) {
        List<Object> list = new ArrayList<>();
        for (long skuId : me.collects) {
            Product product = product(skuId);
            String type = product == null ? null : product.platform.equals("jd") ? "0" : "1";
            if (type == null || p.get("type") != null && !p.get("type").equals(type)) continue;
            Map<String, Object> item = item(product, me);
            item.put("condition", product.offShelf ? "1" : "0");
            list.add(item);
        }
        return ok("获取成功", obj("proportions", proportion(me), "productLsit", list));
    }

    // The hot-products group's account without a login, else the support serving the user's level.
    private Map<String, Object> support(User me) {
        Support found = null;
        for (Support s : seed.supports) {
            if (s.minLevel <= (me == null ? 0 : me.level) && (found == null || s.minLevel > found.minLevel)) found = s;
        }
        return ok("获取成功", obj("customer", found.customer));
    }

    // Notices not yet ended, newest first.
    private Map<String, Object> notices() {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<Notice> list = new ArrayList<>();
        for (Notice n : seed.notices) {
            if (n.endTime.compareTo(now) > 0) list.add(n);
        }
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return ok("获取成功", list);
    }

    // ---- helpers

    private Level level(int n) {
        for (Level l : seed.levels) {
            if (l.level == n) return l;
        }
        return seed.levels.get(0);
    }

    private double proportion(User me) {
        return level(me == null ? 1 : me.level).proportions;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defaultSize) {
        int no = Math.max(1, intParam(p, "pageNo", 1));
        int size = Math.max(1, intParam(p, "pageSize", defaultSize));
        int from = (int) Math.min(all.size(), (long) (no - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, Object> msg(String code, String text) {
        return obj("code", code, "msg", text);
    }

    private static Map<String, Object> ok(String text, Object data) {
        Map<String, Object> r = msg("200", text);
        r.put("data", data);
        return r;
    }

    static class Session {
        final String id;
        String userId;
        final Map<String, String> codes = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    static class Seed {
        List<Level> levels;
        List<User> users;
        List<Category> categories;
        List<Product> products;
        List<Favorite> favorites;
        List<Banner> banners;
        List<SearchHot> searchHot;
        List<Video> videos;
        List<Order> orders;
        List<Special> specials;
        List<Support> supports;
        List<Notice> notices;
    }

    static class Special {
        int type, hour;
        List<Long> skuIds;
    }

    static class Level {
        int level, needLow, needTeam;
        String name;
        double proportions;
    }

    static class User {
        String id, phone, inviteCode, parentId, wxName, headUrl, unionId, openId, relationId, realName, sfz, payName, wxLogin;
        int level, isJdMentor;
        double commission;
        String createDate;
        double rewards;
        List<Long> collects = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
    }

    static class Category {
        String id, name;
        List<Sub> subs;
    }

    static class Sub {
        String cid2, cid2Name;
    }

    static class Product {
        long skuId;
        String platform, cid2, skuName, message;
        double pcPrice, discount, commissionShare;
        int saleNum, hot, good, sticky;
        List<Integer> favorites;
        boolean offShelf;
    }

    static class Favorite {
        int favorites_id;
        String favorites_title;
    }

    static class Banner {
        String id, rotationChartUrl, rotationChartImage, endTime;
        int rotationChartGroupId;
    }

    static class SearchHot {
        String searchBody, searchBodyText;
    }

    static class Video {
        String id, userId, name;
        long skuId;
        int forwards;
        List<String> likes, viewers;
    }

    static class Order {
        String id, userId, validCodeState;
        long skuId;
        int daysAgo;
        boolean settled;
        double fee;
    }

    static class Withdrawal {
        String money, createDate, state;
    }

    static class Support {
        String customer;
        int minLevel;
    }

    static class Notice {
        String title, alertDesc, imageUrl, createTime, endTime;
    }
}
