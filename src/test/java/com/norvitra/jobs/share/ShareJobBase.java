package com.norvitra.jobs.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.CloudTest;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Seeds the cloud stand-in over its REST API (as another client would) and moves results between screens. */
public abstract class ShareJobBase extends CloudTest {
    protected String areaId;

    protected String userId() {
        return LoginManager.getManager().readLoginInfo().userId;
    }

    /** Logs in, creates an area with a gateway and one device, and selects it in the app. */
    protected void loginWithArea() throws Exception {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        String uid = userId();
        areaId = rest("POST", "area/create?userId=" + uid, "{\"name\":\"Home\"}").getAsJsonObject().get("areaId").getAsString();
        rest("POST", "gateway/add?userId=" + uid + "&areaId=" + areaId, "{\"mac\":\"GW01\",\"name\":\"Gate\"}");
        rest("POST", "device/add?userId=" + uid + "&areaId=" + areaId,
                "[{\"mac\":\"D001\",\"parentMac\":\"GW01\",\"name\":\"Lamp\",\"deviceCategory\":\"BA\",\"deviceType\":\"001\"}]");
        LoginManager.getManager().changeInArea(areaId);
        waitFor(() -> areaId.equals(LoginManager.getManager().readUserInfo().inAreaId));
        AreaManager.getManager().getAreaList();
        waitFor(() -> AreaManager.getManager().readSelectAreaInfo() != null);
    }

    /** Runs the action and answers the verification code the stand-in "sends" (it logs it) to this contact. */
    protected static String smsCode(String contact, int type, Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Pattern p = Pattern.compile("VERIFICATION CODE for " + Pattern.quote(contact) + " \\(businessType " + type + "\\): (\\d+)");
        try {
            action.run();
            waitFor(() -> p.matcher(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        Matcher m = p.matcher(log.toString());
        m.find();
        return m.group(1);
    }

    /** Registers another account by SMS code and answers its id. */
    protected String otherUser(String phone) throws Exception {
        String code = smsCode(phone, 0, () -> {
            try {
                rest("POST", "user/verify", "{\"contact\":\"" + phone + "\",\"businessType\":0}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return rest("POST", "user/login", "{\"account\":\"" + phone + "\",\"password\":\"" + code + "\",\"loginType\":1}")
                .getAsJsonObject().get("useId").getAsString();
    }

    /** Hands the result the child screen set back to the screen that started it, as Android does on finish. */
    protected static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(50);
    }

    /** Taps "OK" on the confirm dialog the screen just showed. */
    protected static void confirm() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.norvitra.R.id.commom_submit).performClick();
        settle(50);
    }

    /** Lays a list out, taps row i and answers the row's view. */
    protected static View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View v = rv.getLayoutManager().findViewByPosition(i);
        v.performClick();
        settle(50);
        return v;
    }
}
