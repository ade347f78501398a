/*
 * Declares the app's custom JPush message permission name as a string constant.
 */
package com.garrelor.money.android;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.garrelor.money.android.permission.JPUSH_MESSAGE";
    }
}
