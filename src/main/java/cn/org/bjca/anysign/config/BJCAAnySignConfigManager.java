/*
 * Singleton that measures the display, sorts the screen into one of three size classes by its
 * diagonal in inches, and derives a density ratio used both for dip-to-pixel conversion and for
 * scaling decoded bitmaps. Images are read by entry name out of a zip archive in the app's assets,
 * decoded at density scale only on the largest class, and cached behind soft references so the
 * collector may drop them. initDisplay fills the decode options that getDrawable uses, so it runs
 * in the constructor, in getInstance and in setContext. clearBuffer empties the image cache and
 * recycles the separately held bitmap buffer.
 */
package cn.org.bjca.anysign.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

public class BJCAAnySignConfigManager {
	
	/** 5.5英寸及以下 */
	public static final int SCREEN_SIZE_5_5_INCH = 0;
	
	/** 7英寸 */
	public static final int SCREEN_SIZE_7_INCH = 1;
	
	/** 10英寸 */
	public static final int SCREEN_SIZE_10_INCH = 2;
	
	/**
	 * Baseline density of 160 dpi; every ratio and decode scale below is measured against it.
	 */
	private static final int DENSITY_DEFAULT = DisplayMetrics.DENSITY_DEFAULT;
	private static final String AA_ROUND_PEN_CAP = "aa_round_pen_cap.png";
	private static final String SUPER_SIGN_PEN = "supersign_pen.png";
	private static final String SUPER_SIGN_ACROSS_MI_BJ = "supersign_across_mi_bj.png";
	private static final String DELETE_SIGNED_BTN = "delete_btn.png";
	private static final String DELETE_SQUARE_SIGNED_BTN = "delete_btn_square.png";
	private static final String ROW_CLEAR_BTN = "clear_btn.png";
	private static BJCAAnySignConfigManager instance;
	private boolean needReConfig = false; 
	/**
	 * Holds 0, 1 or 2 as in the constants above; 0 and 1 count as below 7 inches, 2 enables
	 * density-scaled decoding.
	 */
	private int screenSizeFlag = 2;
	private int screenWidthPixel;
	private int screenHeightPixel;
	//手机屏幕的对角线的英寸
	private double diagonalInches;
	private int bufferSize;
	/**
	 * Set through setBitmapBuffer; clearBuffer recycles its bitmap if it is still reachable.
	 */
	private SoftReference<Bitmap> bitmapBuffer;
	private SoftReference<Bitmap> spareBitmap;
	private Object hintSerial;
	private String currentKey;
	/**
	 * Built by initDisplay or setDisplay; only used when decoding for the largest size class.
	 */
	private BitmapFactory.Options options;
	protected Context myContext;
	/**
	 * Cache keyed by zip entry name; entries whose bitmaps were collected are reloaded on the next
	 * request.
	 */
	private HashMap<String, SoftReference<Drawable>> drawables;
	/**
	 * densityDpi / 160, e.g. 480 dpi gives 3.0 and 240 dpi gives 1.5.
	 */
	protected float fitPxSize = 1;
	
	/**
	 * Keeps the application context, not the one passed in; initDisplay runs before the cache map
	 * exists and does not touch it.
	 */
	protected BJCAAnySignConfigManager(Context context) {
		this.myContext = context.getApplicationContext();
		initDisplay();
		this.drawables = new HashMap<String, SoftReference<Drawable>>();
	}
	
	private static final int getInt(float f){
		return (int) f;
	}
	
	/**
	 * A live cached drawable is returned at once; otherwise the archive is scanned entry by entry
	 * until the name matches exactly. Returns null when no entry matches or an IOException occurs.
	 */
	protected Drawable getDrawable(String drawableName){
		try {
			SoftReference<Drawable> dr = this.drawables.get(drawableName);
			if(dr!=null){
				Drawable tempDraw = dr.get();
				if(tempDraw!=null){
					return tempDraw;
				}
			}
			InputStream inputStream = myContext.getAssets().open("BJCAAnySignSignatureCore.data");
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream baos = null;
			ZipInputStream zipInputStream = null;
			ZipEntry entry = null;
			int size=0;
			byte[] tempBuffer = null;
			zipInputStream = new ZipInputStream(inputStream);
			
			// getNextEntry moves to the next entry, and read returns -1 at the end of that entry,
			// so the inner loop copies only the matching file.
			while ((entry = zipInputStream.getNextEntry()) != null) {
	            String unZipFileName = entry.getName();
	            if(unZipFileName.equals(drawableName)){
	            	baos = new ByteArrayOutputStream();
	            	while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
	            		baos.write(buffer, 0, size);
	            	}
	            	 baos.flush();
	            	 tempBuffer = baos.toByteArray();
	            	 break;
	            }
	      	}
			
			zipInputStream.close();
			
			// A missing entry is not cached, so each later request scans the archive again.
			if(tempBuffer==null)
				return null;
			
			Resources resources = null;
			Bitmap bitmap = null;
			BitmapDrawable bitmapDrawable = null;
			if(myContext!=null){
				resources = myContext.getResources();
				// Flags 0 and 1 decode at the image's own pixel size. Flag 2 uses options with
				// inDensity 160 and target at device dpi, so a 100-pixel-wide image decodes 200
				// wide at 320 dpi.
				if(screenSizeFlag<=1){
					bitmap = BitmapFactory.decodeByteArray(tempBuffer, 0, tempBuffer.length, null);
					bitmapDrawable = new BitmapDrawable(resources, bitmap);
				}else{
					bitmap = BitmapFactory.decodeByteArray(tempBuffer, 0, tempBuffer.length, options);
					bitmapDrawable = new BitmapDrawable(resources, bitmap);
				}
			}else{
				if(screenSizeFlag<=1){
					bitmap = BitmapFactory.decodeByteArray(tempBuffer, 0, tempBuffer.length, null);
					bitmapDrawable = new BitmapDrawable(bitmap);
				}else{
					bitmap = BitmapFactory.decodeByteArray(tempBuffer, 0, tempBuffer.length, options);
					bitmapDrawable = new BitmapDrawable(bitmap);
				}
			}
			// Overwrites any earlier entry whose soft reference had already been cleared.
			this.drawables.put(drawableName, new SoftReference<Drawable>(bitmapDrawable));
			return bitmapDrawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	private void initDisplay(){
	    WindowManager windowManager=(WindowManager)myContext.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	    screenWidthPixel = displayMetrics.widthPixels;
	    screenHeightPixel = displayMetrics.heightPixels;
	    // Diagonal = hypot(width/xdpi, height/ydpi); 1080x1920 at 480 dpi gives hypot(2.25, 4) ≈
	    // 4.59 inches.
	    diagonalInches = Math.sqrt(Math.pow(this.screenWidthPixel/displayMetrics.xdpi, 2)+Math.pow(this.screenHeightPixel/displayMetrics.ydpi, 2));
	    
	    // When the reported physical dpi sits well below the density bucket, the bucket value is
	    // used instead. Width/160.0 keeps the fraction, so 1280/160.0 = 8 and 1366/160.0 ≈ 8.54.
	    if(displayMetrics.densityDpi==160) {
			if(displayMetrics.xdpi < 120 || displayMetrics.ydpi < 120) {
				diagonalInches = Math.sqrt(Math.pow(this.screenWidthPixel/160.0, 2)+Math.pow(this.screenHeightPixel/160.0, 2));
			}
		} else if(displayMetrics.densityDpi==240) {
			if(displayMetrics.xdpi < 160 || displayMetrics.ydpi < 160) {
				diagonalInches = Math.sqrt(Math.pow(this.screenWidthPixel/240.0, 2)+Math.pow(this.screenHeightPixel/240.0, 2));
			}
		} else if(displayMetrics.densityDpi==320) {
			if(displayMetrics.xdpi < 240 || displayMetrics.ydpi < 240) {
				diagonalInches = Math.sqrt(Math.pow(this.screenWidthPixel/320.0, 2)+Math.pow(this.screenHeightPixel/320.0, 2));
			}
		} else if(displayMetrics.densityDpi==480) {
			if(displayMetrics.xdpi < 320 || displayMetrics.ydpi < 320) {
				diagonalInches = Math.sqrt(Math.pow(this.screenWidthPixel/480.0, 2)+Math.pow(this.screenHeightPixel/480.0, 2));
			}
		} else if(displayMetrics.densityDpi==640) {
			if(displayMetrics.xdpi < 480 || displayMetrics.ydpi < 480) {
				diagonalInches = Math.sqrt(Math.pow(this.screenWidthPixel/640.0, 2)+Math.pow(this.screenHeightPixel/640.0, 2));
			}
		}
	    
	    
	    // Two specific device model strings are forced into the 7-inch class whatever their
	    // measured size.
	    if("GIONEE GN5007".equals(Build.MODEL) || "GIONEE GN5007L".equals(Build.MODEL)){
	    	this.screenSizeFlag = 1;
	    }else{
	    	// Above 7.5 inches is class 2, below 6.0 is class 0, and 6.0 to 7.5 inclusive is class
	    	// 1; e.g. 1280x800 at 160 dpi gives hypot(8, 5) ≈ 9.43, class 2.
	    	if(this.diagonalInches>7.5){
		    	this.screenSizeFlag = SCREEN_SIZE_10_INCH;
		    }else if(this.diagonalInches<6.0){
		    	this.screenSizeFlag = SCREEN_SIZE_5_5_INCH;
		    }else{
		    	this.screenSizeFlag = SCREEN_SIZE_7_INCH;
		    }
	    }
	    
	    
	    //dpi
	    this.fitPxSize = (float)displayMetrics.densityDpi/DENSITY_DEFAULT;
	    // Decode scale = target / inDensity = densityDpi / 160, the same value as fitPxSize.
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inDensity = DENSITY_DEFAULT;
	    o.inScreenDensity = displayMetrics.densityDpi;
	    o.inTargetDensity = displayMetrics.densityDpi;   
	    this.options = o;
	    // Posting to the content view defers the task until the view's queue runs, after the
	    // window has been laid out.
	    if(myContext instanceof Activity){
	    	Window window = ((Activity)myContext).getWindow();
	    	View view = window.findViewById(Window.ID_ANDROID_CONTENT);
	    	view.post(new VisibleFrameTask(this,window));
	    }
	    
	    this.needReConfig = false;
	}
	
	/**
	 * Changes only the ratio and decode options for the given dpi; screen size, class and cached
	 * drawables stay as they are.
	 */
	private void setDisplay(int displayMetrics_densityDpi){
		this.fitPxSize = (float)displayMetrics_densityDpi/DENSITY_DEFAULT;
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inDensity = DENSITY_DEFAULT;
	    o.inScreenDensity = displayMetrics_densityDpi;
	    o.inTargetDensity = displayMetrics_densityDpi;   
	    this.options = o;
	}
	
	/**
	 * Same archive scan as getDrawable but returns raw bytes of the named entry, or null if none
	 * matches; IOException goes to the caller.
	 */
	private byte[] getRandomAccessFileByte(String dataFile,String apkName) throws IOException{
		InputStream inputStream = myContext.getAssets().open(dataFile);
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = null;
		ZipInputStream zipInputStream = null;
		ZipEntry entry = null;
		int fileSize = 0;
		byte[] h5ZipData = null;
		zipInputStream = new ZipInputStream(inputStream);
		
		while ((entry = zipInputStream.getNextEntry()) != null) {
            String unZipFileName = entry.getName();
            if(unZipFileName.equals(apkName)){
            	baos = new ByteArrayOutputStream();
            	while ((fileSize = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
            		baos.write(buffer, 0, fileSize);
            	}
            	 baos.flush();
            	 h5ZipData = baos.toByteArray();
            	 break;
            }
      	}
		
		zipInputStream.close();
		return h5ZipData;
	}
	
	/**
	 * Remeasures the display and drops every cached drawable by replacing the map.
	 */
	private void reInit(){
		initDisplay();
		this.drawables = new HashMap<String, SoftReference<Drawable>>();
	}

	private void setScreenSizeFlag(int screenSizeFlag){
		this.screenSizeFlag = screenSizeFlag;
	}
	
	/**
	 * Creation is a double-checked lock that builds a ConfigManager. Every call, not just the
	 * first, swaps in a non-null context and remeasures, so on the first call initDisplay runs
	 * twice.
	 */
	public static BJCAAnySignConfigManager getInstance(Context context){
		if(instance==null){
			synchronized(BJCAAnySignConfigManager.class){
				if(instance==null)
					instance = new ConfigManager(context);
			}
		}
		if(context!=null)
			instance.myContext = context.getApplicationContext();
		instance.initDisplay();
	    
		return instance;
	}
	
	public void checkNeedReConfig(){
	}

	/**
	 * If the buffered bitmap was already collected, its cleared reference is kept rather than set
	 * to null.
	 */
	public void clearBuffer(){
		if(this.drawables!=null)
			this.drawables.clear();
		if(this.bitmapBuffer!=null){
			Bitmap bitmap = this.bitmapBuffer.get();
			if(bitmap!=null){
				bitmap.recycle();
				this.bitmapBuffer = null;
			}
		}
	}
	
	/** dip转像素*/
	public float dipToPixel(float dip) {
		// No rounding: 10 dip at ratio 1.5 gives 15.0.
		return dip * this.fitPxSize;
	}
	
	/** dip转像素*/
	public int dipToPixel(int dip) {
		
		// Adding 0.5 before truncating rounds positive values half up: 11 dip at 1.5 is 16.5,
		// giving 17.
		return (int) (dip * this.fitPxSize + 0.5f);
	}
	
	public Drawable getAARoundPenCap() {
		return getDrawable(AA_ROUND_PEN_CAP);
	}
	
	public float getDpToPixalRatio() {
		return this.fitPxSize;
	}
	
	public int getFitPxSize(int screenUiSize) {
		// Below 7 inches the size is returned unchanged; otherwise it is scaled, e.g. 20 at ratio
		// 2.0 gives 40.
		return (this.isBelow7InchDevice())?screenUiSize:this.dipToPixel(screenUiSize);
	}
	
	public Drawable getRowClearBtn() {
		return getDrawable(ROW_CLEAR_BTN);
	}
	
	public int getScreenHeightPixals() {
		return this.screenHeightPixel;
	}
	
	public int getScreenWidthPixals() {
		return this.screenWidthPixel;
	}
	
	public Drawable getSuperSignAcrossMiBackground() {
		return getDrawable(SUPER_SIGN_ACROSS_MI_BJ);
	}
	
	public Drawable getSuperSignDeleteSigned() {
		return getDrawable(DELETE_SIGNED_BTN);
	}
	
	public Drawable getSuperSignDeleteSquareSigned() {
		return getDrawable(DELETE_SQUARE_SIGNED_BTN);
	}
	
	public Drawable getSuperSignPen() {
		return getDrawable(SUPER_SIGN_PEN);
	}
	
	public boolean isBelow7InchDevice() {
		return screenSizeFlag<=1;
	}
	
	/**
	 * After this the context is null, so setContext or getInstance must supply a new one before
	 * drawables can be loaded again.
	 */
	public void recycle() {
		clearBuffer();
		this.myContext = null;
	}
	
	/**
	 * Only the old reference is cleared; the previous bitmap is not recycled here.
	 */
	public void setBitmapBuffer(Bitmap bufferBitmap) {
		if(this.bitmapBuffer!=null)
			this.bitmapBuffer.clear();
		this.bitmapBuffer = new SoftReference<Bitmap>(bufferBitmap);
	}
	
	/**
	 * context must be non-null. The display is remeasured but cached drawables are kept.
	 */
	public void setContext(Context context) {
		this.myContext = context.getApplicationContext();
		initDisplay();
	}
	
	public void setHintSerial(Object obj) {
		this.hintSerial = obj;
	}

	public Object getHintSerial() {
		return this.hintSerial;
	}

	public Bitmap getBitmapBuffer() {
		// Null when no buffer was set, after clearBuffer recycled it, or once the collector
		// cleared it.
		return this.bitmapBuffer != null ? this.bitmapBuffer.get() : null;
	}

}
