/*
 * Holds one comment as plain public fields: who wrote it and when, its text, the content it
 * belongs to, whom it replies to and the users it mentions.
 */
package com.quarovik.util;

import com.quarovik.network.ApiResult;

import java.util.List;

public class CommentInfo {
    public int comment_id;
    public String comment_time;
    public int user_id;
    public String comment;
    public int content_id;
    public String user_name;
    public String user_pic;
    public String reply_user;
    public List<ApiResult.atUser> at_list;
    public int reply_to_user_id;
    public int reply_to_user_type;
    public int user_type;
    public int type;

    private int id;
}
