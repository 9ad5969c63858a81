/*
 * Shows a draggable floating icon and a content panel as two attached-dialog windows, docks the
 * icon to a screen edge and shrinks it to a half handle after a quiet period. attach stores the
 * context and builds the handler, listeners, views and layout params; showFloatView must then add
 * both windows before any updateViewLayout call can succeed. On release, a drag makes
 * animateFloatView slide the icon to the nearer or flung edge through one of the evaluators.
 * ChangeStateTask is re-armed through the main-thread handler on touches, timer messages and
 * animation end, and steps logoState toward the hidden states. Panel menu callbacks start the
 * service with a page action, and the icon position is kept in shared preferences.
 */
package com.torrora.android.sdk.view.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.torrora.android.sdk.util.ResourceLookup;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrora.android.sdk.view.floatv.QGCustomerFloatView;

import java.util.List;

public class FloatManager implements Handler.Callback {
    /**
     * Milliseconds between the latest re-arm of changeStateTask and its run, so 3000 gives three
     * seconds without interaction before the icon steps toward a hidden state.
     */
    private static final long CONTENT_HIDDEN_DELAY = 3000;
    /**
     * Intent actions that tell the service which page to open; the click listener sends the first
     * one and MenuListener sends all four.
     */
    private static final String FLOAT_FIRST_PAGE = "float_first_page";
    private static final String FLOAT_SECOND_PAGE = "float_second_page";
    private static final String FLOAT_THIRD_PAGE = "float_thrid_page";
    private static final String FLOAT_FOURTH_PAGE = "float_fourth_page";

    /**
     * Speed above which a release counts as a fling that bounces toward the side of motion instead
     * of snapping to the nearer half. The duration formula dx*1000/vX, which yields milliseconds,
     * implies the units are pixels per second.
     */
    final private float VELOCITY_MOVE_THRESHOLD = 1500f;
    /**
     * Floor on the horizontal speed used to time a level-2 fling. For example, dx = 600 with vX =
     * 100 is raised to 300, which gives 2000 ms instead of 6000 ms.
     */
    final private float VELOCITY_MIN_SPEED = 300f;
    /**
     * Passed to BounceEvaluator, which multiplies the reversed velocity by BOUNCE_FRICTION on
     * hitting maxY and by BOUNCE_BOUNCINESS on hitting minY.
     */
    final private float BOUNCE_FRICTION = 0.7f;
    final private float BOUNCE_BOUNCINESS = 0.9f;
    /**
     * Bouncing stops once the rebound height v*v/(2*accel) after a floor hit falls under this many
     * pixels.
     */
    final private int BOUNCE_THRESHOLD = 20;

    /**
     * Icon position used when nothing has been saved yet, and the panel's initial position.
     */
    final private int FLOAT_VIEW_POS_X = 0;
    final private int FLOAT_VIEW_POS_Y = 80;

    /**
     * Values for logoState. The HIDDEN states show the half handle image and the SHOWN states the
     * full icon. UPDATE_DRAG is passed to changeLogoState while dragging, and because
     * changeLogoState stores whatever it is given, it also ends up in logoState.
     */
    private final int HIDDEN_STATE_LEFT_LS = 0;
    private final int HIDDEN_STATE_LEFT_PT = 1;
    private final int LOGO_STATE_SHOWN_LEFT = 2;
    private final int LOGO_STATE_SHOWN_RIGHT = 3;
    private final int HIDDEN_STATE_RIGHT_RS = 4;
    private final int HIDDEN_STATE_RIGHT_PT = 5;
    private final int UPDATE_DRAG = 6;
    /**
     * Built on the context's main looper with this class as callback, so messages 11 and 12 and
     * every posted task run on the UI thread.
     */
    public Handler handler;
    public Context context;

    public WindowManager windowManager;

    /**
     * logoParams positions the icon window and floatParams the content panel window; both use
     * top-left gravity, so x and y are screen offsets.
     */
    public WindowManager.LayoutParams logoParams;
    public WindowManager.LayoutParams floatParams;

    public DisplayMetrics displayMetrics = null;

    public QGCustomerFloatView floatView;
    public ImageView logoView;
    public boolean showContent;

    public int logoWidth;
    public int logoHeight;
    /**
     * Side of the square icon window, taken from the logo bitmap's height; it also sets the
     * right-edge target width - contentSize and the bounce floor.
     */
    public int contentSize;
    public int handleWidth;
    public int handleHeight;
    /**
     * Offsets that centre the smaller handle inside the contentSize square. logoYOffset is always
     * 0 because contentSize equals logoHeight.
     */
    public int logoYOffset;
    public int handleXOffset;
    public int handleYOffset;
    /**
     * Copy of the panel's current action state, refreshed on each touch and click and through
     * onActionStateChanged; the values 21 to 24 choose the branches in updateContentPosition,
     * TouchListener and ChangeStateTask.
     */
    public int actionState;
    /**
     * Starts at 0, which is HIDDEN_STATE_LEFT_LS.
     */
    public int logoState = 0;
    /**
     * Last bounding rectangle of the display cutout; it stays null below API 28 or when no cutout
     * is reported.
     */
    public Rect cutoutRect = null;

    /**
     * Time of the last click that did anything, used for the 700 ms debounce in ClickListener.
     */
    public long lastClickTime;
    public TouchListener touchListener;
    public ClickListener clickListener;
    public MenuListener menuListener;
    public boolean landscape = false;

    public ChangeStateTask changeStateTask;

    public FloatManager() {
    }

    /**
     * Both messages cancel and re-post changeStateTask, so the auto-hide countdown restarts from
     * three seconds. Returning false lets the Handler's own handleMessage run as well, and on a
     * plain Handler that does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11: // hide the content view
                floatView.setVisibility(View.GONE);
                handler.removeCallbacks(changeStateTask);
                handler.postDelayed(changeStateTask, CONTENT_HIDDEN_DELAY);
                break;
            case 12: // restart the state change timer
                handler.removeCallbacks(changeStateTask);
                handler.postDelayed(changeStateTask, CONTENT_HIDDEN_DELAY);
                break;
        }
        return false;
    }


    /**
     * INSTANCE is created when InstanceHolder is first loaded, so every caller shares one manager
     * and its views.
     */
    public static FloatManager getInstance() {
        return FloatManager.InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static FloatManager INSTANCE = new FloatManager();

        public static FloatManager get() {
            return INSTANCE;
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the resource id
     * is not found.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The work is posted
     * to the decor view so that it runs on a later UI pass, and below API 28 the posted task does
     * nothing.
     */
    public void updateDisplayCutout() {
        final View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                    if (displayCutout == null) {
                        return;
                    }
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects.size() == 0) {
                        return;
                    }
                    // The loop keeps only the last rectangle in the list, so with several cutouts
                    // cutoutRect holds the final one.
                    for (Rect r : rects) {
                        cutoutRect = r;
                    }
                }
            }
        });
    }

    /**
     * For actionState 23 or 24 the panel is closed; for 21 or 22 it is placed beside the icon and
     * opened from that side. If logoState is neither shown state, x stays -1 and nothing happens.
     */
    public void updateContentPosition() {
        if (actionState == 24 || actionState == 23) {
            floatView.closeContent();
        } else if (actionState == 21 || actionState == 22) {
            int x = -1;
            int y = -1;
            if (logoState == LOGO_STATE_SHOWN_LEFT) {
                // Left example: logoParams.x = 0 and contentSize = 120 give x = 48, so the panel
                // overlaps the icon by 60 percent of its width.
                x = (int) (logoParams.x + contentSize * 0.4);
            }
            if (logoState == LOGO_STATE_SHOWN_RIGHT) {
                // Right example: width 1080, contentSize 120 and a panel total width of 600 give
                // 1080 - 48 - 600 = 432.
                x = (int) (displayMetrics.widthPixels - contentSize * 0.4 - floatView.getViewTotalWidth());
            }
            y = logoParams.y + logoYOffset;
            // A computed x below zero, for instance a panel wider than the room on the right, also
            // skips opening.
            if (x >= 0) {
                floatParams.x = x;
                floatParams.y = y;
                floatView.setVisibility(View.VISIBLE);
                updateContentLayout();
                if (logoState == LOGO_STATE_SHOWN_LEFT) {
                    floatView.openFromLeft();
                }
                if (logoState == LOGO_STATE_SHOWN_RIGHT) {
                    floatView.openFromRight();
                }
            }
        }
    }

    /**
     * Must be called before any other instance method, because every other method reads the
     * context or the objects that initViews builds.
     */
    public void attach(Context context, boolean showContent) {
        this.context = context;
        this.showContent = showContent;
        initViews();
    }

    /**
     * The order matters: the handler and task come before the listeners that use them, the metrics
     * before isLandscapeScreen, and the bitmap sizes before initLogoParams reads contentSize.
     * floatView is created after setupLogoView, so on the first attach the reset call there is
     * skipped.
     */
    public final void initViews() {
        handler = new Handler(context.getMainLooper(), this);
        changeStateTask = new ChangeStateTask();
        displayMetrics = new DisplayMetrics();
        windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        landscape = isLandscapeScreen();
        updateDisplayCutout();
        touchListener = new TouchListener();
        clickListener = new ClickListener();
        menuListener = new MenuListener();

        // The bitmaps are decoded only to read their pixel sizes; the ImageView loads the same
        // drawables by resource id.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), ResourceLookup.Drawables.floatMainIcon);
        logoHeight = logo.getHeight();
        logoWidth = logo.getWidth();
        contentSize = logoHeight;
        logoYOffset = (contentSize - logoHeight) / 2;

        Bitmap handle = BitmapFactory.decodeResource(context.getResources(), ResourceLookup.Drawables.floatMainIconHalfRs);
        handleHeight =  handle.getHeight();
        handleWidth = handle.getWidth();
        // Example: contentSize 120 and a 60-pixel handle give an offset of 30, which centres the
        // handle in the icon's square.
        handleYOffset = (contentSize - handleHeight) / 2;
        handleXOffset = (contentSize - handleWidth) / 2;

        logoView = new ImageView(context);
        setupLogoView();

        logoParams = new WindowManager.LayoutParams();
        initLogoParams();

        try {
            floatView = new QGCustomerFloatView(context, displayMetrics, showContent);
            floatParams = new WindowManager.LayoutParams();
            //Set window type.
            floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            //set the format of window.
            floatParams.format = PixelFormat.RGBA_8888;
            //set the focus of window.
            floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            //the window start in (0，0)
            floatParams.gravity = Gravity.LEFT | Gravity.TOP;
            //coordinates of start point.
            floatParams.x = FLOAT_VIEW_POS_X;
            floatParams.y = FLOAT_VIEW_POS_Y;
            //set the window size.
            floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("QGFloatManager", "1111" + e.getMessage());
        }
        // Registers MenuListener so the panel's page, hide and timer events reach this manager.
        floatView.setMenuListener(menuListener);
        // Seeds actionState from the panel so the first touch and timer checks have a value.
        actionState = floatView.getCurrActionState();
    }

    /**
     * Restores the saved position and resets the window to the full contentSize square, so any
     * earlier handle size is discarded. The layout is pushed only when the icon is already
     * attached, because updateViewLayout fails on a view that was never added.
     */
    public final void initLogoParams() {
        try {
            logoParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            logoParams.format = PixelFormat.RGBA_8888;
            logoParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            logoParams.gravity = Gravity.LEFT | Gravity.TOP;
            Point curPoint = loadFloatViewPos();
            logoParams.x = curPoint.x;
            logoParams.y = curPoint.y;
            logoParams.width = contentSize;
            logoParams.height = contentSize;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("QGFloatManager", "22222" + e.getMessage());
        }

        if (logoView.getParent() != null) {
            updateLogoLayout();
        }
    }

    /**
     * Puts back the full icon image and re-registers the touch and click listeners. When the panel
     * already exists, it is reset as well.
     */
    public final void setupLogoView() {
        logoView.setImageResource(ResourceLookup.Drawables.floatMainIcon);
        logoView.setScaleType(ImageView.ScaleType.CENTER);
        logoView.setClickable(true);
        logoView.setOnTouchListener(touchListener);
        logoView.setOnClickListener(clickListener);
        if (floatView != null) {
            floatView.reset();
        }
    }

    /**
     * Reads the position written by saveFloatViewPos from the private "floatview" preferences and
     * falls back to (0, 80).
     */
    public final Point loadFloatViewPos() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("floatview", Context.MODE_PRIVATE);
        int x = sharedPreferences.getInt("floatview.x", FLOAT_VIEW_POS_X);
        int y = sharedPreferences.getInt("floatview.y", FLOAT_VIEW_POS_Y);
        QGLog.d("QGFloatManager", "getFloatViewPos x=" + x + " y=" + y);
        return new Point(x, y);
    }

    /**
     * updateViewLayout throws IllegalArgumentException when the view is not attached, so callers
     * rely on showFloatView having added the window.
     */
    public final void updateLogoLayout() {
        windowManager.updateViewLayout(logoView, logoParams);
    }

    public final void updateContentLayout() {
        windowManager.updateViewLayout(floatView, floatParams);
    }

    /**
     * Returns true when the display is taller than it is wide. The stored result, landscape,
     * decides which axis the drag grab offset corrects and whether the left handle snaps to x = 0.
     */
    public final boolean isLandscapeScreen() {
        return displayMetrics.heightPixels > displayMetrics.widthPixels;
    }

    /**
     * Touches move the icon only while actionState is 21 or 22. In other states onTouch returns
     * false and the view's own click handling runs. Every event, whether it moves the icon or not,
     * restarts the auto-hide countdown.
     */
    public class TouchListener implements View.OnTouchListener {
        public int moveDistance = 0;

        public float lastRawX;
        public float lastRawY;
        public int touchOffsetX = 0;
        public int touchOffsetY = 0;
        /**
         * Gap along one axis between the raw touch point and the window origin plus the in-view
         * offset, measured at ACTION_DOWN. Example: rawY 500, touchOffsetY 20 and posY 400 give
         * 80, so a move to rawY 520 places y at 520 - 20 - 80 = 420 without a jump.
         */
        public int grabOffset = 0;

        /**
         * Collects move and up events so the release velocity can pick the animation;
         * animateFloatView clears it after reading it.
         */
        public FlingTracker velocityTracker = new FlingTracker();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            handler.removeCallbacks(changeStateTask);
            handler.postDelayed(changeStateTask, CONTENT_HIDDEN_DELAY);
            actionState = floatView.getCurrActionState();
            if (actionState == 21 || actionState == 22) {
                // Called on each event so a half handle is widened back to the full square before
                // it moves. After the first call logoState is UPDATE_DRAG, so later calls only
                // reset the image and alpha.
                changeLogoState(UPDATE_DRAG);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveDistance = 0;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        touchOffsetX = (int) (event.getX());
                        touchOffsetY = (int) (event.getY());
                        // Negative origins, such as a left handle shifted off-screen, are treated
                        // as 0 when the grab offset is computed.
                        int posX = Math.max(logoParams.x, 0);
                        int posY = Math.max(logoParams.y, 0);

                        if (landscape) {
                            grabOffset = (int) (lastRawY - touchOffsetY - posY);
                        } else {
                            grabOffset = (int) (lastRawX - touchOffsetX - posX);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;

                        // Adds up the path length so that a release after at most 5 pixels of
                        // total travel counts as a tap.
                        moveDistance += Math.sqrt(dx * dx + dy * dy);
                        velocityTracker.addMovement(event);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();

                        logoParams.x = (int) (event.getRawX() - touchOffsetX);
                        logoParams.y = (int) (event.getRawY() - touchOffsetY);

                        if (landscape) {
                            logoParams.y -= grabOffset;
                        } else {
                            logoParams.x -= grabOffset;
                        }

                        updateLogoLayout();
                        break;
                    case MotionEvent.ACTION_UP:
                        velocityTracker.addMovement(event);
                        boolean isClick = moveDistance <= 5;

                        moveDistance = 0;
                        touchOffsetX = 0;
                        touchOffsetY = 0;

                        // The release always animates with level 2, even for a tap, so the icon
                        // settles on an edge either way.
                        animateFloatView(logoParams, velocityTracker, 2);
                        lastRawX = 0;
                        lastRawY = 0;

                        if (isClick) {
                            // A tap picks the shown state by which half the icon is in; with width
                            // 1080, x = 500 gives the left side.
                            if (logoParams.x < displayMetrics.widthPixels / 2) {
                                changeLogoState(LOGO_STATE_SHOWN_LEFT);
                            } else {
                                changeLogoState(LOGO_STATE_SHOWN_RIGHT);
                            }
                        }
                        // a drag consumes the event, a tap is passed on to the click listener
                        return !isClick;
                    default:
                        break;
                }

            }
            return false;
        }
    }

    /**
     * Ignores clicks that come within 700 ms of the last one that acted, and clicks while
     * actionState is 10 to 13, which also leave lastClickTime unchanged. A hidden handle expands
     * and opens the panel on its side, while a shown icon asks the service for the first page.
     */
    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //700ms點一次
            if (System.currentTimeMillis() - lastClickTime < 700) {
                return;
            }

            actionState = floatView.getCurrActionState();

            switch (actionState) {
                case 10:
                case 11:
                case 12:
                case 13:
                    break;

                default:
                    lastClickTime = System.currentTimeMillis();

                    QGLog.d("QGFloatManager", "onClick logoState = " + logoState + ", contentState = " + actionState);

                    switch (logoState) {
                        case HIDDEN_STATE_LEFT_LS:
                        case HIDDEN_STATE_LEFT_PT:
                            // The transparent drawable is set before changeLogoState; the state
                            // change restores the full icon image while the view is not GONE.
                            if ((logoView != null) && (logoView.getVisibility() != View.GONE))
                                logoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                            changeLogoState(LOGO_STATE_SHOWN_LEFT);
                            // By the time this runnable runs, logoState is SHOWN_LEFT, so the
                            // second changeLogoState only resets the image and alpha, and
                            // updateContentPosition takes its left branch using the restored
                            // square geometry.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeLogoState(LOGO_STATE_SHOWN_LEFT);
                                    updateContentPosition();
                                }
                            }, 10);
                            break;

                        case HIDDEN_STATE_RIGHT_RS:
                        case HIDDEN_STATE_RIGHT_PT:
                            if ((logoView != null) && (logoView.getVisibility() != View.GONE))
                                logoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                            changeLogoState(LOGO_STATE_SHOWN_RIGHT);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeLogoState(LOGO_STATE_SHOWN_RIGHT);
                                    updateContentPosition();
                                }
                            }, 10);
                            break;

                        case LOGO_STATE_SHOWN_RIGHT:
                        case LOGO_STATE_SHOWN_LEFT:
                            // The countdown is cancelled so the icon does not shrink while the
                            // page is showing; it is re-armed by the next touch, timer message or
                            // visibility change.
                            handler.removeCallbacks(changeStateTask);
                            Intent intent = new Intent(context, QuickGameSdkService.class);
                            intent.setAction(FLOAT_FIRST_PAGE);
                            context.startService(intent);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Each page callback cancels the auto-hide countdown and starts the service with the matching
     * action. The hide and reset callbacks go through messages 11 and 12, so that work runs on the
     * handler's main looper.
     */
    public class MenuListener implements QGCustomerFloatView.OnMenuListener {

        @Override
        public void onFirstPageClick() {
            handler.removeCallbacks(changeStateTask);
            Intent intent = new Intent(context, QuickGameSdkService.class);
            intent.setAction(FLOAT_FIRST_PAGE);
            context.startService(intent);
        }

        @Override
        public void onSecondPageClick() {
            handler.removeCallbacks(changeStateTask);
            Intent intent = new Intent(context, QuickGameSdkService.class);
            intent.setAction(FLOAT_SECOND_PAGE);
            context.startService(intent);
        }

        @Override
        public void onThirdPageClick() {
            handler.removeCallbacks(changeStateTask);
            Intent intent = new Intent(context, QuickGameSdkService.class);
            intent.setAction(FLOAT_THIRD_PAGE);
            context.startService(intent);
        }

        @Override
        public void onHideContent() {
            handler.sendEmptyMessage(11);
        }

        @Override
        public void onFourthPageClick() {
            handler.removeCallbacks(changeStateTask);
            Intent intent = new Intent(context, QuickGameSdkService.class);
            intent.setAction(FLOAT_FOURTH_PAGE);
            context.startService(intent);
        }

        @Override
        public void onResetTimer() {
            handler.sendEmptyMessage(12);
        }

        /**
         * Keeps actionState in step with the panel between touches, so ChangeStateTask and
         * updateContentPosition see the latest value.
         */
        @Override
        public void onActionStateChanged(int state) {
            actionState = state;
        }
    }

    /**
     * Each run advances logoState by at most one step: SHOWN_LEFT to LEFT_PT to LEFT_LS, or
     * SHOWN_RIGHT to RIGHT_RS to RIGHT_PT. The task does not re-post itself, so the next step
     * waits for the next re-arm. LEFT_LS and RIGHT_PT are end points, where nothing changes and
     * nothing is saved.
     */
    public class ChangeStateTask implements Runnable {

        @Override
        public void run() {
            QGLog.d("QGFloatManager", "ChangeStateTask logoState = " + logoState + ", contentState = " + actionState);
            if (logoState != HIDDEN_STATE_LEFT_LS && logoState != HIDDEN_STATE_RIGHT_PT) {
                switch (logoState) {
                    case HIDDEN_STATE_LEFT_PT:
                        changeLogoState(HIDDEN_STATE_LEFT_LS);
                        break;
                    case LOGO_STATE_SHOWN_LEFT:
                        // With actionState 24 on the left, or 23 on the right, the run closes the
                        // panel and leaves logoState as it is, so a later run can then shrink the
                        // icon.
                        if (actionState == 24) {
                            floatView.closeContent();
                        } else if (actionState == 22 || actionState == 21) {
                            if (logoView != null) {
                                logoView.setImageResource(ResourceLookup.Drawables.floatMainIconHalfLs);
                            }
                            // Moves y down by handleYOffset so the handle sits centred where the
                            // icon was; for example, 400 becomes 430. The shown branches of
                            // changeLogoState subtract it again.
                            logoParams.y = logoParams.y + handleYOffset;
                            logoParams.width = handleWidth;
                            logoParams.height = handleHeight;
                            updateLogoLayout();
                            changeLogoState(HIDDEN_STATE_LEFT_PT);
                        }
                        break;

                    case LOGO_STATE_SHOWN_RIGHT:
                        if (actionState == 23) {
                            floatView.closeContent();
                        } else if (actionState == 21 || actionState == 22) {
                            if (logoView != null) {
                                logoView.setImageResource(ResourceLookup.Drawables.floatMainIconHalfRs);
                            }
                            // x is shifted here too, but changeLogoState(HIDDEN_STATE_RIGHT_RS)
                            // below then sets x to width - handleWidth.
                            logoParams.x = logoParams.x + handleXOffset;
                            logoParams.y = logoParams.y + handleYOffset;
                            logoParams.width = handleWidth;
                            logoParams.height = handleHeight;
                            updateLogoLayout();
                            changeLogoState(HIDDEN_STATE_RIGHT_RS);
                        }
                        break;

                    case HIDDEN_STATE_RIGHT_RS:
                        changeLogoState(HIDDEN_STATE_RIGHT_PT);
                        break;
                    default:
                        break;
                }
                // Saves the position on every non-end-point run, including runs that only closed
                // the panel.
                saveFloatViewPos(logoParams.x, logoParams.y);
            }
        }
    }

    /**
     * apply queues the disk write and returns without waiting, so the UI thread is not blocked.
     */
    public final void saveFloatViewPos(int x, int y) {
        QGLog.d("QGFloatManager", "saveFloatViewPos x=" + x + " y=" + y);
        SharedPreferences sharedPreferences = context.getSharedPreferences("floatview", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("floatview.x", x);
        editor.putInt("floatview.y", y);
        editor.apply();
    }

    /**
     * Adds each window once and starts it as GONE; the getParent checks keep a second call from
     * adding a view twice. setFloatViewVisible(true) later makes the icon visible. Any exception
     * is only logged, so a failed add leaves the view detached.
     */
    public void showFloatView() {
        try {
            if (floatView.getParent() == null) {
                floatView.setVisibility(View.GONE);
                windowManager.addView(floatView, floatParams);
            }
            if (logoView.getParent() == null) {
                logoView.setVisibility(View.GONE);
                windowManager.addView(logoView, logoParams);
            }
        } catch (Exception e) {
            QGLog.e("QGFloatManager", e.getMessage());
        }
    }

    /**
     * removeViewImmediate takes the window down synchronously, and the countdown is cancelled so
     * ChangeStateTask does not update a detached view.
     */
    public void hideFloatView() {
        try {
            if (floatView.getParent() != null) {
                floatView.setVisibility(View.GONE);
                windowManager.removeViewImmediate(floatView);
            }
            if (logoView.getParent() != null) {
                logoView.setVisibility(View.GONE);
                windowManager.removeViewImmediate(logoView);
            }
            handler.removeCallbacks(changeStateTask);
        } catch (Exception e) {
            QGLog.e("QGFloatManager", e.getMessage());
        }
    }

    /**
     * The hide branch calls updateViewLayout on both views, so both must be attached. The show
     * branch leaves the panel GONE and rebuilds only an icon that is not already visible: it
     * restores the image and listeners, reloads the saved position at full size and maps any state
     * to the shown state on the same side.
     */
    public void setFloatViewVisible(boolean isShow) {
        if (!isShow) {
            logoView.setVisibility(View.GONE);
            floatView.setVisibility(View.GONE);
            updateLogoLayout();
            updateContentLayout();
        } else {
            if (floatView.getParent() != null) {
                floatView.setVisibility(View.GONE);
            }
            if (logoView.getParent() != null) {
                if (logoView.getVisibility() != View.VISIBLE) {
                    setupLogoView();
                    initLogoParams();
                    logoView.setVisibility(View.VISIBLE);
                    Log.d("QGFloatManager", "showFloatView logoState = " + logoState);
                    switch (logoState) {
                        case HIDDEN_STATE_LEFT_LS:
                        case HIDDEN_STATE_LEFT_PT:
                        case LOGO_STATE_SHOWN_LEFT:
                            changeLogoState(LOGO_STATE_SHOWN_LEFT);
                            break;
                        case LOGO_STATE_SHOWN_RIGHT:
                        case HIDDEN_STATE_RIGHT_RS:
                        case HIDDEN_STATE_RIGHT_PT:
                            changeLogoState(LOGO_STATE_SHOWN_RIGHT);
                            break;
                    }
                }
                // The countdown is re-armed whenever the icon is attached, even when it was
                // already visible.
                handler.removeCallbacks(changeStateTask);
                handler.postDelayed(changeStateTask, CONTENT_HIDDEN_DELAY);
            }
        }
    }

    /**
     * Applies the window geometry, image and alpha for the target state, then records the state.
     * The geometry always changes, while the image and alpha change only when logoView is not
     * GONE, so updateLogoLayout still needs the icon attached. Moving from a hidden to a shown
     * state subtracts handleYOffset, which undoes the shift that ChangeStateTask applied.
     */
    public final void changeLogoState(int state) {
        switch (state) {
            // Handle flush against the left edge at half opacity.
            case HIDDEN_STATE_LEFT_LS:
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIconHalfLs);
                }
                logoParams.width = handleWidth;
                logoParams.x = 0;
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(0.5f);
                }
                updateLogoLayout();
                break;

            // The width is set before clampToScreen, so the clamp uses the handle width. When
            // landscape is false and a cutout rectangle exists that does not contain
            // (statusBarHeight/2, y), x moves left by the status bar height. Example: height 60,
            // rect (0,0,60,200), y = 500 and x = 0 give x = -60.
            case HIDDEN_STATE_LEFT_PT:
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIconHalfLs);
                }
                logoParams.width = handleWidth;
                clampToScreen(logoParams);
                if (landscape) {
                    logoParams.x = 0;
                } else {
                    int statusBarHeight = getStatusBarHeight();
                    if (cutoutRect == null || cutoutRect.contains(statusBarHeight/2, logoParams.y)) {
                        logoParams.x = 0;
                    } else {
                        logoParams.x -= getStatusBarHeight();
                    }
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(1f);
                }
                updateLogoLayout();
                break;

            // Here the clamp runs before the width changes, but x is then recomputed anyway.
            // Example: width 1080 and a 60-pixel handle give x = 1020, which is flush right.
            case HIDDEN_STATE_RIGHT_RS:
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIconHalfRs);
                }
                clampToScreen(logoParams);
                logoParams.width = handleWidth;
                logoParams.x =
                        displayMetrics.widthPixels - logoParams.width;
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(1f);
                }
                updateLogoLayout();
                break;

            // Same right-edge x as RIGHT_RS, but at half opacity.
            case HIDDEN_STATE_RIGHT_PT:
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIconHalfRs);
                }
                logoParams.width = handleWidth;
                logoParams.x =
                        displayMetrics.widthPixels - logoParams.width;
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(0.5f);
                }
                updateLogoLayout();
                break;

            // The square size and y are restored only when coming from a left hidden state; x is
            // left to the caller, such as the animator that sets it each frame.
            case LOGO_STATE_SHOWN_LEFT:
                if (logoState == HIDDEN_STATE_LEFT_LS || logoState == HIDDEN_STATE_LEFT_PT) {
                    logoParams.height = logoParams.width = contentSize;
                    logoParams.y = logoParams.y - handleYOffset;
                    updateLogoLayout();
                    if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                        logoView.setImageResource(ResourceLookup.Drawables.floatMainIcon);
                    }
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIcon);
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(1f);
                }
                break;
            // From a right hidden state, x also snaps to width - contentSize (1080 - 120 = 960,
            // for example), the same point animateFloatView targets on the right.
            case LOGO_STATE_SHOWN_RIGHT:
                if (logoState == HIDDEN_STATE_RIGHT_PT || logoState == HIDDEN_STATE_RIGHT_RS) {
                    logoParams.width = contentSize;
                    logoParams.height = logoParams.width;
                    logoParams.x = displayMetrics.widthPixels - logoParams.width;
                    logoParams.y = logoParams.y - handleYOffset;
                    updateLogoLayout();
                    if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                        logoView.setImageResource(ResourceLookup.Drawables.floatMainIcon);
                    }
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIcon);
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(1f);
                }
                break;
            // Widens a handle from either side back to the full square at the start of a drag. The
            // right side also pins x to the full-icon right edge so the square stays on screen.
            case UPDATE_DRAG:
                if (logoState == HIDDEN_STATE_LEFT_PT || logoState == HIDDEN_STATE_LEFT_LS) {
                    logoParams.height = logoParams.width = contentSize;
                    logoParams.y = logoParams.y - handleYOffset;
                    updateLogoLayout();
                }
                if (logoState == HIDDEN_STATE_RIGHT_PT || logoState == HIDDEN_STATE_RIGHT_RS) {
                    logoParams.width = contentSize;
                    logoParams.height = logoParams.width;
                    logoParams.x = displayMetrics.widthPixels - logoParams.width;
                    logoParams.y = logoParams.y - handleYOffset;
                    updateLogoLayout();
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setImageResource(ResourceLookup.Drawables.floatMainIcon);
                }
                if ((logoView != null) && (logoView.getVisibility() != View.GONE)) {
                    logoView.setAlpha(1f);
                }
                break;
            default:
                break;
        }
        // Stored last so that the branches above compare against the previous state.
        logoState = state;
    }

    /**
     * Keeps the window inside the display using its current width and height. Example: width 1080,
     * window 120 and x = 1000 give x = 960. The upper bound is applied after the lower one, so a
     * window larger than the screen ends up at a negative offset.
     */
    public final void clampToScreen(WindowManager.LayoutParams params) {
        params.x = params.x < 0 ? 0 : params.x;
        params.x = params.x > displayMetrics.widthPixels - params.width ? displayMetrics.widthPixels - params.width : params.x;
        params.y = params.y < 0 ? 0 : params.y;
        params.y = params.y > displayMetrics.heightPixels - params.height ? displayMetrics.heightPixels - params.height : params.y;
    }

    /**
     * level chooses the target side: 1 uses the signed x velocity and 2 uses overall speed and the
     * sign of the x direction; in both, a slow release goes to the nearer half. With level 0
     * targetSide stays 0, and endX treats that like the right side. The animation cancels the
     * countdown when it starts, and when it ends it re-arms the countdown and saves the position.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void animateFloatView(final WindowManager.LayoutParams params, FlingTracker tracker, int level) {
        tracker.computeVelocity();
        boolean bounceAnimation = false;
        int targetSide = 0;//1 to move left ,  2 to move right.
        switch (level) {
            case 0:
                break;

            case 1:
                if (tracker.getXVelocity() > VELOCITY_MOVE_THRESHOLD) {// move to right wih bunce animatino.
                    targetSide = 2;
                    bounceAnimation = true;
                } else if (tracker.getXVelocity() < 0 - VELOCITY_MOVE_THRESHOLD) {//move to left with bouce animatinon.
                    targetSide = 1;
                    bounceAnimation = true;
                } else if (params.x < displayMetrics.widthPixels / 2) {// move to left.
                    targetSide = 1;
                } else {
                    targetSide = 2;
                }
                break;

            case 2:
                // Example: a speed of 2000 with a negative x direction exceeds 1500 and sends the
                // icon left with a bounce, even if it was on the right half.
                if (tracker.getSpeed() > VELOCITY_MOVE_THRESHOLD) {// move to right or left with bunce animatino.
                    targetSide = (tracker.getDirectionX() < 0) ? 1 : 2;
                    bounceAnimation = true;
                } else if (params.x < displayMetrics.widthPixels / 2) {// move to left.
                    targetSide = 1;
                } else {
                    targetSide = 2;
                }
                break;

            default:
                break;
        }

        int startX = params.x;
        int startY = params.y;
        // endY is the current y, so any vertical motion comes only from the bounce evaluators.
        int endX = (targetSide == 1 ? 0 : (displayMetrics.widthPixels - contentSize));
        int endY = params.y;
        int dx = endX - startX;
        int dy = endY - startY;

        float vX = tracker.getXVelocity();
        float vY = tracker.getYVelocity();
        // Velocities are read before clear so the tracker starts empty for the next gesture.
        tracker.clear();

        TypeEvaluator evaluator;

        int duration = 500;
        int startVelocityX;
        int startVelocityY;
        float accelerationY;

        if (!bounceAnimation) {
            // A non-bounce move interpolates both axes linearly in the fraction; the
            // DecelerateInterpolator set below makes it ease out.
            evaluator = new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    FloatPosition startPosition = (FloatPosition) startValue;
                    FloatPosition endPosition = (FloatPosition) endValue;
                    int x = (int) (startPosition.getX() + fraction * (endPosition.getX() - startPosition.getX()));
                    int y = (int) (startPosition.getY() + fraction * (endPosition.getY() - startPosition.getY()));
                    return new FloatPosition(x, y);
                }
            };
            startVelocityX = 0;
            startVelocityY = 0;
            accelerationY = 0;
        } else if (level == 1) {
            // Velocities here are per unit of fraction, not per second. The y velocity keeps the
            // release's vY/vX ratio, which is safe because this branch requires |vX| > 1500. The
            // acceleration 2*(dy - v) makes y0 + v + a/2 equal y0 + dy at fraction 1, so the arc
            // ends at endY.
            startVelocityX = dx * 1000 / 500;
            startVelocityY = (int) (startVelocityX * vY / vX);
            evaluator = new ParabolaEvaluator(bounceAnimation);
            accelerationY = (dy - startVelocityY) * 2;
        } else if (level == 2) {
            // A level-2 bounce can start with a small vX because the speed test covers both axes,
            // so vX is raised to at least 300 in magnitude, and 0 becomes -300. Example: dx = -300
            // with vX = -1200 gives a duration of 250 ms.
            if (Math.abs(vX) < VELOCITY_MIN_SPEED) {
                if (vX > 0) {
                    vX = VELOCITY_MIN_SPEED;
                } else {
                    vX = 0 - VELOCITY_MIN_SPEED;
                }
            }
            duration = (int) Math.abs(dx * 1000 / vX);//ms
            startVelocityY = (int) vY;
            // Vertical motion is bounded between the top edge and height - contentSize, with a
            // downward acceleration of 2000 and the release's vY as the starting velocity.
            evaluator = new BounceEvaluator(BOUNCE_BOUNCINESS, BOUNCE_FRICTION, 0, displayMetrics.heightPixels - contentSize, duration);
            startVelocityX = 0;
            accelerationY = 2000f;
        } else {
            evaluator = null;
            startVelocityX = 0;
            startVelocityY = 0;
            accelerationY = 0;
        }

        // The start position carries the velocities and acceleration that the evaluators read
        // once; the end position carries only the target coordinates.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, new FloatPosition(startX, startY, startVelocityX, startVelocityY, 0f, accelerationY), new FloatPosition(endX, endY));
        final int finalTargetSide = targetSide;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FloatPosition position = (FloatPosition) animation.getAnimatedValue();
                params.x = position.getIntX();
                params.y = position.getIntY();
                // Called on every frame. On a release after a drag logoState is UPDATE_DRAG, so
                // only the image and alpha are refreshed before the new x and y are pushed.
                if (finalTargetSide == 1)
                    changeLogoState(LOGO_STATE_SHOWN_LEFT);
                else
                    changeLogoState(LOGO_STATE_SHOWN_RIGHT);
                updateLogoLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(changeStateTask, CONTENT_HIDDEN_DELAY);
                saveFloatViewPos(params.x, params.y);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                handler.removeCallbacks(changeStateTask);
            }
        });
        // The interpolator bends the fraction that every evaluator receives, so BounceEvaluator's
        // simulated time also slows toward the end.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Simulates vertical motion with a velocity in pixels per second and a time step taken from
     * fraction changes times duration, while x moves linearly. Its state is set on the first call,
     * so each animation needs its own instance. A negative bounce factor or a friction outside 0
     * to 1 is ignored and the defaults stay.
     */
    public class BounceEvaluator implements TypeEvaluator {
        public int duration = 1;
        public float bounceFactor = 0.9f;
        public float friction = 0.7f;
        public float velocityY;
        public float accel;
        public float prevVelocity;
        public float deltaY;
        public float posX, posY;
        public boolean started = false;
        public boolean bouncing = true;
        public float lastFraction;
        public int minY, maxY;

        public BounceEvaluator(float bounceFactor, float friction, int minY, int maxY, int duration) {
            if (bounceFactor >= 0) {
                this.bounceFactor = bounceFactor;
            }
            if (friction >= 0 && friction <= 1) {
                this.friction = friction;
            }
            this.minY = minY;
            this.maxY = maxY;
            this.duration = duration;
        }

        public FloatPosition evaluateBounce(float fraction, FloatPosition startValue, FloatPosition endValue) {
            if (!started) {
                started = true;
                posY = startValue.getY();
                velocityY = startValue.getVelocityY();
                accel = startValue.getAccelerationY();
                prevVelocity = velocityY;
                lastFraction = fraction;
                bouncing = true;
            }
            posX = startValue.getX() + fraction * (endValue.getX() - startValue.getX());

            if (bouncing) {
                // Example: accel 2000, duration 500 and a fraction step of 0.1 give dt = 0.05 s,
                // so the velocity grows by 100.
                velocityY = velocityY + accel * (fraction - lastFraction) * duration / 1000;
                // Uses v*v - v0*v0 = 2*a*dy. Example: from 0 to 100 with accel 2000 the move is
                // 2.5 pixels; a change from -400 to -300 gives -17.5, an upward move.
                deltaY = (velocityY * velocityY - prevVelocity * prevVelocity) / (2 * accel);
                posY = posY + deltaY;

                // Mirrors an overshoot past minY back inside, for example -10 to 10, and reverses
                // the velocity scaled by bounceFactor.
                if (posY < minY) {
                    posY = minY + (minY - posY);
                    velocityY = 0 - velocityY * bounceFactor;
                }

                // Mirrors past maxY and reverses the velocity with friction. A rebound of v = -200
                // under accel 2000 rises only 10 pixels, under 20, so bouncing stops and y is
                // pinned to maxY.
                if (posY > maxY) {
                    posY = maxY - (posY - maxY);
                    velocityY = 0 - velocityY * friction;
                    if (velocityY * velocityY / (2 * accel) < BOUNCE_THRESHOLD) {
                        bouncing = false;
                        posY = maxY;
                    }
                }

                lastFraction = fraction;
                prevVelocity = velocityY;
            }
            return new FloatPosition(posX, posY);
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluateBounce(fraction, (FloatPosition) startValue, (FloatPosition) endValue);
        }
    }

    /**
     * Computes y as y0 + v*f + a*f*f/2, with the fraction f as the time unit and the velocity and
     * acceleration taken from the start value on the first call; x moves linearly. With parabolic
     * false, y stays at the start y.
     */
    public class ParabolaEvaluator implements TypeEvaluator {
        public boolean parabolic = false;
        public float initialVelocityY;
        public float accelerationY;
        public boolean initialized = false;

        public ParabolaEvaluator(boolean parabolic) {
            this.parabolic = parabolic;
        }

        public FloatPosition evaluateParabola(float fraction, FloatPosition startValue, FloatPosition endValue) {
            if (!initialized) {
                initialized = true;
                initialVelocityY = startValue.getVelocityY();
                accelerationY = startValue.getAccelerationY();
            }
            int x = (int) (startValue.getX() + fraction * (endValue.getX() - startValue.getX()));
            int y;
            if (parabolic) {
                y = (int) (startValue.getY() + (float) (initialVelocityY * fraction + (0.5 * accelerationY * fraction * fraction)));
            } else {
                y = (int) startValue.getY();
            }
            return new FloatPosition(x, y);
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluateParabola(fraction, (FloatPosition) startValue, (FloatPosition) endValue);
        }
    }
}
