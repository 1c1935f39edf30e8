/*
 * Shared base for the app's fragments: it builds a cache helper on create, shows one progress
 * dialog at a time, hides the soft keyboard when inflating, pausing or being hidden, and reports
 * page start and end to Umeng analytics. Most UI actions are forwarded to the host, which onAttach
 * casts to AbstractBaseActivity, so every host must be that type. Subclasses set the view field
 * themselves; onStart only touches it when set. It also offers static status bar tinting and
 * routing to a network setup screen.
 */
package com.dramerio.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.DeviceAddIntelligentWiFiAvtivity;
import com.dramerio.activity.NetworkConfigPowerActivity;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.IOnKeyDown;
import com.dramerio.common.SystemBarTintManager;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.StatusBean;
import com.dramerio.xview.xdialog.DialogProgress;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import dramerio.tallanor.R;

public class BaseFragment extends FixedOnActivityResultBugFragment
        implements IOnKeyDown {

    /**
     * Created in onCreate from the host activity; null before that.
     */
    public CacheManager bcacheManager;
    /**
     * Root view that subclasses assign when they inflate their layout; onStart only acts on it
     * when non-null.
     */
    protected View view;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so hideSoftInput can use it
     * there.
     */
    protected Activity activity;
    protected LayoutInflater mInflater;
    /**
     * Tracks at most one progress dialog; each showDialog dismisses the current one before
     * replacing it.
     */
    protected DialogProgress dialogProgress;
    protected boolean showSlidingMenu = false;

    public void setShowSlidingMenu(boolean tmpshowSlidingMenu) {
        showSlidingMenu = tmpshowSlidingMenu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity already returns the host here because onAttach has run first.
        bcacheManager = new CacheManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mInflater = inflater;
        // Runs before the view exists, using whatever view in the host currently has focus, such
        // as a keyboard left open by an earlier screen.
        hideSoftInput();
        // Subclasses that override without calling super, as CloudStorageFragment does, skip both
        // the inflater capture and this keyboard hiding.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Page tracking pairs with onPageEnd in onPause, and both use the base class name for
        // every subclass.
        super.onResume();
        // Umeng
        MobclickAgent.onPageStart(BaseFragment.class.getSimpleName());
    }

    public void cancelDialog() {
        // Does nothing before the first showDialog; the reference is kept after dismissing.
        if (dialogProgress != null) {
            dialogProgress.dismiss();
        }
    }

    public void showDialog(boolean tempisOnTouch) {
        // Dismisses any earlier dialog so replacing the reference does not leave it on screen.
        cancelDialog();
        dialogProgress = new DialogProgress(getActivity());
        // Uses the shared loading text; the overload below takes a custom message instead.
        dialogProgress.setMsg(getResources().getString(R.string.loading));
        // Passing true lets a touch outside the dialog cancel it.
        setDialogIsOnTouch(tempisOnTouch);
        if (!dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }

    public void showDialog(boolean tempisOnTouch, String msg) {
        cancelDialog();
        dialogProgress = new DialogProgress(getActivity());
        dialogProgress.setMsg(msg);
        setDialogIsOnTouch(tempisOnTouch);
        if (!dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }

    private void setDialogIsOnTouch(boolean tmpisOnTouch) {
        if (dialogProgress != null) {
            dialogProgress.setCanceledOnTouchOutside(tmpisOnTouch);
        }
    }

    /**
     * Main-thread event handler that hands a StatusBean to the host's login; it only receives
     * events when the fragment registers with the bus, as CloudStorageFragment does.
     */
    public void onEventMainThread(StatusBean statusBean) {
        ((AbstractBaseActivity) activity).login(statusBean);
    }

    /**
     * This and the forwarders below rely on the host stored by onAttach.
     */
    public void showErrorDetail() {
        ((AbstractBaseActivity) activity).showErrorDetail();
    }

    public void addUmengEvent(String umengEventName) {
        ((AbstractBaseActivity) activity).addUmengEvent(umengEventName);
    }

    public void showMessage(String content) {
        ((AbstractBaseActivity) activity).showMessage(content);
    }

    public void toMainActivity() {
        ((AbstractBaseActivity) activity).toMainActivity();
    }

    @Override
    public void onDestroy() {
        // Closes any open progress dialog before the fragment is destroyed.
        cancelDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume, then closes the keyboard when leaving the screen.
        MobclickAgent.onPageEnd(BaseFragment.class.getSimpleName());
        hideSoftInput();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming hidden closes the keyboard; becoming visible again leaves it as it is.
        if (hidden) {
            hideSoftInput();
        }
    }

    protected void hideSoftInput() {
        // Uses the host saved in onAttach, so this must not run before the fragment is attached.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only looks for a focused view when the input method is active; without a focused view
        // there is no window token to close.
        if (imm.isActive()) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null && imm != null) {
                // Flags of 0 hide the keyboard however it was shown.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        // view stays null unless the subclass assigned it before the fragment starts.
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            // 控制屏幕点击事件
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true consumes every touch on the root so it does not fall through
                    // to views behind the fragment.
                    return true;
                }
            });
        }
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the fragment back stack; false is returned in every case, whatever key was
        // pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getFragmentManager().popBackStack();
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not an AbstractBaseActivity, which the
        // forwarders above depend on.
        this.activity = (AbstractBaseActivity) activity;
    }

    public void onSelfBack(View v) {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    public static void initSystemBar(Activity activity, int color) {
        // API 19 is KitKat, the first level with FLAG_TRANSLUCENT_STATUS; below it only the tint
        // manager runs.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(
                activity);
        tintManager.setStatusBarTintEnabled(true);
        // A color of 0 falls back to the default blue; any other value is used as a color resource
        // id, not as an ARGB value.
        if (color == 0) {
            tintManager.setStatusBarTintResource(R.color.blue);
        } else {
            tintManager.setStatusBarTintResource(color);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears just this flag bit, leaving the other window flags untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited attributes must be written back for the change to take effect.
        win.setAttributes(winParams);
    }

    /**
     * 开始跳转着到网络配置页面
     *
     * @param deviceConnectLanHasDeviceId 代表是否需要搜索到局域网内去 true 需要搜索到局域网内去
     */
    public void startToIntelligentWiFiAvtivity(boolean deviceConnectLanHasDeviceId) {
        // Picks the setup screen from the ap_config support setting read through UIHelper.
        boolean isSupportApConfig = UIHelper.getIsSupport(getActivity(), "ap_config");
        if (isSupportApConfig) {
            Intent intentzhinengwifi = new Intent(getActivity(), NetworkConfigPowerActivity.class);
            startActivity(intentzhinengwifi);
        } else {
            Intent intentzhinengwifi = new Intent(getActivity(), DeviceAddIntelligentWiFiAvtivity.class);
            startActivity(intentzhinengwifi);
        }
        // Saves the flag under deviceConnectLanHasDeviceId for the launched screen to read.
        CacheManager cacheManager = new CacheManager(getActivity());
        cacheManager.setBooleanValue("deviceConnectLanHasDeviceId", deviceConnectLanHasDeviceId);
        // Called right after startActivity so the custom enter and exit animations apply to that
        // transition.
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public int getBarHeight() {
        // Fallback of 38 pixels used when the reflective lookup fails.
        int statusBarHeight = 38;

        try {
            // Reads the framework's internal status_bar_height resource id by reflection, then
            // converts that dimension to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id; parsing its string form yields that id.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            // Any failure here, such as the class being absent, keeps the fallback value.
            e1.printStackTrace();
        }

        return statusBarHeight;
    }
}
