/*
 * Shows a small dialog pinned to the bottom-left of the screen that lists every emoji from
 * QuarovikApplication.getEmjMap(), three to a row, and reports a tapped emoji to the host
 * activity. onAttach stores the host activity as the OnEmojiSelectedListener that the click
 * handlers call. onCreateDialog inflates the layout, binds the views through ButterKnife, then
 * builds an Adapter that copies the map into a flat list of EmojiBean. The adapter maps row n to
 * list indices 3n, 3n+1 and 3n+2, and each image's DoClick keeps its own flat index.
 */
package com.quarovik.module.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.util.QuarovikApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmojiDialogFragment extends DialogFragment {

    /**
     * Set in onAttach to the host activity; DoClick forwards selections here.
     */
    OnEmojiSelectedListener mCallBack;
    @InjectView(R.id.emoji_list_view)
    ListView emojiListView;
    @InjectView(R.id.emoji_layout)
    FrameLayout emojiLayout;

    /**
     * Carries no arguments; the emoji set is read from QuarovikApplication.getEmjMap() when the
     * adapter is built.
     */
    public static EmojiDialogFragment newInstance() {
        EmojiDialogFragment m = new EmojiDialogFragment();
        // An empty Bundle still makes getArguments() non-null for this fragment.
        m.setArguments(new Bundle());
        return m;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because the Dialog built below becomes its container through
        // setContentView.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_emoji, null);
        // Must run before setAdapter, since emojiListView stays null until ButterKnife assigns it.
        ButterKnife.inject(this, v);
        Adapter adapter = new Adapter();
        emojiListView.setAdapter(adapter);

        Dialog d = new Dialog(getActivity(), R.style.emoji_style);
        d.setContentView(v);

        // Bottom-left gravity with verticalMargin 0.1 lifts the window from the bottom edge by a
        // tenth of the screen height.
        WindowManager.LayoutParams wlp = d.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wlp.verticalMargin = 0.1f;
        d.getWindow().setAttributes(wlp);

        // Width and height come from dimension resources in pixels; getDimension returns a float,
        // which the cast truncates.
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.emoji_dialog_width);
        params.height = (int) getResources().getDimension(R.dimen.emoji_dialog_height);
        d.getWindow().setAttributes(params);
        return d;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws when the host activity cannot receive selections, so the dialog never attaches
        // without a listener.
        try {
            mCallBack = (OnEmojiSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Implemented by the host activity; receives the map key and the bitmap of the tapped emoji.
     */
    public interface OnEmojiSelectedListener {
        public void onEmojiSelected(String name, Bitmap bitmap);
    }

    /**
     * Pairs one emoji's map key with its bitmap so the adapter can address emojis by flat index.
     */
    class EmojiBean {
        private String name;
        private Bitmap bitmap;

        EmojiBean(String name, Bitmap bitmap) {
            this.name = name;
            this.bitmap = bitmap;
        }
    }

    /**
     * Presents the flat emoji list as rows of three; getItem and getView index the list as row * 3
     * + column.
     */
    public class Adapter extends BaseAdapter {
        private List<EmojiBean> list = new ArrayList<EmojiBean>();
        /**
         * Initialised while the Adapter is constructed, so the fragment must already have an
         * activity, which holds inside onCreateDialog.
         */
        private LayoutInflater inflater = getActivity().getLayoutInflater();
        private HashMap<String, Bitmap> hashMap;

        /**
         * Copies the entries in the map's iteration order, which a HashMap leaves unspecified, so
         * on-screen order follows that order rather than any sorting.
         */
        public Adapter() {
            hashMap = QuarovikApplication.getEmjMap();
            Set<Map.Entry<String, Bitmap>> entrySet = hashMap.entrySet();
            Iterator<Map.Entry<String, Bitmap>> it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Bitmap> entry = it.next();
                EmojiBean emojiBean = new EmojiBean(entry.getKey(), entry.getValue());
                list.add(emojiBean);
            }
        }

        @Override
        public int getCount() {
            // Rounds up to whole rows: 7 emojis give 7 / 3 = 2 full rows plus 1 for the leftover,
            // so 3 rows; 6 give exactly 2; an empty map gives 0.
            return list.size() % 3 == 0 ? list.size() / 3 : (list.size() / 3) + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns only the left-column emoji of the row.
            return list.get((position * 3));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder kept in a recycled row's tag; a new row is inflated and tagged
            // only when convertView is null.
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.emoji_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The left slot always has an emoji, because getCount counts only rows whose first
            // index lies inside the list.
            holder.emojiLeft.setImageBitmap(list.get((position * 3)).bitmap);
            holder.emojiLeft.setOnClickListener(new DoClick(position * 3));
            // When 3n+1 is past the list end, list.get throws and the catch hides the middle slot;
            // setVisibility(VISIBLE) restores it when a recycled row later holds a full row.
            try {
                holder.emojiMiddle.setImageBitmap(list.get((position * 3) + 1).bitmap);
                holder.emojiMiddle.setOnClickListener(new DoClick((position * 3) + 1));
                holder.emojiMiddle.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.emojiMiddle.setVisibility(View.GONE);
            }

            // Same pattern for index 3n+2; with 7 emojis, row 2 shows index 6 only and hides both
            // the middle and right slots.
            try {
                holder.emojiRight.setImageBitmap(list.get((position * 3) + 2).bitmap);
                holder.emojiRight.setOnClickListener(new DoClick((position * 3) + 2));
                holder.emojiRight.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.emojiRight.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the flat list index captured when the row was bound; getView attaches a fresh
         * DoClick on each bind, so a recycled row reports its current emoji.
         */
        private class DoClick implements View.OnClickListener {

            private int position;

            private DoClick(int position) {
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                // Reacts only to the three slot ids; any other view id is ignored.
                switch (v.getId()) {
                    case R.id.emoji_left:
                    case R.id.emoji_middle:
                    case R.id.emoji_right:
                        mCallBack.onEmojiSelected(list.get(position).name, list.get(position).bitmap);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Caches the three slot views of one row view so getView does not look them up on every
         * bind.
         */
        class ViewHolder {
            @InjectView(R.id.emoji_left) ImageView emojiLeft;
            @InjectView(R.id.emoji_middle) ImageView emojiMiddle;
            @InjectView(R.id.emoji_right) ImageView emojiRight;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
