// Stand-in for the app's HTTP server, which can't be had here: maps "GET path" / "POST path"
// (path relative to /apie/v3/) to a handler and wraps each result in the app's reply envelope
// {"code":0,"msg":"ok","msg_show":0,"data":...}. Each area class (RecordApi, UserApi, ...)
// registers its own paths here, so a new area only adds one line to StubServer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    /**
     * One endpoint. The result becomes the envelope's data; throw ApiError for a failure reply.
     */
    public interface Handler {
        JsonElement handle(Req req) throws ApiError;
    }

    /**
     * One area of endpoints, e.g. RecordApi. register adds its paths.
     */
    public interface Area {
        void register(Router router);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Store store;

    public Router(Store store) {
        this.store = store;
    }

    public void get(String path, Handler handler) {
        put("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        put("POST", path, handler);
    }

    private void put(String method, String path, Handler handler) {
        String key = method + " " + path;
        if (routes.containsKey(key)) {
            System.err.println("stubserver: " + key + " registered twice, the later one wins");
        }
        routes.put(key, handler);
    }

    /**
     * Answers one API call: status 404 for an unknown path, 405 for a known path with the other
     * method, otherwise 200 with the envelope (also for ApiError replies, as the Jobs read code
     * and msg from the body).
     */
    public Reply handle(String method, String path, Map<String, List<String>> params) {
        if ("HEAD".equals(method)) {
            method = "GET";
        }
        Handler handler = routes.get(method + " " + path);
        if (handler == null) {
            boolean other = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
            int status = other ? 405 : 404;
            return new Reply(status, envelope(status, other ? "method not allowed" : "no such endpoint", 1,
                    JsonNull.INSTANCE));
        }
        Req req = new Req(method, path, params, store);
        synchronized (store) {
            try {
                JsonElement data = handler.handle(req);
                return new Reply(200, envelope(0, "ok", 0, data == null ? JsonNull.INSTANCE : data));
            } catch (ApiError e) {
                return new Reply(200, envelope(e.code, e.getMessage(), 1, JsonNull.INSTANCE));
            } catch (RuntimeException e) {
                e.printStackTrace();
                return new Reply(500, envelope(500, "server error: " + e, 1, JsonNull.INSTANCE));
            }
        }
    }

    static String envelope(int code, String msg, int msgShow, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("msg_show", msgShow);
        o.add("data", data);
        return GSON.toJson(o);
    }

    public static class Reply {
        public final int status;
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
