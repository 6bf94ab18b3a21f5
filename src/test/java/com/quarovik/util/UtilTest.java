package com.quarovik.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void md5IsTheLowerCaseHexDigestThatLoginSends() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.encode("123456"));
        assertEquals("6e9bece1914809fb8493146417e722f6", MD5Util.encode("demo1234"));
    }

    @Test
    public void datesShowAsTheListsExpect() {
        assertEquals("11月20日", DateUtil.GoldUpdateTime("2015-11-20 14:05:32"));
        assertEquals("not a date", DateUtil.GoldUpdateTime("not a date"));

        assertEquals("刚刚", DateUtil.formatDisplayTime(serverTime(-10 * 1000L)));
        assertEquals("5分钟前", DateUtil.formatDisplayTime(serverTime(-5 * 60 * 1000L - 500)));
        assertEquals("3小时前", DateUtil.formatDisplayTime(serverTime(-3 * 3600 * 1000L - 500)));
        assertEquals("2015-11-20", DateUtil.formatDisplayTime("2015-11-20 14:05:32"));
    }

    @Test
    public void maxLengthWatcherCutsInputAtTheLimit() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new MaxLengthWatcher(5, edit));
        edit.setText("abc");
        edit.append("defgh");
        assertEquals("abcde", edit.getText().toString());
    }

    private static String serverTime(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + offsetMillis));
    }
}
