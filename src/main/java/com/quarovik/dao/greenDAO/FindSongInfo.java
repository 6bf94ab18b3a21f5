/*
 * Data object for one row handled by FindSongInfoDao, as registered in DaoSession. It has a Long
 * id and twenty-seven other fields, all boxed Integers or Strings, so every field may be null. It
 * keeps whatever it is given: no field is checked, parsed or derived. Three constructors cover an
 * empty object, one with only an id, and one that sets all 28 fields.
 */
package com.quarovik.dao.greenDAO;

public class FindSongInfo {

    /**
     * Boxed, so an unsaved object can have no id; the other id fields here are Integer rather than
     * Long.
     */
    private Long id;
    private Integer song_id;
    private String song_description;
    private Integer user_id;
    /**
     * Stored as text; no conversion to a time type happens in this class.
     */
    private String upload_time;
    private String song_pic_path;
    private String song_path;
    private String song_pic_path_thumb;
    private String tags;
    private String nick_name;
    private Integer college_id;
    /**
     * These is_ fields are Integers, not booleans, so this class fixes no mapping from numbers to
     * yes or no.
     */
    private Integer is_private;
    private Integer is_checked;
    private Integer is_original;
    private Integer is_participate;
    private Integer is_delete;
    private Integer gold_coin;
    private Integer record_id;
    private Integer is_like;
    /**
     * Counts are nullable, so int n = info.getComment_count() throws NullPointerException when the
     * field was never set.
     */
    private Integer comment_count;
    private Integer like_count;
    private Integer forward_count;
    private String song_name;
    private String real_name;
    private String image_path;
    private Integer is_college_team;
    private Integer uid_from_yiban;
    private String college;

    /**
     * Leaves all 28 fields null; values are then filled in through the setters.
     */
    public FindSongInfo() {
    }

    public FindSongInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and many share a type. Swapping song_pic_path and song_path, for
     * example, still compiles and stores each value in the other's field, so callers must keep the
     * order as listed.
     */
    public FindSongInfo(Long id, Integer song_id, String song_description, Integer user_id, String upload_time, String song_pic_path, String song_path, String song_pic_path_thumb, String tags, String nick_name, Integer college_id, Integer is_private, Integer is_checked, Integer is_original, Integer is_participate, Integer is_delete, Integer gold_coin, Integer record_id, Integer is_like, Integer comment_count, Integer like_count, Integer forward_count, String song_name, String real_name, String image_path, Integer is_college_team, Integer uid_from_yiban, String college) {
        this.id = id;
        this.song_id = song_id;
        this.song_description = song_description;
        this.user_id = user_id;
        this.upload_time = upload_time;
        this.song_pic_path = song_pic_path;
        this.song_path = song_path;
        this.song_pic_path_thumb = song_pic_path_thumb;
        this.tags = tags;
        this.nick_name = nick_name;
        this.college_id = college_id;
        this.is_private = is_private;
        this.is_checked = is_checked;
        this.is_original = is_original;
        this.is_participate = is_participate;
        this.is_delete = is_delete;
        this.gold_coin = gold_coin;
        this.record_id = record_id;
        this.is_like = is_like;
        this.comment_count = comment_count;
        this.like_count = like_count;
        this.forward_count = forward_count;
        this.song_name = song_name;
        this.real_name = real_name;
        this.image_path = image_path;
        this.is_college_team = is_college_team;
        this.uid_from_yiban = uid_from_yiban;
        this.college = college;
    }

    /**
     * Getters return the stored reference, or null, unchanged.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSong_id() {
        return song_id;
    }

    /**
     * Setters accept null and overwrite the field without any check.
     */
    public void setSong_id(Integer song_id) {
        this.song_id = song_id;
    }

    public String getSong_description() {
        return song_description;
    }

    public void setSong_description(String song_description) {
        this.song_description = song_description;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public String getSong_pic_path() {
        return song_pic_path;
    }

    public void setSong_pic_path(String song_pic_path) {
        this.song_pic_path = song_pic_path;
    }

    public String getSong_path() {
        return song_path;
    }

    public void setSong_path(String song_path) {
        this.song_path = song_path;
    }

    public String getSong_pic_path_thumb() {
        return song_pic_path_thumb;
    }

    public void setSong_pic_path_thumb(String song_pic_path_thumb) {
        this.song_pic_path_thumb = song_pic_path_thumb;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Integer getCollege_id() {
        return college_id;
    }

    public void setCollege_id(Integer college_id) {
        this.college_id = college_id;
    }

    /**
     * Returns the raw flag; Integer.valueOf(1).equals(getIs_private()) compares it without
     * unboxing a null.
     */
    public Integer getIs_private() {
        return is_private;
    }

    public void setIs_private(Integer is_private) {
        this.is_private = is_private;
    }

    public Integer getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(Integer is_checked) {
        this.is_checked = is_checked;
    }

    public Integer getIs_original() {
        return is_original;
    }

    public void setIs_original(Integer is_original) {
        this.is_original = is_original;
    }

    public Integer getIs_participate() {
        return is_participate;
    }

    public void setIs_participate(Integer is_participate) {
        this.is_participate = is_participate;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * A null here is not turned into 0 by this class.
     */
    public Integer getGold_coin() {
        return gold_coin;
    }

    public void setGold_coin(Integer gold_coin) {
        this.gold_coin = gold_coin;
    }

    public Integer getRecord_id() {
        return record_id;
    }

    public void setRecord_id(Integer record_id) {
        this.record_id = record_id;
    }

    public Integer getIs_like() {
        return is_like;
    }

    /**
     * Accepts any Integer, including null; no range check limits it to flag values.
     */
    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public Integer getLike_count() {
        return like_count;
    }

    public void setLike_count(Integer like_count) {
        this.like_count = like_count;
    }

    public Integer getForward_count() {
        return forward_count;
    }

    /**
     * Replaces the count outright; nothing here adds to the stored value, so an increment must
     * read, add and set.
     */
    public void setForward_count(Integer forward_count) {
        this.forward_count = forward_count;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public Integer getIs_college_team() {
        return is_college_team;
    }

    public void setIs_college_team(Integer is_college_team) {
        this.is_college_team = is_college_team;
    }

    /**
     * Returns the stored Integer unchanged, like the other id getters.
     */
    public Integer getUid_from_yiban() {
        return uid_from_yiban;
    }

    public void setUid_from_yiban(Integer uid_from_yiban) {
        this.uid_from_yiban = uid_from_yiban;
    }

    public String getCollege() {
        return college;
    }

    /**
     * Like the other setters, it replaces the field with no check.
     */
    public void setCollege(String college) {
        this.college = college;
    }

}
