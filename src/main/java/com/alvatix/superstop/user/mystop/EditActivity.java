/*
 * Loads one parking-space record named by the "addressid" extra, fills the edit form with it, and
 * sends the edited form back to the server. The user can pick a community through an area wheel
 * and then VillageActivity, pick a car in MyLoveCarActivity, and replace the contract photo. A new
 * photo comes from the camera or an album picker, goes through the system cropper, and is saved as
 * a JPEG. On submit, an empty upLoadimg sends the form with the existing logo URL. Otherwise the
 * photo is uploaded on a worker thread, and the main-thread handler sends the form once the upload
 * succeeds. The fields villageid, carid, logo and upLoadimg are shared by the fetch, the return
 * callbacks, the photo flow and the submit.
 */
package com.alvatix.superstop.user.mystop;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改停车位信息
 */
public class EditActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.iv_zheng)
	private ImageView iv_zheng;

	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;

	@ViewInject(R.id.tv_village)
	private TextView tv_village;
	@ViewInject(R.id.et_stopno)
	private EditText et_stopno;
	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
	PopupWindow popw;

	private Bitmap bitmap;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the album, camera and
	 * crop results apart only by these values, so they must stay distinct.
	 */
	private int camera = 1;
	private int ablum = 2;
	private int cut = 3;
	/**
	 * Set by takePhoto to the file the camera writes to, then deleted once that shot has been
	 * cropped.
	 */
	private File tempFile = null;
	/**
	 * Fixed output file for every crop; each crop overwrites it, and the cut result reads it back
	 * from this path.
	 */
	private File cropFile = new File(Environment.getExternalStorageDirectory(), "crop.jpg");
	/**
	 * Empty until a crop finishes, then holds the path of the saved JPEG; a non-empty value makes
	 * submit upload first.
	 */
	private String upLoadimg = "";
	/**
	 * Written by the upload thread and read by sendMsg on the main thread; "成功" is the only value
	 * that triggers EditParking.
	 */
	private String message = "";
	/**
	 * Contract image URL, first taken from the fetched record and replaced by the server's result
	 * after an upload.
	 */
	private String logo = "";
	private String villageid = "";
	private String carid = "";
	private String villagename = "";

	{
		// Runs as part of construction, so activity and HY_R_layout_id are set before any
		// lifecycle method runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_edit;

	}

	@OnClick(R.id.btn_back)
	public void Fanhui(View v) {
		finish();
	}

	/**
	 * 选择小区
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_village)
	public void Village(View v) {
		// The wheel popup only collects province, city and region; confirming passes their ids as
		// strings, with type "2", to VillageActivity, and cancelling does nothing.
		popW.showPopw(v, new SelectAreaWheelPopWOnClick() {

			@Override
			public void sureOnClick(int provinceId, int cityId, int regionId,
					String provinceName, String cityName, String regionName) {
				Intent i = new Intent(getApplicationContext(),
						VillageActivity.class);
				i.putExtra("provinceId", String.valueOf(provinceId));
				i.putExtra("cityId", String.valueOf(cityId));
				i.putExtra("regionId", String.valueOf(regionId));
				i.putExtra("type", "2");
				System.out.println(">>>>>>>>>>>>>>>>" + provinceId
						+ ">>>>>>>>>>>" + cityId + ">>>>>>>>>" + regionId);
				startActivity(i);
			}

			@Override
			public void cancleOnClick() {

			}
		});
	}

	/**
	 * 选择车牌号
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_carno)
	public void Carno(View v) {
		// Opens the car list with type "3"; the chosen car is expected back through
		// HY_activity_refresh.
		Intent i = new Intent(getApplicationContext(), MyLoveCarActivity.class);
		i.putExtra("type", "3");
		startActivity(i);

	}

	@OnClick(R.id.tv_tijiao)
	public void Tijiao(View v) {
		// A non-empty upLoadimg means a new photo was cropped and saved, so it must be uploaded
		// before the form is sent.
		if (upLoadimg
				.equals("")) {
			EditParking(logo);
		} else {
			UploadImage();
		}
	}

	@OnClick(R.id.iv_zheng)
	public void Zheng(View v) {
		// The photo popup is built on first use and reused afterwards.
		if (popw == null) {
			initPopw();
		}
		popw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		GetUserStopDetail();
		popW.getInstance(this);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		// Reads the keys "carno" and "Carid"; note the capital C, unlike the "carid" key in the
		// server reply.
		tv_carno.setText(value.get("carno"));
		carid = value.get("Carid");
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		// The chosen community replaces villageid, which EditParking sends.
		villageid = value.get("villageid");
		villagename = value.get("villagename");
		tv_village.setText("小区名字：" + villagename);
	}

	/*****************************************
	 * 获取照片PopW
	 ******************************************/
	@SuppressLint("InflateParams")
	private void initPopw() {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.popw_get_pohoto, null);
		popw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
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
				takePhoto();
				popw.dismiss();
			}
		});
		TextView get = (TextView) v.findViewById(R.id.get);
		get.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhoto();
				popw.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled picker, camera or crop leaves the
		// current photo unchanged.
		if (resultCode == RESULT_OK)
			if (requestCode == ablum) {
				if (data != null) {
					// The picker returns a file path in "single_path"; pathToUri turns it into a
					// media-store content URI, or null if no image row has that path.
					String single_path = data.getStringExtra("single_path");
					Uri uri = pathToUri(single_path);
					crop(uri);
				}
			} else if (requestCode == camera) {
				// The camera wrote to tempFile through EXTRA_OUTPUT, so that file is cropped
				// directly.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					crop(Uri.fromFile(tempFile));// 裁剪照片
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (requestCode == cut) {
				if (data != null) {
					bitmap = BitmapFactory.decodeFile(cropFile.getPath());
					// This is a directory at first; saveBitmap replaces it with the file path,
					// e.g. <storage><IMAGEPATH>/1700000000000.jpg.
					upLoadimg = Environment.getExternalStorageDirectory()
							.toString() + AppConfig.IMAGEPATH;
					saveBitmap(upLoadimg, bitmap);
					// The preview is decoded from the saved copy rather than from cropFile.
					iv_zheng.setImageBitmap(BitmapFactory.decodeFile(upLoadimg));

					try {
						if (tempFile != null) {
							// After an album pick, tempFile may still name the file from an
							// earlier camera shot.
							tempFile.delete();// 删除原始拍照的那份图片
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}

	/**
	 * Treats imageurl as a directory: a non-empty directory is not removed by File.delete, mkdirs
	 * creates it if it is absent, and the bitmap is written inside it as a JPEG at quality 90
	 * named by the current millisecond. upLoadimg is set before the write.
	 */
	public void saveBitmap(String imageurl, Bitmap bm) {
		File f = new File(imageurl);
		if (f.exists()) {
			f.delete();
		}
		if (!f.exists()) {
			f.mkdirs();
		}
		File image = new File(imageurl, System.currentTimeMillis() + ".jpg");
		upLoadimg = image.getPath();
		try {
			FileOutputStream out = new FileOutputStream(image);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择图片
	 */
	private void getPhoto() {
		// Opens a picker that answers to this custom action; its result arrives under the ablum
		// code.
		Intent i = new Intent("superstop.ACTION_PICK");
		startActivityForResult(i, ablum);
	}

	/**
	 * 将从相册选取的图片路径跳转成URI
	 * 
	 * @param path
	 * @return
	 */
	public Uri pathToUri(String path) {
		Uri uri = null;
		if (path != null) {
			path = Uri.decode(path);
			ContentResolver cr = getContentResolver();
			StringBuffer buff = new StringBuffer();
			buff.append("(")
					.append(MediaStore.Images.ImageColumns.DATA)
					.append("=")
					.append("?").append(")");
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID },
					buff.toString(), new String[] { path }, null);
			int index = 0;
			// When several rows match, the id of the last row is kept.
			for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID); // 获取索引
				index = cur.getInt(index); // 获取图片ID
			}
			cur.close();
			if (index != 0) {
				Uri uri_temp = Uri
						.parse("content://media/external/images/media/" + index);
				if (uri_temp != null) {
					uri = uri_temp;
				}
			}
		}

		return uri;
	}

	/**
	 * 开启系统剪裁功能
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks for an 8:5 crop scaled to 1000x625 (1000·5/8 = 625) and written to cropFile instead
		// of returned as data; the result comes back under the cut code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 1000);
		intent.putExtra("outputY", 625);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, cut);
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// 调用系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// This holds the storage state string, not a path.
		String sdpath = Environment.getExternalStorageState();

		if (sdpath.equals(Environment.MEDIA_MOUNTED)) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					new Date().getTime() + ".jpg");// 当前的时间作为文件名，防止文件名重复
			Uri uri = Uri.fromFile(tempFile);// 将文件地址装换成URI地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 将URI地址传递到activity
																			// 中
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_LONG)
					.show();
		}
		// The camera is started in both branches; without mounted storage, no EXTRA_OUTPUT is
		// attached and tempFile is not reset.
		startActivityForResult(intent, camera);
	}

	/**
	 * Needs the "addressid" extra. Status 0 fills the form and stores villageid, carid and logo
	 * for the later submit; any other status shows the server's result text. The loading indicator
	 * is dismissed on every path, including malformed JSON.
	 */
	private void GetUserStopDetail() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserStopDetail");
		params.add("addressid", getIntent().getExtras().getString("addressid"));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String resultText = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								JSONObject result = jsonObject
										.getJSONObject("result");
								et_name.setText(result.getString("linkman"));
								tv_village.setText("小区名字："
										+ result.getString("villagename"));
								et_stopno.setText(result.getString("stopno"));
								tv_carno.setText(result.getString("carno"));
								et_phone.setText(result.getString("phone"));
								// The image-loader singleton is initialised here, before the
								// contract image is displayed.
								ImageLoader.getInstance().init(
										MyImageLoader
												.getConfig(getApplicationContext()));
								ImageLoader imageLoader = ImageLoader
										.getInstance();
								imageLoader.displayImage(
										result.getString("contractlogo"),
										iv_zheng, MyImageLoader.getOption());
								villageid = result.getString("villageid");
								carid = result.getString("carid");
								logo = result.getString("contractlogo");

								dismissLoading();
								break;

							default:
								String result1 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(),
										result1, Toast.LENGTH_SHORT).show();
								dismissLoading();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}
				});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread. On
	 * success it submits with the URL the upload thread just saved under "zheng" (default "-1").
	 */
	@SuppressLint("HandlerLeak")
	Handler sendMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoading();
			if (message.equals("成功")) {
				EditParking(MySharedPreference.get("zheng", "-1",
						getApplicationContext()));
				dismissLoading();
			} else {
				dismissLoading();
			}
			showToast(message);
		}
	};

	/**
	 * 上传图片
	 */
	private void UploadImage() {
		MySharedPreference.get("userid", "-1", getApplicationContext());
		// The upload goes to LOGIN_URL, with the operation in the query string.
		final String uploadurl = AppConfig.LOGIN_URL + "?op=UploadImage";
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Tools.uploadImage blocks, so it runs off the main thread. Each outcome,
				// including unparseable JSON, posts exactly one message so the handler can dismiss
				// loading.
				String resultText = Tools.uploadImage(uploadurl, upLoadimg);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = Integer
							.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						logo = jsonObject.getString("result");
						MySharedPreference.save("zheng", logo,
								getApplicationContext());
						message = "成功";
						break;
					default:
						message = "失败";
						break;
					}
					sendMsg.sendMessage(new Message());
				} catch (JSONException e) {
					e.printStackTrace();
					message = "失败";
					sendMsg.sendMessage(new Message());
				}
			}
		}).start();
	}

	/**
	 * The logo parameter is either the fetched URL or the uploaded one. Status 0 closes the
	 * screen, and any other status shows the server's text.
	 */
	private void EditParking(String logo) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "EditParking");
		params.add("linkman", et_name.getText().toString());
		params.add("phone", et_phone.getText().toString());
		params.add("stopno", et_stopno.getText().toString());
		params.add("contractlogo", logo);
		params.add("villageid", villageid);
		params.add("carid", carid);
		// Uses the same record id as the fetch, so the edit overwrites the record that was loaded.
		params.add("addressid", getIntent().getExtras().getString("addressid"));
		params.add("userid",
				MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String resultText = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(resultText);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								jsonObject.getString("result");
								finish();
								dismissLoading();
								break;

							default:
								String result1 = jsonObject.getString("result");
								Toast.makeText(getApplicationContext(),
										result1, Toast.LENGTH_SHORT).show();
								dismissLoading();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						dismissLoading();
					}
				});
	}
}
