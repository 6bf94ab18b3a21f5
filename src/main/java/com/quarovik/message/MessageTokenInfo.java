/*
 * Pairs a user token with an access token, both assigned once in the constructor.
 */
package com.quarovik.message;

public class MessageTokenInfo {
    private String user_token;
    private String access_token ;

    public MessageTokenInfo( String user_token,String access_token ){
         this.user_token = user_token;
        this.access_token = access_token;
    }
}
