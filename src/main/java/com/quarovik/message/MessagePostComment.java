/*
 * Pairs an ApiResult.PostCommentResult with a tag string; the constructor takes the result first,
 * then the tag, and both are returned unchanged.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

public class MessagePostComment {

    private String tag;
    private ApiResult.PostCommentResult result;

    public MessagePostComment(ApiResult.PostCommentResult result,String tag){
        this.result=result;
        this.tag=tag;
    }

    public String getTag() {
        return tag;
    }

    public ApiResult.PostCommentResult getResult() {
        return result;
    }
}
