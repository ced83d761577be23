// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served by Maven Central):
// the fragment contract the app's screens use, on AndroidX fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * The library's interface declares many more methods, such as animator and new-bundle callbacks.
 */
public interface ISupportFragment {
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void setFragmentResult(int resultCode, Bundle bundle);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onLazyInitView(Bundle savedInstanceState);

    boolean onBackPressedSupport();
}
