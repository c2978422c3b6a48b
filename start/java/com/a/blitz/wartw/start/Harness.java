package com.a.blitz.wartw.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.blitz.wartw.GameConfig;
import com.a.blitz.wartw.MyActivity;
import com.adjust.sdk.Adjust;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.aldatia.niceplaygb.BillingApi;
import com.aldatia.niceplaygb.TradeStore;
import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login.dialog.AldaTiaClient;

import server.ApiServer;
import server.Routing;

/**
 * Runs the app under Robolectric and plays Unity's part: the start (Start) and the tests use it.
 *
 * <p>launch() starts MyActivity (MyApplication was made by Robolectric from the manifest) with
 * the HTTP API answered by the server stand-in (server.ApiServer, reached through
 * server.Routing). Then call/click/type/back/answer/waitFor/shot/show act as Unity and the user
 * would, and everything that happens is printed as it happens: Unity messages (by the Unity
 * stand-in), requests the server served, toasts, dialogs and other windows with their texts,
 * activities started with their extras, tracked events.
 *
 * <p>Activities of the app that get started are run (and their results returned to the
 * activity that asked); any other (a sign-in screen, the scanner, the store, a browser) is only
 * printed, and answer() gives the result such a screen would.
 */
public final class Harness {

    /** An activity run here. */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Activity requester;
        final Intent intent;
        final int requestCode;
        boolean paused;

        Running(ActivityController<? extends Activity> controller, Activity requester, Intent intent, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.requester = requester;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** An outside activity started for a result, waiting for answer(). */
    private static final class Pending {
        final Activity requester;
        final Intent intent;
        final int requestCode;

        Pending(Activity requester, Intent intent, int requestCode) {
            this.requester = requester;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final PrintStream out;
    private final Application app;
    private final ApiServer server;
    private final List<Running> running = new ArrayList<Running>();
    private final List<Pending> pending = new ArrayList<Pending>();
    private final Map<View, String> windows = new IdentityHashMap<View, String>();
    private final Consumer<ApiServer.Served> serverPrinter;
    private int toastsSeen;
    private int eventsSeen;
    private final java.util.Set<String> logTags = new java.util.LinkedHashSet<String>();
    private int logsSeen;
    private com.adjust.sdk.AdjustConfig adjustStarted;
    private final int unityStart;
    private int startsSeen;
    private boolean launched;

    public Harness(PrintStream out) {
        this.out = out;
        this.app = RuntimeEnvironment.getApplication();
        Routing.install();
        this.server = ApiServer.get();
        server.reset();
        GameConfig config = new GameConfig();
        server.registerApp(config.languageCode, config.sdkKey, app.getPackageName());
        serverPrinter = served -> out.println("[server] " + served);
        server.addListener(serverPrinter);
        toastsSeen = shadowOf(app).getShownToasts().size();
        eventsSeen = Adjust.recordedEvents.size();
        adjustStarted = Adjust.config;
        unityStart = UnityPlayer.messages.size();
        wireBilling();
        countAsyncTasks();
        // view animations run as on a device, driven by waitFor (runViewAnimations), so their
        // views hear of their end (Robolectric's own runner never tells them)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        installBrowser();
        installProviders();
        // nobody is signed in to Facebook, and its login screen would be cancelled
        LoginManager.getInstance().logOut();
        LoginManager.setLoginAnswer(null);
        // nobody is signed in to Google (the library keeps its sign-in for the JVM's life)
        googleAccount(null, null);
        newPlayServicesClients();
        // the player allowed the app's runtime permissions on an earlier start (revoke takes them back)
        shadowOf(app).grantPermissions(RUNTIME_PERMISSIONS);
    }

    /** The runtime permissions the app's manifest asks for. */
    private static final String[] RUNTIME_PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /** revoke [PERMISSION …]: these permissions (default: the manifest's runtime ones) not granted, as on a new device. */
    public void revoke(String... names) {
        shadowOf(app).denyPermissions(names.length > 0 ? names : RUNTIME_PERMISSIONS);
        out.println("[device] not granted: " + java.util.Arrays.toString(names.length > 0 ? names : RUNTIME_PERMISSIONS));
    }

    /** The app binds the Play billing service: the bind reaches the billing stand-in, reset to unpaid. */
    private void wireBilling() {
        InAppBillingService.reset();
        Intent bind = new Intent(InAppBillingService.ACTION_BIND);
        bind.setPackage(InAppBillingService.PACKAGE);
        Service service = Robolectric.setupService(InAppBillingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(InAppBillingService.PACKAGE, InAppBillingService.class.getName()), service.onBind(bind));
    }

    /**
     * As Android does when the app's process starts, the manifest's content providers are made:
     * Firebase's start-up provider initialises FirebaseApp from the app's google-services values.
     * A FirebaseApp an earlier run left in this JVM (bound to its application) is dropped first.
     */
    private void installProviders() {
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
            for (android.content.pm.ProviderInfo p : providers != null ? providers : new android.content.pm.ProviderInfo[0]) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's web browser (an outside app): it takes VIEW of http and https links. */
    private void installBrowser() {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        for (String scheme : new String[] {"http", "https"}) {
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        }
    }

    /** The messages sent to Unity since this harness was made: {game object, method, message}. */
    public List<String[]> unityMessages() {
        synchronized (UnityPlayer.messages) {
            return new ArrayList<String[]>(UnityPlayer.messages.subList(unityStart, UnityPlayer.messages.size()));
        }
    }

    public ApiServer server() {
        return server;
    }

    /** Stops printing the server's requests (the server is shared by the class loader). */
    public void close() {
        server.removeListener(serverPrinter);
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    }

    // ------------------------------------------------------------------ start

    /** Starts MyActivity as the launcher does, and lets it settle. */
    public MyActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(intent);
    }

    /** Starts MyActivity with this intent (e.g. the QA action with its data), and lets it settle. */
    public MyActivity launch(Intent intent) {
        intent.setComponent(new ComponentName(app, MyActivity.class));
        out.println("[activity] start " + describe(intent));
        Running r = run(MyActivity.class, intent, null, -1);
        launched = true;
        settle();
        return (MyActivity) r.activity;
    }

    public boolean launched() {
        return launched;
    }

    /** The MyActivity run last. */
    public MyActivity activity() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).activity instanceof MyActivity) {
                return (MyActivity) running.get(i).activity;
            }
        }
        throw new IllegalStateException("MyActivity is not running");
    }

    /** The activity on top (run here), e.g. a screen the app opened over the game. */
    public Activity topActivity() {
        Running top = top();
        if (top == null) {
            throw new IllegalStateException("no activity is running");
        }
        return top.activity;
    }

    // ------------------------------------------------------------------ Unity's and the user's acts

    /** Calls a public method of MyActivity as Unity does: with the JSON if given, else without arguments. */
    public void call(String method, String json) {
        MyActivity activity = activity();
        Method target = null;
        for (Method m : activity.getClass().getMethods()) {
            if (!m.getName().equals(method)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 1 && types[0] == String.class && (json != null || target == null)) {
                target = m;
            } else if (types.length == 0 && (json == null || target == null)) {
                target = m;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("MyActivity has no public method " + method);
        }
        try {
            Object result = target.getParameterTypes().length == 1 ? target.invoke(activity, json == null ? "" : json)
                    : target.invoke(activity);
            if (target.getReturnType() != void.class) {
                out.println("[call] " + method + " returned " + result);
            }
            report();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
            out.println("[call] " + method + " threw " + cause + (at != null ? " at " + at : ""));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /**
     * Calls a public method of the SDK (AldaTiaClient) as the game's own code does, e.g. closeLogin
     * (the account transfer dialog): Activity parameters get MyActivity, listener (interface) parameters
     * one that prints each result it gets, the others the words given.
     */
    public void sdk(String method, String... words) {
        for (Method m : AldaTiaClient.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            int activities = 0;
            for (Class<?> t : types) {
                activities += isActivityParameter(t) || t.isInterface() ? 1 : 0;
            }
            if (!m.getName().equals(method) || types.length - activities != words.length) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0, w = 0; i < types.length; i++) {
                args[i] = isActivityParameter(types[i]) ? activity()
                        : types[i].isInterface() ? printer(method, types[i])
                        : types[i] == int.class ? (Object) Integer.parseInt(words[w++])
                        : types[i] == boolean.class ? (Object) Boolean.parseBoolean(words[w++]) : words[w++];
            }
            try {
                Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : AldaTiaClient.getInstance(), args);
                if (m.getReturnType() != void.class) {
                    out.println("[sdk] " + method + " returned " + result);
                }
            } catch (InvocationTargetException e) {
                out.println("[sdk] " + method + " threw " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            report();
            settle();
            return;
        }
        throw new IllegalArgumentException("AldaTiaClient has no public method " + method + " taking " + words.length + " words");
    }

    /** A listener for an SDK method: prints each call it gets, e.g. "[sdk] showSurveyDialog onResult [10, ...]". */
    private Object printer(String method, Class<?> type) {
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? (Object) (proxy == a[0])
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            out.println("[sdk] " + method + " " + m.getName() + " " + java.util.Arrays.toString(a));
            return null;
        });
    }

    /** An Activity or Context parameter of an SDK method, which gets MyActivity. */
    private static boolean isActivityParameter(Class<?> type) {
        return type != Object.class && type.isAssignableFrom(MyActivity.class);
    }

    /**
     * The push service (Firebase Cloud Messaging, through Google Play services) delivers to the
     * app's messaging service (the one taking com.google.firebase.MESSAGING_EVENT) as the library's
     * own dispatch does: "token T" a new registration token; "message JSON" a message, the JSON's
     * fields being its extras (from, google.message_id, gcm.n.e=1 with gcm.notification.title and
     * gcm.notification.body for a notification, other fields its data).
     */
    public void push(String kind, String value) {
        Intent intent;
        if (kind.equals("token")) {
            intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", value);
        } else if (kind.equals("message")) {
            intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
            try {
                JSONObject fields = new JSONObject(value.isEmpty() ? "{}" : value);
                for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext();) {
                    String key = keys.next();
                    intent.putExtra(key, fields.optString(key));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException("push message takes a JSON object: " + value, e);
            }
        } else {
            throw new IllegalArgumentException("push token TOKEN, or push message JSON");
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<android.content.pm.ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("the manifest has no service for com.google.firebase.MESSAGING_EVENT");
        }
        out.println("[push] " + describe(intent) + " to " + services.get(0).serviceInfo.name);
        try {
            Class<? extends Service> type = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, event).create().get();
            ((com.google.firebase.messaging.FirebaseMessagingService) service).handleIntent(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        report();
        settle();
    }

    /** From now on prints, as they happen, the app's log lines with these tags ([log] TAG: text). */
    public void log(String... tags) {
        logsSeen = org.robolectric.shadows.ShadowLog.getLogs().size();
        logTags.addAll(java.util.Arrays.asList(tags));
    }

    /** The user leaves the app for the home screen and comes back: the top activity stops, then restarts. */
    public void home() {
        Running top = top();
        String name = top.activity.getClass().getSimpleName();
        out.println("[activity] " + name + " to the background");
        top.controller.pause().stop();
        report();
        settle();
        out.println("[activity] " + name + " back to the front");
        top.controller.restart().resume();
        report();
        settle();
    }

    /** The device turns: the top activity is recreated from its saved state, as on a configuration change. */
    public void rotate() {
        Running top = top();
        out.println("[activity] " + top.activity.getClass().getSimpleName() + " recreated: the device turns");
        top.controller.recreate();
        running.set(running.indexOf(top), new Running(top.controller, top.requester, top.intent, top.requestCode));
        report();
        settle();
    }

    /**
     * The system ends the app in the background and the user comes back: the top activity starts
     * anew from its saved state, which goes through a parcel as it does then.
     */
    public void restore() {
        Running top = top();
        out.println("[activity] " + top.activity.getClass().getSimpleName() + " restored: the app's process was ended");
        Bundle saved = new Bundle();
        top.controller.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(top.activity.getClass(), top.intent).setup(read);
        running.set(running.indexOf(top), new Running(controller, top.requester, top.intent, top.requestCode));
        report();
        settle();
    }

    /**
     * The Facebook account that Facebook's login screen gives next (its user id and name), as the
     * user would sign in there; null: the user cancels.
     */
    public void facebook(String userId, String name) {
        LoginManager.setLoginAnswer(userId == null ? null : new AccessToken("fb-token-" + userId, userId, null), name);
    }

    /** Clicks the shown view with this text (or "#id" for a view id) in the top window. */
    public void click(String text) {
        View root = topWindow();
        View view = find(root, text);
        if (view == null) {
            throw new IllegalStateException("no view \"" + text + "\" in the top window " + name(root) + ": " + texts(root));
        }
        View child = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof AdapterView && !child.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                report();
                settle();
                return;
            }
            if (view.isClickable() || view.hasOnClickListeners() || view instanceof CompoundButton) {
                break;
            }
            child = (View) parent;
            view = (View) parent;
        }
        if (!(view.isClickable() || view.hasOnClickListeners())) {
            View under = buttonUnder(find(root, text));
            view = under != null ? under : view;
        }
        if (!view.isEnabled()) {
            out.println("[click] \"" + text + "\" is disabled: nothing happens");
            return;
        }
        if (view.isFocusableInTouchMode()) {
            view.requestFocus(); // a tap on a text field focuses it: type then goes there
        }
        view.performClick();
        report();
        settle();
    }

    /** A label laid over a button in a FrameLayout (nothing around it clickable): the button, else null. */
    private static View buttonUnder(View label) {
        for (View child = label; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = 0; parent instanceof android.widget.FrameLayout && parent.getChildAt(i) != child; i++) {
                View v = parent.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE && (v.isClickable() || v.hasOnClickListeners())) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Touches the view with this text (or "#id", "@N") in the topmost shown window that has it, also
     * floating ones: the finger goes down on its centre, moves by dx, dy in steps and lifts ("tap":
     * 0, 0). Prints where the window then is.
     */
    public void drag(String text, int dx, int dy) {
        List<View> roots = rootViews();
        Collections.reverse(roots);
        for (View root : roots) {
            View view = find(root, text);
            if (view == null) {
                continue;
            }
            // the touch enters the window at its root, as the finger's would
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long down = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20,
                        android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 120, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
            report();
            settle();
            // a floating window (not an activity's or a dialog's) may have moved
            if (rootViews().contains(root) && !name(root).startsWith("activity") && !name(root).startsWith("dialog")) {
                out.println("[window] " + name(root) + " " + place(root));
            }
            return;
        }
        throw new IllegalStateException("no view \"" + text + "\" in any window");
    }

    /**
     * A finger swipes the first pager of the top window across its middle: "left" to the next
     * page, "right" to the one before. Prints the page it settles on.
     */
    public void swipe(String direction) {
        View root = topWindow();
        for (View v : views(root)) {
            if (!(v instanceof androidx.viewpager.widget.ViewPager) || !shown(v, root)) {
                continue;
            }
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) v;
            int[] at = new int[2];
            pager.getLocationInWindow(at);
            float x = at[0] + pager.getWidth() / 2f;
            float y = at[1] + pager.getHeight() / 2f;
            float dx = (direction.equals("left") ? -0.75f : 0.75f) * pager.getWidth();
            long down = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 5; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20,
                        android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 120, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
            report();
            waitFor(1000);
            out.println("[pager] page " + (pager.getCurrentItem() + 1) + " of "
                    + (pager.getAdapter() != null ? pager.getAdapter().getCount() : 0));
            return;
        }
        throw new IllegalStateException("no pager in the top window " + name(root));
    }

    /** Prints every shown window with its place (windows). */
    public void windows() {
        for (View root : rootViews()) {
            out.println("[windows] " + name(root) + " " + place(root) + ": " + texts(root, true));
        }
    }

    /** Where a window is: its position and size, its content's shift and the faintest view's alpha. */
    static String place(View root) {
        StringBuilder s = new StringBuilder();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            s.append("at (").append(lp.x).append(", ").append(lp.y).append(") ");
        }
        s.append(root.getWidth()).append('x').append(root.getHeight());
        View content = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0 ? ((ViewGroup) root).getChildAt(0) : root;
        if (content.getTranslationX() != 0 || content.getTranslationY() != 0) {
            s.append(", moved (").append(Math.round(content.getTranslationX())).append(", ").append(Math.round(content.getTranslationY())).append(')');
        }
        float alpha = 1f;
        for (View v : views(root)) {
            alpha = Math.min(alpha, v.getAlpha());
        }
        if (alpha < 1f) {
            s.append(", alpha ").append(alpha);
        }
        return s.toString();
    }

    /** Types into the focused text field of the top window, else into its first empty one. */
    public void type(String text) {
        View root = topWindow();
        View focused = root.findFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : null;
        if (field == null) {
            for (View v : views(root)) {
                if (v instanceof EditText && shown(v, root) && ((EditText) v).getText().length() == 0) {
                    field = (EditText) v;
                    break;
                }
            }
        }
        if (field == null) {
            throw new IllegalStateException("no text field to type into in the top window " + name(root) + ": " + texts(root));
        }
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        settle();
    }

    /** The back key on the top window. */
    public void back() {
        View root = topWindow();
        Dialog dialog = dialogOf(root);
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            Running top = top();
            if (top != null && top.activity.getWindow().peekDecorView() == root) {
                top.activity.onBackPressed();
            } else {
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        settle();
    }

    /**
     * Finishes the last outside activity started for a result with RESULT_OK and these extras,
     * as that screen would. A value is a String, unless the key ends in :int, :long or :bool, or
     * in :account (ID/NAME: the Google account Google's sign-in screen gives, then signed in);
     * data=URI (or a file path) is the result's data Uri (a picked picture).
     */
    public void answer(Map<String, String> extras) {
        report();
        if (pending.isEmpty()) {
            throw new IllegalStateException("no activity is waiting for a result");
        }
        Pending p = pending.remove(pending.size() - 1);
        Intent data = new Intent();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (key.endsWith(":int")) {
                data.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                data.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                data.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else if (key.endsWith(":account")) {
                // Google's sign-in screen: the account the user chose (ID/NAME), now signed in on the device
                String[] idName = value.split("/", 2);
                data.putExtra(key.substring(0, key.length() - 8), googleAccount(idName[0], idName.length > 1 ? idName[1] : idName[0]));
            } else if (key.equals("data")) {
                // the result's data Uri (a picked picture): a URI, or a file path made a file: Uri
                data.setData(value.contains(":") ? Uri.parse(value) : Uri.fromFile(new File(value).getAbsoluteFile()));
            } else {
                data.putExtra(key, value);
            }
        }
        out.println("[activity] result RESULT_OK to " + p.requester.getClass().getSimpleName()
                + " for request " + p.requestCode + (data.getData() != null ? " " + data.getData() : "") + " " + extrasOf(data));
        shadowOf(p.requester).receiveResult(p.intent, Activity.RESULT_OK, data);
        settle();
    }

    /**
     * The system's permission screen (a REQUEST_PERMISSIONS started for a result) answered as the
     * user would: every permission it asks for allowed (and granted from then on) or denied.
     */
    public void permission(boolean allow) {
        report();
        for (int i = pending.size() - 1; i >= 0; i--) {
            Pending p = pending.get(i);
            if (!android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(p.intent.getAction())) {
                continue;
            }
            pending.remove(i);
            String[] names = p.intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(app).grantPermissions(names);
            }
            Intent data = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            out.println("[activity] permission " + java.util.Arrays.toString(names) + (allow ? " allowed" : " denied")
                    + " to " + p.requester.getClass().getSimpleName() + " for request " + p.requestCode);
            shadowOf(p.requester).receiveResult(p.intent, Activity.RESULT_OK, data);
            settle();
            return;
        }
        throw new IllegalStateException("no permission request is waiting for an answer");
    }

    /**
     * A picture file the way a gallery holds one (for a picker's answer data=FILE): a PNG of w x h
     * pixels, padded with trailing bytes to kb kilobytes when given (a photo too large to send).
     */
    public void image(File file, int w, int h, int kb) throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(0x3A7BD5));
        g.fillRect(0, 0, w, h);
        g.dispose();
        javax.imageio.ImageIO.write(picture, "png", file);
        if (kb > 0 && file.length() < kb * 1024L) {
            try (java.io.RandomAccessFile padded = new java.io.RandomAccessFile(file, "rw")) {
                padded.setLength(kb * 1024L);
            }
        }
        out.println("[image] " + file.getPath() + " " + w + "x" + h + ", " + file.length() + " bytes");
    }

    /**
     * The device's screen, as Robolectric qualifiers added to its own (e.g. w360dp-h640dp for a
     * 16:9 phone instead of the default 320x470): the app starts, or what starts next opens, on it.
     */
    public void screen(String qualifiers) {
        RuntimeEnvironment.setQualifiers("+" + qualifiers);
        android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        out.println("[screen] " + metrics.widthPixels + "x" + metrics.heightPixels + " pixels, density " + metrics.density);
    }

    /** Starts an activity of the app by its class name from the activity on top, as the game's code would. */
    public void open(String className) {
        Intent intent = new Intent().setClassName(app, className);
        top().activity.startActivity(intent);
        report();
        settle();
    }

    /**
     * Lets ms milliseconds of real time pass, for background threads that count real seconds (the
     * transfer code's countdown), then settles.
     */
    public void sleep(long ms) {
        sleepReal(ms);
        settle();
    }

    /** Lets the clock run for ms milliseconds (tasks due on the main looper run), then settles. */
    public void waitFor(long ms) {
        long step = Math.max(100, ms / 300);
        for (long left = ms; left > 0; left -= step) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(Math.min(step, left)));
            runViewAnimations();
            sleepReal(2);
            report();
        }
        settle();
    }

    /**
     * View animations (android.view.animation, e.g. a pull-to-refresh spinner's) and smooth scrolls
     * (a pager settling on a page) advance only when their view is drawn, and nothing draws here:
     * do for each view what drawing it would.
     */
    private void runViewAnimations() {
        for (View root : rootViews()) {
            for (View v : views(root)) {
                v.computeScroll();
                if (v.getAnimation() != null && v.getParent() instanceof ViewGroup) {
                    try {
                        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", android.graphics.Canvas.class, View.class, long.class);
                        drawChild.setAccessible(true);
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
                        drawChild.invoke(v.getParent(), new android.graphics.Canvas(bitmap), v, android.os.SystemClock.uptimeMillis());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** AsyncTasks of the app handed to an executor and not done in the background yet. */
    private static final java.util.concurrent.atomic.AtomicInteger ASYNC_TASKS = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The app's AsyncTasks run one after another, as AsyncTask.execute runs them, and are counted
     * from the moment they are handed over, so that settle() waits for them.
     */
    private static void countAsyncTasks() {
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(command -> {
            ASYNC_TASKS.incrementAndGet();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    command.run();
                } finally {
                    ASYNC_TASKS.decrementAndGet();
                }
            });
        });
    }

    /**
     * Runs the main looper until nothing more happens: no task due, no AsyncTask running, no
     * request in flight, and nothing new printed for a few rounds (background threads run for
     * real meanwhile).
     */
    public void settle() {
        int quiet = 0;
        int flying = 0;
        for (int round = 0; round < 3000 && quiet < 4; round++) {
            long before = state();
            ShadowLooper.shadowMainLooper().idle();
            report();
            sleepReal(10);
            ShadowLooper.shadowMainLooper().idle();
            report();
            boolean idle = playServicesDone() && ShadowLooper.shadowMainLooper().isIdle() && ASYNC_TASKS.get() == 0 && !workerAtWork();
            if (server.inFlight() > 0) {
                idle = false;
                // a connection opened and never read would hold every settle: give up on it
                if (++flying > 300) {
                    server.forgetInFlight();
                    flying = 0;
                }
            }
            quiet = idle && state() == before ? quiet + 1 : 0;
        }
    }

    /**
     * Waits for the work Play services' client library queued on its own thread (its manager's,
     * e.g. a sign-in failing for want of Play services, which then shows its notice); true.
     */
    private static boolean playServicesDone() {
        try {
            Field instance = Class.forName("com.google.android.gms.common.api.internal.GoogleApiManager").getDeclaredField("zad");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            if (manager != null) {
                Field handler = manager.getClass().getDeclaredField("zat");
                handler.setAccessible(true);
                java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
                if (((android.os.Handler) handler.get(manager)).post(done::countDown)) {
                    done.await(2, java.util.concurrent.TimeUnit.SECONDS);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** Threads there before the harness (the test runner's): the app's own are the others. */
    private final java.util.Set<Thread> threadsBefore = java.util.Collections.newSetFromMap(new IdentityHashMap<Thread, Boolean>());

    {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        threadsBefore.addAll(java.util.Arrays.asList(threads).subList(0, Thread.enumerate(threads)));
    }

    /** When each thread of the app was first seen at work. */
    private final Map<Thread, Long> workersSeen = new IdentityHashMap<Thread, Long>();

    /**
     * A thread the app started (new Thread(...), named Thread-N) is at work, not sleeping: it may
     * be about to send a request (loading classes takes a while here). One at work for more
     * than 5 s (real time) is waiting for something else, and no longer counts.
     */
    private boolean workerAtWork() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        long now = System.nanoTime();
        for (Thread t : java.util.Arrays.asList(threads).subList(0, Thread.enumerate(threads))) {
            Thread.State state = t.getState();
            if (!threadsBefore.contains(t) && t.getName().matches("Thread-\\d+")
                    && state != Thread.State.TIMED_WAITING && state != Thread.State.TERMINATED) {
                Long first = workersSeen.get(t);
                if (first == null) {
                    workersSeen.put(t, now);
                    return true;
                }
                if (now - first < 5_000_000_000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets the date picker of the top window to YYYY-MM-DD, as turning its wheels would. */
    public void date(String ymd) {
        String[] d = ymd.split("-");
        for (View v : views(topWindow())) {
            if (v instanceof android.widget.DatePicker) {
                ((android.widget.DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                report();
                settle();
                return;
            }
        }
        throw new IllegalStateException("no date picker in the top window " + name(topWindow()));
    }

    /** The web engine finishes the pages of the top window: each WebView's client hears its URL loaded. */
    public void load() {
        for (View v : views(topWindow())) {
            String url = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
            android.webkit.WebViewClient client = url != null ? shadowOf((WebView) v).getWebViewClient() : null;
            if (client != null) {
                out.println("[web] loaded " + url);
                client.onPageStarted((WebView) v, url, null);
                client.onPageFinished((WebView) v, url);
            }
        }
        report();
        settle();
    }

    /** Prints the texts of the top window. */
    public void show() {
        View root = topWindow();
        out.println("[show] " + name(root) + ": " + texts(root, true));
    }

    /** Saves a picture of the top window (its views drawn as boxes with their texts and colours) and of the floating windows over it. */
    public void shot(File file) throws IOException {
        View root = topWindow();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        List<View> roots = stacked(rootViews());
        Picture.draw(root, roots.subList(roots.indexOf(root) + 1, roots.size()), file);
        out.println("[shot] " + name(root) + " -> " + file.getPath());
    }

    // ------------------------------------------------------------------ the script

    /** Plays a script file: one command a line (see README); # starts a comment. */
    public void play(File script) throws IOException {
        play(Files.readAllLines(script.toPath(), StandardCharsets.UTF_8));
    }

    public void play(List<String> lines) throws IOException {
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String command = line.split("\\s+", 2)[0];
            String rest = line.length() > command.length() ? line.substring(command.length()).trim() : "";
            if (!command.equals("server") && !command.equals("launch") && !command.equals("sku")
                    && !command.equals("receipt") && !command.equals("log") && !command.equals("signin")
                    && !command.equals("network") && !command.equals("revoke") && !command.equals("screen")
                    && !command.equals("image") && !launched) {
                launch();
            }
            out.println("> " + line);
            switch (command) {
                case "launch":
                    launch(launchIntent(rest));
                    break;
                case "server":
                    server(pairs(rest));
                    break;
                case "call": {
                    String[] parts = rest.split("\\s+", 2);
                    call(parts[0], parts.length > 1 ? parts[1] : null);
                    break;
                }
                case "click":
                    click(rest);
                    break;
                case "type":
                    type(rest);
                    break;
                case "tap":
                    drag(rest, 0, 0);
                    break;
                case "drag": {
                    String[] parts = rest.split("\\s+");
                    drag(String.join(" ", java.util.Arrays.copyOf(parts, parts.length - 2)),
                            Integer.parseInt(parts[parts.length - 2]), Integer.parseInt(parts[parts.length - 1]));
                    break;
                }
                case "swipe":
                    swipe(rest);
                    break;
                case "windows":
                    windows();
                    break;
                case "sdk": {
                    String[] parts = rest.split("\\s+");
                    sdk(parts[0], java.util.Arrays.copyOfRange(parts, 1, parts.length));
                    break;
                }
                case "facebook": {
                    String[] parts = rest.split("\\s+", 2);
                    facebook(rest.isEmpty() ? null : parts[0], parts.length > 1 ? parts[1] : "");
                    break;
                }
                case "back":
                    back();
                    break;
                case "answer":
                    answer(pairs(rest));
                    break;
                case "sleep":
                    sleep(Long.parseLong(rest));
                    break;
                case "permission":
                    permission(rest.equals("allow"));
                    break;
                case "revoke":
                    revoke(rest.isEmpty() ? new String[0] : rest.split("\\s+"));
                    break;
                case "image": {
                    String[] parts = rest.split("\\s+");
                    image(new File(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                            parts.length > 3 ? Integer.parseInt(parts[3]) : 0);
                    break;
                }
                case "open":
                    open(rest);
                    break;
                case "screen":
                    screen(rest);
                    break;
                case "wait":
                    if (rest.isEmpty()) {
                        settle();
                    } else {
                        waitFor(Long.parseLong(rest));
                    }
                    break;
                case "shot":
                    shot(new File(rest));
                    break;
                case "show":
                    show();
                    break;
                case "date":
                    date(rest);
                    break;
                case "load":
                    load();
                    break;
                case "sku":
                    sku(rest);
                    break;
                case "receipt":
                    receipt(pairs(rest));
                    break;
                case "push": {
                    String[] parts = rest.split("\\s+", 2);
                    push(parts[0], parts.length > 1 ? parts[1] : "");
                    break;
                }
                case "log":
                    log(rest.split("\\s+"));
                    break;
                case "home":
                    home();
                    break;
                case "signin":
                    signIn(rest);
                    break;
                case "network":
                    network(!rest.equals("off"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        }
        if (!launched) {
            launch();
        }
    }

    /**
     * server KEY=VALUE…: the stand-in's settings; account=NAME/PASSWORD makes a guest account,
     * transfer=NAME/CODE[/AGE] a transfer code that account got on its device AGE seconds ago,
     * bind=NAME/CHANNEL/OPENID binds an OpenID (channel GooglePlay or FB) to that account,
     * close=NAME closes that account (its logins fail: -108 AccountClosed).
     */
    public void server(Map<String, String> settings) {
        for (Map.Entry<String, String> e : settings.entrySet()) {
            if (e.getKey().equals("account")) {
                String[] np = e.getValue().split("/", 2);
                out.println("[server] account " + server.addAccount(np[0], np.length > 1 ? np[1] : ""));
            } else if (e.getKey().equals("transfer")) {
                String[] nc = e.getValue().split("/", 3);
                out.println("[server] transfer code " + server.addTransferCode(nc[0], nc[1], nc.length > 2 ? Integer.parseInt(nc[2]) : 0));
            } else if (e.getKey().equals("bind")) {
                String[] nco = e.getValue().split("/", 3);
                out.println("[server] bound " + server.bindOpenId(nco[0], nco[1], nco[2]));
            } else if (e.getKey().equals("close")) {
                out.println("[server] account " + server.closeAccount(e.getValue()));
            } else {
                server.set(e.getKey(), e.getValue());
            }
        }
    }

    /** sku ID TYPE PRICE CURRENCY: the billing stand-in knows this item (e.g. sku gem.60 inapp $0.99 USD). */
    public void sku(String spec) {
        String[] p = spec.split("\\s+");
        if (p.length < 4) {
            throw new IllegalArgumentException("sku ID TYPE PRICE CURRENCY, not: " + spec);
        }
        InAppBillingService.register(p[0], p[1], p[2], p[3]);
        out.println("[billing] sku " + p[0] + " " + p[1] + " " + p[2] + " " + p[3]);
    }

    /**
     * receipt KEY=VALUE…: a receipt an earlier run left unverified in the app's TradeStore (the fields
     * PurchaseSubmitter keeps: tradeid, billingorder, ordernote, receipt, …); then, and without pairs,
     * prints the receipts TradeStore holds.
     */
    public void receipt(Map<String, String> fields) {
        if (!fields.isEmpty()) {
            TradeStore.saveTrade(app, BillingApi.receiptUrl, new JSONObject(fields));
        }
        JSONArray trades = TradeStore.loadTrades(app);
        out.println("[billing] pending receipts " + (trades == null ? "[]" : trades.toString()));
    }

    // ------------------------------------------------------------------ the device: Google account, network

    /**
     * Play services' client library keeps one manager of its connections for the process, here the
     * JVM: as in a new process, calls an earlier run left waiting (on its Play services notice) are
     * dropped.
     */
    private static void newPlayServicesClients() {
        try {
            Field instance = Class.forName("com.google.android.gms.common.api.internal.GoogleApiManager").getDeclaredField("zad");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The options the SDK signs in to Google with (AldaTiaClient.npOnCreate). */
    private static final GoogleSignInOptions GAMES_SIGN_IN = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();

    /**
     * signin google [ID NAME]: Google Play (the Play Store) is on the device, and the Google account
     * ID, whose Play Games player is NAME, is signed in as after Google's sign-in screen; without ID
     * nobody is. signin none: nobody is signed in to Google.
     */
    public void signIn(String spec) {
        String[] parts = spec.trim().split("\\s+", 3);
        if (parts[0].equals("google")) {
            android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
            store.packageName = "com.android.vending";
            store.applicationInfo = new android.content.pm.ApplicationInfo();
            store.applicationInfo.packageName = store.packageName;
            shadowOf(app.getPackageManager()).installPackage(store);
            googleAccount(parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2] : parts.length > 1 ? parts[1] : null);
        } else if (parts[0].equals("none")) {
            googleAccount(null, null);
        } else {
            throw new IllegalArgumentException("signin google [ID NAME], or signin none");
        }
        out.println("[device] " + (parts[0].equals("google") ? "Google Play installed, " : "")
                + (parts.length > 1 ? "Google account " + parts[1] + " signed in" : "no Google account signed in"));
        settle();
    }

    /**
     * The Google account ID (Play Games player NAME) is signed in on the device, or nobody (null
     * ID), kept where Google's sign-in keeps it (GoogleSignIn.getLastSignedInAccount, the silent
     * sign-in); returns the account, as the sign-in screen gives it.
     */
    GoogleSignInAccount googleAccount(String id, String name) {
        try {
            // the library's store of the signed-in account, which caches it for the JVM's life
            Class<?> store = Class.forName("com.google.android.gms.auth.api.signin.internal.zbn");
            Object saved = store.getMethod("zbc", android.content.Context.class).invoke(null, app);
            if (id == null) {
                store.getMethod("zbd").invoke(saved);
                Games.setCurrentPlayer(null);
                return null;
            }
            // made by the library's own factory, valid for an hour, with the scopes the SDK asks for
            GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, null, name, null, null, null,
                    System.currentTimeMillis() / 1000 + 3600, id, new java.util.HashSet<>(GAMES_SIGN_IN.getScopes()));
            store.getMethod("zbe", GoogleSignInOptions.class, GoogleSignInAccount.class).invoke(saved, GAMES_SIGN_IN, account);
            Games.setCurrentPlayer(new Player(id, name, Uri.parse("https://img.games.example/players/" + id + ".png")));
            return account;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** network off|on: the device's network (wifi and mobile) down or up. */
    public void network(boolean up) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    up ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, up ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
        }
        out.println("[device] network " + (up ? "on" : "off"));
        settle();
    }

    private static Intent launchIntent(String spec) {
        if (spec.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            return intent;
        }
        String[] parts = spec.split("\\s+", 2);
        Intent intent = new Intent(parts[0]);
        if (parts.length > 1) {
            intent.setData(Uri.parse(parts[1]));
        }
        return intent;
    }

    private static final Pattern PAIR = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|(\\S*))");

    static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Matcher m = PAIR.matcher(text);
        while (m.find()) {
            map.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(4));
        }
        return map;
    }

    // ------------------------------------------------------------------ what happens

    /** A number that changes whenever something observable does. */
    private long state() {
        long s = server.served.size();
        s = s * 31 + UnityPlayer.messages.size();
        s = s * 31 + shadowOf(app).getShownToasts().size();
        s = s * 31 + Adjust.recordedEvents.size();
        s = s * 31 + startsSeen;
        s = s * 31 + running.size();
        for (String w : windows.values()) {
            s = s * 31 + w.hashCode();
        }
        return s;
    }

    /** Prints what happened since the last call, and runs or records activities started. */
    public void report() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("[toast] " + toastText(toasts.get(toastsSeen)));
        }
        if (Adjust.config != null && Adjust.config != adjustStarted) {
            adjustStarted = Adjust.config;
            out.println("[adjust] started: " + adjustStarted);
        }
        synchronized (Adjust.recordedEvents) {
            for (; eventsSeen < Adjust.recordedEvents.size(); eventsSeen++) {
                out.println("[event] " + Adjust.recordedEvents.get(eventsSeen));
            }
        }
        if (!logTags.isEmpty()) {
            List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogs();
            for (; logsSeen < logs.size(); logsSeen++) {
                if (logTags.contains(logs.get(logsSeen).tag)) {
                    out.println("[log] " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
                }
            }
        }
        startedActivities();
        finishedActivities();
        watchWindows();
    }

    private void startedActivities() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startsSeen++;
            Running top = top();
            int requestCode = -1;
            if (top != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(top.activity).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent == intent) {
                    shadowOf(top.activity).getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
            }
            out.println("[activity] start " + describe(intent) + (requestCode >= 0 ? " for result " + requestCode : ""));
            Class<? extends Activity> own = ownActivity(intent);
            if (own != null) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (int i = running.size() - 1; i >= 0; i--) {
                        finish(running.get(i), false);
                    }
                }
                run(own, intent, top != null ? top.activity : null, requestCode);
            } else if (requestCode >= 0 && top != null) {
                pending.add(new Pending(top.activity, intent, requestCode));
            }
        }
    }

    /** An activity class that the intent names and that runs here, else null (an outside screen). */
    private Class<? extends Activity> ownActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (component == null) {
            return null;
        }
        // the app's own screens, and the Play Store's purchase screen (a stand-in that answers by itself)
        String name = component.getClassName();
        if (!(name.startsWith("com.a.blitz.") || name.startsWith("app.") || name.startsWith("com.aldatia.")
                || name.startsWith(InAppBillingService.PACKAGE + "."))) {
            return null;
        }
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    private Running run(Class<? extends Activity> type, Intent intent, Activity requester, int requestCode) {
        Running below = top();
        if (below != null && !below.paused) {
            below.controller.pause();
        }
        Running r = new Running(Robolectric.buildActivity(type, intent).setup(), requester, intent, requestCode);
        running.add(r);
        if (below != null && !below.paused) {
            below.controller.stop();
            below.paused = true;
        }
        return r;
    }

    private void finishedActivities() {
        for (int i = running.size() - 1; i >= 0; i--) {
            Running r = running.get(i);
            if (r.activity.isFinishing()) {
                finish(r, true);
            }
        }
    }

    private void finish(Running r, boolean returnResult) {
        running.remove(r);
        ShadowActivity shadow = shadowOf(r.activity);
        out.println("[activity] finished " + r.activity.getClass().getSimpleName()
                + (r.requestCode >= 0 ? " result " + shadow.getResultCode() + " " + extrasOf(shadow.getResultIntent()) : ""));
        try {
            if (!r.paused) {
                r.controller.pause();
            }
            if (returnResult && r.requestCode >= 0 && r.requester != null && !r.requester.isFinishing()) {
                shadowOf(r.requester).receiveResult(r.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            Running top = top();
            if (returnResult && top != null && top.paused && !top.activity.isFinishing()) {
                top.controller.restart().resume();
                top.paused = false;
            }
            r.controller.stop().destroy();
        } catch (RuntimeException e) {
            out.println("[activity] " + r.activity.getClass().getSimpleName() + " failed to close: " + e);
            throw e;
        }
    }

    private Running top() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (!running.get(i).activity.isFinishing()) {
                return running.get(i);
            }
        }
        return null;
    }

    private void watchWindows() {
        List<View> roots = rootViews();
        for (View root : roots) {
            String now = name(root) + ": " + texts(root);
            String before = windows.get(root);
            if (before == null) {
                out.println("[window] " + now);
            } else if (!before.equals(now)) {
                out.println("[window] now " + now);
            }
            windows.put(root, now);
        }
        for (View gone : new ArrayList<View>(windows.keySet())) {
            if (!roots.contains(gone)) {
                out.println("[window] closed " + windows.remove(gone).split(":", 2)[0]);
            }
        }
    }

    // ------------------------------------------------------------------ windows and views

    private static List<View> rootViews() {
        List<View> roots = new ArrayList<View>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getVisibility() == View.VISIBLE) {
                roots.add(v);
            }
        }
        return roots;
    }

    /** The top window that takes input: dialogs and activities, not floating buttons or popups without focus. */
    private View topWindow() {
        List<View> roots = stacked(rootViews());
        Collections.reverse(roots);
        for (View root : roots) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0 || lp.type == WindowManager.LayoutParams.TYPE_TOAST) {
                    continue;
                }
            }
            return root;
        }
        throw new IllegalStateException("no window is shown");
    }

    /**
     * The windows bottom to top as Android stacks them: an activity's dialogs lie above the
     * activity's own window, also one shown before it (in onStart).
     */
    private static List<View> stacked(List<View> roots) {
        List<View> list = new ArrayList<View>(roots);
        for (View base : roots) {
            if (!(base.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || ((WindowManager.LayoutParams) base.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    || ((WindowManager.LayoutParams) base.getLayoutParams()).token == null) {
                continue;
            }
            List<View> below = new ArrayList<View>();
            for (View v : list.subList(0, list.indexOf(base))) {
                if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) v.getLayoutParams()).token == ((WindowManager.LayoutParams) base.getLayoutParams()).token) {
                    below.add(v);
                }
            }
            list.removeAll(below);
            list.addAll(list.indexOf(base) + 1, below);
        }
        return list;
    }

    private Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return d;
            }
        }
        return null;
    }

    /** The window's name: the dialog (fragment) class, the activity, or the window's type. */
    private String name(View root) {
        Dialog dialog = dialogOf(root);
        if (dialog != null) {
            String fragment = fragmentOf(dialog);
            return "dialog " + (fragment != null ? fragment : dialog.getClass().getSimpleName());
        }
        for (Running r : running) {
            if (r.activity.getWindow().peekDecorView() == root) {
                return "activity " + r.activity.getClass().getSimpleName();
            }
        }
        String kind = "window";
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                kind = "popup";
            }
        }
        View content = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 1 ? ((ViewGroup) root).getChildAt(0) : root;
        return kind + " " + content.getClass().getSimpleName();
    }

    @SuppressWarnings("deprecation")
    private String fragmentOf(Dialog dialog) {
        for (Running r : running) {
            for (android.app.Fragment f : r.activity.getFragmentManager().getFragments()) {
                if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() == dialog) {
                    return f.getClass().getSimpleName();
                }
            }
            if (r.activity instanceof androidx.fragment.app.FragmentActivity) {
                for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) r.activity).getSupportFragmentManager().getFragments()) {
                    if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() == dialog) {
                        return f.getClass().getSimpleName();
                    }
                }
            }
        }
        return null;
    }

    static List<View> views(View root) {
        List<View> list = new ArrayList<View>();
        collect(root, list);
        return list;
    }

    private static void collect(View v, List<View> list) {
        list.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), list);
            }
        }
    }

    static boolean shown(View v, View root) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (x == root) {
                return true;
            }
        }
        return true;
    }

    static String idName(View v) {
        // generated ids (setId(n), View.generateViewId) have no resource name
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible texts of a window, in view order: [x]/[ ] for checks, fields in [ ], web pages by URL. */
    static String texts(View root) {
        return texts(root, false);
    }

    /** The same, with picture buttons (no text, no id name) as [@N] when asked (show, windows). */
    static String texts(View root, boolean pictures) {
        List<String> texts = new ArrayList<String>();
        int picture = 0;
        for (View v : views(root)) {
            if (!shown(v, root)) {
                continue;
            }
            if (pictures && isPictureButton(v) && !covered(v, root)) {
                texts.add("[@" + (++picture) + "]");
                continue;
            }
            if (v instanceof WebView) {
                String url = shadowOf((WebView) v).getLastLoadedUrl();
                if (url == null && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
                    // a page given as HTML text: its text
                    url = shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                }
                texts.add("[web " + (url != null ? url : "") + "]");
            } else if (v instanceof EditText) {
                EditText e = (EditText) v;
                texts.add("[" + (e.getText().length() > 0 ? e.getText() : "hint: " + (e.getHint() != null ? e.getHint() : "")) + "]");
            } else if (v instanceof CompoundButton) {
                CompoundButton c = (CompoundButton) v;
                texts.add((c.isChecked() ? "[x] " : "[ ] ") + c.getText());
            } else if (v instanceof TextView) {
                String t = ((TextView) v).getText().toString().trim();
                if (!t.isEmpty()) {
                    texts.add(t.replace('\n', ' '));
                }
            } else if (v instanceof ImageView && (v.isClickable() || v.hasOnClickListeners()) && idName(v) != null) {
                texts.add("[#" + idName(v) + "]");
            }
        }
        return texts.toString();
    }

    /**
     * The shown view with this text (exact, else contained), "#name" (or "#number") for a view id,
     * or "@N" for the N-th clickable view without text or id name (a picture button; "@-N" the N-th
     * from the last).
     */
    private static View find(View root, String text) {
        List<View> all = views(root);
        if (text.startsWith("#")) {
            for (View v : all) {
                if (shown(v, root) && (text.substring(1).equals(idName(v)) || text.substring(1).equals(String.valueOf(v.getId())))) {
                    return v;
                }
            }
            return null;
        }
        if (text.matches("@-?\\d+")) {
            // @N counts from the first picture button, @-N from the last
            int n = Integer.parseInt(text.substring(1));
            List<View> pictures = new ArrayList<View>();
            for (View v : all) {
                if (shown(v, root) && isPictureButton(v) && !covered(v, root)) {
                    pictures.add(v);
                }
            }
            int i = n > 0 ? n - 1 : pictures.size() + n;
            return i >= 0 && i < pictures.size() ? pictures.get(i) : null;
        }
        if (text.startsWith("[ ]") || text.startsWith("[x]")) {
            // a check box as show prints it: [ ] or [x], then its text (none: a box beside a label)
            for (View v : all) {
                if (v instanceof CompoundButton && shown(v, root) && ((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ")
                        + ((CompoundButton) v).getText()).trim().equals(text)) {
                    return v;
                }
            }
        }
        if (text.startsWith("[") && text.endsWith("]")) {
            // a text field as show prints it: [its text] or [hint: its hint]
            for (View v : all) {
                if (v instanceof EditText && shown(v, root) && texts(v).equals("[" + text + "]")) {
                    return v;
                }
            }
        }
        // exact (a button before a label of the same text, such as the title), then contained
        for (int pass = 0; pass < 3; pass++) {
            for (View v : all) {
                if (v instanceof TextView && shown(v, root) && (pass > 0 || v.isClickable() || v.hasOnClickListeners())) {
                    String t = ((TextView) v).getText().toString().trim();
                    if (pass < 2 ? t.equals(text) : t.contains(text)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** Whether a view drawn over this one (a layer with a background) covers its centre. */
    private static boolean covered(View v, View root) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2;
        int y = at[1] + v.getHeight() / 2;
        for (View child = v; child != root && child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                over.getLocationInWindow(at);
                if (over.getVisibility() == View.VISIBLE && over.getBackground() != null
                        && x >= at[0] && x < at[0] + over.getWidth() && y >= at[1] && y < at[1] + over.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A view to tap that has no text or id name to find it by (a picture button, a banner). */
    private static boolean isPictureButton(View v) {
        // on screen: a pager's pages beside the shown one are not
        return (v.isClickable() || v.hasOnClickListeners()) && idName(v) == null && !(v instanceof AdapterView)
                && !(v instanceof EditText) && !(v instanceof CompoundButton) && v.getGlobalVisibleRect(new android.graphics.Rect())
                && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)
                && (!(v instanceof TextView) || ((TextView) v).getText().toString().trim().isEmpty());
    }

    private static String toastText(Toast toast) {
        Object shadow = Shadow.extract(toast);
        try {
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(shadow);
            if (text != null) {
                return text.toString();
            }
        } catch (ReflectiveOperationException e) {
            // fall back to the toast's view
        }
        @SuppressWarnings("deprecation")
        View view = toast.getView();
        return view != null ? texts(view) : "";
    }

    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder();
        if (intent.getComponent() != null) {
            s.append(intent.getComponent().getClassName());
        }
        if (intent.getAction() != null) {
            s.append(s.length() > 0 ? " " : "").append(intent.getAction());
        }
        if (intent.getData() != null) {
            s.append(" ").append(intent.getData());
        }
        String extras = extrasOf(intent);
        if (!extras.equals("{}")) {
            s.append(" ").append(extras);
        }
        return s.toString();
    }

    static String extrasOf(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return "{}";
        }
        return bundle(intent.getExtras());
    }

    @SuppressWarnings("deprecation")
    private static String bundle(Bundle b) {
        StringBuilder s = new StringBuilder("{");
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (s.length() > 1) {
                s.append(", ");
            }
            s.append(key).append('=').append(value instanceof Bundle ? bundle((Bundle) value) : String.valueOf(value));
        }
        return s.append('}').toString();
    }

    private static void sleepReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Used by Picture.
    static int colourOf(Drawable d) {
        if (d instanceof ColorDrawable) {
            return ((ColorDrawable) d).getColor();
        }
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            if (b != null && b.getWidth() > 0 && b.getHeight() > 0) {
                try {
                    int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                    if (c != 0) {
                        return c;
                    }
                } catch (RuntimeException e) {
                    // no pixels
                }
            }
        }
        return d != null ? 0xffdddddd : 0;
    }
}
