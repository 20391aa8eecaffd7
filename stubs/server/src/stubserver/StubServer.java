package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.URLConnection;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * StubServer: a small stand-in for the app's backend, written from the app's own calls
 * (ArceService, ApiRequests, OrganizationRepository, ApiClientFactory, ChatService). It is not
 * the real server. It keeps the data of stubserver/seed.json in memory and does the work on it:
 * login and tokens, password change, the organisation tree and address book, name cards,
 * notices (paged, read marks, publishing, attachments), chat messages (each delivered once),
 * the app-update check, and the static pages /download/policy.html and /h5.
 * <p>
 * Every API reply is HTTP 200 with {"code","message","data"}: code 200 is success, 3100 a missing
 * or unknown token ("Authorization: Bearer &lt;token&gt;"), 400/404 other failures.
 * Stored files are served, without auth, at http://&lt;Host&gt;/files/&lt;name&gt;.
 * <p>
 * Standalone: {@code mvn -q test-compile exec:java@server} (127.0.0.1:11100; another port as the
 * first argument or {@code -Dstub.port}). Tests: {@link #start(int)}. If the port is already bound
 * (by an earlier Robolectric sandbox of the same JVM), the handle talks to the server already
 * there: the test accessors go over HTTP to the hooks under /stub/, so they work either way.
 */
public final class StubServer {
    static final int OK = 200, BAD = 400, NOT_FOUND = 404, TOKEN_INVALID = 3100;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int port;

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
        StubServer s = new StubServer(port);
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

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---- test accessors (over HTTP, see the class comment) ----

    /** Back to the seed data: users, orgs, notices, files and app version; drops all messages. Issued tokens stay valid. */
    public void reset() {
        hook("POST", "stub/reset", "");
    }

    /**
     * Offers another app version: checkUpdateApp answers flag -1 (forced) to a clientVersion below
     * minVersionCode, 1 (optional) to one below versionCode; reset() restores the seed's.
     */
    public void setApp(int versionCode, String versionName, int minVersionCode) {
        hook("POST", "stub/app", "versionCode=" + versionCode + "&versionName=" + enc(versionName)
                + "&minVersionCode=" + minVersionCode);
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
            Map<?, ?> reply = GSON.fromJson(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8), Map.class);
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
        Map<String, Object> seed = GSON.fromJson(new String(resource("seed.json"), StandardCharsets.UTF_8), Map.class);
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
        seq = 1000;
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

    private String orgName(Object id) {
        Map<String, Object> o = find(orgs, "id", id);
        return o == null ? null : (String) o.get("name");
    }

    /** "城东街道办事处/综合治理办公室": the names from the root down to that org. */
    private String orgPath(String id) {
        Map<String, Object> o = find(orgs, "id", id);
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
            if (r.method.equals("GET") && r.path.equals("h5")) {
                send(ex, OK, "text/html; charset=utf-8", resource("h5.html"));
            } else if (r.method.equals("GET") && r.path.equals("download/policy.html")) {
                send(ex, OK, "text/html; charset=utf-8", resource("policy.html"));
            } else if (r.method.equals("GET") && r.path.startsWith("files/")) {
                Blob b;
                synchronized (this) {
                    b = files.get(r.path.substring("files/".length()));
                }
                if (b == null) {
                    send(ex, NOT_FOUND, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, OK, b.type, b.bytes);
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
                send(ex, OK, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, OK, "application/json; charset=utf-8",
                    GSON.toJson(envelope(500, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> route(Req r) {
        switch (r.method + " " + r.path) {
            case "POST system/login":
                return ok(login(r));
            case "POST app/checkUpdateApp":
                return ok(checkUpdate(r));
            case "POST stub/reset":
                load();
                return ok(null);
            case "POST stub/app":
                for (Map.Entry<String, String> e : r.form().entrySet()) {
                    app.put(e.getKey(), e.getKey().endsWith("Code") ? Integer.valueOf(e.getValue()) : e.getValue());
                }
                return ok(null);
            case "GET stub/messages": {
                String receiverId = r.query().get("receiverId");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : messages) {
                    if (m.get("receiverId").equals(receiverId)) {
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "POST stub/text": {
                Map<String, String> f = r.form();
                return ok(storeMessage(f.get("senderId"), f.get("receiverId"), 1, f.get("textContent"), null, 0).get("id"));
            }
            case "POST system/logout":
                r.user();
                tokens.remove(r.token());
                return ok(null);
            case "PUT system/user/updatePwd": {
                Map<String, Object> u = user(r.user());
                Map<String, Object> body = r.json();
                if (!((String) body.get("oldPwd")).equalsIgnoreCase((String) u.get("password"))) {
                    throw new Fail(BAD, "原密码错误");
                }
                u.put("password", body.get("newPwd"));
                return ok(null);
            }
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
                uploadAttachments(r);
                return ok(null);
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
                if (top.size() < Integer.parseInt(last)) {
                    top.add(noticeView(n, uid, r.host));
                }
            }
            return ok(top);
        }
        if (r.method.equals("PUT") && r.path.equals("api/app/announcement/" + last)) {
            String uid = r.user();
            Map<String, Object> n = find(notices, "id", last);
            if (n == null) {
                throw new Fail(NOT_FOUND, "通知不存在");
            }
            @SuppressWarnings("unchecked")
            List<Object> readBy = (List<Object>) n.get("readBy");
            if (!readBy.contains(uid)) {
                readBy.add(uid);
            }
            return ok(noticeView(n, uid, r.host));
        }
        throw new Fail(NOT_FOUND, "接口不存在: " + r.method + " /" + r.path);
    }

    // ---- users and organisations ----

    private Map<String, Object> login(Req r) {
        Map<String, String> f = r.form();
        Map<String, Object> u = find(users, "username", f.get("username"));
        if (u == null || !((String) u.get("password")).equalsIgnoreCase(f.get("password"))) {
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

    /** Children of orgId ("0" = the roots), or, with a key, every org and user whose name holds it. */
    private Map<String, Object> queryOrgOrUser(Map<String, Object> body) {
        String orgId = (String) body.get("orgId");
        String key = body.get("key") == null ? "" : (String) body.get("key");
        List<Map<String, Object>> os = new ArrayList<>(), us = new ArrayList<>();
        for (Map<String, Object> o : orgs) {
            if (key.isEmpty() ? o.get("parentId").equals(orgId) : ((String) o.get("name")).contains(key)) {
                os.add(o);
            }
        }
        for (Map<String, Object> u : users) {
            if (key.isEmpty() ? u.get("organizationId").equals(orgId) : ((String) u.get("name")).contains(key)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", u.get("id"));
                m.put("name", u.get("name"));
                m.put("job", u.get("job"));
                us.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orgs", os);
        data.put("users", us);
        return data;
    }

    /** The orgs under parentId, each with its children, as RangeTree. */
    private List<Map<String, Object>> tree(String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orgs) {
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
        v.put("authorDepartment", orgName(author.get("organizationId")));
        v.put("unread", !((List<?>) n.get("readBy")).contains(uid));
        List<Map<String, Object>> areas = new ArrayList<>();
        for (Object id : (List<Object>) n.get("publishAreaIds")) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", id);
            a.put("name", orgName(id));
            areas.add(a);
        }
        v.put("publishAreas", areas);
        List<Map<String, Object>> atts = new ArrayList<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) n.get("attachments")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", a.get("name"));
            m.put("url", fileUrl(host, (String) a.get("file")));
            m.put("suffix", a.get("suffix"));
            atts.add(m);
        }
        v.put("attachments", atts);
        return v;
    }

    private Map<String, Object> noticePage(Req r) {
        String uid = r.user();
        int pageNum = Integer.parseInt(r.query().get("pageNum"));
        int pageSize = Integer.parseInt(r.query().get("pageSize"));
        List<Map<String, Object>> all = sortedNotices();
        List<Object> content = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            content.add(noticeView(all.get(i), uid, r.host));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", content);
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("total", all.size());
        return page;
    }

    private String publish(Req r) {
        String uid = r.user();
        Map<String, Object> body = r.json();
        Map<String, Object> n = new LinkedHashMap<>();
        try {
            n.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                    new SimpleDateFormat("yyyyMMddHHmmss").parse((String) body.get("publishTime"))));
        } catch (ParseException e) {
            throw new Fail(BAD, "发布时间格式应为 yyyyMMddHHmmss");
        }
        n.put("id", nextId());
        n.put("title", body.get("title"));
        n.put("content", body.get("content"));
        n.put("authorId", uid);
        n.put("publishAreaIds", body.get("publishAreaIds"));
        n.put("readBy", new ArrayList<>(Arrays.asList(uid)));
        n.put("attachments", new ArrayList<>());
        notices.add(n);
        return (String) n.get("id");
    }

    /** Stores each file part as an attachment of the notice named by the part relativeId. */
    @SuppressWarnings("unchecked")
    private void uploadAttachments(Req r) {
        r.user();
        List<Part> parts = r.multipart();
        String relativeId = null;
        for (Part p : parts) {
            if (p.filename == null && "relativeId".equals(p.name)) {
                relativeId = new String(p.data, StandardCharsets.UTF_8);
            }
        }
        List<Object> attachments = (List<Object>) find(notices, "id", relativeId).get("attachments");
        for (Part p : parts) {
            if (p.filename != null) {
                String suffix = suffix(p.filename);
                String file = nextId() + (suffix.isEmpty() ? "" : "." + suffix);
                files.put(file, new Blob(contentType(file, p.type), p.data));
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("name", p.filename);
                a.put("suffix", suffix);
                a.put("file", file);
                attachments.add(a);
            }
        }
    }

    // ---- chat ----

    private Map<String, Object> storeMessage(String senderId, String receiverId, int type, String text, String file, long audioDuration) {
        if (user(receiverId) == null) {
            throw new Fail(NOT_FOUND, "接收人不存在");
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
        String d = q.get("audioDuration");
        Part part = null;
        for (Part p : r.multipart()) {
            if ("multipartFile".equals(p.name)) {
                part = p;
            }
        }
        String suffix = suffix(part.filename);
        String file = "chat" + (seq + 1) + (suffix.isEmpty() ? "" : "." + suffix);
        Map<String, Object> m = storeMessage(uid, q.get("receiverId"), Integer.parseInt(q.get("messageType")), null, file,
                d == null || d.isEmpty() ? 0 : Long.parseLong(d));
        files.put(file, new Blob(contentType(file, part.type), part.data));
        return m;
    }

    private Map<String, Object> sent(Map<String, Object> m, String host) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", m.get("id"));
        v.put("url", fileUrl(host, (String) m.get("file")));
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
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", m.get("id"));
            v.put("messageType", m.get("messageType"));
            v.put("textContent", m.get("textContent"));
            v.put("url", fileUrl(r.host, (String) m.get("file")));
            v.put("audioDuration", m.get("audioDuration"));
            v.put("createTimestamp", m.get("createTimestamp"));
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) g.get("messageList");
            list.add(v);
            m.put("delivered", true);
        }
        return new ArrayList<>(bySender.values());
    }

    // ---- app update ----

    private Map<String, Object> checkUpdate(Req r) {
        Map<String, Object> info = new LinkedHashMap<>();
        int client = Integer.parseInt(r.form().get("clientVersion"));
        int flag = client < ((Number) app.get("minVersionCode")).intValue() ? -1
                : client < ((Number) app.get("versionCode")).intValue() ? 1 : 0;
        info.put("flag", flag);
        if (flag == 0) {
            return info;
        }
        // the offer names the version; the package served is the seed's one file
        String versionName = (String) app.get("versionName");
        String pkg = (String) app.get("package");
        info.put("updateInfo", String.format((String) app.get("updateInfo"), versionName));
        info.put("fileName", "arce-" + versionName + ".apk");
        info.put("url", fileUrl(r.host, pkg));
        info.put("md5", md5(files.get(pkg).bytes));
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

    private static String suffix(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
    }

    /** By the file's name, else what the client sent. */
    private static String contentType(String file, String sent) {
        String type = URLConnection.guessContentTypeFromName(file);
        return type != null ? type : sent != null ? sent : "application/octet-stream";
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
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
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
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
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath().substring(1);
            this.host = ex.getRequestHeaders().getFirst("Host");
        }

        String token() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()) : null;
        }

        /** The id of the token's user; code 3100 when the token is missing or unknown. */
        String user() {
            String uid = tokens.get(token());
            if (uid == null) {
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
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        }

        /** The parts of a multipart/form-data body. */
        List<Part> multipart() {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = ct.substring(ct.indexOf("boundary=") + "boundary=".length()).split(";")[0].trim();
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
