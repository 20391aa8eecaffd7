package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * StubServer: a small stand-in for the app's backend, written from the app's own calls
 * (ArceService, ApiRequests, OrganizationRepository, ApiClientFactory, ChatService). It is not
 * the real server. It keeps the data of stubserver/seed.json in memory and does the work on it:
 * login and tokens, password change, the organisation tree and address book, name cards,
 * notices (paged, read marks, publishing, attachments), chat messages (each delivered once),
 * the app-update check, and the static pages /download/policy.html and /h5.
 * <p>
 * Every API reply is HTTP 200 with {"code","message","data"}: code 200 is success, 3100 a missing
 * or unknown token ("Authorization: Bearer &lt;token&gt;"), 400/403/404 other failures.
 * Uploaded files are kept in memory and served, without auth, at http://&lt;Host&gt;/files/&lt;name&gt;.
 * <p>
 * Standalone: {@code mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer}
 * (127.0.0.1:11100; another port as the first argument, or {@code -Dstub.port=11107} under Maven,
 * where -Dexec.args would also reach the pom's other exec execution).
 * Tests: {@link #start(int)}. If the port is already bound (by an earlier Robolectric sandbox
 * of the same JVM), the handle talks to the server already there; the few test accessors
 * ({@link #reset()}, {@link #setAppVersion(int)}, {@link #messagesFor(String)},
 * {@link #sendText(String, String, String)}) go
 * over HTTP to the hooks under /stub/, so they work either way.
 */
public final class StubServer {
    static final int OK = 200, BAD = 400, FORBIDDEN = 403, NOT_FOUND = 404, TOKEN_INVALID = 3100;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int port;
    private HttpServer http;

    // the data, guarded by this
    private List<Map<String, Object>> orgs, users, notices;
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final Map<String, Blob> files = new HashMap<>();   // served name -> file
    private Map<String, Object> app;
    private long seq;

    private StubServer(int port) {
        this.port = port;
    }

    /** Starts the server on 127.0.0.1:port, or returns a handle on the one already bound there. */
    public static StubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.err.println("stubserver: port " + port + " in use, using the server already there");
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StubServer s = new StubServer(http.getAddress().getPort());
        s.http = http;
        s.load();
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return s;
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "11100")));
        System.out.println("stubserver: stand-in backend listening on " + s.url());
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---- test accessors (over HTTP, see the class comment) ----

    /** Back to the seed data: users, orgs, notices and files; drops all messages. Issued tokens stay valid. */
    public void reset() {
        hook("POST", "stub/reset", "");
    }

    /** Offers a newer app: checkUpdateApp answers flag 1 to a clientVersion below this one; reset() restores the seed's. */
    public void setAppVersion(int versionCode) {
        hook("POST", "stub/app", "versionCode=" + versionCode);
    }

    /** Every message stored for that receiver, delivered or not, oldest first. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> messagesFor(String receiverId) {
        return (List<Map<String, Object>>) hook("GET", "stub/messages?receiverId=" + enc(receiverId), null);
    }

    /** Stores a text message as if senderId had sent it; returns its id. */
    public String sendText(String senderId, String receiverId, String text) {
        return (String) hook("POST", "stub/text",
                "senderId=" + enc(senderId) + "&receiverId=" + enc(receiverId) + "&textContent=" + enc(text));
    }

    private Object hook(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            Map<?, ?> reply = (Map<?, ?>) plain(new JsonParser().parse(
                    new String(readAll(c.getInputStream()), StandardCharsets.UTF_8)));
            if (((Number) reply.get("code")).intValue() != OK) {
                throw new IllegalStateException(String.valueOf(reply.get("message")));
            }
            return reply.get("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    private synchronized void load() {
        Map<String, Object> seed = (Map<String, Object>) plain(new JsonParser().parse(
                new String(resource("seed.json"), StandardCharsets.UTF_8)));
        orgs = (List<Map<String, Object>>) seed.get("orgs");
        users = (List<Map<String, Object>>) seed.get("users");
        notices = (List<Map<String, Object>>) seed.get("notices");
        app = (Map<String, Object>) seed.get("app");
        messages.clear();
        files.clear();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("files")).entrySet()) {
            Map<String, Object> f = (Map<String, Object>) e.getValue();
            files.put(e.getKey(), new Blob((String) f.get("contentType"),
                    Base64.getDecoder().decode((String) f.get("base64"))));
        }
        files.put((String) app.get("fileName"), new Blob("application/vnd.android.package-archive", apk()));
        seq = 1000;
    }

    /** The served update package: a small zip standing in for the APK. */
    private byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry("README.txt");
                entry.setTime(0); // same bytes (and md5) on every load
                zip.putNextEntry(entry);
                zip.write(("Stand-in update package, version " + app.get("versionName") + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private Map<String, Object> user(String id) {
        return find(users, "id", id);
    }

    private Map<String, Object> org(String id) {
        return find(orgs, "id", id);
    }

    private String orgName(Object id) {
        Map<String, Object> o = org((String) id);
        return o == null ? null : (String) o.get("name");
    }

    /** "城东街道办事处/综合治理办公室": the names from the root down to that org. */
    private String orgPath(String id) {
        Map<String, Object> o = org(id);
        if (o == null) {
            return "";
        }
        String parent = orgPath((String) o.get("parentId"));
        return parent.isEmpty() ? (String) o.get("name") : parent + "/" + o.get("name");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            boolean get = r.method.equals("GET") || r.method.equals("HEAD");
            if (get && (r.path.equals("h5") || r.path.equals("h5/") || r.path.equals("h5/index.html"))) {
                send(ex, 200, "text/html; charset=utf-8", resource("h5.html"));
            } else if (get && r.path.equals("download/policy.html")) {
                send(ex, 200, "text/html; charset=utf-8", resource("policy.html"));
            } else if (get && r.path.startsWith("files/")) {
                Blob b;
                synchronized (this) {
                    b = files.get(r.path.substring("files/".length()));
                }
                if (b == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, b.type, b.bytes);
                }
            } else {
                Map<String, Object> reply;
                try {
                    synchronized (this) {
                        reply = route(r);
                    }
                } catch (Fail f) {
                    reply = envelope(f.code, f.getMessage(), null);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(envelope(500, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> route(Req r) {
        String k = r.method + " " + r.path;
        switch (k) {
            case "POST system/login":
                return ok(login(r));
            case "POST app/checkUpdateApp":
                return ok(checkUpdate(r));
            case "POST stub/reset":
                load();
                return ok(null);
            case "POST stub/app":
                app.put("versionCode", toInt(r.form().get("versionCode"), "versionCode"));
                return ok(null);
            case "GET stub/messages":
                return ok(storedMessages(r.query().get("receiverId"), r.host));
            case "POST stub/text": {
                Map<String, String> f = r.form();
                return ok(storeMessage(f.get("senderId"), f.get("receiverId"), 1, f.get("textContent"), null, 0).get("id"));
            }
            case "POST system/logout":
                r.user();
                tokens.remove(r.token());
                return ok(null);
            case "PUT system/user/updatePwd":
                updatePwd(r);
                return ok(null);
            case "POST system/org/queryOrgOrUser":
                r.user();
                return ok(queryOrgOrUser(r.json()));
            case "GET system/org/findTree":
                r.user();
                return ok(tree("0"));
            case "GET system/user/getInitAddressBook":
                r.user();
                return ok(addressBook());
            case "GET api/app/announcement/query":
                return ok(noticePage(r));
            case "GET api/app/announcement/unread/count": {
                String uid = r.user();
                int n = 0;
                for (Map<String, Object> notice : notices) {
                    n += ((List<?>) notice.get("readBy")).contains(uid) ? 0 : 1;
                }
                return ok(n);
            }
            case "POST api/app/announcement":
                return ok(publish(r));
            case "POST api/app/announcement/attachment/batch-upload":
                return ok(uploadAttachments(r));
            case "POST api/app/announcement/attachment/download":
                r.user(); // declared without fields by the app: nothing to look up
                return ok(null);
            case "PUT api/app/chat":
                return ok(fetchChat(r));
            case "POST api/app/chat/text": {
                String uid = r.user();
                Map<String, String> f = r.form();
                return ok(sent(storeMessage(uid, f.get("receiverId"), 1, f.get("textContent"), null, 0), r.host));
            }
            case "POST api/app/chat/attachment":
                return ok(sent(chatAttachment(r), r.host));
            default:
        }
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.method.equals("PUT") && r.path.equals("api/app/name-card/" + last)) {
            r.user();
            return ok(nameCard(last));
        }
        if (r.method.equals("GET") && r.path.equals("api/app/announcement/homepage/" + last)) {
            String uid = r.user();
            List<Object> top = new ArrayList<>();
            for (Map<String, Object> n : sortedNotices()) {
                if (top.size() >= toInt(last, "count")) {
                    break;
                }
                top.add(noticeView(n, uid, r.host));
            }
            return ok(top);
        }
        if (r.method.equals("PUT") && r.path.equals("api/app/announcement/" + last)) {
            String uid = r.user();
            Map<String, Object> n = find(notices, "id", last);
            if (n == null) {
                throw new Fail(NOT_FOUND, "通知不存在");
            }
            addOnce(n, "readBy", uid);
            return ok(noticeView(n, uid, r.host));
        }
        throw new Fail(NOT_FOUND, "接口不存在: " + r.method + " /" + r.path);
    }

    // ---- users and organisations ----

    private Map<String, Object> login(Req r) {
        Map<String, String> f = r.form();
        String username = f.get("username"), password = f.get("password");
        if (isEmpty(username) || isEmpty(password)) {
            throw new Fail(BAD, "请输入用户名和密码");
        }
        Map<String, Object> u = find(users, "username", username);
        if (u == null || !password.equalsIgnoreCase((String) u.get("password"))) {
            throw new Fail(BAD, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) u.get("id"));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("id", u.get("id"));
        dto.put("name", u.get("name"));
        dto.put("username", u.get("username"));
        dto.put("orgDetail", orgPath((String) u.get("organizationId")));
        dto.put("organizationId", u.get("organizationId"));
        dto.put("job", u.get("job"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("access_token", token);
        info.put("userDTO", dto);
        return info;
    }

    private void updatePwd(Req r) {
        String uid = r.user();
        Map<String, Object> body = r.json();
        String id = isEmpty((String) body.get("id")) ? uid : (String) body.get("id");
        String oldPwd = (String) body.get("oldPwd"), newPwd = (String) body.get("newPwd");
        if (!id.equals(uid)) {
            throw new Fail(FORBIDDEN, "只能修改自己的密码");
        }
        if (isEmpty(oldPwd) || isEmpty(newPwd)) {
            throw new Fail(BAD, "请输入原密码和新密码");
        }
        Map<String, Object> u = user(uid);
        if (!oldPwd.equalsIgnoreCase((String) u.get("password"))) {
            throw new Fail(BAD, "原密码错误");
        }
        u.put("password", newPwd.toLowerCase());
    }

    /** Children of orgId ("0" or "" = the roots), or, with a key, every org and user whose name holds it. */
    private Map<String, Object> queryOrgOrUser(Map<String, Object> body) {
        String orgId = isEmpty((String) body.get("orgId")) ? "0" : (String) body.get("orgId");
        String key = body.get("key") == null ? "" : ((String) body.get("key")).trim();
        List<Map<String, Object>> os = new ArrayList<>(), us = new ArrayList<>();
        for (Map<String, Object> o : sortedOrgs()) {
            if (key.isEmpty() ? orgId.equals(o.get("parentId")) : ((String) o.get("name")).contains(key)) {
                os.add(new LinkedHashMap<>(o));
            }
        }
        for (Map<String, Object> u : users) {
            if (key.isEmpty() ? orgId.equals(u.get("organizationId")) : ((String) u.get("name")).contains(key)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", u.get("id"));
                m.put("name", u.get("name"));
                m.put("userName", u.get("username"));
                m.put("job", u.get("job"));
                m.put("namePy", u.get("py"));
                m.put("userType", u.get("userType"));
                m.put("organizationId", u.get("organizationId"));
                m.put("organizationName", orgName(u.get("organizationId")));
                m.put("mobile", u.get("mobile"));
                m.put("mailbox", u.get("email"));
                m.put("gender", u.get("gender"));
                m.put("status", 1);
                us.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orgs", os);
        data.put("users", us);
        return data;
    }

    private List<Map<String, Object>> sortedOrgs() {
        List<Map<String, Object>> list = new ArrayList<>(orgs);
        list.sort(Comparator.comparingLong(o -> ((Number) o.get("sort")).longValue()));
        return list;
    }

    /** The orgs under parentId, each with its children, as RangeTree. */
    private List<Map<String, Object>> tree(String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : sortedOrgs()) {
            if (parentId.equals(o.get("parentId"))) {
                Map<String, Object> node = new LinkedHashMap<>(o);
                node.put("children", tree((String) o.get("id")));
                list.add(node);
            }
        }
        return list;
    }

    private List<Map<String, Object>> addressBook() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : users) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "py", "job", "userType"}) {
                m.put(key, u.get(key));
            }
            list.add(m);
        }
        list.sort(Comparator.comparing(m -> (String) m.get("py")));
        return list;
    }

    private Map<String, Object> nameCard(String userId) {
        Map<String, Object> u = user(userId);
        if (u == null) {
            throw new Fail(NOT_FOUND, "用户不存在");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", u.get("id"));
        card.put("name", u.get("name"));
        card.put("department", orgName(u.get("organizationId")));
        card.put("job", u.get("job"));
        card.put("mobile", u.get("mobile"));
        card.put("email", u.get("email"));
        card.put("portraitUrl", null);
        return card;
    }

    // ---- notices ----

    /** Newest first: by publishTime ("yyyy-MM-dd HH:mm"), then by id. */
    private List<Map<String, Object>> sortedNotices() {
        List<Map<String, Object>> list = new ArrayList<>(notices);
        list.sort(Comparator.<Map<String, Object>, String>comparing(n -> (String) n.get("publishTime"))
                .thenComparingLong(n -> Long.parseLong((String) n.get("id"))).reversed());
        return list;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> noticeView(Map<String, Object> n, String uid, String host) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", n.get("id"));
        v.put("title", n.get("title"));
        v.put("content", n.get("content"));
        v.put("publishTime", n.get("publishTime"));
        Map<String, Object> author = user((String) n.get("authorId"));
        v.put("authorId", n.get("authorId"));
        v.put("authorName", author == null ? null : author.get("name"));
        v.put("authorDepartment", author == null ? null : orgName(author.get("organizationId")));
        v.put("unread", !((List<?>) n.get("readBy")).contains(uid));
        List<Map<String, Object>> areas = new ArrayList<>();
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (Object id : (List<Object>) n.get("publishAreaIds")) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", id);
            a.put("name", orgName(id));
            areas.add(a);
            ids.add((String) id);
            names.add(orgName(id));
        }
        v.put("publishAreaId", String.join(",", ids));
        v.put("publishAreaName", String.join(",", names));
        v.put("publishAreas", areas);
        List<Map<String, Object>> atts = new ArrayList<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) n.get("attachments")) {
            Blob b = files.get((String) a.get("file"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.get("id"));
            m.put("name", a.get("name"));
            m.put("url", fileUrl(host, (String) a.get("file")));
            m.put("size", String.valueOf(b == null ? 0 : b.bytes.length));
            m.put("suffix", a.get("suffix"));
            atts.add(m);
        }
        v.put("attachments", atts);
        return v;
    }

    private Map<String, Object> noticePage(Req r) {
        String uid = r.user();
        Map<String, String> q = r.query();
        int pageNum = Math.max(1, q.containsKey("pageNum") ? toInt(q.get("pageNum"), "pageNum") : 1);
        int pageSize = q.containsKey("pageSize") ? toInt(q.get("pageSize"), "pageSize") : 10;
        if (pageSize < 1) {
            pageSize = 10;
        }
        List<Map<String, Object>> all = sortedNotices();
        List<Object> content = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            content.add(noticeView(all.get(i), uid, r.host));
        }
        int pages = (all.size() + pageSize - 1) / pageSize;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", content);
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("total", all.size());
        page.put("pages", pages);
        page.put("last", pageNum >= pages);
        return page;
    }

    @SuppressWarnings("unchecked")
    private String publish(Req r) {
        String uid = r.user();
        Map<String, Object> body = r.json();
        String title = (String) body.get("title");
        if (isEmpty(title)) {
            throw new Fail(BAD, "请输入通知标题");
        }
        List<Object> areas = body.get("publishAreaIds") instanceof List ? (List<Object>) body.get("publishAreaIds") : new ArrayList<>();
        if (areas.isEmpty()) {
            throw new Fail(BAD, "请选择发布范围");
        }
        for (Object id : areas) {
            if (!(id instanceof String) || org((String) id) == null) {
                throw new Fail(BAD, "发布范围不存在: " + id);
            }
        }
        String time = (String) body.get("publishTime");
        Date when = new Date();
        if (!isEmpty(time)) {
            try {
                SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
                in.setLenient(false);
                when = in.parse(time);
            } catch (ParseException e) {
                throw new Fail(BAD, "发布时间格式应为 yyyyMMddHHmmss");
            }
        }
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", nextId());
        n.put("title", title);
        n.put("content", body.get("content") == null ? "" : body.get("content"));
        n.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when));
        n.put("authorId", uid);
        n.put("publishAreaIds", new ArrayList<>(areas));
        n.put("readBy", new ArrayList<>(Arrays.asList(uid)));
        n.put("attachments", new ArrayList<>());
        notices.add(n);
        return (String) n.get("id");
    }

    @SuppressWarnings("unchecked")
    private List<Object> uploadAttachments(Req r) {
        r.user();
        List<Part> parts = r.multipart();
        String relativeId = null;
        for (Part p : parts) {
            if ("relativeId".equals(p.name) && p.filename == null) {
                relativeId = new String(p.data, StandardCharsets.UTF_8).trim();
            }
        }
        Map<String, Object> n = find(notices, "id", relativeId);
        if (n == null) {
            throw new Fail(NOT_FOUND, "通知不存在: " + relativeId);
        }
        List<Object> added = new ArrayList<>();
        for (Part p : parts) {
            if (p.filename != null) {
                String id = nextId(), suffix = suffix(p.filename);
                String file = suffix.isEmpty() ? id : id + "." + suffix;
                files.put(file, new Blob(contentType(suffix, p.type), p.data));
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", id);
                a.put("name", p.filename);
                a.put("suffix", suffix);
                a.put("file", file);
                ((List<Object>) n.get("attachments")).add(a);
                added.add(id);
            }
        }
        if (added.isEmpty()) {
            throw new Fail(BAD, "没有上传文件");
        }
        return added;
    }

    // ---- chat ----

    private Map<String, Object> storeMessage(String senderId, String receiverId, int type, String text, String file, long audioDuration) {
        if (user(senderId) == null) {
            throw new Fail(NOT_FOUND, "发送人不存在");
        }
        if (user(receiverId) == null) {
            throw new Fail(NOT_FOUND, "接收人不存在");
        }
        if (type == 1 && isEmpty(text)) {
            throw new Fail(BAD, "消息内容不能为空");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId());
        m.put("senderId", senderId);
        m.put("receiverId", receiverId);
        m.put("messageType", type);
        m.put("textContent", text);
        m.put("file", file);
        m.put("audioDuration", audioDuration);
        m.put("createTimestamp", System.currentTimeMillis() / 1000);
        m.put("delivered", false);
        messages.add(m);
        return m;
    }

    private Map<String, Object> chatAttachment(Req r) {
        String uid = r.user();
        Map<String, String> q = r.query();
        int type = toInt(q.get("messageType"), "messageType");
        if (type != 2 && type != 3) {
            throw new Fail(BAD, "messageType 应为 2（语音）或 3（图片）");
        }
        String d = q.get("audioDuration");
        long duration = isEmpty(d) ? 0 : toInt(d, "audioDuration");
        Part part = null;
        for (Part p : r.multipart()) {
            if ("multipartFile".equals(p.name) && p.filename != null) {
                part = p;
            }
        }
        if (part == null) {
            throw new Fail(BAD, "缺少文件 multipartFile");
        }
        String suffix = suffix(part.filename);
        String file = "chat" + (seq + 1) + (suffix.isEmpty() ? "" : "." + suffix);
        Map<String, Object> m = storeMessage(uid, q.get("receiverId"), type, null, file, duration);
        files.put(file, new Blob(contentType(suffix, part.type), part.data));
        return m;
    }

    private Map<String, Object> sent(Map<String, Object> m, String host) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", m.get("id"));
        v.put("url", fileUrl(host, (String) m.get("file")));
        return v;
    }

    private Map<String, Object> messageView(Map<String, Object> m, String host) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", m.get("id"));
        v.put("sendId", m.get("senderId"));
        v.put("receiverId", m.get("receiverId"));
        v.put("messageType", m.get("messageType"));
        v.put("textContent", m.get("textContent"));
        v.put("url", fileUrl(host, (String) m.get("file")));
        v.put("audioDuration", m.get("audioDuration"));
        v.put("createTimestamp", m.get("createTimestamp"));
        v.put("isRead", false);
        return v;
    }

    /** The caller's undelivered messages, grouped by sender, newest first; each is delivered once. */
    private List<Object> fetchChat(Req r) {
        String uid = r.user();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (uid.equals(m.get("receiverId")) && !(Boolean) m.get("delivered")) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.<Map<String, Object>>comparingLong(m -> (Long) m.get("createTimestamp"))
                .thenComparingLong(m -> Long.parseLong((String) m.get("id"))).reversed());
        Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
        for (Map<String, Object> m : mine) {
            String sender = (String) m.get("senderId");
            Map<String, Object> g = bySender.get(sender);
            if (g == null) {
                g = new LinkedHashMap<>();
                g.put("senderId", sender);
                g.put("senderName", user(sender).get("name"));
                g.put("senderIconUrl", null);
                g.put("messageList", new ArrayList<>());
                bySender.put(sender, g);
            }
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) g.get("messageList");
            list.add(messageView(m, r.host));
            m.put("delivered", true);
        }
        return new ArrayList<>(bySender.values());
    }

    private List<Object> storedMessages(String receiverId, String host) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (m.get("receiverId").equals(receiverId)) {
                Map<String, Object> v = messageView(m, host);
                v.put("senderId", m.get("senderId"));
                v.put("delivered", m.get("delivered"));
                list.add(v);
            }
        }
        return list;
    }

    // ---- app update ----

    private Map<String, Object> checkUpdate(Req r) {
        int client = toInt(r.form().get("clientVersion"), "clientVersion");
        Map<String, Object> info = new LinkedHashMap<>();
        if (client >= ((Number) app.get("versionCode")).intValue()) {
            info.put("flag", 0);
            return info;
        }
        String fileName = (String) app.get("fileName");
        byte[] bytes = files.get(fileName).bytes;
        info.put("flag", 1);
        info.put("updateInfo", app.get("updateInfo"));
        info.put("fileName", fileName);
        info.put("fileVersion", app.get("versionName"));
        info.put("url", fileUrl(r.host, fileName));
        info.put("md5", md5(bytes));
        info.put("currentAppSize", String.valueOf(bytes.length));
        return info;
    }

    // ---- helpers ----

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(OK, "成功", data);
    }

    private static String fileUrl(String host, String file) {
        return file == null ? null : "http://" + host + "/files/" + file;
    }

    @SuppressWarnings("unchecked")
    private static void addOnce(Map<String, Object> m, String key, Object value) {
        List<Object> list = (List<Object>) m.get(key);
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    private static String suffix(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
    }

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] pairs = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "mp4", "audio/mp4", "m4a", "audio/mp4", "aac", "audio/mp4", "amr", "audio/amr",
                "pdf", "application/pdf", "doc", "application/msword", "xls", "application/vnd.ms-excel",
                "ppt", "application/vnd.ms-powerpoint", "txt", "text/plain; charset=utf-8",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    /** By the file's suffix (chat voice is AAC in .mp4: audio/mp4), else what the client sent. */
    private static String contentType(String suffix, String sent) {
        String type = TYPES.get(suffix);
        return type != null ? type : sent != null ? sent : "application/octet-stream";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, String name) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(BAD, name + " 应为整数: " + s);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing class-path resource /stubserver/" + name);
            }
            return readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** JSON as plain Java: Map, List, String, Boolean, Long (whole numbers) or Double. */
    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                m.put(x.getKey(), plain(x.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(plain(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : d;
        }
        return p.getAsString();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return m;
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

    /** A business failure: becomes {"code": code, "message": message}. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Part {
        String name, filename, type;
        byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** One request: path without the leading "/", the body, and its parsed forms on demand. */
    private final class Req {
        final HttpExchange ex;
        final String method, path, host;
        final byte[] body;

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.body = body;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = isEmpty(h) ? "127.0.0.1:" + port : h;
        }

        String token() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()) : null;
        }

        /** The id of the token's user; code 3100 when the token is missing or unknown. */
        String user() {
            String uid = tokens.get(token());
            if (uid == null || StubServer.this.user(uid) == null) {
                throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return uid;
        }

        Map<String, String> query() {
            return parseForm(ex.getRequestURI().getRawQuery());
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            Object o;
            try {
                o = plain(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                throw new Fail(BAD, "请求体不是 JSON");
            }
            if (!(o instanceof Map)) {
                throw new Fail(BAD, "请求体应为 JSON 对象");
            }
            return (Map<String, Object>) o;
        }

        List<Part> multipart() {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            int i = ct == null ? -1 : ct.indexOf("boundary=");
            if (i < 0) {
                throw new Fail(BAD, "请求应为 multipart/form-data");
            }
            String boundary = ct.substring(i + "boundary=".length()).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                Part p = new Part();
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher n = NAME.matcher(line.substring(line.indexOf(':') + 1));
                        p.name = n.find() ? n.group(1) : null;
                        Matcher f = FILENAME.matcher(line);
                        p.filename = f.find() ? f.group(1) : null;
                    } else if (lower.startsWith("content-type:")) {
                        p.type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                p.data = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
                parts.add(p);
                pos = next;
            }
            return parts;
        }
    }
}
