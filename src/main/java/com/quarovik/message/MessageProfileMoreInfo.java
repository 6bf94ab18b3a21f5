/*
 * Holds two strings, a content id and a type, for a profile more-info request.
 */
package com.quarovik.message;

/**
 * 当前类注释: 请求"个人主页更多信息"的数据message
 *
 */
public class MessageProfileMoreInfo {

    private String moreType;
    private String moreContentId;


    /**
     * Takes the content id first and the type second; both are Strings, so swapped arguments
     * compile without error.
     */
    public MessageProfileMoreInfo(String moreContentId,String moreType){
        this.moreContentId=moreContentId;
        this.moreType=moreType;
    }

    public String getMoreContentId() {
        return moreContentId;
    }

    public String getMoreType() {
        return moreType;
    }

}
