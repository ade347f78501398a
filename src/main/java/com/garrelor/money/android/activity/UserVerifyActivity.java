/*
 * Collects a real name, an ID number and an ID image, and submits them for identity verification.
 * A submit tap first validates the form, then shows the dialog and uploads the image. On upload
 * success it sends the form with the returned image identifier and the cached member id. Final
 * success sets RESULT_OK and closes the page; every failure dismisses the dialog and keeps the
 * page open. imageUri is set by onActivityResult after a gallery pick and read by uploadImage.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.OtherFileUploadRequest;
import com.garrelor.money.android.api.OtherFileUploadResponse;
import com.garrelor.money.android.api.UserIdVerifyRequest;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户身份证提交界面
 */
public class UserVerifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView realName;
    private TextView idNumber;
    private ImageView idImage;
    private TextView submitBtn;

    /**
     * Holds the image picked in onActivityResult; null until a pick succeeds, and checkParams
     * blocks submission while it is null.
     */
    private Uri imageUri;
    /**
     * Pairs the gallery pick started in onClick with the result handled in onActivityResult.
     */
    private final int REQUEST_CODE_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_verify_activity);

        setNavTitle("实名认证");

        initView();
    }

    private void initView() {
        realName = (TextView)findViewById(R.id.real_name);
        idNumber = (TextView)findViewById(R.id.id_number);

        idImage = (ImageView)findViewById(R.id.id_image);
        idImage.setOnClickListener(this);

        submitBtn = (TextView)findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        // The button label is set here in code, so it overrides any text in the layout.
        submitBtn.setText(R.string.ensure);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_image) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }

        if (view.getId() == R.id.submit_btn) {
            // The dialog is shown only after validation passes, so the validation failures have no
            // dialog to dismiss.
            if (checkParams()) {
                dialog.show();

                uploadImage();
            }
        }
    }

    /**
     * Fields are checked in order: name, ID number, image. Only the first missing one is reported.
     * StringUtils.isEmpty counts null and zero-length text as empty, so whitespace-only input
     * passes.
     */
    private boolean checkParams() {
        boolean flag = false;
        if (StringUtils.isEmpty(realName.getText())) {
            ToastHelper.showToast("请填写真实姓名");
        } else if (StringUtils.isEmpty(idNumber.getText())) {
            ToastHelper.showToast("请填写身份证");
        } else if (imageUri == null) {
            ToastHelper.showToast("请先选择证件图片");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * imageUri is non-null here because checkParams rejected the form otherwise. A provider without
     * a file path for it ends here, dismissing the dialog shown by onClick.
     */
    private void uploadImage() {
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
                // Only the first element of the "image" list is read. The literal "error" means
                // the upload failed; any other value becomes the id_image of the form.
                List<String> result  = (List<String>) rsp.getResult().get("image");
                if (result.get(0).equals("error")) {
                    dialog.dismiss();
                    ToastHelper.showToast("图片上传失败");
                } else {
                    submitForm(result.get(0));
                }
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    private void submitForm(String imgMd5) {
        UserIdVerifyRequest req = new UserIdVerifyRequest();
        // Name and ID number are read again from the fields here, so text edited while the upload
        // ran is what gets sent.
        req.setUser_id(MCacheHelper.getInstance().getMemberId());
        req.setReal_name(realName.getText().toString());
        req.setId_number(idNumber.getText().toString());
        req.setId_image(imgMd5);

        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                ToastHelper.showToast("成功提交实名认证，请待定审核结果");
                dialog.dismiss();

                // RESULT_OK tells whoever started this page for a result that the verification was
                // submitted. The error path finishes nothing and sets no result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previously selected image and its preview.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                // If the preview cannot be decoded, only a toast is shown. imageUri already holds
                // the new URI, so submission still tries to upload it.
                Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                idImage.setImageBitmap(selectedImage);
            } catch (IOException e) {
                ToastHelper.showToast("读取图片失败");
            }
        }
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

}
