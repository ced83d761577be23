/*
 * Hosts any SupportFragment inside its own activity. The static start methods put the fragment's
 * class name and arguments into an Intent. initView later recreates a fresh instance by reflection
 * and loads it as the root fragment into a container built in code. Results from activities
 * started by hosted pages are passed on to the top fragment.
 */
package com.sy277.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.R;
import com.sy277.app.base.BaseActivity;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 承载单个 Fragment 的 Activity：Fragment 的类名和参数经 Intent 传入，作为根 Fragment 加载。
 */
public class FragmentHolderActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT = "fragment_name";
    private static final String EXTRA_ARGUMENTS = "fragment_args";

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The container is created in code because getLayoutId returns 0. It gets an id so
        // loadRootFragment can place the fragment in it, and it is set as content before
        // super.initView runs.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.content);
        setContentView(container);
        super.initView(savedInstanceState);
        // Without a class name the activity stays open with an empty container.
        String name = getIntent() != null ? getIntent().getStringExtra(EXTRA_FRAGMENT) : null;
        if (name != null) {
            try {
                // The fragment class needs a no-argument constructor. The instance handed to the
                // start method is never transferred; only its class name and arguments reach this
                // activity.
                Fragment fragment = (Fragment) Class.forName(name).getDeclaredConstructor().newInstance();
                fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
                loadRootFragment(R.id.content, (ISupportFragment) fragment);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /** 页面经 Activity 打开的页（如选图）的结果交给最上层页面，同 MainActivity */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top fragment receives the result, and only when it is an androidx Fragment.
        ISupportFragment top = getTopFragment();
        if (top instanceof Fragment) {
            ((Fragment) top).onActivityResult(requestCode, resultCode, data);
        }
    }

    private static Intent createIntent(Context context, SupportFragment fragment) {
        Intent intent = new Intent(context, FragmentHolderActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getClass().getName());
        // Arguments are optional. When they are absent, getBundleExtra later yields null and the
        // new fragment gets null arguments.
        if (fragment.getArguments() != null) {
            intent.putExtra(EXTRA_ARGUMENTS, fragment.getArguments());
        }
        return intent;
    }

    public static void startFragmentInActivity(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment, false);
    }

    /**
     * @param newTask 在新任务中打开（context 不是 Activity 时总是如此）
     */
    public static void startFragmentInActivity(Context context, SupportFragment fragment, boolean newTask) {
        if (context == null || fragment == null) {
            return;
        }
        Intent intent = createIntent(context, fragment);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as the application context.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 结果经 setFragmentResult + pop 返回到调用方 Activity 的 onActivityResult */
    public static void startFragmentForResult(Activity activity, SupportFragment fragment, int requestCode) {
        if (activity == null || fragment == null) {
            return;
        }
        // requestCode comes back with the result in the calling activity's onActivityResult.
        activity.startActivityForResult(createIntent(activity, fragment), requestCode);
    }

    /**
     * startFragmentWithContext, startFragment and start all delegate to startFragmentInActivity
     * with newTask false.
     */
    public static void startFragmentWithContext(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    public static void startFragment(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    public static void start(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }
}
