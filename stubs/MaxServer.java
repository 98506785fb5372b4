/*
 * Stand-in for the servers max99 talks to, which can't be had: its chat server (a socket, in the
 * framing of RequestBuilder's comment, its packets as ChatCommands.processMessage reads them) and
 * its web server (pages, the IP page, emoticons, uploads), both on 127.0.0.1, sharing one state
 * kept in memory. Activation codes and e-mails are printed on the console, as an operator's SMS or
 * a mail server would deliver them.
 *
 *     java -Dfile.encoding=ISO-8859-1 -cp target/classes MaxServer [chatPort] [webPort]
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class MaxServer {

    public static final String SMS_NUMBER = "+6281100099";

    static final class User {
        String name, password, phone, email, code, multiOwner;
        boolean active, hidden;
        int status = 1;
        Conn conn;
        final Set<String> contacts = new TreeSet<>(), blocked = new TreeSet<>(), peers = new TreeSet<>();
        final Map<String, String> requests = new LinkedHashMap<>();
        final List<String> mail = new ArrayList<>(), files = new ArrayList<>();
        String[] favourites = {"lobby", "bandung", "jakarta", "sunda", "garut"};
        List<String> multis = new ArrayList<>();
    }

    static final class Room {
        final String id;
        final boolean fun;
        final int max = 30;
        final Set<String> members = new TreeSet<>(), banned = new TreeSet<>();

        Room(String id, boolean fun) {
            this.id = id;
            this.fun = fun;
        }

        String entry() {
            return "[" + members.size() + "/" + max + "] " + id;
        }
    }

    public final Map<String, User> users = new HashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Set<String>> groups = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    public final List<String> served = new ArrayList<>();
    final Random random = new Random();
    final ServerSocket chat;
    final HttpServer web;
    int serial = 0;

    public MaxServer(int chatPort, int webPort) throws Exception {
        for (String r : "lobby bandung jakarta sunda garut bogor cianjur tasik cirebon sumedang kuningan ciamis subang karawang bekasi".split(" ")) {
            rooms.put(r, new Room(r, false));
        }
        for (String r : "kaulinan bobodoran musik film bal tatarucingan carita".split(" ")) {
            rooms.put(r, new Room(r, true));
        }
        chat = new ServerSocket(chatPort, 50, InetAddress.getByName("127.0.0.1"));
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", webPort), 0);
        web.createContext("/", this::page);
        web.start();
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    new Conn(chat.accept()).start();
                }
            } catch (Exception e) {
                // closed
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String base() {
        return "http://127.0.0.1:" + web.getAddress().getPort() + "/";
    }

    public int chatPort() {
        return chat.getLocalPort();
    }

    public void stop() throws Exception {
        chat.close();
        web.stop(0);
    }

    public static void main(String[] args) throws Exception {
        MaxServer server = new MaxServer(args.length > 0 ? Integer.parseInt(args[0]) : 20999, args.length > 1 ? Integer.parseInt(args[1]) : 8099);
        System.out.println("chat server on 127.0.0.1:" + server.chat.getLocalPort() + ", web server on " + server.base());
    }

    // ---- the chat server ----

    final class Conn extends Thread {
        final Socket socket;
        final OutputStream out;
        String user, challenge;
        int shift;

        Conn(Socket socket) throws Exception {
            this.socket = socket;
            this.out = socket.getOutputStream();
            setDaemon(true);
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    String packet = readPacket(in);
                    synchronized (MaxServer.this) {
                        handle(this, packet.substring(1, 4), fields(packet.substring(6)));
                    }
                }
            } catch (Exception e) {
                synchronized (MaxServer.this) {
                    logout(this);
                }
            }
        }

        void send(String type, String... fields) {
            try {
                synchronized (out) {
                    out.write(RequestBuilder.packet("\001" + type, fields).getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
            } catch (Exception e) {
                // the client went away; its reader logs it out
            }
        }
    }

    // a whole packet: its 6 header bytes, then as many more as their length says
    public static String readPacket(DataInputStream in) throws Exception {
        byte[] head = new byte[6];
        in.readFully(head);
        byte[] body = new byte[(head[4] & 0xFF) * 256 + (head[5] & 0xFF) - 6];
        in.readFully(body);
        return new String(head, StandardCharsets.ISO_8859_1) + new String(body, StandardCharsets.ISO_8859_1);
    }

    // the fields of a packet's body, from field 1
    static String[] fields(String body) {
        List<String> values = new ArrayList<>();
        int pos = 0;
        while (pos + 6 <= body.length()) {
            int length = body.charAt(pos + 4) * 256 + body.charAt(pos + 5);
            values.add(body.substring(pos + 6, pos + 6 + length));
            pos += 6 + length;
        }
        return values.toArray(new String[0]);
    }

    void notice(Conn c, String title, String text) {
        c.send("NTC", "0", title, text, "");
    }

    User online(String name) {
        User u = users.get(name);
        return u != null && u.conn != null ? u : null;
    }

    int shown(User u) {
        return u.conn == null || u.hidden ? 2 : u.status;
    }

    void tellContacts(User u, String mode) {
        for (String c : u.contacts) {
            User other = online(c);
            if (other != null) {
                other.conn.send("STS", u.name, "" + shown(u), mode);
            }
        }
    }

    void handle(Conn c, String type, String[] f) throws Exception {
        User me = c.user == null ? null : users.get(c.user);
        if (type.equals("REG")) {
            register(c, f);
        } else if (type.equals("LIN")) {
            if (!users.containsKey(f[0].toLowerCase())) {
                notice(c, "Morosot", "ID " + f[0] + " teu aya");
                return;
            }
            c.challenge = Integer.toString(100000 + random.nextInt(900000));
            c.shift = 1 + random.nextInt(9);
            c.send("CHL", c.challenge, "t" + random.nextInt(1000), "" + c.shift);
        } else if (type.equals("AUT")) {
            User u = users.get(f[0].toLowerCase());
            if (u == null || c.challenge == null || !f[1].equals(transform(c.challenge + u.password, c.shift))) {
                notice(c, "Morosot", "Ngaran atawa kode na salah");
            } else {
                login(c, u, f[2].equals("1"));
            }
        } else if (type.equals("ACT")) {
            activate(c, f);
        } else if (type.equals("PNG")) {
            c.send("NOP");
        } else if (me == null) {
            notice(c, "Morosot", "Asup heula");
        } else if (type.equals("OUT")) {
            logout(c);
            // as over a phone network, the client's send has returned before the answer comes
            Thread.sleep(200);
            c.send("BYE");
            c.socket.close();
        } else {
            contactRequest(c, me, type, f);
            roomRequest(c, me, type, f);
            messageRequest(c, me, type, f);
        }
    }

    void register(Conn c, String[] f) {
        String name = f[0].trim().toLowerCase();
        if (name.isEmpty() || f[1].trim().isEmpty() || f[2].trim().isEmpty() || f[3].trim().isEmpty()) {
            notice(c, "Morosot", "Eusian heula ngaran, kode, nomer hape jeung email na");
        } else if (users.containsKey(name)) {
            notice(c, "Morosot", "Ngaran " + name + " geus aya nu make");
        } else {
            User u = new User();
            u.name = name;
            u.password = f[1].trim();
            u.phone = f[2].trim();
            u.email = f[3].trim();
            users.put(name, u);
            notice(c, "Impo", "ID " + name + " geus dijieun, asup terus aktivasikeun");
        }
    }

    void activate(Conn c, String[] f) {
        User u = users.get(f[0].toLowerCase());
        if (u == null || !u.password.equals(f[1])) {
            notice(c, "Morosot", "Ngaran atawa kode na salah");
        } else if (f[2].equals("-1")) {
            u.code = Integer.toString(1000 + random.nextInt(9000));
            u.phone = f[3];
            System.out.println("SMS to " + u.phone + ": activation code for " + u.name + " is " + u.code);
            c.send("SMS", SMS_NUMBER);
        } else if (f[2].equals(u.code)) {
            u.active = true;
            notice(c, "Impo", "ID " + u.name + " geus aktip");
            if (u.conn == c) {
                login(c, u, u.hidden);
            }
        } else {
            notice(c, "Morosot", "Kode aktivasi salah");
        }
    }

    void login(Conn c, User u, boolean hidden) {
        if (u.conn != null && u.conn != c) {
            u.conn.send("BYE");
            logout(u.conn);
        }
        c.user = u.name;
        u.conn = c;
        u.hidden = hidden;
        u.status = 1;
        c.send("CFG", base(), "", u.phone, base() + "multi.php?id=");
        c.send("LGR", "1");
        tellContacts(u, "1");
    }

    void logout(Conn c) {
        User u = c.user == null ? null : users.get(c.user);
        c.user = null;
        if (u == null || u.conn != c) {
            return;
        }
        for (Room r : rooms.values()) {
            if (r.members.contains(u.name)) {
                leave(r, u.name);
            }
        }
        u.conn = null;
        u.peers.clear();
        tellContacts(u, "1");
    }

    void contactRequest(Conn c, User me, String type, String[] f) {
        if (type.equals("CTF")) {
            StringBuilder list = new StringBuilder("code%1;max%1;");
            for (String n : me.contacts) {
                list.append(n).append('%').append(shown(users.get(n))).append(';');
            }
            c.send("CTL", list.toString());
            // an account not yet activated is in, with its activation screen shown over its contacts
            if (!me.active) {
                c.send("ACT");
            }
            for (Map.Entry<String, String> r : me.requests.entrySet()) {
                c.send("ADD", r.getKey(), r.getValue());
            }
        } else if (type.equals("ADD") && f[2].equals("1")) {
            User to = users.get(f[0].trim().toLowerCase());
            if (to == null) {
                notice(c, "Morosot", "ID " + f[0] + " teu aya");
            } else if (!to.blocked.contains(me.name) && !to.contacts.contains(me.name)) {
                to.requests.put(me.name, f[1]);
                if (to.conn != null) {
                    to.conn.send("ADD", me.name, f[1]);
                }
            }
        } else if (type.equals("ADD")) {
            User from = users.get(f[0]);
            if (me.requests.remove(f[0]) != null && from != null) {
                me.contacts.add(from.name);
                from.contacts.add(me.name);
                c.send("STS", from.name, "" + shown(from), "3");
                if (from.conn != null) {
                    from.conn.send("STS", me.name, "" + shown(me), "3");
                }
            }
        } else if (type.equals("CAC") && f[1].equals("1")) {
            me.requests.clear();
        } else if (type.equals("CAC") && f[1].equals("2")) {
            me.blocked.remove(f[0]);
        } else if (type.equals("CAC")) {
            me.requests.remove(f[0]);
            me.blocked.add(f[0]);
            removeContact(me, f[0]);
        } else if (type.equals("DEL")) {
            removeContact(me, f[0]);
        } else if (type.equals("BLK")) {
            c.send("LST", "", String.join(",", me.blocked) + (me.blocked.isEmpty() ? "" : ","), "51");
        } else if (type.equals("STS")) {
            me.status = Integer.parseInt(f[0]);
            tellContacts(me, "1");
        }
    }

    void removeContact(User me, String name) {
        User other = users.get(name);
        if (other != null && me.contacts.remove(name)) {
            other.contacts.remove(me.name);
            me.conn.send("STS", name, "" + shown(other), "2");
            if (other.conn != null) {
                other.conn.send("STS", me.name, "" + shown(me), "2");
            }
        }
    }

    // ---- rooms ----

    String roomList(User me) {
        StringBuilder list = new StringBuilder();
        for (String f : me.favourites) {
            Room r = rooms.get(f);
            list.append(r == null ? "[0/30] " + f : r.entry()).append(';');
        }
        int chatRooms = 0, funRooms = 0;
        for (Room r : rooms.values()) {
            if (!r.fun && chatRooms++ < 10) {
                list.append(r.entry()).append(';');
            }
        }
        for (Room r : rooms.values()) {
            if (r.fun && funRooms++ < 5) {
                list.append(r.entry()).append(';');
            }
        }
        return list.toString();
    }

    void roomsAsList(Conn c, String match, int skip, boolean fun) {
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (Room r : rooms.values()) {
            if ((match != null ? r.id.contains(match) : r.fun == fun) && n++ >= skip) {
                list.append(r.entry()).append(',');
            }
        }
        c.send("LST", "", list.toString(), "48");
    }

    void roomRequest(Conn c, User me, String type, String[] f) {
        if (type.equals("RML")) {
            c.send("RML", roomList(me));
        } else if (type.equals("STA")) {
            roomsAsList(c, null, 10, false);
        } else if (type.equals("FEA")) {
            roomsAsList(c, null, 5, true);
        } else if (type.equals("SRM")) {
            roomsAsList(c, f[0].trim().toLowerCase(), 0, false);
        } else if (type.equals("CRM")) {
            String id = f[0].trim().toLowerCase();
            if (id.isEmpty() || rooms.containsKey(id) || id.matches(".*[;,=*\\[\\]% ].*")) {
                notice(c, "Morosot", "Kamar " + id + " teu bisa dijieun");
                return;
            }
            rooms.put(id, new Room(id, false));
            join(me, id, "1");
        } else if (type.equals("JRM")) {
            join(me, f[0].trim().toLowerCase(), "1");
        } else if (type.equals("LRM")) {
            Room r = rooms.get(f[0]);
            if (r != null && r.members.contains(me.name)) {
                leave(r, me.name);
            }
            c.send("CLS", "");
        } else if (type.equals("RIN")) {
            StringBuilder info = new StringBuilder();
            for (Room r : rooms.values()) {
                if (r.members.contains(me.name)) {
                    info.append(r.id).append(": ").append(String.join(", ", r.members)).append(". ");
                }
            }
            notice(c, "Impo kamar", info.length() == 0 ? "Sia teu aya di kamar mana wae" : info.toString());
        } else if (type.equals("FAV")) {
            me.favourites = new String[]{f[0], f[1], f[2], f[3], f[4]};
            c.send("FAV", f);
            c.send("RML", roomList(me));
        } else if (type.equals("KCK") || type.equals("BAN")) {
            Room r = rooms.get(f[0]);
            User u = users.get(f[1]);
            if (r == null || u == null || !r.members.contains(u.name)) {
                notice(c, "Morosot", f[1] + " teu aya di kamar " + f[0]);
                return;
            }
            if (type.equals("BAN")) {
                r.banned.add(u.name);
            }
            leave(r, u.name);
            if (u.conn != null) {
                u.conn.send("CLS", "");
                notice(u.conn, "Impo", "Sia " + (type.equals("BAN") ? "dijedogkeun" : "ditajong") + " ti kamar " + r.id + " ku " + me.name);
            }
        } else if (type.equals("LST")) {
            Set<String> members = rooms.containsKey(f[0]) ? rooms.get(f[0]).members : groups.get(f[0]);
            StringBuilder list = new StringBuilder();
            for (String m : members == null ? new TreeSet<String>() : members) {
                if (!m.equals(me.name)) {
                    list.append(m).append(',');
                }
            }
            c.send("LST", "", list.toString(), f[1]);
        }
    }

    // a user (or a multi, tab type 3 at its owner) joins a room
    void join(User u, String id, String tabType) {
        Room r = rooms.get(id);
        Conn to = tabType.equals("3") ? users.get(u.multiOwner).conn : u.conn;
        if (r == null || r.banned.contains(u.name) || r.members.size() >= r.max) {
            notice(to, "Morosot", "Teu bisa miluan kamar " + id);
            return;
        }
        say(r, "impo", u.name + " miluan", "-1:2");
        r.members.add(u.name);
        to.send("TAB", id, tabType);
    }

    void leave(Room r, String name) {
        r.members.remove(name);
        say(r, "impo", name + " kaluar", "-1:2");
    }

    // sends a room's text to its members, and to the owners of multis in it (tab type 3)
    void say(Room r, String from, String text, String colours) {
        Set<String> owners = new TreeSet<>();
        for (String m : r.members) {
            User u = users.get(m);
            if (u.conn != null && !m.equals(from)) {
                u.conn.send("TMS", from, r.id, text, colours + ":1");
            }
            if (u.multiOwner != null && !r.members.contains(u.multiOwner) && !u.multiOwner.equals(from)) {
                owners.add(u.multiOwner);
            }
        }
        for (String o : owners) {
            User owner = online(o);
            if (owner != null) {
                owner.conn.send("TMS", from, r.id, text, colours + ":3");
            }
        }
    }

    // ---- messages ----

    void messageRequest(Conn c, User me, String type, String[] f) {
        if (type.equals("TMS")) {
            Room r = rooms.get(f[0]);
            if (r != null && (r.members.contains(me.name) || hasMulti(me, r))) {
                say(r, me.name, f[1], "-1:0");
            }
        } else if (type.equals("PMS")) {
            privateMessage(c, me, f[0], f[1].trim().toLowerCase());
        } else if (type.equals("GMS") || type.equals("LGR")) {
            Set<String> members = groups.get(f[0]);
            if (members == null || !members.contains(me.name)) {
                return;
            }
            if (type.equals("LGR")) {
                members.remove(me.name);
                c.send("CLS", "");
            }
            for (String m : members) {
                User u = online(m);
                if (u != null && !m.equals(me.name)) {
                    u.conn.send("GMS", type.equals("GMS") ? me.name : "impo", f[0], type.equals("GMS") ? f[1] : me.name + " kaluar", "-1:" + (type.equals("GMS") ? "0" : "2"));
                }
            }
        } else if (type.equals("GIN") || type.equals("CIN")) {
            String id = type.equals("GIN") ? "grup" + (++serial) : f[0];
            String user = type.equals("GIN") ? f[0] : f[1];
            if (type.equals("GIN")) {
                groups.put(id, new TreeSet<String>());
                groups.get(id).add(me.name);
                groups.get(id).add(f[1]);
            } else if (!groups.containsKey(id) || !groups.get(id).contains(me.name)) {
                return;
            }
            groups.get(id).add(user);
            for (String m : groups.get(id)) {
                User u = online(m);
                if (u != null && (type.equals("GIN") || m.equals(user))) {
                    u.conn.send("GRP", id, m);
                }
            }
        } else if (type.equals("MAL")) {
            User to = users.get(f[0].trim().toLowerCase());
            if (to == null) {
                notice(c, "Morosot", "ID " + f[0] + " teu aya");
            } else {
                to.mail.add(me.name + ": " + f[1]);
                notice(c, "Impo", "Surat geus dikirim ka " + to.name);
            }
        } else if (type.equals("FIL")) {
            file(c, me, f[0], f[1], f[2]);
        }
    }

    boolean hasMulti(User me, Room r) {
        for (String m : me.multis) {
            if (r.members.contains(m)) {
                return true;
            }
        }
        return false;
    }

    void privateMessage(Conn c, User me, String text, String to) {
        User multi = users.get(to);
        if (multi != null && me.name.equals(multi.multiOwner)) {
            multiCommand(c, me, text);
            return;
        }
        User u = online(to);
        if (u == null) {
            notice(c, "Morosot", to + " keur teu onlen, kirim surat wae");
        } else if (!u.blocked.contains(me.name)) {
            if (u.peers.add(me.name)) {
                u.conn.send("TAB", me.name, "0");
            }
            u.conn.send("PMS", me.name, text, "-1:0");
        }
    }

    // commands a multi tab sends to the first ID of the user's multi set
    void multiCommand(Conn c, User me, String text) {
        String[] parts = text.split("#", 2);
        String room = parts.length < 2 ? "" : parts[1].split("%", 2)[0];
        String rest = parts.length < 2 || !parts[1].contains("%") ? "" : parts[1].split("%", 2)[1];
        Room r = rooms.get(room);
        if (text.isEmpty()) {
            for (String m : me.multis) {
                for (Room any : rooms.values()) {
                    if (any.members.contains(m)) {
                        leave(any, m);
                    }
                }
                users.get(m).multiOwner = null;
            }
            me.multis = new ArrayList<>();
            return;
        }
        for (String m : me.multis) {
            if (parts[0].equals("Miluan") && r != null && !r.members.contains(m)) {
                join(users.get(m), room, "3");
            } else if (parts[0].equals("Mantog") && r != null && r.members.contains(m)) {
                leave(r, m);
            } else if (parts[0].equals("mmsg") && r != null && r.members.contains(m)) {
                say(r, m, rest, "-1:0");
            } else if (parts[0].equals("Tajong") && r != null && r.members.contains(m) && r.members.contains(rest)) {
                leave(r, rest);
                User u = online(rest);
                if (u != null) {
                    u.conn.send("CLS", "");
                    notice(u.conn, "Impo", "Sia ditajong ti kamar " + room + " ku " + m);
                }
            }
        }
    }

    // type 1 or 3: the sender is told where to upload; 2 or 4: the peer is offered the file
    void file(Conn c, User me, String to, String type, String name) {
        User peer = users.get(to.trim().toLowerCase());
        if (peer == null) {
            notice(c, "Morosot", "ID " + to + " teu aya");
        } else if (type.equals("1") || type.equals("3")) {
            String file = me.name + (++serial) + (type.equals("1") ? ".png" : ".wav");
            c.send("FIL", file, peer.name, base() + "up/" + file, type);
        } else if (peer.conn != null && uploads.containsKey(name)) {
            peer.files.add(name);
            peer.conn.send("FIL", name, me.name + (type.equals("2") ? " ngirim poto" : " ngirim pesen sora"), base() + "files/" + name, type.equals("2") ? "5" : "6");
        }
    }

    // the challenge answer, computed as the client's ChatCommands.transform does
    static String transform(String txt, int mode) throws Exception {
        if (mode == 7) {
            return md5(txt);
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < txt.length(); i++) {
            buffer.append((char) (txt.charAt(i) + mode + (i < 25 ? i : 6)));
        }
        return mode == 6 ? (buffer.toString().hashCode() + txt.hashCode()) + buffer.toString() : buffer.toString();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    // ---- the web server ----

    void page(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath().substring(1);
            String query = x.getRequestURI().getRawQuery();
            byte[] body = readAll(x.getRequestBody());
            byte[] answer;
            synchronized (this) {
                answer = answer(path, query == null ? new HashMap<String, String>() : params(query), body);
            }
            x.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            if (answer != null) {
                x.getResponseBody().write(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    static Map<String, String> params(String query) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "ISO-8859-1"));
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    // the user whose tag (MD5 of password and name, as the client computes it) starts s
    User caller(String s) throws Exception {
        for (User u : users.values()) {
            if (s != null && s.startsWith(md5(u.password + u.name))) {
                return u;
            }
        }
        return null;
    }

    static String html(String title, String content) {
        return "<html><TITLE>" + title + "</TITLE>" + content + "</html>";
    }

    byte[] answer(String path, Map<String, String> p, byte[] body) throws Exception {
        String page;
        User me = caller(p.containsKey("s") ? p.get("s") : path);
        if (path.equals("ip.html")) {
            page = "<ip>127.0.0.1</ip><port>" + chat.getLocalPort() + "</port>";
        } else if (path.equals("e.png")) {
            return emoticons();
        } else if (path.startsWith("files/")) {
            served.add(path.substring(6));
            return uploads.get(path.substring(6));
        } else if (path.startsWith("up/")) {
            uploads.put(path.substring(3), multipartFile(body));
            page = "ok";
        } else if (path.equals("multi.php")) {
            page = multiSet(p.get("id"), p.get("pass"), p.get("regid"));
        } else if (path.equals("forgot.php")) {
            User u = users.get(String.valueOf(p.get("id")).trim().toLowerCase());
            if (u != null) {
                System.out.println("Mail to " + u.email + ": the code of " + u.name + " is " + u.password);
            }
            page = html("Poho Kode na", u == null ? "<P>ID teu aya</P>" : "<P>Kode na geus dikirim ka email " + u.email + "</P>");
        } else if (me == null) {
            page = html("Morosot", "<P>Asup heula</P>");
        } else if (path.equals("profiles.php")) {
            String rest = p.get("s").substring(32);
            User u = users.get(rest.endsWith(me.name) ? rest.substring(0, rest.length() - me.name.length()) : rest);
            page = html("Profil", u == null ? "<P>ID teu aya</P>" : "<B>" + u.name + "</B><BR>Status: " + shown(u) + "</BR><BR>Kontak: "
                    + String.join(", ", u.contacts) + "</BR><A href=\"" + base() + "offline.php?s=" + md5(me.password + me.name) + me.name + "\">Surat Aing</A>");
        } else if (path.equals("accounts.php")) {
            if (p.containsKey("email")) {
                me.email = p.get("email");
            }
            page = html("Akon Aing", "<B>" + me.name + "</B><BR>Nomer hape: " + me.phone + "</BR><FORM action=\"" + base() + "accounts.php\">"
                    + "<BR>Email</BR><INPUT type=\"text\" name=\"email\" value=\"" + me.email + "\"/><INPUT type=\"hidden\" name=\"s\" value=\""
                    + md5(me.password + me.name) + me.name + "\"/><INPUT type=\"submit\" value=\"Tunda\"/></FORM>");
        } else if (path.equals("offline.php")) {
            StringBuilder mail = new StringBuilder();
            for (String m : me.mail) {
                mail.append("<P>").append(m).append("</P>");
            }
            page = html("Surat", me.mail.isEmpty() ? "<P>Eweh surat</P>" : mail.toString());
        } else {
            StringBuilder files = new StringBuilder("<B>Galeri " + me.name + "</B>");
            for (String f : me.files) {
                files.append(f.endsWith(".png") ? "<IMG src=\"" + base() + "files/" + f + "\"/>" : "<A href=\"" + base() + "files/" + f + "\">" + f + "</A>");
            }
            page = html("max Aing", files.toString());
        }
        return page.getBytes(StandardCharsets.ISO_8859_1);
    }

    // the multi set of IDs base1..base12 that share the first ID's code, run by regid
    String multiSet(String first, String pass, String owner) {
        User o = users.get(String.valueOf(owner).toLowerCase());
        String base = String.valueOf(first).toLowerCase().replaceAll("[0-9]+$", "");
        List<String> set = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            User m = users.get(base + i);
            if (o != null && m != null && m.password.equals(pass)) {
                m.multiOwner = o.name;
                set.add(m.name);
            }
        }
        if (!set.isEmpty()) {
            o.multis = set;
            // the set joins the rooms its owner is in, each a multi tab at the owner
            for (Room r : new ArrayList<>(rooms.values())) {
                if (r.members.contains(o.name) && o.conn != null) {
                    for (String m : set) {
                        join(users.get(m), r.id, "3");
                    }
                }
            }
        }
        return set.isEmpty() ? "morosot" : "ok";
    }

    // the file part of a multipart/form-data body
    static byte[] multipartFile(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    // the emoticon sheet: five rows of seven 14 x 14 faces
    public static byte[] emoticons() throws Exception {
        BufferedImage sheet = new BufferedImage(98, 70, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = sheet.createGraphics();
        for (int i = 0; i < 35; i++) {
            int x = (i % 7) * 14, y = (i / 7) * 14;
            g.setColor(new java.awt.Color(255, 200 + i, 0));
            g.fillOval(x + 1, y + 1, 12, 12);
            g.setColor(java.awt.Color.BLACK);
            g.fillRect(x + 4, y + 4, 2, 2);
            g.fillRect(x + 8, y + 4, 2, 2);
            g.drawArc(x + 3, y + 3 + i % 3, 8, 6, 200, 140);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(sheet, "png", png);
        return png.toByteArray();
    }
}
