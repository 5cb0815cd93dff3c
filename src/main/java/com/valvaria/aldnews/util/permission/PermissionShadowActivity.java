/*
 * Hosts the system permission prompt for PermissionRequester, which starts it with the missing
 * permissions in the "permissions" extra. It asks for them on first creation and on each new
 * intent it receives. It then passes the answer to the requester singleton's handleResult and
 * finishes. While it is shown, the status bar is transparent with light-status-bar icons.
 */
package com.valvaria.aldnews.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionShadowActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped when the activity is restored from saved state, so a recreated instance
        // does not start a second request.
        if(savedInstanceState == null) {
            requestFromIntent(getIntent());
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        requestFromIntent(intent);
    }

    private void requestFromIntent(Intent intent) {
        requestPermissions(intent.getStringArrayExtra("permissions"), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked here; REQUEST_CODE is the only code this activity uses.
        PermissionRequester.getInstance(this).handleResult(permissions, grantResults);
        finish();
    }


}
