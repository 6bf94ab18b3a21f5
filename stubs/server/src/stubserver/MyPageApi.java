// Stand-in for the app's HTTP server, which can't be had here: what one's own page reads and
// changes (user/collection_list, user/original_songs, the profile links user/get_links, add_link,
// update_link, delete_link, and the leading song user/favorite_song) and the baijia contest as a
// singer takes part in it (baijia/get_musician_type, participate, user_score, user_group_ranking,
// user_records_status). Places and scores come from BaijiaApi.ranking, worked out from the live
// state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyPageApi implements Router.Area {

    /** The musician type whose entrants sing one original song; every other type sings three. */
    private static final String ORIGINAL_TYPE = "原创";

    @Override
    public void register(Router router) {
        // [ProfileSongs...]: the songs the caller collected, last collected first.
        router.get("user/collection_list", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                List<Store.Collection> mine = new ArrayList<Store.Collection>();
                for (Store.Collection c : s.collections) {
                    if (c.user_id == u.user_id) mine.add(c);
                }
                Collections.sort(mine, new Comparator<Store.Collection>() {
                    @Override
                    public int compare(Store.Collection a, Store.Collection b) {
                        return String.valueOf(b.time).compareTo(String.valueOf(a.time));
                    }
                });
                List<Store.Record> songs = new ArrayList<Store.Record>();
                for (Store.Collection c : mine) {
                    Store.Record r = s.record(c.record_id);
                    if (r != null && r.is_delete == 0 && (Store.visible(r) || r.user_id == u.user_id)) songs.add(r);
                }
                JsonArray a = new JsonArray();
                for (Store.Record r : req.pageOf(songs, Req.DEFAULT_PAGE_SIZE)) {
                    a.add(Views.record(s, r, u));
                }
                return a;
            }
        });
        // [ProfileSongs...]: the caller's public original songs, newest first.
        router.get("user/original_songs", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                JsonArray a = new JsonArray();
                for (Store.Record r : s.recordsOf(u.user_id, false)) {
                    if (r.is_original == 1) a.add(Views.record(s, r, u));
                }
                return a;
            }
        });
        // [LinksEntity...]: the links on a profile (user_id, default the caller), oldest first.
        router.get("user/get_links", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                int userId = req.integer("user_id", u.user_id);
                JsonArray a = new JsonArray();
                for (Store.Link l : s.links) {
                    if (l.user_id == userId) a.add(link(s, l));
                }
                return a;
            }
        });
        // Adds a link of one of the kinds common/get_all_links lists: {"id", "link", ...}.
        router.post("user/add_link", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                String text = linkText(req);
                int type = req.required("link_type");
                if (linkType(s, type) == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "没有这种链接");
                }
                Store.Link l = new Store.Link();
                l.id = s.newId("link");
                l.user_id = u.user_id;
                l.link = text;
                l.link_type = type;
                s.links.add(l);
                return link(s, l);
            }
        });
        // Changes the address of one of the caller's links: the link as it is now.
        router.post("user/update_link", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Link l = ownLink(s, req.required("id"), u);
                l.link = linkText(req);
                return link(s, l);
            }
        });
        // Removes one of the caller's links: {"id"}.
        router.post("user/delete_link", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Link l = ownLink(s, req.required("id"), u);
                s.links.remove(l);
                JsonObject o = new JsonObject();
                o.addProperty("id", l.id);
                return o;
            }
        });
        // Makes one of the caller's songs the one the profile leads with: {"favorite_song"}.
        router.post("user/favorite_song", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Record r = s.record(req.required("record_id"));
                if (r == null || r.is_delete == 1 || r.user_id != u.user_id) {
                    throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
                }
                u.favorite_song = r.record_id;
                JsonObject o = new JsonObject();
                o.addProperty("favorite_song", u.favorite_song);
                return o;
            }
        });
        // [MusicianType...]: the groups {id, des} a singer may enter.
        router.get("baijia/get_musician_type", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonArray a = new JsonArray();
                for (Store.MusicianType m : req.store.musicianTypes) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", m.id);
                    o.addProperty("des", m.des);
                    a.add(o);
                }
                return a;
            }
        });
        // Enters the caller in group musician_type with the songs record_ids[0..]: one original
        // song for the original group, three songs for the others; each a public song of the
        // caller's, which is marked as a contest entry. Once only. {"musician_type"}.
        router.post("baijia/participate", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.MusicianType type = s.musicianType(req.required("musician_type"));
                if (type == null) {
                    throw new ApiError(ApiError.BAD_PARAM, "没有这个组别");
                }
                if (s.baijiaOf(u.user_id) != null) {
                    throw new ApiError(ApiError.BAD_PARAM, "已经报名");
                }
                boolean original = ORIGINAL_TYPE.equals(type.des);
                List<Store.Record> songs = new ArrayList<Store.Record>();
                for (Map.Entry<String, List<String>> e : req.params.entrySet()) {
                    if (!e.getKey().startsWith("record_ids[")) continue;
                    for (String v : e.getValue()) {
                        Store.Record r;
                        try {
                            r = s.record(Integer.parseInt(v.trim()));
                        } catch (NumberFormatException ex) {
                            throw new ApiError(ApiError.BAD_PARAM, "record_ids must be numbers: " + v);
                        }
                        if (r == null || r.user_id != u.user_id || !Store.visible(r)) {
                            throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
                        }
                        if (original && r.is_original != 1) {
                            throw new ApiError(ApiError.BAD_PARAM, "请选择原创歌曲");
                        }
                        if (!songs.contains(r)) songs.add(r);
                    }
                }
                if (songs.size() != (original ? 1 : 3)) {
                    throw new ApiError(ApiError.BAD_PARAM, "请选择" + (original ? 1 : 3) + "首歌曲");
                }
                for (Store.Record r : songs) {
                    r.is_participate = 1;
                }
                Store.Baijia b = new Store.Baijia();
                b.user_id = u.user_id;
                b.musician_type = type.id;
                b.sign_up_time = Store.now();
                s.baijia.add(b);
                JsonObject o = new JsonObject();
                o.addProperty("musician_type", b.musician_type);
                return o;
            }
        });
        // GameInfo: the caller's scores and places in the contest.
        router.get("baijia/user_score", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                return entry(req.store, req.requireUser().user_id);
            }
        });
        // {"group_ranking", "musician_type_des"}: the caller's group and place in it.
        router.get("baijia/user_group_ranking", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonObject e = entry(req.store, req.requireUser().user_id);
                JsonObject o = new JsonObject();
                o.add("group_ranking", e.get("group_ranking"));
                o.add("musician_type_des", e.get("musician_type_des"));
                return o;
            }
        });
        // {"records_status": [RecordStatus...], "total_score", "extra_info"}: user_id's contest
        // songs with their likes, comments, forwards and popularity (score), the sum of those
        // scores, and the group place of a contestant ("" for others).
        router.get("baijia/user_records_status", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = s.user(req.required("user_id"));
                if (u == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                }
                JsonArray a = new JsonArray();
                int total = 0;
                for (Store.Record r : s.recordsOf(u.user_id, false)) {
                    if (r.is_participate != 1) continue;
                    int score = s.popularity(r);
                    total += score;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", r.record_id);
                    o.addProperty("record_id", r.record_id);
                    o.addProperty("song_name", r.song_name);
                    o.addProperty("like_count", s.likeCount(Store.TYPE_SONG, r.record_id));
                    o.addProperty("comment_count", s.commentCount(Store.TYPE_SONG, r.record_id));
                    o.addProperty("forward_count", r.forward_count);
                    o.addProperty("score", score);
                    a.add(o);
                }
                String extra = "";
                if (s.baijiaOf(u.user_id) != null) {
                    JsonObject e = entry(s, u.user_id);
                    extra = e.get("musician_type_des").getAsString() + "组第" + e.get("group_ranking").getAsInt() + "名";
                }
                JsonObject o = new JsonObject();
                o.add("records_status", a);
                o.addProperty("total_score", total);
                o.addProperty("extra_info", extra);
                return o;
            }
        });
    }

    /** A contestant's row of the ranking; NOT_FOUND for one who has not entered. */
    private static JsonObject entry(Store s, int userId) throws ApiError {
        for (JsonObject o : BaijiaApi.ranking(s)) {
            if (o.get("user_id").getAsInt() == userId) return o;
        }
        throw new ApiError(ApiError.NOT_FOUND, "还没有报名");
    }

    private static Store.LinkType linkType(Store s, int type) {
        for (Store.LinkType t : s.linkTypes) {
            if (t.link_type == type) return t;
        }
        return null;
    }

    /** The "link" field, which must not be blank. */
    private static String linkText(Req req) throws ApiError {
        String text = req.str("link");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请输入链接");
        }
        return text.trim();
    }

    private static Store.Link ownLink(Store s, int id, Store.User u) throws ApiError {
        for (Store.Link l : s.links) {
            if (l.id == id && l.user_id == u.user_id) return l;
        }
        throw new ApiError(ApiError.NOT_FOUND, "链接不存在");
    }

    /** LinksEntity: the address, and the icon of its kind. */
    private static JsonObject link(Store s, Store.Link l) {
        Store.LinkType t = linkType(s, l.link_type);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("link", l.link);
        o.addProperty("link_icon_path", t == null ? "" : s.fileUrl(t.icon));
        o.addProperty("link_type", l.link_type);
        o.addProperty("user_id", String.valueOf(l.user_id));
        return o;
    }
}
