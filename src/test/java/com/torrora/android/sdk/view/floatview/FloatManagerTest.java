/*
 * Tests the floating menu: a logo view and a menu panel (floatView) that FloatManager places in
 * the window manager over the game activity. setUp resets the FloatManager singleton, the variant,
 * ResourceLookup and the saved "floatview" position, so each test starts from the default place.
 * start() initialises the SDK, then attaches, shows and reveals the button. The main looper's
 * virtual clock is advanced by idle(), so timed behaviour can be checked: collapsing to a handle
 * after about 3 s, the panel animating in about 300 ms, and snapping to a side in about 600 ms.
 * Touches are built at raw screen coordinates.
 */
package com.torrora.android.sdk.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torrora.android.sdk.TestSupport;
import com.torrora.android.sdk.config.VariantConfig;
import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.util.ResourceLookup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** The floating menu button as a game uses it after SdkCore.init. */
@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {
    private SdkServer server;
    private Activity game;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.registerServices();
        // Forces resource ids to be looked up again for the variant set below. The tomato test
        // depends on this to get the variant 2 icon.
        ResourceLookup.initialized = false;
        VariantConfig.setVariant(0);
        // A new singleton, so views and timers left by an earlier test do not carry over.
        FloatManager.InstanceHolder.INSTANCE = new FloatManager();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // With no saved position, the logo starts at (0, 80), which the first test checks.
        game.getSharedPreferences("floatview", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsLogoAtFirstPosition() throws Exception {
        FloatManager fm = start();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) fm.logoView.getLayoutParams();
        assertEquals(0, lp.x);
        assertEquals(80, lp.y);
        assertEquals(fm.contentSize, lp.width);
        assertEquals(View.VISIBLE, fm.logoView.getVisibility());
        assertTrue(fm.logoView.isAttachedToWindow());
        // The panel stays GONE until the logo is clicked.
        assertEquals(View.GONE, fm.floatView.getVisibility());
    }

    @Test
    public void handleOpensMenuAndItemsOpenPages() throws Exception {
        FloatManager fm = start();
        // After 3100 ms with no input the logo shrinks to handleWidth.
        idle(3100);
        assertEquals(fm.handleWidth, fm.logoParams.width);
        // Clicking the collapsed logo widens it back to contentSize and opens the panel. With the
        // logo at the left edge the state is 24; the same step at the right edge gives 23.
        fm.logoView.performClick();
        idle(300);
        assertEquals(24, fm.floatView.getCurrActionState());
        assertEquals(fm.contentSize, fm.logoParams.width);
        WindowManager.LayoutParams panel = assertPanelShown(fm);
        // The panel's x falls inside the logo's horizontal span, so the panel opens from the
        // logo's own position.
        assertTrue(panel.x > fm.logoParams.x && panel.x < fm.logoParams.x + fm.contentSize);

        // A menu item does not open the page itself. It starts QuickGameSdkService with the page
        // name as the intent action.
        fm.floatView.getChildAt(1).performClick();
        Intent page = shadowOf(app).getNextStartedService();
        assertEquals(QuickGameSdkService.class.getName(), page.getComponent().getClassName());
        assertEquals("float_second_page", page.getAction());
        // Robolectric only records started services, so the test builds the service and runs
        // onStartCommand with the captured intent. The service then opens webUrl with "?page="
        // plus the action, flagged as a new task.
        Robolectric.buildService(QuickGameSdkService.class, page).create().startCommand(0, 1);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(ProductInfo.webUrl.isEmpty());
        assertEquals(ProductInfo.webUrl + "?page=float_second_page", view.getDataString());
        // Choosing an item closes the panel: the state becomes 21 and the view GONE.
        idle(300);
        assertEquals(21, fm.floatView.getCurrActionState());
        assertEquals(View.GONE, fm.floatView.getVisibility());

        // Thread.sleep passes wall-clock time, which idle() does not advance.
        Thread.sleep(700);
        fm.logoView.performClick();
        // With the panel closed and the logo still full width, a click starts the first page
        // directly instead of opening the menu.
        assertEquals("float_first_page", shadowOf(app).getNextStartedService().getAction());

        int width = fm.displayMetrics.widthPixels;
        // Dropping at width - 10 snaps the logo to the right edge within 600 ms. After 3100 ms
        // more it collapses, so only handleWidth of it stays on screen at x = width - handleWidth.
        drag(fm, width - 10, 200);
        idle(600 + 3100);
        assertEquals(width - fm.handleWidth, fm.logoParams.x);
        Thread.sleep(700);
        fm.logoView.performClick();
        idle(300);
        assertEquals(23, fm.floatView.getCurrActionState());
        // Expanding at the right edge moves x back to width - contentSize, and the panel opens
        // leftward so that it spans the logo's x.
        assertEquals(width - fm.contentSize, fm.logoParams.x);
        panel = assertPanelShown(fm);
        assertTrue(panel.x < fm.logoParams.x && panel.x + fm.floatView.getViewTotalWidth() > fm.logoParams.x);
        // The fourth item (child index 3) starts "float_fourth_page", and the panel then settles
        // in state 22.
        fm.floatView.getChildAt(3).performClick();
        assertEquals("float_fourth_page", shadowOf(app).getNextStartedService().getAction());
        idle(300);
        assertEquals(22, fm.floatView.getCurrActionState());

        idle(3000);
        fm.setFloatViewVisible(true);
        idle(3000);
        // A collapsed logo that stays idle is dimmed to half alpha.
        assertEquals(0.5f, fm.logoView.getAlpha(), 0f);
        fm.setFloatViewVisible(false);
        // Hiding and showing again restores full width at the right edge and full alpha. The
        // collapse timer then starts over (see the 3100 ms below).
        fm.setFloatViewVisible(true);
        assertEquals(fm.contentSize, fm.logoParams.width);
        assertEquals(width - fm.contentSize, fm.logoParams.x);
        assertEquals(1f, fm.logoView.getAlpha(), 0f);
        idle(3100);
        assertEquals(fm.handleWidth, fm.logoParams.width);
    }

    @Test
    public void dragMovesLogoToNearerSideAndSavesIt() throws Exception {
        FloatManager fm = start();
        // grab is the logo's centre. The view's left edge is the raw touch x minus grab, so a move
        // to raw (60 + grab, 150 + grab) puts the params at (60, 150).
        int grab = fm.contentSize / 2;
        int width = fm.displayMetrics.widthPixels;
        touch(fm.logoView, MotionEvent.ACTION_DOWN, 0, grab, 80 + grab, grab);
        touch(fm.logoView, MotionEvent.ACTION_MOVE, 100, 60 + grab, 150 + grab, grab);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) fm.logoView.getLayoutParams();
        assertEquals(60, lp.x);
        assertEquals(150, lp.y);
        // A drop 20 px right of the screen centre snaps to the right edge, width - contentSize,
        // while y stays at 200.
        int dropX = width / 2 + 20;
        touch(fm.logoView, MotionEvent.ACTION_MOVE, 200, dropX + grab, 200 + grab, grab);
        assertTrue(touch(fm.logoView, MotionEvent.ACTION_UP, 300, dropX + grab, 200 + grab, grab));
        idle(600);
        lp = (WindowManager.LayoutParams) fm.logoView.getLayoutParams();
        assertEquals(width - fm.contentSize, lp.x);
        assertEquals(200, lp.y);
        SharedPreferences saved = game.getSharedPreferences("floatview", 0);
        // The snapped position is stored under "floatview.x" and "floatview.y" in the "floatview"
        // preferences.
        assertEquals(width - fm.contentSize, saved.getInt("floatview.x", -1));
        assertEquals(200, saved.getInt("floatview.y", -1));

        fm.hideFloatView();
        // After the views are removed and attached again, the position is read back from the saved
        // preferences.
        fm.attach(game, true);
        assertEquals(width - fm.contentSize, fm.logoParams.x);
        assertEquals(200, fm.logoParams.y);
    }

    @Test
    public void idleClosesMenuThenCollapsesThenHides() throws Exception {
        FloatManager fm = start();
        idle(3100);
        fm.logoView.performClick();
        idle(300);
        assertEquals(24, fm.floatView.getCurrActionState());
        // A touch on the open panel keeps it open: 2900 ms later it is still in state 24, and by
        // 400 ms after that it has closed.
        touch(fm.floatView, MotionEvent.ACTION_DOWN, 0, 1, 1, 1);
        touch(fm.floatView, MotionEvent.ACTION_UP, 50, 1, 1, 1);
        idle(2900);
        assertEquals(24, fm.floatView.getCurrActionState());
        idle(400);
        assertEquals(21, fm.floatView.getCurrActionState());
        assertEquals(View.GONE, fm.floatView.getVisibility());
        // When the panel closes, the logo is left at full width. Only after another 3000 ms idle
        // does it collapse at x 0.
        assertEquals(fm.contentSize, fm.logoParams.width);
        idle(3000);
        assertEquals(fm.handleWidth, fm.logoParams.width);
        assertEquals(0, fm.logoParams.x);

        // setFloatViewVisible(false) only sets both views GONE. hideFloatView removes them from
        // the window, which leaves both parents null.
        fm.setFloatViewVisible(false);
        assertEquals(View.GONE, fm.logoView.getVisibility());
        assertEquals(View.GONE, fm.floatView.getVisibility());
        fm.hideFloatView();
        assertNull(fm.logoView.getParent());
        assertNull(fm.floatView.getParent());
    }

    @Test
    public void tomatoVariantShowsTomatoLogo() throws Exception {
        // Set before start, so the ResourceLookup reset in setUp resolves the main icon from the
        // tomato drawable.
        VariantConfig.setVariant(2);
        FloatManager fm = start();
        int tomato = game.getResources().getIdentifier("tomato_qg_float_main_icon", "drawable", game.getPackageName());
        assertNotEquals(0, tomato);
        assertEquals(tomato, ResourceLookup.Drawables.floatMainIcon);
        assertEquals(tomato, shadowOf(fm.logoView.getDrawable()).getCreatedFromResId());
    }

    /**
     * The SDK must initialise successfully first. idle(0) runs tasks already posted, and clearing
     * the started services leaves only the services started by the test's own clicks.
     */
    private FloatManager start() throws Exception {
        assertNotNull(TestSupport.initSdk(game));
        FloatManager fm = FloatManager.getInstance();
        fm.attach(game, true);
        fm.showFloatView();
        fm.setFloatViewVisible(true);
        idle(0);
        shadowOf(app).clearStartedServices();
        return fm;
    }

    /**
     * The panel must be visible, attached and at the logo's y. Its params are returned so callers
     * can check x against the logo.
     */
    private static WindowManager.LayoutParams assertPanelShown(FloatManager fm) {
        assertEquals(View.VISIBLE, fm.floatView.getVisibility());
        assertTrue(fm.floatView.isAttachedToWindow());
        WindowManager.LayoutParams panel = (WindowManager.LayoutParams) fm.floatView.getLayoutParams();
        assertEquals(fm.logoParams.y, panel.y);
        return panel;
    }

    /**
     * Grabs the logo at its centre, wherever it sits now, then moves it to and releases it at the
     * raw point (toX, toY).
     */
    private static void drag(FloatManager fm, int toX, int toY) {
        int grab = fm.contentSize / 2;
        touch(fm.logoView, MotionEvent.ACTION_DOWN, 0, fm.logoParams.x + grab, fm.logoParams.y + grab, grab);
        touch(fm.logoView, MotionEvent.ACTION_MOVE, 200, toX, toY, grab);
        touch(fm.logoView, MotionEvent.ACTION_UP, 400, toX, toY, grab);
    }

    /** A touch at raw screen coordinates, grabbing the view at (grab, grab) of its own. */
    private static boolean touch(View view, int action, long time, float rawX, float rawY, float grab) {
        // obtain sets both the raw and the local coordinates to rawX and rawY. setLocation then
        // sets the local ones to (grab, grab), so raw and view-relative positions differ as they
        // would for a real touch.
        MotionEvent event = MotionEvent.obtain(0, time, action, rawX, rawY, 0);
        event.setLocation(grab, grab);
        boolean handled = view.dispatchTouchEvent(event);
        // The view is done with the event once dispatch returns, so it goes back to the pool.
        event.recycle();
        return handled;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every delayed task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
