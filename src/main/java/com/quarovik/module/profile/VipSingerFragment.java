package com.quarovik.module.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarovik.R;
import com.koushikdutta.ion.Ion;

/**
 * One singer picture, shown full size as a page of VipProfileActivity's pager. It shares
 * fragment_vip_singer with VipSongFragment and leaves the song views hidden.
 */
public class VipSingerFragment extends Fragment {

    private String path;

    /**
     * The path travels in the arguments Bundle so it is still there when the framework recreates
     * the fragment through its no-arg constructor.
     */
    public static VipSingerFragment newInstance(String picPath) {
        VipSingerFragment fragment = new VipSingerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", picPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getArguments().getString("path");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_singer, container, false);
        ImageView singerBack = (ImageView) view.findViewById(R.id.singer_back);
        Ion.with(singerBack).placeholder(R.drawable.album_default_bg)
                .error(R.drawable.album_default_bg).load(path);
        return view;
    }
}
