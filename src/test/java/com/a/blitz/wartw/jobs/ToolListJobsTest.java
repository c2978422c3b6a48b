/*
 * Plays scripted lines through Harness.play, such as "click Agree", "tap #106", "drag …", "server
 * key=value" and "launch", to check the tool-list jobs. The checks read the floating button's
 * window, the top activity's views, the links the harness logs as VIEW starts, the server's
 * recorded requests and Adjust's recorded events. FloatingToolList and AldaTiaClient keep
 * process-wide static state, so resetToolList runs before each Harness is built and after it is
 * closed. The helpers `views`, `tabs`, `texts`, `webPage` and `bannerLinkTypes` all rest on one
 * depth-first walk that keeps only the shown views of a type.
 */
package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.a.blitz.wartw.start.Harness;
import com.adjust.sdk.Adjust;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.announcement.ui.ToollistBannerFragment;
import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import app.toollist.FloatingToolList;
import server.ApiServer;

/**
 * Tool-list jobs 20-23 from the start: the floating button, the tool-list screen's tabs, the
 * banner tab's links, the announcement board; and the rules they rest on (edge snapping and
 * half-hiding, ordering, the one-click login's binding, the red dot and NEW badge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ToolListJobsTest {
    private static final String BANNER = "/api/ToolList/Banner";
    private static final String MAIN_PAGE = "/api/ToolList/AnnouncementListMainPage";
    private static final String SECOND_PAGE = "/api/ToolList/AnnouncementListSecondPage";
    private static final String PRE_LOGIN = "/api/ToolList/PreLoginModal_Get";
    private static final String FAST_LOGIN = "/api/ToolList/FastLoginURL";
    /**
     * The prefix of every link the portal's banners and articles point to in these tests.
     */
    private static final String PORTAL = "https://www.gameportal.example/web/";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Harness h;

    /** A failing test prints what the run printed. */
    @Rule
    public final TestWatcher printOnFailure = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description description) {
            System.out.println(out);
        }
    };

    @Before
    public void start() throws Exception {
        resetToolList();
        h = new Harness(new PrintStream(out, true));
    }

    @After
    public void stop() throws Exception {
        h.close();
        resetToolList();
    }

    /** The SDK and its floating button are one object for the process: as on a fresh start. */
    static void resetToolList() throws Exception {
        // The fields are set back by reflection: flags false, root layout and hide timer null;
        // otherwise a button added in one test would count as already added in the next.
        FloatingToolList button = FloatingToolList.getInstance3();
        for (String[] field : new String[][] {{"added", "false"}, {"collapsed", "false"}, {"monkeyPopupGone", "false"},
                {"rootLayout", null}, {"hideTimer", null}}) {
            Field f = FloatingToolList.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            // A null entry clears the field, and "false" becomes Boolean.FALSE.
            f.set(button, field[1] == null ? null : Boolean.valueOf(field[1]));
        }
        FloatingToolList.groupLogOutdated = false;
        FloatingToolList.vipLogOutdated = false;
        // 0 is the left edge; the drag test shows 1 after a snap to the right.
        AldaTiaClient.buttonSide = 0;
        // Turned on again so the next test starts with the wide guest banner, as a fresh start
        // would show it.
        ToollistBannerFragment.shouldShowBanner = true;
    }

    private void play(String... lines) throws IOException {
        h.play(Arrays.asList(lines));
    }

    private List<ApiServer.Served> served(String path) {
        return h.server().served(path);
    }

    /** The floating button's window. */
    private static View floating() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The button's window is found as the visible root that holds view 106; with none, it
            // returns null and callers' findViewById throws.
            if (root.getVisibility() == View.VISIBLE && root.findViewById(106) != null) {
                return root;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams place(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        // isShown needs every ancestor visible, so views inside hidden pages are left out while
        // the walk still goes down into them.
        if (type.isInstance(root) && root.isShown()) {
            list.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                list.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return list;
    }

    /** The tool-list screen's tab buttons, in their row. */
    private List<Button> tabs() {
        // The first HorizontalScrollView on the screen is the tab row; without one, `get(0)`
        // throws.
        return views(views(h.topActivity().getWindow().getDecorView(), HorizontalScrollView.class).get(0), Button.class);
    }

    /** The texts the top screen shows, in view order. */
    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (TextView t : views(h.topActivity().getWindow().getDecorView(), TextView.class)) {
            if (t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** The URL the top screen's web view shows, or null. */
    private String webPage() {
        List<WebView> web = views(h.topActivity().getWindow().getDecorView(), WebView.class);
        // The newest WebView's last loaded URL, as the shadow recorded it.
        return web.isEmpty() ? null : shadowOf(web.get(web.size() - 1)).getLastLoadedUrl();
    }

    /** The links given to the browser (VIEW), in order. */
    private List<String> browsed() {
        List<String> urls = new ArrayList<String>();
        for (String line : out.toString().split("\n")) {
            // The harness prints each browser start as one line; trim drops the line end left by
            // the split.
            if (line.startsWith("[activity] start android.intent.action.VIEW ")) {
                urls.add(line.substring("[activity] start android.intent.action.VIEW ".length()).trim());
            }
        }
        return urls;
    }

    /** The parameters of the tracked events of this name, in order. */
    private static List<Map<String, String>> events(String name) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Holds the list's monitor while iterating and copies the matches, so callers work on
        // their own list.
        synchronized (Adjust.recordedEvents) {
            for (Adjust.Recorded e : Adjust.recordedEvents) {
                if (e.name.equals(name)) {
                    list.add(e.parameters);
                }
            }
        }
        return list;
    }

    @Test
    public void job20_loginShowsTheFloatingButtonAndATapOpensTheToolList() throws Exception {
        // Adjust's list is not cleared between tests, so only the events after this count belong
        // to this test.
        int clicks = events("EventToollistTrackClick").size();
        play("click Agree");
        List<String> paths = new ArrayList<String>();
        for (ApiServer.Served s : h.server().served) {
            paths.add(s.path);
        }
        int state = paths.indexOf("/api/ToolList/GetToolListState");
        // Call order at login: tool-list state, then VIP qualifications, then bookmarks.
        assertTrue(state >= 0 && state < paths.indexOf("/API/PhoneMemberBind/VIPMemberQualifications")
                && paths.indexOf("/API/PhoneMemberBind/VIPMemberQualifications") < paths.indexOf("/api/ToolList/GetToolListBookmark"));
        // each tab with its pictures (loaded, or from the SDK's cache)
        assertEquals(5, AldaTiaClient.toolListItems.size());
        for (app.announcement.model.Announcement tab : AldaTiaClient.toolListItems) {
            assertTrue(tab.getImage() != null && tab.getThumbnail() != null);
        }
        // first the wide guest banner; a touch marks it seen and it becomes the round button
        View button = floating().findViewById(106);
        // The wide banner's width is its height × 637 / 200 in integer arithmetic; for example, a
        // height of 200 gives 637.
        assertEquals(button.getHeight() * 637 / 200, button.getWidth());
        play("tap #106");
        button = floating().findViewById(106);
        assertEquals(button.getHeight(), button.getWidth());
        // The first tap only marks the banner seen and turns it round; it opens nothing, so no
        // Banner request is made.
        assertTrue(served(BANNER).isEmpty());

        play("tap #106");
        assertEquals("com.aldatia.toollist_three.main.NPToolListActivity", h.topActivity().getClass().getName());
        assertEquals(1, served(BANNER).size());
        List<Map<String, String>> tracked = events("EventToollistTrackClick");
        // Opening the tool list is tracked once with Type 0 and SubType 0.
        assertEquals(List.of(Map.of("Appid", "WARTW", "Type", "0", "SubType", "0")), tracked.subList(clicks, tracked.size()));
    }

    @Test
    public void floatingButtonSnapsToTheNearerEdgeAndHalfHidesAfterItsDelay() throws Exception {
        play("click Agree", "tap #106");
        View window = floating();
        int width = window.getResources().getDisplayMetrics().widthPixels;
        int height = window.getResources().getDisplayMetrics().heightPixels;
        int size = window.findViewById(106).getWidth();
        // Integer division comes first: with a height of 1999 and a size of 150, minY is 199 and
        // maxY is 199 × 9 − 150 = 1641.
        int minY = height / 10;
        int maxY = height / 10 * 9 - size;
        // released right of the middle: the right edge; below the middle: the lower stop
        play("drag #106 200 -50");
        // A right snap puts the window's left side one button width from the screen's edge.
        assertEquals(width - size, place(window).x);
        assertEquals(maxY, place(window).y);
        assertEquals(1, AldaTiaClient.buttonSide);
        // left of the middle and above it: the left edge and the upper stop
        play("drag #106 -250 -300");
        assertEquals(0, place(window).x);
        assertEquals(minY, place(window).y);
        assertEquals(0, AldaTiaClient.buttonSide);
        // The snapped height is kept on AldaTiaClient together with the side.
        assertEquals(minY, AldaTiaClient.buttonY);

        // 10 s after the last touch it slides half off the edge, half transparent
        View content = ((ViewGroup) window).getChildAt(0);
        // At 9.8 s the button still sits whole; by 10.4 s it has slid left by half its width,
        // within half a pixel.
        h.waitFor(9800);
        assertEquals(0f, content.getTranslationX(), 0f);
        h.waitFor(600);
        assertEquals(-size / 2f, content.getTranslationX(), 0.5f);
        assertEquals(0.5f, window.findViewById(106).getAlpha(), 0f);
        // a tap on the hidden button only brings it back; the countdown starts again
        play("tap #106", "wait 300");
        // The tap only brings the button back: it is whole and opaque again, and no tool list
        // opens.
        assertEquals(0f, content.getTranslationX(), 0f);
        assertEquals(1f, window.findViewById(106).getAlpha(), 0f);
        assertTrue(served(BANNER).isEmpty());
        // 9.8 s after the tap it is still whole, so the ten-second countdown started again from
        // the tap.
        h.waitFor(9500);
        assertEquals(0f, content.getTranslationX(), 0f);
    }

    @Test
    public void job21_oneTabPerItemAndTheVipTabOnlyForAVip() throws Exception {
        play("click Agree", "tap #106", "tap #106");
        // Four tabs for a player who is not a VIP; the relaunch with vip=1 gives five.
        assertEquals(4, tabs().size());
        play("back", "call AppExit", "server vip=1", "launch", "tap #106");
        List<Button> tabs = tabs();
        assertEquals(5, tabs.size());
        String[][] switches = {{MAIN_PAGE, "News"}, {"/api/ToolList/GetToolListAccount", "Account"},
                {"/api/ToolList/CustomerServicePage", "Service"}, {"/api/ToolList/GameToolsVVIPMainTitle", "VIP"}};
        for (int i = 0; i < switches.length; i++) {
            int clicks = events("EventToollistTrackClick").size();
            // Tab i+1 loads its page once and is tracked as Type i+2; for example, tab 1 (News)
            // sends MAIN_PAGE once, tracked with Type "2".
            tabs.get(i + 1).performClick();
            h.settle();
            assertEquals(switches[i][0], 1, served(switches[i][0]).size());
            assertEquals(Map.of("Appid", "WARTW", "Type", String.valueOf(i + 2), "SubType", "0"), events("EventToollistTrackClick").get(clicks));
            // the tab's page shows under the tab's name (the bookmark's)
            assertEquals(switches[i][1], texts().get(0));
        }
        tabs.get(0).performClick();
        h.settle();
        // Three Banner requests: one for each of the two openings and one for this return to tab
        // 0.
        assertEquals(3, served(BANNER).size());
    }

    @Test
    public void closeRowHasRoomInPortraitAndLandscape() throws Exception {
        play("click Agree", "tap #106", "tap #106");
        closeByTheCloseRow();
        // Reopened in landscape, so the close row is checked in both orientations.
        play("screen w640dp-h360dp", "tap #106");
        closeByTheCloseRow();
    }

    /** The tool list's close button, whole in its row above the panel, closes the screen. */
    private void closeByTheCloseRow() {
        Activity toolList = h.topActivity();
        // The first button on the screen is the close button; the check asks that it lies whole
        // within its parent row.
        Button close = views(toolList.getWindow().getDecorView(), Button.class).get(0);
        View row = (View) close.getParent();
        assertTrue(close.getHeight() > 0 && row.getHeight() >= close.getBottom() && close.getTop() >= 0);
        close.performClick();
        h.settle();
        assertTrue(toolList.isFinishing());
    }

    @Test
    public void job22_bannerLinksBrowserWebViewPreLoginModalAndOneClickLogin() throws Exception {
        play("signin google g-5005 Erin", "server privacy=0 birthdayGift=0", "wait", "tap #106", "tap #106",
                "click @2", "click OK");
        // The first banner's link goes to the browser after OK, and so far it is the only one.
        assertEquals(List.of(PORTAL + "event-spring.html"), browsed());
        // After a horizontal drag and a one-second wait, the next click opens its banner in the
        // in-app web view.
        play("drag @2 -200 0", "wait 1000", "click @2");
        assertEquals(PORTAL + "event-guide.html", webPage());
        play("click @-4", "drag @2 -200 0", "wait 1000", "click @2");
        assertEquals("WARTW2", served(PRE_LOGIN).get(0).params.get("PreAppID"));
        // The first pre-login reply has Status -103, and the phone binding form follows it.
        assertTrue(served(PRE_LOGIN).get(0).reply.contains("\"Status\":\"-103\""));
        play("type 912345678", "click Send code", "click [hint: SMS code]", "type 123456", "click [ ]", "click Bind");
        // The typed number goes out with "+886" put in front: 912345678 becomes +886912345678.
        assertEquals("+886912345678", served("/API/PhoneMemberBind/BindPhoneAccount").get(0).params.get("PhoneNumber"));
        // After the binding, the modal is fetched again, which gives two PreLoginModal_Get
        // requests.
        assertEquals(2, served(PRE_LOGIN).size());
        play("click @2");
        assertEquals(PORTAL + "prelogin-wartw2.html", browsed().get(1));

        // bannerMode=4 after a restart; the one-click login banner sends the stored account and
        // opens the link from the reply's Msg.
        play("back", "call AppExit", "server bannerMode=4", "launch", "tap #106", "click @3", "click OK");
        ApiServer.Served link = served(FAST_LOGIN).get(0);
        assertEquals(EncryptedPrefs.getAccount(h.activity(), true), link.params.get("Account"));
        assertEquals(new JSONObject(link.reply).getString("Msg"), browsed().get(2));
        assertTrue(browsed().get(2).startsWith(PORTAL + "login.html?token="));
    }

    @Test
    public void bannersShowByIndexAndOneClickLoginAsksAGuestToBindFirst() throws Exception {
        play("server bannerMode=4", "click Agree", "tap #106", "tap #106");
        // the list is in Index order, the one-click login banner (LinkType 5) last, whatever the
        // server's order
        assertEquals(List.of("1", "3", "4", "2", "5"), bannerLinkTypes());
        // The server lists LinkType 5 second, yet it shows last, so the order comes from the
        // client's sorting.
        assertTrue(new JSONObject(served(BANNER).get(0).reply).getJSONArray("Data").getJSONObject(1).getInt("LinkType") == 5);
        play("click @3");
        assertEquals("Please bind this account to Google Play or Facebook first to use this feature.", dialogText());
        play("click OK");
        // A guest gets the bind request first; neither the web-account login nor the one-click
        // link is requested.
        assertTrue(served("/api/MemberV3/GetWebAccountLogin").isEmpty() && served(FAST_LOGIN).isEmpty());

        // the pre-login modal's phone page: a wrong code and unticked terms are refused
        play("click @6", "type 912345678", "click Send code", "click [hint: SMS code]", "type 654321", "click Bind");
        // The unticked terms are refused first, with no request sent.
        assertEquals("Please agree to the Terms of Service and the Privacy Policy first.", ShadowToast.getTextOfLatestToast());
        assertTrue(served("/API/PhoneMemberBind/BindPhoneAccount").isEmpty());
        play("click [ ]", "click Bind");
        // Once the terms are ticked, the wrong code is refused by its own message.
        assertEquals("The verification code is wrong.", ShadowToast.getTextOfLatestToast());
        // Neither refusal fetched the modal again, so there is still one PreLoginModal_Get
        // request.
        assertEquals(1, served(PRE_LOGIN).size());
    }

    @Test
    public void listModesOneAndThreeShowTheBannersByIndexToo() throws Exception {
        play("server bannerMode=1", "click Agree", "tap #106", "tap #106");
        // Modes 1 and 3 keep the same order as mode 4.
        assertEquals(List.of("1", "3", "4", "2", "5"), bannerLinkTypes());
        play("back", "call AppExit", "server bannerMode=3", "launch", "tap #106");
        assertEquals(List.of("1", "3", "4", "2", "5"), bannerLinkTypes());
        // a memo that names no mode opens the tab in mode 0
        play("back", "call AppExit", "server bannerMode=Events", "launch", "tap #106");
        assertEquals("com.aldatia.toollist_three.main.NPToolListActivity", h.topActivity().getClass().getName());
    }

    /** The LinkType of each row of the banner tab's list, top down. */
    private List<String> bannerLinkTypes() {
        // Reads the adapter's items rather than the drawn rows, so rows off screen count as well.
        android.widget.ListView list = views(h.topActivity().getWindow().getDecorView(), android.widget.ListView.class).get(0);
        List<String> order = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.add(String.valueOf(((app.announcement.model.AnnouncementItem) list.getAdapter().getItem(i)).getLevel()));
        }
        return order;
    }

    /** The texts of the dialog on top. */
    private String dialogText() {
        // The newest dialog Robolectric recorded; its text is read from the standard message view.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void job23_boardListSecondPageArticlesAndPullToRefresh() throws Exception {
        play("click Agree", "tap #106", "tap #106", "click @-3");
        // by Sort, not as the server listed them
        assertEquals(List.of("News", "Announcements", "Events", "Game guide", "Official site"), texts());
        play("click Announcements");
        // The second page of the board is requested with its Index, "1" for Announcements.
        assertEquals("1", served(SECOND_PAGE).get(0).params.get("Index"));
        play("click Notice 1");
        assertEquals(PORTAL + "article-1-1.html", webPage());
        play("click @2", "click Notice 3", "click OK");
        // Notice 3 goes to the browser after OK, while Notice 1 opened in the web view.
        assertEquals(List.of(PORTAL + "article-1-3.html"), browsed());

        play("click @2", "drag Events 0 300", "wait 1000");
        // The pull down on the list reloads the main page, and no refresh spinner may be left
        // turning.
        assertEquals(2, served(MAIN_PAGE).size());
        for (SwipeRefreshLayout refresh : views(h.topActivity().getWindow().getDecorView(), SwipeRefreshLayout.class)) {
            assertFalse(refresh.isRefreshing());
        }
        play("click Game guide");
        assertEquals(PORTAL + "guide.html", webPage());
    }

    @Test
    public void redDotAndNewBadgeFollowTheStoredLogDate() throws Exception {
        play("click Agree", "tap #106");
        // nothing stored yet: the board's date is news: the ring on the button, a dot on the tab
        assertTrue(views(floating(), ProgressBar.class).size() == 1 && FloatingToolList.groupLogOutdated);
        play("tap #106");
        Activity toolList = h.topActivity();
        View tab = tabs().get(1);
        ViewGroup cell = (ViewGroup) tab.getParent();
        // The tab's cell holds the tab button and, second, its red dot.
        assertEquals(2, cell.getChildCount());
        View dot = cell.getChildAt(1);
        assertTrue(dot.isShown());

        play("click @-3");
        // The main page's LogDate is stored as JSON under NP9SGROUPLOGDATE once the board is
        // opened, which clears the dot and the ring.
        String today = new JSONObject(served(MAIN_PAGE).get(0).reply).getString("LogDate");
        assertFalse(dot.isShown());
        assertTrue(views(floating(), ProgressBar.class).isEmpty());
        assertEquals(today, new JSONObject(EncryptedPrefs.getToolListLogDate(toolList, true)).getString("NP9SGROUPLOGDATE"));
        // the NEW badge before the boards with new posts only (rows: [badge], name, [door])
        List<String> badged = new ArrayList<String>();
        for (ViewGroup row : views(toolList.getWindow().getDecorView(), android.widget.LinearLayout.class)) {
            // A board row carries an Integer tag; only a row whose first child is an image has the
            // NEW badge, with the board's name as its second child.
            if (row.getTag() instanceof Integer && row.getChildAt(0) instanceof ImageView) {
                badged.add(((TextView) row.getChildAt(1)).getText().toString());
            }
        }
        assertEquals(List.of("Announcements"), badged);

        // the board keeps the newest date it read, never an older one
        play("server newsDate=20991231", "drag Events 0 300", "wait 1000", "server newsDate=20200101", "drag Events 0 300", "wait 1000");
        // Two refreshes after the first load give three main-page reads; the older date 20200101
        // did not replace 20991231.
        assertEquals(3, served(MAIN_PAGE).size());
        assertEquals("20991231", new JSONObject(EncryptedPrefs.getToolListLogDate(toolList, true)).getString("NP9SGROUPLOGDATE"));

        // the next start: a date not newer than the stored one is no news; a newer one is
        play("back", "call AppExit", "server newsDate=20991231", "launch");
        // On the next start, a LogDate equal to the stored one raises no flag and shows no ring;
        // 21000101, being newer, raises both.
        assertFalse(FloatingToolList.groupLogOutdated);
        assertTrue(views(floating(), ProgressBar.class).isEmpty());
        play("call AppExit", "server newsDate=21000101", "launch");
        assertTrue(FloatingToolList.groupLogOutdated);
        assertEquals(1, views(floating(), ProgressBar.class).size());
    }
}
