/*
 * Binds the comment fragment's views and click handlers from a view hierarchy. inject looks up
 * each required view by id, stores the list and the text field in the fragment's fields, and
 * attaches listeners that forward clicks on four controls to the fragment's methods. reset clears
 * only the two stored field references.
 */
package com.quarovik.module.playing;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class FragmentPlayingComment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final FragmentPlayingComment target, Object source)
	{
		View view;
		// The quoted text names the field or method the view is for, so a missing id can be
		// reported against it.
		view = finder.findRequiredView(source, R.id.comment_view, "field 'commentView'");
		target.commentView = (PullToRefreshListView)view;
		view = finder.findRequiredView(source, R.id.song_comment, "field 'commentEt'");
		target.commentEt = (EditText)view;
		view = finder.findRequiredView(source, R.id.song_page_back, "method 'songPageBack'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.songPageBack();
			}
		});
		view = finder.findRequiredView(source, R.id.singer_comment_send, "method 'send'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.send();
			}
		});
		view = finder.findRequiredView(source, R.id.at_list, "method 'at'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.at();
			}
		});
		view = finder.findRequiredView(source, R.id.emoji, "method 'showEmoji'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.showEmoji();
			}
		});
	}

	/**
	 * The click listeners stay attached to their views; only the field references are nulled.
	 */
	public static void reset(FragmentPlayingComment target)
	{
		target.commentView = null;
		target.commentEt = null;
	}
}
