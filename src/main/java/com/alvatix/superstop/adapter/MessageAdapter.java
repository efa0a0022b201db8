/*
 * Backs the notice list, binding each MessageBean to a row with its title, creation time and an
 * unread marker. Tapping a row opens MessageDetailActivity with that notice's id. A long press
 * sends a delete request to the server, and on success the notice is removed from the list and the
 * rows are redrawn. The adapter keeps the list passed to its constructor rather than a copy, so
 * the caller's list shrinks too.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.MessageBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.user.MessageDetailActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageAdapter extends BaseAdapter {

	Activity			 activity;
	/**
	 * Holds this adapter so the anonymous HTTP handler can call notifyDataSetChanged on it.
	 */
	MessageAdapter		 adapter;

	private List<MessageBean> datalist;

	public MessageAdapter(Activity activity,List<MessageBean> datalist) {
		super();
		this.activity = activity;
		adapter = this;
		this.datalist = datalist;
	}

	public void reload(String type) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids shift whenever an earlier notice is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdView;
		// Only a new row inflates item_message and caches its views in a HoldView tag; a recycled
		// row reuses that cache.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_message, null);
			// 控件

			holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.iv_isread = (ImageView) convertView.findViewById(R.id.iv_isread);
			holdView.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// 数据赋值
		holdView.tv_title.setText(datalist.get(position).getTitle());
		holdView.tv_time.setText(datalist.get(position).getCreatetime());
		// The marker must be set both ways, because a recycled row keeps the visibility it had for
		// its last notice; "0" shows it.
		if (datalist.get(position).getIsread().equals("0")) {
			holdView.iv_isread.setVisibility(View.VISIBLE);
		} else {
			holdView.iv_isread.setVisibility(View.GONE);
		}
		// Listeners are reattached on every bind so a recycled row acts on its current position.
		holdView.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detail = new Intent(activity, MessageDetailActivity.class);
				detail.putExtra("noticeid", datalist.get(position).getNoticeid());
				activity.startActivity(detail);
			}
		});
		holdView.ll.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DelNotice(datalist.get(position).getNoticeid());
				// Returning true consumes the long press, so the tap listener does not also open
				// the detail screen.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Sends op=DelNotice with the saved userid ("-1" if none is stored) and the notice id as GET
	 * parameters.
	 */
	private void DelNotice(final String noticeid) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "DelNotice");
		params.add("userid", MySharedPreference.get("userid", "-1", activity));
		params.add("noticeid", noticeid);
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		httpClient.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					// Status 0 means deleted; any other status shows the server's "result" text.
					switch (status) {
					case 0:
						Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
						// Scanning from the end keeps unvisited indices valid while removing every
						// match: for ids [A, B, A] deleting A, i=2 gives [A, B], i=1 keeps B, i=0
						// gives [B].
						for (int i = datalist.size() - 1; i >= 0; i--) {
							if (datalist.get(i).getNoticeid().equals(noticeid)) {
								datalist.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
						break;
					default:
						String resultMessage = jsonObject.getString("result");
						Toast.makeText(activity, resultMessage, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(activity, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	class HoldView {// 基本的viewholder
		TextView		 tv_title, tv_time;
		ImageView		 iv_isread;
		LinearLayout	 ll;
	}

}
