/*
 * Animates the pad's scroll to a vertical offset of row times cellHeight; posted by
 * smoothScrollToRow.
 */
package cn.org.bjca.anysign.android.api.core;

class SmoothScrollToRowTask implements Runnable {
    final SignPadView padd;
    final int row;

    SmoothScrollToRowTask(SignPadView padd, int row) {
        this.padd = padd;
        this.row = row;
    }

    @Override
    public void run() {
            padd.smoothScrollTo(0, row * padd.cellHeight);
    }
}
