/*
 * Bundles a ProfileInfoV2, one ProfileSongs entry, a type string and a user id, all fixed at
 * construction and exposed through getters.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.util.ProfileInfoV2;

public class MessageProfileInfo {

    private ProfileInfoV2 profileInfo;
    private ProfileSongs profileLeadingSong;
    private String type;
    private int userId;


    /**
     * The parameter user_id lands in the field userId, read through getUserId; the song argument
     * is a single ProfileSongs, not a list as in MessageProfileSongs.
     */
    public MessageProfileInfo(ProfileInfoV2 profileInfo,ProfileSongs profileLeadingSong,String type,int user_id){
        this.profileInfo=profileInfo;
        this.profileLeadingSong=profileLeadingSong;
        this.type=type;
        this.userId=user_id;
    }

    public ProfileInfoV2 getProfileInfo() {
        return profileInfo;
    }

    public ProfileSongs getProfileLeadingSong() {
        return profileLeadingSong;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }
}
