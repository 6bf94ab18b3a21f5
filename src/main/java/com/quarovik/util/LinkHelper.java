/*
 * Decorates a TextView's text in place. addLinks turns each @name found in a shared name-to-id map
 * into a colored, tappable span that opens that user's profile, and addSmile replaces each [/code]
 * token with an image from the application's emoji bitmap map. getInstance must be called first,
 * because it sets the context, merges the name map and loads the emoji map that both methods read.
 * Both methods rebuild the text from the view's current text, which keeps spans already present,
 * so the calls can be chained; only addLinks installs the movement method that lets taps reach the
 * spans.
 */
package com.quarovik.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.quarovik.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkHelper {

    private Pattern atPattern;
    private Matcher matcher;
    private Context context;
    /**
     * Static, so one instance and one name-to-id map live for the whole process; entries from
     * every getInstance call accumulate, and a repeated name takes the id from the latest call.
     */
    private static LinkHelper linkHelper;
    private static HashMap<String, Integer> map;
    private static HashMap<String, Bitmap> smileMap;
    private int emojiWidth;

    private LinkHelper() {
        atPattern = Pattern.compile("@(\\S+)");
    }

    public static LinkHelper getInstance(Context context, HashMap<String, Integer> userIdMap) {
        if (linkHelper == null) {
            linkHelper = new LinkHelper();
            map = new HashMap<String, Integer>();
        }
        // Replaced on every call; click handlers and draw state read this field when they run, so
        // they use the context passed most recently, not the one current when the span was made.
        linkHelper.context = context;
        map.putAll(userIdMap);
        // Reloaded on every call, so addSmile sees whatever map the application holds at that
        // moment.
        smileMap = QuarovikApplication.getEmjMap();
        linkHelper.emojiWidth = (int) context.getResources().getDimension(R.dimen.emoji_width);
        return linkHelper;
    }

    public LinkHelper addLinks(TextView tv) {
        String whole = tv.getText().toString();
        SpannableString span = new SpannableString(tv.getText());
        matcher = atPattern.matcher(whole);
        while (matcher.find()) {
            final String atName = matcher.group(1);
            // A span object is built for every match, but it is attached only when the captured
            // name is a key in the map.
            TouchableSpan atSpan = new TouchableSpan() {
                @Override
                public void onClick(View widget) {
                    // The id is read from the map at tap time, and the context must be an Activity
                    // or this cast throws ClassCastException.
                    IntentHelper.getInstance().gotoProfileActivity((Activity) context,
                            map.get(atName));
                }
            };
            if (map.containsKey(atName)) {
                span.setSpan(atSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.color_linked)), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(span);
        // Without a movement method a ClickableSpan never receives touch events, so the links
        // would show but not respond.
        tv.setMovementMethod(LinkTouchMovementMethod.getInstance());
        return linkHelper;
    }

    public LinkHelper addSmile(TextView tv) {
        String whole = tv.getText().toString();
        SpannableString span = new SpannableString(tv.getText());
        // Matches "[/", then letters or digits, then "]": for "[/a1]", group 1 is "a1", the key
        // used in smileMap.
        Pattern smilePattern = Pattern.compile("\\[/([a-z,A-Z,0-9]+)]");
        Matcher smileMather = smilePattern.matcher(whole);
        while (smileMather.find()) {
            Drawable emoji = ImageUtil.emojiToDrawable(context, smileMap.get(smileMather.group(1)));
            span.setSpan(new ImageSpan(emoji), smileMather.start(), smileMather.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        return linkHelper;
    }

    /**
     * Inner, not static, so it reaches the outer instance's context. Its pressed flag changes only
     * through setPressed from outside and takes effect on the next redraw.
     */
    public abstract class TouchableSpan extends ClickableSpan {
        private boolean mIsPressed;

        public void setPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Pressed spans get the setting_text background and others the alpha color; the
            // underline that ClickableSpan draws by default is turned off below.
            ds.bgColor = mIsPressed ? context.getResources().getColor(R.color.setting_text)
                    : context.getResources().getColor(R.color.alpha);
            ds.setUnderlineText(false);
        }
    }
}
