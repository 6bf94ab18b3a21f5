/*
 * Has no state; an instance carries no data beyond its own type.
 */
package com.quarovik.message;

/**
 * 资料编辑成功后，通知资料界面修改
 */

public class MessageEditSuccess {


    public MessageEditSuccess() {
    }
}
