/*
 * Shows a short toast with a custom layout, whose icon and message depend on a coin or level-up
 * type. The layout is inflated, filled in by type, and then shown near the screen center.
 */
package com.quarovik.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovik.R;

public class ToastMaker {

	public static enum TOAST_TYPE {
		TOAST_NEW_COIN,
		TOAST_LEVEL_UP,
	}
	
	private static int TOAST_IMAGE_COIN = R.drawable.coin_big;
	private static int TOAST_IMAGE_LEVEL = R.drawable.levelup;
	
	/**
	 * When info is null, a fixed default message holding number is used; otherwise info is
	 * followed by a suffix holding number.
	 */
	public static void show(Context context, TOAST_TYPE type, String info, int number)
	{
	    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
	    // With a null root, the layout params of the XML root are not applied to toastView.
	    final View toastView = inflater.inflate(R.layout.toast_custom, null);
	    ImageView toastIcon = (ImageView) toastView.findViewById(R.id.toast_icon_iv);
	    TextView toastInfo = (TextView) toastView.findViewById(R.id.toast_info_tv);
	    
	    switch(type)
	    {
	        case TOAST_NEW_COIN:
		        toastInfo.setText(info==null?new String("恭喜您获得"+number+"金币"):info+",获得"+number+"金币");
		        toastIcon.setImageResource(TOAST_IMAGE_COIN);
		        break;
	        case TOAST_LEVEL_UP:
		        toastInfo.setText(info==null?new String("恭喜您升到"+number+"级"):info+",升到"+number+"级");
		        toastIcon.setImageResource(TOAST_IMAGE_LEVEL);
		        break;
	        // Only reached by a type the switch does not list, leaving the layout's default icon
	        // and text.
	        default:
	            break;
	    }
	    
	    Toast toast = new Toast(context);
	    toast.setView(toastView);
	    // A y offset of 100 pixels places the toast below the exact center.
	    toast.setGravity(Gravity.CENTER, 0, 100);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.show();
	}
	
}
