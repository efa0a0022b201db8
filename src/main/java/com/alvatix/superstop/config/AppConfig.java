/*
 * Static server and path settings. The two endpoint URLs are built from SERVER once, when the
 * class loads, so reassigning SERVER later does not change them.
 */
package com.alvatix.superstop.config;

public class AppConfig {
	/** 服务器地址：-Dsuperstop.server 可指向别处，默认本机的服务器 */
	public static String SERVER = System.getProperty("superstop.server", "http://localhost:18080");
	public static String NORMAL_URL = SERVER + "/api/normal";
	public static String LOGIN_URL = SERVER + "/api/login";
	/** 裁剪后待上传图片的保存目录（外部存储下） */
	public static String IMAGEPATH = "/superstop";
}
