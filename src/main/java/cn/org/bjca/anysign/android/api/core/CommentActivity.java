/*
 * Full-screen activity that hosts the comment handwriting view. JumpActivity passes the slot index
 * through the Intent and the shared memcache through a static field, and onCreate hands both to
 * CommentSignManager.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CommentActivity extends Activity {
	private CommentSignManager helper = null;
	/**
	 * Static because the Intent does not carry the memcache; each JumpActivity call overwrites it.
	 */
	private static AnySignMemcache memcache;

	public static void JumpActivity(Context context, int massIndex,
									AnySignMemcache mCache) {
		memcache = mCache;
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("MassIndex", massIndex);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int MassIndex = getIntent().getExtras().getInt("MassIndex");

		helper = CommentSignManager.getInstance(memcache);

		helper.setCommentId(MassIndex);
		helper.setContext(this);
		int retcode = helper.startSigning();
		if (retcode != 0) {
			Log.e("info", retcode + "");
			finish();
		} else {
			View view = helper.getView();
			setContentView(view);
		}
		// This runs even when startSigning fails, though the activity is then closing.
		CommentView.setActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// helper is created in onCreate, and reset runs even when startSigning failed.
		helper.reset();
	}


}
