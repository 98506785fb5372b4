/*
 * Acts as the test's second user. It opens a socket to the server's chat port, and a daemon thread
 * reads whole packets with MaxServer.readPacket into a queue. next takes packets off that queue,
 * dropping any of other types until the wanted one comes. user registers, asks for an activation
 * code, reads that code straight off the server's User, activates and logs in. Each step waits for
 * its answer before the next is sent.
 */
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second user: a test's own client of the chat server, speaking the protocol with RequestBuilder. */
public final class TestClient {

    private final Socket socket;
    private final OutputStream out;
    private final LinkedBlockingQueue<String> packets = new LinkedBlockingQueue<>();

    public TestClient() throws Exception {
        socket = new Socket("127.0.0.1", Phone.server.chatPort());
        out = socket.getOutputStream();
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    // Loops until the socket closes. The read then throws and the thread ends,
                    // while packets already queued stay readable.
                    packets.add(MaxServer.readPacket(in));
                }
            } catch (Exception e) {
                // closed
            }
        });
        // A daemon, so a read blocked on an open socket cannot keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    public void send(String request) throws Exception {
        // ISO-8859-1 maps each char to one byte, which keeps the header's length bytes true.
        out.write(request.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** The next packet of that type (its code's letters), skipping others; its fields from 1. */
    public String[] next(String type) throws Exception {
        while (true) {
            // Waits up to 20 seconds for each packet; null means none came, and the test fails.
            String p = packets.poll(20, TimeUnit.SECONDS);
            if (p == null) {
                throw new AssertionError("no packet " + type);
            }
            // Char 0 is the \001 byte and chars 1 to 3 are the type. The body starts after the
            // 6-byte header.
            if (p.substring(1, 4).equals(type)) {
                return MaxServer.fields(p.substring(6));
            }
        }
    }

    /** Makes an active account (the server's activation code read off it) and logs in. */
    public static TestClient user(String name, String password) throws Exception {
        TestClient c = new TestClient();
        c.send(RequestBuilder.register(name, password, "+620001", name + "@mail.example", ""));
        c.next("NTC");
        // A code of "-1" makes the server generate an activation code and answer with SMS. The
        // real code is then sent from server.users.
        c.send(RequestBuilder.buildRegistration(name, password, "-1", "+620001"));
        c.next("SMS");
        c.send(RequestBuilder.buildRegistration(name, password, Phone.server.users.get(name).code, "+620001"));
        c.next("NTC");
        c.login(name, password);
        return c;
    }

    /** Uploads a file (type 1 a photo, 3 a voice message) as ImageUploadThread does, and offers it to the user. */
    public void offerFile(String to, String type, byte[] data) throws Exception {
        send(RequestBuilder.fileMessage(to, type, ""));
        String[] upload = next("FIL");
        // The server's FIL answer holds file name, peer, upload URL and type, so upload[2] is the
        // URL to post to.
        HttpURLConnection post = (HttpURLConnection) new URL(upload[2]).openConnection();
        post.setDoOutput(true);
        OutputStream body = post.getOutputStream();
        // The body is one multipart part with boundary "b". The server keeps the bytes between the
        // first blank line and the last "\r\n--".
        body.write("--b\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"x\"\r\n\r\n".getBytes("ISO-8859-1"));
        body.write(data);
        body.write("\r\n--b--\r\n".getBytes("ISO-8859-1"));
        body.close();
        if (post.getResponseCode() != 200) {
            throw new AssertionError("upload refused");
        }
        // A photo upload (1) is offered as type 2, anything else as 4, under the file name the
        // server gave in upload[0].
        send(RequestBuilder.fileMessage(to, type.equals("1") ? "2" : "4", upload[0]));
    }

    public void login(String name, String password) throws Exception {
        send(RequestBuilder.login(name));
        String[] challenge = next("CHL");
        // challenge[0] is the challenge and challenge[2] the shift. The answer must equal the
        // server's own transform of challenge plus password.
        send(RequestBuilder.buildLogin(name, ChatCommands.transform(challenge[0] + password, Integer.parseInt(challenge[2])), "0"));
        next("LGR");
    }
}
