package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.a.blitz.wartw.start.Harness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import app.dialog.MembershipDialog;
import app.dialog.PermissionDialog;
import app.dialog.PrivacyDialog;
import app.dialog.ResourceUtils;
import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import server.ApiServer;

/** Job 1 from the start: maintenance check, the terms dialogs the server asks for, guest login, Unity told. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartJobTest {
    private static final String MAINTAIN = "/api/Open/GetMaintainStatusV3";
    private static final String LOGIN = "/api/MemberV3/MakeLogin";

    private Harness harness;

    @Before
    public void start() {
        // The harness prints into a buffer nobody reads, since these tests check state rather than
        // the printed log.
        harness = new Harness(new PrintStream(new ByteArrayOutputStream(), true));
    }

    @After
    public void stop() {
        harness.close();
    }

    @Test
    public void job1_startAgreesPrivacyAndUnityGetsTheGuestLogin() throws Exception {
        // launch() settles, so the maintenance request has been served and the dialog shown before
        // the next line reads them.
        harness.launch();
        ApiServer.Served maintain = harness.server().served(MAINTAIN).get(0);
        assertEquals("WARTW", maintain.params.get("appid"));
        assertTrue(maintain.reply.contains("\"PrivacySwitch\":1"));
        assertTrue(dialog() instanceof PrivacyDialog);
        TextView consent = dialog().getView().findViewById(ResourceUtils.getViewId(harness.activity(), "np_content"));
        assertEquals("I have read and agree to the Terms of Service and the Privacy Policy.", consent.getText().toString());
        // Unity hears nothing while the consent dialog waits, because login only follows
        // agreement.
        assertTrue(harness.unityMessages().isEmpty());

        harness.click("Agree");
        // The login reply holds the game UID and token that the Unity message must repeat
        // verbatim.
        JSONObject login = new JSONObject(harness.server().served(LOGIN).get(0).reply);
        // LanguageType 1: the game's language (MyApplication's 1, Traditional Chinese) applied at the start
        assertArrayEquals(new String[] {"Launch", "StartLaunch", "{\"AppID\":\"WARTW\",\"GameUID\":\"" + login.getString("NPGameUID")
                + "\",\"Token\":\"" + login.getString("Token") + "\",\"LanguageType\":\"1\"}"}, harness.unityMessages().get(0));
    }

    @Test
    public void privacyDeclinedOrUntickedLogsNobodyIn() {
        harness.launch();
        harness.click("Decline");
        // Declining only toasts; the dialog stays and nothing is sent.
        assertEquals("Please agree to the terms to continue.", ShadowToast.getTextOfLatestToast());
        harness.click("I agree to the collection");
        harness.click("Agree");
        // With one box ticked, Agree is refused with a toast rather than a login.
        assertEquals("Please tick both boxes to continue.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() instanceof PrivacyDialog && dialog().isVisible());
        // Both lists are empty: the refused attempts sent no login request and told Unity nothing.
        assertTrue(harness.server().served(LOGIN).isEmpty() && harness.unityMessages().isEmpty());

        harness.click("I agree to the collection");
        harness.click("Agree");
        // Exactly one login follows the accepted dialog, so the refusals did not queue one.
        assertEquals(1, harness.server().served(LOGIN).size());
    }

    @Test
    public void privacySwitchOffGoesStraightToLogin() {
        // With PrivacySwitch 0 in the maintenance reply, no consent dialog appears and launch
        // alone reaches StartLaunch.
        harness.server().set("privacy", "0");
        harness.launch();
        assertEquals(null, dialog());
        assertEquals("StartLaunch", harness.unityMessages().get(0)[1]);
    }

    @Test
    public void newerMembershipTermsMustBeAgreedBeforeLogin() {
        harness.launch();
        harness.click("Agree");
        harness.launch(); // the player starts the game again: same terms, no dialog
        assertEquals(null, dialog());
        // Two launches give two StartLaunch messages: the second start logged in with no dialog.
        assertEquals(2, harness.unityMessages().size());

        // Raising the server's membership-terms version above the one stored on the device makes
        // the next launch ask again.
        harness.server().set("memberVersion", "2");
        harness.launch();
        assertTrue(dialog() instanceof MembershipDialog);
        harness.click("Decline");
        assertEquals("Please agree to the membership terms to continue.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isVisible());
        // Still two logins: the declined membership dialog holds the third back.
        assertEquals(2, harness.server().served(LOGIN).size());

        harness.click("Agree");
        // Agreeing stores the server's version on the device.
        assertEquals("2", EncryptedPrefs.getMemberVersion(harness.activity(), true));
        List<String[]> unity = harness.unityMessages();
        assertEquals(3, unity.size());
        assertEquals("StartLaunch", unity.get(2)[1]);
    }

    @Test
    public void job1_permissionsNotGrantedAskedThenAllowedLogsIn() {
        // With no names, revoke() denies the manifest's runtime permissions, camera and external
        // storage, as on a new device.
        harness.revoke();
        com.a.blitz.wartw.MyActivity game = harness.launch();
        harness.click("Agree");
        assertTrue(dialog() instanceof PermissionDialog);
        TextView title = dialog().getView().findViewById(ResourceUtils.getViewId(game, "permission_content"));
        assertEquals("The game needs the camera (to scan login QR codes) and your photos (to attach pictures to customer service requests)."
                + " Please allow them on the next screen.", title.getText().toString());
        // The permission dialog comes before login, so no login request has been sent yet.
        assertTrue(harness.server().served(LOGIN).isEmpty());

        // Next starts the system permission request; the harness keeps it pending until
        // permission() answers it.
        harness.click("Next");
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertEquals(AldaTiaClient.paymentRequestCode, shadowOf(game).getLastRequestedPermission().requestCode);
        // Allowing grants every name the request asked for, so checkSelfPermission reports granted
        // and login goes ahead.
        harness.permission(true);
        assertEquals(PackageManager.PERMISSION_GRANTED, game.checkSelfPermission(Manifest.permission.CAMERA));
        assertEquals("StartLaunch", harness.unityMessages().get(0)[1]);
    }

    @Test
    public void permissionsDeniedExitsTheGameWithoutLogin() {
        harness.revoke();
        // PrivacySwitch 0 skips consent, so the permission dialog is the first thing shown.
        harness.server().set("privacy", "0");
        com.a.blitz.wartw.MyActivity game = harness.launch();
        harness.click("Next");
        harness.permission(false);
        // A denial finishes MyActivity with no login request and no Unity message.
        assertTrue(game.isFinishing());
        assertTrue(harness.server().served(LOGIN).isEmpty() && harness.unityMessages().isEmpty());
    }

    @Test
    public void aTurnedOrRestoredGameLeavesNoDeadTermsOrPermissionDialog() {
        harness.launch();
        // rotate() recreates the activity from its saved state; a dialog restored alongside a
        // freshly shown one would make dialogs() count 2.
        harness.rotate();
        assertEquals(1, dialogs());
        harness.click("Agree");
        assertEquals(null, dialog());

        harness.server().set("memberVersion", "2");
        harness.launch();
        harness.rotate();
        assertEquals(1, dialogs());
        harness.click("Agree");
        assertEquals(null, dialog());
        // Two logins: the one after the first launch and the one after the membership terms.
        assertEquals(2, harness.server().served(LOGIN).size());

        harness.revoke();
        harness.launch();
        // restore() destroys the activity and rebuilds it from a bundle sent through a Parcel, as
        // after the process was ended.
        harness.restore();
        assertEquals(1, dialogs());
        harness.click("Next");
        harness.permission(true);
        assertEquals(null, dialog());
        // The third login comes only after the permission was allowed on the rebuilt activity.
        assertEquals(3, harness.server().served(LOGIN).size());
    }

    /** How many of the SDK's dialogs MyActivity shows. */
    private long dialogs() {
        // Counts only fragments still added, so a removed one does not count.
        return harness.activity().getFragmentManager().getFragments().stream().filter(f -> "dialog".equals(f.getTag()) && f.isAdded()).count();
    }

    /** The SDK's dialog shown on MyActivity (its fragment tag), or null. */
    private Fragment dialog() {
        Fragment f = harness.activity().getFragmentManager().findFragmentByTag("dialog");
        // A fragment found by its tag but no longer added counts as no dialog.
        return f != null && f.isAdded() ? f : null;
    }
}
