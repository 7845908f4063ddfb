// Cloud stand-in (not the app's code): the in-memory state of the maker's cloud, filled only by what the app sends.
package com.norvitra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/** Tables of JSON objects keyed by id, in insertion order. Callers lock the Store while they use it. */
final class Store {
    /** table name → id field of its rows */
    static final Map<String, String> ID_FIELDS = Map.ofEntries(
            Map.entry("user", "userId"), Map.entry("area", "areaId"), Map.entry("gateway", "gatWayId"),
            Map.entry("device", "deviceId"), Map.entry("group", "groupId"), Map.entry("mode", "groupModeId"),
            Map.entry("scene", "sceneId"), Map.entry("share", "shareId"), Map.entry("place", "placeId"),
            Map.entry("building", "buildingId"), Map.entry("floor", "floorId"), Map.entry("vrv", "vrvId"),
            Map.entry("music", "songId"));

    /** tables whose rows the voice platform binds (area/voice/bind); the app reads their isYunBind as a number */
    private static final List<String> VOICE_BOUND = List.of("device", "group", "scene", "mode");

    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
    /** extra keyed records: verification codes, switch/touch bindings, batch controls, music bindings, screensavers */
    final Map<String, JsonObject> codes = new HashMap<>();
    final Map<String, JsonObject> switchBindings = new HashMap<>();
    final Map<String, JsonObject> touchBindings = new HashMap<>();
    final Map<String, JsonObject> batches = new LinkedHashMap<>();
    final Map<String, JsonArray> musicBindings = new HashMap<>();
    final Map<String, JsonObject> screenSavers = new HashMap<>();
    /** solved faults (hostId#machineNo → record), friends (userId → friends), transfers, unlocks, energy readings */
    final Map<String, JsonObject> solvedFaults = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> friends = new HashMap<>();
    final List<JsonObject> transfers = new ArrayList<>();
    final List<JsonObject> unlocks = new ArrayList<>();
    final List<JsonObject> energy = new ArrayList<>();
    private long nextId = 100000;

    Store(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("nick", phone);
        u.addProperty("password", md5(password));
        u.addProperty("inAreaId", "0"); // the app's mark for "no current area" (AreaManager.getAreaList)
        u.addProperty("pushShieldStatus", 0); // 1 = account cancellation pending (HomeActivity.checkAccount)
        u.addProperty("isAliBind", "0"); // not bound to the voice platform (SettingAIZhaoYunActivity)
        put("user", u);
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    LinkedHashMap<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** Stores the row under its id field, giving it a new id and creation time when it has none. */
    JsonObject put(String table, JsonObject row) {
        String idField = ID_FIELDS.get(table);
        if (str(row, idField) == null) {
            row.addProperty(idField, newId());
        }
        if (!row.has("created") || !row.get("created").isJsonPrimitive() || row.get("created").getAsDouble() == 0) {
            row.addProperty("created", System.currentTimeMillis());
        }
        row.addProperty("updated", System.currentTimeMillis());
        if (VOICE_BOUND.contains(table) && str(row, "isYunBind") == null) row.addProperty("isYunBind", 0); // not bound to the voice platform yet
        table(table).put(str(row, idField), row);
        return row;
    }

    JsonObject remove(String table, String id) {
        return id == null ? null : table(table).remove(id);
    }

    List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) {
            if (p.test(o)) out.add(o);
        }
        out.sort((a, b) -> Integer.compare(num(a, "seqNo", Integer.MAX_VALUE), num(b, "seqNo", Integer.MAX_VALUE)));
        return out;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : table(table).values()) {
            if (p.test(o)) return o;
        }
        return null;
    }

    /** Any row of any table with this id (ids are unique over all tables). */
    JsonObject anyById(String id) {
        for (Map.Entry<String, String> e : ID_FIELDS.entrySet()) {
            JsonObject o = get(e.getKey(), id);
            if (o != null) return o;
        }
        return null;
    }

    JsonObject userByContact(String contact) {
        if (contact == null) return null;
        return first("user", u -> contact.equals(str(u, "phone")) || contact.equals(str(u, "email"))
                || contact.equals(str(u, "userId")) || contact.equals(str(u, "imei")));
    }

    /** Users who see an area: its owner and the receivers of its shares. */
    List<String> areaUsers(String areaId) {
        List<String> ids = new ArrayList<>();
        JsonObject area = get("area", areaId);
        if (area != null && str(area, "userId") != null) ids.add(str(area, "userId"));
        for (JsonObject s : find("share", s -> areaId != null && areaId.equals(str(s, "areaId")))) {
            String r = str(s, "receiverUserId");
            if (r != null && !ids.contains(r)) ids.add(r);
        }
        return ids;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- JSON helpers ----
    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        try {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? def : (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    /** Copies every field of from onto to, except the ones named. */
    static void merge(JsonObject to, JsonObject from, String... keep) {
        List<String> k = List.of(keep);
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!k.contains(e.getKey())) to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
            }
        }
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonPrimitive p(String s) {
        return new JsonPrimitive(s);
    }

    /** The app's password form: MD5 of the UTF-8 bytes, 32 lower-case hex digits. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
