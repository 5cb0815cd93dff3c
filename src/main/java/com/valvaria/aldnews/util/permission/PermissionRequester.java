/*
 * Checks runtime permissions and reports which were granted to one stored PermissionCallback. When
 * any permission is missing on API 23 or later, it starts PermissionShadowActivity, which asks the
 * system and returns the answer through handleResult. requestOrShowDialog and its variant install
 * a callback before requesting. That callback runs the success action only when every requested
 * permission came back granted; otherwise it shows PermissionDialog. setCallback must therefore
 * come before requestPermissions.
 */
package com.valvaria.aldnews.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valvaria.aldnews.util.callback.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequester {

    public static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String READ_PHONE_STATE= Manifest.permission.READ_PHONE_STATE;

    /**
     * instance and contextRef are static and shared by every caller. With a single callback field,
     * a later setCallback replaces the callback of a request that is still waiting for its answer.
     */
    private static PermissionRequester instance;
    private PermissionCallback callback;
    private static WeakReference<Context> contextRef;

    private PermissionRequester(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static PermissionRequester getInstance(Context context) {
        // A fresh requester, with no callback set, is made only when none exists or when its
        // weakly held context has been collected. Otherwise the context passed here is ignored and
        // the earlier live one is kept.
        if (instance == null || contextRef != null && contextRef.get() == null) {
            instance = new PermissionRequester(context);
        }
        return instance;
    }

    public void requestPermissions(String... permissions) {
        // Before API 23 permissions are granted at install time, so every requested permission is
        // reported as granted without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean allPermissionsGranted = true;

            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            // An empty argument list counts as all granted and reports an empty array, which the
            // requestOrShowDialog callbacks treat as a refusal.
            if (allPermissionsGranted) {
                notifyCallback(permissions);
            } else {
                startShadowActivity(permissions);
            }
        } else {
            notifyCallback(permissions);
        }
    }


    /**
     * Reports only the entries whose matching grantResults value is PERMISSION_GRANTED, and
     * reports an empty list for null arrays. Example: [CAMERA, RECORD_AUDIO] with results
     * [GRANTED, DENIED] reports [CAMERA].
     */
    public void handleResult(String[] permissions, int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<>();
        if (permissions == null || grantResults == null) {
            notifyCallback(grantedPermissions);
            return;
        }
        for (int i = 0, size = permissions.length; i < size; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        notifyCallback(grantedPermissions);
    }

    /**
     * 申请权限，申请成功回调，申请失败提示框
     */
    public void requestOrShowDialog(final Context context, final String text, final Action callback, final String... permissions) {
        PermissionRequester.getInstance(context)
                .setCallback(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(String... grantedPermissions) {
                        List<String> needPermissions = toList(permissions);
                        List<String> alreadyGrantedPermissions = toList(grantedPermissions);

                        // request stays true only if every needed permission is in the granted
                        // list. With need [CAMERA, RECORD_AUDIO] and granted [CAMERA] it turns
                        // false and the dialog is shown.
                        boolean request = true;
                        for (int i = 0; i < needPermissions.size(); i++) {
                            if (!alreadyGrantedPermissions.contains(needPermissions.get(i))) {
                                request = false;
                            }
                        }
                        // Because of the non-empty check, an empty granted list always leads to
                        // the dialog, even when nothing was requested.
                        if (!alreadyGrantedPermissions.isEmpty()
                                && request) {
                            if (callback != null){
                                callback.run();
                            }
                        } else {
                            PermissionDialog.showPermissionDialog(context, text);
                        }
                    }
                });
        requestPermissions(permissions);


    }

    /**
     * 权限申请
     */
    public void requestOrShowDialogWithCallback(final Context context, final String text, final Action failureCallback, final Action callback, final String... permissions) {
        // Follows the same flow as requestOrShowDialog, except that a refusal shows the dialog
        // whose negative button also runs failureCallback.
        PermissionRequester.getInstance(context)
                .setCallback(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(String... grantedPermissions) {
                        List<String> needPermissions = toList(permissions);
                        List<String> alreadyGrantedPermissions = toList(grantedPermissions);

                        boolean request = true;
                        for (int i = 0; i < needPermissions.size(); i++) {
                            if (!alreadyGrantedPermissions.contains(needPermissions.get(i))) {
                                request = false;
                            }
                        }


                        if (!alreadyGrantedPermissions.isEmpty()
                                && request) {

                            if (callback != null){
                                callback.run();
                            }
                        } else {
                            PermissionDialog.showPermissionDialogWithCallback(context, text, failureCallback);
                        }
                    }
                });

        requestPermissions(permissions);
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes a String[] or an ArrayList and converts it through toStringArray; nothing happens when
     * no callback is set.
     */
    private <T> void notifyCallback(T t) {
        String[] strings = toStringArray(t);
        if (callback != null) {
            callback.onGranted(strings);
        }
    }

    /**
     * ArrayList转String[]
     */
    public static <T> String[] toStringArray(T t) {
        // Returns the given String[] itself, a new array copied from an ArrayList, or an empty
        // array for null or any other type.
        String[] result = new String[0];
        if (t != null) {
            if (t instanceof ArrayList) {
                ArrayList<String> temp = (ArrayList) t;
                result = temp.toArray(new String[temp.size()]);
            } else if (t instanceof String[]) {
                result = (String[]) t;
            }
        }

        return result;
    }

    /**
     * String[]转List
     */
    public static <T> List<String> toList(T t) {
        // An ArrayList comes back as the same list and a String[] as a fixed-size Arrays.asList
        // view of that array. Anything else gives a new empty list.
        List<String> result = new ArrayList<>();

        if(t != null) {
            if(t instanceof ArrayList) {
                result = (List<String>)t;
            } else if(t instanceof String[]) {
                result = Arrays.asList((String[]) t);
            }
        }

        return result;
    }


    private void startShadowActivity(String[] permissions) {
        Intent intent = new Intent(contextRef.get(), PermissionShadowActivity.class);
        // This key must match the one PermissionShadowActivity reads.
        intent.putExtra("permissions", permissions);
        // Android requires this flag when the starting context is not an Activity, and the stored
        // context may be any kind of context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contextRef.get().startActivity(intent);
    }

    /**
     * checkSelfPermission exists only from API 23 on; this method is called only inside the
     * version check in requestPermissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isGranted(String permission) {
        return contextRef.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * onGranted receives the subset that was granted, possibly empty; there is no separate denial
     * call.
     */
    public interface PermissionCallback {
        void onGranted(String... grantedPermissions);
    }
}
