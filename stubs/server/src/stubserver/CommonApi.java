// Stand-in for the app's HTTP server, which can't be had here: the common/* endpoints (picture
// URLs, the emoji table, help texts, the kinds of profile links, the caller's download count).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CommonApi implements Router.Area {

    @Override
    public void register(Router router) {
        // data is the URL of a song's cover (type 1) or a singer's picture (type 2).
        router.get("common/picture_path", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                int id = req.required("id");
                int type = req.integer("type", 1);
                if (type == 1) {
                    Store.Record r = s.record(id);
                    if (r == null || r.is_delete == 1) throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
                    return new JsonPrimitive(s.fileUrl(r.pic));
                }
                if (type == 2) {
                    Store.User u = s.user(id);
                    if (u == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                    return new JsonPrimitive(Views.avatar(s, u));
                }
                throw new ApiError(ApiError.BAD_PARAM, "unknown type " + type);
            }
        });
        // [EmojiData...]: {id, emoji (the key written as "[/key]"), url_big, url_small}.
        router.get("common/get_emoji", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonArray a = new JsonArray();
                for (Store.Emoji e : req.store.emoji) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.id);
                    o.addProperty("emoji", e.emoji);
                    o.addProperty("url_big", req.store.fileUrl(e.pic));
                    o.addProperty("url_small", req.store.fileUrl(e.pic));
                    a.add(o);
                }
                return a;
            }
        });
        // {"title", "instruction"}: the help text of a type (1 coins, 2 levels, 3 tips, 4 promoting, 6 flowers, 7 VIP).
        router.get("common/instruction", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                int type = req.integer("type", 0);
                for (Store.Instruction i : req.store.instructions) {
                    if (i.type == type) {
                        JsonObject o = new JsonObject();
                        o.addProperty("title", i.title);
                        o.addProperty("instruction", i.instruction);
                        return o;
                    }
                }
                throw new ApiError(ApiError.NOT_FOUND, "没有这个说明");
            }
        });
        // [LinksEntity...]: the kinds of links a user may put on the profile.
        router.get("common/get_all_links", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonArray a = new JsonArray();
                for (Store.LinkType t : req.store.linkTypes) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", t.id);
                    o.addProperty("link", t.link);
                    o.addProperty("link_icon_path", req.store.fileUrl(t.icon));
                    o.addProperty("link_type", t.link_type);
                    o.addProperty("user_id", "");
                    a.add(o);
                }
                return a;
            }
        });
        // {"count": n}: how many songs the caller has downloaded.
        router.get("common/download_records_count", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                JsonObject o = new JsonObject();
                o.addProperty("count", u.downloads);
                return o;
            }
        });
    }
}
