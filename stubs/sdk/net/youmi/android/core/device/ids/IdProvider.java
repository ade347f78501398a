// Stand-in for the Youmi SDK's user id provider: the uid is the device's Android id.
package net.youmi.android.core.device.ids;

import android.content.Context;
import android.provider.Settings;

public class IdProvider {

    private final Context context;

    public IdProvider(Context context) {
        this.context = context;
    }

    public String getUid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
