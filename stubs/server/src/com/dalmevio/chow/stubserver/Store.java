/*
 * Stand-in for the app's backend server: its store. It is loaded from the JSON files in
 * stubs/server/data/ when the server starts and kept in memory only: companies and accounts,
 * sessions, menus and each user's desktop choice, the "find" feed, base lists, uploads, location
 * reports and verification codes. StubServer holds it under its own lock, so nothing here is
 * synchronized.
 */
package com.dalmevio.chow.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    /** One signed-in session: the company it belongs to and the account's user record. */
    static final class Session {
        final JSONObject company;
        final JSONObject user;

        Session(JSONObject company, JSONObject user) {
            this.company = company;
            this.user = user;
        }
    }

    /** A stored upload, served back at its {@code url} (relative to the server's address). */
    static final class Upload {
        final String url;
        final String contentType;
        final byte[] bytes;

        Upload(String url, String contentType, byte[] bytes) {
            this.url = url;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Path dataDir;
    final Map<String, JSONObject> companies = new LinkedHashMap<>();
    final JSONObject menus;
    final JSONObject pages;
    final JSONObject lists;
    /** The lists, reports and exam (listpages.json); its notices are changed in place (read, deleted). */
    final JSONObject listpages;
    /** The form pages, and what each company's submits stored (company/form to values). */
    final JSONObject forms;
    final Map<String, JSONObject> formValues = new HashMap<>();
    /** The detail pages, by path. */
    final JSONObject detail;
    /** The nearby map's points and the house search. */
    final JSONObject maps;
    /** All posts of the feed, oldest first; each carries its company code. */
    final List<JSONObject> posts = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** company/account to the menu ids the user put on the desktop. */
    final Map<String, List<String>> desktops = new HashMap<>();
    /** company/account to the last verification code sent. */
    final Map<String, String> verifyCodes = new HashMap<>();
    final List<Map<String, String>> locations = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /** The video pages and menu entries, by path; its menu items join the menu's groups. */
    final JSONObject video;
    /** Uploaded videos (/data/videoUpload) and play-time reports (/data/videoPlayTime), oldest first. */
    final List<Map<String, String>> videos = new ArrayList<>();
    final List<Map<String, String>> playTimes = new ArrayList<>();
    /** Uploaded pictures (with their type), signatures and share reports. */
    final List<Map<String, String>> pictureReports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextPostId;
    private int nextEvaluateId;
    private int nextUploadId = 1;

    Store(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (Object c : read("companies.json").getJSONArray("companies")) {
            JSONObject company = (JSONObject) c;
            companies.put(company.getString("code"), company);
        }
        menus = read("menus.json");
        pages = read("pages.json");
        lists = read("lists.json");
        listpages = read("listpages.json");
        forms = read("forms.json");
        detail = read("detail.json");
        video = read("video.json");
        for (Object g : video.getJSONArray("groups")) {
            joinMenuGroup((JSONObject) g);
        }
        maps = read("maps.json");
        for (Object p : read("found.json").getJSONArray("posts")) {
            JSONObject post = (JSONObject) p;
            posts.add(post);
            nextPostId = Math.max(nextPostId, Integer.parseInt(post.getString("id")));
            for (Object e : post.getJSONArray("evaluate")) {
                nextEvaluateId = Math.max(nextEvaluateId, Integer.parseInt(((JSONObject) e).getString("id")));
            }
        }
    }

    /** Adds a group's items to the menu group of the same title, or the group after the others. */
    private void joinMenuGroup(JSONObject group) {
        for (Object g : menus.getJSONArray("groups")) {
            if (((JSONObject) g).getString("title").equals(group.getString("title"))) {
                ((JSONObject) g).getJSONArray("menu").addAll(group.getJSONArray("menu"));
                return;
            }
        }
        menus.getJSONArray("groups").add(group);
    }

    private JSONObject read(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JSON.parseObject(text, Feature.OrderedField);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private static String key(JSONObject company, JSONObject user) {
        return company.getString("code") + "/" + user.getString("account");
    }

    // ---- accounts and sessions ----

    JSONObject user(JSONObject company, String field, String value) {
        if (value == null) {
            return null;
        }
        for (Object u : company.getJSONArray("users")) {
            if (value.equals(((JSONObject) u).getString(field))) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    /** Returns a new session's token, or null when the account or the password is wrong. */
    String login(JSONObject company, String account, String password) {
        JSONObject user = user(company, "account", account);
        if (user == null || !user.getString("password").equals(password)) {
            return null;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), new Session(company, user));
        return token.toString();
    }

    /** The session of the first of these tokens that is signed in to this company, or null. */
    Session session(JSONObject company, List<String> tokens) {
        for (String token : tokens) {
            Session s = sessions.get(token);
            if (s != null && s.company == company) {
                return s;
            }
        }
        return null;
    }

    void logout(List<String> tokens) {
        for (String token : tokens) {
            sessions.remove(token);
        }
    }

    String newVerifyCode(JSONObject company, JSONObject user) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(key(company, user), code);
        return code;
    }

    // ---- menus and desktop ----

    List<String> desktopIds(Session s) {
        List<String> ids = desktops.get(key(s.company, s.user));
        return ids != null ? ids : menus.getJSONArray("desktop_default").toJavaList(String.class);
    }

    JSONObject menuItem(String id) {
        for (Object g : menus.getJSONArray("groups")) {
            for (Object m : ((JSONObject) g).getJSONArray("menu")) {
                if (id.equals(((JSONObject) m).getString("id"))) {
                    return (JSONObject) m;
                }
            }
        }
        return null;
    }

    /** The menu groups, each item marked {@code checked} when it is on the user's desktop. */
    JSONArray menuGroups(Session s) {
        List<String> chosen = desktopIds(s);
        JSONArray groups = new JSONArray();
        for (Object g : menus.getJSONArray("groups")) {
            JSONObject group = new JSONObject(true);
            group.put("title", ((JSONObject) g).getString("title"));
            JSONArray items = new JSONArray();
            for (Object m : ((JSONObject) g).getJSONArray("menu")) {
                JSONObject item = new JSONObject(true);
                item.putAll((JSONObject) m);
                item.put("checked", chosen.contains(item.getString("id")));
                items.add(item);
            }
            group.put("menu", items);
            groups.add(group);
        }
        return groups;
    }

    /** Stores the desktop choice; returns the first unknown id, or null when all are known. */
    String saveDesktop(Session s, List<String> ids) {
        for (String id : ids) {
            if (menuItem(id) == null) {
                return id;
            }
        }
        desktops.put(key(s.company, s.user), new ArrayList<>(ids));
        return null;
    }

    // ---- the find feed ----

    JSONObject post(JSONObject company, String id) {
        for (JSONObject p : posts) {
            if (p.getString("id").equals(id) && p.getString("company").equals(company.getString("code"))) {
                return p;
            }
        }
        return null;
    }

    JSONObject addPost(Session s, String content, List<String> images) {
        JSONObject post = new JSONObject(true);
        post.put("id", String.valueOf(++nextPostId));
        post.put("company", s.company.getString("code"));
        post.put("user_id", s.user.getString("user_id"));
        post.put("content", content);
        post.put("images", new JSONArray(new ArrayList<>(images)));
        post.put("time", now());
        post.put("praise", new JSONArray());
        post.put("evaluate", new JSONArray());
        posts.add(post);
        return post;
    }

    JSONObject addEvaluate(Session s, JSONObject post, String content) {
        JSONObject e = new JSONObject(true);
        e.put("id", String.valueOf(++nextEvaluateId));
        e.put("user_id", s.user.getString("user_id"));
        e.put("content", content);
        e.put("time", now());
        post.getJSONArray("evaluate").add(e);
        return e;
    }

    /** The post holding comment {@code id} in this company, or null. */
    JSONObject postOfEvaluate(JSONObject company, String id) {
        for (JSONObject p : posts) {
            if (!p.getString("company").equals(company.getString("code"))) {
                continue;
            }
            for (Object e : p.getJSONArray("evaluate")) {
                if (((JSONObject) e).getString("id").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---- uploads ----

    Upload addUpload(String fileName, String contentType, byte[] bytes) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = fileName.substring(dot).toLowerCase(Locale.ROOT);
        }
        if (contentType == null || contentType.isEmpty() || contentType.equals("application/octet-stream")) {
            contentType = ext.equals(".png") ? "image/png"
                    : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg"
                    : ext.equals(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        Upload u = new Upload("/files/" + (nextUploadId++) + ext, contentType, bytes);
        uploads.put(u.url, u);
        return u;
    }
}
