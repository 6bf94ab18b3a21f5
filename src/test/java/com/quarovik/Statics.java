package com.quarovik;

import android.os.Environment;

import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;

import java.io.File;
import java.lang.reflect.Field;

/**
 * State that the app keeps for the whole process in Constants and that Robolectric makes anew for
 * every test: the account DAO behind Constants.isLogon() (a new database per test) and the temp
 * picture file (new storage folders per test). reset() sets both up for the running test as
 * Constants does at start; TestQuarovikApplication could do this for every test.
 */
public final class Statics {

    private Statics() {
    }

    public static void reset() {
        set("daoHelper", null);
        set("accountDao", null);
        set("mFileTemp", Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), Constants.ICHANGE_PIC_TEMP_PATH)
                : new File(QuarovikApplication.getContext().getFilesDir(), Constants.ICHANGE_PIC_TEMP_PATH));
    }

    private static void set(String name, Object value) {
        try {
            Field field = Constants.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
