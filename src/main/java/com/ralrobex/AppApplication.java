/*
 * Stores the application context in a static field during onCreate and sets initialized, so code
 * without a Context can reach it through getContext.
 */
package com.ralrobex;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

/**
 * @Description: 应用程序上下文
 */
public class AppApplication extends MultiDexApplication {

    /**
     * 是否可用
     */
    public static boolean initialized;
    /**
     * 程序上下文
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
        initialized=true;
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return appContext;
    }
}
