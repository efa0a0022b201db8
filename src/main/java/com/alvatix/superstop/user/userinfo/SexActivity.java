/*
 * Lets the user choose between two sex values. HY_init loads the stored userid and "sex" and shows
 * the check image for "1" or "2". Tapping a row swaps the images and sets sex to "1" (rl_male) or
 * "2" (rl_female). Save sends op=EditSex with userid and sex to AppConfig.NORMAL_URL, and a
 * status-0 reply stores the value and closes the screen.
 */
package com.alvatix.superstop.user.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改性别
 */
public class SexActivity extends HY_BaseEasyActivity {

	public SexActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_sex;
	}

	private String userid;
	/**
	 * This initial "1" is overwritten in HY_init by the stored preference, which defaults to "-1".
	 */
	private String sex = "1";
	private String nickname;
	private String from_way = "normal";
	@ViewInject(R.id.rl_male)
	private RelativeLayout rl_male;
	@ViewInject(R.id.rl_female)
	private RelativeLayout rl_female;
	@ViewInject(R.id.iv_nan)
	private ImageView iv_nan;
	@ViewInject(R.id.iv_nv)
	private ImageView iv_nv;
	private TextView baocun;
	

	@OnClick(R.id.back)
	public void Fanhui(View view) {
		finish();
	};
	
	@OnClick(R.id.bao_cun)
	public void BaoCun(View view) {
		EditSex();
	};

	@OnClick(R.id.rl_male)
	public void male(View view) {
		iv_nan.setVisibility(View.VISIBLE);
		iv_nv.setVisibility(View.GONE);
		sex = "1";
	};

	@OnClick(R.id.rl_female)
	public void female(View view) {
		iv_nan.setVisibility(View.GONE);
		iv_nv.setVisibility(View.VISIBLE);
		sex = "2";

	};

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		userid = MySharedPreference.get("userid", "-1", getApplicationContext());
		// With nothing stored, sex becomes "-1" and neither branch below runs, so the layout's
		// default images stay. Pressing save before tapping a row then sends "-1".
		sex = MySharedPreference.get("sex", "-1", getApplicationContext());
		System.out.println(">>>>>>>>>>>>>>>"+sex);
		// Only "1" and "2" change the images; any other stored value leaves them as laid out.
		if (sex.equals("1")) {
			iv_nan.setVisibility(View.VISIBLE);
			iv_nv.setVisibility(View.GONE);
		} else if (sex.equals("2")) {
			iv_nan.setVisibility(View.GONE);
			iv_nv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * Each tap on save sends a new request with the sex value current at that moment. This screen
	 * shows no loading indicator.
	 */
	public void EditSex() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "EditSex");
		params.add("userid", userid);
		params.add("sex", sex);
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
						// Saves the selection held when the reply arrives, so the next HY_init
						// restores it.
						MySharedPreference.save("sex", sex, getApplicationContext());
						finish();
						break;

					// A non-zero status leaves the screen open with no message, and the selection
					// is kept.
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Runs on a network error or an error HTTP status; the selection stays, so save
				// can be pressed again.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
