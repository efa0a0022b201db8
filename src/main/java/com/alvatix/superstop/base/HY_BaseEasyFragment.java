/*
 * Fragment base that inflates the subclass's layout in onCreateView, runs the layout-parameter
 * hook, injects views into the fragment's fields, attaches widget listeners, and then runs HY_init
 * or shows a no-network toast. Unlike the activity base, it does not register on EventBus and does
 * not check login on creation. Its mStartActivity family uses the same reflective HY_request_login
 * lookup. Unless a subclass overrides them, HY_is_login returns false and HY_not_login_todo does
 * nothing, so a target that requires login is not started. It reports page start and end to Umeng
 * analytics on resume and pause.
 */
package com.alvatix.superstop.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvatix.superstop.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * 用于fragment的基类
 */
public abstract class HY_BaseEasyFragment extends Fragment {
    /**
     * Must be set, together with activity, before the view is created; the mStartActivity methods
     * use activity as the Intent context.
     */
    public int HY_R_layout_id;// 布局id 必须有的
    public Activity activity;
    public boolean HY_request_login = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // container.
        View view = inflater.inflate(HY_R_layout_id, null);

        this.HY_initLayout();// 布局初始化 自定义修饰
        // Injects this fragment's annotated fields from the inflated view, so it must follow
        // inflation and come before HY_initWidgetAction.
        ViewUtils.inject(this, view);// 详情看 xutil ~LoadInject
        this.HY_initWidgetAction();// 给各个widget 添加action listener
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        if (HY_isNetWork()) {
            HY_activity_to_do();// 自己定义要做的事情
        } else {
            HY_no_network_todo();// 不是网络执行的函数
        }
        Log.w("onCreate", "Setting the HY_activity_is_begin is false,sign this activity is not begin");
        return view;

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

    /**
     * 检查网络是不是可用
     */
    protected boolean HY_isNetWork() {
        // The fragment must be attached, since the context comes from getActivity().
        return Tools.isNetworkAvailable(getActivity().getApplicationContext());
    }

    /**
     * 有网络的话需要干的事情 自己定义吧
     */
    protected abstract void HY_init();

    /**
     * 如果有网络需要执行的内容
     */
    public void HY_activity_to_do() {
		/*
		 * 如果需要记录或判断动作 这里统一设置
		 */

        Log.v("HY_activity_to_do", "this activity is in the main todo");
        HY_init();// 这个内容自己定义吧
    }

    /**
     * 默认视为未登录
     */
    public boolean HY_is_login() {
        // With this default, every target whose HY_request_login is true is blocked in the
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
        Toast.makeText(getActivity().getApplicationContext(), "网络无连接，请检查！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is fixed, so all subclasses report under one name; onPause ends that same
        // page.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /***********************************************************************
     * 带有登陆验证的 startActivity 函数
     ***********************************************************************/
    public void mStartActivity(Class<?> intentActivity, Bundle bundle) {
        // When the target is blocked, only HY_not_login_todo runs, and by default it does nothing.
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
                    // Same lookup as the activity base: a new target instance is built through its
                    // no-argument constructor and its public flag is read. Caught failures are
                    // printed, and the method then returns false.
                    boolean f_value = f.getBoolean(intentActivity.newInstance());// 构造函数里设的值
                    return f_value;
                } catch (java.lang.InstantiationException e) {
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
