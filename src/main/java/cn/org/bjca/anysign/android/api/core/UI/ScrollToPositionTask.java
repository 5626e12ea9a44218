/*
 * Runnable that smoothly scrolls the WhiteBoardView to a fixed vertical offset when run, with x
 * held at 0.
 */
package cn.org.bjca.anysign.android.api.core.UI;

class ScrollToPositionTask implements Runnable {

	final WhiteBoardView owner;
	
	final int position;
	
	ScrollToPositionTask(WhiteBoardView slf,int _to){
		this.owner = slf;
		this.position = _to;
	}
	@Override
	public void run() {
		owner.smoothScrollTo(0, position);
	}

}
