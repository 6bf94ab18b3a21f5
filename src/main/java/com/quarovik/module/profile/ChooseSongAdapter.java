/*
 * Feeds a list of ProfileSongs into a list view as checkable rows and reports the checked set to
 * the hosting activity. getView reuses rows through a ViewHolder stored as the view's tag, paints
 * each checkbox from checkMap, loads the song picture with Ion, and fills in the name and the like
 * and comment counts. Clicking a row toggles its entry in checkMap and then hands the map to the
 * activity, which the constructor requires to implement OnSongSelected.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.util.Constants;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSongAdapter extends BaseAdapter
{
	private List<ProfileSongs> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keyed by the row position as a string, so checks follow positions rather than song records;
	 * a key exists only while that row is checked.
	 */
	private Map<String, String> checkMap = new HashMap<String, String>(); // {"postion",
																			// "songId"}

	private OnSongSelected songSelected;

	static class ViewHolder
	{
		@InjectView(R.id.choose_song_check_box)
		ImageView checkBox;

		@InjectView(R.id.choose_song_pic)
		ImageView songPic;

		@InjectView(R.id.choose_song_name)
		TextView songName;

		@InjectView(R.id.choose_song_comment_num)
		TextView commentNum;

		@InjectView(R.id.choose_song_layout)
		RelativeLayout layout;

		public ViewHolder(View view)
		{
			ButterKnife.inject(this, view);
		}
	}

	public ChooseSongAdapter(List<ProfileSongs> list, Activity context)
	{
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// The cast fails at construction if the activity does not implement OnSongSelected.
		songSelected = (OnSongSelected) context;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		} else
		{
			convertView = inflater.inflate(R.layout.choose_song_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Both branches are needed because a recycled row keeps the checkbox image of whatever
		// position it last showed.
		if (checkMap.containsKey("" + position))
		{
			holder.checkBox.setImageResource(R.drawable.check_box_checked);
		} else
		{
			holder.checkBox.setImageResource(R.drawable.check_box_normal);
		}

		Ion.with(holder.songPic).error(R.drawable.male100_round)
				.placeholder(R.drawable.male100_round)
				.transform(Constants.MyTransform.getInstance())
				.load(list.get(position).getSong_pic_path());
		holder.songName.setText(list.get(position).getSong_name());
		holder.commentNum.setText("赞："
				+ list.get(position).getLike_count() + "  评论:"
				+ list.get(position).getComment_count());

		// Copied into a final local so the anonymous click listener can capture it.
		final ViewHolder holder1 = holder;
		holder.layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkMap.containsKey("" + position))
				{
					holder1.checkBox.setImageResource(R.drawable.check_box_normal);
					checkMap.remove("" + position);
				} else
				{
					holder1.checkBox .setImageResource(R.drawable.check_box_checked);
					checkMap.put("" + position, "" + list.get(position).getRecord_id());
				}
				// The listener gets the adapter's own map object after every toggle, so it also
				// sees later changes; for example, checking rows 0 and 2 leaves the keys "0" and
				// "2", each mapped to that row's record id.
				songSelected.songSelected(checkMap);
			}
		});

		return convertView;
	}

	
	public interface OnSongSelected{
		public void songSelected(Map<String, String> map);
	}
}
