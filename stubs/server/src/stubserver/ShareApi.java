// Stand-in for the app's HTTP server, which can't be had here: trend/social_share_success, which
// the share menu (ShareDialog, through JobSocialShareSuccess) reports once a song (type 1) or a
// musician (type 2) was shared to QQ, Weibo or WeChat moments. A shared song's forward count goes
// up (it counts towards popularity), and the first such share of a day earns coins.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShareApi implements Router.Area {

    /** Experience for every outside share, coins for the first one of a day. */
    private static final int SHARE_EXPERIENCE = 2;
    private static final int SHARE_COINS = 2;

    @Override
    public void register(Router router) {
        // {"level", "reward_coins"}; social_share names the platform ("qq", "sina", "weixin_circle").
        router.post("trend/social_share_success", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int type = req.required("type");
                int contentId = req.required("content_id");
                if (type == 1) {
                    RecordApi.liveRecord(s, contentId, u).forward_count++;
                } else if (type == 2) {
                    if (s.user(contentId) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                } else {
                    throw new ApiError(ApiError.BAD_PARAM, "unknown type " + type);
                }
                int reward = s.award(u, "social_share", SHARE_EXPERIENCE, SHARE_COINS);
                JsonObject o = new JsonObject();
                o.addProperty("level", s.level(u));
                o.addProperty("reward_coins", reward);
                return o;
            }
        });
    }
}
