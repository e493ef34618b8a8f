/*
 * Tests the ways out of the game. Each test starts the app and presses back, which shows the app's
 * own untitled dialog. Its exit button ends the process and finishes MainActivity, while its stay
 * button only closes the dialog. The page's `JsExit` ends the process without that dialog.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.ixralio.bzqy.common.utils.ScreenUtils;
import com.ixralio.bzqy.qk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Leaving the game: the back key's dialog, and the page's own exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private AppStart app;
    private Dialog dialog;

    /**
     * Runs before every test, so each test begins with the back-key dialog open.
     */
    @Before
    public void backKey() throws Exception {
        app = AppStart.start();
        app.main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsTheAppsDialogWhoseExitEndsTheGame() {
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("您确定要退出游戏吗？", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The dialog is 40% of the screen width, truncated, e.g. 1080 px gives 432.
        assertEquals((int) (ScreenUtils.getScreenWidth(app.main) * 0.4f), dialog.getWindow().getAttributes().width);
        final TextView exit = dialog.findViewById(R.id.btnCancel);
        assertEquals("退出游戏", exit.getText().toString());

        assertTrue(AppStart.endsProcess(new Runnable() {
            @Override
            public void run() {
                exit.performClick();
            }
        }));
        assertTrue(app.main.isFinishing());
    }

    @Test
    public void playOnClosesTheDialogOnly() {
        TextView stay = dialog.findViewById(R.id.btnOk);
        assertEquals("再玩一会", stay.getText().toString());
        stay.performClick();

        assertFalse(dialog.isShowing());
        assertFalse(app.main.isFinishing());
    }

    @Test
    public void pageExitGoesStraightToTheSdkExit() {
        // Dismissing first shows the page's exit works without any help from the dialog.
        dialog.dismiss();
        assertTrue(AppStart.endsProcess(new Runnable() {
            @Override
            public void run() {
                app.page().JsExit();
                // The idle runs inside the action, so an exit that only happens while queued work
                // runs is still caught.
                AppStart.idle();
            }
        }));
        assertTrue(app.main.isFinishing());
    }
}
