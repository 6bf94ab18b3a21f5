// Stand-in for the app's HTTP server, which can't be had here: editing one's profile (POST user),
// the school lists (user/top_colleges, user/search_college, user/department_list), pictures
// (upload/uptoken in TrendApi, then the Qiniu form upload to FileServer, then upload/move_file), and
// the level pages' data (user/init_coins_and_level, user/check_in,
// user/undo_to_do_list).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileApi implements Router.Area {

    /** How many schools user/top_colleges lists. */
    private static final int TOP_COLLEGES = 20;
    /** Experience and coins (first time a day) for checking in. */
    private static final int CHECK_IN_EXP = 2;
    private static final int CHECK_IN_COINS = 1;

    @Override
    public void register(Router router) {
        // The caller's own profile: nick_name (unique), introduction, sex, college_id,
        // department_id (of that college), grade, realname; absent fields stay. Answers the profile.
        router.post("user", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                if (req.has("user_id") && req.integer("user_id", 0) != u.user_id) {
                    throw new ApiError(ApiError.FORBIDDEN, "只能修改自己的资料");
                }
                String nick = req.str("nick_name");
                if (nick != null) {
                    nick = nick.trim();
                    if (nick.isEmpty()) {
                        throw new ApiError(ApiError.BAD_PARAM, "昵称不能为空");
                    }
                    if (AccountApi.nickTaken(s, nick, u)) {
                        throw new ApiError(ApiError.FORBIDDEN, "昵称已存在");
                    }
                }
                int collegeId = req.integer("college_id", u.college_id);
                int departmentId = req.integer("department_id", u.department_id);
                if (collegeId != 0 && s.college(collegeId) == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "学校不存在");
                }
                Store.Department d = s.department(departmentId);
                if (departmentId != 0 && (d == null || d.college_id != collegeId)) {
                    throw new ApiError(ApiError.BAD_PARAM, "院系不属于该学校");
                }
                if (nick != null) u.nick_name = nick;
                if (req.has("introduction")) u.introduction = req.str("introduction");
                if (req.has("sex")) u.sex = req.str("sex");
                setSchool(s, u, collegeId, departmentId);
                u.grade = req.integer("grade", u.grade);
                String realName = req.str("realname");
                if (realName != null && !realName.trim().isEmpty()) u.real_name = realName.trim();
                return Views.user(s, u, u);
            }
        });
        // [{id, college}...]: the schools with the most users.
        router.get("user/top_colleges", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                final Map<Integer, Integer> members = new HashMap<Integer, Integer>();
                for (Store.User u : req.store.users) {
                    Integer n = members.get(u.college_id);
                    members.put(u.college_id, n == null ? 1 : n + 1);
                }
                List<Store.College> list = new ArrayList<Store.College>(req.store.colleges);
                Collections.sort(list, new Comparator<Store.College>() {
                    @Override
                    public int compare(Store.College a, Store.College b) {
                        int c = count(members, b.id) - count(members, a.id);
                        return c != 0 ? c : a.id - b.id;
                    }
                });
                return colleges(list.subList(0, Math.min(TOP_COLLEGES, list.size())));
            }
        });
        // [{id, college}...] whose name contains "college".
        router.get("user/search_college", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                String word = req.str("college") == null ? "" : req.str("college").trim();
                List<Store.College> hits = new ArrayList<Store.College>();
                for (Store.College c : req.store.colleges) {
                    if (c.college != null && c.college.contains(word)) hits.add(c);
                }
                return colleges(hits);
            }
        });
        // [{id, college_id, department}...] of college_id.
        router.get("user/department_list", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                int collegeId = req.integer("college_id", 0);
                JsonArray a = new JsonArray();
                for (Store.Department d : req.store.departments) {
                    if (d.college_id != collegeId) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", d.id);
                    o.addProperty("college_id", d.college_id);
                    o.addProperty("department", d.department);
                    a.add(o);
                }
                return a;
            }
        });
        // Puts an uploaded file (key) in its place: type user_image makes it user content_id's
        // picture, song_pic record content_id's cover. {path}: its URL.
        router.post("upload/move_file", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                String key = uploaded(s, req.str("key"));
                String type = req.str("type");
                int contentId = req.required("content_id");
                if ("user_image".equals(type)) {
                    Store.User u = s.user(contentId);
                    if (u == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                    u.image = key;
                } else if ("song_pic".equals(type)) {
                    Store.Record r = s.record(contentId);
                    if (r == null || r.is_delete == 1) throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
                    r.pic = key;
                } else {
                    throw new ApiError(ApiError.BAD_PARAM, "unknown type " + type);
                }
                JsonObject o = new JsonObject();
                o.addProperty("path", s.fileUrl(key));
                return o;
            }
        });
        // {level_result: {level, experience}, coins_result: {coins}} of the caller.
        router.post("user/init_coins_and_level", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                JsonObject level = new JsonObject();
                level.addProperty("level", req.store.level(u));
                level.addProperty("experience", u.experience);
                JsonObject coins = new JsonObject();
                coins.addProperty("coins", u.coins);
                JsonObject o = new JsonObject();
                o.add("level_result", level);
                o.add("coins_result", coins);
                return o;
            }
        });
        // Once a day: {des, reward_coins, level}.
        router.post("user/check_in", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                if (req.store.doneToday(u, "check_in")) {
                    throw new ApiError(ApiError.FORBIDDEN, "今天已经签到过了");
                }
                int coins = req.store.award(u, "check_in", CHECK_IN_EXP, CHECK_IN_COINS);
                JsonObject o = new JsonObject();
                o.addProperty("des", "签到成功");
                o.addProperty("reward_coins", coins);
                o.addProperty("level", req.store.level(u));
                return o;
            }
        });
        // {list_des: [...]}: what the caller has still to do (today) to gain experience.
        router.get("user/undo_to_do_list", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                JsonArray a = new JsonArray();
                if (!s.doneToday(u, "check_in")) a.add(new JsonPrimitive("每日签到"));
                if (u.college_id == 0 || u.department_id == 0 || u.grade == 0) {
                    a.add(new JsonPrimitive("完善入学信息"));
                }
                if (u.phone == null) a.add(new JsonPrimitive("绑定手机"));
                if (u.image == null) a.add(new JsonPrimitive("上传头像"));
                if (!s.doneToday(u, "comment")) a.add(new JsonPrimitive("发表一条评论"));
                if (!s.doneToday(u, "like")) a.add(new JsonPrimitive("赞一首歌"));
                if (s.following(u.user_id).isEmpty()) a.add(new JsonPrimitive("关注一位歌手"));
                JsonObject o = new JsonObject();
                o.add("list_des", a);
                return o;
            }
        });
    }

    /** Sets a user's school and department (0: none) and the province that goes with the school. */
    static void setSchool(Store s, Store.User u, int collegeId, int departmentId) {
        u.college_id = collegeId;
        u.department_id = departmentId;
        Store.College c = s.college(collegeId);
        if (c != null) u.province_id = c.province_id;
    }

    private static int count(Map<Integer, Integer> members, int collegeId) {
        Integer n = members.get(collegeId);
        return n == null ? 0 : n;
    }

    private static JsonArray colleges(List<Store.College> list) {
        JsonArray a = new JsonArray();
        for (Store.College c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("college", c.college);
            a.add(o);
        }
        return a;
    }

    private static String uploaded(Store s, String key) throws ApiError {
        if (key == null || s.upload(key) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在: " + key);
        }
        return key;
    }
}
