// The launcher's host part under Robolectric: starts the backend stand-in, runs the main looper until
// quiet, follows started activities, finds views by id name or text, taps/types/backs, prints screens.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.http.HttpClient;
import backend.Backend;

public class Host {

    static Backend backend;

    /** The running backend stand-in; started on first use with the seed of -Dseed (else stubs/seed.json). */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = Backend.start(System.getProperty("seed"));
        }
        return backend;
    }

    /** The app's singletons, which a new process would not have; cleared by freshProcess. */
    static final String[] SINGLETONS = {"app.core.AppEnvironment#context", "app.core.AppEnvironment#instance",
            "app.net.http.PrefsHelper#appContext", "app.net.http.PrefsHelper#instance",
            "com.norladex.toBuyStore.model.user.LoginUser#instance", "com.norladex.toBuyStore.model.store.OwnedStore#instance",
            "app.cache.PageCache#instance", "app.ui.AccessLogManager#instance", "app.ui.ActivityTracker#instance",
            "app.delivery2.DeliveryLocationManager#instance", "app.ui.ImageLoaderSetup#instance",
            "app.ui.ImageLoaderSetup#appContext", "app.links.AppUrls#pendingMessage"};

    /** What a test starts from, as a new process would: the seed's data and no app singletons. */
    public static void freshProcess() throws IOException {
        backend().reset();
        newProcess();
        // the file provider's roots, which a library keeps per process (each test has its own directories)
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's singletons cleared, as in a new process of the app. */
    static void newProcess() {
        for (String s : SINGLETONS) {
            String[] cf = s.split("#");
            try {
                java.lang.reflect.Field f = Class.forName(cf[0]).getField(cf[1]);
                f.set(null, f.getType() == String.class ? "" : null);
            } catch (ReflectiveOperationException | LinkageError e) {
                // a class still out of the build
            }
        }
    }

    /** What Android does before the Application starts, which Robolectric doesn't: the app's providers are created. */
    @SuppressWarnings("unchecked")
    public static void startProviders(android.content.Context context) throws Exception {
        for (android.content.pm.ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** The screen in front, and the ones behind it (not finished) that back returns to. */
    public ActivityController<? extends Activity> current;
    final Deque<ActivityController<? extends Activity>> behind = new ArrayDeque<>();
    Toast toastShown;
    /** The screen the launcher started, the permission request last answered and the services running. */
    String launched;
    ShadowActivity.PermissionsRequest answered;
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    int startId;
    Bitmap frame;

    /** Frames only as the clock moves, as on a phone, so an animation that runs on (a spinner, a view that is gone) doesn't draw without end. */
    public Host() {
        ShadowChoreographer.setPaused(true);
    }

    public Activity activity() {
        return current.get();
    }

    /** Starts the activity as the launcher does and runs until the app is quiet, printing each screen reached. */
    public void start(String activityClass) throws Exception {
        launched = activityClass;
        open(new Intent().setClassName(RuntimeEnvironment.getApplication(), activityClass));
        settle();
    }

    /** One line of a steps file: tap, type, back, wait, push, shot, pull, drag, restart, locate. Prints the screen after it. */
    public void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "tap" -> tap(line.trim().substring(4).trim());
            case "type" -> type(w[1], w.length > 2 ? w[2] : "");
            case "back" -> back();
            case "wait" -> pass(Long.parseLong(w[1]));
            case "push" -> push(new JSONObject(line.trim().substring(5)));
            case "shot" -> shot(w[1]);
            case "pull" -> pull(w[1]);
            case "drag" -> drag(w[1], w[2]);
            case "restart" -> restart();
            case "locate" -> locate(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            default -> System.out.println("unknown step: " + line);
        }
        settle();
    }

    /** The phone's GPS gets a fix at lat, lng, as Android's location manager hands it to its listeners. */
    void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Runs the looper until no call reaches the backend for a while, following each activity started. */
    public void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            quiet();
            if (answerPermissions() | runServices()) continue;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && activity().isFinishing() && !behind.isEmpty()) {
                returnResult();
                continue;
            }
            if (next == null) break;
            print();
            if (Camera.take(next)) {
                shadowOf(activity()).receiveResult(next, Activity.RESULT_OK, new Intent()); // the camera's answer
            } else if (next.getComponent() == null) {
                System.out.println("started outside the app: " + next);
            } else {
                open(next);
            }
        }
        print();
    }

    /**
     * Advances the looper's clock in 100 ms slices (so delayed posts run) while the app's HTTP threads
     * get real time, until 3 s of app time pass without a backend call or an HTTP thread at work, an
     * activity start is pending, or 20 s of real time pass.
     */
    void quiet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Instant end = Instant.now().plusSeconds(20);
        int calm = 0;
        int seen = -1;
        while (calm < 30 && Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            Thread.sleep(10);
            if (shadowOf(app).peekNextStartedActivity() != null) return;
            int n = backend().requests();
            boolean answering = ((java.util.concurrent.ThreadPoolExecutor) HttpClient.workers).getActiveCount() > 0;
            calm = n == seen && !answering ? calm + 1 : 0;
            seen = n;
        }
    }

    /** Draws the screen in front when a view asked for it, as Android does each frame: scrolls (the drawer's) move on. */
    void frame() {
        View screen = activity().getWindow().getDecorView();
        if (!screen.isDirty() || screen.getWidth() == 0) return;
        if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
            frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        }
        screen.draw(new Canvas(frame));
    }

    /** Lets the time pass on the app's clock and, for the app's own threads, in real time. */
    void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            frame();
            Thread.sleep(Math.min(100, left));
        }
    }

    /** The latest permission request of the screen in front, answered as a user who allows it. */
    boolean answerPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        Application app = RuntimeEnvironment.getApplication();
        Intent asked = shadowOf(app).peekNextStartedActivity();
        if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
            shadowOf(app).getNextStartedActivity(); // the system's permission dialog, answered here
        }
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]); // all PERMISSION_GRANTED
        return true;
    }

    /** Each service the app started, run as Android does: created once, then each start handed to it. */
    boolean runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        boolean ran = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ran = true) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                services.put(name, service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return ran;
    }

    /** Starts the app again as a new process, with what it saved, from the screen the launcher started. */
    public void restart() throws Exception {
        closeAll();
        services.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((LauncherApplication) RuntimeEnvironment.getApplication()).restart();
        open(new Intent().setClassName(RuntimeEnvironment.getApplication(), launched));
    }

    /**
     * Pulls the list (or its refresh layout) down as a finger does; the refresh reaches the app's
     * listener when the spinner's animation ends and the view is told so.
     */
    public void pull(String id) throws ReflectiveOperationException {
        View v = find(id);
        while (v != null && !(v instanceof SwipeRefreshLayout)) v = v.getParent() instanceof View p ? p : null;
        if (v == null) {
            System.out.println("nothing to pull: " + id);
            return;
        }
        gesture(v, v.getWidth() / 2f, v.getHeight() / 8f, v.getHeight() * 5 / 8f);
        // Robolectric runs the spinner's animation with the clock but doesn't tell the view that it ended; Android's drawing does
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View spinner = ((ViewGroup) v).getChildAt(i);
            android.view.animation.Animation animation = spinner.getAnimation();
            if (animation == null) continue;
            for (int n = 0; n < 100 && !animation.hasEnded(); n++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            ended.invoke(spinner);
        }
    }

    /** Drags the view (e.g. a row's handle) as a finger does, down or up to the middle of the other one, and lets go. */
    public void drag(String from, String to) {
        View a = find(from), b = find(to);
        if (a == null || b == null) {
            System.out.println("not shown: " + (a == null ? from : to));
            return;
        }
        int[] p = new int[2], q = new int[2];
        a.getLocationInWindow(p);
        b.getLocationInWindow(q);
        gesture(root(), p[0] + a.getWidth() / 2f, p[1] + a.getHeight() / 2f, q[1] + b.getHeight() / 2f);
    }

    /** A finger put down on the view at (x, y), moved to toY in ten frames, then lifted. */
    void gesture(View v, float x, float y, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * A screen that finished itself hands its result to the one behind it, which comes back to the
     * front before the finished one stops, as on Android.
     */
    void returnResult() {
        print();
        ActivityController<? extends Activity> finished = current;
        Activity done = finished.pause().get();
        current = behind.pop();
        try {
            shadowOf(current.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException e) {
            // it was not started for a result
        }
        current.restart().resume();
        finished.stop().destroy();
    }

    /** Starts a screen as Android does: the one in front pauses, the new one comes up, then the old one stops. */
    void open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && current != null && !activity().isFinishing()
                && activity().getClass().getName().equals(name)) {
            current.newIntent(intent); // already on top: it gets the intent
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && behind.stream().anyMatch(c -> c.get().getClass().getName().equals(name))) {
            while (!behind.peek().get().getClass().getName().equals(name)) {
                behind.pop().destroy(); // the screens above the one asked for are closed
            }
            behind.pop().destroy(); // and it is started again, as its launch mode is standard
        }
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            if (previous.get().isFinishing()) {
                previous.stop().destroy();
            } else {
                previous.stop();
                behind.push(previous);
            }
        }
    }

    /** The latest dialog still showing over the current activity, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = d.getOwnerActivity();
            for (Context c = d.getContext(); owner == null && c instanceof ContextWrapper w; c = w.getBaseContext()) {
                if (c instanceof Activity a) owner = a;
            }
            // a dialog of a screen that is finishing went with it
            if (d.isShowing() && (owner == null || owner == activity() && !owner.isFinishing())) return d;
        }
        return null;
    }

    View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    /** A shown view of the dialog (if one is showing) or the activity, by id name (name#n: the n-th shown), else by text or description. */
    public View find(String idOrText) {
        Matcher nth = NTH.matcher(idOrText);
        if (nth.matches()) {
            List<View> shown = shown(nth.group(1), true);
            int n = Integer.parseInt(nth.group(2));
            if (!shown.isEmpty()) return n >= 1 && n <= shown.size() ? shown.get(n - 1) : null;
        }
        List<View> shown = shown(idOrText, true);
        if (shown.isEmpty()) shown = shown(idOrText, false);
        return shown.isEmpty() ? null : shown.get(0);
    }

    static final Pattern NTH = Pattern.compile("(.+)#(\\d+)");

    /** The shown views of the screen in front, in drawing order, by id name or else by text or description. */
    List<View> shown(String s, boolean byId) {
        List<View> shown = new ArrayList<>();
        collect(root(), s, byId, shown);
        return shown;
    }

    static void collect(View v, String s, boolean byId, List<View> shown) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (byId ? s.equals(idName(v)) : v instanceof TextView t ? s.contentEquals(t.getText())
                : v.getContentDescription() != null && s.contentEquals(v.getContentDescription())) shown.add(v);
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), s, byId, shown);
        }
    }

    /** Clicks the view or its nearest parent that has a click listener, else its row in a list, else the nearest clickable. */
    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            System.out.println("not shown: " + idOrText);
            return;
        }
        for (View at = v; at != null; at = at.getParent() instanceof View p ? p : null) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                return;
            }
            if (at.getParent() instanceof AdapterView<?> list) {
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (at.isClickable()) {
                at.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** Types the text into the field; {sms} stands for the last code the backend stand-in sent. */
    public void type(String id, String text) throws IOException {
        View v = find(id);
        if (v instanceof TextView t) {
            if (text.contains("{sms}")) {
                List<JSONObject> codes = backend().list("verifiedCodes");
                text = text.replace("{sms}", codes.isEmpty() ? "" : codes.get(codes.size() - 1).optString("code"));
            }
            t.setText(text);
        } else {
            System.out.println("no text field: " + id);
        }
    }

    /**
     * Back goes to the dialog if one is showing, else to the activity (unless it already finished); a
     * finished activity returns to the one behind it, with its result.
     */
    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        if (!activity().isFinishing()) activity().onBackPressed();
        if (activity().isFinishing() && !behind.isEmpty()) returnResult();
    }

    /** Destroys the screen in front and the ones behind it, as leaving the app does (a test's end). */
    public void closeAll() {
        if (current != null && !current.get().isDestroyed()) current.pause().stop().destroy();
        for (ActivityController<? extends Activity> c; (c = behind.poll()) != null; ) {
            if (!c.get().isDestroyed()) c.destroy(); // those behind are stopped already
        }
        current = null;
    }

    /** Hands a push with this data map to the app's messaging service, as the push host does. */
    public void push(JSONObject data) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, String.valueOf(data.get(k)));
        }
        Class<? extends Service> cls = Class.forName("com.norladex.toBuyStore.fcm.MyFirebaseMessagingService").asSubclass(Service.class);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(cls).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("to").setData(map).build());
    }

    /** A PNG of the activity's window, dimmed, with a showing dialog drawn over its middle. */
    public void shot(String file) throws IOException {
        View screen = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View top = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb((int) (255 * d.getWindow().getAttributes().dimAmount), 0, 0, 0));
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file);
    }

    /**
     * Prints the activity, its shown views (id name or "-", [x] if checked, "text", hint of an empty
     * field, a clickable view's description; containers only if clickable), a showing dialog's views and a new toast.
     */
    public void print() {
        StringBuilder out = new StringBuilder("== " + activity().getClass().getName() + (activity().isFinishing() ? " (finished)\n" : "\n"));
        dump(activity().getWindow().getDecorView(), out);
        Dialog d = dialog();
        if (d != null) {
            out.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastShown) {
            toastShown = toast;
            String text = ShadowToast.getTextOfLatestToast();
            out.append("-- toast: ").append(text == null && toast.getView() != null ? texts(toast.getView()) : text).append('\n');
        }
        System.out.print(out);
    }

    /** The texts shown in the view, e.g. a toast's own view, one space apart. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView t) return t.getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) {
            String child = texts(g.getChildAt(i));
            if (!child.isEmpty()) s.append(s.length() > 0 ? " " : "").append(child);
        }
        return s.toString();
    }

    static void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView t ? t.getText().toString() : null;
        boolean leaf = !(v instanceof ViewGroup) || v.isClickable();
        CharSequence desc = text == null && v.isClickable() ? v.getContentDescription() : null; // e.g. the action bar's home button
        if (text != null ? id != null || !text.isEmpty() : id != null && leaf || desc != null) {
            out.append("  ").append(id == null ? "-" : id);
            if (v instanceof CompoundButton c) out.append(c.isChecked() ? " [x]" : " [ ]");
            if (text != null) out.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (desc != null) out.append(" desc \"").append(desc).append('"');
            if (v instanceof EditText e && text.isEmpty() && e.getHint() != null) out.append(" hint \"").append(e.getHint()).append('"');
            out.append('\n');
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
        }
    }

    /** The id's resource entry name (e.g. loginButton), or null. */
    static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
