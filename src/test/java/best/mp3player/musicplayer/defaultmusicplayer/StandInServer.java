package best.mp3player.musicplayer.defaultmusicplayer;

import android.content.Context;
import android.preference.PreferenceManager;

import best.mp3player.musicplayer.defaultmusicplayer.core.network.VolleyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain stand-in for YouTube's and the discover server's hosts on this machine: it answers a
 * request's path with the body a test gave for it (404 otherwise), and points the app's requests
 * at itself through the "stand_in_host" setting that VolleyManager reads.
 */
public final class StandInServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** Path and query of every request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInServer(Context context) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("stand_in_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        // VolleyManager keeps the context of its first caller (an earlier test's): a new one per test.
        Field instance = VolleyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public void serve(String path, String body) {
        bodies.put(path, body);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
