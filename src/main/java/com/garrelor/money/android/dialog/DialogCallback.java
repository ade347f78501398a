/*
 * Callback a dialog runs once the user confirms, taking and returning nothing.
 */
package com.garrelor.money.android.dialog;

public interface DialogCallback {

    void execute();

}
