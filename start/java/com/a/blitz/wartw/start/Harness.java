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
import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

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
        unityStart = UnityPlayer.messages.size();
        wireBilling();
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
            if (target.getParameterTypes().length == 1) {
                target.invoke(activity, json == null ? "" : json);
            } else {
                target.invoke(activity);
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
        view.performClick();
        report();
        settle();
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
     * as that screen would. A value is a String, unless the key ends in :int, :long or :bool.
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
            } else {
                data.putExtra(key, value);
            }
        }
        out.println("[activity] result RESULT_OK to " + p.requester.getClass().getSimpleName()
                + " for request " + p.requestCode + " " + extrasOf(data));
        shadowOf(p.requester).receiveResult(p.intent, Activity.RESULT_OK, data);
        settle();
    }

    /** Lets the clock run for ms milliseconds (tasks due on the main looper run), then settles. */
    public void waitFor(long ms) {
        long step = Math.max(100, ms / 300);
        for (long left = ms; left > 0; left -= step) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(Math.min(step, left)));
            sleepReal(2);
            report();
        }
        settle();
    }

    /**
     * Runs the main looper until nothing more happens: no task due, no request in flight, and
     * nothing new printed for a few rounds (background threads run for real meanwhile).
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
            boolean idle = ShadowLooper.shadowMainLooper().isIdle();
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

    /** Prints the texts of the top window. */
    public void show() {
        View root = topWindow();
        out.println("[show] " + name(root) + ": " + texts(root));
    }

    /** Saves a picture of the top window (its views drawn as boxes with their texts and colours). */
    public void shot(File file) throws IOException {
        View root = topWindow();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Picture.draw(root, file);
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
            if (!command.equals("server") && !command.equals("launch") && !launched) {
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
                case "back":
                    back();
                    break;
                case "answer":
                    answer(pairs(rest));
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
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        }
        if (!launched) {
            launch();
        }
    }

    /** server KEY=VALUE…: the stand-in's settings; account=NAME/PASSWORD makes a guest account. */
    public void server(Map<String, String> settings) {
        for (Map.Entry<String, String> e : settings.entrySet()) {
            if (e.getKey().equals("account")) {
                String[] np = e.getValue().split("/", 2);
                out.println("[server] account " + server.addAccount(np[0], np.length > 1 ? np[1] : ""));
            } else {
                server.set(e.getKey(), e.getValue());
            }
        }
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
        synchronized (Adjust.recordedEvents) {
            for (; eventsSeen < Adjust.recordedEvents.size(); eventsSeen++) {
                out.println("[event] " + Adjust.recordedEvents.get(eventsSeen));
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
        List<View> roots = rootViews();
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
        List<String> texts = new ArrayList<String>();
        for (View v : views(root)) {
            if (!shown(v, root)) {
                continue;
            }
            if (v instanceof WebView) {
                String url = shadowOf((WebView) v).getLastLoadedUrl();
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

    /** The shown view with this text (exact, else contained), or "#name" for a view id. */
    private static View find(View root, String text) {
        List<View> all = views(root);
        if (text.startsWith("#")) {
            for (View v : all) {
                if (shown(v, root) && text.substring(1).equals(idName(v))) {
                    return v;
                }
            }
            return null;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (View v : all) {
                if (v instanceof TextView && shown(v, root)) {
                    String t = ((TextView) v).getText().toString().trim();
                    if (pass == 0 ? t.equals(text) : t.contains(text)) {
                        return v;
                    }
                }
            }
        }
        return null;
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
