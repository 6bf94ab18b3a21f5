/*
 * Screen listing downloaded songs: onCreate loads every DownloadInfo row from the DAO into a list
 * shared with a GameListAdapter in its local-songs mode, and registers on the EventBus. Progress
 * events and deletes change that same list object in place, and the adapter is notified after each
 * change. Unregistering in onDestroy pairs with the register in onCreate.
 */
package com.quarovik.module.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.message.MessageDownloading;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.module.dialogs.ItemDialog;
import com.quarovik.module.hotList.GameListAdapter;
import com.quarovik.util.QuarovikApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LocalSongsActivity extends Activity implements AdapterView.OnItemLongClickListener {
	public static final String TAG="LocalSongsActivity";

	private List<DownloadInfo> list;

	private GameListAdapter adapter;

	@InjectView(R.id.local_songs_list)
	ListView listView;
	@InjectView(R.id.header_title)
	TextView title;

	@OnClick(R.id.header_back)
	public void back(){
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_songs);

		ButterKnife.inject(this);
		listView.setDividerHeight(0);
		this.getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

		title.setText("本地歌曲");

		EventBus.getDefault().register(this);

		// The adapter keeps this very list, so later edits to it show on the next
		// notifyDataSetChanged.
		list = DaoHelper.getInstance(this).getDownloadInfoDao().loadAll();

		adapter = new GameListAdapter(list, this, "LocalSongsActivity");

		listView.setAdapter(adapter);
	}

	public void onEventMainThread(MessageDownloading event) {
		// Only progress events tagged with this screen's TAG are handled; the first row whose song
		// id matches the record id gets the new size, and the list is redrawn even when nothing
		// matched.
		if (TAG.equals(event.getTag())) {
			for(DownloadInfo info:list){
				if(info.getSongId().intValue()==event.getRecordId()){
					info.setCompleteSize(event.getCompleteSize());
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
		String[] strs = new String[]{"删除"};
		ItemDialog dialog = ItemDialog.newInstance(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Downloader.deleteDownloadInfo(list.get(position-1).getSongId());

				// Clears and refills the existing list rather than assigning a new one, so the
				// adapter, which holds the same reference, sees the reloaded rows.
				list.clear();
				list.addAll(DaoHelper.getInstance(LocalSongsActivity.this).getDownloadInfoDao().loadAll());

				adapter.notifyDataSetChanged();
			}
		});
		dialog.show(getFragmentManager(), "delete");
		return false;
	}

	/**
	 * Redraws so the adapter can move its playing animation to the row now being played.
	 */
	public void onEventMainThread(MessagePlayingNow event) {
		adapter.notifyDataSetChanged();
	}
}
