// Stand-in for the app's API server, which cannot be had: serves the app's API on 127.0.0.1 (see README).
package com.garrelor.money.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server: every URL the api.*Request classes name, answered from
 * in-memory state seeded from stubs/server/seed.json, on 127.0.0.1 only.
 */
public class ApiServer {

    /** A member as UserModel reads it; transient fields stay on the server. */
    public static class Member {
        public int user_id;
        /**
         * master_reward_percent is text such as 20%. pay strips the % before using it.
         */
        public String nickname, avatar_img, mobile, qrcode_url, qrcode_img, master_reward_percent;
        /**
         * Gold figures are floats, rounded to cents by round after each change.
         */
        public float gold, income_gold, expend_gold, today_gold, prentice_gold;
        /**
         * is_reward and is_register are 0/1 flags, and is_exchange counts exchanges.
         * user_verify_status is read by idVerify as 1 under review and 2 passed. degree and
         * master_degree are row counts from level.
         */
        public int prentice_num, is_reward, is_register, is_exchange, user_verify_status, degree, master_degree;
        public String degree_lvup, master_degree_lvup;
        public transient String device_id, real_name, id_number, id_image;
        /**
         * master_id stays 0 until a shoutu with reward 3. While it is 0, pay finds a master only
         * if some member has id 0.
         */
        public transient int master_id, luck_ticket;
        /**
         * Entries are added in time order. Type 1 carries a signed gold text; type 2, a luck pick,
         * carries empty gold.
         */
        public transient final List<String[]> log = new ArrayList<>(); // date, log, gold, type
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    /**
     * For these paths, a missing or unknown user_id gets 用户不存在. Any other path without a member
     * gets 404.
     */
    private static final List<String> MEMBER_PATHS = Arrays.asList("/user/detail", "/user/income/history",
            "/user/bind/mobile", "/user/find/account", "/user/shoutu", "/user/id/verify", "/other/verify/code",
            "/other/feedback", "/exchange/apply", "/luck/today", "/luck/buy", "/ft/list", "/ctask/list", "/ft/click",
            "/sstask/click", "/ft/verify", "/ctask/detail", "/ctask/submit");
    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject seed;
    private static int nextUserId;
    /**
     * Insertion order makes find return the earliest matching member.
     */
    private static final Map<Integer, Member> members = new LinkedHashMap<>();
    /**
     * Each mobile holds one code at a time; a new request overwrites the old one.
     */
    private static final Map<String, String[]> smsCodes = new HashMap<>(); // mobile -> code, type
    /**
     * Images are keyed by the hex MD5 of their bytes, so the same bytes uploaded twice share one
     * entry.
     */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final List<JsonObject> submissions = new ArrayList<>();
    /**
     * A click recorded here is what finish requires when needClick is true.
     */
    private static final Set<String> clicks = new HashSet<>(); // kind:task:u<user>
    /**
     * User keys stop a member from finishing a task twice and count toward the task's used amount.
     * Device keys stop one device from finishing a task twice.
     */
    private static final Set<String> done = new HashSet<>(); // kind:task:u<user> and kind:task:d<device>
    /**
     * Maps user id to the number picked this period. Its size is the people count that luckToday
     * reports.
     */
    private static final Map<Integer, Integer> luckPicks = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        // The port comes from the first argument and defaults to 8080.
        System.out.println("API server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the base URL for api.base.url. */
    public static synchronized String start(int port) throws IOException {
        // Only the first call binds a server. Later calls ignore port and return the same base
        // URL.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            // The seed's static links are rewritten to this server's host, so the app fetches
            // those images from the /static/ handler below.
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                    StandardCharsets.UTF_8).replace("http://api.example/static/", host + "/static/")).getAsJsonObject();
            nextUserId = seed.get("first_user_id").getAsInt();
            // /1.0/ serves the API through handle; /static/ serves images.
            server.createContext("/1.0/", ApiServer::handle);
            server.createContext("/static/", ApiServer::image);
            server.start();
            baseUrl = host + "/1.0/";
        }
        return baseUrl;
    }

    // ---- state accessors (for tests) ----
    public static synchronized Member member(int userId) { return members.get(userId); }
    /**
     * Returns a copy, so a caller cannot change the server's list.
     */
    public static synchronized List<JsonObject> feedback() { return new ArrayList<>(feedback); }
    public static synchronized List<JsonObject> submissions() { return new ArrayList<>(submissions); }
    public static synchronized byte[] upload(String md5) { return uploads.get(md5); }
    public static synchronized String smsCode(String mobile) { String[] c = smsCodes.get(mobile); return c == null ? null : c[0]; }
    /**
     * config is not synchronized; it only reads the seed, which start sets once.
     */
    public static JsonObject config() { return seed.getAsJsonObject("config"); }

    /**
     * handle is synchronized on the class, like the accessors, so only one request at a time
     * touches the shared maps.
     */
    private static synchronized void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            // Query parameters go in first, so a body parameter with the same name overwrites its
            // query value.
            parse(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("multipart/form-data")) {
                // The boundary is everything after boundary= to the end of the header; multipart
                // strips any quotes around it.
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else if (body.length > 0) {
                parse(new String(body, StandardCharsets.UTF_8), p);
            }
            // This cuts the version prefix, so /1.0/user/login becomes /user/login.
            String path = ex.getRequestURI().getPath().substring("/1.0".length());
            // Every request must carry md5 equal to sign of its other parameters. A missing or
            // wrong md5 gets 签名错误, still with status 200.
            answer = !sign(p).equals(p.get("md5")) ? error("签名错误") : route(path, p, files);
            // route returns null for a path it does not know.
            if (answer == null) {
                status = 404;
                answer = error("接口不存在");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error("服务器错误");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // The length is the byte count, not the character count, because Chinese text takes
        // several UTF-8 bytes per character.
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /static/qrcode.png?uid=N: a QR code of the member's qrcode_url; any other name.png: a placeholder. */
    private static synchronized void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/static/".length());
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        BufferedImage image = null;
        if (name.equals("qrcode.png")) {
            // toInt turns a missing uid into 0, so a missing or unknown uid ends in 404.
            Member m = members.get(toInt(p.get("uid")));
            image = m == null ? null : qrcode(m.qrcode_url);
        } else if (name.matches("[\\w-]+\\.png")) {
            // The image is 96x96 ARGB, so the area outside the circle stays transparent.
            image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // The hue comes from the low 16 bits of the name's hash, so each name gets the same
            // color on every request.
            g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
            g.fillOval(0, 0, 96, 96);
            g.dispose();
        }
        if (image == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private static BufferedImage qrcode(String text) {
        try {
            // The matrix is requested at 240x240 pixels. Set bits are painted black and the rest
            // white.
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return image;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object route(String path, Map<String, String> p, Map<String, byte[]> files) {
        // Paths in this first switch need no member; the second switch looks one up by user_id.
        switch (path) {
            case "/user/login": return login(p.get("device_id"));
            case "/other/config/info": return ok(config());
            case "/other/contact/us": return ok(seed.get("contact_us"));
            case "/other/question/list": return ok(seed.get("questions"));
            case "/other/degree/list": return ok(Map.of("user", seed.get("user_degree"), "master", seed.get("master_degree")));
            case "/lianmeng/list": return ok(seed.get("lianmeng"));
            case "/luck/history": return ok(seed.getAsJsonObject("luck").get("history"));
            case "/other/file/upload": return upload(files.get("image"));
            // Both info paths share one handler, and the path prefix chooses the seed list.
            case "/ft/info": case "/sstask/info": return taskInfo(path.startsWith("/ft") ? "ft_tasks" : "sstasks", p);
            case "/sstask/submit": return ssTaskSubmit(p);
            default: break;
        }
        // toInt turns a missing or malformed user_id into 0.
        Member m = members.get(toInt(p.get("user_id")));
        if (m == null) {
            return MEMBER_PATHS.contains(path) ? error("用户不存在") : null;
        }
        switch (path) {
            case "/user/detail": return ok(refresh(m));
            case "/user/income/history": return incomeHistory(m);
            case "/user/bind/mobile": return bindMobile(m, p);
            case "/user/find/account": return findAccount(m, p);
            case "/user/shoutu": return shoutu(m, p);
            case "/user/id/verify": return idVerify(m, p);
            case "/other/verify/code": return verifyCode(p);
            case "/other/feedback": return feedback(m, p.get("content"));
            case "/exchange/apply": return exchange(m, p);
            case "/luck/today": return luckToday(m);
            case "/luck/buy": return luckBuy(m, toInt(p.get("luck_number")));
            case "/ft/list": return taskList("ft", "ft_tasks", m);
            case "/ctask/list": return taskList("ctask", "ctasks", m);
            case "/ft/click": return taskClick("ft", "ft_tasks", m, toInt(p.get("task_id")));
            case "/sstask/click": return taskClick("sstask", "sstasks", m, toInt(p.get("task_id")));
            // A blank android_id is refused first. finish then requires an earlier /ft/click and
            // records the device.
            case "/ft/verify": return empty(p.get("android_id")) ? error("设备号不能为空")
                    : finish("ft", "ft_tasks", m, toInt(p.get("task_id")), p.get("android_id"), null, true);
            case "/ctask/detail": return ctaskDetail(toInt(p.get("tid")));
            // A ctask needs an uploaded screenshot key but no earlier click, and no device is
            // recorded.
            case "/ctask/submit": return empty(p.get("screenshot")) ? error("请先上传截图")
                    : finish("ctask", "ctasks", m, toInt(p.get("tid")), null, p.get("screenshot"), false);
            default: return null;
        }
    }

    // ---- members ----
    private static Member find(Predicate<Member> which) {
        // Returns the first match in insertion order, or null.
        return members.values().stream().filter(which).findFirst().orElse(null);
    }

    /**
     * Finds the member by device or creates one from the seed's new_member. Either way it answers
     * with the refreshed member.
     */
    private static Object login(String deviceId) {
        if (empty(deviceId)) {
            return error("设备号不能为空");
        }
        Member m = find(each -> deviceId.equals(each.device_id));
        if (m == null) {
            JsonObject nm = seed.getAsJsonObject("new_member");
            m = new Member();
            // Ids count up from the seed's first_user_id and are never reused.
            m.user_id = nextUserId++;
            m.device_id = deviceId;
            m.nickname = nm.get("nickname").getAsString() + m.user_id;
            m.luck_ticket = nm.get("luck_ticket").getAsInt();
            // The seed holds a number, and it is stored as text with %, so 20 becomes 20%.
            m.master_reward_percent = nm.get("master_reward_percent").getAsInt() + "%";
            m.qrcode_url = config().getAsJsonObject("shoutu_share").get("link").getAsString() + "?uid=" + m.user_id;
            // Both links end in ?uid=, the parameter image() reads for qrcode.png.
            m.qrcode_img = nm.get("qrcode_img").getAsString() + "?uid=" + m.user_id;
            members.put(m.user_id, m);
        }
        return ok(refresh(m));
    }

    /** Fills the figures that follow from the log and the level tables. */
    private static Member refresh(Member m) {
        // today_gold adds up only today's entries that start with +. Exchange entries start with -
        // and luck entries are empty, so both are skipped.
        m.today_gold = 0;
        for (String[] l : m.log) {
            if (l[0].equals(today()) && l[2].startsWith("+")) {
                m.today_gold = round(m.today_gold + Float.parseFloat(l[2]));
            }
        }
        // gold counts all income ever earned, while income_gold is what is left after exchanges.
        m.income_gold = round(m.gold - m.expend_gold);
        JsonArray userLevels = seed.getAsJsonArray("user_degree"), masterLevels = seed.getAsJsonArray("master_degree");
        m.degree = level(userLevels, m.gold);
        // The gap is measured to the first row not yet reached. For example, need 10 with gold 3.5
        // gives 6.50. At the top level the gap is 0.
        m.degree_lvup = m.degree < userLevels.size() ? String.format("%.2f", need(userLevels, m.degree) - m.gold) : "0";
        m.master_degree = level(masterLevels, m.prentice_num);
        m.master_degree_lvup = m.master_degree < masterLevels.size()
                ? String.valueOf((int) need(masterLevels, m.master_degree) - m.prentice_num) : "0";
        return m;
    }

    /**
     * Counts rows from the start until the first need the value has not reached, so the table must
     * list needs in ascending order. For example, needs 0, 10, 50 with value 12 give 2.
     */
    private static int level(JsonArray table, float value) {
        int lv = 0;
        while (lv < table.size() && need(table, lv) <= value) {
            lv++;
        }
        return lv;
    }

    private static float need(JsonArray table, int index) {
        return table.get(index).getAsJsonObject().get("need").getAsFloat();
    }

    /** Pays a member and logs it; task income also pays the master his percentage. */
    private static void pay(Member m, float amount, String log, boolean share) {
        m.gold = round(m.gold + amount);
        // The entry is logged as +amount with two decimals and type 1, which refresh adds into
        // today_gold.
        m.log.add(new String[]{today(), log, String.format("+%.2f", amount), "1"});
        Member master = members.get(m.master_id);
        if (share && master != null) {
            // With amount 5 and a master at 20%, the master's part is 1.00.
            float part = round(amount * Integer.parseInt(master.master_reward_percent.replace("%", "")) / 100f);
            master.prentice_gold = round(master.prentice_gold + part);
            // share is false for the master's own entry, so the master's own master is never paid
            // from it.
            pay(master, part, "徒弟 " + m.user_id + " 贡献", false);
        }
    }

    /** The log grouped by date, newest first. */
    private static Object incomeHistory(Member m) {
        // A reverse-ordered TreeMap puts the newest day first. That works because yyyy-MM-dd
        // strings sort in date order.
        Map<String, List<JsonObject>> days = new TreeMap<>(Collections.reverseOrder());
        for (String[] l : m.log) {
            JsonObject e = new JsonObject();
            e.addProperty("log", l[1]);
            e.addProperty("gold", l[2]);
            e.addProperty("type", Integer.parseInt(l[3]));
            // Each entry goes in at index 0, so within a day later entries come first.
            days.computeIfAbsent(l[0], d -> new ArrayList<>()).add(0, e);
        }
        return ok(Map.of("user_info", refresh(m), "user_log_infos", days));
    }

    private static Object verifyCode(Map<String, String> p) {
        String mobile = p.get("mobile"), type = p.get("type");
        // A valid mobile is eleven digits starting with 1.
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return error("请输入正确的手机号");
        }
        Member owner = find(each -> mobile.equals(each.mobile));
        // Type 3 is an account find and needs a mobile that is already bound. Any other type is a
        // binding and needs a free one.
        if ("3".equals(type) && owner == null) {
            return error("该手机号未绑定账号");
        }
        if (!"3".equals(type) && owner != null) {
            return error("该手机号已绑定账号");
        }
        // The code is six digits with leading zeros, so 4217 becomes 004217. It is printed to
        // stdout and can also be read through smsCode.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, type});
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
        return ok(Map.of("msg", "验证码已发送"));
    }

    /** Checks and uses up the code sent to mobile for a find (type 3) or a binding (other types). */
    private static boolean checkCode(String mobile, String code, boolean findAccount) {
        String[] sent = mobile == null ? null : smsCodes.get(mobile);
        // A code sent for a find cannot bind, and the reverse. The code is removed only on
        // success, so a wrong code can be tried again.
        if (sent == null || !sent[0].equals(code) || "3".equals(sent[1]) != findAccount) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private static Object bindMobile(Member m, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!checkCode(mobile, p.get("verify_code"), false)) {
            return error("验证码错误");
        }
        // The mobile is checked again here, since another member may have bound it after the code
        // was sent.
        if (find(each -> mobile.equals(each.mobile)) != null) {
            return error("该手机号已绑定账号");
        }
        m.mobile = mobile;
        m.is_register = 1;
        return ok(Map.of("info_is_reward", 0));
    }

    /** The member bound to the mobile takes over the asking member's device. */
    private static Object findAccount(Member m, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!checkCode(mobile, p.get("verify_code"), true)) {
            return error("验证码错误");
        }
        Member found = find(each -> mobile.equals(each.mobile));
        if (found == null) {
            return error("该手机号未绑定账号");
        }
        // The asking member gives up its device, so the next login from that device finds the
        // found member.
        if (found != m) {
            found.device_id = m.device_id;
            m.device_id = null;
        }
        return ok(refresh(found));
    }

    private static Object shoutu(Member m, Map<String, String> p) {
        int reward = toInt(p.get("reward"));
        // Only one reward per member: a second call is refused whatever its type.
        if (m.is_reward == 1) {
            return error("红包已经领取过了");
        }
        // Reward 2 is a plain bonus. Reward 3 also binds a master and raises his prentice count.
        // The number is also the gold paid.
        if (reward == 3) {
            Member master = members.get(toInt(p.get("master_id")));
            // A member cannot be its own master.
            if (master == null || master == m) {
                return error("邀请ID不存在");
            }
            m.master_id = master.user_id;
            master.prentice_num++;
        } else if (reward != 2) {
            return error("红包类型错误");
        }
        m.is_reward = 1;
        // share is false, so the master gets no part of this bonus.
        pay(m, reward, "新手红包", false);
        return ok(null);
    }

    private static Object idVerify(Member m, Map<String, String> p) {
        // Status 1 or 2 blocks a new request. Only status 0, or any other value, gets through.
        if (m.user_verify_status == 1 || m.user_verify_status == 2) {
            return error(m.user_verify_status == 1 ? "认证正在审核中" : "已经通过认证");
        }
        if (empty(p.get("real_name")) || empty(p.get("id_number")) || empty(p.get("id_image"))) {
            return error("请填写完整的认证信息");
        }
        // Accepts 15 digits, or 17 digits followed by a digit or an X in either case.
        if (!p.get("id_number").matches("\\d{15}|\\d{17}[\\dXx]")) {
            return error("身份证号码格式错误");
        }
        // id_image must be a key that /other/file/upload returned.
        if (!uploads.containsKey(p.get("id_image"))) {
            return error("证件图片不存在");
        }
        m.real_name = p.get("real_name");
        m.id_number = p.get("id_number");
        m.id_image = p.get("id_image");
        m.user_verify_status = 1;
        return ok(null);
    }

    private static Object feedback(Member m, String content) {
        if (empty(content)) {
            return error("请输入反馈意见");
        }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", m.user_id);
        f.addProperty("content", content);
        // The time is in the server's default time zone.
        f.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedback.add(f);
        return ok(null);
    }

    private static Object exchange(Member m, Map<String, String> p) {
        // price must be a key in config's price_to_gold table, whose value is the gold cost.
        JsonElement cost = config().getAsJsonObject("price_to_gold").get(p.get("price"));
        int type = toInt(p.get("object_type"));
        String number = p.get("object_number");
        if (cost == null) {
            return error("请选择兑换金额");
        }
        if (type == 1 && (number == null || !number.matches("1\\d{10}"))) {
            return error("请输入正确的手机号");
        }
        if (type == 2 && (empty(number) || empty(p.get("nick_name")))) {
            return error("请填写支付宝账号和姓名");
        }
        // This runs after the per-type checks, so only a type other than 1 or 2 reaches it.
        if (type != 1 && type != 2) {
            return error("兑换方式错误");
        }
        // refresh runs first so income_gold reflects current gold minus spending.
        if (refresh(m).income_gold < cost.getAsInt()) {
            return error("金币不足，无法兑换");
        }
        // The cost is added to expend_gold and lowers income_gold. gold is unchanged, so the
        // member's level does not drop.
        m.expend_gold = round(m.expend_gold + cost.getAsInt());
        m.is_exchange++;
        String what = (type == 1 ? "话费充值 " : "支付宝提现 ") + p.get("price") + "元";
        // The entry starts with -, so refresh never adds it into today_gold.
        m.log.add(new String[]{today(), what, String.format("-%.2f", cost.getAsFloat()), "1"});
        return ok(Map.of("msg", what + "申请已提交，请耐心等待到账"));
    }

    // ---- lucky number ----
    private static Object luckToday(Member m) {
        // A copy is used so the fields added below never change the seed.
        JsonObject luck = seed.getAsJsonObject("luck"), r = luck.getAsJsonObject("current").deepCopy();
        JsonArray history = luck.getAsJsonArray("history");
        r.addProperty("people", luckPicks.size());
        // The previous number comes from the first history entry, or is 0 when the history is
        // empty.
        r.addProperty("prev_luck_number", history.size() == 0 ? 0
                : history.get(0).getAsJsonObject().get("luck_number").getAsInt());
        // 0 means the member has not picked this period.
        r.addProperty("user_luck_number", luckPicks.getOrDefault(m.user_id, 0));
        r.addProperty("user_luck_ticket", m.luck_ticket);
        return ok(r);
    }

    private static Object luckBuy(Member m, int number) {
        if (number < 1 || number > 20) {
            return error("请选择 1-20 之间的幸运数字");
        }
        // Nothing in this class ever clears luckPicks, so a member gets one pick for as long as
        // the server runs.
        if (luckPicks.containsKey(m.user_id)) {
            return error("本期已经选过幸运数字了");
        }
        if (m.luck_ticket <= 0) {
            return error("幸运券不足");
        }
        m.luck_ticket--;
        luckPicks.put(m.user_id, number);
        int period = seed.getAsJsonObject("luck").getAsJsonObject("current").get("period").getAsInt();
        // Type 2 with empty gold shows in the history but is never added to gold.
        m.log.add(new String[]{today(), "幸运数字第 " + period + " 期选号 " + number, "", "2"});
        return ok(Map.of("msg", "选号成功，祝你好运！"));
    }

    // ---- tasks ----
    private static JsonObject task(String list, int taskId) {
        // A linear search by task_id; it returns null when no task matches.
        for (JsonElement t : seed.getAsJsonArray(list)) {
            if (t.getAsJsonObject().get("task_id").getAsInt() == taskId) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean started(JsonObject t) {
        // Compares text, so start_time must use yyyy-MM-dd HH:mm for text order to match time
        // order. A task starting in the current minute counts as started.
        return t.get("start_time").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) <= 0;
    }

    private static long surplus(String kind, JsonObject t) {
        String prefix = kind + ":" + t.get("task_id").getAsInt() + ":u";
        // Only user keys are counted, so a device key does not use up a second share. For example,
        // amount 10 with 3 finishers leaves 7.
        return t.get("amount").getAsInt() - done.stream().filter(key -> key.startsWith(prefix)).count();
    }

    private static Object taskList(String kind, String list, Member m) {
        JsonArray doing = new JsonArray(), soon = new JsonArray(), finished = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            // The copy keeps the surplus text out of the seed.
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("surplus", "剩余 " + surplus(kind, t) + " 份");
            (started(t) ? doing : soon).add(t);
            if (done.contains(kind + ":" + t.get("task_id").getAsInt() + ":u" + m.user_id)) {
                // done holds app_id values, not task ids.
                finished.add(t.get("app_id"));
            }
        }
        return ok(Map.of("doing", doing, "soon", soon, "done", finished));
    }

    /** Refuses a task that is unknown, not started, used up or done by the member; else null. */
    private static String taskRefusal(String kind, JsonObject t, Member m) {
        if (t == null) {
            return "任务不存在";
        }
        if (!started(t)) {
            return "任务还没有开始";
        }
        if (done.contains(kind + ":" + t.get("task_id").getAsInt() + ":u" + m.user_id)) {
            return "你已经完成过这个任务了";
        }
        // Zero or fewer shares left means the task is used up.
        return surplus(kind, t) <= 0 ? "任务已经被抢光了" : null;
    }

    private static Object taskClick(String kind, String list, Member m, int taskId) {
        String refusal = taskRefusal(kind, task(list, taskId), m);
        if (refusal != null) {
            return error(refusal);
        }
        // A set, so a second click changes nothing.
        clicks.add(kind + ":" + taskId + ":u" + m.user_id);
        return ok(null);
    }

    private static Object taskInfo(String list, Map<String, String> p) {
        JsonObject t = task(list, toInt(p.get("task_id")));
        if (t == null) {
            return error("任务不存在");
        }
        JsonObject r = new JsonObject();
        r.add("app_schema", t.get("app_schema"));
        r.add("process_name", t.get("process_name"));
        r.add("run_miao", t.get("run_miao"));
        return ok(r);
    }

    /** Records a finished task for member and device and pays its gold, or refuses. */
    private static Object finish(String kind, String list, Member m, int taskId, String device, String screenshot, boolean needClick) {
        // The checks run in a fixed order: the task refusal, then the click, then the device, then
        // the screenshot. Only the first failure is reported.
        JsonObject t = task(list, taskId);
        String refusal = taskRefusal(kind, t, m);
        if (refusal == null && needClick && !clicks.contains(kind + ":" + taskId + ":u" + m.user_id)) {
            refusal = "请先开始任务";
        } else if (refusal == null && device != null && done.contains(kind + ":" + taskId + ":d" + device)) {
            refusal = "这台设备已经完成过这个任务了";
        } else if (refusal == null && screenshot != null && !uploads.containsKey(screenshot)) {
            refusal = "请先上传截图";
        }
        if (refusal != null) {
            return error(refusal);
        }
        // Both keys are added only after every check has passed.
        done.add(kind + ":" + taskId + ":u" + m.user_id);
        if (device != null) {
            done.add(kind + ":" + taskId + ":d" + device);
        }
        JsonObject s = new JsonObject();
        s.addProperty("kind", kind);
        s.addProperty("task_id", taskId);
        s.addProperty("user_id", m.user_id);
        // A null device or screenshot is stored as JSON null.
        s.addProperty("android_id", device);
        s.addProperty("screenshot", screenshot);
        submissions.add(s);
        // share is true, so the member's master also gets his percentage.
        pay(m, t.get("gold").getAsFloat(), t.get("title").getAsString(), true);
        return ok(null);
    }

    private static Object ctaskDetail(int tid) {
        JsonObject t = task("ctasks", tid);
        return t == null ? error("任务不存在") : ok(t);
    }

    /** The older screenshot task names the member by the device it logged in with. */
    private static Object ssTaskSubmit(Map<String, String> p) {
        // A member whose device findAccount moved away has device_id null and cannot be found
        // here.
        Member m = find(each -> each.device_id != null && each.device_id.equals(p.get("android_id")));
        if (m == null) {
            return error("用户不存在");
        }
        if (empty(p.get("screenshot"))) {
            return error("请先上传截图");
        }
        // The member's own device is recorded, and needClick requires an earlier /sstask/click.
        return finish("sstask", "sstasks", m, toInt(p.get("task_id")), m.device_id, p.get("screenshot"), true);
    }

    private static Object upload(byte[] image) {
        if (image == null || image.length == 0) {
            return error("请选择图片");
        }
        // The answer is a one-item list holding this MD5, the key later requests name as id_image
        // or screenshot.
        String md5 = md5(image);
        uploads.put(md5, image);
        return ok(Map.of("image", List.of(md5)));
    }

    // ---- plumbing ----
    private static Map<String, Object> ok(Object result) {
        // Built on error to get the ordered map, then status is overwritten and result added.
        // message stays 成功, so keys come out as status, message, result.
        Map<String, Object> r = error("成功");
        r.put("status", "success");
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "error");
        r.put("message", message);
        return r;
    }

    /** SignHelper's sign: md5 of the parameters sorted by key, "k=v" joined by "&", without md5. */
    private static String sign(Map<String, String> p) {
        // Values are signed after URL decoding, so a signature over encoded values does not match.
        // For example, {b=2, a=1, md5=x} gives the MD5 of a=1&b=2. Multipart text parts are
        // signed; files are not.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"md5".equals(e.getKey())) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Each byte becomes two lowercase hex digits, 32 characters in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no = or an empty key is skipped, and a later duplicate overwrites an
            // earlier one. URLDecoder turns + into a space.
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        // Quotes around the boundary value are dropped.
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            // +2 skips the CRLF that follows each delimiter.
            int start = at + delimiter.length + 2, next = indexOf(body, delimiter, start);
            int headEnd = next < 0 ? -1 : indexOf(body, blank, start);
            // The loop stops at the final delimiter, which has no later one, or at a part whose
            // header has no blank line before the next delimiter.
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // next - 2 drops the CRLF that comes before the next delimiter.
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            // \b rules out the name inside filename=, because no word boundary falls between e and
            // n.
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            // Any part with filename= counts as a file, even when it is empty.
            if (head.contains("filename=")) {
                files.put(name, content);
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static int toInt(String s) {
        try {
            // null, blank or non-numeric text gives 0.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static float round(float f) {
        // Rounds to cents, so 3.14159 becomes 314.159, then 314, then 3.14.
        return Math.round(f * 100) / 100f;
    }

    private static String today() {
        // The date is in the server's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
