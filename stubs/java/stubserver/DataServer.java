// Stand-in for the site's data server, which is not part of this project: a WebSocket server on
// this machine that sends every *.json file of its folder, in name order, to a client when it
// connects and again on every frame the client sends. The files are read afresh each time, so
// editing them changes what the screens show.
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class DataServer extends WebSocketServer {
    private final File folder;

    public DataServer(int port, File folder) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.folder = folder;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        sendMessages(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        sendMessages(conn);
    }

    private void sendMessages(WebSocket conn) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            try {
                conn.send(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                System.err.println("DataServer: " + e);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("DataServer: " + ex);
    }

    @Override
    public void onStart() {
    }
}
