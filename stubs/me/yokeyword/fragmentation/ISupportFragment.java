// Stand-in for Fragmentation (me.yokeyword.fragmentation): what a SupportActivity asks of its fragments.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ISupportFragment {
    /** Runs once, the first time the fragment is on screen (resumed and not hidden). */
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    /** The back key, offered to the visible fragment first; true if it was handled. */
    boolean onBackPressedSupport();
}
