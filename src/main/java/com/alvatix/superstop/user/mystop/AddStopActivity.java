/*
 * Gathers a parking-space application: a contact name, a phone, a space number, a residential area
 * picked through an area wheel and a village screen, a car picked on another screen, and a cropped
 * photo. The photo comes from the camera or the gallery and goes through the system crop activity
 * into one fixed file, tmpImage, where it is shown and rewritten. Submitting uploads that file on
 * a worker thread and passes the server reply to a Handler. On success, the returned image
 * reference is sent with the form fields in a second request. A photo must exist before
 * submitting, and villageid and carid stay empty until their screens report back.
 */
package com.alvatix.superstop.user.mystop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.selectarealib.SelectAreaWheelPopW;
import com.alvatix.selectarealib.SelectAreaWheelPopWOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.robparking.MyLoveCarActivity;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStopActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_name)private EditText et_name;
	@ViewInject(R.id.et_phone)private EditText et_phone;
	@ViewInject(R.id.et_stopno)private EditText et_stopno;
	@ViewInject(R.id.iv_zheng)private ImageView iv_zheng;
	@ViewInject(R.id.tv_village)private TextView tv_village;
	@ViewInject(R.id.tv_carno)private TextView tv_carno;
	SelectAreaWheelPopW popW=new SelectAreaWheelPopW();
	PopupWindow popw;
	private Bitmap bitmap;
	private Bitmap bitmap1;
	/**
	 * camera, ablum and cut serve as request codes. ablum equals PHOTOZOOM (2) and cut equals
	 * PHOTORESOULT (3), so onActivityResult handles the gallery result in its ablum branch and the
	 * crop result in its cut branch.
	 */
	private int camera = 1;
	/** 用来标识请求gallery的activity */
	private int ablum = 2;
	/** 用来标识请求裁剪图片后的activity */
	private int cut = 3;
	private File tempFile = null;
	private String upLoadimg = "";
	private String message = "";
	private String logo="";
	private String villageid="";
	private String carid="";
	private String villagename="";
	/**
	 * Holds the cropped bitmap decoded from tmpImage; it stays null until a crop succeeds, and
	 * Tijiao will not submit while it is null.
	 */
	Bitmap photo; 
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * One path serves as camera output, crop output and upload source, so each new photo
	 * overwrites the last one.
	 */
	private String tmpImage=Environment.getExternalStorageDirectory()+"/te.jpg";
	
	/**
	 * Created during field initialisation, so the Handler is bound to the looper of the thread
	 * that constructs the activity, and jsonDecodep runs there rather than on the upload thread.
	 */
	MyHandlerp myHandlerp=new MyHandlerp();
	/**
	 * Sets activity and HY_R_layout_id for the base class before any lifecycle callback runs.
	 */
	public AddStopActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_add_stop;
	}
	@Override
	public void HY_initWidgetAction() {
	
	}

	@OnClick(R.id.iv_back)
	public void Fanhui(View v){
		finish();
	}
	
	@OnClick(R.id.ll_village)
	public void Village(View v){
		// Once a province, city and region are confirmed, their numeric ids are passed as strings
		// to VillageActivity with type "1"; cancelling does nothing.
		popW.showPopw(v,new SelectAreaWheelPopWOnClick(){

			@Override
			public void sureOnClick(int provinceid, int cityid, int regionid,
					String provincename, String cityname, String regionname) {
				Intent intent=new Intent(getApplicationContext(),VillageActivity.class);
				intent.putExtra("provinceId", String.valueOf(provinceid));
				intent.putExtra("cityId", String.valueOf(cityid));
				intent.putExtra("regionId",String.valueOf(regionid));
				intent.putExtra("type", "1");
				System.out.println(">>>>>>>>>>>>>>>>"+provinceid+">>>>>>>>>>>"+cityid+">>>>>>>>>"+regionid);
				startActivity(intent);
			}

			@Override
			public void cancleOnClick() {
				
			}
			
		});
	}
	
	@OnClick(R.id.ll_carno)
	public void Carno(View v){
		// Opens the car list with type "2"; the chosen car's number and id are read in
		// HY_activity_refresh.
		Intent intent=new Intent(getApplicationContext(),MyLoveCarActivity.class);
		intent.putExtra("type", "2");
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_tijiao)
	public void Tijiao(View v){
		// Only the photo is checked; an empty name, phone, space number, village or car still goes
		// to the server.
		if (photo == null) {
			showToast("请上传图片");
		} else {
			// The upload runs on a new thread and its reply returns through myHandlerp; each tap
			// starts another thread and another upload.
			MyThreadp mp=new MyThreadp();
			new Thread(mp).start();
		}
	}
	
	@OnClick(R.id.ll_zheng)
	public void Zheng(View v){
		// The popup is built on the first tap and reused afterwards.
		if (popw == null) {
			initPopw();
		}
		popw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	@Override
	protected void HY_init() {
		popW.getInstance(this);
	}
	
	@Override
	protected void HY_activity_refresh(Map<String, String> param) {
		// The keys "carno" and "Carid" differ in case; a missing key gives null text and a null
		// carid.
		tv_carno.setText(param.get("carno"));
		carid=param.get("Carid");
	}
	
	@Override
	protected void HY_activity_return(Map<String, String> param) {
		// villageid is sent by AddParking; villagename is only displayed.
		villageid=param.get("villageid");
		villagename=param.get("villagename");
		tv_village.setText("小区名字："+villagename);
	}
	
	@Override
	public void HY_initLayoutParams() {

	}

	@SuppressLint("InflateParams")
	private void initPopw() {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.popw_get_pohoto, null);
		popw = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popw.setFocusable(true);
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
				// The camera writes the full image to te.jpg in external storage, which is the
				// same file as tmpImage, so the result needs no data.
				Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "te.jpg")));
				startActivityForResult(intent1, PHOTOHRAPH);
				popw.dismiss();
			}
		});
		TextView get = (TextView) v.findViewById(R.id.get);
		get.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pick returns with PHOTOZOOM, which equals ablum.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				activity.startActivityForResult(intent, PHOTOZOOM);
				popw.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// NONE is 0, the value of Activity.RESULT_CANCELED, so cancelled camera, gallery and
			// crop results are ignored.
			if (resultCode != NONE) {
				// 拍照
			if(requestCode==PHOTOHRAPH){
	       		File picture = new File(tmpImage);
	       		 startPhotoZoom(Uri.fromFile(picture));             
				}
			if (data != null) {
				// 读取相册缩放图片
				if (requestCode == ablum) {
					startPhotoZoom(data.getData());
				}
				// 处理结果
				if (requestCode == cut) {
					// The crop writes to tmpImage with return-data false, so the bitmap is read
					// back from the file, not from the intent.
					photo = BitmapFactory.decodeFile(tmpImage);
					if (photo != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
						// 显示图片
						iv_zheng.setImageBitmap(photo); // 将裁剪后的照片显示出来
						// This rewrites tmpImage at JPEG quality 100, and that file is what
						// MyThreadp uploads.
						savePicToSdcard(photo, tmpImage);
					}
				}

			}
		}
	}

	/**
	 * The 8:5 aspect ratio matches the 1000x625 output, since 1000 × 5 / 8 = 625. The output goes
	 * to tmpImage even when uri already points at that file after a camera shot.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX",8);
		intent.putExtra("aspectY",5);
		intent.putExtra("outputX",1000);
		intent.putExtra("outputY",625);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpImage)));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, cut);
	}


	class MyHandlerp extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; MyThreadp posts the reply string as obj.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}
	};
	
	class MyThreadp implements Runnable {
		@Override
		public void run() {
			try {
				// It waits one second before uploading tmpImage.
				Thread.sleep(1000);
				String file = tmpImage;
				String url = AppConfig.LOGIN_URL+ "?op=UploadImage";
				String result = post(file,url);
				System.out.println("json>>"+result);
				// If post throws, the exception is only printed and no message is posted, so the
				// user sees no reply.
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0, result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/* 解析json数据 */
	private void jsonDecodep(String jsonContent) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// Status is compared as a string. "0" means the upload succeeded and result holds the
			// stored image reference, which becomes logo. Any other status shows result as a
			// toast. Unparsable JSON falls to the outer catch, which shows the busy toast.
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				String result = jsonObject.getString("result");
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			} else {
				try {
					logo = jsonObject.getString("result");
					AddParking(logo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns file_name after writing, or "" if writing throws an IOException; a null bitmap
	 * leaves the file untouched but still returns the name.
	 */
	private String savePicToSdcard(Bitmap bitmap, String file_name) {
		String ret = file_name;
		if (bitmap != null) {
			File destFile = new File(file_name);
			OutputStream fos;
			try {
				fos = new FileOutputStream(destFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				ret = "";
			}
		}
		return ret;
	}
	
	public String post(String pathToOurFile, String urlServer)throws Exception {
		return Tools.uploadImage(urlServer, pathToOurFile);
	}
	
	private void AddParking(String logo){
		// The loading indicator shown here is dismissed on every path of both callbacks.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("op", "AddParking");
		// The same uploaded reference is sent both as img and as contractlogo.
		params.add("img", logo);
		params.add("linkman", et_name.getText().toString());
		params.add("phone", et_phone.getText().toString());
		params.add("stopno", et_stopno.getText().toString());
		params.add("contractlogo", logo);
		params.add("villageid", villageid);
		params.add("carid", carid);
		// userid comes from shared preferences, with "-1" when none is stored.
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String reslutStr = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(reslutStr);
					String result;
					int status = jsonObject.getInt("status");
					// Status 0 closes the activity. Any other status shows result and keeps the
					// form open for another try. A JSON error only dismisses the loading
					// indicator.
					switch (status) {
					case 0:
						result = jsonObject.getString("result");
						finish();
						dismissLoading();
						break;
					default:
						result = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(),result, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network or HTTP failure, the busy toast is shown and the form stays open.
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
}
