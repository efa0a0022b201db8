/*
 * Base for activities that host fragments: a portrait screen with no title bar whose layout is set
 * inside HY_initLayout, followed by view injection, widget listeners, and then HY_init or a
 * no-network toast. It is added to MyActivityManager in onCreate and removed in finish or
 * onDestroy. It reports sessions to Umeng analytics in onResume and onPause. There is no EventBus
 * handling, and onCreate does not check login. Navigation goes through the same reflective login
 * gate as the other bases, with HY_is_login defaulting to false and HY_not_login_todo doing
 * nothing.
 */
package com.alvatix.superstop.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.alvatix.superstop.utils.MyActivityManager;
import com.alvatix.superstop.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * 承载fragment的Activity基类
 */
public abstract class HY_BaseEasyFragmentActivity extends FragmentActivity {

    /**
     * Read by HY_initLayout, so it must be set before super.onCreate. activity must also be set by
     * then, because it is passed to ViewUtils.inject and used as the Intent context.
     */
    public int HY_R_layout_id;// 布局id 必须有的
    public Activity activity;
    public boolean HY_request_login = false;// default false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("HY_Base_onCreate", "this activity is in the base onCreate");
        // Must come before setContentView, which runs later inside HY_initLayout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Here, unlike the plain activity base, the content view is set inside this hook, so a
        // subclass that overrides HY_initLayout without calling super gets no layout for injection
        // to find.
        this.HY_initLayout();// 布局初始化 自定义修饰
        ViewUtils.inject(activity);
        this.HY_initWidgetAction();// 给各个widget 添加action listener
        // Runs whatever HY_request_login holds; that flag matters only when another screen
        // navigates here through mStartActivity.
        if (this.HY_isNetWork()) {
            this.HY_activity_to_do();// 自己定义要做的事情
        } else {
            this.HY_no_network_todo();// 不是网络执行的函数
        }
        MyActivityManager.getInstance().addActivity(this);
        Log.w("onCreate", "Setting the HY_activity_is_begin is false,sign this activity is not begin");
    }

    public void HY_initLayout() {
        Log.v("HY_initLayout", "this is begin layout");
        // Set before HY_initLayoutParams so that hook can look up views.
        this.setContentView(HY_R_layout_id);
        HY_initLayoutParams();
    }

    /**
     * 这个方法是为了自定义 所有的 layout 的参数设定 在上面的方法调用之后
     */
    public abstract void HY_initLayoutParams();

    /**
     * 初始化 各个控件的monitor
     */
    public abstract void HY_initWidgetAction();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * 检查网络是不是可用
     */
    protected boolean HY_isNetWork() {
        return Tools.isNetworkAvailable(this.getApplicationContext());
    }

    /**
     * 如果有网络需要执行的内容
     */
    public void HY_activity_to_do() {
		/*
		 * 如果需要记录或判断动作 这里统一设置
		 */
        Log.v("HY_activity_to_do", "this activity is in the main todo");
        this.HY_init();// 这个内容自己定义吧
    }

    /**
     * 有网络的话需要干的事情 自己定义吧
     */
    protected abstract void HY_init();

    /**
     * 默认视为未登录
     */
    public boolean HY_is_login() {
        // With this default, every target that requires login is never started by the
        // mStartActivity methods.
        return false;
    }

    /**
     * 如果没有登陆需要执行的内容
     */
    public void HY_not_login_todo() {
    }

    /**
     * 无网络情况下执行的内容 给出一个无网提示就差不多了
     */
    public void HY_no_network_todo() {
        Toast.makeText(this.getApplicationContext(), "网络无连接，请检查！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // finish() also removes the activity; this call handles screens destroyed without finish
        // being called.
        MyActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause, so each resumed period is closed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        MyActivityManager.getInstance().removeActivity(this);
        super.finish();
    }

    /***********************************************************************
     * 带有登陆验证的 startActivity 函数
     ***********************************************************************/
    public void mStartActivity(Class<?> intentActivity, Bundle bundle) {
        // A blocked target only triggers HY_not_login_todo, which is empty by default.
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            intent.putExtras(bundle);
            super.startActivity(intent);
        }
    }

    public void mStartActivity(Class<?> intentActivity) {
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            super.startActivity(intent);
        }
    }

    public void mStartActivityForResult(Class<?> intentActivity, int requestCode) {
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void mStartActivityForResult(Class<?> intentActivity, int requestCode, Bundle bundle) {
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            intent.putExtras(bundle);
            super.startActivityForResult(intent, requestCode);
        }
    }

    /***********************************************************************
     * 读取目标界面的 HY_request_login 字段
     ***********************************************************************/
    boolean getIsRequireLogin(Class<?> intentActivity) {
        Field[] fields = intentActivity.getFields();
        for (Field f : fields) {
            if ("HY_request_login".equals(f.getName())) {
                try {
                    // Builds a new instance of the target through its no-argument constructor just
                    // to read the flag. If a caught exception occurs, the loop continues and the
                    // method returns false.
                    boolean f_value = f.getBoolean(intentActivity.newInstance());// 构造函数里设的值
                    return f_value;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
