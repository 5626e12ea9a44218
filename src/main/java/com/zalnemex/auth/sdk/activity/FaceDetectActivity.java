/*
 * Runs the face-verification step. The start button first checks camera and storage permissions
 * and requests any that are denied, then launches SilentLivenessActivity for a result. A
 * successful result hands the returned face data to the AuthenFactory singleton, switches the
 * screen to its success state and sets checkPass, so the next start click calls nextStep instead
 * of running liveness again. A failing result shows the failure state with an error message, and a
 * canceled result only re-enables the button. The cancel button and back both call userCancel.
 */
package com.zalnemex.auth.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zalnemex.auth.sdk.AuthenFactory;
import com.zalnemex.auth.sdk.utils.CheckPermissionsUtility;
import com.zalnemex.auth.sdk.utils.Common;
import com.zalnemex.face.detect.sdk.R;

import java.util.List;

public class FaceDetectActivity extends Activity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The two request codes must differ so that onActivityResult and onRequestPermissionsResult
     * can tell the permission request apart from the liveness launch.
     */
    private static final int RESULT_PERM_CODE = 19;
    private static final int RESULT_FACE_LIVE = 20;

    private ImageView imgLogo;
    private ImageView imgSucc;
    private ImageView imgFail;
    private TextView tipHead;
    private TextView tipInfo1;
    private TextView tipInfo2;
    private Button btnStart;
    private ImageView btnCancel;

    private CheckPermissionsUtility permissUtil;
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set only after a successful liveness result and never reset here, so once it is true the
     * start button moves the flow on rather than repeating liveness.
     */
    private boolean checkPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);

        imgLogo = findViewById(R.id.img_face_logo);
        imgSucc = findViewById(R.id.img_face_succ);
        imgFail = findViewById(R.id.img_face_fail);
        tipHead = findViewById(R.id.lbl_face_head);
        tipInfo1 = findViewById(R.id.lbl_face_info1);
        tipInfo2 = findViewById(R.id.lbl_face_info2);
        btnStart = findViewById(R.id.btn_face_start);
        btnCancel = findViewById(R.id.btn_face_cancel);
        btnStart.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        permissUtil = new CheckPermissionsUtility(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face_start) {
            startLiveDect();
        } else if (v.getId() == R.id.btn_face_cancel) {
            cancelLiveDect();
        }
    }

    /**
     * The button is disabled before leaving the screen so a double tap cannot start the next step
     * or liveness twice; onActivityResult re-enables it after liveness returns.
     */
    private void startLiveDect() {
        if (checkPass) {
            btnStart.setEnabled(false);
            AuthenFactory.getInstance().nextStep(this);
        } else {
            // Only the denied permissions are requested; if none are denied, liveness starts at
            // once.
            List<String> perms = permissUtil.findDeniedPermissions(needPermissions);
            int denyCount = perms.size();
            if (denyCount > 0) {
                permissUtil.requestPermissions(perms.toArray(new String[denyCount]), RESULT_PERM_CODE);
            } else {
                btnStart.setEnabled(false);
                startLivenessActivity();
            }
        }
    }

    private void startLivenessActivity() {
        Intent intent = new Intent(this, SilentLivenessActivity.class);
        startActivityForResult(intent, RESULT_FACE_LIVE);
    }

    private void cancelLiveDect() {
        AuthenFactory.getInstance().userCancel(this);
    }

    /**
     * Hides the logo and info tips and shows the header and the matching result icon; callers then
     * set the header and button text.
     */
    private void initView(boolean isSuccess) {
        imgLogo.setVisibility(View.GONE);
        tipHead.setVisibility(View.VISIBLE);
        tipInfo1.setVisibility(View.GONE);
        tipInfo2.setVisibility(View.GONE);
        if (isSuccess) {
            imgSucc.setVisibility(View.VISIBLE);
            imgFail.setVisibility(View.GONE);
        } else {
            imgSucc.setVisibility(View.GONE);
            imgFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_FACE_LIVE) {
            // Re-enabled for every liveness result, including a cancel, which changes nothing else
            // on screen.
            btnStart.setEnabled(true);
            if (resultCode == Activity.RESULT_OK && data != null) {
                checkPass = true;
                initView(true);
                tipHead.setText(R.string.i2trust_face_info_tip_success);
                btnStart.setText(R.string.i2trust_btn_next);
                btnCancel.setVisibility(View.GONE);

                // getStringExtra returns null when the extra is absent, and that null is passed on
                // as is.
                String liveData = data.getStringExtra("faceData");
                AuthenFactory.getInstance().setFaceInfo(liveData, "");
            } else if (resultCode != Activity.RESULT_CANCELED) {
                initView(false);
                btnStart.setText(R.string.i2trust_btn_face_again);
                // A positive value is used as a string resource; otherwise the header shows a
                // fixed prefix plus the raw code, so a result code of 5 with no mapping shows the
                // prefix followed by 5.
                int stringRes = Common.convertErrorCode(resultCode);
                if (stringRes > 0) {
                    tipHead.setText(getString(stringRes));
                } else {
                    tipHead.setText("未知错误: " + resultCode);
                }
            }
        } else if (requestCode == 1001) {
            // A result for request code 1001 is passed through unchanged as this activity's
            // result, and the activity then closes.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RESULT_PERM_CODE) {
            // If every permission is granted, liveness starts; if any is denied, a toast is shown
            // and the screen stays as it is.
            if (permissUtil.verifyPermissions(grantResults)) {
                startLivenessActivity();
            } else {
                Toast.makeText(this, "权限检测失败，请检查应用权限设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not run the default finish and is handled like the
        // cancel button.
        AuthenFactory.getInstance().userCancel(this);
    }

}
