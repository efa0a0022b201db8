/*
 * Lets the user register a car by building a plate number and attaching a cropped photo of its
 * vehicle licence. Two wheel-picker choices and up to five typed characters make up the plate. The
 * photo comes from the camera or the gallery, goes through the system crop activity, and is saved
 * as te.jpg in external storage. Submitting uploads that file on a background thread and hands the
 * JSON reply to a Handler on the main thread. If the upload succeeds, a second request sends the
 * returned image reference with the plate and the stored user id, and success there refreshes
 * other screens and closes this one.
 */
package com.alvatix.superstop.robparking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.myview.WheelPickerPopW;
import com.aigestudio.wheelpicker.myview.WheelPickerPopWOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.BeforeActivity;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends HY_BaseEasyActivity {

	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 用户选择图片后的imageUri
	public static final int NONE = 0;
	/**
	 * Request code for the camera capture; onActivityResult handles it before the null-data check.
	 */
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code for the gallery pick, whose result is sent on to cropping.
	 */
	public static final int PHOTOZOOM = 2; // 缩放
	/**
	 * Request code for the crop activity, whose result carries the final bitmap.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	PopupWindow popw;
	@ViewInject(R.id.iv_zheng)
	private ImageView iv_zheng;
	@ViewInject(R.id.tv_1)
	private TextView tv_1;
	@ViewInject(R.id.tv_2)
	private TextView tv_2;
	@ViewInject(R.id.tv_3)
	private TextView tv_3;
	@ViewInject(R.id.et_text)
	private EditText et_text;
	@ViewInject(R.id.tv_4)
	private TextView tv_4;
	@ViewInject(R.id.tv_5)
	private TextView tv_5;
	@ViewInject(R.id.tv_6)
	private TextView tv_6;
	@ViewInject(R.id.tv_7)
	private TextView tv_7;
	private int camera = 1; // 相机
	private int ablum = 2; // 相册
	private int cut = 3;
	private File tempFile = null;
	private String upLoadimg = "";
	private String message = "";
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	private Bitmap bitmap, bitmap1;// 压缩位图
	/**
	 * Built in Tijiao and read later by AddCanNo, so it holds the plate as it was when submit was
	 * pressed.
	 */
	String carno;
	/**
	 * Same path the camera intent writes to; the cropped bitmap is saved over it, and this file is
	 * what gets uploaded.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory() + "/te.jpg";
	/**
	 * Set only from the crop result; Tijiao refuses to submit while it is null.
	 */
	Bitmap photo;
	/**
	 * Image reference from the upload reply, passed on to AddCanNo.
	 */
	String logo;
	/**
	 * Built with the activity, so its messages run on the main thread, where jsonDecodep may show
	 * toasts.
	 */
	MyHandlerp myHandlerp = new MyHandlerp();

	public AddCarActivity() {
		// Gives the base class the activity and the layout it inflates.
		activity = this;
		HY_R_layout_id = R.layout.activity_add_car;
	}

	@OnClick(R.id.iv_fanhui)
	public void Fanhui(View v) {
		finish();
	}

	@OnClick(R.id.btn_tijiao)
	public void Tijiao(View v) {
		// The plate is the seven slots joined in order, so it is empty only when every slot is
		// empty; a partly filled plate still passes this check.
		carno = tv_1.getText().toString() + tv_2.getText().toString() + tv_3.getText().toString() + tv_4.getText().toString() + tv_5.getText().toString() + tv_6.getText().toString() + tv_7.getText().toString();

		if(carno.equals("")){
			Toast.makeText(this.getApplicationContext(), "请输入车牌号", Toast.LENGTH_SHORT).show();
		}else if(photo==null){
			Toast.makeText(this.getApplicationContext(), "请上传您的行驶证", Toast.LENGTH_SHORT).show();
		}else{
			// The upload runs off the main thread; its reply comes back through myHandlerp.
			Runnable r = new MyThreadp();
			new Thread(r).start();
		}


	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		et_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each typed character is copied into its own slot, tv_3 to tv_7. A slot is set
				// only when the text length equals its position, and cleared when the text is
				// shorter. Typing "AB1" one key at a time fills tv_3="A", tv_4="B", tv_5="1". If
				// the length jumps, for example from 0 to 3 in one paste, only tv_5 is set.
				// Lengths above 5 change no slot.
				if (s.length() == 1) {
					tv_3.setText(s.toString().substring(0));
				} else if (s.length() < 1) {
					tv_3.setText("");
				}

				if (s.length() == 2) {
					tv_4.setText(s.toString().substring(1));
				} else if (s.length() < 2) {
					tv_4.setText("");
				}

				if (s.length() == 3) {
					tv_5.setText(s.toString().substring(2));
				} else if (s.length() < 3) {
					tv_5.setText("");
				}

				if (s.length() == 4) {
					tv_6.setText(s.toString().substring(3));
				} else if (s.length() < 4) {
					tv_6.setText("");
				}
				if (s.length() == 5) {
					tv_7.setText(s.toString().substring(4));
				} else if (s.length() < 5) {
					tv_7.setText("");
				}

			}
		});

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> dataMap) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> dataMap) {

	}

	@OnClick(R.id.re_1)
	public void select1OnClick(View view) {

		List<String> dataList = new ArrayList<String>();
		// The wheel picker takes a List, so the CarFirst string array is copied into one; the
		// chosen entry becomes the first plate slot.
		String[] list = getResources().getStringArray(R.array.CarFirst);
		for(String s:list){
			dataList.add(s);
		}
		WheelPickerPopW.getInstance().show(activity, view, dataList, new WheelPickerPopWOnClick() {

			@Override
			public void suerOnClick(String data, int position) {
				tv_1.setText(data);
			}

		});
	}

	@OnClick(R.id.re_2)
	public void select2OnClick(View view) {

		List<String> dataList = new ArrayList<String>();
		// Same as select1OnClick, but the choices come from CarSecond and the pick fills the
		// second slot.
		String[] list = getResources().getStringArray(R.array.CarSecond);
		for(String s:list){
			dataList.add(s);
		}
		WheelPickerPopW.getInstance().show(activity, view, dataList, new WheelPickerPopWOnClick() {

			@Override
			public void suerOnClick(String data, int position) {
				tv_2.setText(data);
			}

		});
	}


	// 行驶证
	@OnClick(R.id.re_zheng)
	public void Zheng(View v) {
		// The popup is built once on first use and then reused.
		if (popw == null)
			initPopw();
		popw.showAtLocation(v, Gravity.CENTER, 0, 0);

	}


	//行驶证
	@SuppressLint("InflateParams")
	private void initPopw() {
		// 获取选择照片弹窗的视图
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_get_pohoto, null);
		// 宽度
		popw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		// An empty background lets the popup close on outside touches and the back key.
		popw.setBackgroundDrawable(new BitmapDrawable());

		TextView cancle = (TextView) v.findViewById(R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popw.dismiss();
			}
		});
		TextView take = (TextView) v.findViewById(R.id.take);
		take.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full image to te.jpg, the same file tmpImage names.
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "te.jpg")));
				startActivityForResult(intent1, PHOTOHRAPH);
				popw.dismiss();
			}
		});
		TextView get = (TextView) v.findViewById(R.id.get);
		get.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOZOOM);
				popw.dismiss();
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 0 is a cancel, so canceled camera, gallery or crop screens leave
		// everything unchanged.
		if (resultCode != NONE) {

			// This check comes before the null-data return because a camera given EXTRA_OUTPUT can
			// return no Intent; the image is read from tmpImage instead.
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				File picture = new File(tmpImage);
				startPhotoZoom(Uri.fromFile(picture));
			}

			if (data == null)
				return;

			if (requestCode == PHOTOZOOM) {
				// 读取相册缩放图片
				startPhotoZoom(data.getData());
			}

			if (requestCode == PHOTORESOULT) {
				// 处理结果
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop was asked for return-data, so the bitmap arrives in the "data"
					// extra.
					photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					iv_zheng.setImageBitmap(photo);
					// The file on disk now holds the cropped image, which is what MyThreadp
					// uploads.
					savePicToSdcard(photo, tmpImage);

				}

			}

		}
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 1000);
		intent.putExtra("outputY", 625);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);

	}

	class MyHandlerp extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; MyThreadp sends the upload's reply under that code.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;

				jsonDecodep(jsonString);
			}
		}
	}

	class MyThreadp implements Runnable {
		@Override
		public void run() {
			try {
				// Waits one second before the upload starts.
				Thread.sleep(1000);

				String file = tmpImage;
				String url = AppConfig.LOGIN_URL + "?op=UploadImage";
				String jsonString = post(file, url);
				System.out.println("json>>"+jsonString);
				// If any step above throws, no message is sent and the screen shows nothing.
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0, jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void jsonDecodep(String jsonString) {

		try {
			JSONObject json = new JSONObject(jsonString);
			String status = json.getString("status");
			// Status "0" means the upload worked, and result holds the image reference for the
			// second request. Any other status shows the server's result text.
			if ("0".equals(status)) {
				try {
					logo = json.getString("result");
					AddCanNo(logo);
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(), json.getString("result"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Reached when the reply cannot be parsed or lacks a field.
			Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	private String savePicToSdcard(Bitmap bit, String pathName) {
		// Returns the path unchanged for a null bitmap, and an empty string if writing fails.
		if (bit == null)
			return pathName;

		File dstFile = new File(pathName);

		try (OutputStream outputStream = new FileOutputStream(dstFile)) {
			bit.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
		} catch (IOException e) {
			pathName = "";
		}

		return pathName;
	}

	public String post(String path, String url) throws Exception {
		return Tools.uploadImage(url, path);
	}

	private void AddCanNo(String logo) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddCarNo");
		params.add("img", logo);
		params.add("carno", carno);
		System.out.println(carno);
		// Sends "-1" when no user id has been stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL +"?"+ params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					switch (status) {
						case 0:
							String result = jsonObject.getString("result");
							Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
							// Status 0 toasts the server's message and refreshes
							// RobParkingDetailActivity, but only if the launching Intent marked it
							// as the previous screen. PackagesActivity is refreshed in every case,
							// then this screen closes.
							if (getIntent().getExtras() != null) {

								if (getIntent().getExtras().getInt("before") == BeforeActivity.B_RobParkingDetailActivity) {
									postActivity(new Class[]{RobParkingDetailActivity.class}, ACTIVITY_REFRESH, null);
								}
							}
							postActivity(new Class[]{PackagesActivity.class}, ACTIVITY_REFRESH, null);
							finish();
							dismissLoading();
							break;
						default:
							String result1 = jsonObject.getString("result");
							Toast.makeText(getApplicationContext(), result1, Toast.LENGTH_SHORT).show();
							dismissLoading();
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Each branch here and in onFailure dismisses the loading view that
					// showLoading opened.
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
