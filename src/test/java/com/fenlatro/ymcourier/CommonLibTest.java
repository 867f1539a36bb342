/*
 * Robolectric tests that use the common library as a caller would. A loopback HttpServer echoes
 * each request back, so the reply shows how each HTTP helper encoded its GET, form, JSON,
 * multipart and DELETE calls. PNGs built in memory are registered in PICTURES and served to the
 * Glide and UIL loaders and to the banner, and the adapters are bound inside a scroll view. The
 * server and base URL are set once before all tests and stopped after them. Callbacks are
 * collected through await(), which runs the main looper because Robolectric runs posted
 * main-thread work only when asked.
 */
package com.fenlatro.ymcourier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ExpandableCommonAdapter;
import com.quarelix.common.adapter.MultiCommonAdapter;
import com.quarelix.common.adapter.MultiRecyclerAdapter;
import com.quarelix.common.adapter.RecyclerHolder;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.adapter.ViewPageAdapter;

import com.bumptech.glide.Glide;
import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.imageload.IImageLoadListener;
import com.quarelix.common.thirdlib.imageload.UILUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.OkHttpUtils;
import com.quarelix.common.thirdlib.network.RequestParams;
import com.quarelix.common.thirdlib.network.ResponseListener;
import com.quarelix.common.thirdlib.network.RetrofitUtils;
import com.quarelix.common.thirdlib.network.VolleyUtils;
import com.quarelix.common.view.BannerView;
import com.quarelix.common.view.FullGridView;
import com.quarelix.common.view.OwnScrollView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The common library's own calls, used the way a caller would: the three HTTP helpers against a
 * small local server, the image loaders and the banner, the adapters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonLibTest {

    /**
     * Started once in startServer before any test and shared by all of them.
     */
    private static HttpServer http;
    private static String base;
    /**
     * Written by picture() on the test thread and read by serve() on the server's thread, hence
     * the concurrent map.
     */
    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    /** Echoes "METHOD uri", the content type and the body; /missing is a 404 with body "gone". */
    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so one handler serves pictures, /missing and the
        // echo.
        http.createContext("/", CommonLibTest::serve);
        http.start();
        // Reads back the port the system chose.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops without waiting for open exchanges.
        http.stop(0);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        // Read first because the echo reply includes the body.
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply;
        int code = 200;
        // The lookup uses the path only, so a query string is ignored; a registered picture wins
        // over /missing and over the echo.
        byte[] picture = PICTURES.get(exchange.getRequestURI().getPath());
        if (picture != null) {
            reply = picture;
        } else if (exchange.getRequestURI().getPath().equals("/missing")) {
            code = 404;
            reply = "gone".getBytes(StandardCharsets.UTF_8);
        } else {
            // The URI is echoed as received, so the query stays percent-encoded; with no
            // Content-Type header the second line reads "null", e.g. "GET
            // /echo?courierNo=C20001&...\nnull\n".
            reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** How many files the folder holds; none while it doesn't exist. */
    private static int files(File folder) {
        // list() gives null when the folder does not exist, which counts as 0.
        String[] names = folder.list();
        return names == null ? 0 : names.length;
    }

    /** Runs the main looper until done (60 s at most: a loaded machine is slow). */
    private static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, because the helpers work on real background threads.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the callbacks the helpers posted to the main thread; the sleep gives the
            // background threads time to progress.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Gives all the helpers' method references one shape, so they can sit in one array.
     */
    private interface Call {
        void send(RequestParams params, ResponseListener listener);
    }

    /** The reply to one call: "ok <body>" or "error <code> <errBody>". */
    private static String send(Call call, RequestParams params) {
        // Holds the reply for the anonymous listener; only the first entry is returned.
        List<String> result = new ArrayList<>();
        call.send(params, new ResponseListener() {
            @Override
            public void onError(ErrorResponse error) {
                // For the /missing path this yields "error 404 gone".
                result.add("error " + error.getCode() + " " + error.getErrBody());
            }

            @Override
            public void onSuccess(String body) {
                result.add("ok " + body);
            }
        });
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * The "[1,2]" value shows the encodings apart: a form sends it as %5B1%2C2%5D, while JSON must
     * send it as the array [1,2].
     */
    private static RequestParams params(String path) {
        RequestParams params = new RequestParams(base + path);
        params.add("courierNo", "C20001");
        params.add("ids", "[1,2]");
        return params;
    }

    @Test
    public void httpHelpersSendGetFormJsonAndFileAndReportErrors() throws IOException {
        // Written to the app cache dir; its name must come back as the multipart filename
        // "photo.txt".
        File photo = new File(app.getCacheDir(), "photo.txt");
        Files.write(photo.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        // Each row holds one library's get, post, postJson and postFile, in that order, matching
        // helper[0] to helper[3] below.
        Call[][] helpers = {
                {OkHttpUtils::get, OkHttpUtils::post, OkHttpUtils::postJson, OkHttpUtils::postFile},
                {VolleyUtils::get, VolleyUtils::post, VolleyUtils::postJson, VolleyUtils::postFile},
                {RetrofitUtils::get, RetrofitUtils::post, RetrofitUtils::postJson, RetrofitUtils::postFile},
        };
        for (Call[] helper : helpers) {
            // free text in a query keeps its &, =, space, # and + inside the one value
            RequestParams query = params("echo");
            query.add("note", "a&b=c #1+2");
            String get = send(helper[0], query);
            assertTrue(get, get.startsWith("ok GET /echo?") && get.contains("courierNo=C20001"));
            // Each reserved character is percent-encoded and the space becomes %20 rather than +,
            // so the server sees one note value.
            assertTrue(get, get.contains("note=a%26b%3Dc%20%231%2B2"));

            String form = send(helper[1], params("echo"));
            assertTrue(form, form.startsWith("ok POST /echo\napplication/x-www-form-urlencoded"));
            // Form bodies are URL-encoded, so the brackets and comma of ids appear escaped.
            assertTrue(form, form.contains("courierNo=C20001") && form.contains("ids=%5B1%2C2%5D"));

            String json = send(helper[2], params("echo"));
            assertTrue(json, json.startsWith("ok POST /echo\napplication/json"));
            // The ids string must be sent as a JSON array, not as the quoted text "[1,2]".
            assertTrue(json, json.contains("\"courierNo\":\"C20001\"") && json.contains("\"ids\":[1,2]"));

            RequestParams upload = params("echo");
            upload.addFile("imgFile", photo);
            String file = send(helper[3], upload);
            // The boundary is chosen by the library, so only the prefix is checked.
            assertTrue(file, file.startsWith("ok POST /echo\nmultipart/form-data; boundary="));
            assertTrue(file, file.contains("name=\"courierNo\"") && file.contains("C20001"));
            assertTrue(file, file.contains("name=\"imgFile\"; filename=\"photo.txt\"") && file.contains("picture bytes"));

            // A 404 must reach onError with the status code and the body, not onSuccess.
            assertEquals("error 404 gone", send(helper[0], params("missing")));
        }
        // Retrofit takes a DELETE with a body only when declared with @HTTP(hasBody = true)
        String delete = send(RetrofitUtils::delete, params("echo"));
        assertTrue(delete, delete.startsWith("ok DELETE /echo\napplication/x-www-form-urlencoded") && delete.contains("courierNo=C20001"));
        String deleteJson = send(RetrofitUtils::deleteJson, params("echo"));
        assertTrue(deleteJson, deleteJson.startsWith("ok DELETE /echo\napplication/json") && deleteJson.contains("\"courierNo\":\"C20001\""));
        // Volley sends no DELETE body: its parameters go in the URL
        String volleyDelete = send(VolleyUtils::delete, params("echo"));
        assertTrue(volleyDelete, volleyDelete.startsWith("ok DELETE /echo?") && volleyDelete.contains("courierNo=C20001"));
    }

    /** A one-colour PNG served at base/img/NAME.png; its URL. */
    private static String picture(String name, int color) {
        // The 40x30 size matches the ImageViews the loaders draw into.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The key is the path that serve() looks up, without the base.
        PICTURES.put("/img/" + name + ".png", png.toByteArray());
        return base + "img/" + name + ".png";
    }

    /** The colour an ImageView shows, 0 while it shows no bitmap. */
    private static int color(ImageView view) {
        Drawable d = view.getDrawable();
        // The picture is a single colour, so the pixel at (5,5) stands for the whole image.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) : 0;
    }

    /**
     * Drawables loaded from the same resource share one constant state, so this tells which
     * indicator resource a dot shows.
     */
    private static boolean shows(ImageView view, int res) {
        return view.getDrawable() != null
                && view.getDrawable().getConstantState() == view.getContext().getDrawable(res).getConstantState();
    }

    @Test
    public void imageLoadersShowServedPicturesAndBannerDotsFollowItsPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ImageView glide = new ImageView(activity);
        ImageView uil = new ImageView(activity);
        BannerView banner = new BannerView(activity);
        // Fixed sizes give the loaders a target to size the pictures to.
        root.addView(glide, 40, 30);
        root.addView(uil, 40, 30);
        root.addView(banner, 200, 100);
        activity.setContentView(root);
        // Three distinct colours let each view's content be identified by one pixel.
        String red = picture("red", Color.RED), blue = picture("blue", Color.BLUE), green = picture("green", Color.GREEN);

        // Glide is one per process: drop the one an earlier test made with its own cache folder
        Glide.tearDown();
        GlideUtils.getInstance().display(activity, red, glide, R.drawable.icon_default_head);
        // UIL needs init() before display() and loadImage().
        UILUtils.getInstance().init();
        UILUtils.getInstance().display(blue, uil);
        List<Integer> loaded = new ArrayList<>();
        IImageLoadListener listener = new IImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Records the pixel, so a success from the green URL adds Color.GREEN.
                loaded.add(bitmap.getPixel(0, 0));
            }

            @Override
            public void onFail() {
                // Failure is recorded as 0, so loaded ends holding GREEN and 0 in either order.
                loaded.add(0);
            }
        };
        GlideUtils.getInstance().loadImage(activity, green, listener);
        // /missing answers 404, so this load must fail.
        UILUtils.getInstance().loadImage(base + "missing", listener);
        // Waits for both views and both listener calls, whichever finishes first.
        await(() -> color(glide) == Color.RED && color(uil) == Color.BLUE && loaded.size() == 2);
        assertTrue(loaded.toString(), loaded.containsAll(List.of(Color.GREEN, 0)));

        File glideCache = new File(app.getCacheDir(), "image_manager_disk_cache");
        // Waits until Glide's folder holds more than one file and UIL's disk cache holds the blue
        // picture, so the cleaning below has something to remove.
        await(() -> files(glideCache) > 1 && DiskCacheUtils.findInCache(blue, ImageLoader.getInstance().getDiskCache()) != null);
        GlideUtils.getInstance().cleanDiskCache();
        UILUtils.getInstance().cleanDiskCache();
        // Waits for the Glide folder to empty rather than checking at once.
        await(() -> files(glideCache) == 0);
        assertNull(DiskCacheUtils.findInCache(blue, ImageLoader.getInstance().getDiskCache()));

        banner.setDefaultIndicatorResource(R.drawable.circle_tv_bule_hollow);
        banner.setSelectedIndicatorResource(R.drawable.bergen);
        // Three URLs give three indicator dots.
        banner.notifyUpdate(List.of(red, blue, green));
        ViewPager pager = banner.findViewById(R.id.banner_pager);
        LinearLayout dots = banner.findViewById(R.id.point_layout);
        assertEquals(3, dots.getChildCount());
        // Four passes walk the three pages and come back to the first: pass 3 expects index 0.
        for (int page = 0; page < 4; page++) {
            int index = page % 3;
            // Taking the item modulo three keeps the check valid if the pager's item count runs
            // past the list size.
            assertEquals(index, pager.getCurrentItem() % 3);
            for (int i = 0; i < 3; i++) {
                // Only the dot at the current index shows the selected resource; the other two
                // show the default.
                assertTrue(shows((ImageView) dots.getChildAt(i), i == index ? R.drawable.bergen : R.drawable.circle_tv_bule_hollow));
            }
            // the pages around the current one show the three pictures
            await(() -> {
                Set<Integer> colors = new HashSet<>();
                for (int i = 0; i < pager.getChildCount(); i++) colors.add(color((ImageView) pager.getChildAt(i)));
                return colors.containsAll(List.of(Color.RED, Color.BLUE, Color.GREEN));
            });
            // Five seconds of looper time move the banner to the next page, which the next pass
            // checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        // a scrolling parent that takes over a drag sends the pager a cancel, not an up
        int current = pager.getCurrentItem();
        // A down followed by a cancel at the same point is what the pager receives when a
        // scrolling parent intercepts the drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        // After the cancel, auto-paging must carry on: five seconds later the pager is one page
        // further on.
        assertEquals(current + 1, pager.getCurrentItem());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void adaptersBindTheirItemLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // simple_list_item_2 has both text1 and text2; simple_list_item_1 has only text1.
        int one = android.R.layout.simple_list_item_1, two = android.R.layout.simple_list_item_2;
        int text1 = android.R.id.text1, text2 = android.R.id.text2;
        List<String> items = List.of("a", "b", "c", "d", "e", "f", "g");

        // a grid inside a scroll view: FullGridView lays out every row at once
        FullGridView grid = new FullGridView(activity);
        // Three columns over seven items make three rows.
        grid.setNumColumns(3);
        CommonAdapter<String> common = new CommonAdapter<String>(activity, one) {
            @Override
            public void updateView(ViewHolder holder, String item, int position) {
                holder.setText(text1, item);
            }
        };
        grid.setAdapter(common);
        common.addNewData(items, true);

        // Maps item type to layout: type 0 uses the one-line layout and type 1 uses the two-line
        // one.
        SparseIntArray layouts = new SparseIntArray();
        layouts.put(0, one);
        layouts.put(1, two);
        ListView list = new ListView(activity);
        list.setAdapter(new MultiCommonAdapter<String>(activity, layouts, items.subList(0, 2)) {
            @Override
            public int getItemType(int pos) {
                // Even positions get type 0 and odd positions type 1, so "b" at position 1 is
                // bound with two lines.
                return pos % 2;
            }

            @Override
            public void updateView(ViewHolder holder, String item, int position) {
                holder.setText(text1, item);
                if (holder.getItemViewType() == 1) holder.setText(text2, "second of " + item);
            }
        });

        ExpandableListView expandable = new ExpandableListView(activity);
        ExpandableCommonAdapter<String, String> groups = new ExpandableCommonAdapter<String, String>(activity, one, two) {
            @Override
            public void updateHeader(ViewHolder holder, String item, int groupPosition, boolean isExpanded) {
                // A collapsed header ends in " +" and an expanded one in " -".
                holder.setText(text1, item + (isExpanded ? " -" : " +"));
            }

            @Override
            public void updateContent(ViewHolder holder, String headItem, String contentItem, int groupPosition, int childPosition, boolean isLastChild) {
                holder.setText(text1, headItem + "/" + contentItem);
            }
        };
        expandable.setAdapter(groups);
        // Once expanded, the rows are header "x", then "x/1" and "x/2", so "x/2" is child 2 of the
        // list.
        groups.addNewData("x", List.of("1", "2"));

        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        MultiRecyclerAdapter<String> rows = new MultiRecyclerAdapter<String>(activity, items.subList(0, 2)) {
            @Override
            public int getItemType(int position) {
                // The position is the type, so with two items row 0 uses layout one and row 1 uses
                // layout two.
                return position;
            }

            @Override
            public int getLayoutId(int itemType) {
                return itemType == 0 ? one : two;
            }

            @Override
            public void updateView(RecyclerHolder holder, String item, int position) {
                holder.setText(text1, item);
            }
        };
        List<Integer> clicked = new ArrayList<>();
        // Records only the position argument, checked after row 1 is clicked.
        rows.setOnItemClickListener((adapter, itemView, position) -> clicked.add(position));
        recycler.setAdapter(rows);

        TextView first = new TextView(activity), second = new TextView(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ViewPageAdapter(first, second));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The grid wraps its height, so all its rows are measured; the other views get a fixed 300
        // pixels.
        content.addView(grid, -1, -2);
        for (View v : new View[] {list, expandable, recycler, pager}) content.addView(v, -1, 300);
        OwnScrollView scroll = new OwnScrollView(activity, null);
        scroll.addView(content);
        // A 300-pixel window over taller content makes the scroll view hold more than it shows.
        activity.setContentView(scroll, new ViewGroup.LayoutParams(-1, 300));
        // Runs the pending layout passes before any child views are read.
        shadowOf(getMainLooper()).idle();

        // All seven grid cells exist even though the window is only 300 pixels tall.
        assertEquals(items.size(), grid.getChildCount());
        for (int i = 0; i < items.size(); i++) assertEquals(items.get(i), text(grid.getChildAt(i), text1));
        assertEquals("b", text(list.getChildAt(1), text1));
        assertEquals("second of b", text(list.getChildAt(1), text2));
        assertEquals("x +", text(expandable.getChildAt(0), text1));
        expandable.expandGroup(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("x -", text(expandable.getChildAt(0), text1));
        assertEquals("x/2", text(expandable.getChildAt(2), text1));
        assertEquals("b", text(recycler.getChildAt(1), text1));
        // Row 1 was inflated from the two-line layout, so it has a text2 view.
        assertTrue(recycler.getChildAt(1).findViewById(text2) != null);
        recycler.getChildAt(1).performClick();
        // Clicking row 1 must report position 1 exactly once.
        assertEquals(List.of(1), clicked);
        // The first page shown is the first view handed to the adapter.
        assertEquals(first, pager.getChildAt(0));
    }
}
