/*
 * Builds a horizontal strip of four icon-and-label items and animates it open or shut by scaling
 * along X from the edge nearest the logo. actionState moves from a closed state through an opening
 * state to an open state and back through a closing state, and each change is reported to the
 * OnMenuListener. Clicking an item runs that item's listener call and then closes the panel, and
 * any touch-down first asks the listener to reset its timer. reset() stops a running animation,
 * restores full width and forces the closed-left state.
 */
package com.torrora.android.sdk.view.floatv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.util.ResourceLookup;

/**
 * The menu panel beside the floating logo: user center, customer service, official recharge and
 * redeem code. It opens from the side the logo stands on and closes back to it.
 */
public class QGCustomerFloatView extends LinearLayout {
    /**
     * States 10 to 13 are in motion and states 21 to 24 are settled. Left or right records the
     * side the panel grew from, so closing shrinks it back toward that same pivot.
     */
    public static final int STATE_OPENING_LEFT = 10;
    public static final int STATE_OPENING_RIGHT = 11;
    public static final int STATE_CLOSING_LEFT = 12;
    public static final int STATE_CLOSING_RIGHT = 13;
    public static final int STATE_CLOSED_LEFT = 21;
    public static final int STATE_CLOSED_RIGHT = 22;
    public static final int STATE_OPEN_RIGHT = 23;
    public static final int STATE_OPEN_LEFT = 24;
    private static final long ANIMATION_MS = 250;

    /**
     * When false, both open methods do nothing and the panel stays in whatever state it is in.
     */
    public final boolean showContent;
    /**
     * Starts closed on the left, the same state that reset() returns to.
     */
    public int actionState = STATE_CLOSED_LEFT;
    public OnMenuListener menuListener;
    /**
     * The animation in flight, or null. Its end listener compares itself with this field, so an
     * animation that was replaced or cancelled cannot settle the state.
     */
    public ValueAnimator animator;

    public QGCustomerFloatView(Context context, DisplayMetrics displayMetrics, boolean showContent) {
        super(context);
        this.showContent = showContent;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(230, 33, 33, 33));
        // 8 dp in pixels: at density 2.0 this gives 16 px at the sides and 8 px at the top and
        // bottom, and the same 16 px pads each item.
        int padding = (int) (8 * displayMetrics.density);
        setPadding(padding, padding / 2, padding, padding / 2);
        // Item order maps to the listener's first through fourth page calls. These runners call
        // menuListener directly, so a listener must be set before any item is clicked.
        addItem("qg_float_menu_user_center", ResourceLookup.Drawables.floatMenuUserCenterGray,
                ResourceLookup.Drawables.floatMenuUserCenterGreen, padding, new Runnable() {
                    @Override
                    public void run() {
                        menuListener.onFirstPageClick();
                    }
                });
        addItem("qg_float_menu_customer", ResourceLookup.Drawables.floatMenuCustomerGray,
                ResourceLookup.Drawables.floatMenuCustomerGreen, padding, new Runnable() {
                    @Override
                    public void run() {
                        menuListener.onSecondPageClick();
                    }
                });
        addItem("qg_float_menu_official_recharge", ResourceLookup.Drawables.floatMenuOfficialRechargeGray,
                ResourceLookup.Drawables.floatMenuOfficialRechargeGreen, padding, new Runnable() {
                    @Override
                    public void run() {
                        menuListener.onThirdPageClick();
                    }
                });
        addItem("qg_float_menu_redeem", ResourceLookup.Drawables.floatMenuRedeemGray,
                ResourceLookup.Drawables.floatMenuRedeemGreen, padding, new Runnable() {
                    @Override
                    public void run() {
                        menuListener.onFourthPageClick();
                    }
                });
    }

    /**
     * One item: its icon, grey when idle and green while pressed, over its label.
     */
    private void addItem(String label, int grayIcon, int greenIcon, int padding, final Runnable onClick) {
        // The pressed state is added first because StateListDrawable picks the first state that
        // matches, and the empty set matches everything; added the other way round, the green icon
        // would never show.
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(greenIcon, null));
        icon.addState(new int[]{}, getResources().getDrawable(grayIcon, null));
        TextView item = new TextView(getContext());
        item.setText(ResourceLookup.stringOf(getContext(), label));
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, 0, padding, 0);
        item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
                // Closes only when the panel is settled open; a click during an animation changes
                // nothing here.
                closeContent();
            }
        });
        addView(item);
    }

    public void setMenuListener(OnMenuListener listener) {
        this.menuListener = listener;
    }

    public int getCurrActionState() {
        return actionState;
    }

    /**
     * Measures with no constraints, so it gets the width the panel wants even before layout;
     * openFromRight uses it as the right-edge pivot.
     */
    public int getViewTotalWidth() {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event resets the timer, so a gesture resets it once; the event still goes
        // on to the items.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && menuListener != null) {
            menuListener.onResetTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void openFromLeft() {
        open(STATE_OPENING_LEFT, STATE_OPEN_LEFT, 0);
    }

    public void openFromRight() {
        // A pivot at the full width makes the panel grow leftward from its right edge;
        // openFromLeft's pivot of 0 makes it grow rightward.
        open(STATE_OPENING_RIGHT, STATE_OPEN_RIGHT, getViewTotalWidth());
    }

    private void open(int opening, int open, int pivotX) {
        if (!showContent) {
            return;
        }
        setPivotX(pivotX);
        animate(opening, open, 0f, 1f);
    }

    /**
     * Only the two settled open states close; opening, closing and closed states are ignored.
     */
    public void closeContent() {
        if (actionState == STATE_OPEN_LEFT) {
            animate(STATE_CLOSING_LEFT, STATE_CLOSED_LEFT, 1f, 0f);
        } else if (actionState == STATE_OPEN_RIGHT) {
            animate(STATE_CLOSING_RIGHT, STATE_CLOSED_RIGHT, 1f, 0f);
        }
    }

    /**
     * Unfolds or folds the panel from its pivot, in the moving state, and settles in the end state.
     */
    private void animate(int moving, final int end, float from, float to) {
        // A falling scale (1 to 0) marks a close, and only a close fires onHideContent when it
        // ends.
        final boolean closing = from > to;
        // The moving state is reported before the animation starts. Opening from the right,
        // listeners see STATE_OPENING_RIGHT at once and STATE_OPEN_RIGHT about 250 ms later.
        changeState(moving);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A later animate() or reset() has replaced this animator, so returning keeps this
                // stale end from overwriting the newer state.
                if (animation != animator) {
                    return;
                }
                animator = null;
                changeState(end);
                if (closing && menuListener != null) {
                    menuListener.onHideContent();
                }
            }
        });
        animator.start();
    }

    private void changeState(int state) {
        actionState = state;
        if (menuListener != null) {
            menuListener.onActionStateChanged(state);
        }
    }

    public void reset() {
        if (animator != null) {
            // The field is cleared before cancel() because cancel() ends the animation and calls
            // onAnimationEnd; with the field already null, that listener returns without settling
            // a state or calling onHideContent.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        // Restores full width whatever scale the animation had reached.
        setScaleX(1f);
        changeState(STATE_CLOSED_LEFT);
    }

    /**
     * onHideContent arrives only after a close animation completes; onActionStateChanged arrives
     * on every state change, including the one made by reset().
     */
    public interface OnMenuListener {
        void onFirstPageClick();

        void onSecondPageClick();

        void onThirdPageClick();

        void onFourthPageClick();

        void onHideContent();

        void onResetTimer();

        void onActionStateChanged(int state);
    }
}
