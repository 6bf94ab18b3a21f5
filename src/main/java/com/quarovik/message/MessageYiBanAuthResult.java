/*
 * Holds a user id, a user token and an hx username and password, all set together in the
 * constructor and read through getters whose names differ from the field names.
 */
package com.quarovik.message;

public class MessageYiBanAuthResult {
    private int user_id;
    private String user_token;
    private String  hx_username;//环信用户名
    private String hx_password;//环信密码
    public MessageYiBanAuthResult(int user_id,String user_token,String hx_username,String hx_password){
        this.user_id =user_id;
        this.user_token =user_token;
        this.hx_username = hx_username;
        this.hx_password = hx_password;

    }

    public int getUserId() {
        return user_id;
    }

    public String getUserToken() {
        return user_token;
    }

    public String getHx_username() {
        return hx_username;
    }

    public String getHx_password() {
        return hx_password;
    }

}
