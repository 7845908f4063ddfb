/*
 * Drives the share list and share detail screens against the cloud server, which is seeded over
 * REST as another client would seed it. Each test first calls loginWithArea, then posts a lamp
 * share with shareLamp. It walks the screens and finally reads the share's status back over REST
 * to prove the cloud recorded the action. One test cancels a share the logged-in user gave; the
 * other returns a share the user received.
 */
package com.norvitra.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.ui.activity.share.ShareDetailActivity;
import com.norvitra.ui.activity.share.ShareManagerActivity;

import org.junit.Test;

/** Job: my shares (given / received, active / history), their details, cancel one I gave, return one I received. */
public class MySharesJobTest extends ShareJobBase {

    /**
     * Takes the first device of the current area and posts one device share from `from` to `to`.
     * It answers the share id, which the cloud returns as the first element of the response array.
     * It needs loginWithArea to have run, because it reads areaId and the logged-in user id.
     */
    private String shareLamp(String from, String to, String contact) throws Exception {
        String device = rest("GET", "device/filter?userId=" + userId() + "&areaId=" + areaId, null).getAsJsonObject()
                .getAsJsonArray("records").get(0).getAsJsonObject().get("deviceId").getAsString();
        return rest("POST", "share/add?userId=" + from + "&areaId=" + areaId, "[{\"receiverUserId\":\"" + to + "\",\"receiverUserContact\":\"" + contact
                + "\",\"shareType\":1,\"dataType\":1,\"shareTypeId\":[\"" + device + "\"],\"endTime\":4102444800}]")
                .getAsJsonArray().get(0).getAsString();
    }

    /**
     * Counts items through the adapter rather than laid-out children, so it works before the list
     * has been measured.
     */
    private static int rows(android.app.Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Reads the status the cloud holds for the share, as the logged-in user sees it.
     */
    private int status(String shareId) throws Exception {
        return rest("GET", "share/info?userId=" + userId() + "&shareId=" + shareId, null).getAsJsonObject().get("status").getAsInt();
    }

    @Test
    public void cancelsAShareIGaveAndFindsItInHistory() throws Exception {
        loginWithArea();
        String shareId = shareLamp(userId(), otherUser("13900000002"), "13900000002");

        // Given shares show without choosing a card; the received-share test taps card2 first.
        ShareManagerActivity list = start(ShareManagerActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.share_manager_recycler) == 1);
        row(list, R.id.share_manager_recycler, 0);
        ShareDetailActivity detail = (ShareDetailActivity) next(list);
        waitFor(() -> rows(detail, R.id.share_detail_recycler) == 1);
        // The first tap opens the confirm dialog and is declined, so the share must survive and
        // the detail screen must keep the same content.
        tap(detail, R.id.share_detail_return);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.commom_cancel).performClick();
        settle(300);
        assertEquals(1, rows(detail, R.id.share_detail_recycler));
        assertEquals("Devices (1)", ((TextView) detail.findViewById(R.id.share_detail_list)).getText().toString());
        assertEquals("13900000002", ((TextView) detail.findViewById(R.id.share_detail_to)).getText().toString());
        // On a share the user gave, the action button reads "Cancel share".
        assertEquals("Cancel share", ((TextView) detail.findViewById(R.id.share_detail_return)).getText().toString());

        tap(detail, R.id.share_detail_return);
        confirm();
        waitFor(detail::isFinishing);
        // After a confirmed cancel the cloud holds status 3 for the share.
        assertEquals(3, status(shareId));
        // The cancelled share drops out of the active list.
        waitFor(() -> rows(list, R.id.share_manager_recycler) == 0);

        // The toolbar's right button switches the list to history, where the cancelled share
        // appears as the only row.
        tap(list, R.id.toolbar_right);
        waitFor(() -> rows(list, R.id.share_manager_recycler) == 1);
    }

    @Test
    public void returnsAShareIReceived() throws Exception {
        loginWithArea();
        // The sharer is a second account and the receiver is the logged-in user, so the share
        // shows up only under received shares.
        String shareId = shareLamp(otherUser("13900000003"), userId(), "13800000000");

        ShareManagerActivity list = start(ShareManagerActivity.class, new Intent());
        tap(list, R.id.share_manager_card2);
        waitFor(() -> rows(list, R.id.share_manager_recycler) == 1);
        row(list, R.id.share_manager_recycler, 0);
        ShareDetailActivity detail = (ShareDetailActivity) next(list);
        waitFor(() -> rows(detail, R.id.share_detail_recycler) == 1);
        // On a received share, the same button reads "Return share".
        assertEquals("Return share", ((TextView) detail.findViewById(R.id.share_detail_return)).getText().toString());

        tap(detail, R.id.share_detail_return);
        confirm();
        waitFor(detail::isFinishing);
        // A confirmed return leaves the share with status 3's neighbour, status 4, in the cloud.
        assertEquals(4, status(shareId));
        // After the detail screen finishes, the list screen is still usable and its card1 is
        // enabled.
        assertTrue(list.findViewById(R.id.share_manager_card1).isEnabled());
    }
}
