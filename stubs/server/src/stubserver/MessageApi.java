// Stand-in for the app's HTTP server, which can't be had here: the caller's messages: unread
// counts ("message") and the notices of one kind ("message/get_data": type 1 @me, 2 comments,
// 3 notifications), which are marked read once handed out.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class MessageApi implements Router.Area {

    /** The notice Jobs ask for ten a page. */
    private static final int NOTICE_PAGE_SIZE = 10;

    @Override
    public void register(Router router) {
        // {"msg_num": {at_num, comment_num, like_num, notice_num, total_num}}: unread notices.
        router.get("message", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                int at = 0, comment = 0, like = 0, notice = 0;
                for (Store.Notice n : req.store.noticesFor(u.user_id, 0)) {
                    if (n.is_new == 0) continue;
                    if (n.type == Store.NOTICE_AT) {
                        at++;
                    } else if (n.type == Store.NOTICE_COMMENT) {
                        comment++;
                    } else if (n.action_type == 1) {
                        like++;
                    } else {
                        notice++;
                    }
                }
                JsonObject counts = new JsonObject();
                counts.addProperty("at_num", at);
                counts.addProperty("comment_num", comment);
                counts.addProperty("like_num", like);
                counts.addProperty("notice_num", notice);
                counts.addProperty("total_num", at + comment + like + notice);
                JsonObject o = new JsonObject();
                o.add("msg_num", counts);
                return o;
            }
        });
        // [Notice...] of "type", newest first; each is_new as it was, then marked read.
        router.get("message/get_data", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int type = req.integer("type", 0);
                List<Store.Notice> page = Req.slice(s.noticesFor(u.user_id, type), req.page(), req.pageSize(NOTICE_PAGE_SIZE));
                JsonArray a = new JsonArray();
                for (Store.Notice n : page) {
                    a.add(Views.notice(s, n));
                    n.is_new = 0;
                }
                return a;
            }
        });
    }
}
