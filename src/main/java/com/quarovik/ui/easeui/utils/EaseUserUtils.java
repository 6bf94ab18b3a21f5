/*
 * Helpers for showing chat users. Nicknames are looked up through the user profile provider that
 * is fetched from EaseUI once, when the class loads. Avatars are loaded with Ion into an
 * ImageView, with a placeholder and error image, through a shared transform that crops them round.
 */
package com.quarovik.ui.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.ui.easeui.controller.EaseUI;
import com.quarovik.ui.easeui.domain.EaseUser;
import com.quarovik.util.ImageUtil;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.Transform;

public class EaseUserUtils {

    static Transform transform = new Transform() {
        @Override
        public String key() {
            return null;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The shorter side is passed as the circle size, so a 200 x 300 bitmap is cut with
            // size 200.
            int minSide = Math.min(source.getHeight(),source.getWidth());
            return ImageUtil.createCircleImage(source,minSide);
        }
    };

    /**
     * Read once during class initialisation, so a provider set on EaseUI after this class loads is
     * not seen here.
     */
    static EaseUI.EaseUserProfileProvider userProvider = EaseUI.getInstance().getUserProfileProvider();

    /**
     * get EaseUser according username
     *
     * @param username
     */
    public static EaseUser getUserInfo(String username) {
        if (userProvider != null)
            return userProvider.getUser(username);

        return null;
    }

    /**
     * set user avatar
     *
     * @param avatar
     */
    public static void setUserAvatar(Context context, String avatar, ImageView imageView) {
        Ion.with(imageView).placeholder(R.drawable.male100_round).error(R.drawable.male100_round).transform(transform).load(avatar);
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            EaseUser user = getUserInfo(username);
            // Falls back to the username when there is no provider, no matching user or no
            // nickname; a null textView is skipped entirely.
            if (user != null && user.getNick() != null) {
                textView.setText(user.getNick());
            } else {
                textView.setText(username);
            }
        }
    }
}
