/*
 * Shows one fixed strategy image scaled to the given width, with an invisible tap strip along the
 * bottom that pops the fragment. The two factories differ only in the "isChild" flag, which
 * onLazyInitView reads later to choose between hiding the ll_top view and setting the page title.
 * createContentView builds the whole view tree in code. The strip is added after the image, so it
 * is stacked above it.
 */
package com.sy277.app.core.view.strategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.bdtracker.ep;
import com.game277.btgame.R;
import com.sy277.app.core.view.SimpleFragment;

public class DiscountStrategyFragment extends SimpleFragment {

    /** The page with its own title bar. */
    public static DiscountStrategyFragment newInstance() {
        DiscountStrategyFragment fragment = new DiscountStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChild", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance but with isChild true, so onLazyInitView hides ll_top instead of setting
     * a title.
     */
    public static DiscountStrategyFragment newChildInstance() {
        DiscountStrategyFragment fragment = new DiscountStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChild", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView() {
        FrameLayout frameLayout = new FrameLayout(_mActivity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(_mActivity);
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.content_strategy);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int screenWidth = ep.a(_mActivity);
        // scale the image to the screen width, keeping its aspect ratio
        int layoutHeight = (screenWidth * intrinsicHeight)/intrinsicWidth;
        // Worked example: a 750x1500 drawable with a width of 1080 gives 1080*1500/750 = 2160.
        // Integer division drops any fraction, and the ImageView is given exactly that size.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,layoutHeight));
        imageView.setImageResource(R.mipmap.content_strategy);
        frameLayout.addView(imageView);

        // transparent click area at the bottom that closes the page
        View view = new View(_mActivity);
        // 72 times density is the strip height in pixels, e.g. 216 px at density 3.0. Gravity
        // BOTTOM anchors it to the frame's bottom edge, not to the image's.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (72 * density));
        layoutParams.gravity = Gravity.BOTTOM;
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(v -> pop());
        // As the last child of the FrameLayout it is drawn over the image and gets touches in that
        // area first.
        frameLayout.addView(view);
        return frameLayout;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Defaults to false, so the title branch also runs when the key is absent.
        boolean isChild = getArguments().getBoolean("isChild",false);
        if(isChild){
            // GONE hides the bar and also removes the space it took up.
            View ll_top = findViewById(R.id.ll_top);
            ll_top.setVisibility(View.GONE);
        }else{
            setTitleText(getAppString(R.string.DiscountStrategyFragment_title));
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
