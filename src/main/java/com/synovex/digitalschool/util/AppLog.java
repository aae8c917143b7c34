/*
 * Thin wrappers over android.util.Log that write each entry as "name == value" under one fixed
 * tag, at info, error or debug level; a null value prints as "null".
 */
package com.synovex.digitalschool.util;

import android.util.Log;

public class AppLog {

    /**
     * 信息
     */
    public static void logInfo(String name, Object t){
        Log.i(TAG , name + " == " + t);
    }

    /**
     * 错误信息
     */
    public static void logError(String name, Object t){
        Log.e(TAG , name + " == " + t);
    }

    /**
     * 调试信息
     */
    public static void logDebug(String name, Object t){
        Log.d(TAG , name + " == " + t);
    }


    /**
     * TAG标签
     */
    private static final String TAG = "DigitalSchool";

}
