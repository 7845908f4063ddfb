/*
 * Opens a smart lock panel, checks its 75% battery text, sends a remote unlock and expects exactly
 * one entry in the unlock history.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.ui.activity.ControlHistoryActivity;
import com.norvitra.ui.activity.bottom.BottomSmartLockTool;

import org.junit.Test;

public class LockPanelTest extends PanelTest {
    @Test
    public void remoteUnlockShowsUpInTheUnlockLog() throws Exception {
        Activity panel = open(device("AJ", "002", "1|36", "0|75"));
        assertTrue(panel instanceof BottomSmartLockTool);
        assertEquals("75%", ((TextView) panel.findViewById(R.id.smart_lock_power)).getText().toString());

        // Goes through command, so the unlock is answered before the log is opened.
        command(panel, R.id.bottom_body_img_running);
        tap(panel, R.id.smart_lock_history);
        Activity log = next(panel);
        assertTrue(log instanceof ControlHistoryActivity);
        RecyclerView list = log.findViewById(R.id.control_history_recycler);
        // The adapter may be unset while the history loads, so null is checked before counting the
        // single record.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
