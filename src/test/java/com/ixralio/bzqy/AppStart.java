/*
 * Drives the app in Robolectric the way a device start would: it resolves the launcher intent from
 * the package, builds that activity, advances the main looper past the splash and clicks a button
 * of the consent dialog. `start` builds whichever activity the splash then started and keeps it as
 * `main`. The view accessors reach into that activity for the WebView and the Robolectric shadow's
 * record of loaded URLs, evaluated scripts and the registered JS interface. `endsProcess` swaps in
 * a security manager so that a `System.exit` call is recorded instead of ending the test JVM.
 */
package com.ixralio.bzqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixralio.bzqy.main.H5ToNativeBridge;
import com.ixralio.bzqy.main.view.GameWebViewLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.time.Duration;

/** Starts the app as Android does: the launcher activity, its splash, the consent dialog. */
public final class AppStart {
    public final Activity splash;
    /**
     * Null until `start` has built the activity that the splash opened.
     */
    public Activity main;

    private AppStart(Activity splash) {
        this.splash = splash;
    }

    /** Launches the launcher activity and runs its splash up to the consent dialog. */
    public static AppStart launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppStart app = new AppStart(build(launch));
        // Advancing the looper clock by two seconds runs the splash's delayed steps, so the
        // consent dialog is showing when `launch` returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return app;
    }

    /** From the app's start to MainActivity, consent given. */
    public static AppStart start() throws Exception {
        AppStart app = launch();
        app.answerConsent(DialogInterface.BUTTON_POSITIVE);
        // `getNextStartedActivity` gives and consumes the intent the splash started after consent.
        // It is null if nothing was started, and `build` would then fail.
        app.main = build(shadowOf(app.splash).getNextStartedActivity());
        idle();
        return app;
    }

    /** Builds and resumes the activity that an intent names, as Android would. */
    private static Activity build(Intent intent) throws ClassNotFoundException {
        // Throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup` takes the activity through create, start and resume, so its views exist before
        // any test looks at them.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public void answerConsent(int button) {
        // Takes whichever AlertDialog was shown last, so this must follow a launch that showed the
        // consent dialog.
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        consent.getButton(button).performClick();
        idle();
    }

    public static void idle() {
        // Runs every task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public GameWebViewLayout layout() {
        // Relies on GameWebViewLayout being the first child of the activity's content view.
        return (GameWebViewLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    public WebView webView() {
        return layout().getWebView();
    }

    /** The JS interface that the page calls. */
    public H5ToNativeBridge page() {
        return (H5ToNativeBridge) shadowOf(webView()).getJavascriptInterface("androidNative");
    }

    public String lastScript() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    public String lastLoadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Runs an action that ends the process; returns true if it called System.exit. */
    public static boolean endsProcess(Runnable action) {
        // A one-element array lets the anonymous manager write the flag from inside its method.
        final boolean[] exited = {false};
        SecurityManager previous = System.getSecurityManager();
        // `checkPermission` allows everything so the test's other calls, and restoring the old
        // manager, are not blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing stops `System.exit` from ending the JVM and unwinds the action back to
                // this method.
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the exit that the action called
        } finally {
            // Restoring the previous manager in `finally` keeps later tests unaffected even when
            // the action fails.
            System.setSecurityManager(previous);
        }
        return exited[0];
    }
}
