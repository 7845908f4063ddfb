/*
 * Drives the sub-home screen end to end under Robolectric. Each test logs in, builds areas and
 * groups through the managers, opens SubHomeActivity through HomeTest.open so it is closed after
 * the test, and polls the views with waitFor until the screen catches up. The private helpers read
 * the title and the group list. Switching the area hands the pop-up's result back to the sub-home
 * by hand, because Robolectric does not deliver results between the screens it started.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.ui.activity.SubHomeActivity;
import com.norvitra.ui.adapter.HomeGroupAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The native sub-home: groups of the current area, switching the area from the title, editing the groups. */
public class SubHomeTest extends HomeTest {

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.frag_home_title)).getText().toString();
    }

    private static RecyclerView groups(Activity a) {
        return a.findViewById(R.id.homeRecycleView);
    }

    /**
     * Counts adapter items rather than laid-out rows, so it works before any layout. The list
     * holds the add card as well as the groups, so n groups give n + 1 items.
     */
    private static int count(Activity a) {
        return groups(a).getAdapter().getItemCount();
    }

    /**
     * Measures with zero specs (UNSPECIFIED) and then lays out at a fixed 1080 by 1920, so the
     * holder at position i exists. findViewHolderForAdapterPosition returns null for a row that
     * was never laid out, and reading itemView would then throw.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String groupName(Activity a, int i) {
        return ((TextView) row(groups(a), i).findViewById(R.id.home_group_name)).getText().toString();
    }

    @Test
    public void titleSwitchesTheAreaAndShowsItsGroups() throws Exception {
        // Villa is made first and becomes the current area. Cabin gets the only group, so the
        // screen has to switch areas before Porch can show.
        loginWithUser();
        area("Villa");
        AreaTable cabin = area("Cabin");
        GroupTable g = new GroupTable();
        g.name = "Porch";
        GroupManager.getManager().addGroup(cabin.areaId, g);
        settle(500);

        Activity sub = open(SubHomeActivity.class, null);
        // The screen opens on the current area, Villa, which has no groups.
        waitFor(() -> "Villa".equals(title(sub)));
        waitFor(() -> count(sub) == 1); // only the "add" card

        tap(sub, R.id.frag_home_title);
        // Peeking leaves the start recorded, so follow can still open the pop-up. The request
        // intent is kept to address the result back to sub.
        Intent request = shadowOf(sub).peekNextStartedActivityForResult().intent;
        Activity pop = follow(sub);
        RecyclerView list = pop.findViewById(R.id.pop_recycle_area);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The test does not fix the order of the pop-up list, so Cabin's position is found: 0 if
        // the first row reads Cabin, otherwise 1.
        int at = "Cabin".equals(((TextView) row(list, 0).findViewById(R.id.area_mini_item_name)).getText().toString()) ? 0 : 1;
        row(list, at).performClick();
        // Tapping a row must finish the pop-up. Its result code and intent are then handed to sub
        // as Android would.
        assertTrue(pop.isFinishing());
        shadowOf(sub).receiveResult(request, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());

        waitFor(() -> "Cabin".equals(title(sub)));
        // Cabin shows Porch plus the add card, so the count is 2 and Porch is the first row.
        waitFor(() -> count(sub) == 2 && "Porch".equals(groupName(sub, 0)));
    }

    @Test
    public void editModeReordersAndDeletesGroups() throws Exception {
        loginWithUser();
        AreaTable villa = area("Villa");
        // Three groups, so with the add card the screen shows 4 items.
        for (String n : new String[]{"A", "B", "C"}) {
            GroupTable g = new GroupTable();
            g.name = n;
            GroupManager.getManager().addGroup(villa.areaId, g);
            settle(300);
        }
        Activity sub = open(SubHomeActivity.class, null);
        waitFor(() -> count(sub) == 4);

        // A long press on a group turns on edit mode, which shows the bottom edit bar.
        row(groups(sub), 0).performLongClick();
        settle(100);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.bottom_edit).getVisibility());
        HomeGroupAdapter adapter = (HomeGroupAdapter) groups(sub).getAdapter();
        // Calls the adapter's move hook directly instead of simulating a drag. Moving position 2
        // to 0 turns A, B, C into C, A, B.
        adapter.onItemMove(2, 0); // dragged C to the front
        tap(sub, R.id.bottom_edit_save);
        assertEquals(View.GONE, sub.findViewById(R.id.bottom_edit).getVisibility());
        settle(500);
        // Refetches from the cloud so the check reads the saved order. C first and B third confirm
        // that A, B, C became C, A, B.
        GroupManager.getManager().getGroupList(villa.areaId);
        waitFor(() -> count(sub) == 4 && "C".equals(groupName(sub, 0)) && "B".equals(groupName(sub, 2)));

        // Edit mode again. Tapping rows 0 and 2 selects C and B, so the title shows a selection
        // count of 2.
        row(groups(sub), 0).performLongClick();
        settle(100);
        row(groups(sub), 0).performClick();
        row(groups(sub), 2).performClick();
        settle(100);
        assertEquals(sub.getString(R.string.public_select_count, 2), title(sub));
        // Delete asks for confirmation in a dialog. After confirming, only A and the add card
        // remain.
        tap(sub, R.id.bottom_edit_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.commom_submit).performClick();
        waitWithClock(() -> count(sub) == 1 && "A".equals(groupName(sub, 0))); // the page refreshes a second after the delete
    }

    @Test
    public void bannerShowsThePicturesTheCloudServes() {
        loginWithUser();
        Activity sub = open(SubHomeActivity.class, null);
        // The banner's first child is taken as its RecyclerView of pages. It gets exact 1080 by
        // 400 specs and a layout, so position 0 has a view.
        RecyclerView pages = (RecyclerView) ((ViewGroup) sub.findViewById(R.id.main_banner)).getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        ImageView first = (ImageView) pages.getLayoutManager().findViewByPosition(0);
        // The page view exists at once, but only its drawable is polled until the picture shows.
        waitFor(() -> first.getDrawable() != null);
    }
}
