/*
 * Collects the prices, parking notes and up to five photos for renting out or editing one parking
 * space, then hands them all to the DataTimePicker screen. HY_init reads the "type" extra: "1"
 * fills the labels from extras, and "2" fills the fee fields and existing photos from extras while
 * a server request fills the labels. Photos come from a popup offering camera capture or
 * multi-pick. Both results go through onActivityResult into the adapter's addAll, and imageList is
 * the shared list that the grid, the limits and the final JSON all read.
 */
package com.alvatix.superstop.RentParking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.gridview.MyGridView;
import com.alvatix.pick.CustomGallery;
import com.alvatix.superstop.R;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.bean.bean.BannerBean;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.Tools;
import com.alvatix.superstop.widget.DataTimePicker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租/编辑停车场
 */
public class EditRentParkingActivity extends HY_BaseEasyActivity{

	/**
	 * Fills the inherited activity and layout-id fields in the constructor, so they are set before
	 * any lifecycle method runs.
	 */
	public EditRentParkingActivity() {
		activity = EditRentParkingActivity.this;
		HY_R_layout_id = R.layout.activity_edit_rent_parking;
	}	
    //标题
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    //折叠图标
    @ViewInject(R.id.iv_package)
    private ImageView iv_package;
    //车库名称
    @ViewInject(R.id.tv_stopname)
    private TextView tv_stopname;
    //车牌号
    @ViewInject(R.id.tv_carno)
    private TextView tv_carno;
    //小区名称
    @ViewInject(R.id.tv_villagename)
    private TextView tv_villagename;
    //折叠布局
    @ViewInject(R.id.ll)
    private LinearLayout ll;
    //每小时费用
    @ViewInject(R.id.et_hourfee)
    private EditText et_hourfee;
    //每天最高费用
    @ViewInject(R.id.et_maxfee)
    private EditText et_maxfee;
    //停车说明
    @ViewInject(R.id.et_memo)
    private EditText et_memo;
    //包月费用
    @ViewInject(R.id.et_monthprice)
    private EditText et_monthprice;
    //包季费用
    @ViewInject(R.id.et_seasonprice)
    private EditText et_seasonprice;
    //包半年费用
    @ViewInject(R.id.et_halfyearprice)
    private EditText et_halfyearprice;
    //包年费用
    @ViewInject(R.id.et_yearprice)
    private EditText et_yearprice;
    //停车场图片
    @ViewInject(R.id.gridview)
    MyGridView gridview;
    //图片适配器
    GridView_Adapter adapter;
	//泊车图片选择对话框
	PopupWindow popw;
	/**
	 * Holds "1" (rent) or "2" (edit) from the starting intent and is forwarded unchanged by Next.
	 */
	String type="";
	/** 折叠布局是否展开 */
	boolean isnew = false;
	/**
	 * Request code for the camera capture; it must differ from 200, which onActivityResult uses to
	 * recognise multi-pick results.
	 */
	private int camera = 1;
	/**
	 * Set by takePhoto to the file the camera app is asked to write into.
	 */
	private File tempFile = null;
	// 上传图片地址
	private String upLoadimg = "";
	//已选图片
    ArrayList<CustomGallery> imageList = new ArrayList<CustomGallery>();
    /**
     * Staging list for the photos passed in when editing, before they are copied into imageList
     * through addAll.
     */
    ArrayList<CustomGallery> imageList1 = new ArrayList<CustomGallery>();
    //传入的图片数组
 	ArrayList<BannerBean> datalist = new ArrayList<BannerBean>();
	String imagearr;
	//多选图片保存数组
	String[] all_path=null;
	//折叠图片点击事件
	@OnClick(R.id.iv_package)
	public void Pack(final View v) 
	{
		// Each tap flips isnew, showing or hiding the collapsible section and swapping the arrow
		// icon to match.
		if (!isnew) {
			isnew = true;
			iv_package.setImageResource(R.drawable.up);
			ll.setVisibility(View.VISIBLE);
		} else {
			isnew = false;
			iv_package.setImageResource(R.drawable.down);
			ll.setVisibility(View.GONE);
		}
	}

	// 返回键单击事件
	@OnClick(R.id.iv_back)
	public void Fanhui( View v) {
		finish();
	}
	// 下一步单击事件
	@OnClick(R.id.tv_next)
	public void Next( View v) {
		//校验
		if("".equals(et_hourfee.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入每小时费用", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_maxfee.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入每天最高费用", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_memo.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入停车说明", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_monthprice.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入包月费用", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_seasonprice.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入包季费用", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_halfyearprice.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入包半年费用", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_yearprice.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入包年费用", Toast.LENGTH_SHORT).show();
		}else if(imageList==null||imageList.size()==0){
			Toast.makeText(getApplicationContext(), "请添加停车场图片", Toast.LENGTH_SHORT).show();
		}else{
		Intent intent=new Intent(getApplicationContext(),DataTimePicker.class);
		intent.putExtra("type", type);
		// The extras must be present, because getExtras() is dereferenced directly and the address
		// id is copied through unchanged.
		intent.putExtra("addressid", getIntent().getExtras().getString("addressid"));
		intent.putExtra("hourfee", et_hourfee.getText().toString());
		intent.putExtra("maxfee", et_maxfee.getText().toString());
		intent.putExtra("memo", et_memo.getText().toString());
		intent.putExtra("monthprice",  et_monthprice.getText().toString());
		intent.putExtra("seasonprice", et_seasonprice.getText().toString());
		intent.putExtra("halfyearprice", et_halfyearprice.getText().toString());
		intent.putExtra("yearprice", et_yearprice.getText().toString());
		Gson gson=new Gson();
		// The photos travel as one JSON array of CustomGallery objects, so local paths and remote
		// addresses are mixed in one list.
		intent.putExtra("imagearray", gson.toJson(imageList));
		startActivity(intent);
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
		//初始化图片栏
	    adapter = new GridView_Adapter();
	    gridview.setAdapter(adapter);
	    // When this runs, imageList is still empty, so the height covers only the single add tile;
	    // addAll recomputes it as photos arrive.
	    setListViewHeightBasedOnChildren(gridview);
         
		// A "type" extra is a precondition, because equals is called on it directly; any other
		// value leaves the title and fields unset.
		type=getIntent().getExtras().getString("type");
		if(type.equals("1")){
			tv_title.setText("出租");
			tv_stopname.setText(getIntent().getExtras().getString("stopname"));
			tv_carno.setText(getIntent().getExtras().getString("carno"));
			tv_villagename.setText(getIntent().getExtras().getString("villagename"));
		}else if(type.equals("2")){
			tv_title.setText("编辑");
			// The request is asynchronous, so the three labels fill in later, while the fee fields
			// below are set at once from extras.
			GetUserStopDetail();
			et_hourfee.setText(getIntent().getExtras().getString("hourfee"));
			et_maxfee.setText(getIntent().getExtras().getString("maxfee"));
			et_memo.setText(getIntent().getExtras().getString("memo"));
			et_monthprice.setText(getIntent().getExtras().getString("monthprice"));
			et_seasonprice.setText(getIntent().getExtras().getString("seasonprice"));
			et_halfyearprice.setText(getIntent().getExtras().getString("halfyearprice"));
			et_yearprice.setText(getIntent().getExtras().getString("yearprice"));
			Gson gson=new Gson();
		    Type type = new TypeToken<ArrayList<BannerBean>>(){}.getType();
			// The incoming JSON is a list of BannerBean, and each logo becomes a gallery path. If
			// it holds more than five entries, addAll keeps the first five.
			datalist=gson.fromJson(getIntent().getExtras().getString("imagearray"), type);
			for (BannerBean tape: datalist) {
				CustomGallery bean = new CustomGallery();
				bean.sdcardPath = tape.getLogo();
				imageList1.add(bean);
			}
			adapter.addAll(imageList1);
			
		}
		}
	
	@Override
	protected void HY_activity_refresh(Map<String, String> data) {

	}
	@Override
	protected void HY_activity_return(Map<String, String> data) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored, so nothing is added.
		if (resultCode == RESULT_OK) {
			if (requestCode == 200) {
                     // Result of the multi-pick screen started with code 200; each returned path
                     // is wrapped as a CustomGallery entry.
                     all_path = data.getStringArrayExtra("all_path");
					ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
					for (String item : all_path) {
						CustomGallery item1 = new CustomGallery();
						item1.sdcardPath = item;
						dataT.add(item1);
					}
					adapter.addAll(dataT);
			}
			else if (requestCode == camera) {
				// The camera returns no path, so the file path that takePhoto stored in upLoadimg
				// is used.
				ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
				CustomGallery item = new CustomGallery();
				item.sdcardPath = upLoadimg;
				dataT.add(item);
				adapter.addAll(dataT);
			}

		}
	}
	/**
	 * 停车场图片对话框
	 */
	@SuppressLint("InflateParams")
	private void initPopw() {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_get_pohoto, null);
		// Full-screen and focusable; giving it a background drawable lets it react to outside
		// touches and the back key.
		popw = new PopupWindow(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		popw.setBackgroundDrawable(new BitmapDrawable());
		TextView tv = (TextView) v.findViewById(R.id.cancle);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
			}
		});
		tv = (TextView) v.findViewById(R.id.take);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				popw.dismiss();
			}
		});

		tv = (TextView) v.findViewById(R.id.get);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Free slots are 5 minus the current count. For example, with 3 photos the picker
				// gets limit "2", passed as a string.
				if (5 - imageList.size() == 0) {
					showToast("图片已经选满了");
				} else {
					Intent i = new Intent("superstop.ACTION_MULTIPLE_PICK");
					Bundle bundle = new Bundle();
					bundle.putString("limit",5 -imageList.size()+"");
					i.putExtras(bundle);
					startActivityForResult(i, 200);
				}
				popw.dismiss();
			}
		});

	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 跳转到拍照
		String sDState = Environment.getExternalStorageState();// 获取sd卡状态
		// Capture goes ahead only when external storage is mounted; otherwise a toast is shown and
		// no camera is launched.
		if (sDState.equals(Environment.MEDIA_MOUNTED)) {// 判断是否存在
			// The file name is the current epoch milliseconds plus ".jpg", at the root of external
			// storage.
			tempFile = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
			upLoadimg = tempFile.getPath();
			Uri u = Uri.fromFile(tempFile);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, u);// 设置文件保存位置
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_LONG).show();
			return;
		}
		startActivityForResult(intentFromCapture, camera);
	}
	/**
	 *更改listview高度,邦定到linealayout中，必须更改高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(MyGridView listView) {
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		// Adds the measured height of every item one after another. For example, three 100px tiles
		// give 300px, which is then forced onto the grid's layout params.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
			// natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	/*
	 * 获取停车场详情
	 */
	private void GetUserStopDetail() {
		// Every response branch below calls dismissLoading, so the indicator is never left showing
		// after a reply or failure.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserStopDetail");
		params.add("addressid",getIntent().getExtras().getString("addressid"));
		System.out.println(AppConfig.NORMAL_URL+"?"+params.toString());
		client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
			    String result1 = new String(responseBody);
				try {
					JSONObject json = new JSONObject(result1);
					// Status 0 carries an object with villagename, stopno and carno. Any other
					// status carries a message string in "result", which is toasted.
					int status = json.getInt("status");
					switch (status) {
					case 0:
						JSONObject result=json.getJSONObject("result");	
						tv_villagename.setText(result.getString("villagename"));
						tv_stopname.setText(result.getString("stopno"));
						tv_carno.setText(result.getString("carno"));
						dismissLoading();
						break;

					default:
						String	msg = json.getString("result");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						dismissLoading();
						break;
					}
				} catch (JSONException e) {
					// A malformed body only logs the error and hides the loading indicator,
					// leaving the labels unchanged.
					e.printStackTrace();
					dismissLoading();
				}
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network or HTTP failures show a generic busy message.
				Toast.makeText( getApplicationContext(), "服务器繁忙，请稍后再试！" , Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});
	}
	
    /**
	 * 停车场图片网格适配器
	 */
	   class GridView_Adapter extends BaseAdapter {
		
		public GridView_Adapter() {

		}
		public int getCount() {
			// One extra position is always reserved for the trailing tile after the photos.
			return imageList.size() + 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * Adds items in order until imageList holds five, then toasts once and drops the rest. For
		 * example, with 4 held and 3 offered, one is added. It then refreshes the grid and
		 * recomputes its height.
		 */
		public void addAll(ArrayList<CustomGallery> dataT) {
			for (CustomGallery item : dataT) {
				if (imageList.size() >= 5) {
					showToast("最多只能选五张图片");
					break;
				}
				imageList.add(item);
			}
			adapter.notifyDataSetChanged();
			EditRentParkingActivity.setListViewHeightBasedOnChildren(gridview);
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// Reuses a recycled tile's ViewHolder from its tag instead of looking the child views
			// up again.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview, null);
				holder = new ViewHolder();
				holder.imgQueue = (ImageView) convertView.findViewById(R.id.img);
				holder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
				holder.frmQueue = (RelativeLayout) convertView.findViewById(R.id.frmQueue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams lp = holder.frmQueue.getLayoutParams();
			// Square tiles sized so five fit across after 60dp of margins. For example, a 1080px
			// screen at density 3 gives (1080 - 180) / 5 = 180px.
			lp.width = (Tools.getScreenWidth(activity) - Tools.dip2px(activity, 60)) / 5;
			lp.height = lp.width;
			holder.frmQueue.setLayoutParams(lp);
			holder.imgQueue.setVisibility(View.VISIBLE);
			// 当小于总数的时候正常显示条目
			if (position < imageList.size()) {
				holder.bg.setVisibility(View.VISIBLE);
				holder.imgQueue.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imgQueue.setTag(position);
				try {
					if(!imageList.get(position).sdcardPath.contains("http://")){
					Tools.ImageLoaderShow(activity, "file://"+imageList.get(position).sdcardPath, holder.imgQueue);
					}else{
						Tools.ImageLoaderShow(activity, imageList.get(position).sdcardPath, holder.imgQueue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The click removes the photo at the position captured when this tile was bound,
				// then rebinds the grid.
				holder.bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageList.remove(position);
						EditRentParkingActivity.this.adapter.notifyDataSetChanged();
					}
				});
			} else if (position == 5) {
				holder.bg.setVisibility(View.GONE);
				holder.imgQueue.setVisibility(View.GONE);
			} else if (position == imageList.size()) {
				holder.bg.setVisibility(View.GONE);
				Tools.ImageLoaderShow(activity, "drawable://2130837620", holder.imgQueue);
				holder.imgQueue.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.imgQueue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is built on first use and then reused for every later tap.
						if (popw == null) {
							initPopw();
						}
						popw.showAtLocation(v, Gravity.CENTER, 0, 0);
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the tile's image, its clickable overlay and its sizing frame for reuse with
		 * recycled views.
		 */
		public class ViewHolder {
			ImageView imgQueue;
			RelativeLayout bg;
			RelativeLayout frmQueue;
		} 
	}
}
