/*
 * Shows either the usage rules or the user protocol in a WebView, chosen by the title extra in the
 * launching intent. HY_init puts that title in the header and calls GetUserRule when it equals the
 * usage-rules title, and GetUserProtocol otherwise. Each request asks the server for a page
 * address, then loads it into the WebView with JavaScript enabled and link handling kept inside
 * the view. The back key steps back through the WebView history before leaving the screen.
 */
package com.alvatix.superstop;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleActivity extends HY_BaseEasyActivity{
	/**
	 * Set from the intent in HY_init; which page is requested depends on an exact string match
	 * against it.
	 */
	String title="";
	/**
	 * Holds the page address most recently returned by the server.
	 */
	String url="";
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.web)
	private WebView web;
	public RuleActivity() {
		this.activity = this;
	    this.HY_R_layout_id =  R.layout.activity_rule;
	}
	@Override
	public void HY_initWidgetAction() {
	}
	@Override
	public void HY_initLayoutParams() {
	}
	@OnClick(R.id.jinbi_back)
	public void Fanhui(View v){
		finish();
	}
	@Override
	protected void HY_init() {
		// The extras bundle and the title extra must both be present, because the title is both
		// displayed and compared.
		title=getIntent().getExtras().getString("title");
		tv_title.setText(title);
		if(title.equals("使用规则")){
			GetUserRule();
		}else{
			GetUserProtocol();
		}
 	}
	@Override
	protected void HY_activity_refresh(Map<String, String> refreshData) {
	}
	@Override
	protected void HY_activity_return(Map<String, String> returnData) {
	}
	
	/**
	 * Queries LOGIN_URL with op GetUserProtocol and reads the page address from result.userrule.
	 */
	public void GetUserProtocol() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserProtocol");
		System.out.println(AppConfig.LOGIN_URL+"?"+params.toString());
		client.get(AppConfig.LOGIN_URL, params, new AsyncHttpResponseHandler() {		
			@Override
			public void onSuccess(int status, Header[] arg1, byte[] responseBody) { 
				String str = new String(responseBody);
				try {
					JSONObject json = new JSONObject(str);
					int code = json.getInt("status");
				
				switch (code) {
					//0 请求成功
					case 0: {	
							JSONObject result =json.getJSONObject("result");
							//拿到协议的地址
							url= result.getString("userrule");
							// Loads the returned address. The WebViewClient set next loads each
							// followed link into this same view and returns true to mark the
							// navigation as handled.
							web.loadUrl(url);
							web.getSettings().setJavaScriptEnabled(true);
						    web.setWebViewClient(new WebViewClient() {
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
						}});
					}
					break;
					// Any nonzero status is ignored, so the WebView stays empty and no message is
					// shown.
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			@Override
			public void onFailure(int status, Header[] arg1, byte[] arg2, Throwable arg3) {
			Toast.makeText(getApplicationContext(),"服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
		}	 
	});
	}
	
	/**
	 * Same flow as GetUserProtocol, but against NORMAL_URL with op GetUserRule, reading the
	 * address from result.getuserrule_url.
	 */
	public void GetUserRule() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("op", "GetUserRule");
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {		
			@Override
			public void onSuccess(int status, Header[] arg1, byte[] responseBody) { 
				String str = new String(responseBody);
				try {
					JSONObject json = new JSONObject(str);
					int code = json.getInt("status");
					switch (code) {
					//0 请求成功
					case 0: {	
							JSONObject result =json.getJSONObject("result");
							//拿到规则的地址
							url= result.getString("getuserrule_url");
							web.loadUrl(url);
							web.getSettings().setJavaScriptEnabled(true);
						    web.setWebViewClient(new WebViewClient() {
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
						}});
					}
					break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			@Override
			public void onFailure(int status, Header[] arg1, byte[] arg2, Throwable arg3) {
			Toast.makeText(getApplicationContext(),"服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
			}	 
	});
	}
	/**
	 * On a back-key press while the WebView has history, it navigates back and consumes the event.
	 * Once that history is empty, or for any other key, the event goes to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	     if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && web.canGoBack()) {
	    	 web.goBack();
	            return true;  
	   }
	      return super.dispatchKeyEvent(event);
	}
}
