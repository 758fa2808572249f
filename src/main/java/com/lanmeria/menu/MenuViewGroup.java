/*
 * Frame layout that slides a side menu in and out beside a content panel, finding its menuLayout,
 * contentLayout, menuListView and menuContentOverlay children by id. Showing translates the menu
 * from its negative width to zero while moving the content right by the same width, and hiding
 * reverses both. The menuVisible flag changes inside callbacks that run when the content animation
 * starts, together with raising views to the front. That flag gates list inflation, repeated shows
 * and the overlay's tap-to-close handling.
 */
package com.lanmeria.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.googlecode.ralnotor.Callable1;
import com.googlecode.ralnotor.Sequences;
import com.lanmeria.R;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class MenuViewGroup extends FrameLayout {

    public MenuViewGroup(Context context) {
        super(context);
    }

    public MenuViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Stores the items and listener before showing so that inflateMenuData has them once the show
     * animation starts.
     */
    public void showMenuWithData(List<String> listItems, OnItemClickListener onItemClickListener) {
        this.listItems = listItems;
        this.onItemClickListener = onItemClickListener;
        showMenu();
    }

    public void restoreMenuData(List<String> listData, OnItemClickListener onItemClickListener) {
        this.listItems = listData;
        this.onItemClickListener = onItemClickListener;
    }

    private void restoreMenu() {
        if (menuVisible) {
            int animTime = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
            showMenu(animTime);
        }
    }

    /**
     * Builds a fresh ArrayAdapter over the stored items on each call, and does nothing while the
     * menu is hidden, so it only takes effect after menuVisible becomes true.
     */
    public void inflateMenuData() {
        if (menuVisible) {
            ListView menuView = getMenuListView();
            menuView.setSelector(R.drawable.listselector);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_list_item_1, listItems);
            menuView.setAdapter(adapter);
            menuView.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Ignored while already visible, so a second call does not restart the slide; the duration is
     * the platform's medium animation time.
     */
    public void showMenu() {
        if (!menuVisible) {
            int animTime = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
            showMenu(animTime);
        }
    }

    private void showMenu(int animTime) {
        LinearLayout contentLayout = getContentLayoutView();
        LinearLayout menuLayout = getMenuLayoutView();
        // Uses the layout-params width, so menuLayout must declare an explicit pixel width; the
        // match_parent or wrap_content constants are negative and would reverse the slide.
        int width = getViewWidth(menuLayout);

        // With a width of 300 the menu moves from x=-300 to 0 and the content from 0 to 300, so
        // the menu's right edge tracks the content's left edge.
        TranslateAnimation menuSlideInFromLeftAnimation = getSlideAnimation(-width, 0, animTime);
        TranslateAnimation webViewSlideToRightAnimation = getSlideAnimation(0, width, animTime);

        Callable<Void> menuLayoutCallable = putViewToFrontCallable(menuLayout);
        Callable<Void> overlayCallable = putViewToFrontCallable(getContentOverlayView());

        // Order matters: the overlay is raised first and the menu second, so the menu ends above
        // the overlay, which ends above the content; after that the flag is set and the list is
        // filled.
        List<Callable<Void>> callables = new LinkedList<Callable<Void>>();
        callables.add(overlayCallable);
        callables.add(menuLayoutCallable);
        callables.add(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                menuVisible = true;
                inflateMenuData();
                return null;
            }
        });

        menuLayout.setVisibility(VISIBLE);

        // Only the content animation carries the listener, so these steps run once, when that
        // slide starts.
        AnimationListener putToFrontAnimationListener = getOnAnimationStartListener(callables);
        webViewSlideToRightAnimation.setAnimationListener(putToFrontAnimationListener);

        menuLayout.startAnimation(menuSlideInFromLeftAnimation);
        contentLayout.startAnimation(webViewSlideToRightAnimation);

        setupContentOverlay();
    }

    /**
     * A tap on the overlay closes the menu and is consumed only while the menu is visible; the
     * overlay fades in over 200 ms.
     */
    private void setupContentOverlay() {
        MenuContentOverlay contentOverlayView = getContentOverlayView();
        contentOverlayView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuVisible) {
                    hideMenu();
                    return true;
                }
                return false;
            }
        });
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);
        contentOverlayView.startAnimation(fadeIn);
    }

    private ListView getMenuListView() {
        return (ListView) findViewById(R.id.menuListView);
    }

    private LinearLayout getContentLayoutView() {
        return (LinearLayout) findViewById(R.id.contentLayout);
    }

    private LinearLayout getMenuLayoutView() {
        return (LinearLayout) findViewById(R.id.menuLayout);
    }

    private MenuContentOverlay getContentOverlayView() {
        return (MenuContentOverlay) findViewById(R.id.menuContentOverlay);
    }

    private int getViewWidth(View view) {
        return view.getLayoutParams().width;
    }

    /**
     * Runs without checking menuVisible; the content slides from width back to 0 and the menu from
     * 0 to -width.
     */
    public void hideMenu() {
        LinearLayout contentLayout = getContentLayoutView();
        LinearLayout menuLayout = getMenuLayoutView();

        invalidate();
        int width = getViewWidth(menuLayout);
        int animTime = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);

        TranslateAnimation menuSlideOutAnimation = getSlideAnimation(0, -width, animTime);
        TranslateAnimation webViewSlideToLeftAnimation = getSlideAnimation(width, 0, animTime);

        // When the content slide starts, the content is raised above the menu and overlay and the
        // flag is cleared, which also stops the overlay's touch handler from closing the menu
        // again.
        List<Callable<Void>> callables = new LinkedList<Callable<Void>>();
        callables.add(putViewToFrontCallable(contentLayout));
        callables.add(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                menuVisible = false;
                return null;
            }
        });

        AnimationListener putToFrontAnimationListener = getOnAnimationStartListener(callables);
        webViewSlideToLeftAnimation.setAnimationListener(putToFrontAnimationListener);

        menuLayout.startAnimation(menuSlideOutAnimation);
        contentLayout.startAnimation(webViewSlideToLeftAnimation);
    }

    /**
     * Offsets are absolute pixels on x only; fill-after keeps each view at its end offset after
     * finishing, since the views' layout positions themselves never change.
     */
    private TranslateAnimation getSlideAnimation(float fromXValue, float toXValue, int durationInMillis) {
        TranslateAnimation slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromXValue, Animation.ABSOLUTE,
                toXValue, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

        slideAnimation.setDuration(durationInMillis);
        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimation.setFillAfter(true);
        slideAnimation.setFillEnabled(true);
        return slideAnimation;
    }

    /**
     * Runs the callables in list order when the animation starts; an exception escaping the
     * iteration is caught and ignored.
     */
    private AnimationListener getOnAnimationStartListener(final List<Callable<Void>> callables) {
        return new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                try {
                    Sequences.sequence(callables).each(new Callable1<Callable<Void>, Void>() {

                        @Override
                        public Void call(Callable<Void> callable) throws Exception {
                            callable.call();
                            return null;
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };
    }

    /**
     * Makes the view visible and raises it to the top of this frame's child order.
     */
    private Callable<Void> putViewToFrontCallable(final View animatedView) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                animatedView.setVisibility(VISIBLE);
                animatedView.bringToFront();
                return null;
            }
        };
        return callable;
    }

    /**
     * Set only inside the animation-start callbacks, not at the moment show or hide is called.
     */
    private boolean menuVisible = false;
    private List<String> listItems = null;
    private OnItemClickListener onItemClickListener = null;
}
