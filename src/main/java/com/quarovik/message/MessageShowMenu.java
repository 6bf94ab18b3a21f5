/*
 * Carries a position, a type string and an Android Drawable, all fixed at construction.
 */
package com.quarovik.message;

import android.graphics.drawable.Drawable;

public class MessageShowMenu {
    /**
     * The backGround argument is stored as drawable and returned by getDrawable as the same
     * object, not a copy.
     */
    public MessageShowMenu(int position, String type, Drawable backGround){
        this.position=position;
        this.type=type;
        this.drawable=backGround;
    }

    private int position;
    private String type;
    private Drawable drawable;

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
