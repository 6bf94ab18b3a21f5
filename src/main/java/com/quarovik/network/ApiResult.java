/*
 * Wraps every server reply in one envelope: a numeric code, a msg string, a msg_show flag and a
 * payload of type T. The jobs in this package treat a reply as a success only when msg is exactly
 * "ok", and they treat code 18 or 19 as an expired token that needs a refresh. They then read
 * data, either as a raw JsonElement they pick apart or by turning it with Gson into one of the
 * nested payload classes. Three payload classes are static nested classes; every other one is an
 * inner class bound to an ApiResult<T> instance.
 */
package com.quarovik.network;

import com.quarovik.dao.greenDAO.EventList;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.FeedInfo;
import com.quarovik.util.ProfileInfoV2;

import java.io.Serializable;
import java.util.List;

/**
 * There are no setters or constructors, so all four fields are filled reflectively by the JSON
 * mapper. With a default Gson, each field name is the JSON key as it stands, so renaming a field
 * changes which key is read.
 */
public class ApiResult<T> {
    /**
     * Package-private so the jobs in com.quarovik.network can read code and msg without getters.
     * Narrowing the access or moving the class breaks them.
     */
    int code;
    /**
     * Callers test this with "ok".equals(msg), so a null msg counts as a failure instead of
     * throwing.
     */
    String msg;
    int msg_show;//是否弹出会话提醒
    /**
     * This is null when the reply has no data key, and getData returns it with no null check.
     */
    T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // The text is built by concatenation. msg is wrapped in single quotes, so a null msg
        // prints as 'null', and data is printed through its own toString.
        return "ApiResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", msg_show=" + msg_show +
                ", data=" + data +
                '}';
    }

    /**
     * This is an inner class, so plain new ApiResult.Authorization() does not compile outside
     * ApiResult; instances need an enclosing object (outer.new) or reflective construction. The
     * same holds for every non-static class below.
     */
    public class Authorization {
        String access_token;
        int random;

        public int getRandom() {
            return random;
        }

        public String getAccess_token() {
            return access_token;
        }
    }

    public class Serial {
        int serial;

        public int getSerial() {
            return serial;
        }
    }

    /**
     * user_id is a long here, but an int in SignUpResult and YibanAuthResult and a String in
     * UserBasicInfo, so code that moves ids between these types must convert them.
     */
    public class Account_Info {
        String hx_password;
        String hx_username;
        String nick_name;
        long user_id;
        String user_token;

        public long getUser_id() {
            return user_id;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getHx_username() {
            return hx_username;
        }

        public String getHx_password() {
            return hx_password;
        }

        public String getNick_name() {
            return nick_name;
        }
    }

    /**
     * All fields are public and have no getters. The is_* flags are ints, so callers compare them
     * against numbers. The cover image comes under four separate keys: plain, _200, _500 and
     * _thumb.
     */
    public class Record_Info {
        public String check_time;
        public int check_user_id;
        public String college;
        public int college_id;
        public int comment_count;
        public int content_id;
        public String forbid_reason;
        public String forbid_time;
        public int forward_count;
        public int id;
        public String image_path;
        public String introduction;
        public int is_checked;
        public int is_collect;
        public int is_delete;
        public int is_favorite_record;
        public int is_forbid;
        public int is_like;
        public int is_marked;
        public int is_original;
        public int is_participate;
        public int is_private;
        public int like_count;
        public String nick_name;
        public int play_count;
        public int record_id;
        public String reject_reason;
        public String song_description;
        public int song_id;
        public String song_name;
        public String song_path;
        public String song_pic_path;
        public String song_pic_path_200;
        public String song_pic_path_500;
        public String song_pic_path_thumb;
        public String tags;
        public String upload_time;
        public int user_id;
    }

    /**
     * The field type is written ApiResult<T>.Record_Info because an inner class of a generic class
     * carries the outer type parameter.
     */
    public class singleSongInfo {
        ApiResult<T>.Record_Info info;

        public ApiResult<T>.Record_Info getInfo() {
            return info;
        }
    }

    public class atUser {
        public int at_user_id;
        public String at_user_name;
    }

    public class ObjInfo {
        public String college;
        public String nick_name;
        public int singer_id;
        public String singer_name;
        public String song_name;
        public String song_pic_path;
        public String user_image_path;
    }

    /**
     * Only content and is_new have setters, so they are the only fields code can change after
     * parsing. All other fields keep the values read from the reply.
     */
    public class Notice {
        int act_userid;
        int action_id;
        String action_time;
        int action_type;
        String actor;
        String actor_head;
        /**
         * This is null when the reply has no at_list key, and getAt_list hands it back unchanged.
         */
        List<ApiResult<T>.atUser> at_list;
        String content;
        int id;
        int is_author;
        int is_new;//1最新，0查看过
        int obj_id;
        ApiResult<T>.ObjInfo obj_info;
        String obj_name;
        int obj_type;
        String obj_user_name;
        int to_userid;
        int trend_type;
        int type;//类型，1歌曲评论，2动态评论，3动态点赞

        public int getAct_userid() {
            return act_userid;
        }

        public int getId() {
            return id;
        }

        public int getTo_userid() {
            return to_userid;
        }

        public int getType() {
            return type;
        }

        public int getAction_type() {
            return action_type;
        }

        public int getObj_type() {
            return obj_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAction_time() {
            return action_time;
        }

        public int getAction_id() {
            return action_id;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public String getActor() {
            return actor;
        }

        public String getActor_head() {
            return actor_head;
        }

        public int getTrend_type() {
            return trend_type;
        }

        public int getObj_id() {
            return obj_id;
        }

        public String getObj_name() {
            return obj_name;
        }

        public String getObj_user_name() {
            return obj_user_name;
        }

        public int getIs_author() {
            return is_author;
        }

        public List<ApiResult<T>.atUser> getAt_list() {
            return at_list;
        }

        public ApiResult<T>.ObjInfo getObj_info() {
            return obj_info;
        }
    }

    /**
     * total_num is read from the reply and is not summed here, so it is not forced to equal at_num
     * + comment_num + like_num + notice_num.
     */
    public class MessageCount {
        int at_num;
        int comment_num;
        int like_num;
        int notice_num;
        int total_num;

        public int getTotal_num() {
            return total_num;
        }

        public int getAt_num() {
            return at_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getNotice_num() {
            return notice_num;
        }

        public int getLike_num() {
            return like_num;
        }
    }

    /**
     * Adds one level of nesting: the counts sit under msg_num inside data.
     */
    public class MessageCountData {
        ApiResult<T>.MessageCount msg_num;

        public ApiResult<T>.MessageCount getMsg_num() {
            return msg_num;
        }
    }

    public class MessageInfo {
        List<CommentInfo> result;

        /**
         * The getter is named getList, but it returns the field result, whose name is the JSON
         * key.
         */
        public List<CommentInfo> getList() {
            return result;
        }
    }

    /**
     * The fields are private, yet a reflective mapper still sets them. Profile_Info_empty below
     * has the same user_info but no record_info.
     */
    public class Profile_Info {
        private ProfileSongs record_info;
        private ProfileInfoV2 user_info;

        public ProfileInfoV2 getUser_info() {
            return user_info;
        }

        public ProfileSongs getRecord_info() {
            return record_info;
        }
    }

    public class Profile_Info_empty {
        private ProfileInfoV2 user_info;

        public ProfileInfoV2 getUser_info() {
            return user_info;
        }
    }

    public class UserBasicInfo {
        private String image_path;
        private String nick_name;
        /**
         * Unlike the numeric user_id in most other payloads, this one is kept as a String.
         */
        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getImage_path() {
            return image_path;
        }
    }

    /**
     * Event_List, Trend_List and Record_List each unwrap a single list under one key, with element
     * types from other packages.
     */
    public class Event_List {
        private List<EventList> act_list;

        public List<EventList> getAct_list() {
            return act_list;
        }
    }

    public class Trend_List {
        private List<FeedInfo> trend_list;

        public List<FeedInfo> getTrend_list() {
            return trend_list;
        }
    }

    public class Record_List {
        private List<HotList> record_list;

        public List<HotList> getRecord_list() {
            return record_list;
        }
    }

    /**
     * Because it is static, it can be created without an ApiResult instance. Its getters mix
     * camelCase names, such as getAuthStatus, which returns auth_result, with names that keep the
     * key, such as getHx_username.
     */
    public static class YibanAuthResult {
        public String access_token;
        public String auth_result;
        public String hx_password;
        public String hx_username;
        public int user_id;
        public String user_token;

        public String getAuthStatus() {
            return auth_result;
        }

        public String getUserToken() {
            return user_token;
        }

        public int getUserId() {
            return user_id;
        }

        public String getAccessToken() {
            return access_token;
        }

        public String getHx_username() {
            return hx_username;
        }

        public String getHx_password() {
            return hx_password;
        }
    }

    /**
     * Same fields as Account_Info without nick_name, and user_id is an int here.
     */
    public class SignUpResult {
        String hx_password;
        String hx_username;
        int user_id;
        String user_token;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getHx_username() {
            return hx_username;
        }

        public String getHx_password() {
            return hx_password;
        }
    }


    public class UpTokenResult {
        String uptoken;

        public String getUptoken() {
            return uptoken;
        }
    }

    public class BattleResult {
        public String college;
        public String department;
        public int id;
        public String image_path;
        public int is_follow;
        public int is_v;
        public String nick_name;
        public String province;
        public int score;
        public String sex;
        public String sign_up_time;
        public int user_id;
    }

    /**
     * This has public fields only, so callers read the coin and level values directly.
     */
    public class SpreadSongResult {
        public int coins_left;
        public int level;
        public int record_coins;
        public int use_coins;

    }

    /**
     * JobCheckUniqueNickName reads is_unique. A value of 1 posts a not-duplicate event; any other
     * value posts a duplicate event, and that includes 0 and a missing key, which leaves the int
     * at its default 0.
     */
    public class CheckNickNameResult {
        private int is_unique;

        public int getIs_unique() {
            return is_unique;
        }
    }

    /**
     * It is static and Serializable, so it can be serialized on its own. An inner class would also
     * need its enclosing ApiResult to be serialized, and ApiResult is not Serializable.
     */
    public static class LinksEntity implements Serializable {
        public int id;
        public String link;
        public String link_icon_path;
        public int link_type;
        public String user_id;
    }

    public class ParticipateResult {
        private int battle_count;
        private int user_count;

        public int getBattle_count() {
            return battle_count;
        }

        public int getUser_count() {
            return user_count;
        }
    }

    public class BattleRank {
        /**
         * chance is a String, while judge_count and rank are ints.
         */
        private String chance;
        private int judge_count;
        private int rank;

        public int getJudge_count() {
            return judge_count;
        }

        public int getRank() {
            return rank;
        }

        public String getChance() {
            return chance;
        }
    }

    /**
     * One result list plus singer and song counts and a type. The counts come from the reply and
     * are not derived from the size of result.
     */
    public class searchResult {

        List<ApiResult<T>.SearchResultDetail> result;
        int singer_count;
        int song_count;
        int type;

        public int getSinger_count() {
            return singer_count;
        }

        public int getType() {
            return type;
        }

        public int getSong_count() {
            return song_count;
        }

        public List<ApiResult<T>.SearchResultDetail> getResult() {
            return result;
        }
    }

    /**
     * Public and package-private fields are mixed. like_count, song_name and song_pic_path have no
     * getters and are read directly, and middle_image_path is the only field with a setter.
     */
    public class SearchResultDetail {

        public int like_count;
        public String song_name;
        public String song_pic_path;
        String college;
        String image_path;
        String introduction;
        int is_follow;
        String middle_image_path;
        String nick_name;
        int record_id;
        int total_popularity;
        int user_id;

        public String getCollege() {
            return college;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMiddle_image_path() {
            return middle_image_path;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getTotal_popularity() {
            return total_popularity;
        }

        public int getRecord_id() {
            return record_id;
        }

        public void setMiddle_image_path(String middle_image_path) {
            this.middle_image_path = middle_image_path;
        }
    }

    public class UserGiveFlowers {
        public int give_user_id;
        public String image_path;
        public String time;

    }

    public class GiveFlowerResult {

        public int coins_left;
        public int flowers_count;
        public int level;
        public int use_coins;

    }

    public class DepartmentList {
        int college_id;
        String department;
        int id;

        public int getId() {
            return id;
        }

        public int getCollege_id() {
            return college_id;

        }

        public String getDepartment() {
            return department;
        }
    }


    /**
     * Both lists reuse SearchResultDetail. focus_count and followers_count are taken from the
     * reply, not computed from the sizes of focus and fans.
     */
    public class FollowList {

        List<ApiResult<T>.SearchResultDetail> fans;
        List<ApiResult<T>.SearchResultDetail> focus;
        int focus_count;
        int followers_count;


        public int getFocus_count() {
            return focus_count;
        }

        public int getFollowers_count() {
            return followers_count;
        }

        public List<ApiResult<T>.SearchResultDetail> getFocus() {
            return focus;
        }

        public List<ApiResult<T>.SearchResultDetail> getFans() {
            return fans;
        }

    }

    /**
     * This has the same user fields as SearchResultDetail but no song fields. middle_image_path is
     * again the only settable field.
     */
    public class FollowInfo {
        String college;
        String image_path;
        String introduction;
        int is_follow;
        String middle_image_path;
        String nick_name;
        int user_id;


        public int getUser_id() {
            return user_id;
        }

        public String getCollege() {
            return college;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMiddle_image_path() {
            return middle_image_path;
        }

        public String getNick_name() {
            return nick_name;
        }


        public String getImage_path() {
            return image_path;
        }

        public void setMiddle_image_path(String middle_image_path) {
            this.middle_image_path = middle_image_path;
        }
    }


    public class CollegeNameList {
        String college;
        int id;

        public int getId() {
            return id;
        }

        public String getCollege() {
            return college;
        }
    }

    public class SearchSongResult {
        public String college;
        public int like_count;
        public String nick_name;
        public String song_name;
        public String song_pic_path;
    }


    public class FocusResult {

        public int is_follow;
        public int level;
    }


    public class BattleSong {
        String college;
        String image_path;
        String nick_name;
        int record_id;
        String song_name;
        String song_path;
        String song_pic_path;
        int user_id;

        public int getRecord_id() {
            return record_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getSong_path() {
            return song_path;
        }

        public String getSong_pic_path() {
            return song_pic_path;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getCollege() {
            return college;
        }

        public String getSong_name() {
            return song_name;
        }

    }

    public class MusicianType {
        public String des;
        public int id;
    }

    public class GroupRankingResult {
        public int group_ranking;
        public String musician_type_des;
    }

    public class TrendType {
        public String des;
        public int type_id;
    }

    /**
     * Static, holding time and type as Strings with no getters.
     */
    public static class TrendRefresh {
        public String time;
        public String type;

    }

    public class PostLikeResult {
        public int is_like;
        public int level;
        /**
         * like_count is a String here, but an int in Record_Info, RecordStatus and
         * SearchResultDetail.
         */
        public String like_count;
        public int reward_coins;

        public String getLike_count() {
            return like_count;
        }
    }

    public class PostCommentResult {
        /**
         * The field name is camelCase, so a default Gson fills it from the key commentInfo, not
         * comment_info.
         */
        public CommentInfo commentInfo;
        public int level;
        public int reward_coins;
    }

    public class RecordStatus {
        public int comment_count;
        public int forward_count;
        public int id;
        public int like_count;
        public int record_id;
        public int score;
        public String song_name;
    }

    /**
     * total_score is stored as received. The class does not add up experts_score, fans_score,
     * flowers_score, judge_score and popularity_score.
     */
    public class RankScoreResult {
        public String college;
        public int experts_score;
        public int fans_score;
        public int flowers_score;
        public int group_ranking;
        public int id;
        public String image_path;
        public int is_vip;
        public int judge_score;
        public int level;
        public int musician_type;
        public String musician_type_des;
        public String nick_name;
        public int popularity_score;
        public int total_ranking;
        public int total_score;
        public int user_id;
    }

    public class SingerSerialResult {
        /**
         * No getter; being package-private, it is readable only from com.quarovik.network.
         */
        int serial;
    }

    /**
     * getUrlSmall and getUrlBig rename url_small and url_big for callers, while the fields keep
     * the key names the mapper reads.
     */
    public class EmojiData {
        private int id;
        private String emoji;
        private String url_big;
        private String url_small;


        public int getId() {
            return id;
        }

        public String getEmoji() {
            return emoji;
        }

        public String getUrlSmall() {
            return url_small;
        }

        public String getUrlBig() {
            return url_big;
        }
    }
}
