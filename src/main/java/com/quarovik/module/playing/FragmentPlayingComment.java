/*
 * Shows a song recording's comments in a pull-to-refresh list and lets the user post new ones.
 * Page fetches and posts run as background jobs on the application's job queue. Results come back
 * as MessageComment events on the main thread, filtered by this fragment's tag and recording id,
 * and are merged into the list backing the adapter. onCreate must run before onCreateView, because
 * the first fetch uses the record id and job manager it sets. The @-mention and emoji dialogs feed
 * text back through appendAt and addEmoji.
 */
package com.quarovik.module.playing;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageComment;
import com.quarovik.module.dialogs.EmojiDialogFragment;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.network.Api;
import com.quarovik.network.JobGetSingleSongComment;
import com.quarovik.network.JobPostComment;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentPlayingComment extends Fragment implements PullToRefreshBase.OnRefreshListener2
{
	private static final String TAG = "FragmentPlayingComment";
	private int recordId;
	private View view;
	private JobManager jobManager;
	@InjectView(R.id.comment_view) PullToRefreshListView commentView;
	@InjectView(R.id.song_comment) EditText commentEt;
	private List<CommentInfo> list;
	private CommentAdapter adapter;
	/**
	 * This is the next page number to request. It starts at 1 and is advanced when each fetch is
	 * queued.
	 */
	private int page = 1;

	@OnClick(R.id.song_page_back)
	public void songPageBack()
	{
		((PlayingActivityV3)getActivity()).switchToMainFragment();
	}


	@OnClick(R.id.singer_comment_send)
	public void send()
	{
		if(!Constants.isLogon()){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}else{
			String comment = commentEt.getText().toString();
			// This check runs only after login. Text over 140 chars or empty text shows a toast
			// and posts nothing.
			if (comment.length()>140){
				Toast.makeText(getActivity(),"输入内容太长啦~",Toast.LENGTH_SHORT).show();
			}else	if(comment.length()==0){
				Toast.makeText(getActivity(),"你还没有输入内容哦~",Toast.LENGTH_SHORT).show();
			}else{
				JobManager jobManager = QuarovikApplication.getJobManager();
				// The reply target comes from the adapter. It is reset to 0 after queuing, along
				// with the text and hint, so it does not carry over to the next comment.
				jobManager.addJobInBackground(new JobPostComment(recordId, commentEt.getText().toString(), Api.COMMENT_TYPE_SONG, adapter.getReply_to_user_id(), System.currentTimeMillis(),
						TAG, getActivity()));
				commentEt.setText("");
				commentEt.setHint("评论俩句");
				adapter.setReplyToUserId(0);
			}
		}

	}

	@OnClick(R.id.at_list)
	public void at(){
		AtListFragment atListFragment = new AtListFragment();
		atListFragment.show(getFragmentManager(), "at");
	}

	@OnClick(R.id.emoji)
	public void showEmoji(){
		EmojiDialogFragment emojiDialogFragment = new EmojiDialogFragment();
		emojiDialogFragment.show(getFragmentManager(),"emoji");
	}


	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		recordId = getArguments().getInt("record_id");
		jobManager = QuarovikApplication.getJobManager();
		EventBus.getDefault().register(this);
	}

	private void networkGetSongComment(){
		jobManager.addJobInBackground(new JobGetSingleSongComment(recordId,page,TAG));
		// The counter is advanced at request time, so the first load asks for page 1 and later
		// pull-ups ask for 2, 3 and so on.
		page++;
	}

	public void onEventMainThread(MessageComment message){
		if (message.getTag().equals(TAG)&&message.getId() ==recordId){
			// 111 marks a fetched comment page; anything else is the result of a posted comment
			if (message.getPostOrGet() ==MessageComment.GET_COMMENT){
				if(message.getList().size() == 0) {
					Toast.makeText(getActivity(), "没有更多评论了", Toast.LENGTH_SHORT).show();
				} else {
					list.addAll(message.getList());
				}
			}else{
				// A posted comment comes back as a one-element list and is inserted at the top. An
				// empty list means the post failed.
				if(message.getList().size() == 0) {
					Toast.makeText(getActivity(), "评论失败！", Toast.LENGTH_SHORT).show();
				} else {
					list.add(0,message.getList().get(0));
				}
			}
			// This runs for both kinds of result, so the refresh indicator stops even when no rows
			// were added.
			adapter.notifyDataSetChanged();
			commentView.onRefreshComplete();
		}
	}

	@Override @Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is cached in a field. A repeated call returns it without a new fetch,
		// list or adapter.
		if (null!=view){
			return view;
		}else {
			view = inflater.inflate(R.layout.fragment_player_comment, container, false);
			ButterKnife.inject(this, view);
			// The result arrives as a main-thread event, which can only run after this method
			// returns. By then the list and adapter below are set.
			networkGetSongComment();
			Constants.configListViewComment(getActivity(),commentView);
			commentView.setOnRefreshListener(this);
			list = new ArrayList<CommentInfo>();
			adapter = new CommentAdapter(TAG,getActivity(),list,commentEt);
			commentView.setAdapter(adapter);
			commentView.getRefreshableView().setDividerHeight(0);
			return view;
		}
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		((PlayingActivityV3)getActivity()).switchToMainFragment();
		// Pulling down leaves the comments screen. The empty task stops the refresh indicator from
		// onPostExecute, after this callback has returned.
		new AsyncCloseRefresh().execute();
	}

	@Override public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		networkGetSongComment();
	}

	public void appendAt(String name){
		commentEt.append("@"+name+" ");
	}

	public void addEmoji(String emojiName){
		Drawable d = ImageUtil.emojiToDrawable(getActivity(), QuarovikApplication.getEmjMap().get(emojiName));
		// The field gets the text token [/name], with an ImageSpan over all of it. The emoji image
		// is shown while the underlying text stays the token.
		Spannable s = new SpannableString("["+"/"+emojiName+"]");
		ImageSpan span = new ImageSpan(d);
		s.setSpan(span,0,s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		commentEt.append(s);
	}


	private class AsyncCloseRefresh extends AsyncTask<Void,Void,Void>
	{

		@Override protected Void doInBackground(Void... params)
		{
			return null;
		}

		@Override protected void onPostExecute(Void aVoid)
		{
			commentView.onRefreshComplete();
		}
	}

}
