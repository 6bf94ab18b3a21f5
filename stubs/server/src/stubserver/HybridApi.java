// Stand-in for the app's HTTP server, which can't be had here: the calls behind the hybrid web
// pages. auth/yiban_bind_init gives the logged-in user the address of the Yiban binding page
// (a page under /hybrid_web/, which HybridWeb serves), which JobYibanBindInit opens in a new page.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HybridApi implements Router.Area {

    /** The binding page, under /hybrid_web/. */
    static final String BIND_PAGE = "yiban_bind.html";

    @Override
    public void register(Router router) {
        // {"url": the binding page for the caller}; needs user_token.
        router.get("auth/yiban_bind_init", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                JsonObject o = new JsonObject();
                o.addProperty("url", req.store.baseUrl() + "/hybrid_web/" + BIND_PAGE + "?user_id=" + u.user_id);
                return o;
            }
        });
    }
}
