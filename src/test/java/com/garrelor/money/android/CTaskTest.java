/*
 * Drives the task list, its detail screen and its screenshot submit screen against the stub
 * server, plus an older flow that reaches a similar submit screen through a popup dialog. open
 * waits for the list to load. submitWithImage answers the image picker with a fresh temporary
 * file, then checks the stored submission. Each next screen is built from the intent the previous
 * activity started, so every step needs the click before it. Results are read back from ApiServer.
 */
package com.garrelor.money.android;

import static com.garrelor.money.android.LuckTest.text;
import static com.garrelor.money.android.MakeMoneyTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.garrelor.money.android.activity.*;
import com.garrelor.money.android.dialog.SsTaskDialog;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.model.CTaskModel;
import com.garrelor.money.android.model.SsTaskModel;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshListView;
import com.garrelor.money.server.ApiServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CTaskTest extends ApiTestBase {

    /**
     * Callers click fixed positions afterwards, so waiting for all five items keeps them from
     * clicking before the load lands; positions 0 and 3 are headers.
     */
    private static ListView open(CTaskActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.cTaskList)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 5); // doing: header 201 202, soon: header 203
        return list;
    }

    /** Answers the screenshot box's gallery pick with a new image, submits; returns the stored submission. */
    private static JsonObject submitWithImage(Activity activity) throws Exception {
        activity.findViewById(R.id.screenshot).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The nanoTime suffix makes these bytes differ from every earlier upload, so the byte
        // comparison at the end can only match this call's file.
        byte[] image = ("shot " + System.nanoTime()).getBytes();
        File file = Files.write(File.createTempFile("shot", ".png").toPath(), image).toFile();
        file.deleteOnExit();
        // The picker result carries the file's URI as its data, the shape a gallery pick returns.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.findViewById(R.id.submitBtn).performClick();
        // The SsTask submit screen refuses the first click until the task's package has a launcher
        // activity. This branch checks that refusal toast, installs the package and clicks again;
        // the other screen goes straight through.
        if (activity instanceof SsTaskSubmitActivity) { // first without the task's app installed
            waitFor(() -> "请按要求完成任务".equals(ShadowToast.getTextOfLatestToast()));
            FtTaskTest.launchable("com.example.video");
            activity.findViewById(R.id.submitBtn).performClick();
        }
        waitFor(activity::isFinishing);
        assertEquals("成功提交证明，请待定审核结果", ShadowToast.getTextOfLatestToast());
        List<JsonObject> submissions = ApiServer.submissions();
        // The newest submission is taken to be this one, so nothing else may submit between the
        // click and this read.
        JsonObject last = submissions.get(submissions.size() - 1);
        // The stored screenshot field names an upload whose bytes must equal the picked file's
        // bytes.
        assertArrayEquals(image, ApiServer.upload(last.get("screenshot").getAsString()));
        return last;
    }

    @Test
    public void screenshotTaskIsSubmittedWithAPickedImage() throws Exception {
        int id = loginNewMember().getUser_id();
        CTaskActivity tasks = Robolectric.buildActivity(CTaskActivity.class).setup().get();
        ListView list = open(tasks);
        // Position 4 is the upcoming task, and tapping it must start no activity.
        MakeMoneyTest.click(list, 4);
        assertNull(shadowOf(tasks).getNextStartedActivity());
        MakeMoneyTest.click(list, 1);

        CTaskDetailActivity detail = next(tasks, CTaskDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The title fills only after the detail request returns, so the wait comes before reading
        // title, deadline and reward together.
        waitFor(() -> text(screen, R.id.title).length() > 0);
        assertEquals("优品商城注册 2030-12-31 23:59 奖励 3.00 元", text(screen, R.id.title) + " "
                + text(screen, R.id.surplus) + " " + text(screen, R.id.gold));
        ListView steps = (ListView) detail.findViewById(R.id.step_list);
        // Four step rows are laid out; the second, index 1, carries sort number 2.
        assertEquals(4, steps.getChildCount());
        assertEquals("2 用手机号注册账号", text(steps.getChildAt(1), R.id.sort) + " " + text(steps.getChildAt(1), R.id.desc));
        detail.findViewById(R.id.start_btn).performClick();
        assertEquals("http://api.example/h5/shop", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.submit_btn).performClick();

        CTaskSubmitActivity submit = next(detail, CTaskSubmitActivity.class);
        // Submitting with no image picked is refused with a toast, and the screen stays open for
        // the next attempts.
        submit.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先选择证明图片", ShadowToast.getTextOfLatestToast());
        UserVerifyTest.submitWithoutPath(submit, R.id.screenshot, submit.findViewById(R.id.submitBtn));
        JsonObject done = submitWithImage(submit);
        // Kind, task id and member id tie the stored submission to this member and to task 201,
        // the row at position 1.
        assertEquals("ctask 201 " + id, done.get("kind").getAsString() + " " + done.get("task_id") + " " + done.get("user_id"));
        // A freshly built list screen reloads the tasks, and row 1 is read back as a CTaskModel to
        // check its getHasClick flag.
        ListView again = open(Robolectric.buildActivity(CTaskActivity.class).setup().get());
        assertFalse(((CTaskModel) again.getAdapter().getItem(1)).getHasClick());
    }

    @Test
    public void detailWithoutUrlTellsToFollowTheSteps() {
        loginNewMember();
        // Task 202 is opened directly through its "tid" extra, skipping the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTaskDetailActivity.class).putExtra("tid", 202);
        CTaskDetailActivity detail = Robolectric.buildActivity(CTaskDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.title).length() > 0);
        detail.findViewById(R.id.start_btn).performClick();
        assertEquals("请根据步骤自行操作，最终提交即可", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void olderFlowThroughSsTaskDialogAndSubmitScreen() throws Exception {
        int id = loginNewMember().getUser_id();
        MakeMoneyActivity host = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        // The task is built from JSON holding only an id and an app URL.
        SsTaskModel task = new Gson().fromJson("{\"task_id\":301,\"app_url\":\"http://api.example/apk/video.apk\"}", SsTaskModel.class);
        SsTaskDialog.getInstance().startDialog(host, host.findViewById(R.id.makeMoneyLvId), task);
        // The dialog is a PopupWindow, found as the application's latest one.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.startBtn).performClick();
        assertEquals("http://api.example/apk/video.apk", FtTaskTest.downloaded());
        dialog.findViewById(R.id.submitBtn).performClick();

        // This submission also carries the device's android id, which must equal GlobalHelper's.
        JsonObject done = submitWithImage(next(host, SsTaskSubmitActivity.class));
        assertEquals("sstask 301 " + id + " " + GlobalHelper.androidId, done.get("kind").getAsString() + " "
                + done.get("task_id") + " " + done.get("user_id") + " " + done.get("android_id").getAsString());
    }
}
