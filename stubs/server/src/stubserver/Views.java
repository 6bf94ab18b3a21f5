// Stand-in for the app's HTTP server, which can't be had here: the JSON shapes of users, songs,
// comments and notices, shared by the endpoint classes. Key names are the field names of the app's
// payload classes (ApiResult.*, ProfileInfoV2, SingerInfo, HotList, ProfileSongs, FindSongInfo,
// CommentInfo), which a default Gson fills by name; one view covers the several classes that
// describe the same thing, so extra keys are simply ignored by the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

public class Views {

    private Views() {
    }

    public static String collegeName(Store s, int collegeId) {
        Store.College c = s.college(collegeId);
        return c == null ? "" : c.college;
    }

    public static String province(Store s, Store.User u) {
        Store.College c = s.college(u.college_id);
        return c == null || c.province == null ? "" : c.province;
    }

    public static String avatar(Store s, Store.User u) {
        return s.fileUrl(u.image == null ? "avatar" + u.user_id + ".png" : u.image);
    }

    /**
     * A user's profile, as ProfileInfoV2 (user GET), SingerInfo (singer and power lists) and
     * BattleResult read it. is_follow is the viewer's; phone and chat password only go to the user.
     */
    public static JsonObject user(Store s, Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        String pic = avatar(s, u);
        Store.Department d = s.department(u.department_id);
        Store.Baijia b = s.baijiaOf(u.user_id);
        o.addProperty("id", u.user_id);
        o.addProperty("user_id", u.user_id);
        o.addProperty("nick_name", u.nick_name);
        o.addProperty("real_name", u.real_name);
        o.addProperty("is_v", u.is_v);
        o.addProperty("sign_up_time", u.sign_up_time);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("province_id", u.province_id);
        o.addProperty("city_id", u.city_id);
        // Unset (0) as null: EditActivity counts a profile with all three as complete.
        o.addProperty("college_id", u.college_id == 0 ? null : u.college_id);
        o.addProperty("department_id", u.department_id == 0 ? null : u.department_id);
        o.addProperty("grade", u.grade == 0 ? null : u.grade);
        o.addProperty("college", collegeName(s, u.college_id));
        o.addProperty("department", d == null ? "" : d.department);
        o.addProperty("province", province(s, u));
        o.addProperty("introduction", u.introduction);
        o.addProperty("tags", u.tags);
        o.addProperty("image_path", pic);
        o.addProperty("big_image_path", pic);
        o.addProperty("middle_image_path", pic);
        o.addProperty("small_image_path", pic);
        o.addProperty("original_image_path", pic);
        o.addProperty("total_goldcoin", u.coins);
        o.addProperty("total_empiric_value", u.experience);
        o.addProperty("experience", u.experience);
        o.addProperty("level", s.level(u));
        o.addProperty("favorite_song", u.favorite_song);
        o.addProperty("additional_space", 0);
        o.addProperty("uid_from_yiban", 0);
        o.addProperty("is_official", u.is_official);
        o.addProperty("is_admin", u.is_admin);
        o.addProperty("is_new", 0);
        o.addProperty("is_musician", u.is_musician);
        o.addProperty("skin_id", 0);
        o.addProperty("score", u.score);
        o.addProperty("judge_count", u.judge_count);
        o.addProperty("battle_rank", battleRank(s, u));
        o.addProperty("is_college_team", 0);
        o.addProperty("is_vip", u.is_vip);
        o.addProperty("is_show_vip", u.is_vip);
        JsonArray vipPics = new JsonArray();
        if (u.vip_pics != null) {
            for (String name : u.vip_pics) vipPics.add(new JsonPrimitive(s.fileUrl(name)));
        }
        o.add("vip_pic_list", vipPics);
        o.addProperty("musician_type", b == null ? u.musician_type : b.musician_type);
        o.addProperty("is_participate_baijia", b == null ? 0 : 1);
        o.addProperty("is_forbid", u.is_forbid);
        o.addProperty("forbid_reason", "");
        o.addProperty("last_login_time", u.last_login_time);
        o.addProperty("is_init", 1);
        o.addProperty("is_follow", s.isFollowing(viewer, u.user_id) ? 1 : 0);
        o.addProperty("followers_count", s.followers(u.user_id).size());
        o.addProperty("focus_count", s.following(u.user_id).size());
        o.addProperty("total_popularity", s.userPopularity(u));
        o.addProperty("flowers_count", s.flowerCount(u.user_id));
        o.addProperty("songs_count", s.recordsOf(u.user_id, viewer != null && viewer.user_id == u.user_id).size());
        o.addProperty("comment_count", s.commentCount(Store.TYPE_SINGER, u.user_id));
        int shares = 0;
        for (Store.Trend t : s.trends) {
            if (t.user_id == u.user_id && t.is_delete == 0) shares++;
        }
        o.addProperty("share_count", shares);
        int collected = 0;
        for (Store.Collection c : s.collections) {
            if (c.user_id == u.user_id) collected++;
        }
        o.addProperty("collection_count", collected);
        String link = "";
        for (Store.Link l : s.links) {
            if (l.user_id == u.user_id) {
                link = l.link;
                break;
            }
        }
        o.addProperty("user_link", link);
        // The chat name goes to everyone: ProfileActivityV2 opens the chat with it.
        o.addProperty("hx_username", u.hx_username);
        if (viewer != null && viewer.user_id == u.user_id) {
            o.addProperty("phone", u.phone == null ? "0" : u.phone);
            o.addProperty("hx_password", u.hx_password);
        }
        return o;
    }

    /** 1-based place by battle score among users with public songs; 0 for others. */
    public static int battleRank(Store s, Store.User u) {
        if (s.recordsOf(u.user_id, false).isEmpty()) return 0;
        int rank = 1;
        for (Store.User x : s.users) {
            if (x.score > u.score && !s.recordsOf(x.user_id, false).isEmpty()) rank++;
        }
        return rank;
    }

    /** A user in a search or follow list (ApiResult.SearchResultDetail / FollowInfo). */
    public static JsonObject userBrief(Store s, Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        String pic = avatar(s, u);
        o.addProperty("user_id", u.user_id);
        o.addProperty("nick_name", u.nick_name);
        o.addProperty("college", collegeName(s, u.college_id));
        o.addProperty("image_path", pic);
        o.addProperty("middle_image_path", pic);
        o.addProperty("introduction", u.introduction);
        o.addProperty("is_follow", s.isFollowing(viewer, u.user_id) ? 1 : 0);
        o.addProperty("total_popularity", s.userPopularity(u));
        return o;
    }

    /**
     * A song, as ApiResult.Record_Info (record GET), ProfileSongs (user/songs), FindSongInfo
     * (top_coins_records) and SearchResultDetail read it; is_like / is_collect are the viewer's.
     */
    public static JsonObject record(Store s, Store.Record r, Store.User viewer) {
        JsonObject o = new JsonObject();
        Store.User owner = s.user(r.user_id);
        String pic = s.fileUrl(r.pic);
        o.addProperty("id", r.record_id);
        o.addProperty("record_id", r.record_id);
        o.addProperty("song_id", r.record_id);
        o.addProperty("content_id", r.record_id);
        o.addProperty("user_id", r.user_id);
        o.addProperty("nick_name", owner == null ? "" : owner.nick_name);
        o.addProperty("real_name", owner == null ? "" : owner.real_name);
        o.addProperty("image_path", owner == null ? "" : avatar(s, owner));
        o.addProperty("college_id", owner == null ? 0 : owner.college_id);
        o.addProperty("college", owner == null ? "" : collegeName(s, owner.college_id));
        o.addProperty("province", owner == null ? "" : province(s, owner));
        o.addProperty("song_name", r.song_name);
        o.addProperty("song_description", r.song_description);
        o.addProperty("introduction", r.song_description);
        o.addProperty("tags", r.tags);
        o.addProperty("upload_time", r.upload_time);
        o.addProperty("song_path", s.fileUrl(r.file));
        o.addProperty("song_pic_path", pic);
        o.addProperty("song_pic_path_thumb", pic);
        o.addProperty("song_pic_path_200", pic);
        o.addProperty("song_pic_path_400", pic);
        o.addProperty("song_pic_path_500", pic);
        o.addProperty("song_pic_path_original", pic);
        o.addProperty("is_original", r.is_original);
        o.addProperty("is_private", r.is_private);
        o.addProperty("is_checked", r.is_checked);
        o.addProperty("is_delete", r.is_delete);
        o.addProperty("is_participate", r.is_participate);
        o.addProperty("is_forbid", 0);
        o.addProperty("is_marked", 0);
        o.addProperty("play_count", r.play_count);
        o.addProperty("like_count", s.likeCount(Store.TYPE_SONG, r.record_id));
        o.addProperty("comment_count", s.commentCount(Store.TYPE_SONG, r.record_id));
        o.addProperty("forward_count", r.forward_count);
        o.addProperty("gold_coin", r.gold_coin);
        o.addProperty("popularity", s.popularity(r));
        o.addProperty("is_like", s.isLiked(viewer, Store.TYPE_SONG, r.record_id) ? 1 : 0);
        o.addProperty("is_collect", s.isCollected(viewer, r.record_id) ? 1 : 0);
        o.addProperty("is_favorite_record", owner != null && owner.favorite_song == r.record_id ? 1 : 0);
        Store.Baijia b = s.baijiaOf(r.user_id);
        o.addProperty("is_baijia", b != null && r.is_participate == 1 ? 1 : 0);
        return o;
    }

    /**
     * A row of a hot list (greenDAO HotList). No "id": the app stores these rows with its own
     * auto-increment key.
     */
    public static JsonObject hotListItem(Store s, Store.Record r, Store.User viewer, int ranking, int hotlistId,
                                         int serial, String stime) {
        JsonObject o = record(s, r, viewer);
        o.remove("id");
        Store.User owner = s.user(r.user_id);
        Store.College c = owner == null ? null : s.college(owner.college_id);
        o.addProperty("song_ranking", ranking);
        o.addProperty("hotlist_id", hotlistId);
        o.addProperty("serial", serial);
        o.addProperty("stime", stime);
        o.addProperty("province_id", c == null ? 0 : c.province_id);
        return o;
    }

    public static JsonArray atList(Store s, List<Integer> ids) {
        JsonArray a = new JsonArray();
        if (ids == null) return a;
        for (int id : ids) {
            Store.User u = s.user(id);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("at_user_id", u.user_id);
            o.addProperty("at_user_name", u.nick_name);
            a.add(o);
        }
        return a;
    }

    /** A comment (util.CommentInfo). */
    public static JsonObject comment(Store s, Store.Comment c) {
        JsonObject o = new JsonObject();
        Store.User u = s.user(c.user_id);
        Store.User to = c.reply_to_user_id == 0 ? null : s.user(c.reply_to_user_id);
        o.addProperty("id", c.id);
        o.addProperty("comment_id", c.id);
        o.addProperty("type", c.type);
        o.addProperty("content_id", c.content_id);
        o.addProperty("user_id", c.user_id);
        o.addProperty("user_name", u == null ? "" : u.nick_name);
        o.addProperty("user_pic", u == null ? "" : avatar(s, u));
        o.addProperty("comment", c.comment);
        o.addProperty("comment_time", c.comment_time);
        o.addProperty("reply_to_user_id", c.reply_to_user_id);
        o.addProperty("reply_user", to == null ? "" : to.nick_name);
        o.addProperty("reply_to_user_type", c.reply_to_user_type);
        o.addProperty("user_type", c.user_type);
        o.add("at_list", atList(s, c.at_user_ids));
        return o;
    }

    /** A notice (ApiResult.Notice), with obj_info for songs and users as NoticeAdapterV2 needs. */
    public static JsonObject notice(Store s, Store.Notice n) {
        JsonObject o = new JsonObject();
        Store.User actor = s.user(n.act_userid);
        o.addProperty("id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("action_type", n.action_type);
        o.addProperty("action_id", n.action_id);
        o.addProperty("action_time", n.action_time);
        o.addProperty("act_userid", n.act_userid);
        o.addProperty("actor", actor == null ? "" : actor.nick_name);
        o.addProperty("actor_head", actor == null ? "" : avatar(s, actor));
        o.addProperty("to_userid", n.to_userid);
        o.addProperty("content", n.content);
        o.addProperty("is_new", n.is_new);
        o.addProperty("obj_type", n.obj_type);
        o.addProperty("obj_id", n.obj_id);
        o.addProperty("trend_type", n.trend_type);
        o.add("at_list", atList(s, n.at_user_ids));
        String objName = "";
        String objUserName = "";
        int isAuthor = 0;
        JsonObject info = null;
        Store.Record r = null;
        Store.User u = null;
        int sharedId = 0;
        if (n.obj_type == 1 || (n.obj_type >= 6 && n.obj_type <= 10)) {
            r = s.record(n.obj_id);
        } else if (n.obj_type == 2) {
            u = s.user(n.obj_id);
        } else if (n.obj_type == 5) {
            Store.Trend t = s.trend(n.obj_id);
            if (t != null) {
                Store.User author = s.user(t.user_id);
                objUserName = author == null ? "" : author.nick_name;
                isAuthor = t.user_id == n.to_userid ? 1 : 0;
                if (t.type == 1 || t.type == 2) {
                    sharedId = t.content_id;
                }
                if (t.type == 1) {
                    Store.Record shared = s.record(t.content_id);
                    objName = shared == null ? "" : shared.song_name;
                } else if (t.type == 2) {
                    Store.User shared = s.user(t.content_id);
                    objName = shared == null ? "" : shared.nick_name;
                } else {
                    objName = t.content == null ? "" : t.content;
                }
            }
        }
        if (r != null) {
            Store.User singer = s.user(r.user_id);
            info = new JsonObject();
            info.addProperty("song_name", r.song_name);
            info.addProperty("song_pic_path", s.fileUrl(r.pic));
            info.addProperty("singer_id", r.user_id);
            info.addProperty("singer_name", singer == null ? "" : singer.nick_name);
            info.addProperty("nick_name", singer == null ? "" : singer.nick_name);
            info.addProperty("college", singer == null ? "" : collegeName(s, singer.college_id));
            info.addProperty("user_image_path", singer == null ? "" : avatar(s, singer));
            objName = r.song_name;
            objUserName = singer == null ? "" : singer.nick_name;
            isAuthor = r.user_id == n.to_userid ? 1 : 0;
        } else if (u != null) {
            info = new JsonObject();
            info.addProperty("singer_id", u.user_id);
            info.addProperty("singer_name", u.nick_name);
            info.addProperty("nick_name", u.nick_name);
            info.addProperty("college", collegeName(s, u.college_id));
            info.addProperty("user_image_path", avatar(s, u));
            objName = u.nick_name;
            objUserName = u.nick_name;
            isAuthor = u.user_id == n.to_userid ? 1 : 0;
        }
        if (info != null) {
            o.add("obj_info", info);
        }
        // NoticeAdapterV2 opens the song (obj_type 1, 6-10) or the trend (5) by action_id, and the
        // song or musician a trend shares by obj_id; the Store keeps that object in obj_id and the
        // comment in action_id.
        if (n.obj_type == 1 || n.obj_type >= 5) {
            o.addProperty("action_id", n.obj_id);
        }
        if (sharedId != 0) {
            o.addProperty("obj_id", sharedId);
        }
        o.addProperty("obj_name", objName);
        o.addProperty("obj_user_name", objUserName);
        o.addProperty("is_author", isAuthor);
        return o;
    }
}
