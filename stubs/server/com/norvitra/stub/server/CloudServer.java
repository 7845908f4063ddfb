// Cloud stand-in (not the app's code): starts the maker's cloud on this machine in one process — REST + pages,
// push socket, MQTT broker (Moquette) and the Wi-Fi bridge — with in-memory state and one known account.
package com.norvitra.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Start: {@code main} (ports from system properties, see {@link Settings#fromSystemProperties()}) or
 * {@link #start(Settings)} in a test, e.g. {@code CloudServer.start(Settings.freePorts())}.
 */
public final class CloudServer {

    /** Everything that can be set; defaults match the app's BuildConfig addresses. */
    public static final class Settings {
        public String host = "127.0.0.1";
        /** 0 = any free port; MQTT -1 = no broker */
        public int restPort = 18080, socketPort = 18081, mqttPort = 61616, bridgePort = 5677;
        public String account = "13800000000", password = "123456";
        public Path filesDir;
        public int versionCode = 1, firmwareNo = 0;
        public String versionName = "1.0", versionUrl, versionDes = "", firmwareName = "";
        public boolean versionForce;

        public static Settings freePorts() {
            Settings s = new Settings();
            s.restPort = 0;
            s.socketPort = 0;
            s.mqttPort = -1;
            s.bridgePort = 0;
            return s;
        }

        /** cloud.host, cloud.rest.port, cloud.socket.port, cloud.mqtt.port, cloud.bridge.port, cloud.account,
         *  cloud.password, cloud.files, cloud.version.code/.name/.url/.des/.force, cloud.firmware.no/.name */
        public static Settings fromSystemProperties() {
            Settings s = new Settings();
            s.host = System.getProperty("cloud.host", s.host);
            s.restPort = Integer.getInteger("cloud.rest.port", s.restPort);
            s.socketPort = Integer.getInteger("cloud.socket.port", s.socketPort);
            s.mqttPort = Integer.getInteger("cloud.mqtt.port", s.mqttPort);
            s.bridgePort = Integer.getInteger("cloud.bridge.port", s.bridgePort);
            s.account = System.getProperty("cloud.account", s.account);
            s.password = System.getProperty("cloud.password", s.password);
            if (System.getProperty("cloud.files") != null) s.filesDir = Path.of(System.getProperty("cloud.files"));
            s.versionCode = Integer.getInteger("cloud.version.code", s.versionCode);
            s.versionName = System.getProperty("cloud.version.name", s.versionName);
            s.versionUrl = System.getProperty("cloud.version.url");
            s.versionDes = System.getProperty("cloud.version.des", s.versionDes);
            s.versionForce = Boolean.getBoolean("cloud.version.force");
            s.firmwareNo = Integer.getInteger("cloud.firmware.no", s.firmwareNo);
            s.firmwareName = System.getProperty("cloud.firmware.name", s.firmwareName);
            return s;
        }
    }

    private final Settings settings;
    private final Store store;
    private final HttpServer http;
    private final PushServer push;
    private final BridgeServer bridge;
    private final Server broker;
    private final int mqttPort;
    private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    private final Path files;

    private CloudServer(Settings s) throws IOException {
        settings = s;
        files = (s.filesDir != null ? Files.createDirectories(s.filesDir) : Files.createTempDirectory("cloud-files")).toRealPath();
        store = new Store(s.account, s.password);
        push = new PushServer(store, s.socketPort);
        bridge = new BridgeServer(s.bridgePort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), s.restPort), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", new RestApi(this, store));
        new WebPages(this, store, http);
        http.start();
        if (s.mqttPort >= 0) {
            mqttPort = s.mqttPort == 0 ? freePort() : s.mqttPort;
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(mqttPort));
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            p.setProperty("netty.epoll", "false");
            broker = new Server();
            broker.startServer(new MemoryConfig(p));
            broker.addInterceptHandler(new AbstractInterceptHandler() {
                @Override
                public String getID() {
                    return "cloud";
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage msg) {
                    log("MQTT client " + msg.getClientID() + " subscribed to " + msg.getTopicFilter());
                    subscriptions.add(msg.getTopicFilter());
                }

                @Override
                public void onSessionLoopError(Throwable error) {
                    log("MQTT: " + error);
                }
            });
        } else {
            mqttPort = -1;
            broker = null;
        }
    }

    public static CloudServer start(Settings s) throws IOException {
        CloudServer c = new CloudServer(s);
        log("started: REST " + c.baseUrl() + ", push socket " + c.socketPort() + ", MQTT " + c.mqttPort()
                + ", Wi-Fi bridge " + c.bridgePort() + ", files " + c.files + "; account " + s.account + " / " + s.password);
        return c;
    }

    public static void main(String[] args) throws IOException {
        CloudServer c = start(Settings.fromSystemProperties());
        Runtime.getRuntime().addShutdownHook(new Thread(c::stop));
    }

    public void stop() {
        http.stop(0);
        try {
            push.stop();
            bridge.stop();
        } catch (IOException e) {
            log("stop: " + e);
        }
        if (broker != null) broker.stopServer();
        if (settings.filesDir == null) {
            try (var all = Files.walk(files)) {
                all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                log("stop: " + e);
            }
        }
    }

    public int restPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return push.port();
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** Topics the broker's clients subscribed to. */
    public Set<String> subscriptions() {
        return subscriptions;
    }

    public int bridgePort() {
        return bridge.port();
    }

    public String host() {
        return settings.host;
    }

    /** "http://host:restPort/", the app's BaseConstance.BaseUrl form */
    public String baseUrl() {
        return "http://" + settings.host + ":" + restPort() + "/";
    }

    Path filesDir() {
        return files;
    }

    int firmwareNo() {
        return settings.firmwareNo;
    }

    String firmwareName() {
        return settings.firmwareName;
    }

    /** VersionEntity for user/version, from the settings; size from the file when it lies in the files folder. */
    JsonObject version(int platform) {
        String url = settings.versionUrl != null ? settings.versionUrl : baseUrl() + "files/app-release.apk";
        Path f = url.startsWith(baseUrl() + "files/") ? files.resolve(url.substring((baseUrl() + "files/").length())) : null;
        JsonObject v = new JsonObject();
        v.addProperty("clientType", String.valueOf(platform));
        v.addProperty("versionCode", settings.versionCode);
        v.addProperty("versionName", settings.versionName);
        v.addProperty("isForce", settings.versionForce);
        v.addProperty("appName", "NorviTra.apk"); // HomeActivity only offers versions whose appName names the app
        v.addProperty("des", settings.versionDes);
        v.addProperty("url", url);
        try {
            v.addProperty("size", f != null && Files.isRegularFile(f) ? String.valueOf(Files.size(f)) : "0");
        } catch (IOException e) {
            v.addProperty("size", "0");
        }
        return v;
    }

    void push(List<String> users, int type, int function, String typeValue, String areaId) {
        push.push(users, type, function, typeValue, areaId == null ? null : "4", areaId);
    }

    static void log(String line) {
        System.out.println("[cloud] " + line);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
