/*
 * Drives AppStateChecker.check against records saved in TaskDbManager, with Robolectric shadows
 * setting which packages are installed and which process is in front. Each check is judged by the
 * records left in the database and by static sinks: DISPATCHED holds follow-up tasks, SHOWN holds
 * messages, REPORTED holds events and cleanCount counts clean-ups. One test follows an app from
 * the moment it comes to the front to its follow-up task; the other covers apps that left or were
 * uninstalled.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.List;

import net.youmi.android.core.wall.task.dispatch.model.TaskDispatcher;
import net.youmi.android.core.wall.task.dispatch.model.TaskRecord;
import net.youmi.android.core.wall.task.entry.TaskEntry;
import net.youmi.android.core.wall.task.entry.TaskStore;
import net.youmi.android.core.wall.text.MessageKeys;
import net.youmi.android.stats.EventReporter;
import net.youmi.android.wall.task.AppRecord;
import net.youmi.android.wall.task.AppStateChecker;
import net.youmi.android.wall.task.ShowMessageTask;
import net.youmi.android.wall.task.TaskDbManager;
import net.youmi.android.wall.task.WallCleaner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TaskDbManager db = TaskDbManager.getInstance(app);
    private final AppStateChecker checker = new AppStateChecker(app);

    /**
     * The sinks are static and the database comes from getInstance, so without this clearing,
     * get(0) and the counts in shown would include entries from earlier tests.
     */
    @Before
    public void emptyRecords() {
        for (AppRecord r : db.getAll()) {
            db.delete(r);
        }
        db.clearLastRecord();
        TaskDispatcher.DISPATCHED.clear();
        ShowMessageTask.SHOWN.clear();
        EventReporter.REPORTED.clear();
    }

    @Test
    public void trackedAppInFrontIsTimedThenGetsItsFollowUpTask() {
        install("com.example.reader", "悦读小说");
        install("com.example.weather", "天天天气");
        // The arguments are package, task type, tips, required duration in ms, state and start
        // time. A record in state 0 moves to state 1 on its first check in front.
        AppRecord reader = record("com.example.reader", 1, "试玩 3 分钟", 30000, 0, 0);
        AppRecord weather = record("com.example.weather", 2, null, 60000, 0, 0);

        inFront("com.example.reader"); // just in front: timing starts
        checker.check();
        assertEquals(1, reader.getState());
        assertSame(reader, db.getLastRecord());

        inFront("com.example.weather"); // the next one in front: the timed one's tip, then timing
        checker.check();
        assertEquals("试玩 3 分钟", shown(1).get(0));
        assertEquals(1, weather.getState());
        assertSame(weather, db.getLastRecord());

        // Start times are changed on the test's own objects without saving again. This relies on
        // the database handing back the very instances that were saved, as the assertSame checks
        // show.
        long now = System.currentTimeMillis();
        reader.setStartTime(now - 40000); // timed long enough: task type 1 -> kind 4
        inFront("com.example.reader");
        checker.check();
        assertTrue(!db.getAll().contains(reader));
        TaskRecord follow = TaskDispatcher.DISPATCHED.get(0);
        assertEquals(4, follow.taskKind);
        assertEquals("com.example.reader", follow.packageName);

        weather.setStartTime(now - 40000); // not long enough yet: nothing happens
        inFront("com.example.weather");
        checker.check();
        assertEquals(1, TaskDispatcher.DISPATCHED.size());
        weather.setStartTime(now - 70000); // other task types: kind 13 with the app's label and the duration
        checker.check();
        follow = TaskDispatcher.DISPATCHED.get(1);
        assertEquals(13, follow.taskKind);
        assertEquals("天天天气", follow.extra);
        // pendingTime carries the record's required 60000 ms, not the 70000 ms that have elapsed.
        assertEquals(60000, follow.pendingTime);
    }

    @Test
    public void leftAppGetsItsTipOrIsDroppedAndNoRecordsCleanUp() {
        install("com.example.shop", "优品商城");
        // State 1 with a start 5000 ms ago, so shop is already being timed without any earlier
        // check.
        AppRecord shop = record("com.example.shop", 2, null, 60000, 1, System.currentTimeMillis() - 5000);
        // This entry supplies the t-shop id that appears in the reported event.
        TaskStore.getInstance(app).add(new TaskEntry("com.example.shop", "t-shop", 3));

        inFront("com.example.other"); // the timed app left while installed: download tip, unexp report
        checker.check();
        assertEquals(MessageKeys.getDownloadTip(), shown(1).get(0));
        // The last field must be four digits starting with 5, that is 5000 to 5999 ms elapsed
        // since the start time set above.
        assertTrue(EventReporter.REPORTED.get(0).matches(".*\\|unexp\\|t-shop\\|5\\d{3}"));
        assertNull(db.getLastRecord());

        install("com.example.news", "每日新闻"); // left while installed, no tips and no task entry: default tip
        // com.example.other is still in front, so news counts as having left.
        AppRecord news = record("com.example.news", 2, "", 60000, 1, 0);
        checker.check();
        assertEquals(MessageKeys.getDefaultTip(), shown(2).get(1));
        // Deleted by hand so it takes no part in later checks.
        db.delete(news);

        AppRecord gone = record("com.example.gone", 1, "试玩 3 分钟", 30000, 1, 0); // left and uninstalled
        checker.check();
        assertEquals(MessageKeys.getFinishMessage(), shown(3).get(2));
        assertTrue(!db.getAll().contains(gone));

        // in front but uninstalled, other task type: default message
        AppRecord music = record("com.example.music", 2, null, 30000, 1, 0);
        inFront("com.example.music");
        checker.check();
        assertEquals(MessageKeys.getDefaultMessage(), shown(4).get(3));
        assertTrue(!db.getAll().contains(music));

        db.delete(gone);
        db.delete(shop);
        // cleanCount is read before the check, so only its increase is asserted.
        int cleaned = WallCleaner.cleanCount;
        checker.check(); // nothing tracked: clean up
        assertEquals(cleaned + 1, WallCleaner.cleanCount);
    }

    /**
     * Saves a record with the given state and start time and returns the instance the test then
     * mutates.
     */
    private AppRecord record(String pkg, int taskType, String tips, long duration, int state, long start) {
        AppRecord r = new AppRecord(pkg, taskType, tips, duration);
        r.setState(state);
        r.setStartTime(start);
        db.saveRecord(r);
        return r;
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel becomes the label that the kind 13 follow-up carries in extra.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void inFront(String pkg) {
        // Replaces the whole process list with one foreground process, so exactly one package is
        // in front at a time.
        RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 1, new String[] {pkg});
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** ShowMessageTask runs on the SDK's thread pool: waits until count messages were shown. */
    private static List<String> shown(int count) {
        // Waits up to 250 times 20 ms, about 5 s. The exact count check that follows also fails
        // when there are extra messages.
        for (int i = 0; i < 250 && ShowMessageTask.SHOWN.size() < count; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(count, ShowMessageTask.SHOWN.size());
        // Returns the live static list, so callers read index count - 1 for the newest message.
        return ShowMessageTask.SHOWN;
    }
}
