/*
 * Adapter that renders one row layout for several screens, choosing how to read each item by a
 * string tag given at construction: found songs, game ranking, two kinds of search result,
 * collected songs and local downloads. getView reuses rows through a ViewHolder stored in the
 * row's tag, then runs the branch whose tag string matches, casting list items to that branch's
 * type. The collection and download branches read MusicService's static play state, tag and index
 * to show a playing animation and to turn row clicks into EventBus play, pause, stop or
 * play-from-list messages. Images load through Ion with a circular crop transform.
 */
package com.quarovik.module.hotList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.dao.greenDAO.FindSongInfo;
import com.quarovik.dao.greenDAO.GameInfo;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.module.dialogs.ItemDialog;
import com.quarovik.module.download.Downloader;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.network.ApiResult;
import com.quarovik.service.MusicService;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.SongToPlayListHelper;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.Transform;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class GameListAdapter extends BaseAdapter {

	/**
	 * Raw list whose element type must match the tag's branch, such as DownloadInfo for local
	 * songs; getView casts without checking.
	 */
	private List list;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Chooses the getView branch; a tag matching none of the strings leaves inflated rows without
	 * bound data.
	 */
	private String tag;

	public GameListAdapter(List list, Context context, String tag) {
		this.list = list;
		this.context = context;
		// The inflater is built once from the given context and reused for every new row.
		inflater = LayoutInflater.from(context);

		this.tag = tag;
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
		// Row position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag; a new row is inflated without
		// a parent and gets a fresh holder stored on it.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.game_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// The branches are separate ifs on equals, and the tag strings differ, so for a given tag
		// at most one branch runs for every row.
		if (tag.equals("HotListFindSongFragment")) {
			final FindSongInfo findSongInfo = (FindSongInfo) list.get(position);
			Ion.with(holder.pic)
					.placeholder(R.drawable.album_circle_100)
					.error(R.drawable.album_circle_100)
					.transform(transform)
					.load(findSongInfo.getSong_pic_path());
			holder.levelLayout.setVisibility(View.GONE);
			holder.backImg.setImageResource(R.drawable.rank_cd_find);
			holder.name.setText(findSongInfo.getSong_name());
			holder.singer.setText(findSongInfo.getNick_name() + "  " + findSongInfo.getCollege());
			holder.value.setText("" + findSongInfo.getGold_coin());
			holder.type.setVisibility(View.GONE);

			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PlayingActivityV3.class);
					intent.putExtra("record_id", findSongInfo.getRecord_id());
					context.startActivity(intent);
				}
			});
		}
		if (tag.equals("HotListGameFragment")) {
			GameInfo gameInfo = (GameInfo) list.get(position);
			holder.backImg.setVisibility(View.GONE);
			Ion.with(holder.pic)
					.placeholder(R.drawable.male100_round)
					.error(R.drawable.male100_round)
					.transform(transform)
					.load(gameInfo.getImage_path());
			holder.levelLayout.setVisibility(View.VISIBLE);
			holder.levelText.setText("" + gameInfo.getLevel());
			holder.name.setText(gameInfo.getNick_name());
			holder.singer.setText(gameInfo.getCollege());

			// The flame icon is placed left of the popularity score as a compound drawable.
			Drawable hotDrawable = context.getResources().getDrawable(R.drawable.rank_flame);
			holder.value.setCompoundDrawablesWithIntrinsicBounds(hotDrawable, null, null, null);
			holder.value.setText("" + gameInfo.getPopularity_score());
			holder.type.setText(gameInfo.getMusician_type_des());
			holder.rank.setVisibility(View.VISIBLE);
			// Rank text is position + 2, so the first row (position 0) shows 2 and position 3
			// shows 5.
			holder.rank.setText("" + (position + 2));
		}
		if (tag.equals("SearchActivity1")) {
			final ApiResult.SearchResultDetail gameInfo = (ApiResult.SearchResultDetail) list.get(position);
			holder.backImg.setVisibility(View.GONE);
			holder.head.setVisibility(View.GONE);
			holder.levelLayout.setVisibility(View.GONE);
			holder.name.setText(gameInfo.getNick_name());
			holder.singer.setText(gameInfo.getCollege());
			Drawable likeIcon = context.getResources().getDrawable(R.drawable.search_song_like);
			holder.value.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
			holder.value.setText(Constants.formatPopularity(gameInfo.getTotal_popularity()));
			holder.type.setVisibility(View.GONE);
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Casts context to Activity, so this mode needs an Activity context.
					IntentHelper.getInstance().gotoProfileActivity(((Activity) context), gameInfo.getUser_id());
				}
			});
		}
		if (tag.equals("SearchActivity0")) {
			final ApiResult.SearchResultDetail gameInfo = (ApiResult.SearchResultDetail) list.get(position);
			holder.backImg.setImageResource(R.drawable.circle_grey);
			holder.head.setVisibility(View.GONE);
			holder.levelLayout.setVisibility(View.GONE);
			holder.name.setText(gameInfo.song_name);
			holder.singer.setText(gameInfo.getNick_name() + "  " + gameInfo.getCollege());
			Drawable likeIcon = context.getResources().getDrawable(R.drawable.search_song_like);
			holder.value.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
			holder.value.setText("" + gameInfo.like_count);
			holder.type.setVisibility(View.GONE);
		}
		if (tag.equals("MyCollectionActivity")) {

			//设置播放动画
			if (MusicService.getPlayState() == MusicService.STATE_BUFFER || MusicService.getPlayState() == MusicService.STATE_PLAY) {
				if (MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
					holder.playingAnim.setVisibility(View.VISIBLE);
					// The playing view's background must be an AnimationDrawable, and start is
					// called again on each bind of the playing row.
					AnimationDrawable drawable = (AnimationDrawable) holder.playingAnim.getBackground();
					drawable.start();
				} else {
					holder.playingAnim.setVisibility(View.GONE);
				}
			} else {
				holder.playingAnim.setVisibility(View.GONE);
			}

			final ProfileSongs profileSongs = (ProfileSongs) list.get(position);
			holder.backImg.setImageResource(R.drawable.circle_grey);

			Ion.with(holder.pic)
					.placeholder(R.drawable.male100_round)
					.error(R.drawable.male100_round)
					.transform(transform)
					.load(profileSongs.getSong_pic_path());
			holder.levelLayout.setVisibility(View.GONE);
			holder.name.setText(profileSongs.getSong_name());
			holder.singer.setText(profileSongs.getNick_name() + "  " + profileSongs.getCollege());

			Drawable loveIcon = context.getResources().getDrawable(R.drawable.red_heart_small);
			holder.value.setCompoundDrawablesWithIntrinsicBounds(loveIcon, null, null, null);
			holder.value.setVisibility(View.GONE);
			holder.type.setVisibility(View.GONE);

			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A row click acts on the service's current item when it is this row under
					// this tag: playing pauses, buffering stops and paused resumes. Any other case
					// starts the whole list as a playlist at position + 1 (row 0 sends 1), right
					// away on Wi-Fi or after the user confirms the mobile-data dialog.
					if (MusicService.getPlayState() == MusicService.STATE_PLAY && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
						EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
					} else if (MusicService.getPlayState() == MusicService.STATE_BUFFER && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
						EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
					} else if (MusicService.getPlayState() == MusicService.STATE_PAUSE && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
						EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
					} else if (IsWifiUtil.isWifi(QuarovikApplication.getContext())) {
						EventBus.getDefault().post(new MessagePlayFromList(tag, position + 1,
								SongToPlayListHelper.profileListToPlayList(list, null)));
					} else {
						AlertDialog.Builder ab = IsWifiUtil.CreateDialog(context);
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EventBus.getDefault().post(new MessagePlayFromList(tag, position + 1,
										SongToPlayListHelper.profileListToPlayList(list, null)));
								// Set only in the confirm handler, after the play message is
								// posted.
								IsWifiUtil.isUserSureListenWithoutWifi = true;
							}
						});
						ab.create().show();
					}
				}
			});
		}

		if (tag.equals("LocalSongsActivity")) {
			//设置播放动画
			if (MusicService.getPlayState() == MusicService.STATE_BUFFER || MusicService.getPlayState() == MusicService.STATE_PLAY) {
				if (MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
					holder.playingAnim.setVisibility(View.VISIBLE);
					AnimationDrawable drawable = (AnimationDrawable) holder.playingAnim.getBackground();
					drawable.start();
				} else {
					holder.playingAnim.setVisibility(View.GONE);
				}
			} else {
				holder.playingAnim.setVisibility(View.GONE);
			}

			// Download rows swap the right icon for the status text.
			holder.rightIcon.setVisibility(View.GONE);
			holder.downloading.setVisibility(View.VISIBLE);

			final DownloadInfo downloadInfo = (DownloadInfo) list.get(position);
			holder.backImg.setImageResource(R.drawable.circle_grey);

			Ion.with(holder.pic)
					.placeholder(R.drawable.male100_round)
					.error(R.drawable.male100_round)
					.transform(transform)
					.load(downloadInfo.getImagePath());
			holder.levelLayout.setVisibility(View.GONE);
			holder.name.setText(downloadInfo.getSongName());
			holder.singer.setText(downloadInfo.getSingerName() + "  " + downloadInfo.getCollege());
			// A state of exactly "finished" shows the done label; any other state, including null,
			// shows progress.
			if ("finished".equals(downloadInfo.getState())) {
				holder.downloading.setText("已下载");
			} else {
				double size = downloadInfo.getCompleteSize();
				// Progress is completeSize over fileSize, or 0 when fileSize isn't positive,
				// rounded half up to a whole percent: 512 of 2048 bytes gives 0.25, then 25.0, and
				// 24.56% becomes 25.0. The text keeps the double's trailing .0.
				double percent = downloadInfo.getFileSize() > 0 ? size / downloadInfo.getFileSize() : 0;
				double percentInt = new BigDecimal(percent * 100).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				holder.downloading.setText("正在下载：" + percentInt + "%");
			}

			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the service is buffering, clicks on local rows do nothing.
					if (MusicService.getPlayState() != MusicService.STATE_BUFFER) {
						if (MusicService.getPlayState() == MusicService.STATE_PLAY && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
							EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
						} else if (MusicService.getPlayState() == MusicService.STATE_BUFFER && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
							EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
						} else if (MusicService.getPlayState() == MusicService.STATE_PAUSE && MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position) {
							EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
						} else {
							// Starts the downloaded list as a playlist at position + 1, through
							// the same Wi-Fi check and confirm dialog as the collection branch.
							if (IsWifiUtil.isWifi(QuarovikApplication.getContext())) {
								EventBus.getDefault().post(new MessagePlayFromList(tag, position + 1,
										SongToPlayListHelper.downloadInfoToPlaylist(list)));
							} else {
								AlertDialog.Builder ab = IsWifiUtil.CreateDialog(context);
								ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										EventBus.getDefault().post(new MessagePlayFromList(tag, position + 1,
												SongToPlayListHelper.downloadInfoToPlaylist(list)));
										IsWifiUtil.isUserSureListenWithoutWifi = true;
									}
								});
								ab.create().show();
							}
						}
					}
				}
			});

			// A long press offers a single delete item; deleting removes the download by song id
			// and reloads the list from the DAO.
			holder.item.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					String[] strs = new String[]{"删除"};
					ItemDialog dialog = ItemDialog.newInstance(strs, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Downloader.deleteDownloadInfo(downloadInfo.getSongId());

							// Reassigns this adapter's list to a fresh query result, so getCount
							// and getView read the reloaded rows after the notify below.
							list = DaoHelper.getInstance(context).getDownloadInfoDao().loadAll();

							notifyDataSetChanged();
						}
					});
					// The dialog needs a FragmentManager, so context must be an Activity here too.
					dialog.show(((Activity) context).getFragmentManager(), "delete");
					// Returning true consumes the long press.
					return true;
				}
			});
		}

		return convertView;
	}

	/**
	 * Crops each loaded bitmap to a circle whose diameter is its shorter side, so a 200 by 150
	 * image gives 150.
	 */
	private Transform transform = new Transform() {
		@Override
		public Bitmap transform(Bitmap bitmap) {
			return ImageUtil.createCircleImage(bitmap, Math.min(bitmap.getHeight(), bitmap.getWidth()));
		}

		@Override
		public String key() {
			return null;
		}
	};

	/**
	 * Caches the row's views, filled by the generated injector, so recycled rows skip id lookups.
	 */
	static class ViewHolder {
		@InjectView(R.id.game_list_back)
		ImageView backImg;
		@InjectView(R.id.game_list_pic)
		ImageView pic;
		@InjectView(R.id.game_level)
		FrameLayout levelLayout;
		@InjectView(R.id.game_level_text)
		TextView levelText;
		@InjectView(R.id.game_list_song_name)
		TextView name;
		@InjectView(R.id.game_list_singer)
		TextView singer;
		@InjectView(R.id.game_list_value)
		TextView value;
		@InjectView(R.id.game_list_type)
		TextView type;
		@InjectView(R.id.game_list_item)
		LinearLayout item;
		@InjectView(R.id.item_right_icon)
		LinearLayout rightIcon;
		@InjectView(R.id.downloading_icon)
		TextView downloading;
		@InjectView(R.id.game_list_rank)
		TextView rank;
		@InjectView(R.id.head)
		FrameLayout head;
		@InjectView(R.id.playing_anim)
		ImageView playingAnim;

		/**
		 * Binds every annotated field from the row view; a missing id or a wrong view type fails
		 * here.
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
