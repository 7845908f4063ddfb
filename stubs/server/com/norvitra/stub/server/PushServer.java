// Cloud stand-in (not the app's code): the push socket that LoginManager.getHost hands out to SocketManager.
package com.norvitra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames: 15-byte big-endian header (flag 0x1F, int length of header + body, short version 6, short service,
 * short command, short seq, short reserved) and a UTF-8 JSON body. Login 1/1 → 1/2, pulse 1/3 → 1/4,
 * client list 3/3 → 3/4, kick 3/5, push 2/1 (acknowledged by 2/2).
 */
final class PushServer {
    private final Store store;
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private short seq;

    static final class Client {
        final Socket socket;
        String uid, machineType, machineCode, machineName, time;

        Client(Socket socket) {
            this.socket = socket;
        }
    }

    PushServer(Store store, int port) throws IOException {
        this.store = store;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "cloud-push-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
        for (Client c : clients) c.socket.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                Thread t = new Thread(() -> serve(c), "cloud-push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Client c) {
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[15];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head);
                h.get();
                int length = h.getInt();
                h.getShort();
                short service = h.getShort(), command = h.getShort(), seqnum = h.getShort();
                byte[] body = new byte[Math.max(0, length - 15)];
                in.readFully(body);
                handle(c, service, command, seqnum, new String(body, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // closed by the app or by a kick
        } finally {
            if (clients.remove(c)) CloudServer.log("socket: client " + c.machineCode + " of user " + c.uid + " left");
        }
    }

    private void handle(Client c, short service, short command, short seqnum, String body) throws IOException {
        if (service == 1 && command == 1) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            JsonObject data = req.getAsJsonObject("data");
            String uid = Store.str(data, "uid"), token = Store.str(req, "token");
            boolean ok;
            synchronized (store) {
                JsonObject user = store.get("user", uid);
                ok = user != null && token != null && token.equals(Store.str(user, "token"));
            }
            JsonObject res = new JsonObject();
            res.addProperty("result", ok ? 0 : 600200);
            if (ok) {
                c.uid = uid;
                c.machineType = Store.str(data, "machine_type");
                c.machineCode = Store.str(data, "machine_code");
                c.machineName = Store.str(data, "machine_name");
                c.time = String.valueOf(System.currentTimeMillis() / 1000);
                clients.add(c);
            }
            CloudServer.log("socket: login of user " + uid + (ok ? " accepted" : " refused (bad token)"));
            send(c, 1, 2, seqnum, res.toString());
        } else if (service == 1 && command == 3) {
            send(c, 1, 4, seqnum, "");
        } else if (c.uid == null) {
            CloudServer.log("socket: " + service + "/" + command + " before login ignored");
        } else if (service == 2 && command == 2) {
            CloudServer.log("socket: user " + c.uid + " acknowledged push " + body);
        } else if (service == 3 && command == 3) {
            send(c, 3, 4, seqnum, clientList(Store.str(JsonParser.parseString(body).getAsJsonObject(), "uid")));
        } else if (service == 3 && command == 5) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String uid = Store.str(req, "uid"), code = Store.str(req, "machine_code");
            // the named client of the user is kicked, even the sender itself (Me's kick test names its own code)
            if (c.uid.equals(uid)) {
                for (Client other : clients) {
                    if (uid.equals(other.uid) && code != null && code.equals(other.machineCode)) {
                        CloudServer.log("socket: user " + uid + " kicks client " + code);
                        send(other, 2, 1, next(), message(2, 20, uid, "kicked out by " + c.machineCode));
                        clients.remove(other);
                        other.socket.close();
                    }
                }
            }
            if (!c.socket.isClosed()) send(c, 3, 4, next(), clientList(c.uid));
        } else {
            CloudServer.log("socket: " + service + "/" + command + " from user " + c.uid + ": " + body);
        }
    }

    private String clientList(String uid) {
        JsonArray a = new JsonArray();
        for (Client c : clients) {
            if (c.uid.equals(uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", c.uid);
                o.addProperty("machine_type", String.valueOf(c.machineType));
                o.addProperty("machine_code", String.valueOf(c.machineCode));
                o.addProperty("machine_name", String.valueOf(c.machineName));
                o.addProperty("time", c.time);
                a.add(o);
            }
        }
        return a.toString();
    }

    static String message(int type, int function, String typeValue, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("function", function);
        m.addProperty("type_value", typeValue);
        m.addProperty("msg_content", content);
        return m.toString();
    }

    /** Sends a 2/1 push to every logged-in client of these users. */
    void push(List<String> userIds, int type, int function, String typeValue, String locationType, String locationId) {
        JsonObject m = JsonParser.parseString(message(type, function, typeValue, type + "/" + function)).getAsJsonObject();
        m.addProperty("location_type", locationType);
        m.addProperty("location_id", locationId);
        for (Client c : new ArrayList<>(clients)) {
            if (userIds.contains(c.uid)) {
                try {
                    send(c, 2, 1, next(), m.toString());
                    CloudServer.log("socket: push " + m + " to user " + c.uid);
                } catch (IOException e) {
                    clients.remove(c);
                }
            }
        }
    }

    private synchronized short next() {
        return ++seq;
    }

    private static void send(Client c, int service, int command, short seqnum, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ByteBuffer f = ByteBuffer.allocate(15 + b.length);
        f.put((byte) 0x1F).putInt(15 + b.length).putShort((short) 6).putShort((short) service)
                .putShort((short) command).putShort(seqnum).putShort((short) 0).put(b);
        synchronized (c) {
            OutputStream out = c.socket.getOutputStream();
            out.write(f.array());
            out.flush();
        }
    }
}
