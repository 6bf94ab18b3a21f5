/*
 * Carries a list of ProfileSongs together with a type string and an int user id, all set once in
 * the constructor.
 */
package com.quarovik.message;

import com.quarovik.dao.greenDAO.ProfileSongs;

import java.util.List;

public class MessageProfileSongs {

    private List<ProfileSongs> profileSongs;
    private String type;
    private int userId;
    /**
     * The list reference is kept as given, so later changes to it by the sender are visible to
     * readers.
     */
    public MessageProfileSongs(List<ProfileSongs> profileSongs,String type,int userId){
        this.profileSongs=profileSongs;
        this.type=type;
        this.userId=userId;
    }

    public List<ProfileSongs> getProfileSongs() {
        return profileSongs;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }
}
