/*
 * Scrolls the pad at once, without animation, to a vertical offset of row times cellHeight.
 */
package cn.org.bjca.anysign.android.api.core;

class ScrollToRowTask implements Runnable {
    final SignPadView padd;
    final int row;

    ScrollToRowTask(SignPadView padd, int row) {
        this.padd = padd;
        this.row = row;
    }

    @Override
    public void run() {
        padd.scrollTo(0, row * padd.cellHeight);
    }
}
