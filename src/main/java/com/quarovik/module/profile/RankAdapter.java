/*
 * Shows ranking rows in one layout for two kinds of data, chosen by the tag string. With
 * "RankingActivity" each element is a GameInfo: the row shows the four scores, the first row gets
 * a highlight colour and a tap opens RankingDetailActivity. With "RankingDetailActivity" each
 * element is an ApiResult.RecordStatus and its song counts fill the same five text views.
 */
package com.quarovik.module.profile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.GameInfo;
import com.quarovik.network.ApiResult;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    /**
     * A raw list whose element type must match the tag: casting it to the wrong type throws a
     * ClassCastException in getView.
     */
    private List list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Any tag other than the two checked leaves the inflated or recycled row as it was.
     */
    private String tag;

    public RankAdapter(List list, Context context, String tag) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tag = tag;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.ranking_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        if (tag.equals("RankingActivity")) {
            // Both colours are set so a recycled row that was row 0 loses its highlight.
            if (i == 0) {
                holder.linear.setBackgroundColor(context.getResources().getColor(R.color.color_orange));
            } else {
                holder.linear.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }

            final GameInfo gameInfo = (GameInfo) list.get(i);
            holder.singName.setText(gameInfo.getNick_name());
            holder.popularity.setText("" + gameInfo.getPopularity_score());
            holder.exchange.setText("" + gameInfo.getJudge_score());
            holder.expert.setText("" + gameInfo.getExperts_score());
            holder.total.setText("" + gameInfo.getTotal_score());

            holder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RankingDetailActivity.class);
                    intent.putExtra("user_id", gameInfo.getUser_id());
                    intent.putExtra("nick_name", gameInfo.getNick_name());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }


        // The detail view sets no background or click listener; only the text columns change, with
        // likes, comments and forwards shown in the popularity, exchange and expert views.
        if (tag.equals("RankingDetailActivity")) {
            ApiResult.RecordStatus recordStatus = (ApiResult.RecordStatus) list.get(i);
            holder.singName.setText(recordStatus.song_name);
            holder.popularity.setText("" + recordStatus.like_count);
            holder.exchange.setText("" + recordStatus.comment_count);
            holder.expert.setText("" + recordStatus.forward_count);
            holder.total.setText("" + recordStatus.score);
        }

        return view;
    }

    static class ViewHolder {
        @InjectView(R.id.rank_singer_name)
        TextView singName;
        @InjectView(R.id.rank_score_popularity)
        TextView popularity;
        @InjectView(R.id.rank_score_exchange)
        TextView exchange;
        @InjectView(R.id.rank_score_expert)
        TextView expert;
        @InjectView(R.id.rank_score_total)
        TextView total;
        @InjectView(R.id.rank_linear)
        LinearLayout linear;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
