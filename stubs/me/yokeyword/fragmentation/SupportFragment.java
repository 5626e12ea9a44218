// Stand-in for Fragmentation's AndroidX flavour (me.yokeyword.fragmentation): a fragment with lazy first-visible set-up.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * An androidx Fragment that calls onLazyInitView the first time it is resumed while not hidden,
 * or shown after being hidden (SupportActivity.showHideFragment), whichever comes first.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchLazyInit();
        }
    }

    private void dispatchLazyInit() {
        // Only this fragment's own hidden flag counts, so a child inside a hidden parent still
        // gets onLazyInitView; the library waits for the parent to be visible too.
        if (!lazyInitDone && isResumed() && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
