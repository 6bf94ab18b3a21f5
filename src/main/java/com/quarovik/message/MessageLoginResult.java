/*
 * Reports a login outcome together with a user name and password pair and an int saying which path
 * produced it, compared against DIRECT or SMS.
 */
package com.quarovik.message;

/*
 *当前类注释:环信登录完成后发送事件通知调用环信UserName登录，事件提交登录操作结果
 *
 */
public class MessageLoginResult {
    public MessageLoginResult(boolean result, int fromWhat,String hxUserName,String hxPassword){
        this.result=result;
        this.fromWhat=fromWhat;
        this.hxUserName=hxUserName;
        this.hxPassword=hxPassword;
    }

    /**
     * DIRECT and SMS are the values meant for fromWhat, returned by getFrom; the constructor
     * stores any int without checking it is one of them.
     */
    public static final int DIRECT=100;
    public static final int SMS=101;
    private boolean result;
    private String hxUserName;
    private String hxPassword;
    private int fromWhat;//获取验证码或直接登录的环信login


    public boolean getResult(){
        return this.result;
    }
    public int getFrom() {
        return fromWhat;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public String getHxPassword() {
        return hxPassword;
    }
}
