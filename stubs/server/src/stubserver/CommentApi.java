// Stand-in for the app's HTTP server, which can't be had here: comments on songs (type 1), singer
// pages (type 2) and trends (type 5): reading a page, posting, deleting, and reporting one
// (report/do_post).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class CommentApi implements Router.Area {

    /** Comment pages the Jobs ask for hold ten; Api.COMMENT_NUMBER_PAGE. */
    private static final int COMMENT_PAGE_SIZE = 10;

    @Override
    public void register(Router router) {
        // [CommentInfo...], newest first.
        router.get("comment", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                List<Store.Comment> list = s.commentsOn(req.integer("type", Store.TYPE_SONG), req.required("content_id"));
                JsonArray a = new JsonArray();
                for (Store.Comment c : Req.slice(list, req.page(), req.pageSize(COMMENT_PAGE_SIZE))) {
                    a.add(Views.comment(s, c));
                }
                return a;
            }
        });
        // Posts a comment: {"new_comment": CommentInfo, "commentInfo": same, "level", "reward_coins"}.
        router.post("comment", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int type = req.integer("type", Store.TYPE_SONG);
                int contentId = req.required("content_id");
                String text = req.str("comment") == null ? "" : req.str("comment").trim();
                if (text.isEmpty()) {
                    throw new ApiError(ApiError.BAD_PARAM, "评论内容不能为空");
                }
                checkTarget(s, type, contentId, u);
                Store.Comment c = s.addComment(u, type, contentId, text, req.integer("reply_to_user_id", 0),
                        req.integer("reply_to_user_type", 1), req.integer("user_type", 1));
                int reward = s.award(u, "comment", 2, 1);
                JsonObject view = Views.comment(s, c);
                JsonObject o = new JsonObject();
                o.add("new_comment", view);
                o.add("commentInfo", view);
                o.addProperty("level", s.level(u));
                o.addProperty("reward_coins", reward);
                return o;
            }
        });
        // Deletes a comment; its author or the owner of what it is on may. {"id": comment id}.
        router.post("comment/delete", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Comment c = s.comment(req.required("id"));
                if (c == null || c.is_delete == 1) {
                    throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
                }
                Store.User owner = s.ownerOf(c.type, c.content_id);
                if (c.user_id != u.user_id && (owner == null || owner.user_id != u.user_id)) {
                    throw new ApiError(ApiError.FORBIDDEN, "只能删除自己的评论");
                }
                c.is_delete = 1;
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                return o;
            }
        });
        // Reports a song (type 1), trend (2) or comment (3) named by content_id. {"id": report id}.
        router.post("report/do_post", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int type = req.required("type");
                int contentId = req.required("content_id");
                boolean exists;
                if (type == 1) {
                    exists = s.record(contentId) != null;
                } else if (type == 2) {
                    exists = s.trend(contentId) != null;
                } else if (type == 3) {
                    Store.Comment c = s.comment(contentId);
                    exists = c != null && c.is_delete == 0;
                } else {
                    throw new ApiError(ApiError.BAD_PARAM, "unknown report type " + type);
                }
                if (!exists) {
                    throw new ApiError(ApiError.NOT_FOUND, "举报的内容不存在");
                }
                Store.Report r = s.addReport(u, type, contentId, req.str("reason") == null ? "" : req.str("reason"));
                JsonObject o = new JsonObject();
                o.addProperty("id", r.id);
                return o;
            }
        });
    }

    /** The song, singer or trend a comment or like goes to must exist (and be visible to u). */
    static void checkTarget(Store s, int type, int contentId, Store.User u) throws ApiError {
        if (type == Store.TYPE_SONG) {
            RecordApi.liveRecord(s, contentId, u);
        } else if (type == Store.TYPE_SINGER) {
            if (s.user(contentId) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        } else if (type == Store.TYPE_TREND) {
            Store.Trend t = s.trend(contentId);
            if (t == null || t.is_delete == 1) throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "unknown type " + type);
        }
    }
}
