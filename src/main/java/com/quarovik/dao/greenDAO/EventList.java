/*
 * Plain data object for one row handled by EventListDao: a nullable Long id, two primitive int
 * columns and five nullable columns. It only stores values and does no checks.
 */
package com.quarovik.dao.greenDAO;

public class EventList {

    /**
     * Boxed, so a new object can have no id yet.
     */
    private Long id;
    /** Not-null value. */
    private int list_type;
    /** Not-null value. */
    private int serial;
    private String pic_path;
    private String description;
    /**
     * These boxed values may be null, and unboxing a null into an int throws NullPointerException.
     */
    private Integer province_id;
    private Integer is_weekly;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String stime;

    public EventList() {
    }

    public EventList(Long id) {
        this.id = id;
    }

    /**
     * Takes values in field order. list_type and serial are primitives, so in the other two
     * constructors they default to 0 rather than null.
     */
    public EventList(Long id, int list_type, int serial, String pic_path, String description, Integer province_id, Integer is_weekly, String stime) {
        this.id = id;
        this.list_type = list_type;
        this.serial = serial;
        this.pic_path = pic_path;
        this.description = description;
        this.province_id = province_id;
        this.is_weekly = is_weekly;
        this.stime = stime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public int getList_type() {
        return list_type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    /** Not-null value. */
    public int getSerial() {
        return serial;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getIs_weekly() {
        return is_weekly;
    }

    public void setIs_weekly(Integer is_weekly) {
        this.is_weekly = is_weekly;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

}
