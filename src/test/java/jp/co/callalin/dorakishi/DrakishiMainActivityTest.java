/*
 * Launches DrakishiMainActivity through the package's launch intent, then checks what the input
 * dialog and the forwarded callbacks produce. UnityPlayer.UnitySendMessage logs each message under
 * the tag "Unity" as gameObject.method(message). NPAccountForUnity logs each forwarded call under
 * "NPAccount". The tests read both logs back. After each action, the main looper is idled so that
 * any posted work finishes before the asserts.
 */
package jp.co.callalin.dorakishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Launches the activity from the manifest and does Unity's part. */
@RunWith(RobolectricTestRunner.class)
public class DrakishiMainActivityTest {

    private ActivityController<DrakishiMainActivity> controller;
    private DrakishiMainActivity activity;

    @Before
    public void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.co.callalin.dorakishi");
        // Confirms the manifest's launcher entry resolves to this activity. If the package had no
        // launch intent, launch would be null and this line would throw.
        assertEquals(DrakishiMainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the UnityPlayer content
        // view exists before any test runs.
        controller = Robolectric.buildActivity(DrakishiMainActivity.class, launch).setup();
        activity = controller.get();
    }

    /**
     * Keeps only the "DNInputReceiver." messages, in the order they were logged, so any other
     * Unity-tagged output is ignored.
     */
    private List<String> sentToUnity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("DNInputReceiver.")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * ShadowDialog.getLatestDialog returns the most recently shown dialog. Idling first lets a
     * dialog shown by posted work count.
     */
    private Dialog open(String text) {
        activity.open(text);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Child 0 of the content view is the UnityPlayer, as launchShowsUnityView asserts. One
     * ACTION_DOWN at (1, 1) stands for a tap.
     */
    private void touchUnityView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void launchShowsUnityView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    /**
     * Expects a full-width dialog at the bottom, with the keyboard up. The EditText found by the
     * resource name "editText" holds the text with the cursor at its end: 5 is the length of
     * "hello". Done must close both the dialog and the keyboard and send exactly one OnCommit with
     * the text.
     */
    @Test
    public void openShowsBarAtBottomAndDoneCommits() {
        Dialog dialog = open("hello");
        assertTrue(dialog.isShowing());
        assertTrue(keyboardShown());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);
        EditText editText = dialog.findViewById(activity.getResources().getIdentifier("editText", "id", activity.getPackageName()));
        assertEquals("hello", editText.getText().toString());
        assertEquals(5, editText.getSelectionStart());

        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(keyboardShown());
        assertEquals(List.of("DNInputReceiver.OnCommit(hello)"), sentToUnity());
    }

    /**
     * A second open is expected to reuse the same dialog object. A tap on the Unity view then
     * cancels with the current text "second". The earlier commit of "first" appears only once, and
     * no second commit follows the tap.
     */
    @Test
    public void touchAfterEarlierCommitCancelsOnce() {
        Dialog first = open("first");
        ((EditText) first.getCurrentFocus()).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog second = open("second");
        assertSame(first, second);
        touchUnityView();
        assertFalse(second.isShowing());
        assertEquals(List.of("DNInputReceiver.OnCommit(first)", "DNInputReceiver.OnCancel(second)"), sentToUnity());
    }

    /**
     * Back down and up cancel the open dialog, but the activity must not finish. The reopened
     * dialog is then cancelled by pause, so two OnCancel messages arrive in that order.
     */
    @Test
    public void backKeyAndPauseCancelAndBackKeepsActivity() {
        open("back");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        open("pause");
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("DNInputReceiver.OnCancel(back)", "DNInputReceiver.OnCancel(pause)"), sentToUnity());
    }

    /**
     * The activity is expected to pass these three callbacks to the account bridge. The logged
     * numbers are the request codes (7 and 9), not the result code or grant results.
     */
    @Test
    public void forwardsToAccountSdk() {
        activity.onNewIntent(new Intent());
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NPAccount")) {
            calls.add(item.msg);
        }
        assertEquals(List.of("onNewIntent", "onActivityResult 7", "onRequestPermissionsResult 9"), calls);
    }

    /**
     * The id is looked up by resource name, and getDrawableResource is expected to turn it into a
     * bitmap drawable.
     */
    @Test
    public void drawableResourceById() {
        int id = activity.getResources().getIdentifier("edittext_bg", "drawable", activity.getPackageName());
        assertTrue(activity.getDrawableResource(id) instanceof BitmapDrawable);
    }
}
