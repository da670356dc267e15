package com.dalmevio.chow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalmevio.chow.activity.WaspLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeExceptionTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is seeded so each test can check whether DealCode kept or cleared it.
        activity.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "abc").putString("baseuri", "http://127.0.0.1:9").commit();
    }

    @Test
    public void successCodeIsAcceptedSilently() {
        // Code 0 returns true, shows nothing and leaves the token alone.
        assertTrue(CodeException.DealCode(activity, "{\"code\":0,\"desc\":\"\",\"data\":{}}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("abc", token());
    }

    @Test
    public void errorCodeShowsDesc() {
        assertFalse(CodeException.DealCode(activity, "{\"code\":1,\"desc\":\"参数错误\",\"data\":{}}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("参数错误", shadowOf(dialog).getMessage().toString());
        assertEquals("abc", token());
    }

    @Test
    public void notJsonShowsRawText() {
        // A body that is not JSON counts as a failure and is shown verbatim in the dialog.
        assertFalse(CodeException.DealCode(activity, "<html>502</html>"));
        assertEquals("<html>502</html>", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void notSignedInClearsTokenAndOpensSignIn() {
        // NOT_SIGNED_IN empties the token, shows desc as a toast instead of a dialog, and starts
        // the sign-in screen.
        assertFalse(CodeException.DealCode(activity,
                "{\"code\":" + CodeException.NOT_SIGNED_IN + ",\"desc\":\"请重新登录\",\"data\":{}}"));
        assertEquals("", token());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(WaspLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The null default tells a removed key apart from an emptied token.
     */
    private String token() {
        SharedPreferences sp = activity.getSharedPreferences("token", Context.MODE_PRIVATE);
        return sp.getString("token", null);
    }
}
