/*
 * Stateless static helpers for screen sizing, connectivity, dialing, image display and file
 * upload; none of them calls another or keeps any state between calls. The upload helper makes a
 * blocking HTTP request, so Android requires it to run off the main thread.
 */
package com.alvatix.superstop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Tools {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both report unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void ImageLoaderShow(Context context, String uri, ImageView imageView) {
		// Initialises the shared loader with the app's config on every call, before displaying the
		// image.
		ImageLoader.getInstance().init(MyImageLoader.getConfig(context));
		ImageLoader.getInstance().displayImage(uri, imageView, MyImageLoader.getOption());
	}

	public static void callPhone(Activity activity, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 rounds to the nearest pixel: 10 dip at density 2.75 is 27.5, plus 0.5 gives
		// 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 让嵌在ScrollView里的ListView显示全部条目 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with a null convertView and measured unconstrained, so the
			// total is the sum of the rows' natural heights.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows, so n rows add n-1 dividers; e.g. 3 rows of 40 px with 1 px
		// dividers give 122.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 上传图片（multipart 字段 img），返回服务器的json；失败返回"" */
	public static String uploadImage(String url, String path) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(url);

			System.out.println("tupianlujing>>" + path);

			File file = new File(path);
			MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
			ContentBody cbFile = new FileBody(file);
			mpEntity.addPart("img", cbFile);

			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			// Stays "" when the response has no entity.
			String json = "";
			if (resEntity != null) {
				json = EntityUtils.toString(resEntity, HTTP.UTF_8);
			}
			if (resEntity != null) {
				// Consumed after the body is read, before the finally block shuts the client down.
				resEntity.consumeContent();
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on success and on failure, closing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
