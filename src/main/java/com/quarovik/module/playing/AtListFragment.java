/*
 * Lets the user pick a person they follow and hands that person's nick name back to the host.
 * search() queues a JobSearchFromMyFollowing for the current keyword and page. The results come
 * back through EventBus as MessageSearchFocus, and onEventMainThread appends them to the shared
 * list that the inner Adapter draws from. A pull-up at the list's end asks for the next page. The
 * search button clears the list and starts again from page 1. The fragment is subscribed from
 * onCreate to onDestroy, and onAttach requires the host to implement OnNameSelectedListener.
 */
package com.quarovik.module.playing;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageSearchFocus;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobSearchFromMyFollowing;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen list of the people the user follows, searchable by nick name. A tap hands the nick
 * name to the host activity, which must implement OnNameSelectedListener, and closes the list.
 */
public class AtListFragment extends DialogFragment {

    /**
     * Set in onAttach from the host activity and called only from the item click listener, after
     * which the dialog closes.
     */
    private OnNameSelectedListener mCallBack;
    private JobManager jobManager;
    private PullToRefreshListView listView;
    private EditText searchEditText;
    private Adapter adapter;
    /**
     * The only data source of the inner Adapter: filled by onEventMainThread and emptied by the
     * search button, so each change must be followed by notifyDataSetChanged.
     */
    private List<ApiResult.SearchResultDetail> list = new ArrayList<ApiResult.SearchResultDetail>();
    private String keyword = "";
    /**
     * Next page to request; search() sends it and then increments it, and the search button resets
     * it to 1.
     */
    private int page = 1;

    /**
     * Sets an empty arguments Bundle so that getArguments() on this fragment returns a Bundle
     * rather than null.
     */
    public static AtListFragment getInstance() {
        AtListFragment fragment = new AtListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here, with a message naming the
        // activity, instead of failing later on the first tap.
        try {
            mCallBack = (OnNameSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNameSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-floating theme makes the dialog fill the screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar);
        jobManager = QuarovikApplication.getJobManager();
        // Registered before onCreateView queues the first search, so that search's
        // MessageSearchFocus result has a subscriber; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_at_list, container, false);
        searchEditText = (EditText) v.findViewById(R.id.at_search_edit_text);
        listView = (PullToRefreshListView) v.findViewById(R.id.pull_to_refresh_at_list);

        v.findViewById(R.id.at_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.at_list_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search starts again from page 1 and replaces the list.
                keyword = searchEditText.getText().toString();
                page = 1;
                list.clear();
                // Refreshes the list at once, so the old rows vanish before the new results
                // arrive.
                adapter.notifyDataSetChanged();
                search();
            }
        });

        Constants.configListView(getActivity(), listView);
        // Only the pull from the bottom is enabled, so the pull-down callback below is left empty
        // and each refresh loads one more page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Created before the first search() at the end of this method, because onEventMainThread
        // calls notifyDataSetChanged on it.
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                search();
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the list's header rows.
                ApiResult.SearchResultDetail detail = (ApiResult.SearchResultDetail) parent.getItemAtPosition(position);
                // A tap on a row that carries no result gives null and is ignored, and the dialog
                // stays open.
                if (detail != null) {
                    mCallBack.onNameSelected(detail.getNick_name());
                    dismiss();
                }
            }
        });

        // An empty keyword lists everyone the user follows.
        search();
        return v;
    }

    /**
     * Asks for the current page of keyword's results; the page advances once the job is queued.
     */
    private void search() {
        // The job runs in the background, and its result arrives later as MessageSearchFocus. page
        // advances right away, so on opening page 1 is queued and page becomes 2, and the first
        // pull-up then asks for page 2.
        jobManager.addJobInBackground(new JobSearchFromMyFollowing(keyword, page));
        page++;
    }

    /**
     * Called by EventBus on the main thread; each result page is appended after the rows already
     * shown, and onRefreshComplete ends the pull-up indicator.
     */
    public void onEventMainThread(MessageSearchFocus message) {
        list.addAll(message.getList());
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no results are delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the nick name chosen in the list, without the "@".
     */
    public interface OnNameSelectedListener {
        public void onNameSelected(String name);
    }

    /**
     * Reads the enclosing fragment's list directly, so it always shows that list's current
     * contents.
     */
    private class Adapter extends BaseAdapter {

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
            // The row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a missing row is inflated; a recycled row is reused, and its two child
                // views are looked up again on every call.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.at_me_list_item, parent, false);
            }
            ImageView pic = (ImageView) convertView.findViewById(R.id.at_list_pic);
            TextView name = (TextView) convertView.findViewById(R.id.follow_nick_name);
            ApiResult.SearchResultDetail detail = list.get(position);
            name.setText(detail.getNick_name());
            // Ion loads the avatar asynchronously into the row's ImageView, shows the placeholder
            // while loading and on failure, and applies Constants.MyTransform to the image.
            Ion.with(pic).placeholder(R.drawable.male100_round).error(R.drawable.male100_round)
                    .transform(Constants.MyTransform.getInstance()).load(detail.getImage_path());
            return convertView;
        }
    }
}
