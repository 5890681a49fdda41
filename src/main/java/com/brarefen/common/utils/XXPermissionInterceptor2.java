/*
 * Shows a permission-explanation popup while a system permission request is running and passes the
 * request's result on to the caller's callback. launchPermissionRequest builds the explanation
 * text, starts the request, and 300 ms later shows a popup pinned to the top of the activity's
 * window. finishPermissionRequest clears the request flag and dismisses the popup. That flag is
 * shared state: a delayed popup is only shown if the request is still running. The PopupWindow is
 * created once per interceptor and then reused, with only its message text replaced on each
 * launch.
 */
package com.brarefen.common.utils;

import permissions.core.api.PermissionCallback;
import permissions.core.api.PermissionRequestLauncher;
import permissions.core.api.ComponentList;
import permissions.core.api.PermissionInterceptor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.brarefen.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XXPermissionInterceptor2 implements PermissionInterceptor {

    /**
     * Posts the delayed popup task on the main thread, which the popup's view work needs; the
     * handler is static, so every instance shares it.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 权限请求标记 */
    private boolean mRequestFlag;
    /** 权限说明弹窗 */
    private PopupWindow mPermissionPopup;
    /**
     * Maps a permission string to the explanation text shown for it; read only in
     * launchPermissionRequest.
     */
    private Map<String, String> popMessage;

    public XXPermissionInterceptor2(Map<String, String> popMessage) {
        this.popMessage = popMessage;
    }

    @Override
    public void grantedPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> grantedPermissions, boolean all, @Nullable PermissionCallback callback) {
        // Grants are passed straight through; with no callback there is nobody to tell, so the
        // result is dropped.
        if(callback==null) return;
        callback.onGranted(grantedPermissions, all);
    }

    /**
     * {@link PermissionInterceptor}
     */
    @Override
    public void deniedPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> deniedPermissions, boolean never, @Nullable PermissionCallback callback) {
        if(callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
    }

    /**
     * {@link PermissionInterceptor}
     */
    @Override
    public void launchPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @Nullable PermissionCallback callback) {
        // Set before the request starts so that the delayed task below can tell whether
        // finishPermissionRequest has already run.
        mRequestFlag = true;

        // Only used for the fallback message, which names the permissions still denied.
        List<String> deniedPermissions = ComponentList.getDenied(activity, allPermissions);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        int orientation = activity.getResources().getConfiguration().orientation;

        StringBuffer buffer = new StringBuffer();
        // Joins the configured text of each permission not yet granted, with no separator; for
        // example, two ungranted permissions mapped to "A" and "B" give "AB". Permissions that
        // have no text, or empty text, add nothing.
        for (String per: allPermissions) {
            if (!ComponentList.isGranted(activity, per)) {
                if (!StringUtils.isEmpty(popMessage.get(per))){
                    buffer.append(popMessage.get(per));
                }
            }
        }
        // If no ungranted permission had configured text, a generic string resource is used
        // instead, filled with the display names of the denied permissions.
        if (StringUtils.isEmpty(buffer.toString())){
            buffer.append(activity.getString(R.string.common_permission_message, XXPermissionNameConvert.getPermissionString(activity, deniedPermissions)));
        }

        // 发起权限请求
        PermissionRequestLauncher.launch(activity,new ArrayList<>(allPermissions),this,callback);

        // 延迟 300 毫秒再显示权限说明弹窗
        HANDLER.postDelayed(() -> {
            // If the request finished within the 300 ms delay, showing the popup now would leave
            // it open with no later dismiss.
            if(!mRequestFlag) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, hence the version guard; showing a
            // popup on a finishing or destroyed window is skipped.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                // 如果这个 Activity 已经销毁了就不显示弹窗了
                return;
            }
            // 显示一个权限说明弹窗提示
            showPopupWindow(activity, decorView, buffer.toString());
        }, 300L);
    }

    /**
     * {@link PermissionInterceptor}
     */
    @Override
    public void finishPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, boolean skipRequest, @Nullable PermissionCallback callback) {
        // Cleared first so that a popup task still waiting on the handler returns without showing.
        mRequestFlag = false;
        // 关闭权限申请弹窗
        dismissPopupWindow();
    }

    /**
     * 展示 PopupWindow
     *
     * @param activity                 当前 Activity 对象
     * @param parentView               父布局 View
     * @param message                  提示消息
     */
    private void showPopupWindow(Activity activity, ViewGroup parentView, String message) {
        // The window is built only on the first show; later shows reuse it and its inflated
        // content view.
        if(mPermissionPopup == null) {
            // 创建一个 PopupWindow
            View contentView = LayoutInflater.from(activity).inflate(R.layout.vtb_permission_description_popup, parentView, false);
            mPermissionPopup = new PopupWindow(activity);
            mPermissionPopup.setContentView(contentView);
            mPermissionPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mPermissionPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mPermissionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            mPermissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPermissionPopup.setTouchable(true);
            // Together with the transparent background, this lets a touch outside the popup
            // dismiss it.
            mPermissionPopup.setOutsideTouchable(true);
        }

        // 修改权限提示语句
        TextView messageView = mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_message);
        // The text is replaced on every show, because the reused window keeps the message from its
        // previous request.
        messageView.setText(message);

        // 显示 PopupWindow 弹窗
        mPermissionPopup.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }

    /**
     * 关闭 PopupWindow
     */
    private void dismissPopupWindow() {
        // Nothing to close if no popup was ever created, for example when the request finished
        // before the 300 ms delay ran out.
        if(mPermissionPopup == null) {
            return;
        }

        // Skips the dismiss call when the popup is already hidden, such as after the user
        // dismissed it with an outside touch.
        if(!mPermissionPopup.isShowing()) {
            return;
        }

        mPermissionPopup.dismiss();
    }
}
