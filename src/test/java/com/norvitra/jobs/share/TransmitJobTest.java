/*
 * Walks the location hand-over flow. The test enters the target account's phone number and answers
 * the SMS code, which smsCode captures from the log. It chooses "area" on the sheet, selects the
 * area, and transfers it. It then confirms over REST that the target now owns the area and that
 * history lists the transfer. A second test starts the create screen directly with an unknown
 * target and checks that the cloud's refusal keeps the screen open.
 */
package com.norvitra.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.ui.activity.transmit.LocationTransmitActivity;
import com.norvitra.ui.activity.transmit.LocationTransmitCreateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job: hand locations over to another account — verify the target by code, choose areas, transfer, see the history. */
public class TransmitJobTest extends ShareJobBase {

    /**
     * Counts adapter items, so it works before the list has been laid out.
     */
    private static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void transfersAnAreaToAVerifiedAccountAndListsItInTheHistory() throws Exception {
        loginWithArea();
        String target = otherUser("13900000005");
        LocationTransmitActivity transmit = start(LocationTransmitActivity.class, new Intent());
        ((EditText) transmit.findViewById(R.id.login_user)).setText("13900000005");
        // The first submit with only the phone number reveals the code field, which the test waits
        // for.
        tap(transmit, R.id.login_submit);
        waitFor(() -> transmit.findViewById(R.id.login_code).getVisibility() == View.VISIBLE);
        // The code is taken from the log line for business type 7, written while the get-code
        // button is tapped.
        String code = smsCode("13900000005", 7, () -> tap(transmit, R.id.login_get));
        ((EditText) transmit.findViewById(R.id.login_pass)).setText(code);
        tap(transmit, R.id.login_submit);
        // A verified code makes the screen start the choice sheet, and the test waits until that
        // start is recorded.
        waitFor(() -> shadowOf(transmit).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(transmit).getNextStartedActivity();
        shadowOf(transmit).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("VALUE", 3)); // the sheet's "area" row
        settle(50);

        LocationTransmitCreateActivity create = (LocationTransmitCreateActivity) next(transmit);
        // loginWithArea created exactly one area, so one row is expected; tapping it selects that
        // area.
        waitFor(() -> rows(create, R.id.transmit_recycle) == 1);
        row(create, R.id.transmit_recycle, 0);
        tap(create, R.id.toolbar_right);
        waitFor(create::isFinishing);
        // Queried as the target account, the area now reports the target's user id as its owner.
        assertEquals(target, rest("GET", "area/info?userId=" + target + "&areaId=" + areaId, null).getAsJsonObject().get("userId").getAsString());

        // The toolbar's right button opens the history screen, which lists the one transfer.
        tap(transmit, R.id.toolbar_right);
        Activity history = next(transmit);
        waitFor(() -> rows(history, R.id.transmit_recycle) == 1);
    }

    @Test
    public void aRefusedTransferKeepsTheChoiceOpenWithTheCloudsReason() throws Exception {
        loginWithArea();
        UserTable gone = new UserTable();
        gone.userId = "999999";
        // The screen is started straight away with type 4 and a user id the cloud never
        // registered.
        LocationTransmitCreateActivity create = start(LocationTransmitCreateActivity.class,
                new Intent().putExtra("type", 4).putExtra("target", gone));
        waitFor(() -> rows(create, R.id.transmit_recycle) == 1);
        row(create, R.id.transmit_recycle, 0);
        tap(create, R.id.toolbar_right);
        // The toast shows the cloud's error code and message joined by a colon.
        waitFor(() -> "100104:no such user".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the screen stays open, so the user can choose again.
        assertFalse(create.isFinishing());
    }
}
