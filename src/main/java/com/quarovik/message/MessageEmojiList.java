/*
 * Wraps a list of ApiResult.EmojiData entries, stored as given and returned unchanged by getList.
 */
package com.quarovik.message;

import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * emoji表情列表
 */
public class MessageEmojiList {

    private List<ApiResult.EmojiData> list;

    public MessageEmojiList(List<ApiResult.EmojiData> list) {
        this.list = list;
    }

    public List<ApiResult.EmojiData> getList() {
        return list;
    }
}
