/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement on the
 * JDK's HTTP server, its data in stubs/server/data/ (JSON files and img/), its store in memory.
 *
 *   GET  /Login/getWaspApi?code=C  the bootstrap (UrlManager.getBaseUrl(), set through the system
 *                                  property chow.bootstrap.url): data.baseuri = <address>/c/C
 *   ANY  /c/C/<path>               company C's API: the paths of api/UrlManager.java
 *   GET  /img/<name>               the images the data names (relative there, absolute in replies)
 *   GET  /files/<name>             what was uploaded
 *   GET  /wap/<name>               the web pages the detail pages show (data/wap/)
 *
 * Replies are HTTP 200 with {"code":0 on success,"desc":message,"data":...}. A call that needs a
 * session and carries no valid token (query or form field "token") gets code NOT_SIGNED_IN.
 * Parameters come from the query, a url-encoded form or a multipart form alike.
 *
 * In a test: StubServer s = new StubServer().start(0); System.setProperty("chow.bootstrap.url",
 * s.bootstrapUrl()); ... s.stop();  Alone: main(port), see the README.
 */
package com.dalmevio.chow.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** The code of a reply to a call that needs a session and has none: util.CodeException.NOT_SIGNED_IN. */
    public static final int NOT_SIGNED_IN = 401;
    public static final String BOOTSTRAP_PATH = "/Login/getWaspApi";
    /** Where the data files are, when no folder is given: this property, else stubs/server/data. */
    public static final String DATA_DIR_PROPERTY = "chow.stubserver.data";

    private static final List<String> CLIENT_KEYS = Arrays.asList("token", "b_v", "b_p", "udid", "b_w");

    private final Store store;
    private HttpServer http;
    private ExecutorService executor;
    private String address;
    private boolean verbose;

    public StubServer() throws IOException {
        this(Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/server/data")));
    }

    public StubServer(Path dataDir) throws IOException {
        store = new Store(dataDir);
    }

    /** Starts on 127.0.0.1 at this port (0: any free one). */
    public synchronized StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        address = "http://127.0.0.1:" + http.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The server's own address, e.g. http://127.0.0.1:8060 (no trailing slash). */
    public String address() {
        return address;
    }

    /** The value for the system property chow.bootstrap.url. */
    public String bootstrapUrl() {
        return address + BOOTSTRAP_PATH;
    }

    /** The API root the bootstrap gives for this company code (what the app saves as baseuri). */
    public String baseUri(String companyCode) {
        return address + "/c/" + companyCode;
    }

    /** The location reports stored so far (/data/location), oldest first. */
    public List<Map<String, String>> locations() {
        synchronized (store) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> m : store.locations) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
            }
            return copy;
        }
    }

    /** The uploaded videos (/data/videoUpload), oldest first: account, file_name, file_time, size, url. */
    public List<Map<String, String>> videos() {
        return copies(store.videos);
    }

    /** The play-time reports (/data/videoPlayTime), oldest first: account, video_id, end (seconds). */
    public List<Map<String, String>> playTimes() {
        return copies(store.playTimes);
    }

    private List<Map<String, String>> copies(List<Map<String, String>> list) {
        synchronized (store) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> m : list) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
            }
            return copy;
        }
    }

    /**
     * The picture reports stored so far, oldest first: kind "upload" (/data/uploadUri, with its
     * type), "signature" (/data/signName) or "share" (/data/shareBack); the account, the stored
     * file's url where there is one, and the request's own fields.
     */
    public List<Map<String, String>> pictureReports() {
        synchronized (store) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> m : store.pictureReports) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
            }
            return copy;
        }
    }

    /** The last verification code sent to this account of this company, or null. */
    public String verifyCode(String companyCode, String account) {
        synchronized (store) {
            return store.verifyCodes.get(companyCode + "/" + account);
        }
    }

    public StubServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8060;
        StubServer server = new StubServer().verbose(true).start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server at " + server.address()
                + " (bootstrap: -Dchow.bootstrap.url=" + server.bootstrapUrl() + ")");
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    /** A reply: a JSON body, or a redirect. */
    private static final class Reply {
        final int status;
        final JSONObject json;
        final String location;

        Reply(int status, JSONObject json, String location) {
            this.status = status;
            this.json = json;
            this.location = location;
        }
    }

    /** A file part of a multipart request. */
    private static final class FilePart {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A request's parameters: query, then form fields over them; every token given, form first. */
    private static final class Req {
        final String rawQuery;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> tokens = new ArrayList<>();
        final List<FilePart> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            rawQuery = ex.getRequestURI().getRawQuery();
            List<String> queryTokens = new ArrayList<>();
            parseForm(rawQuery, queryTokens);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), tokens);
            }
            tokens.addAll(queryTokens);
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        private void add(String key, String value, List<String> tokenList) {
            if (key.equals("token")) {
                if (!value.isEmpty()) {
                    tokenList.add(value);
                }
            } else if (!value.isEmpty() || !params.containsKey(key)) {
                params.put(key, value);
            }
        }

        private void parseForm(String text, List<String> tokenList) {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                add(k, eq < 0 ? "" : decode(pair.substring(eq + 1)), tokenList);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = null;
                String fileName = null;
                String partType = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        if (content.length > 0) {
                            files.add(new FilePart(name, fileName, partType, content));
                        }
                    } else {
                        add(name, new String(content, StandardCharsets.UTF_8), tokens);
                    }
                }
                pos = next;
            }
        }

        private static String attribute(String header, String attr) {
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) {
                    return p.substring(attr.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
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

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/") || path.startsWith("/files/") || path.startsWith("/wap/")) {
                serveFile(ex, path);
                return;
            }
            Req req = new Req(ex);
            byte[] body;
            Reply reply;
            synchronized (store) {
                reply = route(path, req);
                body = reply.json == null ? new byte[0]
                        : JSON.toJSONString(render(reply.json),
                                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.status
                        + (reply.json != null ? " code " + reply.json.get("code") : " " + reply.location));
            }
            if (reply.location != null) {
                ex.getResponseHeaders().set("Location", reply.location);
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                send(ex, reply.status, "application/json; charset=utf-8", body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = JSON.toJSONString(fail(1, "服务器内部错误：" + e)).getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json; charset=utf-8", body);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String type = null;
        byte[] bytes = null;
        if (path.startsWith("/img/") || path.startsWith("/wap/")) {
            String name = path.substring(5);
            Path file = store.dataDir.resolve(path.substring(1, 4)).resolve(name);
            if (name.matches("[A-Za-z0-9_.-]+") && !name.startsWith(".") && Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                        : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            }
        } else {
            synchronized (store) {
                Store.Upload u = store.uploads.get(path);
                if (u != null) {
                    bytes = u.bytes;
                    type = u.contentType;
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "application/json; charset=utf-8",
                    JSON.toJSONString(fail(1, "文件不存在")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /**
     * A copy of a reply for the wire, with the relative paths of images and uploads ("/img/..",
     * "/files/..", also several joined by "#") made absolute with this server's address.
     */
    private Object render(Object v) {
        if (v instanceof Map) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), render(e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            JSONArray out = new JSONArray();
            for (Object o : (List<?>) v) {
                out.add(render(o));
            }
            return out;
        }
        if (v instanceof String && (((String) v).startsWith("/img/") || ((String) v).startsWith("/files/")
                || ((String) v).startsWith("/wap/"))) {
            return address + ((String) v).replace("#/", "#" + address + "/");
        }
        return v;
    }

    /** A copy of a page of the data files with "{company}", "{username}", ... filled in. */
    private static Object fill(Object v, Store.Session s, String department) {
        if (v instanceof Map) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), fill(e.getValue(), s, department));
            }
            return out;
        }
        if (v instanceof List) {
            JSONArray out = new JSONArray();
            for (Object o : (List<?>) v) {
                out.add(fill(o, s, department));
            }
            return out;
        }
        if (v instanceof String) {
            return ((String) v).replace("{company}", s.company.getString("title"))
                    .replace("{username}", s.user.getString("username"))
                    .replace("{account}", s.user.getString("account"))
                    .replace("{department}", department);
        }
        return v;
    }

    // ---- envelopes ----

    private static JSONObject envelope(int code, String desc, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("desc", desc);
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(int code, String desc) {
        return envelope(code, desc, new JSONObject());
    }

    private static Reply ok(Object data) {
        return ok("", data);
    }

    private static Reply ok(String desc, Object data) {
        return new Reply(200, envelope(0, desc, data == null ? new JSONObject() : data), null);
    }

    private static Reply error(String desc) {
        return new Reply(200, fail(1, desc), null);
    }

    /** A page answered as a whole: its keys (data, Navigation, ...) at the top, next to code. */
    private static Reply page(JSONObject page) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("desc", "");
        o.putAll(page);
        return new Reply(200, o, null);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ---- routes ----

    private Reply route(String path, Req req) {
        if (path.equalsIgnoreCase(BOOTSTRAP_PATH)) {
            String code = req.get("code");
            JSONObject company = store.companies.get(code);
            if (company == null) {
                return error(code.isEmpty() ? "请输入公司代码" : "公司代码不存在");
            }
            return ok(obj("baseuri", baseUri(code), "code", code, "title", company.getString("title")));
        }
        if (!path.startsWith("/c/")) {
            return new Reply(404, fail(1, "接口不存在：" + path), null);
        }
        int slash = path.indexOf('/', 3);
        JSONObject company = store.companies.get(slash < 0 ? path.substring(3) : path.substring(3, slash));
        if (company == null) {
            return new Reply(404, fail(1, "公司不存在"), null);
        }
        String api = slash < 0 ? "" : path.substring(slash);

        switch (api) {
            case "/login/login":
                return login(company, req);
            case "/data/login": {
                JSONObject data = obj("title", company.getString("title"), "logo", company.getString("logo"),
                        "code", company.getString("code"));
                data.putAll(store.pages.getJSONObject("login"));
                return ok(data);
            }
            case "/data/sendImageVerify":
            case "/data/sendVerify":
            case "/login/smsLogin": {
                String account = req.get("account").isEmpty() ? req.get("phone") : req.get("account");
                if (account.isEmpty()) {
                    return error("请输入账号");
                }
                JSONObject user = store.user(company, "account", account);
                if (user == null) {
                    return error("账号不存在");
                }
                store.newVerifyCode(company, user);
                return ok(obj("desc", "验证码已发送"));
            }
            case "/login/loginOut":
                store.logout(req.tokens);
                return ok("已退出登录", null);
            default:
                break;
        }

        Store.Session s = store.session(company, req.tokens);
        Reply reply;
        if (s == null) {
            reply = new Reply(200, fail(NOT_SIGNED_IN, "登录已失效，请重新登录"), null);
        } else {
            reply = signedIn(api, s, req);
        }
        if (reply.json != null) {
            reply.json.put("version", store.lists.getJSONObject("version"));
        }
        return reply;
    }

    private Reply login(JSONObject company, Req req) {
        String account = req.get("account");
        String password = req.params.containsKey("password") ? req.params.get("password") : "";
        if (account.isEmpty() || password.isEmpty()) {
            return error("请输入账号和密码");
        }
        String token = store.login(company, account, password);
        if (token == null) {
            return error("账号或密码错误");
        }
        JSONObject user = store.user(company, "account", account);
        JSONObject data = obj("loginAction", obj(
                "token", token,
                "im_app_key", company.getString("im_app_key"),
                "im_user", user.getString("im_user"),
                "im_username", user.getString("username"),
                "im_avatar", user.getString("photo")));
        if (company.get("login_action") != null) {
            data.put("action", company.get("login_action"));
        }
        return ok("登录成功", data);
    }

    private Reply signedIn(String api, Store.Session s, Req req) {
        switch (api) {
            case "/data/desktop":
                return desktop(s);
            case "/data/menu":
            case "/data/defineMenu":
                return ok(store.menuGroups(s));
            case "/data/defineMenuSave": {
                List<String> ids = new ArrayList<>();
                for (String id : req.get("define_ids").split("[^A-Za-z0-9_-]+")) {
                    if (!id.isEmpty() && !ids.contains(id)) {
                        ids.add(id);
                    }
                }
                String unknown = store.saveDesktop(s, ids);
                return unknown != null ? error("菜单不存在：" + unknown) : ok("保存成功", null);
            }
            case "/data/mine":
                return mine(s);
            case "/data/userInfo":
                return saveUserInfo(s, req);
            case "/data/indexDetail":
            case "/data/testinput":
                return page((JSONObject) fill(store.pages.getJSONObject(api.equals("/data/testinput") ? "testinput" : "index"),
                        s, departmentName(s.user.getString("department_id"))));
            case "/data/getAllCommunityList":
                return ok(store.lists.getJSONArray("communities"));
            case "/data/getAllDepartmentAndUser": {
                JSONArray users = new JSONArray();
                for (Object o : s.company.getJSONArray("users")) {
                    JSONObject u = (JSONObject) o;
                    users.add(obj("user_id", u.getString("user_id"), "username", u.getString("username"),
                            "department_id", u.getString("department_id")));
                }
                return ok(obj("department", store.lists.getJSONArray("departments"),
                        "department_start", store.lists.getString("department_start"), "users", users));
            }
            case "/data/getAllProfileList": {
                JSONArray profiles = new JSONArray();
                for (Object o : store.lists.getJSONArray("profiles")) {
                    JSONObject p = (JSONObject) o;
                    profiles.add(obj("name", p.getString("name"), "value", p.getJSONArray("value").toJSONString()));
                }
                return ok(profiles);
            }
            case "/data/RoomCode":
                return roomCode(req);
            case "/data/location":
                return location(s, req);
            case "/data/uploadUri": {
                if (req.files.isEmpty()) {
                    return error("没有收到文件");
                }
                JSONArray urls = new JSONArray();
                for (FilePart f : req.files) {
                    urls.add(store.addUpload(f.fileName, f.contentType, f.bytes).url);
                    pictureReport("upload", s, req, (String) urls.get(urls.size() - 1));
                }
                return ok(obj("desc", "上传成功", "url", urls.get(0), "urls", urls, "type", req.get("type")));
            }
            case "/data/videoUrl": {
                // The app appends the video's address encoded, as the last field; take all of the query after it.
                String raw = req.rawQuery == null ? "" : req.rawQuery;
                int at = raw.indexOf("videouri=");
                String video = at < 0 ? "" : Req.decode(raw.substring(at + 9));
                if (!video.startsWith("http://") && !video.startsWith("https://")) {
                    return error("视频地址无效");
                }
                try {
                    return ok(obj("url", "/video/play?videouri=" + URLEncoder.encode(video, "UTF-8")));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "/video/play": {
                String video = req.get("videouri");
                if (!video.startsWith("http://") && !video.startsWith("https://")) {
                    return error("视频地址无效");
                }
                return new Reply(302, null, video);
            }
            case "/data/qrCode": {
                String content = req.get("content").isEmpty() ? req.get("code") : req.get("content");
                Object action = store.lists.getJSONObject("qrcodes").get(content);
                return action == null ? error("无法识别的二维码") : ok(obj("action", action));
            }
            case "/data/ImAction": {
                JSONObject u = store.user(s.company, "im_user", req.get("im_user"));
                if (u == null) {
                    return error("用户不存在");
                }
                return ok(obj("im_user", u.getString("im_user"), "username", u.getString("username"),
                        "avatar", u.getString("photo"), "department", departmentName(u.getString("department_id"))));
            }
            case "/Found/foundList":
                return foundList(s, req);
            case "/Found/foundSave": {
                String content = req.get("content");
                List<String> images = new ArrayList<>();
                for (FilePart f : req.files) {
                    images.add(store.addUpload(f.fileName, f.contentType, f.bytes).url);
                }
                // Pictures uploaded before (/data/uploadUri): their addresses, comma-separated.
                for (String url : req.get("images").split(",")) {
                    url = url.trim();
                    if (!url.isEmpty()) {
                        images.add(url.startsWith(address) ? url.substring(address.length()) : url);
                    }
                }
                if (content.isEmpty() && images.isEmpty()) {
                    return error("请输入内容或选择图片");
                }
                JSONObject post = store.addPost(s, content, images);
                return ok("发布成功", obj("id", post.getString("id"), "desc", "发布成功"));
            }
            case "/Found/foundDel": {
                JSONObject post = store.post(s.company, req.get("id"));
                if (post == null) {
                    return error("动态不存在");
                }
                if (!post.getString("user_id").equals(s.user.getString("user_id"))) {
                    return error("只能删除自己的动态");
                }
                store.posts.remove(post);
                return ok("删除成功", obj("desc", "删除成功"));
            }
            case "/Found/PraiseSave":
            case "/Found/PraiseDel": {
                JSONObject post = store.post(s.company, req.get("id"));
                if (post == null) {
                    return error("动态不存在");
                }
                JSONArray praise = post.getJSONArray("praise");
                String me = s.user.getString("user_id");
                praise.remove(me);
                if (api.equals("/Found/PraiseSave")) {
                    praise.add(me);
                }
                return ok(obj("praise_num", praise.size(), "is_praise", praise.contains(me)));
            }
            case "/Found/EvaluateSave": {
                JSONObject post = store.post(s.company, req.get("id"));
                if (post == null) {
                    return error("动态不存在");
                }
                String content = req.get("content");
                if (content.isEmpty()) {
                    return error("请输入评论内容");
                }
                return ok("评论成功", evaluateItem(s, store.addEvaluate(s, post, content)));
            }
            case "/Found/EvaluateDel": {
                String id = req.get("evaluate_id").isEmpty() ? req.get("id") : req.get("evaluate_id");
                JSONObject post = store.postOfEvaluate(s.company, id);
                if (post == null) {
                    return error("评论不存在");
                }
                JSONArray evaluates = post.getJSONArray("evaluate");
                for (int i = 0; i < evaluates.size(); i++) {
                    JSONObject e = evaluates.getJSONObject(i);
                    if (e.getString("id").equals(id)) {
                        if (!e.getString("user_id").equals(s.user.getString("user_id"))) {
                            return error("只能删除自己的评论");
                        }
                        evaluates.remove(i);
                        break;
                    }
                }
                return ok("删除成功", obj("desc", "删除成功"));
            }
            // Lists, reports and the exam (MyListActivity, ReportActivity,
            // SearchBarReportActivity, ExamActivity), data in listpages.json.
            case "/page/noticeList":
            case "/page/houseList":
            case "/page/ownerSearch":
            case "/page/communitySearch":
                return listPage(api.substring(6), req);
            case "/page/noticeRead":
            case "/page/noticeDel": {
                JSONArray notices = store.listpages.getJSONArray("notices");
                for (int i = 0; i < notices.size(); i++) {
                    if (notices.getJSONObject(i).getString("id").equals(req.get("id"))) {
                        if (api.equals("/page/noticeDel")) {
                            notices.remove(i);
                            return ok("删除成功", obj("desc", "删除成功"));
                        }
                        notices.getJSONObject(i).put("read", true);
                        return ok("已标为已读", obj("desc", "已标为已读"));
                    }
                }
                return error("通知不存在");
            }
            case "/page/notice": {
                // A notice's own page (the list's row click); opening it marks it read.
                for (Object o : store.listpages.getJSONArray("notices")) {
                    JSONObject n = (JSONObject) o;
                    if (n.getString("id").equals(req.get("id"))) {
                        n.put("read", true);
                        return page(obj("Navigation", obj("title", "通知详情"), "data", Arrays.asList(
                                obj("type", "row", "id", "title", "height", 50, "rows", Arrays.asList(obj("type", "text",
                                        "text", n.getString("title"), "font_size", 17, "font_color", "#212121", "width", 360))),
                                obj("type", "row", "id", "from", "height", 30, "rows", Arrays.asList(obj("type", "text",
                                        "text", n.getString("department") + "  " + n.getString("time"), "font_size", 13,
                                        "font_color", "#757575", "width", 360))))));
                    }
                }
                return error("通知不存在");
            }
            case "/page/feeReport":
                return ok(store.listpages.getJSONObject("feeReport"));
            case "/page/repairReport":
                return repairReport(req);
            case "/page/exam": {
                JSONObject exam = (JSONObject) store.listpages.getJSONObject("exam").clone();
                JSONArray questions = new JSONArray();
                for (Object q : exam.getJSONArray("data")) {
                    JSONObject question = (JSONObject) ((JSONObject) q).clone();
                    question.remove("answer");
                    questions.add(question);
                }
                exam.put("data", questions);
                return page(exam);
            }
            case "/page/examSubmit": {
                JSONArray questions = store.listpages.getJSONObject("exam").getJSONArray("data");
                int right = 0;
                for (Object q : questions) {
                    JSONObject question = (JSONObject) q;
                    String[] given = req.get(question.getString("id")).split(",");
                    Arrays.sort(given);
                    if (String.join(",", given).equals(question.getString("answer"))) {
                        right++;
                    }
                }
                int score = right * 100 / questions.size();
                return ok(obj("alert", "交卷成功，得分：" + score + "分（答对" + right + "题，共" + questions.size() + "题）",
                        "score", score));
            }
            // The form pages (INPUT repair and daily report, the visitor detail page) and their submit.
            case "/page/repair":
            case "/page/dailyReport":
            case "/page/visitor":
                return page(formPage(s, api));
            case "/form/save":
                return saveForm(s, req);
            // The detail pages (DetailActivity, TabDetailActivity, the WAP page) and the
            // MODAL pop-up; 签到 on /page/sign.
            case "/page/sign":
            case "/page/company":
            case "/page/help":
                return page((JSONObject) fill(store.detail.getJSONObject(api), s, departmentName(s.user.getString("department_id"))));
            case "/page/contactPop":
                return ok(fill(store.detail.getJSONObject(api), s, ""));
            case "/page/signSave":
                return ok("签到成功", obj("desc", "签到成功：" + req.get("place") + " " + Store.now()));
            // The video pages, the upload ticket and the upload (UploadVideoActivity), the
            // play-time report of a page's video.
            case "/page/video":
            case "/page/videoTabs":
                return page((JSONObject) fill(store.video.getJSONObject(api), s, ""));
            case "/data/videoTicket": {
                if (req.get("file_name").isEmpty()) {
                    return error("没有视频文件");
                }
                String token = req.tokens.get(0);
                for (String t : req.tokens) {
                    if (store.session(s.company, Collections.singletonList(t)) != null) {
                        token = t;
                        break;
                    }
                }
                return ok(obj("uri", address + "/c/" + s.company.getString("code") + "/data/videoUpload",
                        "param", obj("token", token, "file_name", req.get("file_name"), "file_time", req.get("file_time"))));
            }
            case "/data/videoUpload": {
                if (req.files.isEmpty()) {
                    return error("没有收到视频");
                }
                FilePart f = req.files.get(0);
                Map<String, String> video = new LinkedHashMap<>();
                video.put("account", s.user.getString("account"));
                video.put("file_name", req.get("file_name"));
                video.put("file_time", req.get("file_time"));
                video.put("size", String.valueOf(f.bytes.length));
                video.put("url", store.addUpload(f.fileName, f.contentType, f.bytes).url);
                store.videos.add(video);
                return ok("上传成功", obj("url", video.get("url")));
            }
            case "/data/videoPlayTime": {
                if (!req.get("end").matches("\\d+")) {
                    return error("播放时间无效");
                }
                Map<String, String> report = new LinkedHashMap<>();
                report.put("account", s.user.getString("account"));
                report.put("video_id", req.get("video_id"));
                report.put("end", req.get("end"));
                store.playTimes.add(report);
                return ok(null);
            }
            // Maps and the house search (NearByMapActivity, SearchHouseActivity).
            case "/data/nearbyHouse":
                return nearby(s, req);
            case "/data/communityHouse":
                return communityHouse(req);
            // Pictures: the signature of SignNameActivity and the call_back of a share
            // from ImageSelectActivity.
            case "/data/signName": {
                if (req.files.isEmpty()) {
                    return error("没有收到签名");
                }
                FilePart f = req.files.get(0);
                pictureReport("signature", s, req, store.addUpload(f.fileName, f.contentType, f.bytes).url);
                return ok("签名已提交", obj("desc", "签名已提交", "action", obj("type", "209", "back_index", 1)));
            }
            case "/data/shareBack":
                pictureReport("share", s, req, null);
                return ok("", obj("desc", "分享成功"));
            default:
                return new Reply(404, fail(1, "接口不存在：" + api), null);
        }
    }

    /** A form page with the values its last submit stored filled in as the widgets' values. */
    private JSONObject formPage(Store.Session s, String api) {
        JSONObject page = JSON.parseObject(store.forms.getJSONObject("pages").getJSONObject(api).toJSONString(),
                Feature.OrderedField);
        JSONObject values = store.formValues.get(s.company.getString("code") + api.substring(5));
        if (values != null) {
            fillValues(page, values);
        }
        return page;
    }

    private static void fillValues(Object v, JSONObject values) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            String id = o.getString("id");
            if (id != null && values.containsKey(id) && (o.containsKey("widget") && !(o.get("widget") instanceof JSONObject)
                    || "input".equals(o.getString("type")))) {
                o.put("value", values.getString(id));
            }
            for (Object child : o.values()) {
                fillValues(child, values);
            }
        } else if (v instanceof JSONArray) {
            for (Object child : (JSONArray) v) {
                fillValues(child, values);
            }
        }
    }

    /** Stores a form's values; pictures sent as files are kept as uploads and stored as addresses. */
    private Reply saveForm(Store.Session s, Req req) {
        String form = req.get("form");
        if (!store.forms.getJSONObject("pages").containsKey("/page/" + form)) {
            return error("表单不存在：" + form);
        }
        JSONObject values = new JSONObject(true);
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!Arrays.asList("form", "http", "b_v", "b_p", "b_w", "udid").contains(e.getKey())) {
                values.put(e.getKey(), e.getValue());
            }
        }
        for (FilePart f : req.files) {
            JSONArray urls = values.containsKey(f.field) && values.getString(f.field).startsWith("[")
                    ? JSON.parseArray(values.getString(f.field)) : new JSONArray();
            urls.add(address + store.addUpload(f.fileName, f.contentType, f.bytes).url);
            values.put(f.field, urls.toJSONString());
        }
        store.formValues.put(s.company.getString("code") + "/" + form, values);
        return ok("提交成功", obj("desc", "提交成功"));
    }

    private void pictureReport(String kind, Store.Session s, Req req, String url) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("kind", kind);
        report.put("account", s.user.getString("account"));
        if (url != null) {
            report.put("url", address + url);
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!CLIENT_KEYS.contains(e.getKey())) {
                report.put(e.getKey(), e.getValue());
            }
        }
        store.pictureReports.add(report);
    }

    private String departmentName(String id) {
        for (Object o : store.lists.getJSONArray("departments")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getString("department");
            }
        }
        return "";
    }

    private Reply desktop(Store.Session s) {
        JSONObject desk = store.menus.getJSONObject("desktop");
        JSONArray im = new JSONArray();
        for (Object o : s.company.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u != s.user) {
                im.add(obj("im_user", u.getString("im_user"), "username", u.getString("username"),
                        "avatar", u.getString("photo")));
            }
        }
        JSONArray menu = new JSONArray();
        for (String id : store.desktopIds(s)) {
            JSONObject m = store.menuItem(id);
            menu.add(obj("id", id, "name", m.getString("name"), "desc", m.getString("desc"),
                    "icon", m.getString("icon"), "action", m.get("action")));
        }
        JSONObject data = obj("im", im);
        if (desk.get("ad_action") != null) {
            data.put("ad_action", desk.get("ad_action"));
        }
        data.put("sign_action", desk.get("sign_action"));
        data.put("menu", menu);
        data.put("search", desk.get("search"));
        return ok(data);
    }

    private Reply mine(Store.Session s) {
        JSONObject u = s.user;
        return ok(obj("user_id", u.getString("user_id"), "account", u.getString("account"),
                "username", u.getString("username"), "gender", u.getString("gender"), "photo", u.getString("photo"),
                "department_id", u.getString("department_id"), "department", departmentName(u.getString("department_id")),
                "company", s.company.getString("title"),
                "menu", fill(store.menus.getJSONArray("mine"), s, departmentName(u.getString("department_id")))));
    }

    private Reply saveUserInfo(Store.Session s, Req req) {
        if (!req.get("username").isEmpty()) {
            s.user.put("username", req.get("username"));
        }
        if (!req.get("gender").isEmpty()) {
            s.user.put("gender", req.get("gender"));
        }
        for (FilePart f : req.files) {
            if (f.field.equals("image_file") || req.files.size() == 1) {
                s.user.put("photo", store.addUpload(f.fileName, f.contentType, f.bytes).url);
            }
        }
        return ok("保存成功", obj("desc", "保存成功"));
    }

    private Reply roomCode(Req req) {
        // The form's values come along; a community pick ({"community_id":..}) names the estate.
        String community = "default";
        for (String v : req.params.values()) {
            if (v.startsWith("{")) {
                try {
                    String id = JSON.parseObject(v).getString("community_id");
                    if (id != null && store.lists.getJSONObject("roomcodes").containsKey(id)) {
                        community = id;
                    }
                } catch (RuntimeException notJson) {
                    // an ordinary value
                }
            }
        }
        JSONObject tree = store.lists.getJSONObject("roomcodes").getJSONObject(community);
        JSONArray select = new JSONArray();
        for (Object b : tree.getJSONArray("select")) {
            JSONObject block = (JSONObject) b;
            JSONArray units = new JSONArray();
            for (Object un : block.getJSONArray("unit")) {
                JSONObject unit = (JSONObject) un;
                // room_code goes as a string holding a JSON array, which the app takes apart.
                units.add(obj("unit", unit.getString("unit"), "unit_id", unit.getString("unit_id"),
                        "room_code", unit.getJSONArray("room_code").toJSONString()));
            }
            select.add(obj("block", block.getString("block"), "block_id", block.getString("block_id"), "unit", units));
        }
        return ok(obj("choose", tree.getBooleanValue("choose"), "select", select));
    }

    private Reply location(Store.Session s, Req req) {
        try {
            Double.parseDouble(req.get("longitude"));
            Double.parseDouble(req.get("latitude"));
        } catch (NumberFormatException e) {
            return error("缺少经纬度");
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("company", s.company.getString("code"));
        report.put("account", s.user.getString("account"));
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!CLIENT_KEYS.contains(e.getKey())) {
                report.put(e.getKey(), e.getValue());
            }
        }
        report.put("received", Store.now());
        store.locations.add(report);
        return ok(null);
    }

    // ---- maps and the house search ----

    /**
     * The nearby points with the title bar (its search button opens the house search), nearest
     * first to the latitude/longitude the request names, else to the account's last location
     * report (/data/location), else in the data's order.
     */
    private Reply nearby(Store.Session s, Req req) {
        double[] at = latLon(req.get("latitude"), req.get("longitude"));
        for (int i = store.locations.size() - 1; i >= 0 && at == null; i--) {
            Map<String, String> r = store.locations.get(i);
            if (s.company.getString("code").equals(r.get("company")) && s.user.getString("account").equals(r.get("account"))) {
                at = latLon(r.get("latitude"), r.get("longitude"));
            }
        }
        List<JSONObject> points = new ArrayList<>();
        for (Object o : store.maps.getJSONArray("points")) {
            points.add((JSONObject) o);
        }
        if (at != null) {
            final double[] from = at;
            points.sort((a, b) -> Double.compare(distance(from, a), distance(from, b)));
        }
        JSONArray data = new JSONArray();
        for (JSONObject p : points) {
            String name = p.getString("name");
            JSONObject action = obj("type", "204", "uri", "/data/communityHouse",
                    "title", name.replaceAll("\\[.*\\]$", ""),
                    "uri_param", obj("community_id", p.getString("community_id")).toJSONString());
            data.add(obj("name", name, "latitude", p.getString("latitude"), "longitude", p.getString("longitude"),
                    "action", action));
        }
        JSONObject navigation = (JSONObject) store.maps.getJSONObject("navigation").clone();
        navigation.put("rightBtn", obj("title", "搜索", "action", store.maps.get("house_search")));
        return page(obj("Navigation", navigation, "data", data));
    }

    private static double[] latLon(String lat, String lon) {
        try {
            return new double[] {Double.parseDouble(lat), Double.parseDouble(lon)};
        } catch (RuntimeException notANumber) {
            return null;
        }
    }

    /** Squared distance on a local flat map (longitude scaled by the cosine of the latitude). */
    private static double distance(double[] from, JSONObject p) {
        double dLat = Double.parseDouble(p.getString("latitude")) - from[0];
        double dLon = (Double.parseDouble(p.getString("longitude")) - from[1]) * Math.cos(Math.toRadians(from[0]));
        return dLat * dLat + dLon * dLon;
    }

    /** A community's detail page: a price row per house on sale or to let there, of the chosen type when one is sent. */
    private Reply communityHouse(Req req) {
        String id = req.get("community_id");
        String type = req.get("type");
        String community = null;
        for (Object d : store.lists.getJSONArray("communities")) {
            for (Object r : ((JSONObject) d).getJSONArray("relevance_region")) {
                for (Object c : ((JSONObject) r).getJSONArray("relevance_community")) {
                    if (((JSONObject) c).getString("id").equals(id)) {
                        community = ((JSONObject) c).getString("community");
                    }
                }
            }
        }
        if (community == null) {
            return error("小区不存在");
        }
        JSONArray rows = new JSONArray();
        for (Object o : store.maps.getJSONArray("houses")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("community_id").equals(id) && (type.isEmpty() || h.getString("type").equals(type))) {
                rows.add(obj("name", h.getString("type") + " " + h.getString("title"), "price", h.getString("price")));
            }
        }
        if (rows.isEmpty()) {
            rows.add(obj("name", "暂无房源", "price", ""));
        }
        // one block of price rows (DetailView's "regions": a JSON array text of {name, price, rate, direction})
        JSONArray data = new JSONArray();
        data.add(obj("id", "houses", "regions", rows.toJSONString()));
        return page(obj("Navigation", obj("title", community + (type.isEmpty() ? "" : " · " + type),
                "limit_back", false, "background_color", "#1E88E5"), "data", data));
    }

    private Reply foundList(Store.Session s, Req req) {
        int page = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "page_size", 10));
        List<JSONObject> mine = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            if (store.posts.get(i).getString("company").equals(s.company.getString("code"))) {
                mine.add(store.posts.get(i));
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            items.add(postItem(s, mine.get(i)));
        }
        return ok(obj("data", items, "page", page, "page_size", size, "total", mine.size()));
    }

    private static int intParam(Req req, String key, int otherwise) {
        try {
            return Integer.parseInt(req.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private JSONObject postItem(Store.Session s, JSONObject p) {
        JSONObject author = store.user(s.company, "user_id", p.getString("user_id"));
        JSONArray praise = new JSONArray();
        for (Object id : p.getJSONArray("praise")) {
            JSONObject u = store.user(s.company, "user_id", (String) id);
            praise.add(obj("user_id", id, "username", u == null ? "" : u.getString("username")));
        }
        JSONArray evaluate = new JSONArray();
        for (Object e : p.getJSONArray("evaluate")) {
            evaluate.add(evaluateItem(s, (JSONObject) e));
        }
        String me = s.user.getString("user_id");
        return obj("id", p.getString("id"), "user_id", p.getString("user_id"),
                "username", author == null ? "" : author.getString("username"),
                "avatar", author == null ? "" : author.getString("photo"),
                "content", p.getString("content"), "images", p.getJSONArray("images"), "time", p.getString("time"),
                "praise_num", praise.size(), "is_praise", p.getJSONArray("praise").contains(me), "praise", praise,
                "evaluate_num", evaluate.size(), "evaluate", evaluate,
                "can_delete", me.equals(p.getString("user_id")));
    }

    private JSONObject evaluateItem(Store.Session s, JSONObject e) {
        JSONObject u = store.user(s.company, "user_id", e.getString("user_id"));
        return obj("id", e.getString("id"), "user_id", e.getString("user_id"),
                "username", u == null ? "" : u.getString("username"), "content", e.getString("content"),
                "time", e.getString("time"), "can_delete", s.user.getString("user_id").equals(e.getString("user_id")));
    }
    // ---- lists, reports and the exam ----

    /** A search-bar or picker value: the text, or the given key of the JSON object it holds. */
    private static String choice(String value, String key) {
        if (value.startsWith("{")) {
            JSONObject o = JSON.parseObject(value);
            return o.containsKey(key) ? o.getString(key) : o.getString("text") == null ? "" : o.getString("text");
        }
        return value;
    }

    /**
     * noticeList (filtered by state and keyword), houseList (rows chosen for widget_id) or
     * ownerSearch / communitySearch (houses / communities filtered by the workbench search), paged.
     */
    private Reply listPage(String name, Req req) {
        JSONObject page = (JSONObject) store.listpages.getJSONObject(name).clone();
        JSONObject data = (JSONObject) page.getJSONObject("data").clone();
        List<JSONObject> rows = new ArrayList<>();
        if (name.equals("houseList")) {
            JSONObject click = (JSONObject) data.getJSONObject("click").clone();
            click.put("widget_id", req.get("widget_id"));
            data.put("click", click);
            for (Object h : store.listpages.getJSONArray("houses")) {
                rows.add((JSONObject) h);
            }
        } else if (name.endsWith("Search")) {
            // The workbench search sends {"keyword":"姓名|电话|房号" or "小区名称|地址","field":text},
            // URL-encoded by the app; a community's address is its district and region.
            String search = URLDecoder.decode(req.get("search"), StandardCharsets.UTF_8);
            String keyword = search.isEmpty() ? "" : choice(search, "keyword");
            String field = search.isEmpty() ? "" : choice(search, "field");
            if (name.equals("ownerSearch")) {
                String column = keyword.equals("电话") ? "phone" : keyword.equals("房号") ? "name" : "owner";
                for (Object h : store.listpages.getJSONArray("houses")) {
                    if (((JSONObject) h).getString(column).contains(field)) {
                        rows.add((JSONObject) h);
                    }
                }
            } else {
                for (Object d : store.lists.getJSONArray("communities")) {
                    for (Object r : ((JSONObject) d).getJSONArray("relevance_region")) {
                        String address = ((JSONObject) d).getString("district") + ((JSONObject) r).getString("region");
                        for (Object c : ((JSONObject) r).getJSONArray("relevance_community")) {
                            String community = ((JSONObject) c).getString("community");
                            if ((keyword.equals("地址") ? address : community).contains(field)) {
                                rows.add(obj("id", ((JSONObject) c).getString("id"), "community", community, "address", address));
                            }
                        }
                    }
                }
            }
        } else {
            String state = choice(req.get("state"), "text");
            String keyword = req.get("keyword").isEmpty() ? "" : choice(req.get("keyword"), "keyword");
            String field = req.get("keyword").isEmpty() ? "" : choice(req.get("keyword"), "field");
            for (Object o : store.listpages.getJSONArray("notices")) {
                JSONObject n = (JSONObject) o;
                String read = n.getBooleanValue("read") ? "已读" : "未读";
                String searched = keyword.equals("部门") ? n.getString("department") : n.getString("title");
                if ((state.isEmpty() || state.equals("全部") || state.equals(read)) && searched.contains(field)) {
                    rows.add(obj("id", n.getString("id"), "title", n.getString("title"),
                            "department", n.getString("department"), "time", n.getString("time"), "state", read));
                }
            }
        }
        int p = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "page_size", 10));
        data.put("data", new JSONArray(new ArrayList<Object>(rows.subList(Math.min(rows.size(), (p - 1) * size),
                Math.min(rows.size(), p * size)))));
        page.put("data", data);
        return page(page);
    }

    /** repairReport: the repairs of the chosen month and department, summed per department and person. */
    private Reply repairReport(Req req) {
        JSONObject report = store.listpages.getJSONObject("repairReport");
        String month = choice(req.get("month"), "text");
        String department = choice(req.get("department"), "department_id");
        Map<String, Map<String, int[]>> sums = new LinkedHashMap<>();
        for (Object o : store.listpages.getJSONArray("repairs")) {
            JSONObject r = (JSONObject) o;
            if ((month.isEmpty() || month.equals(r.getString("month")))
                    && (department.isEmpty() || department.equals(r.getString("department_id")))) {
                int[] sum = sums.computeIfAbsent(departmentName(r.getString("department_id")), k -> new LinkedHashMap<>())
                        .computeIfAbsent(r.getString("name"), k -> new int[2]);
                sum[0] += r.getIntValue("total");
                sum[1] += r.getIntValue("done");
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Map<String, int[]>> d : sums.entrySet()) {
            JSONArray users = new JSONArray();
            for (Map.Entry<String, int[]> u : d.getValue().entrySet()) {
                int[] sum = u.getValue();
                users.add(obj("name", u.getKey(), "data", Arrays.asList("" + sum[0], "" + sum[1], "" + (sum[0] - sum[1]))));
            }
            rows.add(obj("department", d.getKey(), "users", users));
        }
        return page(obj("SearchBar", report.get("SearchBar"),
                "data", obj("title", report.get("title"), "cols", report.get("cols"), "rows", rows)));
    }
}
