/*
 * Describes one picture by path, tag, kind and id, all fixed at construction.
 */
package com.quarovik.message;

public class MessagePicPath {
    private String picPath;
    private String tag;
    //1：歌手头像，2：封面图，3：相册图片
    private int type;
    private int id;

    /**
     * Parameters come tag then picPath, the reverse of the field order; type is stored without
     * checking it against the scheme noted on its field.
     */
    public MessagePicPath(String tag, String picPath, int type, int id){
        this.picPath=picPath;
        this.tag=tag;
        this.type=type;
        this.id=id;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
