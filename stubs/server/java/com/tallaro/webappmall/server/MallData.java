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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class MallData {
    static final String HOST = "http://mall.example";
    // Members from this level up count as qualified team leaders (合格团长) for upgrades.
    static final int QUALIFIED = 3;
    private static final Set<String> ROUTES = new HashSet<>(Arrays.asList(
            "/servlet/jxtVerificationNewCode", "/verifyCodeLogin", "/a/appRegister", "/appOut",
            "/f/newMobile/index", "/f/newMobile/goodsProIndex", "/f/newMobile/getFavorites", "/f/newMobile/getTBGoodPro",
            "/f/newMobile/scr", "/f/newMobile/findImageProducts", "/a/mobile/members", "/a/mobile/self",
            "/f/newMobile/zhuanshukf", "/a/mobile/gonggao", "/a/mobile/saveZfb"));
    private static final Set<String> PUBLIC_A = new HashSet<>(Arrays.asList("/a/appRegister"));
    private static final Set<String> USER_F = new HashSet<>(Arrays.asList("/f/newMobile/findImageProducts"));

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
                return category(p, me);
            case "/f/newMobile/findImageProducts":
                return videos(p, me);
            case "/a/mobile/members":
                return members(me);
            case "/f/newMobile/zhuanshukf":
                return support(me);
            case "/a/mobile/gonggao":
                return notices();
            case "/a/mobile/saveZfb":
                me.sfz = p.get("sfz");
                me.realName = p.get("realName");
                me.payName = p.get("payName");
                return msg("200", "保存成功");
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
        u.headUrl = nz(p.get("headUrl"));
        u.wxName = nz(p.get("wxName")).isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : p.get("wxName");
        users.put(u.id, u);
        return login(s, u, "注册成功");
    }

    private Map<String, Object> login(Session codeSession, User u, String text) {
        sessions.remove(codeSession.id);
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
        for (Category c : seed.categories) screening.add(obj("id", c.id, "idName", c.name, "orderById", c.id));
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

    private Map<String, Object> category(Map<String, String> p, User me) {
        String id = nz(p.get("id"));
        String cid = nz(p.get("cid"));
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
        return ok("获取成功", obj("cidId", cid.isEmpty() ? "0" : cid, "screeningCid2NameList", subs,
                "list", items(page(found, p, 10), me)));
    }

    private List<Product> sorted(String platform) {
        List<Product> list = new ArrayList<>();
        for (Product p : seed.products) {
            if (p.platform.equals(platform)) list.add(p);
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

    // ---- videos

    private Map<String, Object> videos(Map<String, String> p, User me) {
        List<Video> all = new ArrayList<>();
        for (Video v : seed.videos) {
            if (product(v.skuId) != null) all.add(v);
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
        List<Support> supports;
        List<Notice> notices;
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
        List<String> likes;
    }

    static class Order {
        String id, userId, validCodeState;
        long skuId;
        int daysAgo;
        boolean settled;
        double fee;
    }

    static class Support {
        String customer;
        int minLevel;
    }

    static class Notice {
        String title, alertDesc, imageUrl, createTime, endTime;
    }
}
