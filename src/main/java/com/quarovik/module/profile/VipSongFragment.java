/*
 * Shows one song as a name label, a cover image, and a blurred copy of that image as the backdrop.
 * The factory stores the image path and name as arguments, and onCreate reads them back.
 * onCreateView then binds the views and starts two separate Ion loads of the same path: one feeds
 * the blur, the other fills the cover view.
 */
package com.quarovik.module.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.util.BlurImageUtil;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class VipSongFragment extends Fragment {

	@InjectView(R.id.song_name)
	TextView songName;

	@InjectView(R.id.song_pic)
	ImageView songPic;

	@InjectView(R.id.singer_back)
	ImageView singerBack;

	@InjectView(R.id.shadow)
	ImageView shadow;

	private View view;
	private String path;
	private String name;

	/**
	 * Path and name go into the arguments Bundle so that they survive the fragment being
	 * re-created by the framework.
	 */
	public static VipSongFragment newInstance(String path, String name) {
		VipSongFragment fragment = new VipSongFragment();
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance; without arguments, getArguments()
		// returns null and these reads throw.
		path = getArguments().getString("path");
		name = getArguments().getString("name");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_vip_singer, container, false);
		ButterKnife.inject(this, view);
		songName.setText(name);
		Future<Bitmap> future = Ion.with(this.getActivity())
				.load(path).asBitmap();
		// Decoded before the load starts so the callback has a fallback image to blur. It is final
		// so the anonymous callback can capture it.
		final Bitmap originalBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.album_default_bg);
		// Blurs once the load finishes. Any exception is only printed and the default bitmap
		// is kept.
		future.setCallback(new FutureCallback<Bitmap>() {
			@Override
			public void onCompleted(Exception e, Bitmap result) {
				if (e != null) {
					e.printStackTrace();
				}
				// Both outcomes use blur radius 10, so the backdrop is always a blurred image,
				// never a sharp one.
				singerBack.setImageBitmap(BlurImageUtil.fastblur(e == null ? result : originalBitmap, 10));
			}
		});
		shadow.setVisibility(View.VISIBLE);

		songPic.setVisibility(View.VISIBLE);
		((Builders.IV.F) ((Builders.IV.F) Ion.with(songPic).placeholder(R.drawable.album_default_bg))
				.error(R.drawable.album_default_bg)).load(path);
		return view;
	}
}
