// Stand-in for the app's HTTP server, which can't be had here: the song circle (trends). GET trend
// reads the feed or one trend, POST trend posts (text, pictures, a shared song or musician),
// trend/top pins one for coins, trend/delete removes one's own; upload/uptoken and
// upload/move_files serve the picture upload that precedes a post (the files themselves go to the
// Qiniu-style POST / of FileServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each handler reads its parameters through Req and reads or changes the shared in-memory Store
 * directly. Posting appends a Trend to s.trends. Pinning charges coins and stores a new "top" id
 * in is_top, and the feed sorts a larger is_top first. Deleting only sets is_delete, so the trend
 * stays in the list and visible filters it out. Both the feed read and the post reply render
 * trends through feed, which counts forwards by scanning every trend and adds song or musician
 * fields by type. Errors come back as ApiError codes with messages.
 */
public class TrendApi implements Router.Area {

    /** Coins that pinning a trend costs (the app's confirmation names 200). */
    static final int TOP_COST = 200;
    /** JobGetTrendInfo's "public" values: whose trends the feed shows. */
    static final int FEED_ALL = 1;
    static final int FEED_SAME_PROVINCE = 2;
    static final int FEED_FOLLOWING = 3;
    static final int FEED_VIP = 4;

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router router) {
        // {"trend_list": [FeedInfo...]}: one trend (forward_id), one user's (other_user_id) or the
        // feed of kind "public"; pinned trends first (latest pin first), then newest first.
        router.get("trend", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User viewer = req.viewer();
                List<Store.Trend> list = new ArrayList<Store.Trend>();
                if (req.has("forward_id")) {
                    Store.Trend t = s.trend(req.required("forward_id"));
                    if (t == null || !visible(t, viewer)) {
                        throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
                    }
                    list.add(t);
                } else {
                    int kind = req.integer("public", FEED_ALL);
                    int owner = req.integer("other_user_id", 0);
                    for (Store.Trend t : s.trends) {
                        Store.User author = s.user(t.user_id);
                        if (!visible(t, viewer) || author == null || (owner != 0 && t.user_id != owner)) continue;
                        if (kind == FEED_SAME_PROVINCE && (viewer == null || author.province_id != viewer.province_id)) continue;
                        if (kind == FEED_FOLLOWING && (viewer == null
                                || (author.user_id != viewer.user_id && !s.isFollowing(viewer, author.user_id)))) continue;
                        if (kind == FEED_VIP && author.is_vip != 1) continue;
                        list.add(t);
                    }
                    Collections.sort(list, new Comparator<Store.Trend>() {
                        @Override
                        public int compare(Store.Trend a, Store.Trend b) {
                            if (a.is_top != b.is_top) return b.is_top - a.is_top;
                            int c = String.valueOf(b.push_time).compareTo(String.valueOf(a.push_time));
                            return c != 0 ? c : b.id - a.id;
                        }
                    });
                    list = Req.slice(list, req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE));
                }
                JsonArray a = new JsonArray();
                for (Store.Trend t : list) {
                    a.add(feed(s, t, viewer));
                }
                JsonObject o = new JsonObject();
                o.add("trend_list", a);
                return o;
            }
        });
        // Posts a trend: content, type (1 song content_id, 2 musician content_id, else text and
        // pic_list[i] keys of uploaded files), forward_from. {"new_forward": FeedInfo, "level",
        // "reward_coins"}. The @-named users, and the owner of a shared song or the shared
        // musician, are notified.
        router.post("trend", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int type = req.integer("type", 0);
                int contentId = req.integer("content_id", 0);
                int forwardFrom = req.integer("forward_from", 0);
                String content = req.str("content") == null ? "" : req.str("content").trim();
                List<String> pics = new ArrayList<String>();
                for (int i = 0; req.has("pic_list[" + i + "]"); i++) {
                    String key = req.str("pic_list[" + i + "]");
                    if (s.upload(key) == null) {
                        throw new ApiError(ApiError.NOT_FOUND, "图片不存在: " + key);
                    }
                    pics.add(key);
                }
                Store.User notified = null;
                if (type == Store.TYPE_SONG) {
                    Store.Record r = RecordApi.liveRecord(s, contentId, u);
                    r.forward_count++;
                    notified = s.user(r.user_id);
                } else if (type == Store.TYPE_SINGER) {
                    notified = s.user(contentId);
                    if (notified == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                } else if (content.isEmpty() && pics.isEmpty()) {
                    throw new ApiError(ApiError.BAD_PARAM, "动态内容不能为空");
                }
                if (forwardFrom != 0 && s.trend(forwardFrom) == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
                }
                Store.Trend t = new Store.Trend();
                t.id = s.newId("trend");
                t.user_id = u.user_id;
                t.type = type;
                t.content = content;
                t.content_id = contentId;
                t.forward_from = forwardFrom;
                t.pics = pics;
                t.at_user_ids = s.mentions(content);
                t.push_time = Store.now();
                s.trends.add(t);
                for (int id : t.at_user_ids) {
                    notice(s.addNotice(id, u.user_id, Store.NOTICE_AT, 2, Store.TYPE_TREND, t.id, content), t);
                }
                if (notified != null) {
                    notice(s.addNotice(notified.user_id, u.user_id, Store.NOTICE_NOTIFY, 2, Store.TYPE_TREND, t.id, content), t);
                }
                int reward = s.award(u, "share", 2, 2);
                JsonObject o = new JsonObject();
                o.add("new_forward", feed(s, t, u));
                o.addProperty("level", s.level(u));
                o.addProperty("reward_coins", reward);
                return o;
            }
        });
        // Pins trend forward_id to the top of the feed for TOP_COST coins: {"coins_left", "use_coins"}.
        router.post("trend/top", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Trend t = s.trend(req.required("forward_id"));
                if (t == null || t.is_delete == 1) {
                    throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
                }
                if (u.coins < TOP_COST) {
                    throw new ApiError(ApiError.NO_COINS, "金币不足，置顶需要" + TOP_COST + "金币");
                }
                u.coins -= TOP_COST;
                t.is_top = s.newId("top");
                t.top_user_id = u.user_id;
                JsonObject o = new JsonObject();
                o.addProperty("coins_left", u.coins);
                o.addProperty("use_coins", TOP_COST);
                return o;
            }
        });
        // Deletes trend id; only its author may. {"id"}.
        router.post("trend/delete", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Trend t = s.trend(req.required("id"));
                if (t == null || t.is_delete == 1) {
                    throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
                }
                if (t.user_id != u.user_id) {
                    throw new ApiError(ApiError.FORBIDDEN, "只能删除自己的动态");
                }
                t.is_delete = 1;
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                return o;
            }
        });
        // {"uptoken"}: a token for the Qiniu-style upload of a file of "type" into "bucket", shaped
        // as Qiniu's "access key:signature:URL-safe Base64 of the put policy", the policy naming
        // the bucket (scope) and a deadline an hour ahead, which the Qiniu SDK reads.
        router.get("upload/uptoken", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                String bucket = req.str("bucket");
                if (bucket == null || bucket.trim().isEmpty()) {
                    throw new ApiError(ApiError.BAD_PARAM, "missing bucket");
                }
                JsonObject policy = new JsonObject();
                policy.addProperty("scope", bucket);
                policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
                policy.addProperty("mimeLimit", req.str("type") == null ? "*/*" : req.str("type") + "/*");
                Base64.Encoder b64 = Base64.getUrlEncoder();
                // The middle part is 20 random bytes, not an HMAC-SHA1 of the encoded policy under
                // a secret key as in a real upload token, so only a server that skips checking the
                // signature, such as this stub's FileServer, would accept it.
                byte[] sign = new byte[20];
                random.nextBytes(sign);
                JsonObject o = new JsonObject();
                o.addProperty("uptoken", "stub-ak:" + b64.encodeToString(sign) + ":"
                        + b64.encodeToString(Router.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8)));
                return o;
            }
        });
        // Moves uploaded files key[0], key[1], ... out of the temporary bucket for a content of
        // "type" (files stay served under their keys): {"keys", "urls"}; an unknown key fails.
        router.post("upload/move_files", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                JsonArray keys = new JsonArray();
                JsonArray urls = new JsonArray();
                for (int i = 0; req.has("key[" + i + "]"); i++) {
                    String key = req.str("key[" + i + "]");
                    if (s.upload(key) == null) {
                        throw new ApiError(ApiError.NOT_FOUND, "文件不存在: " + key);
                    }
                    keys.add(new JsonPrimitive(key));
                    urls.add(new JsonPrimitive(s.fileUrl(key)));
                }
                if (keys.size() == 0) {
                    throw new ApiError(ApiError.BAD_PARAM, "missing key[0]");
                }
                JsonObject o = new JsonObject();
                o.add("keys", keys);
                o.add("urls", urls);
                return o;
            }
        });
    }

    private static boolean visible(Store.Trend t, Store.User viewer) {
        return t.is_delete == 0 && (t.is_public == 1 || (viewer != null && viewer.user_id == t.user_id));
    }

    /** Fills in what a trend notice needs besides addNotice's fields (null: none was made). */
    private static void notice(Store.Notice n, Store.Trend t) {
        if (n != null) {
            n.trend_type = t.type;
            n.at_user_ids = t.at_user_ids;
        }
    }

    /** A trend as FeedInfo reads it; is_like, is_like_song are the viewer's. */
    static JsonObject feed(Store s, Store.Trend t, Store.User viewer) {
        JsonObject o = new JsonObject();
        Store.User u = s.user(t.user_id);
        Store.User pinner = t.is_top == 0 ? null : s.user(t.top_user_id);
        String pic = u == null ? "" : Views.avatar(s, u);
        o.addProperty("id", t.id);
        o.addProperty("user_id", t.user_id);
        o.addProperty("user_name", u == null ? "" : u.nick_name);
        o.addProperty("user_pic", pic);
        o.addProperty("user_pic_80", pic);
        o.addProperty("level", u == null ? 0 : s.level(u));
        o.addProperty("is_vip", u == null ? 0 : u.is_vip);
        o.addProperty("is_v", u == null ? 0 : u.is_v);
        o.addProperty("type", t.type);
        o.addProperty("content", t.content);
        o.addProperty("content_id", t.content_id);
        o.addProperty("push_time", t.push_time);
        o.addProperty("forward_time", t.push_time);
        o.addProperty("is_top", t.is_top != 0);
        o.addProperty("push_user", pinner == null ? "" : pinner.nick_name);
        o.addProperty("like_count", s.likeCount(Store.TYPE_TREND, t.id));
        o.addProperty("is_like", s.isLiked(viewer, Store.TYPE_TREND, t.id) ? 1 : 0);
        o.addProperty("comment_count", s.commentCount(Store.TYPE_TREND, t.id));
        int forwards = 0;
        for (Store.Trend x : s.trends) {
            if (x.forward_from == t.id && x.is_delete == 0) forwards++;
        }
        o.addProperty("forward_count", forwards);
        JsonArray comments = new JsonArray();
        List<Store.Comment> live = s.commentsOn(Store.TYPE_TREND, t.id);
        for (int i = live.size() - 1; i >= 0; i--) {
            comments.add(Views.comment(s, live.get(i)));
        }
        o.add("comment_list", comments);
        JsonArray pics = new JsonArray();
        if (t.pics != null) {
            for (String name : t.pics) {
                JsonObject p = new JsonObject();
                p.addProperty("pic_thumb", s.fileUrl(name));
                p.addProperty("pic_original", s.fileUrl(name));
                pics.add(p);
            }
        }
        o.add("pic_list", pics);
        o.add("at_list", Views.atList(s, t.at_user_ids));
        if (t.type == Store.TYPE_SONG) {
            Store.Record r = s.record(t.content_id);
            Store.User singer = r == null ? null : s.user(r.user_id);
            if (r != null) {
                o.addProperty("record_id", r.record_id);
                o.addProperty("song_id", r.record_id);
                o.addProperty("song_name", r.song_name);
                o.addProperty("song_path", s.fileUrl(r.file));
                o.addProperty("song_pic_path", s.fileUrl(r.pic));
                o.addProperty("song_pic_path_400", s.fileUrl(r.pic));
                o.addProperty("play_count", r.play_count);
                o.addProperty("popularity", s.popularity(r));
                o.addProperty("is_like_song", s.isLiked(viewer, Store.TYPE_SONG, r.record_id) ? 1 : 0);
                o.addProperty("is_delete", r.is_delete);
            }
            if (singer != null) {
                o.addProperty("singer_id", singer.user_id);
                o.addProperty("nick_name", singer.nick_name);
                o.addProperty("college", Views.collegeName(s, singer.college_id));
                o.addProperty("province", Views.province(s, singer));
            }
        } else if (t.type == Store.TYPE_SINGER) {
            Store.User x = s.user(t.content_id);
            if (x != null) {
                o.addProperty("singer_id", x.user_id);
                o.addProperty("singer_name", x.nick_name);
                o.addProperty("nick_name", x.nick_name);
                o.addProperty("singer_pic", Views.avatar(s, x));
                o.addProperty("singer_pic_path", Views.avatar(s, x));
                o.addProperty("college", Views.collegeName(s, x.college_id));
                o.addProperty("province", Views.province(s, x));
            }
        }
        return o;
    }
}
