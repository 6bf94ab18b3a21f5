/*
 * Holds one record of profile fields as plain mutable state: numeric ids and counters as boxed
 * Integer, text, paths and times as String, and a Long id. An object starts empty, with only its
 * id, or with every field at once, and each field then has one getter and one setter. No method
 * validates, converts or links fields to one another, so each value stays exactly as last set,
 * null included.
 */
package com.quarovik.dao.greenDAO;

/**
 * 歌手信息
 */
public class SingerInfo {
    /**
     * Long rather than long, so a record with no id holds null here; the no-arg constructor leaves
     * it null until setId is called.
     */
    private Long id;

    /**
     * Text names held apart from department_id and college_id below; setting one never updates the
     * other, so callers must keep each pair consistent themselves.
     */
    private String department;
    private String college;

    /**
     * Boxed Integer like every numeric field in this class, so it may be null; unboxing a null, as
     * in int x = getUser_id(), throws NullPointerException.
     */
    private Integer user_id;
    private String nick_name;
    /**
     * Stored as Integer, not boolean, and no setter limits it to particular values, so any number
     * or null is kept as given; the same holds for every other is_ field.
     */
    private Integer is_v;
    /**
     * Times and dates are raw String with no parsing or format check here; comparing them as
     * strings orders them correctly only if every value shares one fixed format.
     */
    private String sign_up_time;
    private String sex;
    private String birthday;
    /**
     * Numeric province id, held apart from the province text at the end of the field list; neither
     * setter touches the other field.
     */
    private Integer province_id;
    private Integer city_id;
    private Integer college_id;
    private Integer department_id;
    private Integer grade;
    private String introduction;
    private String tags;
    /**
     * Four separate path strings; setting one size leaves the other three unchanged, so a caller
     * replacing an image must set each one it needs.
     */
    private String image_path;
    private String big_image_path;
    private String middle_image_path;
    private String small_image_path;
    /**
     * Counters stored as nullable Integer; no setter checks sign or range, so a negative value or
     * null is accepted as is.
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
    /**
     * Held separately from forbid_reason and forbid_time; nothing here clears those two when this
     * flag changes.
     */
    private Integer is_forbid;
    private String forbid_reason;
    private String forbid_time;
    private String province;

    /**
     * Leaves every field null, including id; values then come only from setters.
     */
    public SingerInfo() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public SingerInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments must come in this exact order; many neighbours share a type, such as user_id and
     * is_v or province_id and city_id, so swapping two compiles without error and silently stores
     * values in the wrong fields.
     */
    public SingerInfo(Long id, String department, String college,
            Integer user_id, String nick_name, Integer is_v, String sign_up_time,
            String sex, String birthday, Integer province_id, Integer city_id,
            Integer college_id, Integer department_id, Integer grade,
            String introduction, String tags, String image_path,
            String big_image_path, String middle_image_path,
            String small_image_path, Integer total_goldcoin,
            Integer total_empiric_value, Integer favorite_song,
            Integer additional_space, String real_name, Integer uid_from_yiban,
            Integer is_official, Integer is_admin, Integer is_new,
            Integer is_musician, Integer skin_id, Integer score,
            Integer judge_count, Integer experience, Integer battle_rank,
            Integer is_forbid, String forbid_reason, String forbid_time,
            String province) {
        // Each assignment stores the argument straight into its field with no check, so null
        // arguments are stored as null.
        this.id = id;
        this.department = department;
        this.college = college;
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
        this.is_forbid = is_forbid;
        this.forbid_reason = forbid_reason;
        this.forbid_time = forbid_time;
        this.province = province;
    }

    /**
     * Returns the stored Long, possibly null; like every getter here it reads the field directly
     * with no computation.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Replaces id with no check; passing null clears it.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    /**
     * Returns null when user_id was never set, so check for null or compare with equals before
     * unboxing.
     */
    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Integer getIs_v() {
        return is_v;
    }

    public void setIs_v(Integer is_v) {
        this.is_v = is_v;
    }

    public String getSign_up_time() {
        return sign_up_time;
    }

    public void setSign_up_time(String sign_up_time) {
        this.sign_up_time = sign_up_time;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public Integer getCollege_id() {
        return college_id;
    }

    public void setCollege_id(Integer college_id) {
        this.college_id = college_id;
    }

    public Integer getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns the plain path only; the three sized variants come from their own getters and may
     * hold different values or null.
     */
    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getBig_image_path() {
        return big_image_path;
    }

    public void setBig_image_path(String big_image_path) {
        this.big_image_path = big_image_path;
    }

    public String getMiddle_image_path() {
        return middle_image_path;
    }

    public void setMiddle_image_path(String middle_image_path) {
        this.middle_image_path = middle_image_path;
    }

    public String getSmall_image_path() {
        return small_image_path;
    }

    public void setSmall_image_path(String small_image_path) {
        this.small_image_path = small_image_path;
    }

    public Integer getTotal_goldcoin() {
        return total_goldcoin;
    }

    public void setTotal_goldcoin(Integer total_goldcoin) {
        this.total_goldcoin = total_goldcoin;
    }

    public Integer getTotal_empiric_value() {
        return total_empiric_value;
    }

    public void setTotal_empiric_value(Integer total_empiric_value) {
        this.total_empiric_value = total_empiric_value;
    }

    public Integer getFavorite_song() {
        return favorite_song;
    }

    public void setFavorite_song(Integer favorite_song) {
        this.favorite_song = favorite_song;
    }

    public Integer getAdditional_space() {
        return additional_space;
    }

    public void setAdditional_space(Integer additional_space) {
        this.additional_space = additional_space;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public Integer getUid_from_yiban() {
        return uid_from_yiban;
    }

    public void setUid_from_yiban(Integer uid_from_yiban) {
        this.uid_from_yiban = uid_from_yiban;
    }

    public Integer getIs_official() {
        return is_official;
    }

    public void setIs_official(Integer is_official) {
        this.is_official = is_official;
    }

    public Integer getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(Integer is_admin) {
        this.is_admin = is_admin;
    }

    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public Integer getIs_musician() {
        return is_musician;
    }

    public void setIs_musician(Integer is_musician) {
        this.is_musician = is_musician;
    }

    public Integer getSkin_id() {
        return skin_id;
    }

    public void setSkin_id(Integer skin_id) {
        this.skin_id = skin_id;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getJudge_count() {
        return judge_count;
    }

    public void setJudge_count(Integer judge_count) {
        this.judge_count = judge_count;
    }

    public Integer getExperience() {
        return experience;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public Integer getBattle_rank() {
        return battle_rank;
    }

    public void setBattle_rank(Integer battle_rank) {
        this.battle_rank = battle_rank;
    }

    public Integer getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(Integer is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    public String getForbid_time() {
        return forbid_time;
    }

    public void setForbid_time(String forbid_time) {
        this.forbid_time = forbid_time;
    }

    /**
     * Returns the province text, not province_id; the two may disagree because nothing keeps them
     * in step.
     */
    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
