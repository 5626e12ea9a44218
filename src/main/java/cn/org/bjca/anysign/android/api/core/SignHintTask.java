/*
 * Posted by requestSignature to show the sign hint on the cell at focusIndex, offset by half a
 * cell width and minus half a cell height.
 */
package cn.org.bjca.anysign.android.api.core;

class SignHintTask implements Runnable {
    final SignPadView padd;

    SignHintTask(SignPadView padd) {
        this.padd = padd;
    }

    @Override
    public void run() {
        padd.cellViews.get(padd.focusIndex).showHint(
                "请将此字签署", (padd.cellWidth / 2),
                -(padd.cellHeight / 2));

    }
}
