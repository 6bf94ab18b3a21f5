// Stand-in for the app's HTTP server, which can't be had here: profile reads (user GET,
// user/info_by_ids, user/songs, user/give_flowers_users, user/my_follow, user/search_focus) and the
// two small profile actions they reflect (user/follow, user/give_flowers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Eight handlers read the shared Store through Req and render users and records with Views. The
 * list reads gather a list from the Store and page it with Req.slice, using page and pageSize. The
 * two actions change the Store in place and then call Store.award: user/follow toggles the
 * caller's follow of another user, and user/give_flowers takes the caller's coins and records a
 * flower.
 */
public class UserApi implements Router.Area {

    /** JobGetProFileSongs.DEFAULT_SONG_NUM. */
    private static final int SONGS_PAGE_SIZE = 10;
    /** Coins one flower costs. */
    private static final int FLOWER_COST = 1;

    @Override
    public void register(Router router) {
        // {"user_info": ProfileInfoV2, "record_info": the user's lead song (absent if none)}.
        router.get("user", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User viewer = req.viewer();
                Store.User u = s.user(req.required("user_id"));
                if (u == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                JsonObject o = new JsonObject();
                o.add("user_info", Views.user(s, u, viewer));
                Store.Record lead = u.favorite_song == 0 ? null : s.record(u.favorite_song);
                if (lead != null && lead.is_delete == 0 && (Store.visible(lead) || viewer == u)) {
                    o.add("record_info", Views.record(s, lead, viewer));
                }
                return o;
            }
        });
        // [{user_id (as text), nick_name, image_path}...] for the comma-separated "ids", in that order.
        router.get("user/info_by_ids", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                JsonArray a = new JsonArray();
                String ids = req.str("ids") == null ? "" : req.str("ids");
                for (String part : ids.split(",")) {
                    part = part.trim();
                    if (part.isEmpty()) continue;
                    Store.User u;
                    try {
                        u = s.user(Integer.parseInt(part));
                    } catch (NumberFormatException e) {
                        throw new ApiError(ApiError.BAD_PARAM, "ids must be numbers: " + part);
                    }
                    if (u == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", String.valueOf(u.user_id));
                    o.addProperty("nick_name", u.nick_name);
                    o.addProperty("image_path", Views.avatar(s, u));
                    a.add(o);
                }
                return a;
            }
        });
        // [ProfileSongs...]: a user's songs, newest first; the owner also sees private ones.
        router.get("user/songs", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User viewer = req.viewer();
                int userId = req.required("user_id");
                if (s.user(userId) == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                List<Store.Record> list = s.recordsOf(userId, viewer != null && viewer.user_id == userId);
                JsonArray a = new JsonArray();
                for (Store.Record r : Req.slice(list, req.page(), req.pageSize(SONGS_PAGE_SIZE))) {
                    a.add(Views.record(s, r, viewer));
                }
                return a;
            }
        });
        // [{give_user_id, image_path, time}...]: who gave the caller flowers, newest first.
        router.get("user/give_flowers_users", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                JsonArray a = new JsonArray();
                List<Store.Flower> list = s.flowersTo(u.user_id);
                for (Store.Flower f : Req.slice(list, req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE))) {
                    Store.User giver = s.user(f.user_id);
                    JsonObject o = new JsonObject();
                    o.addProperty("give_user_id", f.user_id);
                    o.addProperty("image_path", giver == null ? "" : Views.avatar(s, giver));
                    o.addProperty("time", f.time);
                    a.add(o);
                }
                return a;
            }
        });
        // {"focus" (type 0) or "fans" (type 1): [...], "focus_count", "followers_count"} of user_id
        // (default: the caller).
        router.get("user/my_follow", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User viewer = req.viewer();
                int userId = req.integer("user_id", 0);
                if (userId == 0 && viewer != null) userId = viewer.user_id;
                if (s.user(userId) == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                int type = req.integer("type", 0);
                List<Store.User> focus = s.following(userId);
                List<Store.User> fans = s.followers(userId);
                JsonArray a = new JsonArray();
                for (Store.User x : Req.slice(type == 1 ? fans : focus, req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE))) {
                    a.add(Views.userBrief(s, x, viewer));
                }
                JsonObject o = new JsonObject();
                o.add(type == 1 ? "fans" : "focus", a);
                o.addProperty("focus_count", focus.size());
                o.addProperty("followers_count", fans.size());
                return o;
            }
        });
        // [SearchResultDetail...]: the users the caller follows whose nick name contains nick_name.
        router.get("user/search_focus", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                String word = req.str("nick_name") == null ? "" : req.str("nick_name").trim().toLowerCase(Locale.ROOT);
                List<Store.User> hits = new ArrayList<Store.User>();
                for (Store.User x : s.following(u.user_id)) {
                    if (String.valueOf(x.nick_name).toLowerCase(Locale.ROOT).contains(word)) hits.add(x);
                }
                JsonArray a = new JsonArray();
                for (Store.User x : Req.slice(hits, req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE))) {
                    a.add(Views.userBrief(s, x, u));
                }
                return a;
            }
        });
        // Follows or unfollows follow_user_id: {"is_follow": 1 or 0, "level"}.
        router.get("user/follow", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.User other = s.user(req.required("follow_user_id"));
                if (other == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                if (other.user_id == u.user_id) {
                    throw new ApiError(ApiError.BAD_PARAM, "不能关注自己");
                }
                boolean now = s.toggleFollow(u, other);
                int reward = now ? s.award(u, "follow", 1, 0) : 0;
                JsonObject o = new JsonObject();
                o.addProperty("is_follow", now ? 1 : 0);
                o.addProperty("level", s.level(u));
                o.addProperty("reward_coins", reward);
                return o;
            }
        });
        // Gives user_id a flower for FLOWER_COST coins: {coins_left, flowers_count, level, use_coins}.
        router.post("user/give_flowers", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.User to = s.user(req.required("user_id"));
                if (to == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                if (to.user_id == u.user_id) {
                    throw new ApiError(ApiError.BAD_PARAM, "不能给自己献花");
                }
                if (u.coins < FLOWER_COST) {
                    throw new ApiError(ApiError.NO_COINS, "金币不足");
                }
                u.coins -= FLOWER_COST;
                s.giveFlower(u, to);
                s.award(u, "give_flowers", 1, 0);
                JsonObject o = new JsonObject();
                o.addProperty("coins_left", u.coins);
                o.addProperty("flowers_count", s.flowerCount(to.user_id));
                o.addProperty("level", s.level(u));
                o.addProperty("use_coins", FLOWER_COST);
                return o;
            }
        });
    }
}
