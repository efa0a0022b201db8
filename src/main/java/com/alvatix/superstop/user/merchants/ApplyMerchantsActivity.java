/*
 * Runs a merchant application form: the user types company details and attaches three photos, each
 * taken with the camera or picked from the gallery, cropped, then uploaded at once. Each of the
 * three image clicks sets type and opens a shared popup. The result flows through onActivityResult
 * from camera or picker to crop and then to cut. At cut, a background thread uploads the saved
 * JPEG, writes the returned server path into the field chosen by type, and signals sendMsg to show
 * the picture. AddShop then submits the text fields plus the three stored paths in one GET
 * request.
 */
package com.alvatix.superstop.user.merchants;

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
import android.provider.MediaStore.Images;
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

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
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
import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请商家
 */
@SuppressLint("HandlerLeak")
public class ApplyMerchantsActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_companyname)
	private EditText et_companyname;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_companyaddress)
	private EditText et_companyaddress;
	@ViewInject(R.id.et_regnumber)
	private EditText et_regnumber;
	@ViewInject(R.id.iv_bs_license)
	private ImageView iv_bs_license;
	@ViewInject(R.id.iv_id_positive)
	private ImageView iv_id_positive;
	@ViewInject(R.id.iv_id_back)
	private ImageView iv_id_back;
	PopupWindow popw;
	/**
	 * Request codes that tell onActivityResult which started activity is returning: 1 camera, 2
	 * picker, 3 crop.
	 */
	private int camera = 1;
	private int ablum = 2;
	private int cut = 3;
	private File tempFile = null;
	/**
	 * Path of the file to upload; takePhoto and saveBitmap overwrite it, and the upload thread
	 * reads whatever it holds when the thread runs.
	 */
	private String upLoadimg = "";
	/**
	 * Set by the upload thread and read by sendMsg on the main thread to choose between the
	 * success and failure display.
	 */
	private String message = "";
	String logo = "";
	private Bitmap bitmap;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	/**
	 * Fixed destination the crop activity writes into; the cut branch decodes the cropped picture
	 * back from here.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	/**
	 * Which image is in progress: 1 business license, 2 ID front, 3 ID back; set by the click
	 * handlers and read again when the upload finishes.
	 */
	int type;
	String idcardimg;
	String idcardimg2;
	String license;

	/**
	 * The layout id set here is what the base class inflates.
	 */
	public ApplyMerchantsActivity() {
		this.activity = this;
		this.HY_R_layout_id = R.layout.activity_apply_merchants;
	}

	@Override
	protected void HY_init() {
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> params) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> params) {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@OnClick(R.id.iv_bs_license)
	public void License(View v) {
		// type must be set before the popup opens, because every later step up to the upload
		// result reads it to pick the target field.
		type = 1;
		// The popup is built once on first use and shared by all three image buttons.
		if (popw == null) {
			initPopw();
		}
		popw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@OnClick(R.id.iv_id_positive)
	public void Positive(View v) {
		type = 2;
		if (popw == null) {
			initPopw();
		}
		popw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@OnClick(R.id.iv_id_back)
	public void Back(View v) {
		type = 3;
		if (popw == null) {
			initPopw();
		}
		popw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@OnClick(R.id.tv_tijiao)
	public void Tijiao(View v) {
		AddShop();
	}

	@OnClick(R.id.back_bt)
	public void fanhuiOnClick(View v) {
		// Passes ACTIVITY_FINISH to MyMerchantsActivity through the base class, then closes this
		// screen.
		postActivity(
				new Class[] { MyMerchantsActivity.class },
				ACTIVITY_FINISH, null);
		this.finish();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initPopw() {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_get_pohoto,  null);
		popw = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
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

				// Each action starts its activity and then closes the popup; the chosen image
				// comes back later through onActivityResult.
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
		// Cancelled or failed results are ignored, leaving the previous image and stored path
		// unchanged.
		if (resultCode == RESULT_OK) {

			if (requestCode == ablum) {
				if (data != null) {
					// The picker returns a file path, not a URI, so it is mapped to a MediaStore
					// content URI; if no row matches, crop receives a null URI.
					String single_path = data.getStringExtra("single_path");
					Uri uri = pathToUri(single_path);
					crop(uri);

				}
			} else if (requestCode == camera) {
				// The camera wrote its picture to tempFile, set in takePhoto, so crop reads from
				// there.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					crop(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();

				}

			} else if (requestCode == cut) {

				// With return-data set to false the cropped image is not carried in data; it is
				// read from imageUri instead.
				if (data != null) {
					bitmap = decodeUriAsBitmap(imageUri);
					// This starts as the directory name only; saveBitmap replaces upLoadimg with
					// the full path of the timestamped JPEG it writes there.
					upLoadimg = Environment.getExternalStorageDirectory().toString() + AppConfig.IMAGEPATH;
					saveBitmap(upLoadimg, bitmap);

					MySharedPreference.get("userid", "-1", getApplicationContext());

					final String uploadurl = AppConfig.LOGIN_URL + "?op=UploadImage";
					showLoading();
					// The upload runs off the main thread, and UI updates are handed back to the
					// main thread through sendMsg.
					new Thread(new Runnable() {
						public void run() {
							String resultText = Tools.uploadImage(uploadurl, upLoadimg);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(resultText);
								int status = Integer.parseInt(jsonObject.getString("status"));
								switch (status) {
								case 0:
									logo = jsonObject.getString("result");
									// type is read when the server answers, not when the upload
									// began, so a click on another image in between changes which
									// field receives this path.
									if (type == 1) {
										idcardimg = logo;
										MySharedPreference.save("idcardimg", idcardimg, getApplicationContext());
										message = "成功";
									} else if (type == 2) {
										idcardimg2 = logo;
										MySharedPreference.save("idcardimg2", idcardimg2, getApplicationContext());
										message = "成功";
									} else if (type == 3) {
										license = logo;
										MySharedPreference.save("license", license, getApplicationContext());
										message = "成功";
									}
									dismissLoading();
									break;
								default:
									message = "失败";
									break;
								}

								// Sent on success, on a non-zero status, and on a JSON error
								// alike, so sendMsg always runs once per upload that gets a
								// response.
								sendMsg.sendMessage(new Message());
							} catch (JSONException e) {
								e.printStackTrace();
								message = "失败";
								sendMsg.sendMessage(new Message());
							}
						}
					}).start();

				}

				// The camera's temp file is no longer needed once crop has copied its result to
				// imageUri.
				try {
					if (tempFile != null) {
						tempFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch the image views.
	 */
	Handler sendMsg = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoading();
			if (message.equals("成功")) {
				if (type == 1) {
					ImageLoader.getInstance().init(MyImageLoader.getConfig(getApplicationContext()));
					ImageLoader imageLoader = ImageLoader.getInstance();
					// The image is shown from the path saved in preferences, with "-1" when
					// nothing was stored.
					imageLoader.displayImage(MySharedPreference.get("idcardimg", "-1", getApplicationContext()), iv_bs_license, MyImageLoader.getOption());
				} else if (type == 2) {
					ImageLoader.getInstance().init(MyImageLoader.getConfig(getApplicationContext()));
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(MySharedPreference.get("idcardimg2", "-1", getApplicationContext()), iv_id_positive, MyImageLoader.getOption());
				} else if (type == 3) {
					ImageLoader.getInstance().init(MyImageLoader.getConfig(getApplicationContext()));
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(MySharedPreference.get("license", "-1", getApplicationContext()), iv_id_back, MyImageLoader.getOption());
				}

			}
			showToast(message);
		}
	};

	/**
	 * Returns null if the URI cannot be opened or read.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * path is used as a directory; an existing entry with that name is deleted first, though a
	 * directory that still holds files is not removed, and then mkdirs recreates it. The picture
	 * is written as currentTimeMillis.jpg at JPEG quality 90, and upLoadimg is pointed at that
	 * file so the upload sends it.
	 */
	public void saveBitmap(String path, Bitmap bm) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		if (!f.exists()) {
			f.mkdirs();
		}
		File image = new File(path, System.currentTimeMillis() + ".jpg");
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
	 * 获取照片
	 */
	private void getPhoto() {
		// This custom pick action answers with a file path in the single_path extra, which the
		// ablum branch reads.
		Intent i = new Intent("superstop.ACTION_PICK");
		startActivityForResult(i, ablum);
	}

	/**
	 * 从path获取uri
	 * 
	 * @param path
	 *            照片路径
	 */
	public Uri pathToUri(String path) {
		Uri uri = null;
		if (path != null) {
			path = Uri.decode(path);
			ContentResolver cr = getContentResolver();
			StringBuffer buff = new StringBuffer();
			buff.append("(").append(Images.ImageColumns.DATA).append("=?").append(")");
			Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.ImageColumns._ID }, buff.toString(), new String[] { path }, null);
			int index = 0;
			// When several rows match, the loop keeps the last row's _ID.
			for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				index = cur.getColumnIndex(Images.ImageColumns._ID);
				// set _id value
				index = cur.getInt(index);
			}
			cur.close();
			if (index == 0) {
				// do nothing
			} else {
				Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
				if (uri_temp != null) {
					uri = uri_temp;
				}
			}
		}
		return uri;
	}

	/**
	 * 裁减图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// The 8:5 aspect matches the 1000x625 output, since 1000/625 = 1.6. The result is written
		// to imageUri rather than returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 1000);
		intent.putExtra("outputY", 625);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, cut);
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage the camera is still started, but with no output file; the camera
		// branch of onActivityResult then checks storage again and shows a toast instead of
		// cropping.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			tempFile = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
			upLoadimg = tempFile.getPath();
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		} else {
			Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_LONG).show();
		}
		startActivityForResult(intent, camera);
	}

	/**
	 * Sends the form as a GET to NORMAL_URL with the stored image paths and the saved userid,
	 * defaulting to "-1". Status 0 shows a confirmation dialog whose confirm button closes this
	 * screen as the back button does. Any other status shows the server's result text, and a
	 * network failure shows a busy message. Every path, JSON errors included, dismisses the
	 * loading indicator.
	 */
	private void AddShop() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "AddShop");
		params.add("shopname", et_companyname.getText().toString());
		params.add("phone", et_phone.getText().toString());
		params.add("address", et_companyaddress.getText().toString());
		params.add("companyno", et_regnumber.getText().toString());
		// The license field (type 3, the ID-back view) goes out as "idcardimg", and idcardimg
		// (type 1, the license view) goes out as "license".
		params.add("idcardimg", license);
		params.add("idcardimg2", idcardimg2);
		params.add("license", idcardimg);
		params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
		System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decoded with the platform default charset.
				String resultText = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						new MyDialog(activity, -1, "提示", "资料已提交，会有工作人员在3-5个工作日与您联系。", "确认", "", null,
								new MyDialogOnClick() {

									@Override
									public void sureOnClick(View v) {
										postActivity(
												new Class[] { MyMerchantsActivity.class },
												ACTIVITY_FINISH, null);
										ApplyMerchantsActivity.this.finish();
									}

									@Override
									public void cancleOnClick(View v) {

									}
								}).show();
						dismissLoading();
						break;
					default:
						String result = jsonObject.getString("result");
						Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}

}
