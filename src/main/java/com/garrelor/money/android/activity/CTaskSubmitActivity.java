/*
 * Lets the user pick a gallery image as proof for a task, then sends it in two requests: the image
 * file is uploaded first, and the returned image reference is submitted with the task id and the
 * member id. The loading dialog is shown when submit is pressed and stays up until a failure or
 * the final submission ends. A successful submission closes the screen.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.CTaskSubmitRequest;
import com.garrelor.money.android.api.OtherFileUploadRequest;
import com.garrelor.money.android.api.OtherFileUploadResponse;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.CTaskDetailModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CTaskSubmitActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Matches the gallery pick result in onActivityResult.
   */
  private final int REQUEST_CODE_IMAGE = 100;
  /**
   * The detail model that CTaskDetailActivity put under the key "task"; its task id goes into the
   * submission.
   */
  private CTaskDetailModel task;
  private ImageView screenshot;
  private Button submitBtn;
  /**
   * Null until a pick succeeds; uploadImage refuses to run while it is null.
   */
  private Uri imageUri;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ctask_submit_activity);
    task = (CTaskDetailModel)getIntent().getSerializableExtra("task");

    screenshot = (ImageView) findViewById(R.id.screenshot);
    screenshot.setOnClickListener(this);

    submitBtn = (Button)findViewById(R.id.submitBtn);
    submitBtn.setOnClickListener(this);

    setNavTitle("提交截图任务");
  }

  @Override
  public void onClick(View view) {
    if(view.getId() == R.id.screenshot){
      Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(i, REQUEST_CODE_IMAGE);
    }

    if(view.getId() == R.id.submitBtn){
      // Shown before the upload starts. Every early return and failure path below dismisses it,
      // and on a successful upload it stays up through submitTask.
      dialog.show();
      uploadImage();
    }
  }

  private void uploadImage(){
    if(imageUri == null){
      ToastHelper.showToast("请先选择证明图片");
      dialog.dismiss();
      return;
    }
    // A provider without a file path for the image gives null: the upload cannot start either.
    String path = getPath(imageUri);
    if(path == null){
      ToastHelper.showToast("读取图片失败");
      dialog.dismiss();
      return;
    }
    File img = new File(path);

    OtherFileUploadRequest req = new OtherFileUploadRequest();
    ApiHttpClient.upload(CTaskSubmitActivity.this, req, img,new ApiCallback() {
      @Override
      public void onApiSuccess(BaseResponse response) {
        OtherFileUploadResponse resp = (OtherFileUploadResponse)response;
        // The "image" entry of the result is read as a list of strings, and only its first element
        // is used.
        List<String> result = (List<String>) resp.getResult().get("image");
        // A first element of "error" means the upload failed; any other value is taken as the
        // stored image reference and submitted.
        if(result.get(0).equals("error")){
          dialog.dismiss();
          ToastHelper.showToast("图片上传失败");
        }else{
          submitTask(result.get(0));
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
   * 提交任务
   * @param img
   */
  private void submitTask(String img){
    CTaskSubmitRequest req = new CTaskSubmitRequest();
    // The task id comes from the model passed in by the detail screen, not from a separate extra.
    req.setTid(task.getTask_id());
    req.setScreenshot(img);
    req.setUser_id(MCacheHelper.getInstance().getMemberId());
    ApiHttpClient.callApi(CTaskSubmitActivity.this, req, new ApiCallback() {
      @Override
      public void onApiSuccess(BaseResponse response) {
        ToastHelper.showToast("成功提交证明，请待定审核结果");
        dialog.dismiss();
        // Closes the screen only after a successful submission; on error the user stays here and
        // can retry with the same image.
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
   * 通过uri路径得到图片路径
   * @param uri
   * @return
   */
  public String getPath(Uri uri) {
    if (uri == null) {
      return null;
    }
    String[] projection = {MediaStore.Images.Media.DATA};
    // managedQuery ties the cursor to this activity's lifecycle. With a null cursor the URI's own
    // path is returned; without the column or a row it is null.
    Cursor cursor = managedQuery(uri, projection, null, null, null);
    if (cursor != null) {
      int column_index = cursor
              .getColumnIndex(MediaStore.Images.Media.DATA);
      return column_index < 0 || !cursor.moveToFirst() ? null : cursor.getString(column_index);
    }
    return uri.getPath();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Checking all three values ignores other request codes, a cancelled pick and an empty result,
    // and any earlier choice is kept.
    if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK && null != data) {
      // The URI is stored before decoding, so if the preview fails submit still tries to use this
      // image.
      imageUri = data.getData();
      try {
        Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(),imageUri);
        screenshot.setImageBitmap(selectedImage);
      }catch (IOException e){
        ToastHelper.showToast("读取图片失败");
      }
    }
  }
}
