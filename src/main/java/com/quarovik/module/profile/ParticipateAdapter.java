/*
 * Shows the musician types as single-choice rows and reports taps to the hosting activity, which
 * must implement OnRadioBtnClicked. The adapter never changes its own selection: a tap calls
 * radioBtnClicked, and the listener calls setCheckedIndex and notifyDataSetChanged so getView
 * redraws the check marks.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.network.ApiResult;

import java.util.List;

public class ParticipateAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<ApiResult.MusicianType> list;

    /**
     * -1 means no row is checked; getView compares each position against it.
     */
    private int checkedIndex = -1;

    private OnRadioBtnClicked onRadioBtnClicked;

    public ParticipateAdapter(Activity context, List<ApiResult.MusicianType> list) {

        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);

        // Construction fails when the activity cannot receive row taps.
        if( context instanceof  OnRadioBtnClicked){
            this.onRadioBtnClicked = (OnRadioBtnClicked) context;
        }else {
            throw new IllegalStateException("没有实现OnRadioBtnClicked接口");
        }
    }

    public void setCheckedIndex(int checkedIndex){
        this.checkedIndex = checkedIndex;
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
        // Positions double as ids, so an id follows the row slot, not the item.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so its child views are not looked up again.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.participate_item,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        if(position == checkedIndex){
            holder.checkBtn.setImageResource(R.drawable.check_box_checked);
        }else {
            holder.checkBtn.setImageResource(R.drawable.check_box_normal);
        }
        holder.type.setText(list.get(position).des);
        // The listener is replaced on every bind so the captured position matches the row a
        // recycled view now shows. Only ACTION_UP acts: with checkedIndex 2, lifting on row 2
        // reports -1 (deselect), while lifting on row 0 reports 0 with that row's id and des.
        holder.participateLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        if(checkedIndex == position){//取消选择
                            onRadioBtnClicked.radioBtnClicked(-1,0,"");
                        }else {
                            onRadioBtnClicked.radioBtnClicked(position,list.get(position).id,list.get(position).des);
                        }
                        break;
                }

                // Returning true consumes every touch on the row, including the events that are
                // not acted on.
                return true;
            }
        });
        return view;
    }

    static class ViewHolder {

        @InjectView(R.id.participate_radio_btn)
        ImageView checkBtn;
        @InjectView(R.id.participate_type)
        TextView type;
        @InjectView(R.id.participate_linear)
        LinearLayout participateLinear;

        public ViewHolder (View view){
            ButterKnife.inject(this,view);
        }
    }

    /**
     * type receives the MusicianType id, or 0 on deselect.
     */
    public interface OnRadioBtnClicked{
        void radioBtnClicked(int position,int type,String des);
    }

}
