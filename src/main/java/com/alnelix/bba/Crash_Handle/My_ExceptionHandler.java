/*
 * Routes any uncaught exception from the screen that installed it back to loginActivity: the trace
 * goes to standard error, a fresh task is started, then the process is killed.
 */
package com.alnelix.bba.Crash_Handle;

import android.app.Activity;
import android.content.Intent;

import com.alnelix.bba.login.loginActivity;

/**
 * Installed by each screen as the default handler: an uncaught exception is printed, the launcher
 * activity starts anew in a new task, and the app's process ends.
 */
public class My_ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity myContext;

    public My_ExceptionHandler(Activity context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        exception.printStackTrace();
        Intent intent = new Intent(myContext, loginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so loginActivity is the only
        // screen left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);
        // The kill comes after startActivity, so the restart is already requested and the thread
        // that threw never continues.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
