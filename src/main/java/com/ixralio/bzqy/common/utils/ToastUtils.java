/*
 * Shows short, long or centered toasts by posting the work through MainThreadExecutor, so any
 * thread may call these methods. A null context or message returns without showing anything.
 */
package com.ixralio.bzqy.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    
    public static void showLong(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The toast is created inside the posted runnable on the main thread, not on the
                // caller's thread, and shown for the long duration.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
        
    }
    
    public static void showShort(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
        
    }
    
    public static void showCenter(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // CENTER gravity with zero x and y offsets places the toast at the centre point,
                // with no shift in either direction.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
