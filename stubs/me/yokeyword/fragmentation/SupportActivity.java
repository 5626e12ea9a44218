// Stand-in for Fragmentation's AndroidX flavour (me.yokeyword.fragmentation): an AppCompatActivity that hosts SupportFragments.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Loads several root fragments into one container, shows one of them at a time, finds them
 * again by class (also after the activity is recreated), and routes the back key through
 * onBackPressedSupport. Transactions run at once.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the fragments to the container, each tagged with its class name, and hides all but the
     * one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        commit(transaction);
    }

    /** Shows the fragment and hides the others that share its container. */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != show && fragment instanceof ISupportFragment && !fragment.isHidden()
                    && fragment.getId() == show.getId()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(show);
        commit(transaction);
    }

    /** The added fragment of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            for (Fragment candidate : manager.getFragments()) {
                if (candidate.getClass() == fragmentClass) {
                    fragment = candidate;
                    break;
                }
            }
        }
        return (T) fragment;
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The back key: the visible SupportFragment may take it; otherwise the fragment back stack is
     * popped when it holds more than one entry, else the activity finishes.
     */
    public void onBackPressedSupport() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // Only fragments directly in this activity's fragment manager are offered the key; the
        // library first offers it to visible child fragments nested inside them.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isResumed() && !fragment.isHidden()) {
                if (((ISupportFragment) fragment).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    private void commit(FragmentTransaction transaction) {
        try {
            transaction.commitNow();
        } catch (IllegalStateException e) {
            // Saved state, or a transaction already running: run it as soon as allowed.
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException again) {
                Fragmentation.getDefault().onException(again);
            }
        }
    }
}
