/*
 * Holds one contentPic string, set at construction and read through getContentPic.
 */
package com.quarovik.message;

/**
 * 动态界面选择照片返回的结果
 * <p/>
 */

public class MessageContentPic {

    private String contentPic;

    public MessageContentPic(String contentPic) {
        this.contentPic = contentPic;
    }

    public String getContentPic() {
        return contentPic;
    }
}
