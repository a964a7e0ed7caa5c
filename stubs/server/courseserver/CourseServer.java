// 代替课程服务器：在本机提供课程接口，以及图片、视频和课程素材文件
package courseserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 课程服务器：目录来自 /courseserver/catalogue.json，用户、登录、学习记录和收藏只保存在内存里。
 * 每个接口都答 {stateCode, msg, data}，stateCode 0 为成功；token 取自请求头 "token"。
 */
public class CourseServer implements HttpHandler {

    /** 注册的用户，学习过和收藏的课程按新到旧排列 */
    static class User {
        String mobile, email, pwd, userType = "user";
        final LinkedList<Integer> stus = new LinkedList<>(), collects = new LinkedList<>();
    }

    private final JsonObject cat;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Set<String> files = new HashSet<>();
    /** 手机号或邮箱 -> 用户 */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile Map<String, String> lastStart;
    private HttpServer server;
    private ExecutorService pool;
    private String base;

    private CourseServer() {
        try (Reader r = new InputStreamReader(CourseServer.class.getResourceAsStream("/courseserver/catalogue.json"), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : cat.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            courses.put(c.get("id").getAsInt(), c);
            if (c.has("file")) files.add(name(str(c, "file")));
        }
    }

    /** 在 127.0.0.1 的 port 端口启动（0 为任一空闲端口），状态全新 */
    public static CourseServer start(int port) {
        CourseServer s = new CourseServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort();
        s.server.createContext("/", s);
        s.pool = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.pool);
        s.server.start();
        return s;
    }

    public static void main(String[] args) {
        CourseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("课程服务器已启动：" + s.url());
    }

    /** 形如 http://127.0.0.1:PORT/ */
    public String url() {
        return base + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** 最近一次 v1/user/start 收到的表单字段，还没有时为 null */
    public Map<String, String> lastStart() {
        return lastStart;
    }

    /** 收到的意见反馈，每条有 content 与 contact 两个键 */
    public List<Map<String, String>> feedbacks() {
        return feedbacks;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(name(path)));
            } else if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", bytes(name(path), 8 * 1024));
            } else if (path.startsWith("/files/")) {
                file(ex, name(path));
            } else {
                Map<String, String> p = params(ex);
                String tok = ex.getRequestHeaders().getFirst("token");
                JsonObject r;
                synchronized (this) {
                    r = api(ex.getRequestMethod() + " " + path, p, tok == null ? "" : tok);
                }
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String route, Map<String, String> p, String tok) {
        User me = tokens.get(tok);
        if (route.matches("POST /v1/user/[^/]+/login")) {
            return login(p);
        }
        switch (route) {
            case "POST /v1/user/register":
                return register(p);
            case "POST /v1/user/start":
                lastStart = Collections.unmodifiableMap(new LinkedHashMap<>(p));
                String t = empty(p.get("token")) ? tok : p.get("token");
                User u = tokens.get(t);
                return u == null ? fail(80011, "登录已失效，请重新登录") : ok("", user(u, t));
            case "POST /v1/user/signOut":
                return tokens.remove(tok) == null ? fail(80010, "请先登录") : ok("退出成功", null);
            case "GET /v1/course/lists":
                return lists(p);
            case "POST /v1/course/details":
                return details(p, me);
            case "POST /v1/course/collect":
                return collect(p, me);
            case "POST /v1/course/stus":
                return me == null ? fail(80010, "请先登录") : ok("", wrap(me.stus));
            case "POST /v1/course/collects":
                return me == null ? fail(80010, "请先登录") : ok("", wrap(me.collects));
            case "POST /v1/user/feedback":
                if (empty(p.get("content"))) {
                    return fail(80040, "请填写反馈内容");
                }
                Map<String, String> f = new LinkedHashMap<>();
                f.put("content", p.get("content"));
                f.put("contact", p.get("contact"));
                feedbacks.add(f);
                return ok("提交成功，感谢您的反馈", null);
            case "GET /v1/banner/find":
                return banner(p);
            case "GET /v1/category/lists":
                return ok("", cat.get("categories"));
            case "GET /chapter/lists":
                return chapters(p);
            default:
                return fail(40400, "接口不存在");
        }
    }

    private JsonObject register(Map<String, String> p) {
        String acc = account(p);
        if (acc == null) {
            return fail(80001, "请输入手机号或邮箱");
        }
        if (empty(p.get("pwd"))) {
            return fail(80002, "请输入密码");
        }
        if (users.containsKey(acc)) {
            return fail(80003, "该账号已注册");
        }
        User u = new User();
        u.mobile = p.get("mobile");
        u.email = p.get("email");
        u.pwd = p.get("pwd");
        users.put(acc, u);
        return ok("注册成功", null);
    }

    private JsonObject login(Map<String, String> p) {
        String acc = account(p);
        User u = acc == null ? null : users.get(acc);
        if (u == null) {
            return fail(80004, "账号未注册");
        }
        if (!u.pwd.equals(p.get("pwd"))) {
            return fail(80005, "密码错误");
        }
        if (!empty(p.get("userType"))) {
            u.userType = p.get("userType");
        }
        String t = UUID.randomUUID().toString();
        tokens.put(t, u);
        return ok("登录成功", user(u, t));
    }

    private JsonObject lists(Map<String, String> p) {
        int page = Math.max(1, num(p, "page", 1)), n = Math.max(1, num(p, "num", 10));
        String item = p.get("categoryItemId"), search = p.get("search");
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if ((empty(item) || item.equals(str(c, "categoryItemId"))) && (empty(search) || str(c, "title").contains(search))) {
                hit.add(c);
            }
        }
        // 新发布的在前
        Collections.sort(hit, (a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * n; i < Math.min(hit.size(), page * n); i++) {
            arr.add(course(hit.get(i)));
        }
        JsonObject d = new JsonObject();
        d.add("courses", arr);
        d.addProperty("total", hit.size());
        return ok("", d);
    }

    private JsonObject details(Map<String, String> p, User me) {
        JsonObject c = courses.get(num(p, "id", -1));
        if (c == null) {
            return fail(80030, "课程不存在");
        }
        Integer id = c.get("id").getAsInt();
        if (me != null) {
            me.stus.remove(id);
            me.stus.addFirst(id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(c, "title"));
        d.add("cover", img(str(c, "cover")));
        if (c.has("file")) {
            d.addProperty("file", base + str(c, "file"));
        }
        d.addProperty("isCollect", me != null && me.collects.contains(id));
        JsonArray chapters = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonArray contents = new JsonArray();
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("contents")) {
                JsonObject o = new JsonObject(), video = new JsonObject();
                o.addProperty("title", str(v, "title"));
                video.addProperty("videoAddr", base + str(v, "video"));
                o.add("video", video);
                contents.add(o);
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("title", str(e, "title"));
            ch.add("contents", contents);
            chapters.add(ch);
        }
        d.add("chapters", chapters);
        JsonArray intros = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("intros")) {
            JsonObject o = new JsonObject();
            o.add("img", img(e.getAsString()));
            intros.add(o);
        }
        d.add("intros", intros);
        return ok("", d);
    }

    private JsonObject collect(Map<String, String> p, User me) {
        if (me == null) {
            return fail(80010, "请先登录");
        }
        JsonObject c = courses.get(num(p, "id", -1));
        if (c == null) {
            return fail(80030, "课程不存在");
        }
        Integer id = c.get("id").getAsInt();
        if (me.collects.contains(id)) {
            return fail(80020, "已收藏");
        }
        me.collects.addFirst(id);
        return ok("收藏成功", null);
    }

    private JsonObject banner(Map<String, String> p) {
        JsonObject b = cat.getAsJsonObject("banners").getAsJsonObject(String.valueOf(num(p, "id", -1)));
        if (b == null) {
            return fail(80050, "轮播图不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject o = new JsonObject();
            o.add("type", e.getAsJsonObject().get("type"));
            o.add("keyId", e.getAsJsonObject().get("keyId"));
            o.add("cover", img(str(e, "cover")));
            items.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("items", items);
        return ok("", d);
    }

    private JsonObject chapters(Map<String, String> p) {
        int page = Math.max(1, num(p, "page", 1)), n = Math.max(1, num(p, "num", 10));
        JsonArray all = cat.getAsJsonArray("chapters"), arr = new JsonArray();
        for (int i = (page - 1) * n; i < Math.min(all.size(), page * n); i++) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            o.addProperty("cover", base + str(o, "cover"));
            arr.add(o);
        }
        return ok("", arr);
    }

    /** 课程条目 {id, title, cover:{imgUrl}, stuNum} */
    private JsonObject course(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("title", c.get("title"));
        o.add("cover", img(str(c, "cover")));
        o.add("stuNum", c.get("stuNum"));
        return o;
    }

    /** [{course:{...}}] */
    private JsonArray wrap(List<Integer> ids) {
        JsonArray arr = new JsonArray();
        for (Integer id : ids) {
            JsonObject o = new JsonObject();
            o.add("course", course(courses.get(id)));
            arr.add(o);
        }
        return arr;
    }

    private JsonObject img(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("imgUrl", base + path);
        return o;
    }

    private static JsonObject user(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("userType", u.userType);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = fail(0, msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("stateCode", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** 素材文件，支持 Range: bytes=a-b 断点下载 */
    private void file(HttpExchange ex, String name) throws IOException {
        if (!files.contains(name)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] all = bytes(name, 200 * 1024 + (name.hashCode() & 0xffff));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.trim().startsWith("bytes=")) {
            send(ex, 200, "application/octet-stream", all);
            return;
        }
        String[] ab = range.trim().substring(6).split("-", -1);
        int a = Integer.parseInt(ab[0].trim());
        int b = ab.length < 2 || ab[1].trim().isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), all.length - 1);
        if (a > b) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + all.length);
        send(ex, 206, "application/octet-stream", Arrays.copyOfRange(all, a, b + 1));
    }

    /** 单色 PNG，颜色由名字决定 */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 36; y++) {
                im.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** 由名字确定的内容，同名总是相同 */
    private static byte[] bytes(String name, int size) {
        byte[] b = new byte[size];
        new Random(name.hashCode()).nextBytes(b);
        return b;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** GET 取查询串，POST 另取表单 */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            parse(new String(out.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (empty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String account(Map<String, String> p) {
        return !empty(p.get("mobile")) ? p.get("mobile") : !empty(p.get("email")) ? p.get("email") : null;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
