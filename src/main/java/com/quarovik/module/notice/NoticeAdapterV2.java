/*
 * Renders notification rows for a list view and routes taps on them to other screens. getView
 * reuses row views through a ViewHolder and first resets the visibility of the optional parts. It
 * then picks the title, describe, content and detail text from the notice's type, action type,
 * object type and trend type. addAtList fills a name-to-id map that each bind hands to LinkHelper
 * along with the describe text. DoClick listeners keep only a position and read the notice from
 * the shared list when tapped, choosing the target screen from the object type.
 */
package com.quarovik.module.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.module.playing.CommentActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.trend.TrendSingleActivity;
import com.quarovik.network.ApiResult;
import com.quarovik.network.ApiResult.Notice;
import com.quarovik.util.DateUtil;
import com.quarovik.util.ImageUtil;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.LinkHelper;
import com.quarovik.util.TextParser;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.Transform;

import java.util.HashMap;
import java.util.List;

public class NoticeAdapterV2 extends BaseAdapter {
    private int type;
    /**
     * Held by reference as passed in, so getCount, getView and the click listeners all see later
     * changes the caller makes to this list.
     */
    private List<Notice> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps a mentioned user's name to that user's id. addAtList fills it and getView passes it to
     * LinkHelper for every row.
     */
    private HashMap<String, Integer> map = new HashMap<String, Integer>();

    /**
     * Text sizes and colours are resolved once in the constructor so binding a row needs no
     * resource lookups. Titles use white at size14 for the actor and gray at size12 for the phrase
     * after it.
     */
    private int size12;
    private int size14;
    private int colorWhite;
    private int colorGray;

    public NoticeAdapterV2(int type, List<Notice> list, Context context) {
        this.type = type;
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // getDimension returns pixels as a float, and the int cast drops the fraction.
        size12 = (int) context.getResources().getDimension(R.dimen.text_size_12);
        size14 = (int) context.getResources().getDimension(R.dimen.text_size_14);
        colorWhite = context.getResources().getColor(R.color.trend_v3_white);
        colorGray = context.getResources().getColor(R.color.comment_color_gray);
    }

    /**
     * Only collects names and ids into the map. The notices are not added to the adapter list. For
     * a name seen more than once, the first id wins: mentions of one name with id 5 and then id 9
     * leave 5 in the map. Notices whose at_list is null are skipped, but the list argument itself
     * must not be null.
     */
    public void addAtList(List<Notice> list) {
        for (Notice item : list) {
            if (item.getAt_list() != null) {
                for (int i = 0; i < item.getAt_list().size(); i++) {
                    // Each at_list element is cast to ApiResult.atUser, so an element of another
                    // type throws here.
                    if (!map.containsKey(((ApiResult.atUser) item.getAt_list().get(i)).at_user_name)) {
                        map.put(((ApiResult.atUser) item.getAt_list().get(i)).at_user_name, ((ApiResult.atUser) item.getAt_list().get(i)).at_user_id);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, not an id taken from the notice.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh parser for each bind, so the styled pieces appended for one row never carry over
        // into the next row's title.
        TextParser parser = new TextParser();

        ViewHolder holder;
        // A recycled row already carries its holder as the tag. Only a new row is inflated and
        // injected.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // With a null parent the inflated root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.new_notice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final Notice item = list.get(position);

        // The avatar gets a round placeholder and error image and is cropped to a circle whose
        // diameter is the shorter side. For example, a 120 by 80 bitmap gives a circle of 80.
        Ion.with(holder.userPic).placeholder(R.drawable.male100_round)
                .error(R.drawable.male100_round).transform(new Transform() {
            @Override
            public Bitmap transform(Bitmap b) {
                return ImageUtil.createCircleImage(b, Math.min(b.getHeight(), b.getWidth()));
            }

            @Override
            public String key() {
                return null;
            }
        }).load(item.getActor_head());
        holder.userPic.setOnClickListener(new DoClick(position));

        // Recycled rows keep whatever visibility the previous notice left. So describe and content
        // are made visible again, and detail is shown only when the notice has obj_info, before
        // the branches below hide what they do not use.
        holder.describe.setVisibility(View.VISIBLE);
        holder.content.setVisibility(View.VISIBLE);
        if (item.getObj_info() == null) {
            holder.detail.setVisibility(View.GONE);
        } else {
            holder.detail.setVisibility(View.VISIBLE);
        }
        holder.time.setText(DateUtil.formatDisplayTime(item.getAction_time()));
        // Notice type 1 covers mentions, new posts and reposts. Notice type 2 covers comments and
        // replies. Notice type 3 covers likes, recommendations, follows, review results and
        // flowers.
        switch (item.getType()) {
            case 1: {
                // The title is built as the actor name in white at size14 followed by a gray
                // size12 phrase. parse then writes the combined text into the title view.
                parser.append(item.getActor(), colorWhite, size14);
                switch (item.getAction_type()) {
                    case 1:
                        parser.append("  在评论中提到你", colorGray, size12);
                        parser.parse(holder.title);
                        holder.describe.setText("评论：" + item.getContent());
                        break;
                    case 2:
                        parser.append("  发表了动态", colorGray, size12);
                        parser.parse(holder.title);
                        holder.describe.setText(item.getContent());
                        break;
                    case 3:
                        parser.append("  转发了你的动态", colorGray, size12);
                        parser.parse(holder.title);
                        holder.describe.setText(item.getContent());
                        break;
                }
                // Object types 1 and 2 show the detail block filled from obj_info and hide
                // content. Types 3 and 4 hide both. Type 5 shows content text built from the
                // author flag and the trend type.
                switch (item.getObj_type()) {
                    case 1: {
                        holder.detail.setVisibility(View.VISIBLE);
                        holder.content.setVisibility(View.GONE);
                        Ion.with(holder.detailPic).placeholder(R.drawable.male100)
                                .error(R.drawable.male100).load(item.getObj_info().song_pic_path);
                        holder.detailContent.setText(item.getObj_info().song_name + "  " + item.getObj_info().singer_name);
                        holder.detailCollege.setText(item.getObj_info().college);
                    }
                    break;
                    case 2: {
                        holder.detail.setVisibility(View.VISIBLE);
                        holder.content.setVisibility(View.GONE);
                        Ion.with(holder.detailPic).placeholder(R.drawable.male100)
                                .error(R.drawable.male100).load(item.getObj_info().user_image_path);
                        holder.detailContent.setText(item.getObj_info().singer_name);
                        holder.detailCollege.setText(item.getObj_info().college);
                    }
                    break;
                    case 3: {
                        holder.detail.setVisibility(View.GONE);
                        holder.content.setVisibility(View.GONE);
                    }
                    break;
                    case 4: {
                        holder.detail.setVisibility(View.GONE);
                        holder.content.setVisibility(View.GONE);
                    }
                    break;
                    case 5: {
                        holder.detail.setVisibility(View.GONE);
                        holder.content.setVisibility(View.VISIBLE);
                        // For example, is_author 1, trend type 2 and object name X give
                        // "我分享了音乐人：X". With is_author 0 the object owner's name starts the text
                        // instead.
                        StringBuilder builder = new StringBuilder();
                        switch (item.getIs_author()) {
                            case 0:
                                builder.append(item.getObj_user_name() + "分享了");
                                break;
                            case 1:
                                builder.append("我分享了");
                                break;
                        }
                        switch (item.getTrend_type()) {
                            case 1:
                                builder.append("单曲：");
                                break;
                            case 2:
                                builder.append("音乐人：");
                                break;
                        }
                        builder.append(item.getObj_name());
                        holder.content.setText(builder.toString());
                    }
                    break;
                }
                break;
            }
            case 2: {//评论
                holder.title.setText(item.getActor());

                // describe and content are built separately because the action type decides
                // describe while the object type adds to content. An empty content hides the
                // content view below.
                StringBuilder describe = new StringBuilder();
                StringBuilder content = new StringBuilder();
                switch (item.getAction_type()) {
                    case 1: {//评论我
                        switch (item.getObj_type()) {
                            case 2:
                                describe.append("给我留言：" + item.getContent());
                                break;
                            default:
                                describe.append("评论我：" + item.getContent());
                                break;
                        }
                    }
                    break;
                    case 2: {//回复我的
                        describe.append("回复我：" + item.getContent());
                    }
                    break;
                    case 3: {//转发
                        describe.append(item.getContent());
                        // A repost puts this prefix in front of the object text added next. For
                        // example, object type 4 with name A gives "他们的评论：我分享了专辑: A".
                        content.append("他们的评论：");
                    }
                    break;
                    default: {
                        describe.append("actionType:" + item.getAction_type() + ",unkown comment type");
                    }
                    break;
                }

                switch (item.getObj_type()) {
                    case 1: {
                        holder.detail.setVisibility(View.VISIBLE);
                        holder.content.setVisibility(View.GONE);
                        Ion.with(holder.detailPic).placeholder(R.drawable.male100)
                                .error(R.drawable.male100).load(item.getObj_info().song_pic_path);
                        holder.detailContent.setText(item.getObj_info().song_name + "  " + item.getObj_info().singer_name);
                        holder.detailCollege.setText(item.getObj_info().college);
                    }
                    break;
                    // Detail visibility is not set here, so it stays as the reset left it: shown
                    // when obj_info is present. This branch reads obj_info for the picture,
                    // nickname and college.
                    case 2: {
                        content.append("去主页查看留言");
                        Ion.with(holder.detailPic).placeholder(R.drawable.male100)
                                .error(R.drawable.male100).load(item.getObj_info().user_image_path);
                        holder.detailContent.setText(item.getObj_info().nick_name);
                        holder.detailCollege.setText(item.getObj_info().college);
                    }
                    break;
                    case 3: {
                        content.append("我分享了榜单: " + item.getObj_name());
                    }
                    break;
                    case 4: {
                        content.append("我分享了专辑: " + item.getObj_name());
                    }
                    break;
                    case 5: {
                        switch (item.getTrend_type()) {
                            case 1:
                                content.append("我分享了单曲: " + item.getObj_name());
                                break;
                            case 2:
                                content.append("我推荐了音乐人: " + item.getObj_name());
                                break;
                            default:
                                content.append("我的动态");
                                break;
                        }
                    }
                    break;
                }
                holder.describe.setText(describe.toString());
                // Object types that append nothing, and repost-free actions on them, leave content
                // empty, which hides the view rather than showing a blank line.
                if (content.length() == 0) {
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(content.toString());
                }
                break;
            }
            case 3: {
                switch (item.getAction_type()) {
                    // A like hides describe and detail and draws the actor in gray at size12,
                    // unlike the white size14 used elsewhere. Content keeps the visibility from
                    // the reset, so it stays shown.
                    case 1: {
                        holder.describe.setVisibility(View.GONE);
                        holder.detail.setVisibility(View.GONE);
                        parser.append(item.getActor(), colorGray, size12);
                        switch (item.getObj_type()) {
                            case 1:
                                parser.append("  赞了你的单曲", colorGray, size12);
                                parser.parse(holder.title);
                                holder.content.setText("查看动态");
                                break;
                            case 2:
                                parser.append("  赞了你", colorGray, size12);
                                parser.parse(holder.title);
                                holder.content.setText("查看动态");
                                break;
                            case 5:
                                parser.append("  赞了你的动态", colorGray, size12);
                                parser.parse(holder.title);
                                // The default clears the text so a recycled row does not show the
                                // previous notice's content.
                                switch (item.getTrend_type()) {
                                    case 1:
                                        holder.content.setText("我分享了单曲：" + item.getObj_name());
                                        break;
                                    case 2:
                                        holder.content.setText("我分享了音乐人：" + item.getObj_name());
                                        break;
                                    case 3:
                                        holder.content.setText("我分享了榜单：" + item.getObj_name());
                                        break;
                                    case 4:
                                        holder.content.setText("我分享了专辑：" + item.getObj_name());
                                        break;
                                    default:
                                        holder.content.setText("");
                                    break;
                                }
                                break;
                        }
                    }
                    break;
                    case 2: {
                        // A recommendation shows the notice content as describe and a fixed link
                        // text as content. Content and detail visibility come from the reset.
                        parser.append(item.getActor(), colorWhite, size14);
                        switch (item.getTrend_type()) {
                            case 1:
                                parser.append("  向朋友推荐了你的单曲", colorGray, size12);
                                break;
                            case 2:
                                parser.append("  向朋友推荐了你", colorGray, size12);
                                break;
                        }
                        parser.parse(holder.title);
                        holder.describe.setText(item.getContent());
                        holder.content.setText("查看动态");
                    }
                    break;
                    case 3: {
                        parser.append(item.getActor(), colorWhite, size14);
                        parser.append("  关注了你", colorGray, size12);
                        parser.parse(holder.title);
                        holder.describe.setVisibility(View.GONE);
                        holder.content.setVisibility(View.GONE);
                        holder.detail.setVisibility(View.GONE);
                    }
                    break;
                    // Review results: object types 6 to 8 prefix the actor name, while 9 and 10
                    // use a fixed white title without the actor. describe is set after the switch
                    // for every object type.
                    case 4: {
                        switch (item.getObj_type()) {
                            case 6:
                                parser.append(item.getActor(), colorWhite, size14);
                                parser.append("  审核通过", colorGray, size12);
                                holder.describe.setText(item.getContent());
                                break;
                            case 7:
                                parser.append(item.getActor(), colorWhite, size14);
                                parser.append("  审核被驳回", colorGray, size12);
                                break;
                            case 8:
                                parser.append(item.getActor(), colorWhite, size14);
                                parser.append("  通过并交给专家审核", colorGray, size12);
                                break;
                            case 9:
                                parser.append("专家留言", colorWhite, size14);
                                break;
                            case 10:
                                parser.append("专家审核驳回", colorWhite, size14);
                                break;
                        }
                        parser.parse(holder.title);
                        holder.describe.setText(item.getContent());
                        // With obj_info present, the song picture and names replace the content
                        // line. Without it, the reset has already hidden detail and left content
                        // visible.
                        if (list.get(position).getObj_info() != null) {
                            holder.content.setVisibility(View.GONE);
                            holder.detail.setVisibility(View.VISIBLE);
                            Ion.with(holder.detailPic).placeholder(R.drawable.male100)
                                    .error(R.drawable.male100).load(item.getObj_info().song_pic_path);
                            holder.detailContent.setText(item.getObj_info().song_name + "  " + item.getObj_info().singer_name);
                            holder.detailCollege.setText(item.getObj_info().college);
                        }
                    }
                    break;
                    case 6: {
                        parser.append(item.getActor(), colorWhite, size14);
                        parser.append("  给你献了花", colorGray, size12);
                        parser.parse(holder.title);
                        holder.describe.setVisibility(View.GONE);
                        holder.content.setVisibility(View.GONE);
                        holder.detail.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            break;
        }

        // Listeners are replaced on every bind so a recycled view opens the notice now at this
        // position, not the one it first showed.
        holder.content.setOnClickListener(new DoClick(position));
        holder.detail.setOnClickListener(new DoClick(position));

        // Runs after every branch has set describe, so the helper receives the row's final
        // describe text together with the name-to-id map.
        LinkHelper.getInstance(context, map).addLinks(holder.describe).addSmile(holder.describe);
        return convertView;
    }

    /**
     * Holds the row's child views. ButterKnife.inject fills the fields from the annotated ids, and
     * getView keeps the holder as the row's tag.
     */
    static class ViewHolder {
        @InjectView(R.id.notice_user_pic)
        ImageView userPic;
        @InjectView(R.id.notice_title)
        TextView title;
        @InjectView(R.id.notice_describe)
        TextView describe;
        @InjectView(R.id.notice_content)
        TextView content;
        @InjectView(R.id.notice_detail)
        LinearLayout detail;
        @InjectView(R.id.notice_detail_pic)
        ImageView detailPic;
        @InjectView(R.id.notice_detail_content)
        TextView detailContent;
        @InjectView(R.id.notice_detail_college)
        TextView detailCollege;
        @InjectView(R.id.notice_time)
        TextView time;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Keeps only the row position. The notice is read from the list at tap time, so it reflects
     * the list as it is when tapped.
     */
    private class DoClick implements View.OnClickListener {
        private int position;

        public DoClick(int p) {
            position = p;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            // The target depends on which view was tapped: the avatar opens a profile, and content
            // or detail opens a page chosen by the notice's object type.
            switch (v.getId()) {
                case R.id.notice_user_pic:
                    // The cast requires the adapter to have been built with an Activity context.
                    // Any other context throws here.
                    IntentHelper.getInstance().gotoProfileActivity((Activity) context, list.get(position).getAct_userid());
                    break;
                case R.id.notice_content:
                case R.id.notice_detail://跳转到对应的页面
                    // Object types 3 and 4, and any type not listed, start nothing.
                    switch (list.get(position).getObj_type()) {
                        case 1: {//作品
                            intent = new Intent(context, PlayingActivityV3.class);
                            // NEW_TASK lets startActivity succeed even when the context is not an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("record_id", list.get(position).getAction_id());
                            context.startActivity(intent);
                        }
                        break;
                        case 2: {//个人
                            intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("tag", CommentActivity.FROM_NOTICE_ADAPTER_SINGER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("user_id", list.get(position).getTo_userid());
                            context.startActivity(intent);
                        }
                        break;
                        case 5: {//动态
                            // Trend type 1 opens the player with the object id as record_id, where
                            // object type 1 uses the action id. Type 2 opens comments for the
                            // object id as a user. Any other type opens the trend page by action
                            // id.
                            switch (list.get(position).getTrend_type()) {
                                case 1: {
                                    intent = new Intent(context, PlayingActivityV3.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("record_id", list.get(position).getObj_id());
                                    context.startActivity(intent);
                                }
                                break;
                                case 2: {
                                    intent = new Intent(context, CommentActivity.class);
                                    intent.putExtra("tag", CommentActivity.FROM_NOTICE_ADAPTER_SINGER);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("user_id", list.get(position).getObj_id());
                                    context.startActivity(intent);
                                }
                                break;
                                default: {
                                    intent = new Intent(context, TrendSingleActivity.class);
                                    intent.putExtra("trend_id", list.get(position).getAction_id());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                break;
                            }
                        }
                        break;
                        // Review-result object types 6 to 10 all open the player with the action
                        // id as the record id.
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10: {
                            intent = new Intent(context, PlayingActivityV3.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("record_id", list.get(position).getAction_id());
                            context.startActivity(intent);

                        }
                    }
                    break;
            }

        }
    }
}
