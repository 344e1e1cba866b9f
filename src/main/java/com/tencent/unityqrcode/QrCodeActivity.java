/*
 * Bridges a Unity game to QR code work: static entry points either encode text into a PNG file or
 * start this activity on the UI thread to scan a code. When the activity is created it checks
 * camera permission. If the permission is missing it asks for it, showing a rationale dialog first
 * when the system suggests one, and it starts CameraActivity for a result only once the permission
 * is granted. A permission refusal and each scan result are sent as a string to the Unity object
 * "QrCodeService" through UnitySendMessage, and the activity then finishes. The two native
 * libraries load when the class is first initialized.
 */
package com.tencent.unityqrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.tencent.qrmodobject.CameraActivity;
import com.unity3d.player.UnityPlayer;

public class QrCodeActivity extends Activity {

    //Load QrMod library
    static {
        // Loaded in this order during class initialization; if either library is missing, an
        // UnsatisfiedLinkError is thrown before any static method here can run.
        System.loadLibrary("c++_shared");
        System.loadLibrary("QrMod");
    }

    /**
     * Returns false when the content or path is empty, when encoding fails, or when the file
     * cannot be written.
     */
    public static boolean EncodeQrCode(String content, String savePath) {
        QrCodeEncoder encoder = new QrCodeEncoder();
        return encoder.Encode(content, savePath);
    }

    /**
     * Returns at once; the scan outcome reaches Unity later through UnitySendMessage, not as a
     * return value, and starting the activity is posted to the UI thread of Unity's current
     * activity.
     */
    public static void ScanQrCode() {
        Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, QrCodeActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Both codes are 0, but one is used only with onRequestPermissionsResult and the other only
     * with onActivityResult, so they cannot be confused.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 0;
    public static final int ACTIVITY_REQUEST_CODE_CAMERA = 0;

    /**
     * Also reached when CameraActivity cannot be started or returns result code 1, so Unity
     * receives "permission_not_granted" in those cases too.
     */
    private void OnCameraPermissionNotGranted() {
        UnityPlayer.UnitySendMessage("QrCodeService", "OnScanQRCodeFailed", "permission_not_granted");
        finish();
    }

    private void OnScanQRCodeSuccess(String result) {
        UnityPlayer.UnitySendMessage("QrCodeService", "OnScanQRCodeSuccess", result);
        finish();
    }

    private void OnScanQRCodeFailed() {
        UnityPlayer.UnitySendMessage("QrCodeService", "OnScanQRCodeFailed", "scan_failed");
        finish();
    }

    public QrCodeActivity(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means a request or dialog is pending, and the flow continues in
        // onRequestPermissionsResult or in the dialog's buttons.
        if(checkOrRequestCameraPermission()){
            Log.e("QrCodeActivity","Camera permission alreay granted");
            StartCameraActivity();
        }
    }

    private void StartCameraActivity(){        
        // Any exception while launching the camera is reported as a permission failure, which also
        // closes this activity.
        try{
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
        }
        catch (Exception e){
            OnCameraPermissionNotGranted();
        }
    }

    @SuppressLint("NewApi")
    private boolean selfPermissionGranted(String permission) {
        boolean result = false;
        int targetSdkVersion;
        // If the package info cannot be read, the method returns false, so the caller goes on to
        // request the permission.
        try {
            final PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在Android M(23)及以上，若是targetSDK < 23, 权限状态需要使用PermissionChecker;
            // 若是targetSDK >= 23, 则使用checkSelfPermission去check问题即可
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M(23), checkSelfPermission() will work
                result = getApplicationContext().checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(getApplicationContext(),
                        permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            // Below API 23 there are no runtime permissions, so PermissionChecker is used whatever
            // the target SDK is.
            result = PermissionChecker.checkSelfPermission(getApplicationContext(),
                    permission) == PermissionChecker.PERMISSION_GRANTED;
        }

        return result;
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts the asynchronous
     * request and returns false, so the caller must not open the camera yet.
     */
    public boolean checkOrRequestCameraPermission(){
        if(selfPermissionGranted(Manifest.permission.CAMERA)){
            return true;
        }
        requestCameraPermission();
        return false;
    }

    private void requestCameraPermission(){
        // True after an earlier denial without "don't ask again"; in that case a dialog explains
        // the need before the system prompt appears.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            showRequestCameraPermissionRationale();
        }
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
        }
    }

    private void showRequestCameraPermissionRationale(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您需要开启相机权限才能正常使用扫一扫功能！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(QrCodeActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_CAMERA);
            }
        });
        // Cancel is treated the same as a refused permission and finishes the activity.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OnCameraPermissionNotGranted();
            }
        });
        builder.show();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // refusal.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("QrCodeActivity","Camera permission new granted");
                    StartCameraActivity();
                }
                else{
                    OnCameraPermissionNotGranted();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACTIVITY_REQUEST_CODE_CAMERA){
            // Result code 1 means CameraActivity reported a permission problem, RESULT_OK with a
            // non-empty "result" extra means success, and every other code, including cancel,
            // means a scan failure.
            if(resultCode == 1){
                OnCameraPermissionNotGranted();
            }
            else if(resultCode == RESULT_OK){
                if(!data.hasExtra("result")){
                    OnScanQRCodeFailed();
                    return;
                }
                String qrStr = data.getStringExtra("result");
                // Example: an extra that is present but empty ("") is reported as scan_failed, not
                // as success.
                if(qrStr != null && !qrStr.isEmpty()){
                    OnScanQRCodeSuccess(qrStr);
                }
                else{
                    OnScanQRCodeFailed();
                }
            }
            else{
                OnScanQRCodeFailed();
            }
        }
    }
}
