/*
 * Wraps one private SharedPreferences file, "yihao_sdk", behind a shared singleton. Either
 * getInstance overload opens the file into the static mSp on its first call, and every accessor
 * reads or writes through that field, so a getInstance call must come before any other method.
 * Writes use commit, which blocks until the value is saved.
 */
package com.eldafen.nog_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldafen.nog_sdk.NumberOneGameSDK;

public class SPUtils {

    /**
     * Holds no state of its own; all data lives in mSp.
     */
    public static SPUtils instance = new SPUtils();

    /**
     * Set once by whichever getInstance runs first; later calls keep that file, even when they are
     * given another context.
     */
    public static SharedPreferences mSp;

    /**
     * Opens the file through the SDK's Application, so the SDK must be set up before this overload
     * is used.
     */
    public static SPUtils getInstance() {
        if (mSp == null) {
            mSp = NumberOneGameSDK.defaultSDK().getApplication().getSharedPreferences("yihao_sdk", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static SPUtils getInstance(Context ctx) {
        // A null ctx raises a NullPointerException before anything is opened.
        if (ctx == null) throw null;
        if (mSp == null) {
            mSp = ctx.getApplicationContext().getSharedPreferences("yihao_sdk", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Only String, Boolean and Integer values are stored; any other type, including Long or null,
     * is dropped without notice, so long values go through putLong.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            mSp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            mSp.edit().putInt(key, (Integer) value).commit();
        }
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defStr) {
        return mSp.getString(key, defStr);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public int getInt(String key, int defInt) {
        return mSp.getInt(key, defInt);
    }

    public int getInt(String key) {
        // An absent key reads as -1, so a stored -1 can't be told apart from a missing value.
        return mSp.getInt(key, -1);
    }

    public long getLong(String key, long defLong) {
        return mSp.getLong(key, defLong);
    }

    public Boolean getBoolean(String key, boolean boo) {
        return mSp.getBoolean(key, boo);
    }

    //clear 清除数据
    public void clear() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        editor.commit();
    }

    //删除指定ID的数据
    public void remove(String tag) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.remove(tag);
        editor.commit();
    }

}
