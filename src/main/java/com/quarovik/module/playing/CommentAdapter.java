/*
 * Fills ListView rows from a list of CommentInfo: each row gets an avatar loaded by Ion, a header
 * built by TextParser, a formatted time, and comment text with links and smileys added by
 * LinkHelper. LinkHelper reads the name-to-id map that addAtList builds, so mentions should be
 * merged before rows are drawn. Tapping a row's reply icon writes a hint into the shared EditText,
 * stores the target in replyToUserId, focuses the box and opens the keyboard. Tapping an avatar
 * opens that user's profile.
 */
package com.quarovik.module.playing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.DateUtil;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.LinkHelper;
import com.quarovik.util.TextParser;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so the caller's later edits show after
     * notifyDataSetChanged.
     */
    private List<CommentInfo> list;
    private int myId;
    private Context context;
    private LayoutInflater inflater;

    private int colorGray;
    private int colorOrange;

    private String tag;

    private int size12;

    private EditText editText;
    /**
     * Zero means no reply target. A reply-icon tap sets it, and the owner reads it through
     * getReply_to_user_id.
     */
    public int replyToUserId = 0;

    /**
     * Colors and the 12 text size are resolved once here rather than on every getView call.
     * Context must be an Activity, because the avatar click casts it to one.
     */
    public CommentAdapter(String tag, Context context, List<CommentInfo> list, EditText commentSaySome) {
        this.tag = tag;
        this.context = context;
        this.list = list;
        this.editText = commentSaySome;
        this.inflater = LayoutInflater.from(context);
        // The stored user id is narrowed to int.
        myId = (int) DaoHelper.getInstance(context).getUserId();

        colorGray = context.getResources().getColor(R.color.comment_color_gray);
        colorOrange = context.getResources().getColor(R.color.comment_color_orange);

        size12 = (int) context.getResources().getDimension(R.dimen.text_size_12);
    }

    public int getReply_to_user_id() {
        return replyToUserId;
    }

    public void setReplyToUserId(int mReplyToUserId) {
        this.replyToUserId = mReplyToUserId;
    }

    //    定义一个Map；增加链接；
    private HashMap<String, Integer> map = new HashMap<String, Integer>();

    /**
     * Merges every mention name and id from infos into map, skipping items whose at_list is null.
     * An existing name is never overwritten: if "Ann" comes with id 5 and then id 9, the map keeps
     * 5.
     */
    public void addAtList(List<CommentInfo> infos) {
        for (CommentInfo i : infos) {
            if (i.at_list != null) {
                for (int j = 0; j < i.at_list.size(); j++) {
                    if (!map.containsKey(i.at_list.get(j).at_user_name))
                        map.put(i.at_list.get(j).at_user_name, i.at_list.get(j).at_user_id);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, not an id taken from the comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new parser for each row keeps one row's header segments out of the next.
        TextParser textParser = new TextParser();
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated without
        // being attached to parent, then given its holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.comment_list_view_item_2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Loads the avatar asynchronously. The same round drawable serves as both placeholder and
        // error image.
        Ion.with(holder.commentListItemPic)
                .placeholder(R.drawable.male100_round)
                .error(R.drawable.male100_round)
                .transform(Constants.MyTransform.getInstance())
                .load(list.get(position).user_pic);

        // The header is the gray name, then for a reply an orange "  回复  " and the gray target
        // name. For example, reply_to_user_id 12 gives "name  回复  reply_user" before parse renders
        // it into commentIntroduction.
        textParser.append(list.get(position).user_name, colorGray, size12);
        holder.commentPublishTime.setText(DateUtil.formatDisplayTime(list.get(position).comment_time));
        // Listeners are replaced on every bind so that a recycled row acts on its current
        // position.
        holder.commentListItemPic.setOnClickListener(new MyClickListener(position));
        if (list.get(position).reply_to_user_id != 0) {
            textParser.append("  回复  ", colorOrange, size12);
            textParser.append(list.get(position).reply_user, colorGray, size12);
        }
        textParser.parse(holder.commentIntroduction);
        holder.replyUser.setOnClickListener(new MyClickListener(position));
        holder.commentPublishTime.setOnClickListener(new MyClickListener(position));
        holder.commentContent.setText(list.get(position).comment);
        // Adds links and smileys to the text just set, using the mention map for link targets.
        LinkHelper.getInstance(context, map).addLinks(holder.commentContent).addSmile(holder.commentContent);
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.comment_list_item_pic)
        ImageView commentListItemPic;
        @InjectView(R.id.comment_content)
        TextView commentContent;
        @InjectView(R.id.comment_publish_time)
        TextView commentPublishTime;
        @InjectView(R.id.comment_reply_user_other)
        ImageView replyUser;
        @InjectView(R.id.comment_introduction)
        TextView commentIntroduction;

        public ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * Chooses its action by the clicked view's id. A view whose id matches no case does nothing.
     */
    private class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_reply_user_other://点击回复按钮；编辑框获得焦点，并弹起软件盘；
                    // The hint names the person being answered, and replyToUserId keeps their id
                    // for the owner to read when the reply is sent.
                    editText.setHint("回复:" + list.get(position).user_name);
                    replyToUserId = list.get(position).user_id;
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);
                    break;
                case R.id.comment_list_item_pic://点击头像跳到该用户的个人信息界面
                    // The cast throws ClassCastException if the adapter was built with a context
                    // that is not an Activity.
                    IntentHelper.getInstance().gotoProfileActivity((Activity) context, list.get(position).user_id);
                    break;
            }
        }
    }
}
