/*
 * Stand-in for the web chat API that Chatscreen asks (an outside chatbot service that can't be had
 * here): a small HTTP server on 127.0.0.1 that answers GET /get?...&msg=TEXT with JSON
 * {"cnt": "..."}, a reply of two sentences built from TEXT. Tests and the start set the system
 * property named by PROPERTY to its base address, which takes the place of the service's. It reads
 * the request line as sent, since the app's URL holds characters that stricter servers refuse.
 */
package chatapi;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public final class ChatApiServer implements AutoCloseable {
    public static final String PROPERTY = "dllbot.chat.api";

    private final ServerSocket socket;

    public ChatApiServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "chat-api");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address to set as the PROPERTY. */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String target = in.readLine().split(" ")[1];
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // the headers are not needed
                }
                answer(client.getOutputStream(), target);
            } catch (IOException | RuntimeException e) {
                // a closed server or a broken request: the next one is served all the same
            }
        }
    }

    private static void answer(OutputStream out, String target) throws IOException {
        String status = "404 Not Found";
        String json = "{}";
        if (target.startsWith("/get?")) {
            String msg = "";
            for (String param : target.substring(5).split("&")) {
                if (param.startsWith("msg=")) {
                    msg = URLDecoder.decode(param.substring(4), StandardCharsets.UTF_8);
                }
            }
            String reply = "You asked about " + msg + ". The admission office can tell you more about " + msg + "!";
            status = "200 OK";
            json = new Gson().toJson(Collections.singletonMap("cnt", reply));
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
