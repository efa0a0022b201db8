/*
 * Initializes the Baidu map SDK in onCreate, before any SDK component is used.
 */
package com.alvatix.superstop.utils;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class BaiduApplication extends Application{
       @Override
public void onCreate() {
	   super.onCreate();
	   /***
        * 在使用SDK各组件之前初始化context信息
        */
	   SDKInitializer.initialize(this);
}
}
