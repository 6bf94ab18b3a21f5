/*
 * Holds one text string fixed at construction and read back through getToast.
 */
package com.quarovik.message;

/*
 *当前类注释: 网络请求回调失败时的事件通知
 *
 */
public class MessageNetworkToast {

    private String toast;

    public MessageNetworkToast(String toast){
        this.toast=toast;
    }

    public String getToast(){
        return this.toast;
    }
}
