/*
 * Base activity that builds a portrait screen with no title bar from a layout the subclass
 * supplies, then runs the subclass hooks in a fixed order: layout parameters, view injection,
 * widget listeners, and then the main work, a login redirect or a no-network toast. Each instance
 * registers on the default EventBus, so other screens can refresh, finish or return it through
 * postActivity. It is added to MyActivityManager in onCreate and removed in finish and onDestroy.
 * The mStartActivity family gates navigation by reading the target class's public HY_request_login
 * flag through reflection.
 */
package com.alvatix.superstop.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.alvatix.myviewlib.loading.CircularProgressDialog;
import com.alvatix.superstop.bean.base.PostActivityMessage;
import com.alvatix.superstop.login.GoLoginActivity;
import com.alvatix.superstop.utils.MyActivityManager;
import com.alvatix.superstop.utils.MySharedPreference;
import com.alvatix.superstop.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Subclasses must assign HY_R_layout_id and activity before super.onCreate runs, because onCreate
 * reads both.
 */
public abstract class HY_BaseEasyActivity extends Activity {
    /**
     * Command codes carried by PostActivityMessage.getType(); onEventMainThread ignores any other
     * value.
     */
    public static final int ACTIVITY_REFRESH = -999;// 跟新current界面内容
    public static final int ACTIVITY_FINISH = -888;// finish current
    public static final int ACTIVITY_RETURN = -777;// 回到current页面
    /**
     * getIsRequireLogin reads this field from a new instance of the target class, so a subclass
     * must set it in a field initializer or in its no-argument constructor.
     */
    public boolean HY_request_login = false;// default false

    public int HY_R_layout_id;// 布局id 必须有的
    public Activity activity;
    public CircularProgressDialog loadingDialog;
    /**
     * Counts showLoading calls not yet matched by dismissLoading, so several callers share one
     * dialog.
     */
    int totalDialog = 0;// 对话框数量记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("HY_Base_onCreate", "this activity is in the base onCreate");
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registered before any subclass hook runs, so events posted during setup reach this
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(HY_R_layout_id);
        // Built from the activity field rather than this, so that field must already be non-null.
        loadingDialog = new CircularProgressDialog(activity);
        this.HY_initLayout();// 布局初始化 自定义修饰
        // Runs after setContentView so the injected views exist, and before HY_initWidgetAction so
        // listeners can be attached to the injected fields.
        ViewUtils.inject(activity);// 详情看 xutil ~LoadInject
        this.HY_initWidgetAction();// 给各个widget 添加action listener
        // The network check comes first: with no network, the login requirement is never checked
        // and HY_activity_to_do does not run.
        if (this.HY_isNetWork()) {
            if (!HY_request_login) {
                this.HY_activity_to_do();
            } else {
                if (this.HY_is_login()) {
                    this.HY_activity_to_do();// 自己定义要做的事情
                } else {
                    this.HY_not_login_todo1();
                }
            }
        } else {
            this.HY_no_network_todo();// 不是网络执行的函数
        }
        MyActivityManager.getInstance().addActivity(this);
        Log.w("onCreate", "Setting the HY_activity_is_begin is false,sign this activity is not begin");
    }

    public void HY_initLayout() {
        Log.v("HY_initLayout", "this is begin layout");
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
     * 该方法根据本地保存的userid判断是否已登录
     */
    public boolean HY_is_login() {
        // A missing entry yields the default "-1"; that value or an empty string counts as not
        // logged in.
        String userid = MySharedPreference.get("userid", "-1", getApplication());
        if (!userid.equals("-1") && !userid.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果没有登陆需要执行的内容
     */
    public void HY_not_login_todo1() {
        Intent intent = new Intent();
        intent.setClass(activity, GoLoginActivity.class);
        this.startActivity(intent);
        this.finish();// finish current Activity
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

    public void showToast(String mesg) {
        Toast.makeText(activity, mesg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // Example: two overlapping requests raise the count to 2, and the second finds the dialog
        // already showing, so the dialog is shown only once.
        totalDialog++;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setColor("#2DC4FF");
        }
    }

    public void dismissLoading() {
        // The dialog is hidden only when this call is the last one outstanding. With the count at
        // 2, the first dismiss keeps the dialog visible and drops the count to 1; the second hides
        // it and drops the count to 0.
        if (totalDialog <= 1) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        totalDialog--;
    }

    /**
     * EventBus 接收发给当前界面的命令
     *
     * @param tempspack 命令内容
     */
    public void onEventMainThread(PostActivityMessage tempspack) {
        // EventBus calls this method on the main thread because of its name. Only an exact class
        // match counts, so a subclass of a listed class is not addressed, and the loop stops at
        // the first match.
        for (int i = 0; i < tempspack.getClassTypeArray().length; i++) {
            if (tempspack.getClassTypeArray()[i] == activity.getClass()) {// 找到了
                switch (tempspack.getType()) {
                    case ACTIVITY_REFRESH:
                        this.HY_activity_refresh(tempspack.getValue());
                        break;
                    case ACTIVITY_FINISH:
                        this.finish();
                        break;
                    case ACTIVITY_RETURN:
                        this.HY_activity_return(tempspack.getValue());
                        break;
                }
                break;
            }
        }
    }

    /**
     * 发送一个命令 到目标界面
     *
     * @param classTypeArray 需要执行的界面名称
     * @param type           需要干活
     * @param value          value
     */
    public void postActivity(Class<?>[] classTypeArray, int type, Map<String, String> value) {
        // Every registered screen receives the message and checks the class list itself in
        // onEventMainThread.
        EventBus event = EventBus.getDefault();
        PostActivityMessage tempspack = new PostActivityMessage(classTypeArray, type, value);
        event.post(tempspack);
    }

    /**
     * 刷新界面执行的内容 type == -999
     */
    protected abstract void HY_activity_refresh(Map<String, String> value);

    /**
     * 返回界面执行的内容 type == -777
     */
    protected abstract void HY_activity_return(Map<String, String> value);

    /**
     * 有网络的话需要干的事情 自己定义吧
     */
    protected abstract void HY_init();

    /**
     * 无网络情况下执行的内容 给出一个无网提示就差不多了
     */
    public void HY_no_network_todo() {
        Toast.makeText(this.getApplicationContext(), "网络无连接，请检查！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // When the target needs login and the user is not logged in, this screen is replaced by
        // the login screen and the target is not started.
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo1();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            intent.putExtras(bundle);
            super.startActivity(intent);
        }
    }

    public void mStartActivity(Class<?> intentActivity) {
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo1();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            super.startActivity(intent);
        }
    }

    public void mStartActivityForResult(Class<?> intentActivity, int requestCode) {
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo1();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void mStartActivityForResult(Class<?> intentActivity, int requestCode, Bundle bundle) {
        if (getIsRequireLogin(intentActivity) && !HY_is_login()) {
            HY_not_login_todo1();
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
        // getFields returns public fields, inherited ones included, so every subclass of this base
        // exposes HY_request_login and matches here.
        Field[] fields = intentActivity.getFields();
        for (Field f : fields) {
            if ("HY_request_login".equals(f.getName())) {
                try {
                    // The flag is read from a new instance made through the no-argument
                    // constructor, so only values set during construction are seen.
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
        // Also reached when construction or field access fails, because the caught exceptions are
        // only printed; such targets are treated as not needing login.
        return false;
    }

}
