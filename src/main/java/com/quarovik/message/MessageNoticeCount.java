/*
 * Pairs an ApiResult.MessageCount with a type string, both fixed at construction.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

/**
 * 当前类注释:
 * 通知刷新,评论,点赞,关注,获取总数
 *
 */
public class MessageNoticeCount {

    private ApiResult.MessageCount messageCount;

    /**
     * Nothing restricts this string, so readers must compare it against the exact spellings they
     * expect.
     */
    private String type;//refresh、getall

    public MessageNoticeCount(ApiResult.MessageCount messageCount,String type){
        this.messageCount=messageCount;
        this.type=type;
    }

    public ApiResult.MessageCount getMessageCount() {
        return messageCount;
    }

    public String getType() {
        return type;
    }
}
