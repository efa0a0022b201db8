/*
 * Shows the parking order for the signed-in user and lets them pay for it, either for their own
 * car or for a plate number typed into a popup. Both tap handlers and the startup hook call
 * GetUserOrder, which fills the labels and the fee fields from the response and sets code. Pai
 * sets code to 1 with no request, so submitting stays blocked until a plate lookup succeeds.
 * Jiaofei stores card in preferences and passes the stored fee strings to MyPayActivity, which
 * reads the same keys and reads "carno" back.
 */
package com.alvatix.superstop.pay;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.myview.WheelPickerPopW;
import com.aigestudio.wheelpicker.myview.WheelPickerPopWOnClick;
import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.myviewlib.imageview.RoundImageView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//立即支付界面
public class MyGoPayActivity extends HY_BaseEasyActivity{
	//车号
	@ViewInject(R.id.tv_carno)
	private TextView tv_carno;
	//停车场名字
	@ViewInject(R.id.stopname)
    private TextView stopname;
	//用户名
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	//联系电话
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	//缴费日期
	@ViewInject(R.id.tv_paydate)
	private TextView tv_paydate;
	//缴费日期（车牌）
	@ViewInject(R.id.tv_paydate1)
	private TextView tv_paydate1;
	//停车时间布局
	@ViewInject(R.id.ll_benche)
	private LinearLayout ll_benche;
	//申请时间
	@ViewInject(R.id.tv_entrydate)
	private TextView tv_entrydate;
	//申请时间（车牌）
	@ViewInject(R.id.tv_entrydate1)
	private TextView tv_entrydate1;
	//本车
	@ViewInject(R.id.tv_benche)
	private TextView tv_benche;
	//车牌
	@ViewInject(R.id.tv_chepai)
	private TextView tv_chepai;
	//车牌的填写的布局
	@ViewInject(R.id.ll_chepai)
	private LinearLayout ll_chepai;
	/**
	 * Shown only after a failed lookup in own-car mode when tv_pai already holds a plate; hidden
	 * after any successful lookup and whenever plate mode is chosen.
	 */
	@ViewInject(R.id.ll_wu)
	private LinearLayout ll_wu;
	//车牌显示
	@ViewInject(R.id.tv_pai)
	private TextView tv_pai;
	//图片
	@ViewInject(R.id.image)
	private RoundImageView image;
	//个人的隐藏
	@ViewInject(R.id.geren)
	private LinearLayout geren;
	/**
	 * Shown together with geren unless the response's ispersonal value is "0".
	 */
	@ViewInject(R.id.iv_ispersonal)
	private ImageView iv_ispersonal;
	//券类型
	String tickettype;
	 //(实付)
	String actualfee;
	//优惠券(元)
	String ticketdiscount;
	//店铺优惠(元)
	String shopdiscount;
	//VIP优惠 (元)
	String vipdiscount;
	//停车时间
	String stoptime;
	//超时时间
	String overtime;
	//超时费用
	String overtimefee;
	//超时优惠
	String overfee;
	//仍需支付
	String needpayfee;
	//应付金额
	String payfee;
	//预付金额
	String prepaidfee;
	//订单号
	String orderid;
	//选车牌号的总布局
	PopupWindow popWindow1 ;
	/**
	 * 0 after a successful lookup. 1 while plate mode waits for a lookup, after a non-zero status,
	 * or after a JSON error. Jiaofei goes on only when this is not 1.
	 */
	int code=0;
	
	/**
	 * 1 means own car and 2 means typed plate. Starts at 1, so the first lookup in HY_init is for
	 * the own car.
	 */
	int type=1;
	//本车的点击方法
	@OnClick(R.id.tv_benche)
	public void Ben(View v){
		// Own-car mode always sends a fresh request, because GetUserOrder clears card when type is
		// 1.
		type=1;
		GetUserOrder(type);
		ll_chepai.setVisibility(View.GONE);
		tv_benche.setBackgroundResource(R.drawable.bg_incremonth_day);
		tv_chepai.setBackgroundResource(R.drawable.bg_incremonth_month);
		tv_chepai.setTextColor(getResources().getColor(R.color.huang));
		tv_benche.setTextColor(getResources().getColor(R.color.white));
	}
	//车牌的点击方法
	@OnClick(R.id.tv_chepai)
	public void Pai(View v){
		// Switching to plate mode sends no request. It only sets code to 1, so payment is blocked
		// until the popup's confirm button triggers a successful lookup.
		type=2;
		code=1;
		ll_benche.setVisibility(View.GONE);
		ll_wu.setVisibility(View.GONE);
		ll_chepai.setVisibility(View.VISIBLE);
		tv_benche.setBackgroundResource(R.drawable.bg_increday_day);
		tv_chepai.setBackgroundResource(R.drawable.bg_increday_month);
		tv_chepai.setTextColor(getResources().getColor(R.color.white));
		tv_benche.setTextColor(getResources().getColor(R.color.huang));
	}
	//选车牌号
	@OnClick(R.id.tv_choice)
	 public void Choice(View v){
		 // The popup is built only once. Later taps show the same instance, so the characters
		 // picked earlier are still there when it reopens.
		 if(popWindow1==null){
			 initpopw1();
			 popWindow1.showAtLocation(v,Gravity.CENTER, 0, 0);
		 }else{
			 popWindow1.showAtLocation(v,Gravity.CENTER, 0, 0);
		 }
	 }
	 
	//提交的点击方法
	@OnClick(R.id.tv_tijiao)
	public void Jiaofei(View v){
		// The plate is saved before the code check. MyPayActivity sends this "carno" value again
		// when a coupon is applied. In own-car mode it is "", because GetUserOrder cleared it.
		MySharedPreference.save("carno", card, getApplicationContext());
		System.out.println(">>>>>>>>>>"+card);
		//未出来就支付的判断
		if(code!=1){
			// Every value comes from the last successful response. A failed request leaves the
			// previous values and code unchanged, so they can still be forwarded.
			Intent intent=new Intent(getApplicationContext(),MyPayActivity.class);
			intent.putExtra("stoptime", stoptime);
			intent.putExtra("overtime", overtime);
			intent.putExtra("overtimefee", overtimefee);
			intent.putExtra("overfee", overfee);
			intent.putExtra("payfee", payfee);
			intent.putExtra("shopdiscount", shopdiscount);
			intent.putExtra("vipdiscount", vipdiscount);
			intent.putExtra("prepaidfee", prepaidfee);
			intent.putExtra("actualfee", actualfee);
			intent.putExtra("tickettype", tickettype);
			intent.putExtra("ticketdiscount", ticketdiscount);
			intent.putExtra("needpayfee", needpayfee);
			intent.putExtra("orderid", orderid);
			intent.putExtra("needpayfee", needpayfee);
			startActivity(intent);
		}
	}

	//电话的点击方法
	@OnClick(R.id.img_phone)
	public void Call(View v){
		// Dials whatever number the last successful lookup put into tv_phone.
		Tools.callPhone(activity, tv_phone.getText().toString());
	}
	
	 //车牌的总布局
	 private void initpopw1(){
		 LayoutInflater lf = LayoutInflater.from(getApplicationContext()); 
		 View view = lf.inflate(R.layout.pop_car, null);
		 popWindow1=new PopupWindow(view, LayoutParams.FILL_PARENT,
    			LayoutParams.FILL_PARENT);
		 // Focusable so the EditText inside the popup can take keyboard input.
		 popWindow1.setFocusable(true);
		 popWindow1.setBackgroundDrawable(new BitmapDrawable());
		 popWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		 // This call replaces the mode set on the line above, so only ADJUST_RESIZE stays in
		 // effect.
		 popWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 // The plate is split across seven labels: tv_1 and tv_2 come from wheel pickers, and tv_3
		 // to tv_7 mirror the characters typed into et_text.
		 final TextView tv_1=(TextView) view.findViewById(R.id.tv_1);
		 final TextView tv_2=(TextView) view.findViewById(R.id.tv_2);
		 final TextView tv_3=(TextView) view.findViewById(R.id.tv_3);
		 final TextView tv_4=(TextView) view.findViewById(R.id.tv_4);
		 final TextView tv_5=(TextView) view.findViewById(R.id.tv_5);
		 final TextView tv_6=(TextView) view.findViewById(R.id.tv_6);
		 final TextView tv_7=(TextView) view.findViewById(R.id.tv_7);
		 final EditText et_text=(EditText) view.findViewById(R.id.et_text);
		 TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
		 TextView tv_queding=(TextView) view.findViewById(R.id.tv_queding);
		 LinearLayout select1=(LinearLayout) view.findViewById(R.id.select1);
		 LinearLayout select2=(LinearLayout) view.findViewById(R.id.select2);
		 select1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the CarFirst string array into a list for the wheel picker, which uses
				// ll_benche as its anchor. The chosen entry replaces tv_1's text.
				List<String> dataList=new ArrayList<String>();
				String[] list=getResources().getStringArray(R.array.CarFirst);
				for (String string : list) {
					dataList.add(string);
				}
				WheelPickerPopW.getInstance().show(activity, ll_benche, dataList, new WheelPickerPopWOnClick() {
					
					@Override
					public void suerOnClick(String data, int index) {
						tv_1.setText(data);
					}
				});
			}
		});
		 select2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same as the first picker, but fills tv_2 from the CarSecond array.
					List<String> dataList=new ArrayList<String>();
					String[] list=getResources().getStringArray(R.array.CarSecond);
					for (String string : list) {
						dataList.add(string);
					}
					WheelPickerPopW.getInstance().show(activity, ll_benche, dataList, new WheelPickerPopWOnClick() {
						
						@Override
						public void suerOnClick(String data, int index) {
							tv_2.setText(data);
						}
					});
				}
			});
		 tv_queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type=2;
				// Joins the seven labels in order. For example, picks "X" and "Y" plus typed
				// "12345" give card "XY12345".
				card=tv_1.getText().toString()+tv_2.getText().toString()+
						tv_3.getText().toString()+tv_4.getText().toString()+
						tv_5.getText().toString()+tv_6.getText().toString()+
						tv_7.getText().toString();
				// If every label is empty, no lookup is sent, but the popup closes either way.
				if(!card.equals("")){
					tv_pai.setText(card+"");
					GetUserOrder(type);
				}
				popWindow1.dismiss();
			}
		});

		 tv_quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow1.dismiss();
			}
		});
		et_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each label is set only when the text reaches exactly its length and cleared when
				// the text is shorter. For example, typing "A" puts "A" in tv_3 and clears tv_4 to
				// tv_7. Then "AB" puts "B" in tv_4 and leaves tv_3 as it was. Deleting back to "A"
				// clears tv_4 again.
				if (s.length()==1) {
					tv_3.setText(s.toString().substring(0));
				}else if (s.length()<1) {
					tv_3.setText("");
				}
				if (s.length()==2) {
					tv_4.setText(s.toString().substring(1));
				}else if (s.length()<2) {
					tv_4.setText("");
				}
				if (s.length()==3) {
					tv_5.setText(s.toString().substring(2));
				}else if (s.length()<3) {
					tv_5.setText("");
				}
				if (s.length()==4) {
					tv_6.setText(s.toString().substring(3));
				}else if (s.length()<4) {
					tv_6.setText("");
				}
				if (s.length()==5) {
					tv_7.setText(s.toString().substring(4));
				}else if (s.length()<5) {
					tv_7.setText("");
				}
			}
		});
	 }
	String card="";
	@Override
	public void HY_initWidgetAction() {
		
	}
	@Override
	public void HY_initLayoutParams() {
		
	}
   @Override
	protected void HY_init() {
		    // type is still 1 at this point, so the screen opens with an own-car lookup.
		    GetUserOrder(type);	
 	}



	@Override
	protected void HY_activity_refresh(Map<String, String> map) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> map) {
		
	}
	public MyGoPayActivity(){
		// activity and HY_R_layout_id are inherited fields, set at construction before any
		// lifecycle callback runs.
		activity = this;
		HY_R_layout_id= R.layout.activity_my_go_pay;
	}
	
	
	
	
	/**
     * 车牌号获取费用接口
     */
    public void GetUserOrder(final int type){
    	
        // The request is asynchronous: this method returns at once, and the views and fee fields
        // change later in onSuccess.
        showLoading();
        AsyncHttpClient Client = new AsyncHttpClient();            //总服务器
        RequestParams params = new RequestParams();
        params.add("op", "GetUserOrder");
        // Falls back to "-1" when no user id has been stored.
        params.add("userid", MySharedPreference.get("userid","-1",getApplicationContext()));
        params.add("ticketid", "");
        if(type==1){
        	// Own-car mode sends an empty carno and also clears the stored plate, so the next
        	// Jiaofei saves "".
        	card="";
        }
        params.add("carno",card);
        System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
        // The callback uses the type argument captured at call time, which shadows the field. A
        // later mode switch does not change how this response is handled.
        Client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            	dismissLoading();
				String resultText = new String(arg2);
				try {
					 //result数据处理
	                JSONObject jsonObject = new JSONObject(resultText);
	                int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						code=0;
						ll_wu.setVisibility(View.GONE);
						// Only own-car mode shows ll_benche. Plate mode leaves it hidden, as Pai
						// did, and also fills the duplicate date labels below.
						if(type==1){
							ll_benche.setVisibility(View.VISIBLE);
						}
						JSONObject result=jsonObject.getJSONObject("result");
						stopname.setText(result.getString("stopname"));
						System.out.println(">>>>>>>>>>>>>."+result.getString("stopname"));
						ImageLoader.getInstance().init(MyImageLoader.getConfig(getApplicationContext()));
						ImageLoader imageLoader=ImageLoader.getInstance();
						imageLoader.displayImage(result.getString("logo"), image,MyImageLoader.getOption());
						System.out.println(">>>>>>>>>>>>>"+result.getString("ispersonal"));
						if(result.getString("ispersonal").equals("0")){
							iv_ispersonal.setVisibility(View.GONE);
							geren.setVisibility(View.GONE);
						}else{
							iv_ispersonal.setVisibility(View.VISIBLE);
							geren.setVisibility(View.VISIBLE);
						}
						System.out.println(">>>>>>>>>>>>>>>>>>"+result.getString("carno"));
						tv_carno.setText(result.getString("carno"));
						tv_name.setText(result.getString("username"));
						tv_phone.setText(result.getString("phone"));
						tv_paydate.setText(result.getString("paydate"));
						tv_entrydate.setText(result.getString("entrydate"));
						if(type!=1){
							tv_paydate1.setText(result.getString("paydate"));
							tv_entrydate1.setText(result.getString("entrydate"));
						}
						// These strings are kept only so Jiaofei can forward them. Any missing key
						// throws JSONException, and the catch below then sets code to 1.
						stoptime=result.getString("stoptime");
						overtime=result.getString("overtime");
						overtimefee=result.getString("overtimefee");
						overfee=result.getString("overfee");
						payfee=result.getString("payfee");
						shopdiscount=result.getString("shopdiscount");
						vipdiscount=result.getString("vipdiscount");
						prepaidfee=result.getString("prepaidfee");
						actualfee=result.getString("actualfee");
						needpayfee=result.getString("needpayfee");
						orderid=result.getString("orderid");
						//是否超时 1是已经超过
						String isovertime=result.getString("isovertime");
						// When isovertime is "1", shows a warning with the response's overtimefee
						// appended. Both dialog callbacks do nothing.
						if(isovertime.equals("1")){
							new MyDialog(activity, -1, "警告","你已经超过潮汐停车时段，\n请尽快驶离停车场。\n否则超出的时间"+result.getString("overtimefee"), "是","", null, new MyDialogOnClick() {
								
								@Override
								public void sureOnClick(View v) {
									
								}
								
								@Override
								public void cancleOnClick(View v) {
									
								}
							}).show();
						}
						break;
					default:
						showToast(jsonObject.getString("result"));
						// A non-zero status blocks Jiaofei until a later lookup succeeds.
						code=1;
						// The plate-not-found area appears only in own-car mode, and only after a
						// plate has already been entered once.
						if(!tv_pai.getText().toString().equals("")&&type==1){
							ll_wu.setVisibility(View.VISIBLE);
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					code=1;
				}
            	dismissLoading();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A network failure leaves code and the earlier fee fields as they were.
                dismissLoading();
                	showToast("服务器繁忙");
            }
        });
    }
}
