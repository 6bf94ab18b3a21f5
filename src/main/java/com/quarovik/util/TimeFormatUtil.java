/*
 * Turns a millisecond count into minutes and seconds, and into a zero-padded "mm:ss" string.
 */
package com.quarovik.util;

public class TimeFormatUtil {

	
	public static int getMinute(int originTime){
		return originTime/1000/60;
	}
	
	public static int getSecond(int originTime){
		return originTime/1000%60;
	}
	
	/**
	 * For 125000 ms, minute is 2 and second is 5, giving "02:05"; minutes are not wrapped at 60,
	 * so 3600000 gives "60:00".
	 */
	public static String getFormatTime(int originTime){
		int minute = getMinute(originTime);
		int second = getSecond(originTime);
		String textMin;
		if(minute<10){
			textMin = "0"+String.valueOf(minute);
		}else {
			textMin = String.valueOf(minute);
		}
		return textMin+":"+(second<10?"0"+String.valueOf(second):String.valueOf(second));
	}
	
}
