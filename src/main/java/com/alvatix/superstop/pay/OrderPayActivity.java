/*
 * Lets the user pick a payment method for an order described by Intent extras, asks the server to
 * create or settle that order, then hands off to the chosen channel. HY_init reads "typeid" and
 * shows the matching amount in tv_money, the row click handlers set paytype, and True sends one of
 * four GET requests chosen by typeid. On status 0, each response handler reads orderno and, for
 * paytype 1, 2 or 4, starts Alipay, starts WeChat Pay with the amount in fen, or opens
 * PaySuccessActivity at once. WeChat completion is picked up later in onResume through a stored
 * "WXPay" flag. tv_money's text is the amount every path reads, and the typeid and chargeminute
 * fields are forwarded to the success screen.
 */
package com.alvatix.superstop.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.dialoglib.MyDialog;
import com.alvatix.dialoglib.MyDialogOnClick;
import com.alvatix.superstop.PaySuccessActivity;
import com.alvatix.superstop.R;
import com.alvatix.superstop.alipay.hyalipayutil.HYAlipayUtil;
import com.alvatix.superstop.alipay.hyalipayutil.HYAlipayUtilCallBack;
import com.alvatix.superstop.alipay.hyalipayutil.entity.HYAliPayInfo;
import com.alvatix.superstop.base.HY_BaseEasyActivity;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.wxapi.hywxpayyutil.WXPayUtil;
import com.alvatix.superstop.wxapi.hywxpayyutil.entity.HYWXPayInfo;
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
 * 订单支付
 */

public class OrderPayActivity extends HY_BaseEasyActivity {
    /**
     * Fills the inherited activity and HY_R_layout_id fields at construction time; activity is the
     * context later given to the preferences, the Alipay helper, WXPayUtil's info lookups and
     * MyDialog in this class.
     */
    public OrderPayActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_order_pay;
    }

    /**
     * Fields annotated for xUtils view injection; tv_money is the single source of the amount that
     * the Alipay, WeChat and balance paths read back, so its text must stay a plain number once
     * HY_init has run.
     */
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_remainfee)
    private TextView tv_remainfee;
    /**
     * Check-mark images for the four method rows; each selection handler below makes its own image
     * visible and hides the other three.
     */
    @ViewInject(R.id.iv_yue)
    private ImageView iv_yue;
    @ViewInject(R.id.iv_zfb)
    private ImageView iv_zfb;
    @ViewInject(R.id.iv_wx)
    private ImageView iv_wx;
    @ViewInject(R.id.iv_wy)
    private ImageView iv_wy;

    /**
     * 1支付宝，2微信，3网银，4账户余额：默认账户余额
     */
    int paytype = 4;

    /**
     * Back button: closes the screen without sending any request.
     */
    @OnClick(R.id.tv_index_back)
    public void Fanhui(View v) {
        finish();
    }

    /**
     * Yue shows only iv_yue and stores code 4. Because paytype also starts at 4, tapping confirm
     * without choosing a row takes the balance path.
     */
    @OnClick(R.id.zhe_fl_yue)
    public void Yue(View v) {
        iv_yue.setVisibility(View.VISIBLE);
        iv_zfb.setVisibility(View.GONE);
        iv_wx.setVisibility(View.GONE);
        iv_wy.setVisibility(View.GONE);
        paytype = 4;
    }

    /**
     * Same pattern as Yue with code 1, which routes a successful response to alipay.
     */
    @OnClick(R.id.zhe_fl_zfb)
    public void Zfb(View v) {
        iv_yue.setVisibility(View.GONE);
        iv_zfb.setVisibility(View.VISIBLE);
        iv_wx.setVisibility(View.GONE);
        iv_wy.setVisibility(View.GONE);
        paytype = 1;
    }

    /**
     * Same pattern with code 2, which routes a successful response to WXPayUtil; the outcome is
     * then detected in onResume.
     */
    @OnClick(R.id.zhe_fl_wx)
    public void Wx(View v) {
        iv_yue.setVisibility(View.GONE);
        iv_zfb.setVisibility(View.GONE);
        iv_wx.setVisibility(View.VISIBLE);
        iv_wy.setVisibility(View.GONE);
        paytype = 2;
    }

    /**
     * Same pattern with code 3.
     */
    @OnClick(R.id.zhe_fl_wy)
    public void Wy(View v) {
        iv_yue.setVisibility(View.GONE);
        iv_zfb.setVisibility(View.GONE);
        iv_wx.setVisibility(View.GONE);
        iv_wy.setVisibility(View.VISIBLE);
        paytype = 3;
    }

    /**
     * Confirm button: re-reads the "typeid" extra on each comparison and sends the matching
     * request; a typeid outside "1" to "4" sends nothing. paytype is read when the request is
     * built and again when the response arrives, so changing the selection while a request is
     * pending changes which payment branch runs.
     */
    @OnClick(R.id.order_pay_true)
    public void True(View v) {
        if (this.getIntent().getExtras().getString("typeid").equals("1")) {
            AddUserActivityOrder();//活动 订单+支付
        } else if (this.getIntent().getExtras().getString("typeid").equals("2")) {
            UserPay();//优惠券   订单支付
        } else if (this.getIntent().getExtras().getString("typeid").equals("3")) {
            AddUserOrder();//车位出租出售    下单（+预约）
        } else if (this.getIntent().getExtras().getString("typeid").equals("4")) {
            AddUserVillageOrder();//小区车位     下单（+预约）
        }
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    /**
     * typeid is copied from the extras in HY_init for the success screen. chargeminute is assigned
     * only by AddUserOrder and stays null otherwise; it is forwarded by alipay's callback, WxPay
     * and the balance branches of AddUserOrder and AddUserVillageOrder.
     */
    String chargeminute, typeid;

    @Override
    protected void HY_init() {
        // Shows the stored "remainfee" value, or "-1" when none was saved.
        tv_remainfee.setText(MySharedPreference.get("remainfee", "-1", getApplicationContext()));
        //1超值活动费：discountfee，  2 VIP订单费：needpayfee， 3停车场费：prepay，  4小区车位费：fee
        typeid = this.getIntent().getExtras().getString("typeid");
        if (this.getIntent().getExtras().getString("typeid").equals("1")) {
            tv_money.setText(this.getIntent().getExtras().getString("discountfee"));
            // Only the typeid 1 amount is stripped inside its branch; the check after the chain
            // strips the text for every typeid anyway.
            if (this.getIntent().getExtras().getString("discountfee").contains("元")) {
                tv_money.setText(this.getIntent().getExtras().getString("discountfee").replace("元", ""));
            }
        } else if (this.getIntent().getExtras().getString("typeid").equals("2")) {
            tv_money.setText(this.getIntent().getExtras().getString("needpayfee"));
        } else if (this.getIntent().getExtras().getString("typeid").equals("3")) {
            tv_money.setText(this.getIntent().getExtras().getString("prepay"));
        } else if (this.getIntent().getExtras().getString("typeid").equals("4")) {
            tv_money.setText(this.getIntent().getExtras().getString("fee"));
        }

        // String.replace removes every 元, so the text can later be parsed as a number: for example
        // "15.5元" becomes "15.5", which the WeChat path turns into 1550 fen.
        if (tv_money.getText().toString().contains("元")) {
            tv_money.setText(tv_money.getText().toString().replace("元", ""));
        }
    }

    @Override
    protected void HY_activity_refresh(Map<String, String> Bundle) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> Bundle) {

    }

    /**
     * Runs WxPay on every resume, including the first. HYWXpay is given no callback in this class,
     * so the shared "WXPay" preference read on return is the only place WeChat success is noticed.
     */
    @Override
    public void onResume() {
        super.onResume();
        WxPay();
    }

    /**
     * Opens PaySuccessActivity with the WeChat label, the current tv_money text, typeid and
     * chargeminute when the "WXPay" preference reads "1"; any other value, including the default
     * "0", leaves the screen as it is.
     */
    private void WxPay() {
        if (MySharedPreference.get("WXPay", "0", activity).equals("1")) {
            Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
            intent.putExtra("type", "支付");
            intent.putExtra("payname", "微信");
            intent.putExtra("fee", tv_money.getText().toString());
            intent.putExtra("typeid", typeid);
            intent.putExtra("chargeminute", chargeminute);
            startActivity(intent);
            // Written back to "0" after launching, so later resumes do not open the success screen
            // again until the flag is set to "1" once more.
            MySharedPreference.save("WXPay", "0", activity);
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderno     订单号
     * @param fee         支付金额
     * @param productname 商品描述
     */
    private void alipay(final String orderno, final String fee, final String productname) {
        // Packs the order number, two fixed labels, the amount and the notify address stored under
        // "alipay_notify" (default "-1"). The amount is the unscaled tv_money text, unlike the
        // ×100 value given to WeChat.
        HYAliPayInfo hyAliPayInfo = new HYAliPayInfo(orderno, "在线支付", "超级停车", fee, MySharedPreference.get("alipay_notify", "-1", activity));
        System.out.println(">>>>>>:orderno" + orderno);

        System.out.println(">>>>>>>>" + MySharedPreference.get("alipay_notify", "-1", activity));


        HYAlipayUtil hyAlipayUtil = new HYAlipayUtil(activity);
        // The callback runs once the Alipay helper reports back; paySuccess reads tv_money at that
        // moment and opens the success screen, including chargeminute for the typeid 3 flow.
        hyAlipayUtil.hYAlipay(hyAliPayInfo, new HYAlipayUtilCallBack() {

            @Override
            public void paySuccess() {
                Intent intent = new Intent();
                intent.setClass(activity, PaySuccessActivity.class);

                intent.putExtra("payname", "支付宝");
                intent.putExtra("type", "支付");
                intent.putExtra("fee", tv_money.getText().toString());
                intent.putExtra("typeid", typeid);
                intent.putExtra("chargeminute", chargeminute);
                startActivity(intent);
            }

            @Override
            public void payFailure() {

            }
        });

    }

    /**
     * 活动  下单支付  AddUserActivityOrder
     */
    public void AddUserActivityOrder() {
        // For typeid 1: GETs op AddUserActivityOrder with the stored user id (default "-1"),
        // paytype and the stopid, priceid and carid extras, all added without checking for empty
        // values.
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        // Connect timeout of 300000 ms, that is five minutes; the other three requests keep the
        // client's default timeout.
        client.setConnectTimeout(300000);
        RequestParams params = new RequestParams();
        params.add("op", "AddUserActivityOrder");
        params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
        params.add("paytype", String.valueOf(paytype));
        params.add("stopid", this.getIntent().getExtras().getString("stopid"));
        params.add("priceid", this.getIntent().getExtras().getString("priceid"));
        params.add("carid", this.getIntent().getExtras().getString("carid"));
        System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
        client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                // Decodes the body with the platform default charset. The body must be a JSON
                // object with an int "status"; if it is not, the JSONException handler below runs.
                String resultText = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(resultText);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 0:
                            // getString returns the "result" member as text, which is parsed again
                            // to reach orderno. For non-zero statuses the same member holds the
                            // message that is toasted.
                            JSONObject jObject = new JSONObject(jsonObject.getString("result"));
                            if (paytype == 1) {
                                String fee;
                                // Applies the same 元 removal as HY_init to the current text before
                                // it is handed to alipay.
                                if (tv_money.getText().toString().contains("元")) {
                                    fee = tv_money.getText().toString().replace("元", "");
                                } else {
                                    fee = tv_money.getText().toString();
                                }
                                alipay(jObject.getString("orderno"), fee, "超级停车");
                                System.out.println(">>订单号：>>" + jObject.getString("orderno") + ">>>费用：>>" + tv_money.getText().toString());
                            } else if (paytype == 2) {
                                String fee;
                                if (tv_money.getText().toString().contains("元")) {
                                    // Converts yuan text to whole fen: "12.34" gives 12.34f × 100
                                    // ≈ 1234.0, and Math.round yields the int 1234. Rounding
                                    // absorbs the small float error of the product.
                                    fee = String.valueOf(Math.round(Float.valueOf(tv_money.getText().toString().replace("元", ""))
                                            * 100));
                                } else {
                                    fee = String.valueOf(Math.round(Float.valueOf(tv_money.getText().toString()) * 100));
                                }
                                System.out.println(">>>>>>>>>>fee" + fee);
                                // The WeChat request carries a fixed label, the notify address
                                // stored under "wx_pay_notify" (default "-1"), the fen amount and
                                // the order number; its outcome is read back later by WxPay.
                                HYWXPayInfo hywxPayInfo = new HYWXPayInfo("超级停车", MySharedPreference.get("wx_pay_notify",
                                        "-1", activity),
                                        fee, //fee 单位为分
                                        jObject.getString("orderno"));
                                WXPayUtil wxPayUtil = new WXPayUtil(OrderPayActivity.this);
                                wxPayUtil.HYWXpay(hywxPayInfo);
                            } else if (paytype == 3) {

                            } else if (paytype == 4) {
                                // Balance path: opens the success screen right after status 0 with
                                // no client-side payment step. This request's balance branch sends
                                // no chargeminute.
                                String fee;
                                if (tv_money.getText().toString().contains("元")) {
                                    fee = tv_money.getText().toString().replace("元", "");
                                } else {
                                    fee = tv_money.getText().toString();
                                }
                                Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
                                intent.putExtra("payname", "账户余额");
                                intent.putExtra("type", "支付");
                                intent.putExtra("fee", fee);
                                intent.putExtra("typeid", typeid);
                                startActivity(intent);
                            }
                            dismissLoading();
                            break;

                        // Only this request handles -3: it shows a two-button dialog saying the
                        // balance is too low. The other requests treat every non-zero status as a
                        // message to toast.
                        case -3:
                            dismissLoading();
                            new MyDialog(activity, -1, "", "您的余额不足，\n请充值。", "是", "否",
                                    null, new MyDialogOnClick() {

                                @Override
                                public void sureOnClick(View v) {

                                }

                                @Override
                                public void cancleOnClick(View v) {

                                }
                            }).show();
                            break;
                        default:
                            // Any other status is shown to the user as the server's "result" text,
                            // unchanged.
                            String result1 = jsonObject.getString("result");

                            Toast.makeText(getApplicationContext(), result1, Toast.LENGTH_SHORT).show();
                            dismissLoading();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }

            // Network failure or an error HTTP status shows a generic "server busy" toast; no
            // retry is attempted.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();

                dismissLoading();
            }
        });
    }

    /**
     * 支付（适用于 VIP订单）
     */
    public void UserPay() {
        // For typeid 2: sends op UserPay with the ticketid and orderid extras. The response
        // handling follows AddUserActivityOrder, but it has no -3 case and uses the default client
        // timeout.
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "UserPay");
        params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
        params.add("paytype", String.valueOf(paytype));
        params.add("ticketid", this.getIntent().getExtras().getString("ticketid"));
        params.add("orderid", this.getIntent().getExtras().getString("orderid"));
        System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
        client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                String resultText = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(resultText);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 0:
                            JSONObject jObject = new JSONObject(jsonObject.getString("result"));
                            if (paytype == 1) {
                                // Passes tv_money unchanged; HY_init has already removed 元 from
                                // it, so this path needs no second strip.
                                alipay(jObject.getString("orderno"), tv_money.getText().toString(), "超级停车");
                            } else if (paytype == 2) {

                                // Same fen conversion as in AddUserActivityOrder, with no extra 元
                                // check, so it relies on HY_init's stripping.
                                HYWXPayInfo hywxPayInfo = new HYWXPayInfo("超级停车", MySharedPreference.get("wx_pay_notify",
                                        "-1", activity),
                                        String.valueOf(Math.round(Float.valueOf(tv_money.getText().toString()) * 100)),  //fee 单位为分
                                        jObject.getString("orderno"));
                                WXPayUtil wxPayUtil = new WXPayUtil(OrderPayActivity.this);
                                wxPayUtil.HYWXpay(hywxPayInfo);
                            } else if (paytype == 3) {

                            } else if (paytype == 4) {

                                Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
                                intent.putExtra("payname", "账户余额");
                                intent.putExtra("type", "支付");
                                intent.putExtra("fee", tv_money.getText().toString());
                                intent.putExtra("typeid", typeid);
                                startActivity(intent);
                            }
                            dismissLoading();
                            break;
                        default:
                            String failure = jsonObject.getString("result");
                            Toast.makeText(getApplicationContext(), failure, Toast.LENGTH_SHORT).show();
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
                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }

    /**
     * 车位出租出售   下单（+预约）
     */
    public void AddUserOrder() {
        // For typeid 3: each of carid, stopid, orderid and priceid is sent only when its extra is
        // non-empty, so the server receives just the ids the caller supplied.
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "AddUserOrder");
        params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
        params.add("paytype", String.valueOf(paytype));
        if (!this.getIntent().getExtras().getString("carid").equals(""))
            params.add("carid", this.getIntent().getExtras().getString("carid"));
        if (!this.getIntent().getExtras().getString("stopid").equals(""))
            params.add("stopid", this.getIntent().getExtras().getString("stopid"));
        if (!this.getIntent().getExtras().getString("orderid").equals(""))
            params.add("orderid", this.getIntent().getExtras().getString("orderid"));
        if (!this.getIntent().getExtras().getString("priceid").equals(""))
            params.add("priceid", this.getIntent().getExtras().getString("priceid"));
        System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
        client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                String resultText = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(resultText);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 0:
                            JSONObject jObject = new JSONObject(jsonObject.getString("result"));
                            // chargeminute is stored before the payment hand-off so that the
                            // Alipay callback, WxPay and the balance branch can forward it. True
                            // dispatches here only for typeid "3", so this check passes on that
                            // path.
                            if (getIntent().getExtras().getString("typeid").equals("3")) {
                                chargeminute = jObject.getString("chargeminute");
                            }
                            if (paytype == 1) {
                                alipay(jObject.getString("orderno"), tv_money.getText().toString(), "超级停车");
                            } else if (paytype == 2) {
                                System.out.println(">>>fee>>>" + String.valueOf(Math.round(Float.valueOf(tv_money.getText().toString()) * 100)));
                                HYWXPayInfo hywxPayInfo = new HYWXPayInfo("超级停车", MySharedPreference.get("wx_pay_notify",
                                        "-1", activity),
                                        String.valueOf(Math.round(Float.valueOf(tv_money.getText().toString()) * 100)),  //fee 单位为分
                                        jObject.getString("orderno"));
                                WXPayUtil wxPayUtil = new WXPayUtil(OrderPayActivity.this);
                                wxPayUtil.HYWXpay(hywxPayInfo);
                            } else if (paytype == 3) {

                            } else if (paytype == 4) {
                                // Balance branch; unlike typeid 1 and 2, it also forwards the
                                // chargeminute just read from the response.
                                Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
                                intent.putExtra("payname", "账户余额");
                                intent.putExtra("type", "支付");
                                intent.putExtra("fee", tv_money.getText().toString());
                                intent.putExtra("typeid", typeid);
                                intent.putExtra("chargeminute", chargeminute);
                                startActivity(intent);
                            }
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
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();

                dismissLoading();
            }
        });
    }

    /**
     * 小区车位   下单（+预约）
     */
    public void AddUserVillageOrder() {
        // For typeid 4: sends op AddUserVillageOrder with carid, addressid and priceid when they
        // are non-empty. The checks call equals on the constant, so a missing extra does not throw
        // at the check and is passed on to params.add.
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "AddUserVillageOrder");
        params.add("userid", MySharedPreference.get("userid", "-1", getApplicationContext()));
        params.add("paytype", String.valueOf(paytype));
        if (!"".equals(this.getIntent().getExtras().getString("carid")))
            params.add("carid", this.getIntent().getExtras().getString("carid"));
        if (!"".equals(this.getIntent().getExtras().getString("addressid")))
            params.add("addressid", this.getIntent().getExtras().getString("addressid"));
        if (!"".equals(this.getIntent().getExtras().getString("priceid")))
            params.add("priceid", this.getIntent().getExtras().getString("priceid"));
        System.out.println(AppConfig.NORMAL_URL + "?" + params.toString());
        client.get(AppConfig.NORMAL_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                String resultText = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(resultText);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 0:
                            // This response is not read for chargeminute; the field keeps whatever
                            // value it already had, which is null unless AddUserOrder set it.
                            JSONObject jObject = new JSONObject(jsonObject.getString("result"));
                            if (paytype == 1) {
                                alipay(jObject.getString("orderno"), tv_money.getText().toString(), "超级停车");
                            } else if (paytype == 2) {

                                HYWXPayInfo hywxPayInfo = new HYWXPayInfo("超级停车", MySharedPreference.get("wx_pay_notify",
                                        "-1", activity),
                                        String.valueOf(Math.round(Float.valueOf(tv_money.getText().toString()) * 100)),  //fee 单位为分
                                        jObject.getString("orderno"));
                                WXPayUtil wxPayUtil = new WXPayUtil(OrderPayActivity.this);
                                wxPayUtil.HYWXpay(hywxPayInfo);
                            } else if (paytype == 3) {

                            } else if (paytype == 4) {
                                Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
                                intent.putExtra("payname", "账户余额");
                                intent.putExtra("type", "支付");
                                intent.putExtra("fee", tv_money.getText().toString());
                                intent.putExtra("typeid", typeid);
                                // On this path chargeminute has not been assigned in this class,
                                // so the success screen receives null for it.
                                intent.putExtra("chargeminute", chargeminute);
                                startActivity(intent);
                            }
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
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                // Same failure handling as the other requests: a generic toast, and the loading
                // indicator is dismissed so the confirm button can be tapped again.
                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();

                dismissLoading();
            }
        });
    }
}
