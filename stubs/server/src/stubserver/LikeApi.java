// Stand-in for the app's HTTP server, which can't be had here: "like" toggles the caller's like on
// a song (type 1), singer (2) or trend (5) and answers the new state and count.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LikeApi implements Router.Area {

    @Override
    public void register(Router router) {
        // {"is_like": 1 or 0, "like_count", "level", "reward_coins"}.
        router.post("like", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int type = req.integer("type", Store.TYPE_SONG);
                int contentId = req.required("content_id");
                CommentApi.checkTarget(s, type, contentId, u);
                boolean liked = s.toggleLike(u, type, contentId);
                int reward = liked ? s.award(u, "like", 1, 0) : 0;
                JsonObject o = new JsonObject();
                o.addProperty("is_like", liked ? 1 : 0);
                o.addProperty("like_count", s.likeCount(type, contentId));
                o.addProperty("level", s.level(u));
                o.addProperty("reward_coins", reward);
                return o;
            }
        });
    }
}
