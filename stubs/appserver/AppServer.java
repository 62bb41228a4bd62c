// Stand-in for the app's server (the real one can't be had): serves the endpoints of shared/API.md (POST /api/...)
// and the avatar upload host (POST / multipart, GET /<key>) from in-memory state, for runs and tests on this machine.
// Every reply is computed from what was sent before; state lives in the instance, so each test can start a fresh one.
// Run: java -cp <classes> appserver.AppServer [port]   (default 8089)
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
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
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {
    static final int MAX_MEMBERS = 50;
    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
    static {
        MESSAGES.put(400, "参数错误");
        MESSAGES.put(404, "接口不存在");
        MESSAGES.put(1001, "用户名已被注册");
        MESSAGES.put(1002, "用户名或密码错误");
        MESSAGES.put(1003, "登录已失效，请重新登录");
        MESSAGES.put(1004, "原密码错误");
        MESSAGES.put(2001, "群组不存在");
        MESSAGES.put(2002, "群组已满");
        MESSAGES.put(2003, "群组密码错误");
        MESSAGES.put(2004, "只有管理员可以操作");
        MESSAGES.put(2005, "你不在该群组中");
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code) { super(MESSAGES.get(code)); this.code = code; }
    }

    private static final class Row {
        final Map<String, Object> data;
        final long time;
        Row(Map<String, Object> data, long time) { this.data = data; this.time = time; }
    }

    private static final class User {
        final long uid;
        final String username;
        String password, nicename, avatarUrl = "", country, language;
        int sex;
        final Set<String> tokens = new HashSet<String>();
        final Map<Object, Row> smoke = new LinkedHashMap<Object, Row>(); // by date (Long)
        final Map<Object, Row> buys = new LinkedHashMap<Object, Row>();  // by id (String)
        long smokeTime, buyTime, groupTime;
        User(long uid, String username) { this.uid = uid; this.username = username; }
    }

    private static final class Group {
        final long id;
        String name, avatar, desc, password;
        long manager, memberVersion;
        final List<Long> members = new ArrayList<Long>(); // in joining order
        Group(long id) { this.id = id; }
    }

    private final Map<Long, User> users = new HashMap<Long, User>();
    private final Map<String, User> byName = new HashMap<String, User>();
    private final TreeMap<Long, Group> groups = new TreeMap<Long, Group>();
    private final Set<String> uploadTokens = new HashSet<String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private long clock, nextUid = 10001, nextGroupId = 100001;

    private final HttpServer http;
    private final ExecutorService pool;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "appserver-stub");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("app server stub on http://127.0.0.1:" + s.port());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Object reply;
                try {
                    Map<String, String> p = new HashMap<String, String>();
                    parseForm(ex.getRequestURI().getRawQuery(), p);
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                    reply = Json.obj("code", 0, "msg", "", "data", api(path.substring(5), p, host(ex)));
                } catch (ApiError e) {
                    reply = Json.obj("code", e.code, "msg", e.getMessage(), "data", Json.obj());
                } catch (IllegalArgumentException e) { // bad number, bad JSON, bad %-escape
                    reply = Json.obj("code", 400, "msg", MESSAGES.get(400), "data", Json.obj());
                }
                sendJson(ex, 200, reply);
            } else if ("POST".equals(ex.getRequestMethod())) {
                upload(ex, body);
            } else {
                byte[] bytes;
                synchronized (this) { bytes = files.get(path.substring(1)); }
                if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", bytes);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + port() : h;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- API ----

    private synchronized Object api(String path, Map<String, String> p, String host) {
        switch (path) {
            case "user/register.php": return register(p);
            case "user/loginPwd.php": return loginPwd(p);
            case "user/loginToken.php": return account(auth(p), p.get("token"));
            case "user/modifyInfo.php": return modifyInfo(auth(p), p, host);
            case "user/modifyPassword.php": return modifyPassword(auth(p), p);
            case "user/userClose.php": return userClose(auth(p));
            case "user/getUploadToken.php": return uploadToken(auth(p), p);
            case "group/create.php": return createGroup(auth(p), p, host);
            case "group/modify.php": return modifyGroup(auth(p), p, host);
            case "group/disband.php": return disband(auth(p), p);
            case "group/getGroup.php": return getGroup(auth(p), p);
            case "group/joinGroup.php": return join(auth(p), p);
            case "group/out.php": return out(auth(p), p);
            case "group/getMember.php": return getMember(auth(p), p);
            case "group/getMemberSmoke.php": return getMemberSmoke(auth(p), p);
            case "group/getUserGroups.php": return getUserGroups(auth(p));
            case "record/syncSmoke.php": return sync(auth(p), p, true);
            case "record/syncBuy.php": return sync(auth(p), p, false);
            default: throw new ApiError(404);
        }
    }

    private static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null) throw new ApiError(400);
        return v;
    }

    private static String nonEmpty(Map<String, String> p, String name) {
        String v = req(p, name);
        if (v.trim().isEmpty()) throw new ApiError(400);
        return v;
    }

    private User auth(Map<String, String> p) {
        User u = null;
        try {
            u = users.get(Long.parseLong(p.get("uid")));
        } catch (NumberFormatException e) {
            // missing or not a number: unknown
        }
        if (u == null || !u.tokens.contains(p.get("token"))) throw new ApiError(1003);
        return u;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    /** A key on the upload host becomes its URL there; full URLs and "" stay as they are. */
    private static String url(String key, String host) {
        if (key.isEmpty() || key.startsWith("http")) return key;
        return "http://" + host + "/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    private Object register(Map<String, String> p) {
        String name = nonEmpty(p, "username"), pwd = nonEmpty(p, "password");
        String country = req(p, "country"), language = req(p, "language");
        if (byName.containsKey(name)) throw new ApiError(1001);
        User u = new User(nextUid++, name);
        u.password = pwd;
        u.nicename = name;
        u.country = country;
        u.language = language;
        users.put(u.uid, u);
        byName.put(name, u);
        clock++;
        return Json.obj("uid", u.uid);
    }

    private Object loginPwd(Map<String, String> p) {
        User u = byName.get(req(p, "username"));
        if (u == null || !u.password.equals(req(p, "password"))) throw new ApiError(1002);
        String token = hex(16);
        u.tokens.add(token);
        return account(u, token);
    }

    private static Object account(User u, String token) {
        return Json.obj("uid", u.uid, "token", token, "username", u.username, "nicename", u.nicename, "sex", u.sex,
                "avatarUrl", u.avatarUrl, "smoke_update_time", String.valueOf(u.smokeTime),
                "buy_update_time", String.valueOf(u.buyTime), "group_update_time", String.valueOf(u.groupTime));
    }

    private Object modifyInfo(User u, Map<String, String> p, String host) {
        String key = null;
        for (String k : new String[] {"nicename", "sex", "avatarUrl"}) {
            if (!p.containsKey(k)) continue;
            if (key != null) throw new ApiError(400);
            key = k;
        }
        if (key == null) throw new ApiError(400);
        Object stored;
        if (key.equals("sex")) {
            stored = u.sex = Integer.parseInt(p.get(key).trim());
        } else if (key.equals("nicename")) {
            stored = u.nicename = nonEmpty(p, key);
        } else {
            stored = u.avatarUrl = url(p.get(key), host);
        }
        clock++;
        return Json.obj(key, stored);
    }

    private Object modifyPassword(User u, Map<String, String> p) {
        String old = req(p, "oldPwd"), neu = nonEmpty(p, "newPwd");
        if (!u.password.equals(old)) throw new ApiError(1004);
        u.password = neu;
        clock++;
        return Json.obj();
    }

    private Object userClose(User u) {
        for (Group g : new ArrayList<Group>(groups.values())) {
            if (g.members.contains(u.uid)) leave(g, u);
        }
        users.remove(u.uid);
        byName.remove(u.username);
        clock++;
        return Json.obj();
    }

    private Object uploadToken(User u, Map<String, String> p) {
        String type = req(p, "type");
        if (!type.matches("[A-Za-z0-9_-]+")) throw new ApiError(400);
        String token = hex(16);
        uploadTokens.add(token);
        return Json.obj("uploadToken", token, "resourceKey", type + "/" + u.uid + "/" + hex(8) + ".jpg");
    }

    // ---- groups ----

    private Group group(Map<String, String> p) {
        Group g = groups.get(Long.parseLong(req(p, "group_id").trim()));
        if (g == null) throw new ApiError(2001);
        return g;
    }

    private static void member(Group g, User u) {
        if (!g.members.contains(u.uid)) throw new ApiError(2005);
    }

    private static void manager(Group g, User u) {
        if (g.manager != u.uid) throw new ApiError(2004);
    }

    /** One change to a group: a new clock value, set as group_update_time of every member (and of extra). */
    private long touch(Group g, User extra) {
        long t = ++clock;
        for (Long m : g.members) users.get(m).groupTime = t;
        if (extra != null) extra.groupTime = t;
        return t;
    }

    private static Map<String, Object> groupInfo(Group g) {
        return Json.obj("group_id", g.id, "group_name", g.name, "group_avatar", g.avatar, "group_desc", g.desc,
                "group_password", g.password, "group_manage_uid", g.manager, "group_member_num", g.members.size(),
                "group_member_version", g.memberVersion);
    }

    private Object createGroup(User u, Map<String, String> p, String host) {
        String avatar = req(p, "avatar"), name = nonEmpty(p, "name"), pwd = req(p, "password"), desc = req(p, "desc");
        Group g = new Group(nextGroupId++);
        g.name = name;
        g.avatar = url(avatar, host);
        g.password = pwd;
        g.desc = desc;
        g.manager = u.uid;
        g.members.add(u.uid);
        groups.put(g.id, g);
        g.memberVersion = touch(g, null);
        return groupInfo(g);
    }

    private Object modifyGroup(User u, Map<String, String> p, String host) {
        String avatar = req(p, "avatar"), name = nonEmpty(p, "name"), pwd = req(p, "password"), desc = req(p, "desc");
        Group g = group(p);
        manager(g, u);
        g.avatar = url(avatar, host);
        g.name = name;
        g.password = pwd;
        g.desc = desc;
        touch(g, null);
        return Json.obj("group_id", g.id, "group_name", g.name, "group_avatar", g.avatar, "group_desc", g.desc,
                "group_password", g.password);
    }

    private Object disband(User u, Map<String, String> p) {
        String pwd = req(p, "group_password");
        Group g = group(p);
        manager(g, u);
        if (!g.password.equals(pwd)) throw new ApiError(2003);
        groups.remove(g.id);
        touch(g, null);
        return Json.obj();
    }

    private Object getGroup(User u, Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        Group g = null;
        try {
            g = groups.get(Long.parseLong(req(p, "group_id").trim()));
        } catch (NumberFormatException e) {
            // not a group id: no group
        }
        if (g != null) {
            list.add(Json.obj("id", g.id, "name", g.name, "avatar", g.avatar, "desc", g.desc,
                    "password", g.password.isEmpty() ? "" : "******", "member_num", g.members.size()));
        }
        return Json.obj("group", list);
    }

    private Object join(User u, Map<String, String> p) {
        String pwd = req(p, "group_password");
        Group g = group(p);
        if (!g.members.contains(u.uid)) {
            if (g.members.size() >= MAX_MEMBERS) throw new ApiError(2002);
            if (!g.password.equals(pwd)) throw new ApiError(2003);
            g.members.add(u.uid);
            g.memberVersion = touch(g, null);
        }
        return Json.obj("update_time", String.valueOf(u.groupTime));
    }

    private Object out(User u, Map<String, String> p) {
        Group g = group(p);
        member(g, u);
        leave(g, u);
        return Json.obj();
    }

    /** Removes u from g: an empty group is deleted, a leaving manager is replaced by the earliest remaining member. */
    private void leave(Group g, User u) {
        g.members.remove(u.uid);
        if (g.members.isEmpty()) groups.remove(g.id);
        else if (g.manager == u.uid) g.manager = g.members.get(0);
        g.memberVersion = touch(g, u);
    }

    private Object getMember(User u, Map<String, String> p) {
        Group g = group(p);
        member(g, u);
        List<Object> list = new ArrayList<Object>();
        for (Long m : g.members) {
            User x = users.get(m);
            list.add(Json.obj("uid", x.uid, "nickname", x.nicename, "avatar", x.avatarUrl, "sex", x.sex));
        }
        return Json.obj("members", list, "member_version", g.memberVersion, "member_num", g.members.size());
    }

    private Object getMemberSmoke(User u, Map<String, String> p) {
        String which = req(p, "date");
        if (!which.equals("today") && !which.equals("yday")) throw new ApiError(400);
        Group g = group(p);
        member(g, u);
        LocalDate day = which.equals("today") ? LocalDate.now() : LocalDate.now().minusDays(1);
        String date = day.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        List<Object> list = new ArrayList<Object>();
        for (Long m : g.members) {
            Row r = users.get(m).smoke.get(Long.parseLong(date));
            long count = r == null || num(r.data.get("delete")) != 0 ? 0 : num(r.data.get("number"));
            list.add(Json.obj("uid", m, "count", count));
        }
        return Json.obj("date", date, "members", list);
    }

    private Object getUserGroups(User u) {
        List<Object> list = new ArrayList<Object>();
        for (Group g : groups.values()) if (g.members.contains(u.uid)) list.add(groupInfo(g));
        return Json.obj("groups", list, "update_time", String.valueOf(u.groupTime));
    }

    // ---- records ----

    /** A whole number from a JSON value (number, numeric string, or boolean); anything else is a 400. */
    private static long num(Object v) {
        if (v instanceof Long) return (Long) v;
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return ((Double) v).longValue();
        if (v instanceof String) return Long.parseLong(((String) v).trim());
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        throw new ApiError(400);
    }

    private static Map<String, Object> smokeRow(Map<?, ?> m) {
        return Json.obj("date", num(m.get("date")), "number", num(m.get("number")),
                "delete", m.containsKey("delete") ? num(m.get("delete")) : 0L);
    }

    private static Map<String, Object> buyRow(Map<?, ?> m) {
        Object id = m.get("id"), amount = m.get("amount");
        if (!(id instanceof String || id instanceof Long) || String.valueOf(id).isEmpty()) throw new ApiError(400);
        if (amount instanceof String) amount = Double.parseDouble((String) amount);
        if (!(amount instanceof Number)) throw new ApiError(400);
        return Json.obj("id", String.valueOf(id), "amount", amount, "packs", num(m.get("packs")),
                "time", num(m.get("time")), "delete", m.containsKey("delete") ? num(m.get("delete")) : 0L);
    }

    private Object sync(User u, Map<String, String> p, boolean smoke) {
        Object parsed = Json.parse(req(p, "records"));
        long last = Long.parseLong(req(p, "last_time").trim());
        if (!(parsed instanceof List)) throw new ApiError(400);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object o : (List<?>) parsed) { // check every row before storing any
            if (!(o instanceof Map)) throw new ApiError(400);
            rows.add(smoke ? smokeRow((Map<?, ?>) o) : buyRow((Map<?, ?>) o));
        }
        Map<Object, Row> store = smoke ? u.smoke : u.buys;
        for (Map<String, Object> r : rows) {
            long t = ++clock;
            store.put(r.get(smoke ? "date" : "id"), new Row(r, t));
            if (smoke) u.smokeTime = t; else u.buyTime = t;
        }
        List<Row> newer = new ArrayList<Row>();
        for (Row r : store.values()) if (r.time > last) newer.add(r);
        Collections.sort(newer, new Comparator<Row>() {
            public int compare(Row a, Row b) { return Long.compare(a.time, b.time); }
        });
        List<Object> out = new ArrayList<Object>();
        for (Row r : newer) out.add(r.data);
        return Json.obj("records", out, "update_time", String.valueOf(smoke ? u.smokeTime : u.buyTime));
    }

    // ---- upload host ----

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (parts == null || !parts.containsKey("file") || !parts.containsKey("key") || !parts.containsKey("token")) {
            sendJson(ex, 400, Json.obj("error", "bad request"));
            return;
        }
        String key = new String(parts.get("key"), StandardCharsets.UTF_8).trim();
        String token = new String(parts.get("token"), StandardCharsets.UTF_8).trim();
        if (key.startsWith("/")) key = key.substring(1);
        if (key.isEmpty()) {
            sendJson(ex, 400, Json.obj("error", "bad request"));
            return;
        }
        synchronized (this) {
            if (!uploadTokens.contains(token)) {
                sendJson(ex, 401, Json.obj("error", "bad token"));
                return;
            }
            files.put(key, parts.get("file"));
        }
        sendJson(ex, 200, Json.obj("key", key));
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?<![a-z])name=(?:\"([^\"]*)\"|([^;\\s]+))");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    /** Parts of a multipart/form-data body by name, or null when it isn't one. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher bm = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return null;
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] crlf = {'\r', '\n'}, blank = {'\r', '\n', '\r', '\n'};
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int pos = indexOf(data, delim, 0);
        if (pos < 0) return null;
        while (true) {
            int at = pos + delim.length;
            if (at >= data.length - 1 || (data[at] == '-' && data[at + 1] == '-')) return parts; // closing boundary
            int lineEnd = indexOf(data, crlf, at);
            if (lineEnd < 0) return null;
            int headEnd = indexOf(data, blank, lineEnd);
            if (headEnd < 0) return null;
            String headers = headEnd > lineEnd
                    ? new String(data, lineEnd + 2, headEnd - lineEnd - 2, StandardCharsets.UTF_8) : "";
            int next = indexOf(data, delim, headEnd + 4);
            if (next < 0) return null;
            for (String h : headers.split("\r\n")) {
                if (!h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                Matcher m = NAME.matcher(h);
                if (m.find()) parts.put(m.group(1) != null ? m.group(1) : m.group(2),
                        Arrays.copyOfRange(data, headEnd + 4, next));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
