/*
 * Serializable profile record with no behavior of its own. Each private field is read and written
 * through a matching getter and setter with no validation, conversion or derived values. Most
 * numeric fields are boxed Integer so they can be null when unset, while user_id is a primitive
 * int that is 0 unless set. Times are kept as strings that nothing here parses. An empty
 * constructor, an id-only constructor and an all-fields constructor are offered; none of them sets
 * the two public fields vip_pic_list and is_show_vip, which callers assign directly.
 */
package com.quarovik.util;

import java.io.Serializable;
import java.util.List;

/**
 * None of the fields is transient, so Java serialization writes every one of them, phone and
 * hx_password included.
 */
public class ProfileInfoV2 implements Serializable {

    /**
     * Boxed Long, so it is null until setId or the id-taking constructors assign it.
     */
    private Long id;
    /**
     * The one id kept as a primitive: it can never be null, and it reads 0 when nothing has set
     * it.
     */
    private int user_id;
    private String nick_name;
    /**
     * Flag fields named is_ are Integer, not boolean. The class gives their values no meaning, and
     * any of them may be null.
     */
    private Integer is_v;
    /**
     * Time fields such as this one, last_login_time and forbid_time are stored exactly as passed;
     * nothing checks or parses their format.
     */
    private String sign_up_time;
    private String sex;
    private String birthday;
    /**
     * The numeric ids for province, city, college and department sit beside the text fields
     * college, department and province further down, and the class does not keep the two in step.
     */
    private Integer province_id;
    private Integer city_id;
    private Integer college_id;
    private Integer department_id;
    private Integer grade;
    private String introduction;
    private String tags;
    /**
     * The image path variants are separate strings, together with original_image_path further
     * down; setting one never changes the others.
     */
    private String image_path;
    private String big_image_path;
    private String middle_image_path;
    private String small_image_path;
    /**
     * Totals and counts are Integer, so null (unset) and 0 are different states. Unboxing a null
     * one into an int throws NullPointerException.
     */
    private Integer total_goldcoin;
    private Integer total_empiric_value;
    private Integer favorite_song;
    private Integer additional_space;
    private String real_name;
    private Integer uid_from_yiban;
    private Integer is_official;
    private Integer is_admin;
    private Integer is_new;
    private Integer is_musician;
    private Integer skin_id;
    private Integer score;
    private Integer judge_count;
    private Integer experience;
    private Integer battle_rank;
    private Integer is_college_team;
    private Integer is_vip;
    private Integer musician_type;
    private Integer is_participate_baijia;
    private Integer is_online;
    private Integer is_forbid;
    private String forbid_reason;
    private Integer current_action;
    private Integer is_first_login;
    private String last_login_time;
    private String last_login_time_mobile;
    private String retrieve_time;
    private String forbid_time;
    private Integer is_recommend;
    private Integer is_on_top;
    private Integer is_init;
    private String original_image_path;
    private String college;
    private String department;
    private String province;
    private Integer is_follow;
    private Integer followers_count;
    private Integer focus_count;
    private Integer total_popularity;
    private Integer flowers_count;
    private Integer songs_count;
    private Integer comment_count;
    private Integer share_count;
    private Integer level;
    private Integer collection_count;
    private String user_link;
    /**
     * Contact and account strings are held like every other field, with no masking or checks.
     */
    private String phone;
    private String hx_password;
    private String hx_username;
    /**
     * Public and not initialised, so it is null until a caller assigns a list; no getter or setter
     * exists for it.
     */
    public List<String> vip_pic_list;
    /**
     * Public primitive, so it is 0 until assigned directly.
     */
    public int is_show_vip;

    /**
     * Leaves every object field null, and user_id and is_show_vip at 0.
     */
    public ProfileInfoV2() {
    }

    /**
     * Only the id is set; every other field is null or 0, as with the empty constructor.
     */
    public ProfileInfoV2(Long id) {
        this.id = id;
    }

    /**
     * The last two parameters are hx_username and then hx_password, both Strings, so passing them
     * the other way round still compiles and stores them in swapped fields.
     */
    public ProfileInfoV2(Long id, int user_id, String nick_name, Integer is_v, String sign_up_time, String sex,
                         String birthday, Integer province_id, Integer city_id, Integer college_id,
                         Integer department_id, Integer grade, String introduction, String tags,
                         String image_path, String big_image_path, String middle_image_path, String small_image_path,
                         Integer total_goldcoin, Integer total_empiric_value, Integer favorite_song,
                         Integer additional_space, String real_name, Integer uid_from_yiban,
                         Integer is_official, Integer is_admin, Integer is_new, Integer is_musician,
                         Integer skin_id, Integer score, Integer judge_count, Integer experience,
                         Integer battle_rank, Integer is_college_team, Integer is_vip, Integer musician_type,
                         Integer is_participate_baijia, Integer is_online, Integer is_forbid, String forbid_reason,
                         Integer current_action, Integer is_first_login, String last_login_time,
                         String last_login_time_mobile, String retrieve_time, String forbid_time,
                         Integer is_recommend, Integer is_on_top, Integer is_init, String original_image_path,
                         String college, String department, String province, Integer is_follow,
                         Integer followers_count, Integer focus_count, Integer total_popularity,
                         Integer flowers_count, Integer songs_count, Integer comment_count, Integer share_count,
                         Integer level, Integer collection_count, String user_link, String phone,
                         String hx_username, String hx_password) {
        // Each argument is stored as given with no null checks, so a null argument leaves that
        // field null.
        this.id = id;
        // The parameter is an int, so a caller passing a null Integer fails when it is unboxed,
        // before this constructor runs.
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.is_v = is_v;
        this.sign_up_time = sign_up_time;
        this.sex = sex;
        this.birthday = birthday;
        this.province_id = province_id;
        this.city_id = city_id;
        this.college_id = college_id;
        this.department_id = department_id;
        this.grade = grade;
        this.introduction = introduction;
        this.tags = tags;
        this.image_path = image_path;
        this.big_image_path = big_image_path;
        this.middle_image_path = middle_image_path;
        this.small_image_path = small_image_path;
        this.total_goldcoin = total_goldcoin;
        this.total_empiric_value = total_empiric_value;
        this.favorite_song = favorite_song;
        this.additional_space = additional_space;
        this.real_name = real_name;
        this.uid_from_yiban = uid_from_yiban;
        this.is_official = is_official;
        this.is_admin = is_admin;
        this.is_new = is_new;
        this.is_musician = is_musician;
        this.skin_id = skin_id;
        this.score = score;
        this.judge_count = judge_count;
        this.experience = experience;
        this.battle_rank = battle_rank;
        this.is_college_team = is_college_team;
        this.is_vip = is_vip;
        this.musician_type = musician_type;
        this.is_participate_baijia = is_participate_baijia;
        this.is_online = is_online;
        this.is_forbid = is_forbid;
        this.forbid_reason = forbid_reason;
        this.current_action = current_action;
        this.is_first_login = is_first_login;
        this.last_login_time = last_login_time;
        this.last_login_time_mobile = last_login_time_mobile;
        this.retrieve_time = retrieve_time;
        this.forbid_time = forbid_time;
        this.is_recommend = is_recommend;
        this.is_on_top = is_on_top;
        this.is_init = is_init;
        this.original_image_path = original_image_path;
        this.college = college;
        this.department = department;
        this.province = province;
        this.is_follow = is_follow;
        this.followers_count = followers_count;
        this.focus_count = focus_count;
        this.total_popularity = total_popularity;
        this.flowers_count = flowers_count;
        this.songs_count = songs_count;
        this.comment_count = comment_count;
        this.share_count = share_count;
        this.level = level;
        this.collection_count = collection_count;
        this.user_link = user_link;
        this.phone = phone;
        // These two are assigned in the opposite order to the parameter list, but each goes to its
        // own field by name, so the order makes no difference.
        this.hx_password = hx_password;
        this.hx_username = hx_username;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0 rather than null when no id was ever set.
     */
    public int getUser_id() {
        return this.user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * Returns the boxed value. Compare it with equals or after unboxing, because == between two
     * Integer objects compares identity outside the small cached range.
     */
    public Integer getIs_v() {
        return this.is_v;
    }

    public void setIs_v(Integer is_v) {
        this.is_v = is_v;
    }

    public String getSign_up_time() {
        return this.sign_up_time;
    }

    public void setSign_up_time(String sign_up_time) {
        this.sign_up_time = sign_up_time;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returned exactly as stored; any date handling is left to the caller.
     */
    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getProvince_id() {
        return this.province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getCity_id() {
        return this.city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public Integer getCollege_id() {
        return this.college_id;
    }

    public void setCollege_id(Integer college_id) {
        this.college_id = college_id;
    }

    public Integer getDepartment_id() {
        return this.department_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public Integer getGrade() {
        return this.grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns whatever string was last stored, possibly null; it does not fall back to any of the
     * other image path fields.
     */
    public String getImage_path() {
        return this.image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getBig_image_path() {
        return this.big_image_path;
    }

    public void setBig_image_path(String big_image_path) {
        this.big_image_path = big_image_path;
    }

    public String getMiddle_image_path() {
        return this.middle_image_path;
    }

    public void setMiddle_image_path(String middle_image_path) {
        this.middle_image_path = middle_image_path;
    }

    public String getSmall_image_path() {
        return this.small_image_path;
    }

    public void setSmall_image_path(String small_image_path) {
        this.small_image_path = small_image_path;
    }

    /**
     * May return null; check for it before doing arithmetic, because unboxing null throws
     * NullPointerException.
     */
    public Integer getTotal_goldcoin() {
        return this.total_goldcoin;
    }

    public void setTotal_goldcoin(Integer total_goldcoin) {
        this.total_goldcoin = total_goldcoin;
    }

    public Integer getTotal_empiric_value() {
        return this.total_empiric_value;
    }

    public void setTotal_empiric_value(Integer total_empiric_value) {
        this.total_empiric_value = total_empiric_value;
    }

    public Integer getFavorite_song() {
        return this.favorite_song;
    }

    public void setFavorite_song(Integer favorite_song) {
        this.favorite_song = favorite_song;
    }

    public Integer getAdditional_space() {
        return this.additional_space;
    }

    public void setAdditional_space(Integer additional_space) {
        this.additional_space = additional_space;
    }

    public String getReal_name() {
        return this.real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * Stored and returned without interpretation, like the other Integer ids.
     */
    public Integer getUid_from_yiban() {
        return this.uid_from_yiban;
    }

    public void setUid_from_yiban(Integer uid_from_yiban) {
        this.uid_from_yiban = uid_from_yiban;
    }

    public Integer getIs_official() {
        return this.is_official;
    }

    public void setIs_official(Integer is_official) {
        this.is_official = is_official;
    }

    public Integer getIs_admin() {
        return this.is_admin;
    }

    public void setIs_admin(Integer is_admin) {
        this.is_admin = is_admin;
    }

    public Integer getIs_new() {
        return this.is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public Integer getIs_musician() {
        return this.is_musician;
    }

    public void setIs_musician(Integer is_musician) {
        this.is_musician = is_musician;
    }

    public Integer getSkin_id() {
        return this.skin_id;
    }

    public void setSkin_id(Integer skin_id) {
        this.skin_id = skin_id;
    }

    public Integer getScore() {
        return this.score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getJudge_count() {
        return this.judge_count;
    }

    public void setJudge_count(Integer judge_count) {
        this.judge_count = judge_count;
    }

    public Integer getExperience() {
        return this.experience;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public Integer getBattle_rank() {
        return this.battle_rank;
    }

    public void setBattle_rank(Integer battle_rank) {
        this.battle_rank = battle_rank;
    }

    public Integer getIs_college_team() {
        return this.is_college_team;
    }

    public void setIs_college_team(Integer is_college_team) {
        this.is_college_team = is_college_team;
    }

    /**
     * Independent of the public is_show_vip field; the class keeps no link between the two.
     */
    public Integer getIs_vip() {
        return this.is_vip;
    }

    public void setIs_vip(Integer is_vip) {
        this.is_vip = is_vip;
    }

    public Integer getMusician_type() {
        return this.musician_type;
    }

    public void setMusician_type(Integer musician_type) {
        this.musician_type = musician_type;
    }

    public Integer getIs_participate_baijia() {
        return this.is_participate_baijia;
    }

    public void setIs_participate_baijia(Integer is_participate_baijia) {
        this.is_participate_baijia = is_participate_baijia;
    }

    public Integer getIs_online() {
        return this.is_online;
    }

    public void setIs_online(Integer is_online) {
        this.is_online = is_online;
    }

    /**
     * The flag, forbid_reason and forbid_time are separate fields, so changing one does not clear
     * or update the others.
     */
    public Integer getIs_forbid() {
        return this.is_forbid;
    }

    public void setIs_forbid(Integer is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getForbid_reason() {
        return this.forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    /**
     * Holds whatever code was last set; the class defines no allowed range.
     */
    public Integer getCurrent_action() {
        return this.current_action;
    }

    public void setCurrent_action(Integer current_action) {
        this.current_action = current_action;
    }

    public Integer getIs_first_login() {
        return this.is_first_login;
    }

    public void setIs_first_login(Integer is_first_login) {
        this.is_first_login = is_first_login;
    }

    public String getLast_login_time() {
        return this.last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getLast_login_time_mobile() {
        return this.last_login_time_mobile;
    }

    public void setLast_login_time_mobile(String last_login_time_mobile) {
        this.last_login_time_mobile = last_login_time_mobile;
    }

    public String getRetrieve_time() {
        return this.retrieve_time;
    }

    public void setRetrieve_time(String retrieve_time) {
        this.retrieve_time = retrieve_time;
    }

    public String getForbid_time() {
        return this.forbid_time;
    }

    public void setForbid_time(String forbid_time) {
        this.forbid_time = forbid_time;
    }

    public Integer getIs_recommend() {
        return this.is_recommend;
    }

    public void setIs_recommend(Integer is_recommend) {
        this.is_recommend = is_recommend;
    }

    public Integer getIs_on_top() {
        return this.is_on_top;
    }

    public void setIs_on_top(Integer is_on_top) {
        this.is_on_top = is_on_top;
    }

    public Integer getIs_init() {
        return this.is_init;
    }

    public void setIs_init(Integer is_init) {
        this.is_init = is_init;
    }

    public String getOriginal_image_path() {
        return this.original_image_path;
    }

    public void setOriginal_image_path(String original_image_path) {
        this.original_image_path = original_image_path;
    }

    public String getCollege() {
        return this.college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Another Integer flag that may be null; the class does not treat null as 0.
     */
    public Integer getIs_follow() {
        return this.is_follow;
    }

    public void setIs_follow(Integer is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * The setters store any value, negative ones included, and there are no increment helpers. To
     * change a count, read it, handle null, compute the new value and set it.
     */
    public Integer getFollowers_count() {
        return this.followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Integer getFocus_count() {
        return this.focus_count;
    }

    public void setFocus_count(Integer focus_count) {
        this.focus_count = focus_count;
    }

    public Integer getTotal_popularity() {
        return this.total_popularity;
    }

    public void setTotal_popularity(Integer total_popularity) {
        this.total_popularity = total_popularity;
    }

    public Integer getFlowers_count() {
        return this.flowers_count;
    }

    public void setFlowers_count(Integer flowers_count) {
        this.flowers_count = flowers_count;
    }

    public Integer getSongs_count() {
        return this.songs_count;
    }

    public void setSongs_count(Integer songs_count) {
        this.songs_count = songs_count;
    }

    public Integer getComment_count() {
        return this.comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public Integer getShare_count() {
        return this.share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    /**
     * Stored independently of experience and the other scores; nothing here derives the level from
     * them.
     */
    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getCollection_count() {
        return this.collection_count;
    }

    public void setCollection_count(Integer collection_count) {
        this.collection_count = collection_count;
    }

    /**
     * Kept as a plain string; nothing checks its format.
     */
    public String getUser_link() {
        return this.user_link;
    }

    public void setUser_link(String user_link) {
        this.user_link = user_link;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns hx_username, which the all-fields constructor takes as its second-to-last argument.
     */
    public String getHx_username() {
        return this.hx_username;
    }
}
