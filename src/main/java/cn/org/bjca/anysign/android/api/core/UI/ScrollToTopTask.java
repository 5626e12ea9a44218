/*
 * Runnable that smoothly scrolls the WhiteBoardView to a vertical offset, turning any negative
 * target into 0 so paging up stops at the top.
 */
package cn.org.bjca.anysign.android.api.core.UI;

class ScrollToTopTask implements Runnable {

	
	final WhiteBoardView owner;
	final int position;
	
	ScrollToTopTask(WhiteBoardView slf,int position){
		this.owner = slf;
		this.position = position;
		
	}
	@Override
	public void run() {

		int pos = position < 0 ? 0 : position;
		owner.smoothScrollTo(0, pos);
	}

}
