/*
 * Wraps the permission library's request builder in static helpers for activities and fragments,
 * and remembers recent denials in SharedPreferences. When a permission is denied, the value from
 * VTBDateTimeUtil.nowDateAfter(2) is saved under the permission's name. When it is granted, that
 * entry is reset to an empty string. checkPermissionsStatus reads these entries before a request.
 * While a denial entry has not yet passed, it skips the system prompt and either shows a
 * go-to-settings dialog or reports false at once. The ConfirmPopup entry points can first show a
 * confirmation dialog. They then request through requestPermissionsAct or requestPermissionsFra,
 * which can attach XXPermissionInterceptor2 to show an explanation popup. Results reach callers
 * through PermissionListener.requestResult.
 */
package com.brarefen.common.utils;

import permissions.core.api.SentinelHolder;
import permissions.core.api.PermissionCallback;
import permissions.core.api.ComponentList;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brarefen.common.R;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;

import java.util.List;
import java.util.Map;

/**
 * XXPermission 权限辅助工具类
 */
public class XXPermissionManager {
    private static XXPermissionManager instance;

    /**
     * Created lazily on the first call. All other members are static, so the instance carries no
     * state.
     */
    public static XXPermissionManager getInstance() {
        if (instance == null) {

            instance = new XXPermissionManager();
        }

        return instance;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return  ComponentList.isGranted(context, permissions);
    }

    /**
     * Only grants reach the listener, with allGranted telling whether every permission was
     * granted. On denial the listener is not called; when isShow is true, the permission screen
     * for the denied permissions is opened instead. No denial entries are written here.
     */
    public static void requestPermissions(AppCompatActivity activity, boolean isShow, PermissionListener listener, String... permissions) {
         ComponentList.withActivity(activity)
                .permissions(permissions)
                .request(new PermissionCallback() {
                    /**
                     * 全部授予回调
                     *
                     * @param permissions 已经授权的权限
                     * @param allGranted  是否全部授予
                     */
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        listener.requestResult(allGranted);
                    }

                    /**
                     * 拒绝授权回调
                     *
                     * @param permissions 被拒绝的权限
                     * @param never       是否为永久拒绝
                     */
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                         if(isShow){
                             ComponentList.startPermissionActivityWithList(activity, permissions);
                         }
                    }
                });
    }

    public static void startPermissionActivity(Context context, String... permission){
         ComponentList.startPermissionActivityFromContext(context, permission);
    }

    /**
     * With a SentinelHolder the permission screen is started in a form that reports back through
     * it; with null, it is started without a callback.
     */
    public static void startPermissionActivity(Activity context, SentinelHolder callback, String... permission){
        if(callback!=null){
            ComponentList.startPermissionActivityWithCallback(context,permission,callback);
        }else{
            ComponentList.startPermissionActivityFromActivity(context,permission);
        }
    }

    public static void requestPermissions(Fragment fragment, boolean isShow,PermissionListener listener, String... permissions) {
         ComponentList.withFragment(fragment)
                .permissions(permissions)
                .request(new PermissionCallback() {
                    /**
                     * 全部授予回调
                     *
                     * @param permissions 已经授权的权限
                     * @param allGranted  是否全部授予
                     */
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        listener.requestResult(allGranted);
                    }

                    /**
                     * 拒绝授权回调
                     *
                     * @param permissions 被拒绝的权限
                     * @param never       是否为永久拒绝
                     */
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if(isShow){
                             ComponentList.startFragmentPermissionActivityWithList(fragment, permissions);
                        }
                    }
                });
    }

    /**
     * Fragment version of the overload above, with the same null-callback branching.
     */
    public static void startPermissionActivity(Fragment context, SentinelHolder callback,String... permission){
        if(callback!=null){
             ComponentList.startFragmentPermissionActivityWithCallback(context,permission,callback);
        }else{
             ComponentList.startPermissionActivityFromFragment(context,permission);
        }
    }

    /**
     * 申请权限不重复。
     * 如果已经拒绝权限，则不会再次弹框申请权限，会弹框提示用户权限被拒绝，提醒用户授权
     *
     * @param activity        页面
     * @param listener        结果回调
     * @param permissions     要申请的权限
     */
    public static void requestPermissionsWithoutRepeat(final Activity activity, boolean isShowtoSetting, boolean needInterceptor, final PermissionListener listener, final String... permissions) {

        // This runs whatever isShowtoSetting is. A recent denial either shows the settings dialog
        // or reports false, and in both cases the request is skipped.
        if (checkPermissionsStatus(activity, isShowtoSetting, listener, permissions)) {
            return;
        }
        // 根据 needInterceptor 决定是否使用权限拦截器
        ComponentList.withActivity(activity)
                .permissions(permissions)
                .interceptor(needInterceptor ? new XXPermissionInterceptor() : null)
                .request(new PermissionCallback() {
                    /**
                     * 全部授予回调
                     *
                     * @param permissions 已经授权的权限
                     * @param allGranted  是否全部授予
                     */
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // The listener is told first, then the denial entries of the granted
                        // permissions are reset to empty, so a later denial check will not block
                        // them.
                        listener.requestResult(allGranted);
                        updatePermissionDeniedStatus(activity, permissions);
                    }

                    /**
                     * 拒绝授权回调
                     *
                     * @param permissions 被拒绝的权限
                     * @param never       是否为永久拒绝
                     */
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Each denied permission gets a fresh entry, which blocks repeat prompts
                        // for it until that time is reached.
                        for (String permission : permissions) {
                            setPermissionDeniedDateTimeNow(activity, permission);
                        }
                        listener.requestResult(false);
                    }
                });
    }

    /**
     * 记录权限被拒绝，保存 VTBDateTimeUtil.nowDateAfter(2) 的时间
     * @param context     上下文
     * @param permission  被拒绝的权限
     */
    public static void setPermissionDeniedDateTimeNow(Context context, String permission) {
        // Every denial path here writes through this method, so each entry holds a nowDateAfter(2)
        // value, or an empty string once the permission is granted.
        SharedPreferencesUtil.putString(context, permission, VTBDateTimeUtil.nowDateAfter(2));
    }

    private static void updatePermissionDeniedStatus(Context context, List<String> permissions) {
        for (String permission : permissions) {
            updatePermissionDeniedStatus(context, permission);
        }
    }

    /**
     * An empty string is what checkPermissionIsDenied48Hours treats as "no recent denial".
     */
    private static void updatePermissionDeniedStatus(Context context, String permission) {
        SharedPreferencesUtil.putString(context, permission, "");
    }

    /**
     * Shorthand that always shows the confirmation dialog first and attaches no explanation popup.
     */
    public static void requestPermissionsOnConfirmPopup(final Activity activity, boolean isShowtoSetting, String title, String message, final PermissionListener listener, final String... allPermissions) {
        requestPermissionsOnConfirmPopupPrompt(activity, isShowtoSetting, true, title, message, false, null, listener, allPermissions);
    }

    public static void requestPermissionsOnConfirmPopup(Fragment fragment, boolean isShowtoSetting, String title, String message, final PermissionListener listener, final String... allPermissions) {
        requestPermissionsOnConfirmPopupPrompt(fragment, isShowtoSetting, true, title, message, false, null, listener, allPermissions);
    }

    /**
     * 请求权限
     *
     * @param activity             页面
     * @param isShowtoSetting      是否检查权限的拒绝状态，并提示前往设置
     * @param needConfirm          是否需要先显示确认框再申请权限
     * @param title                确认框title
     * @param message              确认框message
     * @param autoShow             是否自动显示权限说明弹框
     * @param messageList          权限说明弹框的提示文案
     * @param listener             结果回调
     * @param allPermissions       要申请的权限
     */
    public static void requestPermissionsOnConfirmPopupPrompt(final Activity activity, boolean isShowtoSetting, boolean needConfirm, String title, String message, final boolean autoShow, Map<String, String> messageList, final PermissionListener listener, final String... allPermissions) {
        // If everything is already granted, the result is true at once, with no dialog, denial
        // check or request.
        if (isGranted(activity, allPermissions)) {
            listener.requestResult(true);
            return;
        }
        // Unlike requestPermissionsWithoutRepeat, the denial entries are only checked when
        // isShowtoSetting is true; otherwise a recent denial does not stop a new request.
        if (isShowtoSetting && checkPermissionsStatus(activity, isShowtoSetting, listener, allPermissions)) {
            return;
        }
        // When needConfirm is set, the request starts only on confirm; cancel reports false and
        // starts nothing.
        if (needConfirm) {
            DialogUtil.showConfirmDialog(activity, title, message, new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    requestPermissionsAct(activity, autoShow, messageList, listener, allPermissions);
                }

                @Override
                public void cancel() {
                    listener.requestResult(false);
                }
            });
        } else {
            requestPermissionsAct(activity, autoShow, messageList, listener, allPermissions);
        }
    }

    /**
     *
     * @param fragment             页面
     * @param isShowtoSetting      是否检查权限的拒绝状态，并提示前往设置
     * @param needConfirm          是否需要先显示确认框再申请权限
     * @param title                确认框title
     * @param message              确认框message
     * @param autoShow             默认弹框是否自动弹框
     * @param messageList          默认弹框的提示文案
     * @param listener             结果回调
     * @param allPermissions       要申请的权限
     */
    public static void requestPermissionsOnConfirmPopupPrompt(final Fragment fragment, boolean isShowtoSetting, boolean needConfirm, String title, String message, final boolean autoShow, Map<String, String> messageList, final PermissionListener listener, final String... allPermissions) {
        // Same flow as the Activity version, with the context and activity taken from the
        // fragment.
        if (isGranted(fragment.getContext(), allPermissions)) {
            listener.requestResult(true);
            return;
        }
        // The status check needs an Activity for its dialogs, so the fragment's host activity is
        // passed.
        if (isShowtoSetting && checkPermissionsStatus(fragment.getActivity(), isShowtoSetting, listener, allPermissions)) {
            return;
        }
        if (needConfirm) {
            DialogUtil.showConfirmDialog(fragment.getContext(), title, message, new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    requestPermissionsFra(fragment, autoShow, messageList, listener, allPermissions);
                }

                @Override
                public void cancel() {
                    listener.requestResult(false);
                }
            });
        } else {
            requestPermissionsFra(fragment, autoShow, messageList, listener, allPermissions);
        }
    }

    /**
     * Fragment version of requestPermissionsWithoutRepeat; entries are read and written through
     * the fragment's context and activity.
     */
    public static void requestPermissionsWithoutRepeat(final Fragment fragment, boolean isShowtoSetting, boolean needInterceptor, final PermissionListener listener, final String... permissions) {

        if (checkPermissionsStatus(fragment.getActivity(), isShowtoSetting, listener, permissions)) {
            return;
        }
        // 根据 needInterceptor 决定是否使用权限拦截器
        ComponentList.withFragment(fragment)
                .permissions(permissions)
                .interceptor(needInterceptor ? new XXPermissionInterceptor() : null)
                .request(new PermissionCallback() {
                    /**
                     * 全部授予回调
                     *
                     * @param permissions 已经授权的权限
                     * @param allGranted  是否全部授予
                     */
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        listener.requestResult(allGranted);
                        updatePermissionDeniedStatus(fragment.getContext(), permissions);
                    }

                    /**
                     * 拒绝授权回调
                     *
                     * @param permissions 被拒绝的权限
                     * @param never       是否为永久拒绝
                     */
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        for (String permission : permissions) {
                            setPermissionDeniedDateTimeNow(fragment.getContext(), permission);
                        }
                        listener.requestResult(false);
                    }
                });
    }

    /**
     * 请求权限
     *
     * @param activity             页面
     * @param autoShow             是否自动弹框
     * @param defMessageList       默认弹框的文本
     * @param listener             结果回调
     * @param allPermissions       要申请的权限
     */
    private static void requestPermissionsAct(final Activity activity, final boolean autoShow, Map<String, String> defMessageList,final PermissionListener listener, final String... allPermissions) {

        // Attaches the popup interceptor only when autoShow is true, giving it the
        // permission-to-text map for its message.
        ComponentList.withActivity(activity)
                .permissions(allPermissions)
                .interceptor(autoShow ? new XXPermissionInterceptor2(defMessageList) :null)
                .request(new PermissionCallback() {
                    /**
                     * 全部授予回调
                     *
                     * @param permissions 已经授权的权限
                     * @param allGranted  是否全部授予
                     */
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        listener.requestResult(allGranted);
                        updatePermissionDeniedStatus(activity, permissions);
                    }

                    /**
                     * 拒绝授权回调
                     *
                     * @param permissions 被拒绝的权限
                     * @param never       是否为永久拒绝
                     */
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        for (String permission : permissions) {
                            setPermissionDeniedDateTimeNow(activity, permission);
                        }
                        listener.requestResult(false);
                    }
                });
    }

    /**
     * 请求权限
     *
     * @param fragment             页面
     * @param autoShow             是否自动弹框
     * @param defMessageList       默认弹框的文本
     * @param listener             结果回调
     * @param allPermissions       要申请的权限
     */
    private static void requestPermissionsFra(final Fragment fragment, final boolean autoShow, Map<String, String> defMessageList,final PermissionListener listener, final String... allPermissions) {

        // Fragment version of requestPermissionsAct, with the same interceptor choice and denial
        // bookkeeping.
        ComponentList.withFragment(fragment)
                .permissions(allPermissions)
                .interceptor(autoShow ? new XXPermissionInterceptor2(defMessageList) :null)
                .request(new PermissionCallback() {
                    /**
                     * 全部授予回调
                     *
                     * @param permissions 已经授权的权限
                     * @param allGranted  是否全部授予
                     */
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        listener.requestResult(allGranted);
                        updatePermissionDeniedStatus(fragment.getContext(), permissions);
                    }

                    /**
                     * 拒绝授权回调
                     *
                     * @param permissions 被拒绝的权限
                     * @param never       是否为永久拒绝
                     */
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        for (String permission : permissions) {
                            setPermissionDeniedDateTimeNow(fragment.getContext(), permission);
                        }
                        listener.requestResult(false);
                    }
                });
    }

    /**
     * Returns true when the caller must stop, meaning some permission is ungranted and its denial
     * entry has not yet passed; false means the request may go ahead.
     */
    public static boolean checkPermissionsStatus(final Activity activity, boolean isShowtoSetting, final PermissionListener listener, String... permissions) {
        // Checks permissions in the order given and stops at the first blocked one. Granted
        // permissions met before that have their entries reset, and later ones are not checked.
        for (final String permission : permissions) {
            if (isGranted(activity, permission)) {
                updatePermissionDeniedStatus(activity, permission);
            } else {
                if (checkPermissionIsDenied48Hours(activity, permission)) {
                    if (isShowtoSetting) {
                        // The message resource is filled with the display name of this single
                        // blocked permission.
                        String message = String.format(activity.getString(R.string.common_warn_permission_01), XXPermissionNameConvert.permissionToName(activity, permission));
                        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.common_title_06), message, new ConfirmDialog.OnDialogClickListener() {
                            @Override
                            public void confirm() {
                                // This permission is sent to the permission screen through the
                                // (Context, String...) overload. All others open the app's
                                // settings page through PermissionUtil.
                                if(permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE")){
                                    startPermissionActivity(activity,permission);
                                }else{
                                    PermissionUtil.goToSetting(activity);
                                }
                            }

                            @Override
                            public void cancel() {
                                // Only cancel reports back; confirming leads the user to settings
                                // and does not call the listener.
                                listener.requestResult(false);
                            }
                        });
                    }else{
                        listener.requestResult(false);
                    }
                    // Returning true here means at most one dialog is shown per call, even when
                    // several permissions are blocked.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when an entry exists and VTBDateTimeUtil.compareDate of the current time against it is
     * zero or less.
     */
    public static boolean checkPermissionIsDenied48Hours(Context context, String permission) {
        String time = SharedPreferencesUtil.getString(context, permission, "");
        // A missing entry (the default "") and an entry reset on grant both mean there is no
        // recent denial.
        if (time.isEmpty()) {
            return false;
        }
        return VTBDateTimeUtil.compareDate(VTBDateTimeUtil.now(), time) <= 0;
    }

    /**
     * Receives the overall outcome; true is reported only for an all-granted result or when
     * everything was already granted.
     */
    public interface PermissionListener{
        void requestResult(boolean granted);
    }
}
