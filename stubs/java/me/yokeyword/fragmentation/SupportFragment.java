// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served by Maven Central):
// an AndroidX Fragment with the Fragmentation navigation calls (start, startForResult, pop, ...),
// visibility callbacks (onSupportVisible / onSupportInvisible / onLazyInitView) and fragment results.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;

    ISupportFragment resultTarget;
    int requestCode = -1;
    int resultCode = RESULT_CANCELED;
    Bundle resultData;
    boolean hasResult;
    boolean popping;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isLazyLoadEnabled() && !lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    /** With lazy loading off, onLazyInitView runs as soon as the fragment starts, visible or not. */
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        supportVisible = false;
        lazyInitDone = false;
    }

    private void updateVisibility() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) {
            visible = visible && !parent.isHidden() && ((ISupportFragment) parent).isSupportVisible();
        }
        setSupportVisible(visible);
    }

    private void setSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateVisibility();
                }
            }
        }
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
        this.hasResult = true;
    }

    private SupportActivity host() {
        Activity activity = getActivity();
        return activity instanceof SupportActivity ? (SupportActivity) activity : _mActivity;
    }

    public void start(ISupportFragment toFragment) {
        // Always opens in the activity's container and FragmentManager; the library's
        // SupportFragment opens in the fragment's own FragmentManager, which for a child fragment
        // is the parent's child manager.
        host().startFrom(this, toFragment, -1);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        host().startFrom(this, toFragment, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        host().startWithPop(this, toFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        host().replaceFragment(toFragment, addToBackStack);
    }

    public void pop() {
        // Pops the activity's stack even when called from a child fragment, while the library pops
        // the fragment's own FragmentManager.
        SupportActivity activity = host();
        if (activity != null) {
            activity.pop();
        }
    }

    /** The fragment below this one in the activity's stack, or null for the root. */
    public ISupportFragment getPreFragment() {
        // Reads the activity's stack; the library reads the fragment's own FragmentManager, so for
        // a child fragment the result differs, as it does in getTopFragment below.
        SupportActivity activity = host();
        if (activity == null) {
            return null;
        }
        java.util.List<Fragment> stack = activity.getStack();
        int i = stack.indexOf(this);
        return i > 0 ? (ISupportFragment) stack.get(i - 1) : null;
    }

    public ISupportFragment getTopFragment() {
        SupportActivity activity = host();
        return activity == null ? null : activity.getTopFragment();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        if (!isAdded()) {
            return null;
        }
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
