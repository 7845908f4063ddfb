// Cloud stand-in (not the app's code): the REST API of stubs/server/API.md, answering {code, message, data}.
package com.norvitra.stub.server;

import static com.norvitra.stub.server.Store.merge;
import static com.norvitra.stub.server.Store.num;
import static com.norvitra.stub.server.Store.str;
import static com.norvitra.stub.server.Store.strings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** User, area, share and fuse routes plus the plumbing; device, group and scene routes are in DeviceRoutes. */
final class RestApi implements HttpHandler {
    final CloudServer cloud;
    final Store store;
    final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Random random = new Random();

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** An answer with a non-zero code. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    static final class Req {
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String contentType;

        Req(HttpExchange ex) throws IOException {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            body = ex.getRequestBody().readAllBytes();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String q(String k) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String k, int def) {
            try {
                return q(k) == null ? def : Integer.parseInt(q(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonElement json() {
            JsonElement e = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonNull()) throw new Fail(300101, "missing body");
            return e;
        }

        JsonObject obj() {
            return json().getAsJsonObject();
        }

        List<String> ids() {
            return strings(json());
        }
    }

    /** Answer written as is (upload endpoints read a raw body). */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    RestApi(CloudServer cloud, Store store) {
        this.cloud = cloud;
        this.store = store;
        userRoutes();
        areaRoutes();
        shareRoutes();
        fuseRoutes();
        new DeviceRoutes(this);
    }

    void get(String path, Route r) {
        routes.put("GET " + path, r);
    }

    void post(String path, Route r) {
        routes.put("POST " + path, r);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Route route = routes.get(ex.getRequestMethod() + " " + path);
        if (route == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Req req = new Req(ex);
        JsonObject env = new JsonObject();
        String text;
        List<Runnable> pushes;
        synchronized (store) {
            try {
                Object data = route.run(req);
                if (data instanceof Raw) {
                    text = ((Raw) data).json;
                } else {
                    env.addProperty("code", 0);
                    env.addProperty("message", "ok");
                    env.add("data", gson.toJsonTree(data));
                    text = env.toString();
                }
            } catch (Fail f) {
                env.addProperty("code", f.code);
                env.addProperty("message", f.getMessage());
                if (f.data != null) env.add("data", gson.toJsonTree(f.data));
                text = env.toString();
            } catch (Exception e) {
                e.printStackTrace();
                env.addProperty("code", 600100);
                env.addProperty("message", "server error: " + e);
                text = env.toString();
            }
            pushes = new ArrayList<>(pending);
            pending.clear();
        }
        CloudServer.log("rest: " + ex.getRequestMethod() + " /" + path + " " + req.query + " → " + (text.length() > 300 ? text.substring(0, 300) + "…" : text));
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        for (Runnable p : pushes) p.run();
    }

    // ---- helpers shared with DeviceRoutes ----

    /** Queues a 2/1 push, sent once the answer has gone out. */
    void push(List<String> users, int type, int function, String typeValue, String areaId) {
        List<String> to = new ArrayList<>(users);
        pending.add(() -> cloud.push(to, type, function, typeValue, areaId));
    }

    void pushArea(String areaId, int type, int function, String typeValue) {
        push(store.areaUsers(areaId), type, function, typeValue, areaId);
    }

    JsonObject need(String table, String id) {
        JsonObject o = store.get(table, id);
        if (o == null) throw new Fail(300102, "no data: " + table + " " + id);
        return o;
    }

    JsonObject user(Req r) {
        JsonObject u = store.get("user", r.q("userId"));
        if (u == null) throw new Fail(100104, "no such user");
        return u;
    }

    /** A page {current, pages, size, total, searchCount, records}; page 0 counts as 1, no limit means all. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int page = Math.max(1, r.qi("page", 1)), limit = r.qi("limit", 0);
        if (limit <= 0) limit = Math.max(1, all.size());
        JsonArray rec = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) rec.add(all.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("current", page);
        p.addProperty("pages", (all.size() + limit - 1) / limit);
        p.addProperty("size", limit);
        p.addProperty("total", all.size());
        p.addProperty("searchCount", true);
        p.add("records", rec);
        return p;
    }

    static boolean eq(String want, String have) {
        return want == null || want.equals(have);
    }

    /** want is null (no filter) or a comma list holding have. */
    static boolean in(String want, String have) {
        return want == null || Arrays.asList(want.split(",")).contains(have);
    }

    static boolean like(String want, JsonObject o, String... fields) {
        if (want == null) return true;
        for (String f : fields) {
            if (str(o, f) != null && str(o, f).contains(want)) return true;
        }
        return false;
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) c.remove(d);
        return c;
    }

    /** Stores an uploaded file and answers its download URL. */
    String saveFile(Multipart.Part part) {
        try {
            String name = store.newId() + "-" + (part.filename == null ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.write(cloud.filesDir().resolve(name), part.data);
            return cloud.baseUrl() + "files/" + name;
        } catch (IOException e) {
            throw new Fail(600100, "cannot store file: " + e.getMessage());
        }
    }

    Multipart.Part part(Req r, String name) {
        Multipart.Part p = Multipart.parse(r.contentType, r.body).get(name);
        if (p == null) throw new Fail(300101, "missing part " + name);
        return p;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---- user ----

    private void userRoutes() {
        post("user/login", r -> {
            JsonObject b = r.obj();
            String account = str(b, "account");
            JsonObject u = account == null ? null : store.first("user", x -> account.equals(str(x, "phone")) || account.equals(str(x, "email")));
            if (num(b, "loginType", 0) == 1) {
                checkCode(account, "0", str(b, "password"));
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty(account.contains("@") ? "email" : "phone", account);
                    u.addProperty("nick", account);
                    u.addProperty("inAreaId", "0");
                    u.addProperty("pushShieldStatus", 0);
                    u.addProperty("isAliBind", "0");
                    store.put("user", u);
                    CloudServer.log("rest: new account " + account + " registered by code");
                }
            } else if (u == null || !String.valueOf(str(u, "password")).equals(str(b, "password"))) {
                throw new Fail(100100, "wrong account or password");
            }
            u.addProperty("token", store.newToken());
            u.addProperty("lastLoginTime", System.currentTimeMillis());
            u.addProperty("clientType", num(b, "clientType", 1));
            JsonObject data = new JsonObject();
            data.addProperty("useId", str(u, "userId"));
            data.addProperty("token", str(u, "token"));
            return data;
        });
        Route host = r -> {
            JsonObject u = user(r), b = r.obj();
            if (!String.valueOf(str(u, "token")).equals(str(b, "token"))) throw new Fail(100101, "token invalid");
            if (str(b, "areaId") != null) u.addProperty("inAreaId", str(b, "areaId"));
            return cloud.host() + ":" + cloud.socketPort();
        };
        post("user/host", host);
        post("user/host/manual", host);
        // 本人的资料带密码摘要：修改密码页在本地核对旧密码
        get("user/info", r -> {
            JsonObject u = copy(user(r), "token", "salt");
            // the account's limit of group modes per device (GroupManager.addMode checks it)
            if (!u.has("bindGroupModeMax")) u.addProperty("bindGroupModeMax", 16);
            return u;
        });
        post("user/filter", r -> {
            JsonObject b = r.obj();
            String param = str(b, "param"), value = str(b, "value");
            JsonObject u = store.first("user", x -> value != null && value.equals(str(x, param)));
            if (u == null) throw new Fail(100104, "no such user");
            return publicUser(u);
        });
        post("user/update", r -> {
            JsonObject u = user(r), b = r.obj();
            for (String k : new String[]{"phone", "email"}) {
                String v = str(b, k);
                if (v != null && store.first("user", x -> x != u && v.equals(str(x, k))) != null) {
                    throw new Fail(100105, k + " already bound to another account");
                }
            }
            merge(u, b, "userId", "token", "salt", "created");
            return true;
        });
        post("user/password", r -> {
            JsonObject b = r.obj();
            String phone = str(b, "phone");
            JsonObject u = phone == null ? null : store.first("user", x -> phone.equals(str(x, "phone")) || phone.equals(str(x, "email")));
            if (u == null) throw new Fail(100104, "no such user");
            u.addProperty("password", str(b, "pwd"));
            return true;
        });
        post("user/verify", r -> {
            JsonObject b = r.obj();
            String contact = str(b, "contact"), type = String.valueOf(num(b, "businessType", 0));
            if (contact == null) throw new Fail(300101, "no contact");
            if ("1".equals(type) && store.userByContact(contact) == null) throw new Fail(100104, "no such user");
            JsonObject old = store.codes.get(contact + "#" + type);
            if (old != null && System.currentTimeMillis() - old.get("time").getAsLong() < 60_000) {
                throw new Fail(600103, "code sent less than a minute ago");
            }
            JsonObject c = new JsonObject();
            c.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            c.addProperty("time", System.currentTimeMillis());
            store.codes.put(contact + "#" + type, c);
            CloudServer.log("VERIFICATION CODE for " + contact + " (businessType " + type + "): " + str(c, "code"));
            return true;
        });
        get("user/verify/check", r -> {
            checkCode(r.q("phone"), r.q("businessType"), r.q("code"));
            return true;
        });
        get("user/version", r -> cloud.version(r.qi("platform", 6)));
        get("user/friend/list", r -> {
            user(r);
            String kw = r.q("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : store.friends.getOrDefault(r.q("userId"), List.of())) {
                JsonObject o = friendOut(f);
                if (like(kw, o, "nick", "phone", "relatedUserId")) list.add(o);
            }
            JsonObject p = page(list, r), out = new JsonObject();
            out.add("current", p.get("current"));
            out.add("records", p.get("records"));
            return out;
        });
        post("user/friend/add", r -> {
            JsonObject me = user(r), b = r.obj();
            String type = String.valueOf(str(b, "type")), value = str(b, "value");
            JsonObject f = new JsonObject();
            if ("PAD".equals(type)) {
                f.addProperty("relatedUserId", value);
                f.addProperty("relationType", 3);
                f.addProperty("width", num(b, "w", 0));
                f.addProperty("high", num(b, "h", 0));
            } else {
                JsonObject other = store.userByContact(value);
                if (other == null) throw new Fail(100104, "no such user");
                if (other == me) throw new Fail(1, "cannot add yourself");
                f.addProperty("relatedUserId", str(other, "userId"));
                f.addProperty("relationType", 0);
                JsonObject back = new JsonObject();
                back.addProperty("relatedUserId", str(me, "userId"));
                back.addProperty("relationType", 0);
                addFriend(str(other, "userId"), back);
            }
            addFriend(str(me, "userId"), f);
            return routes.get("GET user/friend/list").run(r);
        });
        post("user/sort", r -> {
            for (JsonElement e : r.obj().getAsJsonArray("seqList")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject o = store.anyById(str(s, "objectId"));
                if (o != null) o.addProperty("seqNo", num(s, "seqNo", 0));
            }
            return true;
        });
        post("user/avatar", r -> {
            JsonObject u = user(r);
            String url = saveFile(part(r, "file"));
            u.addProperty("avatar", url);
            u.addProperty("avatarThumb", url);
            JsonObject res = new JsonObject();
            res.addProperty("code", 0);
            res.addProperty("message", "ok");
            res.addProperty("data", url);
            return new Raw(res.toString());
        });
    }

    private void checkCode(String contact, String type, String code) {
        JsonObject c = store.codes.get(contact + "#" + type);
        if (c == null || !str(c, "code").equals(code)) throw new Fail(600101, "wrong verification code");
        if (System.currentTimeMillis() - c.get("time").getAsLong() > 5 * 60_000) throw new Fail(600102, "verification code expired");
    }

    private void addFriend(String userId, JsonObject f) {
        List<JsonObject> list = store.friends.computeIfAbsent(userId, k -> new ArrayList<>());
        list.removeIf(x -> str(x, "relatedUserId").equals(str(f, "relatedUserId")));
        list.add(f);
    }

    private JsonObject friendOut(JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject u = store.get("user", str(f, "relatedUserId"));
        if (u != null) {
            o.addProperty("nick", str(u, "nick"));
            o.addProperty("phone", str(u, "phone") != null ? str(u, "phone") : str(u, "email"));
            o.addProperty("avatar", str(u, "avatar"));
        } else {
            o.addProperty("nick", "PAD " + str(f, "relatedUserId"));
        }
        return o;
    }

    static JsonObject publicUser(JsonObject u) {
        return copy(u, "password", "token", "salt");
    }

    // ---- area ----

    private void areaRoutes() {
        get("area/list", r -> {
            String uid = user(r).get("userId").getAsString(), role = r.q("roleType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : store.find("area", a -> true)) {
                JsonObject o = areaOut(a, uid);
                if (o != null && eq(role, str(o, "roleType"))) out.add(o);
            }
            return out;
        });
        get("area/info", r -> {
            JsonObject o = areaOut(need("area", r.q("areaId")), r.q("userId"));
            if (o == null) throw new Fail(300102, "area not visible to this user");
            return o;
        });
        post("area/create", r -> {
            JsonObject u = user(r), a = copy(r.obj(), "areaId", "created");
            a.addProperty("userId", str(u, "userId"));
            a.addProperty("roleType", 0);
            store.put("area", a);
            pushArea(str(a, "areaId"), 8, 80, str(a, "areaId"));
            return areaOut(a, str(u, "userId"));
        });
        post("area/update", r -> {
            JsonObject a = need("area", r.q("areaId"));
            merge(a, r.obj(), "areaId", "userId", "roleType", "created");
            a.addProperty("updated", System.currentTimeMillis());
            pushArea(str(a, "areaId"), 8, 80, str(a, "areaId"));
            return str(a, "areaId");
        });
        post("area/delete", r -> {
            JsonObject a = need("area", r.q("areaId"));
            if (!str(a, "userId").equals(r.q("userId"))) throw new Fail(1, "only the owner deletes an area");
            String id = str(a, "areaId");
            List<String> users = store.areaUsers(id);
            deleteArea(id);
            push(users, 8, 81, id, id);
            return id;
        });
        post("area/voice/bind", r -> {
            JsonObject b = r.obj();
            List<String> ids = strings(b.get("objectIds"));
            if (ids.isEmpty() && num(b, "objectType", 0) == 0) ids = List.of(r.q("areaId"));
            for (String id : ids) {
                JsonObject o = store.anyById(id);
                if (o != null) o.addProperty("isYunBind", num(b, "isYunBind", 0));
            }
            return ids;
        });
        post("area/transmit", r -> {
            JsonObject from = user(r), b = r.obj();
            JsonObject to = store.get("user", str(b, "shiftUserId"));
            if (to == null) throw new Fail(100104, "no such user");
            int type = num(b, "shiftType", 0);
            for (String id : strings(b.get("shiftId"))) {
                JsonObject o = store.anyById(id);
                if (o == null) continue;
                boolean area = o == store.get("area", id); // the screen sends its own scope number (4 = area)
                if (area) o.addProperty("userId", str(to, "userId"));
                JsonObject h = new JsonObject();
                h.addProperty("fromUserId", str(from, "userId"));
                h.addProperty("objectType", type);
                h.addProperty("objectName", name(o));
                h.addProperty("phone", str(to, "phone") != null ? str(to, "phone") : str(to, "email"));
                h.addProperty("time", now());
                store.transfers.add(h);
                push(List.of(str(from, "userId"), str(to, "userId")), 8, 80, id, area ? id : str(o, "areaId"));
            }
            return true;
        });
        get("area/transmit/history", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : store.transfers) {
                if (h.get("fromUserId").getAsString().equals(r.q("userId"))) out.add(copy(h, "fromUserId"));
            }
            return out;
        });
    }

    static String name(JsonObject o) {
        for (String k : new String[]{"name", "modeName", "placeName", "buildingName", "floorName"}) {
            if (str(o, k) != null) return str(o, k);
        }
        return null;
    }

    /** An area as this user sees it (roleType 0 owner, 1 shared with him), with counts; null when not visible. */
    JsonObject areaOut(JsonObject a, String userId) {
        String id = str(a, "areaId");
        int role;
        if (str(a, "userId").equals(userId)) {
            role = 0;
        } else if (store.first("share", s -> id.equals(str(s, "areaId")) && userId != null
                && userId.equals(str(s, "receiverUserId")) && num(s, "status", 1) == 1) != null) {
            role = 1;
        } else {
            return null;
        }
        JsonObject o = a.deepCopy();
        o.addProperty("roleType", role);
        o.addProperty("deviceCount", store.find("device", d -> id.equals(str(d, "areaId"))).size());
        o.addProperty("groupCount", store.find("group", g -> id.equals(str(g, "areaId"))).size());
        return o;
    }

    void deleteArea(String id) {
        store.remove("area", id);
        for (String t : new String[]{"gateway", "device", "group", "mode", "scene", "share"}) {
            store.table(t).values().removeIf(o -> id.equals(str(o, "areaId")) || "mode".equals(t) && store.get("group", str(o, "groupId")) == null);
        }
        store.table("vrv").values().removeIf(v -> store.get("device", str(v, "hostDeviceId")) == null);
        for (JsonObject u : store.table("user").values()) {
            if (id.equals(str(u, "inAreaId"))) u.addProperty("inAreaId", "0");
        }
    }

    // ---- share ----

    private void shareRoutes() {
        get("share/list", r -> {
            String uid = str(user(r), "userId");
            int role = r.qi("roleType", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : store.find("share", s -> uid.equals(str(s, role == 0 ? "sourceUserId" : "receiverUserId"))
                    && in(r.q("shareType"), str(s, "shareType")) && in(r.q("status"), str(s, "status")) && eq(r.q("areaId"), str(s, "areaId")))) {
                out.add(shareOut(s, uid));
            }
            return page(out, r);
        });
        get("share/info", r -> shareOut(need("share", r.q("shareId")), r.q("userId")));
        post("share/add", r -> {
            String uid = str(user(r), "userId");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject s = copy(e.getAsJsonObject(), "shareId", "data", "dataList", "scenes", "groups", "devices");
                s.addProperty("sourceUserId", uid);
                if (str(s, "areaId") == null) s.addProperty("areaId", r.q("areaId"));
                if (num(s, "status", 0) == 0) s.addProperty("status", 1);
                JsonObject to = str(s, "receiverUserId") != null ? store.get("user", str(s, "receiverUserId")) : store.userByContact(str(s, "receiverUserContact"));
                if (to != null) s.addProperty("receiverUserId", str(to, "userId"));
                store.put("share", s);
                if (num(s, "shareType", 0) == 3) s.addProperty("appletsQRCode", cloud.baseUrl() + "applet?shareId=" + str(s, "shareId"));
                ids.add(str(s, "shareId"));
                sharePush(s);
            }
            return ids;
        });
        post("share/update", r -> {
            JsonObject s = need("share", r.q("shareId"));
            merge(s, r.obj(), "shareId", "sourceUserId", "data", "dataList", "scenes", "groups", "devices", "roleType", "created");
            s.addProperty("updated", System.currentTimeMillis());
            sharePush(s);
            return str(s, "shareId");
        });
        post("share/delete", r -> {
            for (String id : r.ids()) {
                JsonObject s = store.remove("share", id);
                if (s != null) sharePush(s);
            }
            return true;
        });
        get("share/screensaver", r -> saver(r));
        post("share/screensaver/save", r -> {
            JsonObject sv = saver(r), b = r.obj();
            for (String k : new String[]{"standbyTime", "rotationTime"}) {
                if (b.has(k)) sv.add(k, b.get(k));
            }
            if (b.has("imgUrlList")) {
                for (JsonElement e : b.getAsJsonArray("imgUrlList")) {
                    for (JsonElement img : sv.getAsJsonArray("imgUrlList")) {
                        if (str(img.getAsJsonObject(), "imgId").equals(str(e.getAsJsonObject(), "imgId"))) {
                            img.getAsJsonObject().addProperty("sortNumber", num(e.getAsJsonObject(), "sortNumber", 0));
                        }
                    }
                }
            }
            push(List.of(r.q("userId")), 6, 61, r.q("shareId"), r.q("areaId"));
            return true;
        });
        post("share/screensaver/upload", r -> {
            JsonObject sv = saver(r);
            JsonObject img = new JsonObject();
            img.addProperty("imgId", store.newId());
            img.addProperty("imgUrl", saveFile(part(r, "imgFiles")));
            img.addProperty("sortNumber", sv.getAsJsonArray("imgUrlList").size());
            sv.getAsJsonArray("imgUrlList").add(img);
            return img;
        });
        post("share/screensaver/delete", r -> {
            JsonArray imgs = saver(r).getAsJsonArray("imgUrlList");
            for (int i = imgs.size() - 1; i >= 0; i--) {
                if (String.valueOf(r.q("imgId")).equals(str(imgs.get(i).getAsJsonObject(), "imgId"))) imgs.remove(i);
            }
            return true;
        });
    }

    private JsonObject saver(Req r) {
        return store.screenSavers.computeIfAbsent(r.q("shareId"), k -> {
            JsonObject sv = new JsonObject();
            sv.addProperty("areaId", r.q("areaId"));
            sv.addProperty("shareId", k);
            sv.addProperty("standbyTime", 0);
            sv.addProperty("rotationTime", 0);
            sv.add("imgUrlList", new JsonArray());
            return sv;
        });
    }

    private void sharePush(JsonObject s) {
        List<String> users = new ArrayList<>();
        users.add(str(s, "sourceUserId"));
        if (str(s, "receiverUserId") != null) users.add(str(s, "receiverUserId"));
        push(users, 6, num(s, "shareType", 0) == 3 ? 62 : 60, str(s, "shareId"), str(s, "areaId"));
    }

    /** A share with its contacts, area name, the user's role and the shared objects (data / dataList). */
    private JsonObject shareOut(JsonObject s, String userId) {
        JsonObject o = s.deepCopy();
        JsonObject src = store.get("user", str(s, "sourceUserId")), dst = store.get("user", str(s, "receiverUserId"));
        if (src != null) {
            o.addProperty("sourceUserContact", str(src, "phone") != null ? str(src, "phone") : str(src, "email"));
            o.addProperty("sourceUserAvatar", str(src, "avatar"));
        }
        if (dst != null) o.addProperty("receiverUserAvatar", str(dst, "avatar"));
        JsonObject area = store.get("area", str(s, "areaId"));
        if (area != null) o.addProperty("areaName", str(area, "name"));
        o.addProperty("roleType", String.valueOf(userId).equals(str(s, "sourceUserId")) ? 0 : 1);
        int type = num(s, "dataType", 0) != 0 ? num(s, "dataType", 0) : num(s, "shareType", 0);
        o.add("data", objects(type, strings(s.get("shareTypeId"))));
        if (s.has("typeList")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("typeList")) {
                JsonObject tb = e.getAsJsonObject(), db = new JsonObject();
                db.addProperty("type", num(tb, "type", 0));
                db.add("data", objects(num(tb, "type", 0), strings(tb.get("typeIds"))));
                list.add(db);
            }
            o.add("dataList", list);
        }
        return o;
    }

    /** Objects of a share type: 1 devices, 2 groups, 4 scenes. */
    private JsonArray objects(int type, List<String> ids) {
        String table = type == 1 ? "device" : type == 2 ? "group" : type == 4 ? "scene" : null;
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject o = table == null ? null : store.get(table, id);
            if (o == null) continue;
            o = o.deepCopy();
            if (type == 2) { // as group/list counts them
                o.addProperty("deviceCount", store.find("device", d -> id.equals(str(d, "groupId"))).size());
                o.addProperty("groupModeCount", store.find("mode", m -> id.equals(str(m, "groupId"))).size());
            }
            a.add(o);
        }
        return a;
    }

    // ---- fuse: places, buildings, floors ----

    private void fuseRoutes() {
        get("fuse/place/list", r -> {
            String uid = str(user(r), "userId");
            return fusePage(store.find("place", p -> uid.equals(str(p, "userId"))), r);
        });
        post("fuse/place/add", r -> {
            JsonObject p = copy(r.obj(), "placeId", "created");
            p.addProperty("userId", str(user(r), "userId"));
            p.addProperty("roleType", 0);
            return str(store.put("place", p), "placeId");
        });
        post("fuse/place/update", r -> update("place", r.q("placeId"), r.obj()));
        post("fuse/place/delete", r -> {
            deletePlace(need("place", r.q("placeId")));
            return true;
        });
        get("fuse/building/list", r -> fusePage(store.find("building", b -> eq(r.q("placeId"), str(b, "placeId"))), r));
        post("fuse/building/add", r -> {
            JsonObject b = copy(r.obj(), "buildingId", "created");
            need("place", str(b, "placeId"));
            return str(store.put("building", b), "buildingId");
        });
        post("fuse/building/update", r -> update("building", r.q("buildingId"), r.obj()));
        post("fuse/building/delete", r -> {
            for (String id : r.ids()) deleteBuilding(store.get("building", id));
            return true;
        });
        get("fuse/floor/list", r -> fusePage(store.find("floor", f -> eq(r.q("buildingId"), str(f, "buildingId"))), r));
        post("fuse/floor/add", r -> {
            JsonObject f = copy(r.obj(), "floorId", "created");
            JsonObject b = need("building", str(f, "buildingId"));
            f.addProperty("placeId", str(b, "placeId"));
            return str(store.put("floor", f), "floorId");
        });
        post("fuse/floor/update", r -> update("floor", r.q("floorId"), r.obj()));
        post("fuse/floor/delete", r -> {
            for (String id : r.ids()) deleteFloor(store.get("floor", id));
            return true;
        });
        get("fuse/floor/areas", r -> {
            String uid = r.q("userId"), floor = r.q("floorId");
            List<JsonObject> out = new ArrayList<>();
            // floorId "0": all the user's areas; FuseAreaActivity's "not bound" tab names the floor holding each
            for (JsonObject a : store.find("area", a -> "0".equals(floor) || eq(floor, str(a, "floorId")))) {
                JsonObject o = areaOut(a, uid);
                JsonObject f = store.get("floor", str(a, "floorId"));
                if (o != null && f != null) o.addProperty("floorName", str(f, "floorName"));
                if (o != null && str(o, "floorId") == null) o.addProperty("floorId", "0"); // on no floor (AreaPickerAdapter binds only "0")
                if (o != null) out.add(o);
            }
            return page(out, r).get("records");
        });
        post("fuse/upload", r -> {
            Map<String, Multipart.Part> parts = Multipart.parse(r.contentType, r.body);
            String kind = parts.containsKey("numberEnum") ? parts.get("numberEnum").text() : "";
            String table = Map.of("ONE", "place", "TWO", "building", "THREE", "floor", "FOUR", "area", "FIVES", "group").get(kind);
            if (table == null || !parts.containsKey("objectId") || !parts.containsKey("paramName")) throw new Fail(300101, "bad upload form");
            JsonObject o = need(table, parts.get("objectId").text());
            String url = saveFile(part(r, "imgFile"));
            o.addProperty(parts.get("paramName").text(), url);
            JsonObject res = new JsonObject();
            res.addProperty("code", 0);
            res.addProperty("message", "ok");
            res.addProperty("data", url);
            return new Raw(res.toString());
        });
    }

    private JsonObject fusePage(List<JsonObject> all, Req r) {
        JsonObject p = page(all, r);
        p.remove("size");
        p.remove("searchCount");
        return p;
    }

    private String update(String table, String id, JsonObject body) {
        JsonObject o = need(table, id);
        merge(o, body, Store.ID_FIELDS.get(table), "userId", "roleType", "created");
        o.addProperty("updated", System.currentTimeMillis());
        return id;
    }

    private void deletePlace(JsonObject p) {
        String id = str(p, "placeId");
        store.remove("place", id);
        for (JsonObject b : store.find("building", b -> id.equals(str(b, "placeId")))) deleteBuilding(b);
        for (JsonObject a : store.find("area", a -> id.equals(str(a, "placeId")))) a.remove("placeId");
    }

    private void deleteBuilding(JsonObject b) {
        if (b == null) return;
        String id = str(b, "buildingId");
        store.remove("building", id);
        for (JsonObject f : store.find("floor", f -> id.equals(str(f, "buildingId")))) deleteFloor(f);
        for (JsonObject a : store.find("area", a -> id.equals(str(a, "buildingId")))) a.remove("buildingId");
    }

    private void deleteFloor(JsonObject f) {
        if (f == null) return;
        String id = str(f, "floorId");
        store.remove("floor", id);
        for (JsonObject a : store.find("area", a -> id.equals(str(a, "floorId")))) {
            a.remove("floorId");
            a.remove("floorName");
        }
    }
}
