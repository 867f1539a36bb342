package com.fenlatro.ymcourier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fenlatro.courierserver.CourierServer;
import com.fenlatro.ymcourier.activity.LauncherActivity;
import com.fenlatro.ymcourier.activity.LoginActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.quarelix.common.thirdlib.network.RetrofitGsonUtils;
import com.quarelix.common.thirdlib.network.VolleyUtils;
import com.quarelix.common.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Drives the app under Robolectric as a phone would, for the tests and the Console: one task of
 * activities (started, paused, finished and given results like the system does), dialogs on top,
 * the permission dialog, and a text picture of the screen. Every action settles before it returns.
 * Tests call {@link #startServer()} in @BeforeClass (before Robolectric makes the Application,
 * which reads AppConfig.HOST_API) and make a new AppDriver per test.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    public final CourierServer server = startServer();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Activity resumed;
    /** Per started-for-result activity: {caller, request intent}; results wait for their caller. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private final List<Object[]> results = new ArrayList<>();
    /** Permission requests the user has not answered: {activity, request intent}. */
    private final List<Object[]> asks = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private int toastMark;

    /** The stand-in server of this class loader, with HOST_API pointed at it. */
    public static CourierServer startServer() {
        try {
            CourierServer server = CourierServer.shared();
            System.setProperty("ymcourier.host_api", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Clears what a previous test in this sandbox left in statics. */
    public AppDriver() {
        if (!server.baseUrl().equals(AppConfig.HOST_API)) {
            throw new IllegalStateException("call AppDriver.startServer() in @BeforeClass");
        }
        server.reset();
        AppCacheUtils.saveUser(null);
        AppCacheUtils.saveUserStatus(null);
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) get(EventBus.class, "typesBySubscriber", bus)).keySet())) {
            if (subscriber != app) bus.unregister(subscriber);
        }
        bus.removeAllStickyEvents();
        ((List<?>) get(Utils.class, "sActivityList", null)).clear();
        Reference<?> top = (Reference<?>) get(Utils.class, "sTopActivityWeakRef", null);
        if (top != null) top.clear();
        // FileProvider keeps the roots of the first test's data folders
        ((Map<?, ?>) get(FileProvider.class, "sCache", null)).clear();
        System.clearProperty("stub.camera.picture");
    }

    /** Starts LauncherActivity as the home screen does. */
    public void launch() {
        mark();
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /** Starts an activity (class name, or its simple name) with extras: key, value (String, Integer, Boolean), ... */
    public void start(String className, Object... extras) {
        mark();
        Intent intent = new Intent().setClassName(app, activityClass(className)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
            else intent.putExtra((String) extras[i], String.valueOf(value));
        }
        app.startActivity(intent);
        settle();
    }

    private String activityClass(String name) {
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) return info.name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    /** The top live activity. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Turns the phone: the top activity is made again from its saved state. */
    public void rotate() {
        mark();
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.recreate();
        resumed = top.get();
        settle();
    }

    /** Runs the main looper until nothing is left to do and no HTTP call is in flight (60 s at most: a cold start is slow). */
    public void settle() {
        long end = System.currentTimeMillis() + 60_000, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean work = !shadowOf(getMainLooper()).isIdle() || busy();
            shadowOf(getMainLooper()).idle();
            work |= sync();
            if (work) quiet = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quiet > 100) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the clock on, running what was posted for that time (delays, countdowns). */
    public void advance(long millis) {
        mark();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** An HTTP call (OkHttp, Volley) not yet answered on the main looper, or a stand-in's worker thread at work. */
    private boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().matches("Thread-\\d+") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        OkHttpClient client = (OkHttpClient) get(RetrofitGsonUtils.class, "mOkHttpClient", RetrofitGsonUtils.getInstance());
        Object volley = get(VolleyUtils.class, "mInstance", null);
        Object queue = volley == null ? null : get(VolleyUtils.class, "mRequestQueue", volley);
        return client.dispatcher().runningCallsCount() > 0
                || queue != null && !((Collection<?>) get(RequestQueue.class, "mCurrentRequests", queue)).isEmpty();
    }

    /** Starts the activities the app asked for, ends the finished ones; true if anything changed. */
    private boolean sync() {
        boolean changed = false;
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, s);
        shadowOf(app).clearNextStartedActivities();
        for (IntentForResult s : started) {
            changed = true;
            Activity top = current();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(s.intent.getAction())) {
                asks.add(new Object[] {top, s.intent});
                continue;
            }
            ComponentName c = s.intent.resolveActivity(app.getPackageManager());
            if (c == null || !c.getPackageName().equals(app.getPackageName())) {
                Object[] answer = s.requestCode >= 0 && top != null ? phoneApp(s.intent) : null;
                if (answer != null) shadowOf(top).receiveResult(s.intent, (Integer) answer[0], (Intent) answer[1]);
                else outside.add(s.intent);
                continue;
            }
            if ((s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass().getName().equals(c.getClassName())) {
                        for (ActivityController<?> above : stack.subList(i, stack.size())) above.get().finish();
                        break;
                    }
                }
            }
            if (top != null && top == resumed) stack.get(stack.size() - 1).pause();
            ActivityController<? extends Activity> next;
            try {
                next = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), s.intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (s.requestCode >= 0 && top != null) callers.put(next.get(), new Object[] {top, s.intent});
            next.setup();
            if (top != null && top == resumed) stack.get(stack.size() - 1).stop();
            stack.add(next);
            resumed = next.get();
        }
        List<ActivityController<?>> gone = new ArrayList<>();
        ActivityController<?> paused = null;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            changed = true;
            gone.add(stack.remove(i));
            if (a == resumed) {
                paused = gone.get(gone.size() - 1).pause();
                resumed = null;
            }
            Object[] caller = callers.remove(a);
            if (caller != null) {
                results.add(new Object[] {caller[0], caller[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()});
            }
        }
        Activity top = current();
        if (top != null && top != resumed) {
            ActivityController<?> controller = stack.get(stack.size() - 1).restart();
            for (Object[] r : new ArrayList<>(results)) {
                if (r[0] != top) continue;
                results.remove(r);
                shadowOf(top).receiveResult((Intent) r[1], (Integer) r[2], (Intent) r[3]);
            }
            controller.resume();
            resumed = top;
        }
        for (ActivityController<?> controller : gone) (controller == paused ? controller.stop() : controller).destroy();
        return changed;
    }

    // ---------------------------------------------------------------- what the user sees

    /** The showing dialogs of the top activity, the topmost last. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == current()) {
                shown.remove(d);
                shown.add(d);
            }
        }
        return shown;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The topmost window: the last dialog, else the activity. */
    private View window() {
        List<Dialog> dialogs = dialogs();
        if (current() == null) throw new IllegalStateException("no activity");
        return (dialogs.isEmpty() ? current().getWindow() : dialogs.get(dialogs.size() - 1).getWindow()).getDecorView();
    }

    /**
     * The activity, then each visible view: id name, class, text (or hint), [disabled], [checked];
     * layouts only when they have an id or are the app's own. Then the dialogs on top, the toast
     * and the permission request of the last action.
     */
    public String screen() {
        StringBuilder out = new StringBuilder(current() == null ? "(no activity)" : current().getClass().getSimpleName()).append('\n');
        if (current() != null) list(current().findViewById(android.R.id.content), 1, out);
        for (Dialog d : dialogs()) {
            out.append("dialog\n");
            list(d.getWindow().getDecorView().findViewById(android.R.id.content), 1, out);
        }
        if (toast() != null) out.append("toast \"").append(toast()).append("\"\n");
        for (Object[] ask : asks) {
            out.append("permission request ").append(String.join(" ",
                    ((Intent) ask[1]).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)).replace("android.permission.", "")).append('\n');
        }
        for (Intent intent : outside) out.append("started outside the app: ").append(intent).append('\n');
        return out.toString();
    }

    private static void list(View parent, int depth, StringBuilder out) {
        for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
            View v = ((ViewGroup) parent).getChildAt(i);
            if (v.getVisibility() != View.VISIBLE || offPage(v)) continue;
            boolean shown = v.getId() != View.NO_ID || !v.getClass().getName().startsWith("android.")
                    || !(v instanceof ViewGroup) && v.getClass() != View.class;
            if (shown) {
                String name = v.getClass().getSimpleName().isEmpty() ? v.getClass().getSuperclass().getSimpleName() : v.getClass().getSimpleName();
                out.append("  ".repeat(depth)).append(idName(v)).append(' ').append(name);
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    if (t.length() > 0) out.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
                    else if (t instanceof EditText && t.getHint() != null) out.append(" hint \"").append(t.getHint()).append('"');
                }
                if (!v.isEnabled()) out.append(" [disabled]");
                if (v instanceof Checkable && ((Checkable) v).isChecked()) out.append(" [checked]");
                out.append('\n');
            }
            if (v instanceof ViewGroup) list(v, shown ? depth + 1 : depth, out);
        }
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** A visible view of the topmost window with this id name, text, clickable span text, content description or field hint. */
    public View view(String idOrText) {
        View found = find(window(), idOrText);
        if (found == null) throw new IllegalArgumentException("no visible view \"" + idOrText + "\" on top");
        return found;
    }

    public String text(String idOrText) {
        return ((TextView) view(idOrText)).getText().toString();
    }

    /** The toast the last action showed, or null. */
    public String toast() {
        return ShadowToast.shownToastCount() > toastMark ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return null;
        if (key.equals(idName(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText()) || span(v, key) != null
                || key.equals(String.valueOf(v.getContentDescription()))
                || v instanceof EditText && key.equals(String.valueOf(((EditText) v).getHint()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), key);
            if (found != null) return found;
        }
        return null;
    }

    /** A page of a ViewPager other than its current one (off the screen). */
    private static boolean offPage(View v) {
        return v.getParent() instanceof ViewPager && !((ViewPager.LayoutParams) v.getLayoutParams()).isDecor
                && (Integer) get(ViewPager.LayoutParams.class, "position", v.getLayoutParams()) != ((ViewPager) v.getParent()).getCurrentItem();
    }

    private static ClickableSpan span(View v, String text) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return null;
        Spanned s = (Spanned) ((TextView) v).getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (text.equals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString())) return span;
        }
        return null;
    }

    // ---------------------------------------------------------------- what the user does

    /** Taps a view: the clickable view under the finger, a list row, or a link in a text. */
    public void tap(String idOrText) {
        mark();
        View v = view(idOrText);
        ClickableSpan span = span(v, idOrText);
        if (span != null) span.onClick(v);
        else {
            for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
                if (x.isClickable()) {
                    if (x.isEnabled()) x.performClick();
                    break;
                }
                if (x.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) x.getParent();
                    int position = list.getPositionForView(x);
                    list.performItemClick(x, position, list.getItemIdAtPosition(position));
                    break;
                }
            }
        }
        settle();
    }

    /** Taps a view the test found itself (a button of a list row). */
    public void tap(View v) {
        mark();
        v.performClick();
        settle();
    }

    public void type(String id, String text) {
        mark();
        EditText field = (EditText) view(id);
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.length());
        settle();
    }

    /** From the launch through the agreement to a password login (abc123): home, the real-name gate or OutManActivity. */
    public void login(String phone) {
        launch();
        tap("同意");
        tap("密码登录");
        type("et_phone", phone);
        type("et_pwd", "abc123");
        tap("tv_login");
        grant();
        for (long end = System.currentTimeMillis() + 60_000; current() instanceof LoginActivity && dialogs().isEmpty()
                && System.currentTimeMillis() < end; ) settle();
    }

    public void back() {
        mark();
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onBackPressed();
        else if (current() != null) current().onBackPressed();
        settle();
    }

    /** Drags down on a view (pull to refresh). */
    public void pull(String id) {
        drag(id, 1);
    }

    /** Drags up on a view (load more). */
    public void push(String id) {
        drag(id, -1);
    }

    private void drag(String id, int direction) {
        mark();
        View v = view(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        float dy = direction * Math.max(v.getHeight() * 0.6f, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, x, y + dy * Math.min(i, 10) / 10, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Grants permissions (full or short names; none: all asked) and answers the pending requests. */
    public void grant(String... names) {
        answer(true, names);
    }

    public void deny(String... names) {
        answer(false, names);
    }

    private void answer(boolean grant, String... names) {
        mark();
        List<String> all = new ArrayList<>();
        for (String name : names) all.add(name.contains(".") ? name : "android.permission." + name);
        for (Object[] ask : asks) {
            if (names.length == 0) all.addAll(List.of(((Intent) ask[1]).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        }
        if (grant) shadowOf(app).grantPermissions(all.toArray(new String[0]));
        else shadowOf(app).denyPermissions(all.toArray(new String[0]));
        for (Object[] ask : new ArrayList<>(asks)) {
            asks.remove(ask);
            String[] asked = ((Intent) ask[1]).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] granted = new int[asked.length];
            for (int i = 0; i < asked.length; i++) granted[i] = app.checkSelfPermission(asked[i]);
            shadowOf((Activity) ask[0]).receiveResult((Intent) ask[1], Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        }
        settle();
    }

    /** The picture the camera stand-ins (Baidu OCR, Alipay scan) will see. */
    public void camera(String path) {
        System.setProperty("stub.camera.picture", path);
    }

    /** A PNG of the text as a barcode (CODE_128 for a waybill, QR_CODE for an ID card's fields), for {@link #camera}. */
    public static String barcode(BarcodeFormat format, String text) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, format, 600, 200, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % m.getWidth(), i / m.getWidth()) ? 0xff000000 : 0xffffffff;
        File file = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The phone's camera, gallery and crop apps, answering a request for a result: {result code,
     * data}, or null for other outside apps. The camera sees, and the gallery holds, the picture of
     * {@link #camera}; without one the user leaves the app with back.
     */
    private Object[] phoneApp(Intent request) {
        String action = request.getAction();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && !Intent.ACTION_PICK.equals(action)
                && !"com.android.camera.action.CROP".equals(action)) return null;
        String picture = System.getProperty("stub.camera.picture");
        if (picture == null || !new File(picture).isFile()) return new Object[] {Activity.RESULT_CANCELED, null};
        try {
            if (Intent.ACTION_PICK.equals(action)) return new Object[] {Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture)))};
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    out.write(Files.readAllBytes(new File(picture).toPath()));
                }
                return new Object[] {Activity.RESULT_OK, new Intent()};
            }
            Bitmap source;
            try (InputStream in = app.getContentResolver().openInputStream(request.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            // the middle square (aspectX = aspectY), scaled to outputX x outputY
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap cropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side), request.getIntExtra("outputX", side), request.getIntExtra("outputY", side), true);
            if (output == null) return new Object[] {Activity.RESULT_OK, new Intent().putExtra("data", cropped)};
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new Object[] {Activity.RESULT_OK, new Intent().setData(output)};
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the last action started outside the app (dialer, browser...). */
    public List<Intent> outside() {
        return new ArrayList<>(outside);
    }

    public List<String> serverLog() {
        return server.log();
    }

    /** How many requests for the path the server got. */
    public long requests(String path) {
        return server.log().stream().filter(line -> line.startsWith(path + " ")).count();
    }

    /** The last SMS code the server sent to the phone, or null. */
    public String sms(String phone) {
        String code = null;
        for (String line : server.log()) if (line.startsWith("SMS to " + phone + ": ")) code = line.substring(line.length() - 6);
        return code;
    }

    /** Draws the screen with its dialogs into a PNG (needs @GraphicsMode(NATIVE)). */
    public void png(String file) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : dialogs()) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
            View v = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - v.getWidth()) / 2f, (decor.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        File out = new File(file).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** Starts a new action: its toast and outside starts are the ones screen() shows. */
    private void mark() {
        toastMark = ShadowToast.shownToastCount();
        outside.clear();
    }

    /** A private field, for the statics a new test must clear and the queues settle() watches. */
    private static Object get(Class<?> type, String name, Object target) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
