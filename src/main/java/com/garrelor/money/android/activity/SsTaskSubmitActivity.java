/*
 * Lets the user prove a screenshot task by picking a gallery image and submitting it. A submit tap
 * runs a chain of steps, each started only from the previous step's success callback: fetch the
 * task info, check its process_name on the device, upload the picked file, then submit the
 * returned image identifier with the task id and Android id. The shared progress dialog opens at
 * the start of the chain. Every failure branch dismisses it, and so does final success. The task
 * comes from the launching Intent, and imageUri is filled by onActivityResult and read by
 * uploadImage.
 */
package com.garrelor.money.android.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.OtherFileUploadRequest;
import com.garrelor.money.android.api.OtherFileUploadResponse;
import com.garrelor.money.android.api.SsTaskInfoRequest;
import com.garrelor.money.android.api.SsTaskInfoResponse;
import com.garrelor.money.android.api.SsTaskSubmitRequest;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.SsTaskInfoModel;
import com.garrelor.money.android.model.SsTaskModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 提交截图任务页面
 */
public class SsTaskSubmitActivity extends BaseActivity implements View.OnClickListener {

    private ImageView screenshot;
    private Button submitBtn;

    /**
     * Read in onCreate from the Intent extra "task"; both the info request and the final
     * submission take its task_id.
     */
    private SsTaskModel task;

    /**
     * Set only by onActivityResult after a successful pick, so it stays null until the user has
     * chosen an image.
     */
    private Uri imageUri;
    /**
     * Pairs the gallery pick started in onClick with the result handled in onActivityResult; other
     * request codes are ignored there.
     */
    private final int REQUEST_CODE_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_task_submit_activity);

        task = (SsTaskModel) getIntent().getSerializableExtra("task");

        screenshot = (ImageView) findViewById(R.id.screenshot);
        screenshot.setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        setNavTitle("提交截图任务");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.screenshot) {
            // ACTION_PICK on the external images collection opens a gallery picker, and the chosen
            // URI comes back through onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }

        if (view.getId() == R.id.submitBtn) {
            // The dialog is not dismissed here. It stays open across the chained async calls, and
            // each path that ends the chain dismisses it.
            dialog.show();

            // The task info is fetched fresh on every submit, because its process_name drives the
            // device check before any upload.
            final SsTaskInfoRequest req = new SsTaskInfoRequest();
            req.setTask_id(task.getTask_id());

            ApiHttpClient.callApi(this, req, new ApiCallback() {
                @Override
                public void onApiSuccess(BaseResponse response) {
                    SsTaskInfoResponse rsp = (SsTaskInfoResponse)response;
                    // A failed check stops the chain here, so nothing is uploaded or submitted for
                    // an unfinished task.
                    boolean check = checkSsTaskProcess(rsp.getResult());
                    if (!check) {
                        dialog.dismiss();
                        ToastHelper.showToast("请按要求完成任务");
                    } else {
                        uploadImage();
                    }
                }

                @Override
                public void onApiError(BaseResponse response) {
                    dialog.dismiss();
                    ToastHelper.showToast(response.getMessage());
                }
            });
        }
    }

    private void uploadImage() {
        // The image check runs only after the task-info call and the process check succeed. A
        // missing image is therefore reported after that round trip.
        if (imageUri == null) {
            ToastHelper.showToast("请先选择证明图片");
            dialog.dismiss();
            return;
        }

        // A provider without a file path for the image gives null: nothing can be uploaded.
        String path = getPath(imageUri);
        if (path == null) {
            ToastHelper.showToast("读取图片失败");
            dialog.dismiss();
            return;
        }
        File img = new File(path);
        OtherFileUploadRequest req = new OtherFileUploadRequest();
        ApiHttpClient.upload(this, req, img, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                OtherFileUploadResponse rsp = (OtherFileUploadResponse)response;
                // The upload result maps "image" to a list, and only its first element is used.
                // The literal "error" means the upload failed; any other value is passed on as the
                // image identifier.
                List<String> result  = (List<String>) rsp.getResult().get("image");
                if (result.get(0).equals("error")) {
                    dialog.dismiss();
                    ToastHelper.showToast("图片上传失败");
                } else {
                    submitSsTask(result.get(0));
                }
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    /**
     * imgMd5 is the first entry of the upload result. It is sent together with the task id and the
     * device's Android id held in GlobalHelper.
     */
    private void submitSsTask(String imgMd5) {
        SsTaskSubmitRequest req = new SsTaskSubmitRequest();
        req.setTask_id(task.getTask_id());
        req.setScreenshot(imgMd5);
        req.setAndroid_id(GlobalHelper.androidId);

        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                ToastHelper.showToast("成功提交证明，请待定审核结果");
                dialog.dismiss();

                // The page closes only on success; on an error it stays open with the same image
                // selected, so a new tap reruns the whole chain.
                finish();
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    /**
     * Returns true only when a running process name exactly equals the task's process_name. An
     * empty or null process list gives false. From Android 5.1 on the list holds only this app's
     * own processes, so there the task's app counts once it is installed and can be launched.
     */
    private boolean checkSsTaskProcess(SsTaskInfoModel ssTaskInfoModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getPackageManager().getLaunchIntentForPackage(ssTaskInfoModel.getProcess_name()) != null;
        }
        // This path applies only below Android 5.1. It scans every running process and compares
        // names with equals, which is exact and case-sensitive.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runList = am.getRunningAppProcesses();
        if (runList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : runList) {
            if (app.processName.equals(ssTaskInfoModel.getProcess_name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a picked content URI to a file path through the DATA column, reading only the first
     * row. A null cursor falls back to the URI's own path; a null URI, or a provider without that
     * column, a row or a value in it, gives null.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
            // here.
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            } else {
                // With no cursor, the URI's own path is returned as is; for example, a URI whose
                // path is /x/a.jpg gives /x/a.jpg.
                path = uri.getPath();
            }
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves any earlier imageUri in place.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                // The full bitmap is decoded only for the preview. If decoding fails, the toast
                // shows but imageUri already holds the new URI, so a submit still tries to upload
                // it.
                Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                screenshot.setImageBitmap(selectedImage);
            } catch (IOException e) {
                ToastHelper.showToast("读取图片失败");
            }
        }
    }

}
