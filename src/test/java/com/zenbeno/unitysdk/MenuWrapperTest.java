/*
 * Drives MenuWrapper as the game does, against a local HTTP server that serves icon files from the
 * app's drawable folder and answers 404 for anything else. Each test starts a fresh MainActivity,
 * destroys any menu and resets MenuWrapper, whose state is static, so menus and pending shows do
 * not leak between tests. The config lists five entries whose order field sets their place, and
 * the Logo entry's opParam gives the icon size. waitFor pumps the main looper because the icons
 * download on a background thread and the menu is built on the main thread.
 */
package com.zenbeno.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.zenbeno.unitysdk.common.AndroidUtility;
import com.zenbeno.unitysdk.menu.MenuWrapper;
import com.zenbeno.unitysdk.protocol.MenuItem;
import com.zenbeno.unitysdk.protocol.MenuList;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The floating menu as the game drives it, on a config whose icons a local server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuWrapperTest {

    private MainActivity activity;
    private HttpServer server;
    /**
     * Counts every request the server gets, to show which configs led to downloads.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String config;
    private String url;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuWrapper.destroyMenu();
        MenuWrapper.resetMenu();
        // Port 0 picks a free port; the real one is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The request path names a file under the drawable folder, so missing.png gets a 404.
            File icon = new File("src/main/res/drawable" + exchange.getRequestURI().getPath());
            byte[] body = icon.isFile() ? Files.readAllBytes(icon.toPath()) : new byte[0];
            // A length of -1 sends no body, which suits the empty 404.
            exchange.sendResponseHeaders(icon.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // In list order: Logo (order 0, icon size 60), Home, Fans, Shop with opParam shop, and
        // News with a web address; Shop's icon is the one that fails.
        config = "{\"result\":\"0\",\"message\":["
                + item("Logo", 0, "60", 0, url + "float_repeat_bg.png") + ","
                + item("Home", 1, "", 1, url + "float_end_bg_left.png") + ","
                + item("Fans", 2, "", 2, url + "float_end_bg_right.png") + ","
                + item("Shop", 3, "shop", 3, url + "missing.png") + ","
                + item("News", 4, "https://news.invalid/today", 4, url + "float_end_bg_left.png") + "]}";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String item(String name, int option, String opParam, int order, String imageUrl) {
        return String.format("{\"displayName\":\"%s\",\"option\":%d,\"opParam\":\"%s\",\"order\":%d,\"imageUrl\":\"%s\"}",
                name, option, opParam, order, imageUrl);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper each round so posted work runs, then fails if the condition never
        // held within about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void loadAndShow() throws InterruptedException {
        MenuWrapper.initMenu(config);
        MenuWrapper.setMainBtnVisibility(true);
        waitFor(() -> MenuWrapper.mFloatMenu != null);
    }

    /** The logo with the menu beside it, the newest over the content. */
    private ViewGroup floatingLogo() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Each FloatLogoMenu adds its row last, so the last child is the newest.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private View menu() {
        // At the left edge the menu follows the logo, so it is child 1.
        return floatingLogo().getChildAt(1);
    }

    private void tapEntry(int pos) {
        // Opens the menu with a logo tap, then taps entry pos in the menu's middle child, the
        // entries row between the two ends.
        floatingLogo().getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) menu()).getChildAt(1)).getChildAt(pos).performClick();
    }

    private static List<String> unityMessages() {
        // Messages sent to Unity show up in the log under its tag in these tests.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void initMenuDownloadsTheIconsThenReplaysAShowAskedForWhileLoading() throws Exception {
        MenuWrapper.initMenu(config);
        MenuWrapper.setMainBtnVisibility(true);
        // No menu yet: the show is kept while the icons load and applied once the menu is built.
        assertNull(MenuWrapper.mFloatMenu);

        waitFor(() -> MenuWrapper.mFloatMenu != null);
        // Every icon but the missing one arrived in the app's own folder.
        assertEquals(4, new File(activity.getFilesDir(), "gt_menu_icon").list().length);
        assertEquals(View.VISIBLE, floatingLogo().getVisibility());
    }

    @Test
    public void initMenuIgnoresOtherResultsAndBadJson() throws Exception {
        // A result other than 0 and JSON that does not parse are both dropped without downloading,
        // so only the last call's five icons are requested.
        MenuWrapper.initMenu(config.replace("\"result\":\"0\"", "\"result\":\"1\""));
        MenuWrapper.initMenu("{\"result\":");
        loadAndShow();
        assertEquals(5, requests.get());
    }

    @Test
    public void menuListPutsTheLowestOrderLastAndReadsTheIconSize() throws Exception {
        // Orders are C 7, Logo 0, A 2 and B 5; the image addresses are empty since nothing is
        // downloaded.
        MenuList list = new MenuList(new JSONArray("["
                + item("C", 3, "", 7, "") + "," + item("Logo", 0, "48", 0, "") + ","
                + item("A", 2, "", 2, "") + "," + item("B", 4, "", 5, "") + "]"));
        List<String> names = new ArrayList<>();
        for (MenuItem menuItem : list) {
            names.add(menuItem.getDisplayName());
        }
        assertEquals(List.of("Logo", "B", "C", "A"), names);
        assertEquals(48, list.getIconSize());
        // MenuWrapper reads the same value as a float.
        assertEquals(48, new MenuList(new JSONArray("[" + item("Logo", 0, "48.5", 0, "") + "]")).getIconSize());
    }

    @Test
    public void setMainBtnVisibilityShowsAndHidesTheLogo() throws Exception {
        loadAndShow();
        ViewGroup logo = floatingLogo();
        // Hiding keeps the row attached, and showing again reuses it, as the same-child check
        // below shows.
        MenuWrapper.setMainBtnVisibility(false);
        assertEquals(View.GONE, logo.getVisibility());
        MenuWrapper.setMainBtnVisibility(true);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertSame(logo, floatingLogo());
    }

    @Test
    public void menuEntriesAnswerTheGame() throws Exception {
        loadAndShow();
        floatingLogo().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, menu().getVisibility());
        floatingLogo().getChildAt(0).performClick();
        assertEquals(View.GONE, menu().getVisibility());

        // Entry 0 is the placeholder, then the entries by order, the lowest last.
        tapEntry(1);
        // That tap also cleared mFloatMenu, so each next tap first shows the logo again, which
        // builds a new row for floatingLogo to find.
        assertNull(MenuWrapper.mFloatMenu);
        MenuWrapper.setMainBtnVisibility(true);
        tapEntry(2);
        MenuWrapper.setMainBtnVisibility(true);
        tapEntry(3);
        // The News entry starts a VIEW intent for its web address.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.invalid/today", view.getDataString());
        // Each of the three taps sends one OnMenuResult message, in tap order.
        assertEquals(List.of("SDKBannerMenu.OnMenuResult(FB)", "SDKBannerMenu.OnMenuResult(shop)",
                "SDKBannerMenu.OnMenuResult(Outer)"), unityMessages());

        MenuWrapper.setMainBtnVisibility(true);
        // Entry 0 asks before hiding; the menu stays until the positive button is pressed.
        tapEntry(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close menu", shadowOf(dialog).getTitle().toString());
        assertEquals("Hide the floating menu until the game shows it again?", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertNotNull(MenuWrapper.mFloatMenu);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so any work the button posted has run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MenuWrapper.mFloatMenu);
        // The user's hide sends OnMenuUserHide after the three results.
        assertEquals("SDKBannerMenu.OnMenuUserHide()", unityMessages().get(3));
    }

    @Test
    public void theCenterEntryIsTheOptionOneEntryWhereverTheLogoEntryStands() throws Exception {
        // Sorted: Home, Shop, Logo, then Fans, the lowest order, last.
        config = "{\"result\":\"0\",\"message\":["
                + item("Fans", 2, "", 0, url + "float_end_bg_right.png") + ","
                + item("Home", 1, "", 1, url + "float_end_bg_left.png") + ","
                + item("Shop", 3, "shop", 2, url + "float_end_bg_left.png") + ","
                + item("Logo", 0, "60", 3, url + "float_repeat_bg.png") + "]}";
        loadAndShow();
        tapEntry(3);
        // This tap sends nothing to Unity and opens the close dialog instead.
        assertEquals(List.of(), unityMessages());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void destroyAndResetMenu() throws Exception {
        loadAndShow();
        ViewGroup first = floatingLogo();
        MenuWrapper.destroyMenu();
        // A second destroy in a row finds no menu and is allowed.
        MenuWrapper.destroyMenu();
        assertNull(MenuWrapper.mFloatMenu);
        // The old row is hidden, not removed, and the next show builds a new one.
        assertEquals(View.GONE, first.getVisibility());
        MenuWrapper.setMainBtnVisibility(true);
        assertNotSame(first, floatingLogo());

        // After a reset, a show without a menu waits for the next config.
        MenuWrapper.destroyMenu();
        MenuWrapper.resetMenu();
        MenuWrapper.setMainBtnVisibility(true);
        assertNull(MenuWrapper.mFloatMenu);
        // The show asked for before this config is applied once its icons arrive.
        MenuWrapper.initMenu(config);
        waitFor(() -> MenuWrapper.mFloatMenu != null);
    }

    @Test
    public void maxBitmapFitsTheBoxKeepingTheAspectRatio() {
        Bitmap tall = Bitmap.createBitmap(24, 48, Bitmap.Config.ARGB_8888);
        Bitmap fitted = AndroidUtility.maxBitmap(tall, 10, 10);
        assertEquals(5, fitted.getWidth());
        assertEquals(10, fitted.getHeight());
        // In a box 100 high and 12 wide the width limits: min(100/48, 12/24) = 0.5 gives 12x24.
        fitted = AndroidUtility.maxBitmap(tall, 100, 12);
        assertEquals(12, fitted.getWidth());
        assertEquals(24, fitted.getHeight());
    }
}
