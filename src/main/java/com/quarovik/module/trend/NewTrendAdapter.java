/*
 * Binds a list of FeedInfo entries to list rows, inflating new_trend_item only for rows that are
 * not recycled and keeping their views in a ViewHolder filled by ButterKnife. getView rebuilds the
 * whole row from its entry on every call: an owner-only delete button, the pinned label, the
 * avatar, inline comments, body text with an expand toggle driven by line count, and a block
 * chosen by entry type (1 uses song fields and a play button, 2 uses singer fields, 6 shows a
 * picture grid). Clicks go through DoClick, which switches on the clicked view's id and the entry
 * type to start activities, post EventBus messages or queue background jobs. Song rows use playMap
 * and index, together with MusicService's tag and list index, to choose between the play and pause
 * icons.
 */
package com.quarovik.module.trend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessageShowEditText;
import com.quarovik.module.dialogs.ConfirmDialog;
import com.quarovik.module.playing.CommentActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.network.JobDeleteTrend;
import com.quarovik.network.JobGiveFlower;
import com.quarovik.network.JobPostLikeState;
import com.quarovik.network.JobPushTop;
import com.quarovik.service.MusicService;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.DateUtil;
import com.quarovik.util.FeedInfo;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.LinkHelper;
import com.quarovik.util.SongToPlayListHelper;
import com.quarovik.util.TextParser;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class NewTrendAdapter extends BaseAdapter {

    /**
     * Backing entries, held by reference. Click handlers read list.get(position) again when the
     * click happens, so they act on whatever entry sits at that position at that time.
     */
    private List<FeedInfo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Current user's id from DaoHelper, cast to int. It is compared with each entry's user_id so
     * the delete button shows only on the user's own posts.
     */
    private int userId;
    /**
     * TextParser shared by every row. getView appends the title pieces to it and parse writes the
     * result into holder.title.
     */
    private TextParser textParser;
    /**
     * Names the list this adapter serves. It is compared with MusicService.getTag() to decide
     * whether the playing track belongs to these rows, and it is sent in MessagePlayFromList. The
     * value "TrendSingleActivity" hides the comment, divider and pin controls.
     */
    private String tag;
    private int colorGrayDark;
    private int colorGrayLight;
    private int colorWhite;
    private int colorOrange;
    /**
     * Number of description lines shown while collapsed. Text that lays out longer than this makes
     * the expand toggle appear.
     */
    private static final int MAX_LINE = 4;
    /**
     * Text sizes read once from dimension resources as pixel values and truncated to int.
     */
    private int dimen10;
    private int dimen11;
    private int dimen12;
    private int dimen18;
    /**
     * Maps at-mention names to user ids. The first id stored for a name is kept. The map is passed
     * to LinkHelper when links are added.
     */
    private HashMap<String, Integer> map = new HashMap<>();
    /**
     * Next play-list slot to hand out. Together with playMap it numbers song rows in the order
     * getView first binds them.
     */
    private int index = 0;
    /**
     * Maps a row position to its play-list slot. The slot is assigned the first time a type-1 row
     * at that position is bound and is not changed afterwards. For example, if song rows at
     * positions 4 and 1 are bound in that order, then 4 maps to 0 and 1 maps to 1.
     */
    private HashMap<Integer, Integer> playMap = new HashMap<>();
    private OnCommentClicked onCommentClicked;

    /**
     * Colours and text sizes are resolved once here, so getView does not have to look them up for
     * each row.
     */
    public NewTrendAdapter(List<FeedInfo> list, Context context, String tag) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        textParser = new TextParser();
        userId = (int) DaoHelper.getInstance(context).getUserId();
        this.tag = tag;
        colorGrayDark = context.getResources().getColor(R.color.trend_v3_gray_dark);
        colorWhite = context.getResources().getColor(R.color.trend_v3_white);
        colorOrange = context.getResources().getColor(R.color.trend_v3_orange);
        colorGrayLight = context.getResources().getColor(R.color.trend_v3_gray_light);
        dimen10 = (int) context.getResources().getDimension(R.dimen.text_size_10);
        dimen11 = (int) context.getResources().getDimension(R.dimen.text_size_11);
        dimen12 = (int) context.getResources().getDimension(R.dimen.text_size_12);
        dimen18 = (int) context.getResources().getDimension(R.dimen.text_size_18);
    }

    /**
     * Walks each entry's at_list, skipping entries where it is null, and adds any name not already
     * in map together with its user id. Rows read map when they are bound, so names added later
     * affect only rows bound after the call.
     */
    public void formatAtList(List<FeedInfo> list) {
        for (FeedInfo i : list) {
            if (i.getAt_list() != null) {
                for (int j = 0; j < i.getAt_list().size(); j++) {
                    if (!map.containsKey(i.getAt_list().get(j).at_user_name)) {
                        map.put(i.getAt_list().get(j).at_user_name, i.getAt_list().get(j).at_user_id);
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
        // The position serves as the id, so an entry's id changes whenever items are inserted or
        // removed before it.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final FeedInfo feedInfo = list.get(position);
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag. Only new rows inflate the
        // layout and inject their views. Because rows are reused, each visibility and text below
        // must be set explicitly, or values from the previously bound entry remain.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.new_trend_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }


        // The delete control is visible only when the entry's author is the current user.
        if (userId == feedInfo.user_id) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }

        // A pinned entry shows the name of the user who pinned it in orange between grey text. Any
        // other entry gets a fixed prompt text on the same view.
        if (feedInfo.is_top) {
            TextParser tp1 = new TextParser();
            tp1.append("由", colorGrayDark, dimen11);
            tp1.append(feedInfo.push_user, colorOrange, dimen11);
            tp1.append("置顶", colorGrayDark, dimen11);
            tp1.parse(holder.top);
        } else {
            holder.top.setText("把它置顶");
        }

        // Ion loads user_pic_80 into the avatar with the shared transform. The same drawable is
        // used as the placeholder and as the error image.
        Ion.with(holder.userPic).placeholder(R.drawable.male100_round).error(R.drawable.male100_round).transform(Constants.MyTransform.getInstance()).load(feedInfo.user_pic_80);
        holder.levelTx.setText(feedInfo.level + "");
        // The listener reads list.get(position) when the click happens, so it opens the profile of
        // whichever entry is at that position then.
        holder.userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.getInstance().gotoProfileActivity((Activity) context, list.get(position).user_id);
            }
        });

        // Comment rows are rebuilt on every bind. removeAllViews clears any comments left by the
        // recycled entry before generateCommentView adds one TextView per comment. A null list and
        // an empty list both hide the container.
        if (feedInfo.comment_list != null) {
            if (feedInfo.comment_list.size() == 0) {
                holder.commentContainer.setVisibility(View.GONE);
            } else {
                holder.commentContainer.setVisibility(View.VISIBLE);
                holder.commentContainer.removeAllViews();
                for (CommentInfo comment : feedInfo.comment_list) {
                    holder.commentContainer.addView(generateCommentView(comment, position));
                }
            }
        } else {
            holder.commentContainer.setVisibility(View.GONE);
        }
        holder.time.setText(DateUtil.formatDisplayTime(feedInfo.forward_time));
        // The description is hidden when content is null or empty.
        if (feedInfo.content != null && feedInfo.content.length() != 0) {
            holder.describe.setVisibility(View.VISIBLE);
        } else {
            holder.describe.setVisibility(View.GONE);
        }
        // Type 6 hides the detail block and shows the picture grid only when pic_list is non-null
        // and non-empty. All other types show detail and hide the grid. For types other than 1 and
        // 2, the default branch of the type switch below hides detail again.
        if (feedInfo.type == 6) {
            holder.trendDetail.setVisibility(View.GONE);
            if (feedInfo.pic_list != null) {
                if (feedInfo.pic_list.size() != 0) {
                    holder.trendPicList.setVisibility(View.VISIBLE);
                    // The old grid is removed first because a recycled row may still hold one
                    // built for another entry.
                    holder.trendPicList.removeAllViews();
                    holder.trendPicList.addView(generateImageContainer(feedInfo.pic_list));
                } else {
                    holder.trendPicList.setVisibility(View.GONE);
                }
            } else {
                holder.trendPicList.setVisibility(View.GONE);
            }
        } else {
            holder.trendDetail.setVisibility(View.VISIBLE);
            holder.trendPicList.setVisibility(View.GONE);
        }

        // Each bind resets the description to its collapsed state, capped at MAX_LINE with the
        // expand label, since a recycled row may have been left expanded.
        holder.describe.setText(feedInfo.content);
        holder.describe.setMaxLines(MAX_LINE);
        holder.toggleBtn.setText("全文");

        final ViewHolder holderRef = holder;
        // Line count is only known after layout, so the toggle is decided from a posted message
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The toggle shows only when the laid-out description has more lines than
                // MAX_LINE. For example, 6 lines shows it and 4 lines hides it.
                if (holderRef.describe.getLineCount() > MAX_LINE) {
                    holderRef.toggleBtn.setVisibility(View.VISIBLE);
                } else {
                    holderRef.toggleBtn.setVisibility(View.GONE);
                }
            }
        };

        // The posted Runnable runs after the description has been laid out. It then sends an empty
        // message so that handleMessage reads a real line count.
        holder.describe.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        });

        // The toggle decides what to do from its current label. From the expand label it raises
        // the cap to 10000 lines and shows the collapse label. From any other label it restores
        // MAX_LINE and the expand label.
        holder.toggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("全文".equals(holderRef.toggleBtn.getText().toString())) {
                    holderRef.describe.setMaxLines(10000);
                    holderRef.toggleBtn.setText("收起");
                } else {
                    holderRef.describe.setMaxLines(MAX_LINE);
                    holderRef.toggleBtn.setText("全文");
                }
            }
        });

        // The title is built in order: the user name in orange, the "vip-image" marker when is_vip
        // is 1, then the phrase appended by the type switch. parse renders the result into
        // holder.title after the switch.
        textParser.append(feedInfo.user_name, colorOrange, dimen12);
        if (feedInfo.is_vip == 1) {
            textParser.append("vip-image", 0, false);
        }

        switch (feedInfo.type) {
            case 1:
                // The first bind of a song row at this position takes the current index as its
                // slot and then advances index. Later binds reuse the stored slot.
                if (!playMap.containsKey(position)) {
                    playMap.put(position, index);
                    index++;
                }

                // The pause icon shows only while the service is playing or buffering and its tag
                // equals this adapter's tag and its list index equals this row's slot. Every other
                // case shows the play icon.
                if (MusicService.getPlayState() == MusicService.STATE_PLAY || MusicService.getPlayState() == MusicService.STATE_BUFFER) {
                    if (MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == playMap.get(position)) {
                        holder.trendPlay.setImageResource(R.drawable.trend_pause);
                    } else {
                        holder.trendPlay.setImageResource(R.drawable.trend_play);
                    }
                } else {
                    holder.trendPlay.setImageResource(R.drawable.trend_play);
                }
                textParser.append("  分享了单曲", colorGrayLight, dimen11);
                Ion.with(holder.contentPic).placeholder(R.drawable.album_circle_100).error(R.drawable.album_circle_100).transform(Constants.MyTransform.getInstance()).load(feedInfo.song_pic_path);
                holder.content.setText(feedInfo.song_name);
                holder.trendCollege.setText(feedInfo.nick_name);
                holder.trendPlay.setVisibility(View.VISIBLE);
                holder.giveFlower.setVisibility(View.VISIBLE);
                if (feedInfo.is_like_song == 1) {
                    holder.giveFlower.setImageResource(R.drawable.trend_liked);
                } else {
                    holder.giveFlower.setImageResource(R.drawable.trend_like);
                }
                // While the service is buffering, a tap does nothing. If this row's track is the
                // current one, a tap pauses it when playing and resumes it when paused. Otherwise
                // the tap starts playback from slot + 1 of the play list built by
                // SongToPlayListHelper, right away on Wi-Fi and only after confirmation otherwise.
                holder.contentPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MusicService.getPlayState() != MusicService.STATE_BUFFER) {
                            if (MusicService.getPlayState() == MusicService.STATE_PLAY && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == playMap.get(position)) {
                                EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
                            } else if (MusicService.getPlayState() == MusicService.STATE_BUFFER && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == playMap.get(position)) {
                                EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
                            } else if (MusicService.getPlayState() == MusicService.STATE_PAUSE && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == playMap.get(position)) {
                                EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
                            } else {
                                if (IsWifiUtil.isWifi(QuarovikApplication.getContext())) {
                                    EventBus.getDefault().post(new MessagePlayFromList(tag, playMap.get(position) + 1, SongToPlayListHelper.feedListToPlayList(list)));
                                } else {
                                    // Off Wi-Fi, the dialog comes from IsWifiUtil. Its positive
                                    // button posts the same play message and sets
                                    // IsWifiUtil.isUserSureListenWithoutWifi to true.
                                    AlertDialog.Builder builder = IsWifiUtil.CreateDialog(context);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            EventBus.getDefault().post(new MessagePlayFromList(tag, playMap.get(position) + 1, SongToPlayListHelper.feedListToPlayList(list)));
                                            IsWifiUtil.isUserSureListenWithoutWifi = true;
                                        }
                                    });
                                    AlertDialog mAlertDialog = builder.create();
                                    mAlertDialog.show();
                                }
                            }
                        }
                    }
                });
                break;
            // Type 2 shows the singer picture, name and college, hides the play button and shows
            // the flower icon.
            case 2:
                textParser.append("  分享了音乐人", colorGrayLight, dimen11);
                Ion.with(holder.contentPic).placeholder(R.drawable.male60).error(R.drawable.male60).load(feedInfo.singer_pic);
                holder.content.setText(feedInfo.singer_name);
                holder.trendCollege.setText(feedInfo.college);
                holder.trendPlay.setVisibility(View.GONE);
                holder.giveFlower.setVisibility(View.VISIBLE);
                holder.giveFlower.setImageResource(R.drawable.trend_flower);
                break;
            // Any type other than 1 and 2 hides the detail block, the flower and the play button.
            default:
                holder.trendDetail.setVisibility(View.GONE);
                holder.giveFlower.setVisibility(View.GONE);
                holder.trendPlay.setVisibility(View.GONE);
                break;
        }
        // Each bind creates a new DoClick carrying this row's position. Because DoClick's onClick
        // switches on the clicked view's id, a single class serves every one of these controls.
        holder.giveFlower.setOnClickListener(new DoClick(position));
        textParser.parse(holder.title);

        holder.commentBtn.setOnClickListener(new DoClick(position));

        // On the single-trend screen the comment list, comment button, divider and pin control are
        // hidden, whatever the entry.
        if ("TrendSingleActivity".equals(tag)) {
            holder.commentContainer.setVisibility(View.GONE);
            holder.commentBtn.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.top.setVisibility(View.GONE);
        }

        holder.trendDetail.setOnClickListener(new DoClick(position));
        holder.commentContainer.setOnClickListener(new DoClick(position));
        holder.top.setOnClickListener(new DoClick(position));
        holder.delete.setOnClickListener(new DoClick(position));
        // Links, using the at-name map, and smileys are added to the description after setText on
        // every bind, because setText replaced the text that carried the earlier ones.
        LinkHelper.getInstance(context, map).addLinks(holder.describe).addSmile(holder.describe);
        return view;
    }

    /**
     * Builds one padded comment line on a translucent background. If reply_to_user_id is 0 the
     * line reads name, separator, comment. Any other value inserts the reply word and reply_user
     * after the name.
     */
    private TextView generateCommentView(final CommentInfo comment, final int position) {
        TextView tv = new TextView(context);
        int padding8 = (int) context.getResources().getDimension(R.dimen.margin_8);
        int padding4 = (int) context.getResources().getDimension(R.dimen.margin_4);
        tv.setPadding(padding8, padding4, padding8, padding4);
        tv.setBackgroundColor(context.getResources().getColor(R.color.trend_v3_black_transparent));
        TextParser textParser = new TextParser();
        switch (comment.reply_to_user_id) {
            case 0:
                textParser.append(comment.user_name, colorWhite, dimen12);
                textParser.append("：" + comment.comment, colorGrayLight, dimen12);
                break;
            default:
                textParser.append(comment.user_name, colorWhite, dimen12);
                textParser.append("回复", colorGrayLight, dimen12);
                textParser.append(comment.reply_user, colorWhite, dimen12);
                textParser.append("：" + comment.comment, colorGrayLight, dimen12);
                break;
        }
        textParser.parse(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a comment routes by entry type: type 1 opens PlayingActivityV3, type 2
                // opens CommentActivity, and every other type, including 6, opens
                // TrendSingleActivity with the entry id.
                switch (list.get(position).type) {
                    case 1:
                        Intent intent1 = new Intent(context, PlayingActivityV3.class);
                        intent1.putExtra("record_id", list.get(position).content_id);
                        intent1.putExtra("tag", "trend");
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("tag", 100);
                        intent.putExtra("user_id", list.get(position).content_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    default:
                        Intent intent2 = new Intent(context, TrendSingleActivity.class);
                        intent2.putExtra("trend_id", list.get(position).id);

                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                        break;
                }
            }
        });
        // Only smileys are added here; no links are added to comment lines.
        LinkHelper.getInstance(context, map).addSmile(tv);

        return tv;
    }

    /**
     * Lays out pictures in rows of three inside a vertical LinearLayout. The row count is the size
     * divided by 3, rounded up: 7 pictures give 2 + 1 = 3 rows and 6 give 2. The tile size comes
     * from separate dimensions for one picture, two pictures, and three or more. An empty list
     * returns null, and getView calls this only when the list is non-empty.
     */
    private View generateImageContainer(List<FeedInfo.Pic> pic_list) {
        LinearLayout linearLayout = null;
        if (pic_list.size() != 0) {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int row = 0;
            if (pic_list.size() % 3 == 0) {
                row = pic_list.size() / 3;
            } else {
                row = pic_list.size() / 3 + 1;
            }

            int dp;
            if (pic_list.size() == 1) {
                dp = (int) context.getResources().getDimension(R.dimen.trend_pic_one);
            } else if (pic_list.size() == 2) {
                dp = (int) context.getResources().getDimension(R.dimen.trend_pic_two);
            } else {
                dp = (int) context.getResources().getDimension(R.dimen.trend_pic_more);
            }
            for (int i = 0; i < row; i++) {
                LinearLayout childLayout = new LinearLayout(context);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Row i takes indexes 3i to 3i+2, stopping at the list's end. With 7 pictures the
                // third row holds only index 6.
                for (int j = 3 * i; j < 3 * (i + 1) && j < pic_list.size(); j++) {
                    childLayout.addView(getImageView(dp, pic_list.get(j).pic_thumb, pic_list.get(j).pic_original));
                }
                linearLayout.addView(childLayout);
            }
        }
        return linearLayout;
    }

    /**
     * Builds a square width by width tile with CENTER_CROP. The margins are in pixels, in left,
     * top, right, bottom order, so each tile gets 8 above and 8 to its right. The thumbnail path
     * is loaded into the tile, and a tap opens TrendImageActivity with the original path.
     */
    private ImageView getImageView(int width, String path, final String originPath) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width);
        ll.setMargins(0, 8, 8, 0);
        imageView.setLayoutParams(ll);
        Ion.with(imageView).placeholder(R.drawable.album_default_bg).error(R.drawable.album_default_bg).load(path);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrendImageActivity.class);
                intent.putExtra("path", originPath);
                context.startActivity(intent);
            }
        });
        return imageView;
    }

    public interface OnCommentClicked {
        void commentClicked(String userName, int replyTo, int trendId, int relativePosition);
    }

    /**
     * The position is fixed when the listener is created, but the entry is read from list when the
     * click happens. Entries that match no case are ignored.
     */
    private class DoClick implements View.OnClickListener {
        private int position;

        private DoClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The comment button and the comment container behave the same way. Type 1 opens
                // PlayingActivityV3 with content_id as record_id and tag "trend". Type 2 opens
                // CommentActivity with tag 100. Type 6 posts MessageShowEditText with the author
                // id, entry id and position. Any other type opens TrendSingleActivity.
                case R.id.trend_comment_btn:
                case R.id.trend_comment_container:
                    switch (list.get(position).type) {
                        case 1:
                            Intent intent1 = new Intent(context, PlayingActivityV3.class);
                            intent1.putExtra("record_id", list.get(position).content_id);
                            intent1.putExtra("tag", "trend");
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("tag", 100);
                            intent.putExtra("user_id", list.get(position).content_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case 6:
                            EventBus.getDefault().post(new MessageShowEditText(list.get(position).user_id, list.get(position).id, position));
                            break;
                        default:
                            Intent intent2 = new Intent(context, TrendSingleActivity.class);
                            intent2.putExtra("trend_id", list.get(position).id);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            break;
                    }
                    break;
                // The detail block works like the comment case with two differences: type 1 sends
                // no tag extra, and type 2 opens the profile for content_id instead of the comment
                // screen.
                case R.id.trend_detail:
                    switch (list.get(position).type) {
                        case 1:
                            Intent intent1 = new Intent(context, PlayingActivityV3.class);
                            intent1.putExtra("record_id", list.get(position).content_id);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                            break;
                        case 2:
                            IntentHelper.getInstance().gotoProfileActivity((Activity) context, list.get(position).content_id);
                            break;
                        case 6:
                            EventBus.getDefault().post(new MessageShowEditText(list.get(position).user_id, list.get(position).id, position));
                            break;
                        default:
                            Intent intent2 = new Intent(context, TrendSingleActivity.class);
                            intent2.putExtra("trend_id", list.get(position).id);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            break;
                    }
                    break;
                // Type 1 queues JobPostLikeState for the entry's record_id, and type 2 queues
                // JobGiveFlower for its content_id. Other types do nothing. Both jobs are labelled
                // "NewTrendFragment" whatever this adapter's tag is.
                case R.id.trend_give_flower:
                    switch (list.get(position).type) {
                        case 1:
                            JobManager jobManager = QuarovikApplication.getJobManager();
                            jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, list.get(position).record_id, 0, "NewTrendFragment", position, null));
                            break;
                        case 2:
                            JobManager jobManager1 = QuarovikApplication.getJobManager();
                            jobManager1.addJobInBackground(new JobGiveFlower("NewTrendFragment", list.get(position).content_id, null));
                            break;
                    }
                    break;
                case R.id.trend_top:
                    // The pin costs coins, so it asks for confirmation first. The confirm button
                    // queues JobPushTop with the entry id, and both buttons close the dialog
                    // through the no-argument ConfirmDialog.getInstance().
                    ConfirmDialog confirmDialogTop = ConfirmDialog.getInstance("置顶将会消耗200金币，确定继续？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JobManager jobManager = QuarovikApplication.getJobManager();
                            jobManager.addJobInBackground(new JobPushTop("NewTrendFragment", list.get(position).id));
                            ConfirmDialog.getInstance().dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmDialog.getInstance().dismiss();
                        }
                    });
                    confirmDialogTop.show(((Activity) context).getFragmentManager(), "top");
                    break;
                case R.id.trend_delete:
                    // Deletion also asks for confirmation first. JobDeleteTrend receives the entry
                    // id and the row position together.
                    ConfirmDialog confirmDialog = ConfirmDialog.getInstance("确定要删除这条动态？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JobManager jobManager = QuarovikApplication.getJobManager();
                            jobManager.addJobInBackground(new JobDeleteTrend(list.get(position).id, "NewTrendFragment", position));
                            ConfirmDialog.getInstance().dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmDialog.getInstance().dismiss();
                        }
                    });
                    confirmDialog.show(((Activity) context).getFragmentManager(), "delete");
                    break;
            }
        }
    }

    /**
     * Cached views of one row, stored as the inflated view's tag. Every annotated id must exist in
     * new_trend_item, or injection throws when the holder is created.
     */
    class ViewHolder {

        @InjectView(R.id.trend_user_pic)
        ImageView userPic;
        @InjectView(R.id.trend_title)
        TextView title;
        @InjectView(R.id.trend_describe)
        TextView describe;
        @InjectView(R.id.trend_detail)
        LinearLayout trendDetail;
        @InjectView(R.id.trend_content_pic)
        ImageView contentPic;
        @InjectView(R.id.trend_content)
        TextView content;
        @InjectView(R.id.trend_college)
        TextView trendCollege;
        @InjectView(R.id.trend_toggle_btn)
        TextView toggleBtn;
        @InjectView(R.id.trend_comment_container)
        LinearLayout commentContainer;
        @InjectView(R.id.trend_comment_btn)
        ImageView commentBtn;
        @InjectView(R.id.trend_time)
        TextView time;
        @InjectView(R.id.trend_play_v2)
        ImageView trendPlay;
        @InjectView(R.id.trend_level_text)
        TextView levelTx;
        @InjectView(R.id.trend_delete)
        TextView delete;
        @InjectView(R.id.trend_top)
        TextView top;
        @InjectView(R.id.trend_give_flower)
        ImageView giveFlower;
        @InjectView(R.id.divider)
        ImageView divider;
        @InjectView(R.id.trend_pic_list)
        LinearLayout trendPicList;

        /**
         * Fills every annotated field from the freshly inflated row. getView uses the holder right
         * after this call, so injection must finish here.
         */
        private ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
