// Cloud stand-in (not the app's code): gateway, device, VRV, fault, one-key, music, group and scene routes.
package com.norvitra.stub.server;

import static com.norvitra.stub.server.RestApi.copy;
import static com.norvitra.stub.server.RestApi.eq;
import static com.norvitra.stub.server.RestApi.like;
import static com.norvitra.stub.server.RestApi.now;
import static com.norvitra.stub.server.RestApi.page;
import static com.norvitra.stub.server.Store.merge;
import static com.norvitra.stub.server.Store.num;
import static com.norvitra.stub.server.Store.str;
import static com.norvitra.stub.server.Store.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvitra.stub.server.RestApi.Fail;
import com.norvitra.stub.server.RestApi.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Device status is the app's wire form: a '|'-separated key list (funtion) and a value list of the same
 * length (funtionValue), e.g. "1|3" / "1|80" (power on, light 80). A control merges its keys into the stored
 * ones; VRV nodes keep theirs in functions / functionValues, addressed by machine number (key 34).
 */
final class DeviceRoutes {
    private static final String[] NOT_SENT = {"mStatus", "isFocus", "focusCode", "isCheck"};
    private final RestApi api;
    private final Store store;

    DeviceRoutes(RestApi api) {
        this.api = api;
        this.store = api.store;
        gatewayRoutes();
        deviceRoutes();
        vrvRoutes();
        faultRoutes();
        batchRoutes();
        groupRoutes();
        sceneRoutes();
    }

    // ---- status ----

    private static LinkedHashMap<String, String> status(String keys, String values) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        if (keys == null || keys.isEmpty() || values == null) return m;
        String[] k = keys.split("\\|"), v = values.split("\\|", -1);
        for (int i = 0; i < k.length && i < v.length; i++) m.put(k[i], v[i]);
        return m;
    }

    /** Merges keys/values into the object's status fields; answers whether anything was given. */
    private boolean mergeStatus(JsonObject o, String kf, String vf, String keys, String values) {
        LinkedHashMap<String, String> add = status(keys, values);
        if (add.isEmpty()) return false;
        LinkedHashMap<String, String> m = status(str(o, kf), str(o, vf));
        m.putAll(add);
        if (m.size() > 1) m.remove("0");
        o.addProperty(kf, String.join("|", m.keySet()));
        o.addProperty(vf, String.join("|", m.values()));
        o.addProperty("updated", System.currentTimeMillis());
        if (m.containsKey("41")) {
            JsonObject e = new JsonObject();
            e.addProperty("id", str(o, o.has("vrvId") ? "vrvId" : "deviceId"));
            e.addProperty("time", System.currentTimeMillis() / 1000);
            e.addProperty("value", Double.parseDouble(m.get("41")));
            store.energy.add(e);
        }
        return true;
    }

    /**
     * Applies keys/values to a device (or a VRV node) and tells the users of its area. An air conditioner
     * told a mode's set temperature (28 cold, 29 dry, 30 heat) runs in that mode (6 = 0/1/2) at it (20).
     */
    private void control(JsonObject d, String keys, String values) {
        LinkedHashMap<String, String> command = status(keys, values);
        for (int k = 28; k <= 30; k++) {
            if (command.containsKey(String.valueOf(k))) {
                keys += "|6|20";
                values += "|" + (k - 28) + "|" + command.get(String.valueOf(k));
            }
        }
        if (d.has("vrvId")) {
            if (mergeStatus(d, "functions", "functionValues", keys, values)) {
                JsonObject host = store.get("device", str(d, "hostDeviceId"));
                if (host != null) api.pushArea(str(host, "areaId"), 3, 30, str(host, "deviceId"));
            }
        } else if (mergeStatus(d, "funtion", "funtionValue", keys, values)) {
            JsonObject u = new JsonObject();
            u.addProperty("mac", str(d, "mac"));
            u.addProperty("deviceId", str(d, "deviceId"));
            u.addProperty("unlockTime", now());
            u.addProperty("unlockType", "0");
            u.addProperty("status", "0");
            store.unlocks.add(u);
            api.pushArea(str(d, "areaId"), 3, 30, str(d, "deviceId"));
        }
    }

    /** DeviceMotions list [{function, value}] applied to one device; a machine number (key 34) picks a VRV node. */
    private void motions(JsonObject d, JsonArray motions) {
        if (d == null || motions == null) return;
        for (JsonElement e : motions) {
            JsonObject m = e.getAsJsonObject();
            addressed(d, str(m, "function"), str(m, "value"));
        }
    }

    /** Applies a command to a device or, by machine number (key 34), to one of its VRV nodes; 255 is the device and all its nodes. */
    private void addressed(JsonObject d, String keys, String values) {
        String no = status(keys, values).get("34"), pn = status(keys, values).get("43");
        if (no == null && pn != null && "BD".equals(str(d, "deviceCategory"))) {
            // a smart box given a meter's PN reads that meter: it becomes one of the box's nodes (category AQ)
            String id = str(d, "deviceId");
            JsonObject m = store.first("vrv", v -> id.equals(str(v, "hostDeviceId")) && pn.equals(status(str(v, "functions"), str(v, "functionValues")).get("43")));
            if (m == null) {
                m = new JsonObject();
                m.addProperty("hostDeviceId", id);
                m.addProperty("deviceCategory", "AQ");
                m.addProperty("deviceType", "001");
                m.addProperty("machineNo", String.valueOf(256 + store.find("vrv", v -> id.equals(str(v, "hostDeviceId")) && "AQ".equals(str(v, "deviceCategory"))).size()));
                m.addProperty("name", pn);
                m.addProperty("status", 0);
                store.put("vrv", m);
            }
            control(m, keys + "|34", values + "|" + str(m, "machineNo"));
            return;
        }
        List<JsonObject> nodes = no == null || d.has("vrvId") ? List.of() : store.find("vrv", v -> str(d, "deviceId").equals(str(v, "hostDeviceId"))
                && ("255".equals(no) || no.equals(str(v, "machineNo"))));
        if (nodes.isEmpty() || "255".equals(no)) control(d, keys, values);
        for (JsonObject n : nodes) control(n, keys, values);
    }

    private JsonObject deviceOut(JsonObject d) {
        JsonObject o = d.deepCopy();
        JsonObject g = store.get("group", str(d, "groupId")), gw = store.get("gateway", str(d, "gatewayId"));
        if (g != null) o.addProperty("groupName", str(g, "name"));
        else o.addProperty("groupId", "0");
        String id = str(d, "deviceId");
        o.addProperty("groupModeCount", store.find("mode", m -> m.has("deviceMotionEntityList") && m.getAsJsonArray("deviceMotionEntityList").toString()
                .contains("\"deviceId\":\"" + id + "\"")).size());
        if (gw != null) {
            o.addProperty("gateWayName", str(gw, "name"));
            o.addProperty("gateWaySsid", str(gw, "gateWaySsid"));
        }
        if (d.has("vrvLast")) {
            // motions: the status of each unit (VRV node, or the host for 255 = all) the last VRV-style command went to
            JsonArray ms = new JsonArray();
            for (String no : strings(o.remove("vrvLast"))) {
                JsonObject n = store.first("vrv", v -> id.equals(str(v, "hostDeviceId")) && no.equals(str(v, "machineNo"))), m = new JsonObject();
                m.addProperty("function", n != null ? str(n, "functions") : str(d, "funtion"));
                m.addProperty("value", n != null ? str(n, "functionValues") : str(d, "funtionValue"));
                if (str(m, "function") != null) ms.add(m);
            }
            o.add("motions", ms);
        }
        o.addProperty("vrvNodeOnCount", store.find("vrv", v -> str(d, "deviceId").equals(str(v, "hostDeviceId"))
                && "1".equals(status(str(v, "functions"), str(v, "functionValues")).get("1"))).size());
        return o;
    }

    private List<JsonObject> out(List<JsonObject> devices) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : devices) l.add(deviceOut(d));
        return l;
    }

    /** A type filter matches the device's type code with or without its category prefix ("AK012" or "012"). */
    private static boolean type(String want, JsonObject d) {
        String t = str(d, "deviceType"), c = str(d, "deviceCategory");
        return want == null || want.equals(t) || want.equals(c + t) || t != null && c != null && (c + want).equals(t);
    }

    /** Devices of a level: 1 place, 2 building, 3 floor, 4 area, 5 group. */
    private List<JsonObject> devicesIn(int type, String id) {
        if (type == 5) return store.find("device", d -> String.valueOf(id).equals(str(d, "groupId")));
        String field = type == 1 ? "placeId" : type == 2 ? "buildingId" : type == 3 ? "floorId" : "areaId";
        Set<String> areas = new HashSet<>();
        for (JsonObject a : store.find("area", a -> String.valueOf(id).equals(str(a, field)))) areas.add(str(a, "areaId"));
        return store.find("device", d -> areas.contains(str(d, "areaId")));
    }

    private void deleteDevice(JsonObject d) {
        String id = str(d, "deviceId");
        store.remove("device", id);
        store.table("vrv").values().removeIf(v -> id.equals(str(v, "hostDeviceId")));
        store.switchBindings.keySet().removeIf(k -> k.startsWith(id + "#"));
        store.touchBindings.remove(id);
        api.pushArea(str(d, "areaId"), 3, 32, id);
    }

    // ---- gateways ----

    private void gatewayRoutes() {
        api.post("gateway/add", r -> {
            JsonObject g = copy(r.obj(), "gatWayId", "created");
            String area = r.q("areaId"), mac = str(g, "mac");
            api.need("area", area);
            JsonObject old = mac == null ? null : store.first("gateway", x -> mac.equals(str(x, "mac")));
            if (old != null && !area.equals(str(old, "areaId"))) throw addError(10003, "gateway " + mac + " is bound to another area", mac);
            if (old != null) g.addProperty("gatWayId", str(old, "gatWayId"));
            g.addProperty("areaId", area);
            g.addProperty("linkStatus", 1);
            store.put("gateway", g);
            api.pushArea(area, 1, 11, str(g, "gatWayId"));
            return new JsonArray();
        });
        api.post("gateway/delete", r -> {
            for (String id : r.ids()) {
                JsonObject g = store.remove("gateway", id);
                if (g == null) continue;
                for (JsonObject d : store.find("device", d -> id.equals(str(d, "gatewayId")))) deleteDevice(d);
                api.pushArea(str(g, "areaId"), 1, 12, id);
            }
            return true;
        });
        api.post("gateway/update", r -> {
            JsonObject g = api.need("gateway", r.q("gatewayId"));
            merge(g, r.obj(), "gatWayId", "areaId", "created");
            api.pushArea(str(g, "areaId"), 1, 10, str(g, "gatWayId"));
            return true;
        });
        api.post("gateway/replace", r -> {
            JsonObject g = api.need("gateway", r.q("gatewayId"));
            String oldMac = str(g, "mac");
            merge(g, r.obj(), "gatWayId", "areaId", "name", "timingEntity", "timingStatus", "created");
            g.addProperty("linkStatus", 1);
            for (JsonObject d : store.find("device", d -> oldMac != null && oldMac.equals(str(d, "parentMac")))) d.addProperty("parentMac", str(g, "mac"));
            api.pushArea(str(g, "areaId"), 1, 11, str(g, "gatWayId"));
            return true;
        });
        api.post("gateway/status", r -> {
            int work = r.qi("workStatus", 1);
            if ("0".equals(r.q("objectType"))) {
                JsonObject g = api.need("gateway", r.q("objectId"));
                g.addProperty("linkStatus", work);
                api.pushArea(str(g, "areaId"), 1, 11, str(g, "gatWayId"));
            } else {
                JsonObject d = api.need("device", r.q("objectId"));
                d.addProperty("linkStatus", work);
                d.addProperty("updated", System.currentTimeMillis());
                api.pushArea(str(d, "areaId"), 3, 31, str(d, "deviceId"));
            }
            return true;
        });
        api.get("gateway/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : store.find("gateway", g -> eq(r.q("areaId"), str(g, "areaId"))
                    && eq(r.q("status"), str(g, "linkStatus")) && like(r.q("blurry"), g, "name", "mac"))) l.add(gatewayOut(g));
            return page(l, r);
        });
        api.get("gateway/info", r -> gatewayOut(api.need("gateway", r.q("gatewayId"))));
        api.post("gateway/reboot", r -> {
            JsonObject g = api.need("gateway", r.q("gatewayId"));
            g.addProperty("linkStatus", 1);
            g.addProperty("updated", System.currentTimeMillis());
            api.pushArea(str(g, "areaId"), 1, 11, str(g, "gatWayId"));
            return true;
        });
        api.post("gateway/reboot/timing", r -> {
            JsonObject g = api.need("gateway", r.q("gatewayId")), t = r.obj();
            if (str(t, "timingId") == null) t.addProperty("timingId", store.newId());
            t.addProperty("objectId", str(g, "gatWayId"));
            g.add("timingEntity", t);
            g.addProperty("timingStatus", r.qi("enable", 0));
            return true;
        });
        api.get("gateway/firmware", r -> {
            String mac = r.q("mac");
            JsonObject o = store.first("gateway", g -> eq(mac, str(g, "mac")));
            if (o == null) o = store.first("device", d -> eq(mac, str(d, "mac")));
            if (o == null) throw new Fail(300102, "unknown mac " + mac);
            JsonObject v = new JsonObject();
            v.addProperty("mac", mac);
            v.addProperty("fwVersion", str(o, "fwVersion"));
            v.addProperty("fwVersionNo", num(o, "fwVersionNo", 0));
            return v;
        });
        api.get("gateway/firmware/latest", r -> {
            int type = r.qi("type", 0), have = r.qi("versionNo", 0), latest = Math.max(have, api.cloud.firmwareNo());
            JsonObject h = new JsonObject();
            h.addProperty("firmwareId", "fw-" + type + "-" + latest);
            h.addProperty("fwType", type);
            h.addProperty("fwVersionNo", latest);
            h.addProperty("fwVersion", latest == have ? r.q("version") : api.cloud.firmwareName());
            h.addProperty("status", latest > have ? 1 : 0);
            h.addProperty("isForce", 0);
            h.addProperty("fwFileName", "fw-" + type + "-" + latest + ".bin");
            h.addProperty("fwFileUrl", api.cloud.baseUrl() + "files/fw-" + type + "-" + latest + ".bin");
            h.addProperty("uploadTime", System.currentTimeMillis() / 1000);
            return h;
        });
        api.post("gateway/firmware/update", r -> {
            JsonObject b = r.obj();
            String target = str(b, "targetId"), fw = String.valueOf(str(b, "firmwareId"));
            JsonObject o = store.get("gateway", target) != null ? store.get("gateway", target) : api.need("device", target);
            String area = str(o, "areaId");
            api.pushArea(area, 1, 14, target);
            if (!fw.matches("fw-\\d+-\\d+")) {
                api.pushArea(area, 1, 16, target);
                throw new Fail(300101, "unknown firmware " + fw);
            }
            int no = Integer.parseInt(fw.substring(fw.lastIndexOf('-') + 1));
            o.addProperty("fwVersion", no == num(o, "fwNewVersionNo", 0) && str(o, "fwNewVersion") != null ? str(o, "fwNewVersion") : api.cloud.firmwareName());
            o.addProperty("fwVersionNo", no);
            o.addProperty("upgradeStatus", 0);
            api.pushArea(area, 1, 15, target);
            return true;
        });
    }

    /** A gateway as read: the cloud's firmware (cloud.firmware.no/.name) is offered as its new version when newer. */
    private JsonObject gatewayOut(JsonObject g) {
        JsonObject o = g.deepCopy();
        if (api.cloud.firmwareNo() > num(o, "fwNewVersionNo", 0)) {
            o.addProperty("fwNewVersionNo", api.cloud.firmwareNo());
            o.addProperty("fwNewVersion", api.cloud.firmwareName());
        }
        return o;
    }

    /** A DeviceAddErrorBean {code, message, data: mac}. */
    private static JsonObject errorBean(int code, String message, String mac) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.addProperty("data", mac);
        return e;
    }

    private static Fail addError(int code, String message, String mac) {
        JsonArray a = new JsonArray();
        a.add(errorBean(code, message, mac));
        return new Fail(300100, message, a);
    }

    /** isYunBind filter; an object never bound counts as 0. */
    private static boolean yun(Req r, JsonObject o) {
        return eq(r.q("isYunBind"), str(o, "isYunBind") == null ? "0" : str(o, "isYunBind"));
    }

    // ---- devices ----

    private void deviceRoutes() {
        api.post("device/add", r -> {
            String area = r.q("areaId");
            JsonObject a = api.need("area", area);
            JsonArray errors = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject d = copy(e.getAsJsonObject(), NOT_SENT);
                String mac = str(d, "mac"), parent = str(d, "parentMac");
                JsonObject old = mac == null ? null : store.first("device", x -> mac.equals(str(x, "mac")));
                JsonObject gw = store.first("gateway", g -> area.equals(str(g, "areaId")) && eq(parent, str(g, "mac")) && parent != null);
                JsonObject pd = gw != null ? null : store.first("device", x -> area.equals(str(x, "areaId")) && parent != null && parent.equals(str(x, "mac")));
                String fail = mac == null ? "device without mac" : old != null && !area.equals(str(old, "areaId")) ? "device " + mac + " is bound to another area"
                        : gw == null && pd == null && store.get("gateway", str(d, "gatewayId")) == null ? "no gateway " + parent + " in this area" : null;
                if (fail != null) {
                    errors.add(errorBean(old != null ? 10003 : 300101, fail, mac));
                    continue;
                }
                d.remove("deviceId");
                // the scanned code ("AB001") is stored as category "AB" + type "001", as devices are read back
                String t = str(d, "deviceType"), c = str(d, "deviceCategory");
                if (t != null && c != null && t.length() > 3 && t.startsWith(c)) d.addProperty("deviceType", t.substring(c.length()));
                if (old != null) d.addProperty("deviceId", str(old, "deviceId"));
                if (gw != null) d.addProperty("gatewayId", str(gw, "gatWayId"));
                if (pd != null) {
                    d.addProperty("gatewayId", str(pd, "gatewayId"));
                    d.addProperty("coordinatorId", str(pd, "deviceId"));
                }
                d.addProperty("areaId", area);
                for (String k : new String[]{"placeId", "buildingId", "floorId"}) {
                    if (str(a, k) != null) d.addProperty(k, str(a, k));
                }
                d.addProperty("linkStatus", 1);
                if (!d.has("status")) d.addProperty("status", 1);
                String keys = str(d, "funtion"), values = str(d, "funtionValue");
                d.remove("funtion");
                d.remove("funtionValue");
                store.put("device", d);
                mergeStatus(d, "funtion", "funtionValue", keys, values);
                api.pushArea(area, 3, 31, str(d, "deviceId"));
            }
            if (errors.size() > 0) throw new Fail(300100, str(errors.get(0).getAsJsonObject(), "message"), errors);
            return new JsonArray();
        });
        api.post("device/delete", r -> {
            for (String id : r.ids()) {
                JsonObject d = store.get("device", id);
                if (d != null) deleteDevice(d);
            }
            return true;
        });
        api.post("device/update", r -> {
            JsonObject d = api.need("device", r.q("deviceId")), b = copy(r.obj(), NOT_SENT);
            String keys = str(b, "funtion"), values = str(b, "funtionValue");
            merge(d, b, "deviceId", "areaId", "gatewayId", "funtion", "funtionValue", "created");
            mergeStatus(d, "funtion", "funtionValue", keys, values);
            d.addProperty("updated", System.currentTimeMillis());
            api.pushArea(str(d, "areaId"), 3, 30, str(d, "deviceId"));
            return true;
        });
        api.post("device/replace", r -> {
            JsonObject d = api.need("device", r.q("deviceId"));
            merge(d, copy(r.obj(), NOT_SENT), "deviceId", "areaId", "gatewayId", "coordinatorId", "name", "groupId", "groupName",
                    "funtion", "funtionValue", "presetValue", "created");
            d.addProperty("linkStatus", 1);
            api.pushArea(str(d, "areaId"), 3, 31, str(d, "deviceId"));
            return true;
        });
        api.post("device/group", r -> {
            // groupId "0" unbinds the device; deviceId "0" ("update") sends the group to its devices again.
            JsonObject g = "0".equals(r.q("groupId")) ? null : api.need("group", r.q("groupId"));
            if ("0".equals(r.q("deviceId")) && g != null) {
                api.pushArea(str(g, "areaId"), 5, 50, str(g, "groupId"));
                return true;
            }
            JsonObject d = api.need("device", r.q("deviceId"));
            String was = str(d, "groupId");
            if (g == null) d.remove("groupId");
            else d.addProperty("groupId", str(g, "groupId"));
            api.pushArea(str(d, "areaId"), 5, 50, g != null ? str(g, "groupId") : was);
            api.pushArea(str(d, "areaId"), 3, 30, str(d, "deviceId"));
            return true;
        });
        api.post("device/control", r -> {
            JsonObject d = store.get("device", r.q("deviceId"));
            if (d == null) d = api.need("vrv", r.q("deviceId"));
            JsonObject b = r.obj();
            if (str(b, "presetValue") != null) d.addProperty("presetValue", str(b, "presetValue"));
            if (b.has("motions") && b.getAsJsonArray("motions").size() > 0) {
                // a VRV-style command: the host answers the targets of its last one in motions
                JsonArray nos = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("motions")) nos.add(String.valueOf(status(str(e.getAsJsonObject(), "function"), str(e.getAsJsonObject(), "value")).get("34")));
                if (!d.has("vrvId")) d.add("vrvLast", nos);
                motions(d, b.getAsJsonArray("motions"));
            } else {
                addressed(d, str(b, "funtion"), str(b, "funtionValue"));
            }
            return true;
        });
        api.get("device/info", r -> {
            String id = r.q("deviceId"), mac = r.q("mac");
            JsonObject d = id != null ? store.get("device", id) : store.first("device", x -> mac != null && mac.equals(str(x, "mac")));
            if (d == null) throw new Fail(300102, "no such device");
            return deviceOut(d);
        });
        api.get("device/list", r -> page(out(store.find("device", d -> eq(r.q("areaId"), str(d, "areaId"))
                && eq(r.q("gatewayId"), str(d, "gatewayId")) && eq(r.q("category"), str(d, "deviceCategory")) && type(r.q("type"), d)
                && eq(r.q("status"), str(d, "linkStatus")) && yun(r, d))), r));
        api.get("device/filter", r -> page(out(store.find("device", d -> eq(r.q("areaId"), str(d, "areaId"))
                && eq(r.q("gatewayId"), str(d, "gatewayId")) && ("3".equals(r.q("status")) || eq(r.q("status"), str(d, "linkStatus")))
                && eq(r.q("coordinatorId"), str(d, "coordinatorId")) && like(r.q("blurry"), d, "name", "mac")
                && eq(r.q("category"), str(d, "deviceCategory")) && type(r.q("type"), d) && eq(r.q("groupId"), str(d, "groupId"))
                && yun(r, d))), r));
        api.get("device/group/list", r -> {
            String g = r.q("groupId");
            boolean inGroup = r.qi("relation", 1) == 1;
            return page(out(store.find("device", d -> eq(r.q("areaId"), str(d, "areaId")) && (g != null && g.equals(str(d, "groupId"))) == inGroup
                    && eq(r.q("gatewayId"), str(d, "gatewayId")) && eq(r.q("coordinatorId"), str(d, "coordinatorId"))
                    && like(r.q("blurry"), d, "name", "mac"))), r);
        });
        api.get("device/category/list", r -> {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject d : store.find("device", d -> eq(r.q("areaId"), str(d, "areaId")))) {
                String code = String.valueOf(str(d, "deviceCategory"));
                JsonObject c = cats.computeIfAbsent(code, k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("areaId", r.q("areaId"));
                    n.addProperty("deviceCategory", k);
                    n.addProperty("categoryName", str(d, "categoryName") != null ? str(d, "categoryName") : k);
                    n.addProperty("seqNo", str(d, "categorySeqNo") != null ? str(d, "categorySeqNo") : String.valueOf(cats.size()));
                    n.addProperty("deviceCount", "0");
                    return n;
                });
                c.addProperty("deviceCount", String.valueOf(Integer.parseInt(str(c, "deviceCount")) + 1));
            }
            return page(new ArrayList<>(cats.values()), r);
        });
        api.get("device/function/list", r -> {
            Map<String, JsonObject> fns = new LinkedHashMap<>();
            for (JsonObject d : store.find("device", d -> eq(r.q("category"), str(d, "deviceCategory")) && type(r.q("type"), d))) {
                for (Map.Entry<String, String> e : status(str(d, "funtion"), str(d, "funtionValue")).entrySet()) {
                    JsonObject f = fns.computeIfAbsent(e.getKey(), k -> {
                        JsonObject n = new JsonObject();
                        n.addProperty("id", Integer.parseInt(k.replaceAll("\\D", "0")));
                        n.addProperty("categoryCode", str(d, "deviceCategory"));
                        n.addProperty("typeCode", str(d, "deviceType"));
                        n.addProperty("functionUseType", r.qi("functionType", 0));
                        n.addProperty("functionType", k);
                        n.addProperty("functionName", k);
                        n.addProperty("valueStart", e.getValue());
                        n.addProperty("valueEnd", e.getValue());
                        return n;
                    });
                    if (e.getValue().compareTo(str(f, "valueStart")) < 0) f.addProperty("valueStart", e.getValue());
                    if (e.getValue().compareTo(str(f, "valueEnd")) > 0) f.addProperty("valueEnd", e.getValue());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("combinationType", 0);
            out.add("list", Store.array(new ArrayList<>(fns.values())));
            return out;
        });
        api.get("device/electric", r -> electric(r));
        api.get("device/unlock/list", r -> {
            long begin = Long.parseLong(r.q("begin") == null ? "0" : r.q("begin")), end = r.q("end") == null ? Long.MAX_VALUE : Long.parseLong(r.q("end"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : store.unlocks) {
                long t = Long.parseLong(str(u, "unlockTime"));
                // the lock's history screen passes the deviceId in this parameter
                boolean lock = eq(r.q("mac"), str(u, "mac")) || eq(r.q("mac"), str(u, "deviceId"));
                if (lock && t >= begin && t <= end) list.add(0, copy(u, "mac", "deviceId"));
            }
            JsonObject p = page(list, r), out = new JsonObject();
            out.add("records", p.get("records"));
            return out;
        });
        api.get("device/switch", r -> store.switchBindings.get(r.q("deviceId") + "#" + r.qi("buttonKey", 0)));
        api.post("device/switch/bind", r -> {
            JsonObject b = r.obj();
            String key = str(b, "deviceId") + "#" + num(b, "buttonKey", 0);
            if (num(b, "memberType", 0) == 0) store.switchBindings.remove(key);
            else store.switchBindings.put(key, b);
            return true;
        });
        api.get("device/touch", r -> {
            String mac = r.q("mac");
            JsonObject d = store.first("device", x -> mac != null && mac.equals(str(x, "mac")));
            JsonObject b = store.touchBindings.get(d != null ? str(d, "deviceId") : mac);
            if (b == null) b = store.touchBindings.get(mac);
            JsonArray members = new JsonArray();
            if (b != null) {
                for (JsonElement e : b.getAsJsonArray("memberNodeNos")) {
                    JsonObject n = e.getAsJsonObject(), m = new JsonObject();
                    JsonObject member = store.get("device", str(n, "memberId"));
                    if (member == null) member = store.get("vrv", str(n, "memberId"));
                    m.addProperty("memberName", member != null ? str(member, "name") : str(n, "memberId"));
                    m.addProperty("memberNodeNo", str(n, "memberNodeNo"));
                    members.add(m);
                }
            }
            JsonObject out = new JsonObject();
            out.add("controllerMembers", members);
            return out;
        });
        api.post("device/touch/bind", r -> {
            JsonObject b = r.obj();
            store.touchBindings.put(str(b, "controllerId"), b);
            return true;
        });
        api.get("music/list", r -> store.find("music", m -> eq(r.q("placeId"), str(m, "placeId"))));
        // the xpad panel's side: it reports a song of its library (body MusicTable, deviceImei = the panel)
        api.post("music/add", r -> {
            JsonObject m = copy(r.obj(), "songId");
            m.addProperty("placeId", str(m, "deviceImei"));
            m.addProperty("status", 1);
            return str(store.put("music", m), "songId");
        });
        api.get("music/bound", r -> {
            JsonArray out = new JsonArray();
            for (String id : strings(store.musicBindings.get(r.q("districtId")))) {
                JsonObject m = store.get("music", id) != null ? store.get("music", id).deepCopy() : new JsonObject();
                m.addProperty("songId", id);
                out.add(m);
            }
            return out;
        });
        api.post("music/bind", r -> {
            JsonObject b = r.obj();
            store.musicBindings.put(str(b, "typeId"), b.has("songId") ? b.getAsJsonArray("songId") : new JsonArray());
            return true;
        });
    }

    /** Energy use per time slot from the readings of key 41 (cumulative kWh) of the devices in scope. */
    private JsonObject electric(Req r) {
        int scope = r.qi("scope", 4);
        String oid = r.q("objectId");
        Set<String> ids = new HashSet<>();
        if (scope == 4) {
            for (JsonObject d : store.find("device", d -> eq(oid, str(d, "areaId")) && eq(r.q("category"), str(d, "deviceCategory")))) ids.add(str(d, "deviceId"));
        } else {
            ids.add(oid);
        }
        long begin = Long.parseLong(r.q("begin") == null ? "0" : r.q("begin"));
        long end = r.q("end") == null ? System.currentTimeMillis() / 1000 : Long.parseLong(r.q("end"));
        long span = Math.max(1, end - begin), step = span <= 2 * 86400 ? 3600 : span <= 62 * 86400 ? 86400 : 30L * 86400;
        SimpleDateFormat fmt = new SimpleDateFormat(step == 3600 ? "HH:00" : step == 86400 ? "MM-dd" : "yyyy-MM");
        int slots = (int) Math.min(400, (span + step - 1) / step);
        double[] use = new double[slots];
        Map<String, Double> last = new java.util.HashMap<>();
        for (JsonObject e : store.energy) {
            String id = str(e, "id");
            long t = e.get("time").getAsLong();
            double v = e.get("value").getAsDouble();
            Double prev = last.put(id, v);
            if (ids.contains(id) && prev != null && v > prev && t >= begin && t <= end) use[(int) Math.min(slots - 1, (t - begin) / step)] += v - prev;
        }
        JsonArray time = new JsonArray(), value = new JsonArray();
        for (int i = 0; i < slots; i++) {
            time.add(fmt.format(new Date((begin + i * step) * 1000)));
            value.add(String.format(java.util.Locale.ROOT, "%.2f", use[i]));
        }
        JsonObject out = new JsonObject();
        out.add("time", time);
        out.add("value", value);
        return out;
    }

    // ---- VRV nodes ----

    private void vrvRoutes() {
        api.get("vrv/list", r -> page(store.find("vrv", v -> eq(r.q("deviceId"), str(v, "hostDeviceId"))), r));
        api.get("vrv/info", r -> api.need("vrv", r.q("vrvId")));
        api.post("vrv/add", r -> {
            JsonObject b = copy(r.obj(), "vrvId", "mStatus", "isCheck", "created");
            JsonObject host = api.need("device", str(b, "hostDeviceId"));
            List<String> nos = strings(b.remove("machineNos"));
            if (nos.isEmpty()) nos = List.of(String.valueOf(str(b, "machineNo")));
            // keyTypes (BA002): machine number → key type of that node
            JsonObject kt = b.has("keyTypes") && b.get("keyTypes").isJsonObject() ? b.remove("keyTypes").getAsJsonObject() : new JsonObject();
            List<String> ids = new ArrayList<>();
            for (String no : nos) {
                // a unit bound again keeps its id, name and status
                JsonObject old = store.first("vrv", x -> str(host, "deviceId").equals(str(x, "hostDeviceId")) && no.equals(str(x, "machineNo")));
                JsonObject v = old != null ? old : b.deepCopy();
                v.addProperty("machineNo", no);
                if (kt.has(no) && !kt.get(no).isJsonNull()) v.addProperty("keyType", kt.get(no).getAsInt());
                if (!v.has("status")) v.addProperty("status", 0); // no fault
                if (str(v, "name") == null) v.addProperty("name", str(host, "name") + "-" + no);
                ids.add(str(store.put("vrv", v), "vrvId"));
            }
            api.pushArea(str(host, "areaId"), 3, 30, str(host, "deviceId"));
            return ids;
        });
        api.post("vrv/update", r -> {
            JsonObject v = api.need("vrv", r.q("vrvId"));
            merge(v, copy(r.obj(), "mStatus", "isCheck"), "vrvId", "hostDeviceId", "created");
            return true;
        });
        api.post("vrv/delete", r -> {
            JsonObject v = api.need("vrv", r.q("vrvId"));
            store.remove("vrv", r.q("vrvId"));
            JsonObject host = store.get("device", str(v, "hostDeviceId"));
            if (host != null) api.pushArea(str(host, "areaId"), 3, 30, str(host, "deviceId"));
            return null;
        });
    }

    // ---- faults: a device is faulty while offline (linkStatus 0) or in status 0xFE / 0xFF; a box node while its status is not 0 ----

    private static int machineNo(JsonObject d) {
        return num(d, "status", 1) == 0xFF ? 255 : 0;
    }

    private List<JsonObject> brokenNodes(JsonObject d) {
        return store.find("vrv", v -> str(d, "deviceId").equals(str(v, "hostDeviceId")) && num(v, "status", 0) != 0);
    }

    /** Not solved since it was reported (solvedFaults: hostId#machineNo → the report that solved it). */
    private boolean open(JsonObject d, String no, long since) {
        JsonObject solved = store.solvedFaults.get(str(d, "deviceId") + "#" + no);
        return solved == null || solved.get("time").getAsLong() < since;
    }

    /** A partial fault (0xFF) of a box with broken nodes is told by its nodes. */
    private boolean faulty(JsonObject d) {
        int s = num(d, "status", 1);
        if (num(d, "linkStatus", 1) != 0 && s != 0xFE && (s != 0xFF || !brokenNodes(d).isEmpty())) return false;
        return open(d, String.valueOf(machineNo(d)), d.get("updated").getAsLong());
    }

    /** Current faults of a device and of its nodes, or of one node only (vrvId). */
    private List<JsonObject> faults(JsonObject d, String vrvId) {
        List<JsonObject> out = new ArrayList<>();
        if (vrvId == null && faulty(d)) out.add(faultInfo(d, machineNo(d), num(d, "status", 0), d.get("updated").getAsLong(), false));
        for (JsonObject n : brokenNodes(d)) {
            if ((vrvId == null || vrvId.equals(str(n, "vrvId"))) && open(d, str(n, "machineNo"), n.get("faultTime").getAsLong())) {
                out.add(faultInfo(d, num(n, "machineNo", 0), num(n, "status", 0), n.get("faultTime").getAsLong(), false));
            }
        }
        return out;
    }

    private JsonObject faultInfo(JsonObject d, int no, int status, long time, boolean solved) {
        JsonObject f = new JsonObject(), a = store.get("area", str(d, "areaId"));
        JsonObject n = store.first("vrv", v -> str(d, "deviceId").equals(str(v, "hostDeviceId")) && String.valueOf(no).equals(str(v, "machineNo")));
        boolean offline = num(d, "linkStatus", 1) == 0;
        f.addProperty("machineNo", no);
        f.addProperty("name", str(n != null ? n : d, "name"));
        f.addProperty("status", status);
        f.addProperty("faultTime", time / 1000);
        f.addProperty("areaId", str(d, "areaId"));
        f.addProperty("reasons", offline ? "offline" : (n != null ? "node fault " + num(n, "status", 0) : "device fault " + num(d, "status", 0)));
        f.addProperty("advices", offline ? "check the power and the gateway link" : "restart the device");
        f.addProperty("serviceNo", a != null ? str(a, "phone") : null);
        f.addProperty("deviceCode", n != null ? str(n, "deviceCategory") + str(n, "deviceType") : str(d, "deviceCategory") + str(d, "deviceType"));
        f.addProperty("hostId", str(d, "deviceId"));
        f.addProperty("uiType", solved ? 1 : 2);
        f.addProperty("mac", str(d, "mac"));
        return f;
    }

    private void solve(JsonObject req) {
        JsonObject rec = req.deepCopy();
        rec.addProperty("time", System.currentTimeMillis());
        store.solvedFaults.put(str(req, "hostId") + "#" + num(req, "machineNo", 0), rec);
        JsonObject d = store.get("device", str(req, "hostId"));
        if (d != null) api.pushArea(str(d, "areaId"), 3, 34, str(d, "deviceId"));
    }

    private void faultRoutes() {
        api.get("fault/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            // type 0: one device (its id), 1: one VRV node (its host device), else a level as devicesIn
            int type = r.qi("type", 4);
            JsonObject node = type == 1 ? store.get("vrv", r.q("id")) : null;
            JsonObject one = type == 0 ? store.get("device", r.q("id")) : node != null ? store.get("device", str(node, "hostDeviceId")) : null;
            for (JsonObject d : type > 1 ? devicesIn(type, r.q("id")) : one == null ? List.<JsonObject>of() : List.of(one)) {
                if (r.qi("history", 0) == 0) {
                    out.addAll(faults(d, node != null ? str(node, "vrvId") : null));
                } else {
                    for (JsonObject rec : store.solvedFaults.values()) {
                        if (str(d, "deviceId").equals(str(rec, "hostId"))) out.add(faultInfo(d, num(rec, "machineNo", 0), num(rec, "status", 0), rec.get("time").getAsLong(), true));
                    }
                }
            }
            return out;
        });
        api.get("fault/device/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            boolean history = r.qi("history", 0) == 1;
            for (JsonObject d : devicesIn(r.qi("type", 4), r.q("typeId"))) {
                boolean any = history ? store.solvedFaults.values().stream().anyMatch(x -> str(d, "deviceId").equals(str(x, "hostId"))) : !faults(d, null).isEmpty();
                if (!any) continue;
                JsonObject f = new JsonObject();
                f.addProperty("hostId", str(d, "deviceId"));
                f.addProperty("areaId", str(d, "areaId"));
                f.addProperty("name", str(d, "name"));
                f.addProperty("faultCode", num(d, "status", 0));
                f.addProperty("status", num(d, "linkStatus", 0));
                out.add(f);
            }
            return out;
        });
        api.post("fault/report", r -> {
            for (JsonElement e : r.json().getAsJsonArray()) solve(e.getAsJsonObject());
            return true;
        });
        api.post("fault/update", r -> {
            solve(r.obj());
            return true;
        });
        // the device's side (no app call): a fault code, 0 = cleared, reported for a device or (machineNo) one of its box nodes;
        // a box with a broken node answers status 0xFF (partial fault), as convert2Control reads it
        api.post("fault/record", r -> {
            JsonObject d = api.need("device", r.q("deviceId"));
            int status = r.qi("status", 0);
            if (r.q("machineNo") == null) {
                d.addProperty("status", status);
            } else {
                JsonObject n = store.first("vrv", v -> str(d, "deviceId").equals(str(v, "hostDeviceId")) && r.q("machineNo").equals(str(v, "machineNo")));
                if (n == null) throw new RestApi.Fail(300102, "no data: node " + r.q("machineNo"));
                n.addProperty("status", status);
                n.addProperty("faultTime", System.currentTimeMillis());
                if (num(d, "status", 1) != 0xFE) d.addProperty("status", brokenNodes(d).isEmpty() ? 1 : 0xFF);
            }
            d.addProperty("updated", System.currentTimeMillis());
            api.pushArea(str(d, "areaId"), 3, 31, str(d, "deviceId"));
            return true;
        });
    }

    // ---- one-key (batch) control over a level's devices of one category ----

    private void batchRoutes() {
        api.get("batch/list", r -> {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject d : devicesIn(r.qi("type", 4), r.q("typeId"))) {
                String code = gwCode(d);
                cats.computeIfAbsent(code, k -> {
                    JsonObject t = new JsonObject();
                    t.addProperty("batchCategoryName", str(d, "categoryName") != null ? str(d, "categoryName") : k);
                    t.addProperty("gwDeviceCode", k);
                    return t;
                });
            }
            return new ArrayList<>(cats.values());
        });
        api.get("batch/info", r -> {
            int type = r.qi("type", 4);
            String typeId = r.q("typeId"), code = r.q("gwDeviceCode");
            JsonObject b = store.batches.get(r.q("batchControlId"));
            if (b == null) b = store.batches.values().stream().filter(x -> num(x, "objectType", 0) == type && eq(typeId, str(x, "objectId"))
                    && eq(code, str(x, "gwDeviceCode"))).findFirst().orElse(null);
            if (b == null) {
                b = new JsonObject();
                b.addProperty("batchControlId", store.newId());
                b.addProperty("gwDeviceCode", code);
                b.addProperty("objectType", type);
                b.addProperty("objectId", typeId);
                JsonObject first = devicesIn(type, typeId).stream().filter(d -> eq(code, gwCode(d))).findFirst().orElse(null);
                b.addProperty("functionType", first != null ? str(first, "funtion") : null);
                b.addProperty("value", first != null ? str(first, "funtionValue") : null);
                store.batches.put(str(b, "batchControlId"), b);
            }
            return b;
        });
        api.post("batch/control", r -> {
            JsonObject req = r.obj(), b = store.batches.get(str(req, "batchControlCategoryId"));
            if (b == null) throw new Fail(300101, "unknown batch control " + str(req, "batchControlCategoryId"));
            int type = num(req, "tatgetType", 0) > 0 && str(req, "tatgetId") != null ? num(req, "tatgetType", 0) : num(b, "objectType", 4);
            String id = num(req, "tatgetType", 0) > 0 && str(req, "tatgetId") != null ? str(req, "tatgetId") : str(b, "objectId");
            Set<String> users = new HashSet<>();
            if (str(req, "userId") != null) users.add(str(req, "userId"));
            for (JsonObject d : devicesIn(type, id)) {
                if (!eq(str(b, "gwDeviceCode"), gwCode(d))) continue;
                control(d, str(req, "funcitonType"), str(req, "functionValue"));
                users.addAll(store.areaUsers(str(d, "areaId")));
            }
            b.addProperty("functionType", str(req, "funcitonType"));
            b.addProperty("value", str(req, "functionValue"));
            api.push(new ArrayList<>(users), 9, 90, str(b, "batchControlId"), type == 4 ? id : null);
            return true;
        });
    }

    /** The gateway's device-class code of a device ("0x00,0x03" a light with colour temperature, ...), as the one-key panels are chosen by. */
    static String gwCode(JsonObject d) {
        String c = String.valueOf(str(d, "deviceCategory")), t = c + str(d, "deviceType");
        List<String> f = List.of(String.valueOf(str(d, "funtion")).split("\\|"));
        if (List.of("AD", "AE", "AF", "AG", "AH", "AV", "AW", "AX", "AY").contains(c)) {
            return f.contains("4") ? (f.contains("38") ? "0x00,0x01" : "0x00,0x02") : f.contains("2") ? "0x00,0x03" : "0x00,0x00";
        }
        switch (c) {
            case "AB": return "0x0A,0x00";
            case "AR": return "0x01,0xFF";
            case "AJ": return "0x07,0xFF";
            case "BA": case "BC": case "BD": return "0x11,0x00";
            case "BB": return "0x11,0x10";
            case "BE": return "0x11,0x20";
        }
        if (t.equals("AM004")) return "0x08,0xFF";
        if (t.equals("AM007")) return "0x13,0xFF";
        if (t.equals("AM002") || t.equals("AM005")) return "0x15,0xFF";
        if (c.equals("AM")) return "0x12,0xFF";
        return c;
    }

    // ---- groups and group modes ----

    private JsonObject groupOut(JsonObject g) {
        JsonObject o = g.deepCopy();
        String id = str(g, "groupId");
        List<JsonObject> members = store.find("device", d -> id.equals(str(d, "groupId")));
        JsonArray ids = new JsonArray();
        for (JsonObject d : members) ids.add(str(d, "deviceId"));
        o.add("deviceIds", ids);
        o.addProperty("deviceCount", members.size());
        o.addProperty("groupModeCount", store.find("mode", m -> id.equals(str(m, "groupId"))).size());
        if (!o.has("switchStatus")) o.addProperty("switchStatus", 0); // off until group/power switches it
        return o;
    }

    /** A group's members are the devices whose groupId names it; deviceIds in a group body set them. */
    private void members(JsonObject g, JsonObject body) {
        if (!body.has("deviceIds") || !body.get("deviceIds").isJsonArray()) return;
        String id = str(g, "groupId");
        List<String> ids = strings(body.get("deviceIds"));
        for (JsonObject d : store.find("device", d -> id.equals(str(d, "groupId")) || ids.contains(str(d, "deviceId")))) {
            if (ids.contains(str(d, "deviceId"))) d.addProperty("groupId", id);
            else d.remove("groupId");
        }
        g.remove("deviceIds");
    }

    /** Device states (id, keys, values) from before each group mode last ran, for its undo. */
    private final Map<String, List<String[]>> before = new java.util.HashMap<>();

    private void runMode(JsonObject m, int executeStatus) {
        m.addProperty("executeStatus", executeStatus);
        if (m.has("deviceMotionEntityList")) {
            for (JsonElement e : m.getAsJsonArray("deviceMotionEntityList")) {
                JsonObject dm = e.getAsJsonObject();
                motions(store.get("device", str(dm, "deviceId")), dm.getAsJsonArray("motions"));
            }
        }
        JsonObject g = store.get("group", str(m, "groupId"));
        if (g != null) {
            g.addProperty("lastRunGroupModeId", str(m, "groupModeId"));
            api.pushArea(str(g, "areaId"), 7, 70, str(m, "groupModeId"));
            api.pushArea(str(g, "areaId"), 5, 50, str(g, "groupId"));
        }
    }

    private void groupRoutes() {
        api.get("group/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : store.find("group", g -> eq(r.q("areaId"), str(g, "areaId")) && yun(r, g))) out.add(groupOut(g));
            return page(out, r);
        });
        api.get("group/info", r -> groupOut(api.need("group", r.q("groupId"))));
        api.post("group/add", r -> {
            JsonObject b = r.obj(), g = copy(b, "groupId", "created", "deviceCount", "groupModeCount");
            g.addProperty("areaId", api.need("area", r.q("areaId")).get("areaId").getAsString());
            // a new group comes last in its area, on and switched off
            g.addProperty("seqNo", store.find("group", o -> str(g, "areaId").equals(str(o, "areaId"))).size());
            if (!g.has("status")) g.addProperty("status", 1);
            if (!g.has("switchStatus")) g.addProperty("switchStatus", 0);
            store.put("group", g);
            members(g, b);
            api.pushArea(str(g, "areaId"), 5, 50, str(g, "groupId"));
            return str(g, "groupId");
        });
        api.post("group/update", r -> {
            JsonObject g = api.need("group", r.q("groupId")), b = r.obj();
            merge(g, b, "groupId", "areaId", "created", "deviceCount", "groupModeCount");
            members(g, b);
            g.addProperty("updated", System.currentTimeMillis());
            api.pushArea(str(g, "areaId"), 5, 50, str(g, "groupId"));
            return true;
        });
        api.post("group/delete", r -> {
            for (String id : r.ids()) {
                JsonObject g = store.remove("group", id);
                if (g == null) continue;
                store.table("mode").values().removeIf(m -> id.equals(str(m, "groupId")));
                for (JsonObject d : store.find("device", d -> id.equals(str(d, "groupId")))) d.remove("groupId");
                api.pushArea(str(g, "areaId"), 5, 51, id);
            }
            return true;
        });
        api.post("group/power", r -> {
            JsonObject g = api.need("group", r.q("groupId"));
            int on = num(r.obj(), "groupStatus", 0);
            g.addProperty("switchStatus", on);
            for (JsonObject d : store.find("device", d -> str(g, "groupId").equals(str(d, "groupId")))) control(d, "1", String.valueOf(on));
            api.pushArea(str(g, "areaId"), 5, 50, str(g, "groupId"));
            return true;
        });
        api.get("group/mode/list", r -> {
            List<JsonObject> l = new ArrayList<>(store.find("mode", m -> eq(r.q("groupId"), str(m, "groupId")) && yun(r, m)));
            l.sort(java.util.Comparator.comparingInt(m -> num(m, "seqNo", Integer.MAX_VALUE)));
            return page(l, r);
        });
        api.get("group/mode/info", r -> api.need("mode", r.q("modeId")));
        api.post("group/mode/add", r -> {
            JsonObject g = api.need("group", r.q("groupId")), m = copy(r.obj(), "groupModeId", "created");
            m.addProperty("groupId", str(g, "groupId"));
            m.addProperty("groupName", str(g, "name"));
            m.addProperty("deviceMotions", m.has("deviceMotionEntityList") ? m.getAsJsonArray("deviceMotionEntityList").size() : 0);
            store.put("mode", m);
            api.pushArea(str(g, "areaId"), 7, 70, str(m, "groupModeId"));
            return str(m, "groupModeId");
        });
        api.post("group/mode/update", r -> {
            JsonObject m = api.need("mode", r.q("modeId"));
            merge(m, r.obj(), "groupModeId", "groupId", "created");
            m.addProperty("deviceMotions", m.has("deviceMotionEntityList") ? m.getAsJsonArray("deviceMotionEntityList").size() : 0);
            JsonObject g = store.get("group", str(m, "groupId"));
            if (g != null) api.pushArea(str(g, "areaId"), 7, 70, str(m, "groupModeId"));
            return true;
        });
        api.post("group/mode/delete", r -> {
            JsonObject g = store.get("group", r.q("groupId"));
            for (String id : r.ids()) {
                if (store.remove("mode", id) != null && g != null) api.pushArea(str(g, "areaId"), 7, 71, id);
            }
            return true;
        });
        api.post("group/mode/run", r -> {
            // executeStatus 1 (the card's back button) undoes the mode's last run: its devices get their states from before it.
            JsonObject m = api.need("mode", r.q("modeId"));
            List<String[]> undo = num(r.obj(), "executeStatus", 0) == 1 ? before.remove(str(m, "groupModeId")) : null;
            if (undo != null) {
                for (String[] s : undo) {
                    JsonObject d = store.get("device", s[0]);
                    if (d != null) control(d, s[1], s[2]);
                }
                m.addProperty("executeStatus", 1);
                JsonObject g = api.need("group", str(m, "groupId"));
                api.pushArea(str(g, "areaId"), 7, 70, str(m, "groupModeId"));
                api.pushArea(str(g, "areaId"), 5, 50, str(g, "groupId"));
                return true;
            }
            List<String[]> was = new ArrayList<>();
            if (m.has("deviceMotionEntityList")) {
                for (JsonElement e : m.getAsJsonArray("deviceMotionEntityList")) {
                    JsonObject d = store.get("device", str(e.getAsJsonObject(), "deviceId"));
                    if (d != null && str(d, "funtion") != null) was.add(new String[]{str(d, "deviceId"), str(d, "funtion"), str(d, "funtionValue")});
                }
            }
            before.put(str(m, "groupModeId"), was);
            runMode(m, num(r.obj(), "executeStatus", 0));
            return true;
        });
    }

    // ---- scenes with terms and actions ----

    private void ids(JsonObject scene) {
        String id = str(scene, "sceneId");
        for (String[] k : new String[][]{{"sceneTermEntityList", "sceneTermId"}, {"sceneActionEntityList", "sceneActionId"}}) {
            if (!scene.has(k[0]) || !scene.get(k[0]).isJsonArray()) continue;
            for (JsonElement e : scene.getAsJsonArray(k[0])) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, k[1]) == null) o.addProperty(k[1], store.newId());
                o.addProperty("sceneId", id);
            }
        }
    }

    /** Runs a scene's actions: device motions, group modes, group power (actionValue) and other scenes. */
    private void runScene(JsonObject s, int executeStatus, int depth) {
        s.addProperty("executeStatus", executeStatus);
        if (executeStatus != 2 && depth < 4 && s.has("sceneActionEntityList")) {
            for (JsonElement e : s.getAsJsonArray("sceneActionEntityList")) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("deviceMotionEntity")) {
                    JsonObject dm = a.getAsJsonObject("deviceMotionEntity");
                    motions(store.get("device", str(dm, "deviceId") != null ? str(dm, "deviceId") : str(a, "actionObjectId")), dm.getAsJsonArray("motions"));
                }
                if (a.has("groupModeEntity")) {
                    JsonObject m = store.get("mode", str(a.getAsJsonObject("groupModeEntity"), "groupModeId"));
                    if (m != null) runMode(m, 1);
                }
                if (a.has("groupEntity")) {
                    JsonObject g = store.get("group", str(a.getAsJsonObject("groupEntity"), "groupId"));
                    if (g != null) {
                        for (JsonObject d : store.find("device", d -> str(g, "groupId").equals(str(d, "groupId")))) control(d, "1", String.valueOf(num(a, "actionValue", 1)));
                    }
                }
                if (a.has("sceneEntity")) {
                    JsonObject other = store.get("scene", str(a.getAsJsonObject("sceneEntity"), "sceneId"));
                    if (other != null && other != s) runScene(other, 1, depth + 1);
                }
            }
        }
        api.pushArea(str(s, "areaId"), 4, 47, str(s, "sceneId"));
    }

    private void sceneRoutes() {
        api.get("scene/list", r -> {
            int type = r.qi("sceneType", -1);
            return page(store.find("scene", s -> eq(r.q("areaId"), str(s, "areaId")) && (type < 0 || type == num(s, "sceneType", 0))
                    && like(r.q("name"), s, "name") && yun(r, s)
                    && (r.q("deviceId") == null || s.toString().contains("\"" + r.q("deviceId") + "\""))), r);
        });
        api.get("scene/info", r -> api.need("scene", r.q("sceneId")));
        api.post("scene/add", r -> {
            JsonObject s = copy(r.obj(), "sceneId", "created");
            s.addProperty("areaId", api.need("area", r.q("areaId")).get("areaId").getAsString());
            if (!s.has("status")) s.addProperty("status", 1);
            s.addProperty("seqNo", store.find("scene", o -> str(s, "areaId").equals(str(o, "areaId"))).size()); // last in its area
            store.put("scene", s);
            ids(s);
            api.pushArea(str(s, "areaId"), 4, 41, str(s, "sceneId"));
            return str(s, "sceneId");
        });
        api.post("scene/update", r -> {
            JsonObject s = api.need("scene", r.q("sceneId"));
            merge(s, r.obj(), "sceneId", "areaId", "created");
            ids(s);
            s.addProperty("updated", System.currentTimeMillis());
            api.pushArea(str(s, "areaId"), 4, 45, str(s, "sceneId"));
            return true;
        });
        api.post("scene/status", r -> {
            JsonObject s = api.need("scene", r.q("sceneId"));
            s.addProperty("executeStatus", num(r.obj(), "executeStatus", 2));
            api.pushArea(str(s, "areaId"), 4, 40, str(s, "sceneId"));
            return true;
        });
        api.post("scene/delete", r -> {
            for (String id : r.ids()) {
                JsonObject s = store.remove("scene", id);
                if (s != null) api.pushArea(str(s, "areaId"), 4, 43, id);
            }
            return true;
        });
        api.post("scene/run", r -> {
            runScene(api.need("scene", r.q("sceneId")), r.qi("executeStatus", 1), 0);
            return true;
        });
    }
}
