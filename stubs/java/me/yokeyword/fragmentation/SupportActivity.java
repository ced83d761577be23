// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served by Maven Central):
// an AppCompatActivity that keeps a stack of fragments in one container of its real FragmentManager.
// start() adds the new fragment and hides the top one (on the back stack); pop() goes back.
package me.yokeyword.fragmentation;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class SupportActivity extends AppCompatActivity {
    private int containerId = android.R.id.content;

    /** Shows the fragment as the root of the given container, replacing what was there. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        this.containerId = containerId;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        // The root is kept off the back stack here, whereas the library's loadRootFragment puts it
        // on, so here the back stack holds only fragments opened by start.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = (Fragment) toFragment;
        fm.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Replaces the fragments of the container (as a tab switch does), optionally on the back stack. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    public int getContainerId() {
        return containerId;
    }

    /** The fragments of the container, bottom first. */
    List<Fragment> getStack() {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ISupportFragment && f.getId() == containerId && !f.isRemoving()
                    && !(f instanceof SupportFragment && ((SupportFragment) f).popping)) {
                stack.add(f);
            }
        }
        return stack;
    }

    public ISupportFragment getTopFragment() {
        List<Fragment> stack = getStack();
        return stack.isEmpty() ? null : (ISupportFragment) stack.get(stack.size() - 1);
    }

    public void start(ISupportFragment toFragment) {
        startFrom(getTopFragment(), toFragment, -1);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        startFrom(getTopFragment(), toFragment, requestCode);
    }

    void startFrom(ISupportFragment from, ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        if (toFragment instanceof SupportFragment) {
            SupportFragment target = (SupportFragment) toFragment;
            target.resultTarget = requestCode >= 0 ? from : null;
            target.requestCode = requestCode;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ISupportFragment top = getTopFragment();
        if (top != null) {
            ft.hide((Fragment) top);
        }
        // No transition animation is set here, unlike the library, which animates start and pop
        // with its fragment animator.
        ft.add(containerId, to, to.getClass().getName())
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Opens toFragment in place of the given fragment. */
    void startWithPop(ISupportFragment from, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            start(toFragment);
        } else {
            Fragment to = (Fragment) toFragment;
            fm.beginTransaction().remove((Fragment) from)
                    .add(containerId, to, to.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /** Goes back one fragment; with only the root left (pops still pending aside), the activity finishes. */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        ISupportFragment top = getTopFragment();
        int pending = 0;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).popping) {
                pending++;
            }
        }
        // The library's pop only pops the back stack and leaves finishing to onBackPressedSupport;
        // here a pop with only the root left finishes the activity and hands a root fragment's
        // result on as the activity result.
        if (fm.getBackStackEntryCount() > pending) {
            if (!fm.isStateSaved()) {
                // a pop is carried out later: a page that pops itself on the result goes next
                if (top instanceof SupportFragment) {
                    ((SupportFragment) top).popping = true;
                }
                fm.popBackStack();
                deliverResult(top);
            }
        } else {
            if (top instanceof SupportFragment && ((SupportFragment) top).hasResult) {
                SupportFragment f = (SupportFragment) top;
                Intent data = new Intent();
                if (f.resultData != null) {
                    data.putExtras(f.resultData);
                }
                setResult(f.resultCode, data);
            }
            finish();
        }
    }

    private void deliverResult(ISupportFragment popped) {
        if (popped instanceof SupportFragment) {
            SupportFragment f = (SupportFragment) popped;
            if (f.resultTarget != null && f.requestCode >= 0) {
                ISupportFragment target = f.resultTarget;
                f.resultTarget = null;
                target.onFragmentResult(f.requestCode, f.resultCode, f.resultData);
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The top fragment (its visible children first) may take the back press; else pop. */
    public void onBackPressedSupport() {
        ISupportFragment top = getTopFragment();
        if (top != null && dispatchBack((Fragment) top)) {
            return;
        }
        pop();
    }

    private boolean dispatchBack(Fragment fragment) {
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment && child.isResumed() && !child.isHidden()
                        && ((ISupportFragment) child).isSupportVisible() && dispatchBack(child)) {
                    return true;
                }
            }
        }
        return ((ISupportFragment) fragment).onBackPressedSupport();
    }
}
