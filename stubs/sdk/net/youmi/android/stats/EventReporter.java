// Stand-in for the Youmi SDK's statistics reporter: reported events are logged and kept in REPORTED.
package net.youmi.android.stats;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventReporter {

    public static final List<String> REPORTED = new ArrayList<String>();

    private final String appKey;
    private final String uid;
    private final String channel;
    private final String trustId;

    public EventReporter(Context context, String appKey, String uid, String channel, String trustId) {
        this.appKey = appKey;
        this.uid = uid;
        this.channel = channel;
        this.trustId = trustId;
    }

    public void report(EventBuilder event) {
        String line = appKey + "|" + uid + "|" + channel + "|" + trustId + "|" + event.event + "|"
                + event.taskId + "|" + event.duration;
        Log.d("EventReporter", line);
        REPORTED.add(line);
    }
}
