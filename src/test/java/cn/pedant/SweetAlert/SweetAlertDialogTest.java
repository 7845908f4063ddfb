/*
 * Checks the waiting-dialog pattern on Robolectric's main looper. A progress dialog with
 * setAutoError calls onError at the timeout. The handler then turns it into an error dialog that
 * closes itself 1500 ms later, and the close calls onCompleted. All times are counted from the
 * moment setAutoError is called, and idleUntil advances the looper's clock to them.
 */
package cn.pedant.SweetAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The waiting-dialog rule the screens rely on: error after the waiting time, then auto close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SweetAlertDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Call counts for onError and onCompleted, fresh for each test because JUnit builds a new
     * instance per test method.
     */
    private final int[] errors = {0};
    private final int[] completed = {0};
    private long start;

    // 与各界面相同：超时后改成错误框，1500 ms 后自动关闭
    private SweetAlertDialog waitingDialog(long timeout) {
        final SweetAlertDialog d = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE).setTitleText("wait");
        start = SystemClock.uptimeMillis();
        d.setAutoError(timeout);
        d.setAutoListener(new SweetAlertDialog.AutoListener() {
            @Override
            public void onError() {
                errors[0]++;
                d.setAutoDissmiss(1500);
                d.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onCompleted() {
                completed[0]++;
            }
        });
        d.show();
        return d;
    }

    /** Runs the main looper until ms after setAutoError (show() itself moves the clock a little). */
    private void idleUntil(long ms) {
        // idleFor takes a relative duration, so the absolute target start + ms becomes the time
        // remaining: start 100, now 103, ms 5000 idles 4997 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
    }

    @Test
    public void waitingDialogTurnsIntoErrorAfterTimeoutThenCloses() {
        SweetAlertDialog d = waitingDialog(5000);
        // One millisecond before the timeout, onError must not have run yet; at 5000 it runs once.
        idleUntil(4999);
        assertEquals(0, errors[0]);
        idleUntil(5000);
        assertEquals(1, errors[0]);
        assertTrue(d.isShowing());
        // 6500 is the 5000 ms timeout plus the 1500 ms auto close set in onError.
        idleUntil(6500);
        assertFalse(d.isShowing());
        assertEquals(1, completed[0]);
        assertEquals(1, errors[0]);
    }

    @Test
    public void dialogClosedBeforeTimeoutNeverErrors() {
        SweetAlertDialog d = waitingDialog(5000);
        idleUntil(1000);
        d.dismiss();
        // Running far past the timeout after an early dismiss checks that the pending error is
        // dropped along with the dialog.
        idleUntil(20000);
        assertEquals(0, errors[0]);
    }
}
