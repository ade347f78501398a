// Stand-in for the Youmi SDK's message task: keeps the message in SHOWN and toasts it on the main thread.
package net.youmi.android.wall.task;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowMessageTask implements Runnable {

    public static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<String>());

    private final AppStateChecker checker;
    private final String message;

    public ShowMessageTask(AppStateChecker checker, String message) {
        this.checker = checker;
        this.message = message;
    }

    @Override
    public void run() {
        SHOWN.add(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(checker.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
