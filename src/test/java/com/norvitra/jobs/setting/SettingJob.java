package com.norvitra.jobs.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.CloudTest;
import com.norvitra.R;
import com.norvitra.manager.LoginManager;

/** Settings and fuse jobs: logged in with the user row, the stand-in called directly as another client would. */
public abstract class SettingJob extends CloudTest {
    protected String uid;

    protected void loginWithUser() {
        login();
        uid = LoginManager.getManager().readLoginInfo().userId;
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
    }

    /** Hands the result the child screen set back to the screen that started it, as Android does on finish. */
    protected static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(50);
    }

    /** Answers "yes" on the yes/no dialog screen this one opened. */
    protected static void yes(Activity from) throws Exception {
        Activity dialog = next(from);
        tap(dialog, R.id.single_editor_btn_ok);
        returnTo(from, dialog);
    }

    /** Lays a list out and answers row i's view. */
    protected static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    protected static int rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }
}
