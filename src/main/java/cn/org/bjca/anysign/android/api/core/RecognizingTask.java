/*
 * Shows the recognizing hint on the pad's cell at focusIndex, offset by half a cell width and
 * minus half a cell height.
 */
package cn.org.bjca.anysign.android.api.core;

class RecognizingTask implements Runnable {
    final SignPadView padd;

    RecognizingTask(SignPadView padd) {
        this.padd = padd;
    }

    @Override
    public void run() {
        padd.cellViews.get(padd.focusIndex).showHint(
                "正在识别...", (padd.cellWidth / 2),
                -(padd.cellHeight / 2));

    }
}
