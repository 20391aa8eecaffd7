package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A small stand-in for the app's backend, written from the app's calls (skeleton; endpoints follow).
 */
public final class StubServer {
    private final int port;

    private StubServer(int port) {
        this.port = port;
    }

    public static StubServer start(int port) {
        return new StubServer(port);
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void reset() {
    }

    public List<Map<String, Object>> messagesFor(String receiverId) {
        return new ArrayList<>();
    }

    public String sendText(String senderId, String receiverId, String text) {
        return null;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 11100);
    }
}
