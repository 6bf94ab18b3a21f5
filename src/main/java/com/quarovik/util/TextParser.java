/*
 * Builds one styled string for a TextView out of segments queued by the chainable append
 * overloads. Each segment keeps its own text, color, pixel size and bold flag in textList. parse
 * joins all segment texts, then walks the list again with a running offset to lay color, size and
 * optional bold spans over each segment's range, or an image span for the VIP marker. Calls must
 * queue segments first and then call parse, which empties the list so the same parser can build
 * the next string. Null texts are skipped and add nothing.
 */
package com.quarovik.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.quarovik.R;

import java.util.LinkedList;
import java.util.List;

public class TextParser {

	
	/**
	 * Segments in append order, shared by the append overloads and parse until parse clears it.
	 */
	private List<TextBean> textList = new LinkedList<TextBean>();
	
	public TextParser append(String text,int color){
		if(null != text){
			TextBean bean = new TextBean();
			bean.text = text;
			bean.color = color;
			// The dimension resource is resolved to pixels and truncated to int, matching how
			// AbsoluteSizeSpan reads a plain int size.
			bean.size = (int) QuarovikApplication.getContext().getResources().getDimension(R.dimen.text_size_12);
			bean.isBold = false;
			textList.add(bean);
		}
		return this;
	}
	
	public TextParser append(String text,int color,boolean isBold){
		if(null != text){
			TextBean bean = new TextBean();
			bean.text = text;
			bean.color = color;
			bean.size = (int) QuarovikApplication.getContext().getResources().getDimension(R.dimen.text_size_12);
			bean.isBold = isBold;
			textList.add(bean);
		}
		return this;
	}
	
	/**
	 * The size is taken as raw pixels, because parse builds AbsoluteSizeSpan without the dip flag.
	 */
	public TextParser append(String text, int color, int size)
	{
		if(null != text){
			TextBean bean = new TextBean();
			bean.text = text;
			bean.color = color;
			bean.size = size;
			bean.isBold = false;
			textList.add(bean);
		}
		return this;
	}
	
    public void parse(TextView view){
    	StringBuilder sBuilder = new StringBuilder();
    	for(TextBean bean: textList){
    		sBuilder.append(bean.text);
    	}
    	
    	SpannableStringBuilder style = new SpannableStringBuilder(sBuilder);
    	ImageSpan span;
    	Drawable drawable;
    	
    	// Start offset of the current segment in the joined text; for segments "ab" and "cde" the
    	// spans cover 0 to 2 and then 2 to 5.
    	int position = 0;
    	for(TextBean bean: textList){
    		// the "vip-image" marker is rendered as the VIP icon instead of text
    		if(bean.text.equals("vip-image")){
    			drawable = QuarovikApplication.getContext().getResources().getDrawable(R.drawable.singer_vip_small);
        		 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        		 span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        		 // The marker's nine characters stay in the text, and the image is drawn over
        		 // their range.
        		 style.setSpan(span, position, position + bean.text.length(),
   				          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		} else{
    			style.setSpan(new ForegroundColorSpan(bean.color),
    			          position,
    			          position + bean.text.length(),
    			          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	        style.setSpan(new AbsoluteSizeSpan(bean.size),
  			          position,
  			          position + bean.text.length(),
  			          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	        if(bean.isBold){
    	        	style.setSpan(new StyleSpan(Typeface.BOLD),
    	        	          position,
    	        	          position + bean.text.length(),
    	        	          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	        }
    		} 
    		// The offset moves on in both branches, so the spans of later segments stay aligned
    		// with their own text.
    		position += bean.text.length();
    	}
    					    			    			    	
    	view.setText(style);
    	// Without this clear, the next parse would repeat every earlier segment.
    	textList.clear();
    }
	
	private class TextBean{
		public String text;
		public int color;
		public int size;
		public boolean isBold = false;
	}
}
