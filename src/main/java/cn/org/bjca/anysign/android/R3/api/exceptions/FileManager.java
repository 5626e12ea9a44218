/*
 * Static helpers that write bitmaps, strings and byte arrays to files, copy raw resources and
 * files, and store or read blobs in the app cache directory. Failures are caught inside each
 * helper, printed, and reported through the return value (false or null) instead of being thrown.
 * Most writers return the result of File.createNewFile, which tells whether a new file was made,
 * not whether the write succeeded. AnySignLogger and CrashHandler route their log and crash files
 * through the path-based writers.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件管理器。
 */
public class FileManager {

    /**
     * 10 * 1024 * 1024 = 10485760 bytes. Only the appending writer checks this limit.
     */
    private static final long MAX_LOG_SIZE = 10 * 1024 * 1024;

    /**
     * Writes a JPEG at quality 100 under the external storage root. Returns true only when
     * compress reports success, and false on any exception.
     */
    public static boolean savePicToDefaultSdPath(Bitmap bitmap, String picName) {
        boolean rtn = false;

        try {
            File pictureFile = new File(Environment.getExternalStorageDirectory() + "/" + picName);
            pictureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                rtn = true;
            fos.flush();
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * Converts the string with the platform default charset. The name argument is used as a full
     * path, not as a name under external storage.
     */
    public static boolean saveStringToDefaultSdPath(String data, String picName) {
        return saveBytesToDefaultSdPath(data.getBytes(), picName);
    }

    /**
     * createNewFile returns false when the file already exists, so overwriting an existing file
     * returns false even if the write succeeded. Parent directories are not created, so a missing
     * directory ends in the catch and returns false.
     */
    public static boolean saveBytesToDefaultSdPath(byte[] bytes, String binName) {
        boolean rtn = false;

        try {
            File pictureFile = new File(binName);
            rtn = pictureFile.createNewFile();// true表示新建了文件

            FileOutputStream fos = new FileOutputStream(pictureFile);

            fos.write(bytes);
            fos.flush();
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    public static boolean saveStringToPath(String data, String binName) {
        return saveBytesToPath(data.getBytes(), binName);
    }

    /**
     * Deletes any existing file and creates the parent directories, so the file is always
     * rewritten from scratch.
     */
    public static boolean saveBytesToPath(byte[] bytes, String binName) {
        boolean rtn = false;

        try {
            File pictureFile = new File(binName);
            if (pictureFile.exists())
                pictureFile.delete();
            // A bare file name has no parent, so getParentFile returns null and the resulting
            // exception ends in the catch.
            pictureFile.getParentFile().mkdirs();
            rtn = pictureFile.createNewFile();// true表示新建了文件

            FileOutputStream fos = new FileOutputStream(pictureFile);

            fos.write(bytes);
            fos.flush();
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * Builds the path.
     * 
     * @param path
     *            the path
     * @return true, if the path exists or was created
     */
    public static boolean buildPath(String path) {
        boolean rtn = false;

        try {
            File dir = new File(path);
            if (dir.exists()) {
                return true;
            }

            // Returns false if any directory on the path could not be created.
            rtn = dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    public static boolean saveStringToDefaultSdPath(String data, String picName, boolean append) {
        return saveBytesToDefaultSdPath(data.getBytes(), picName, append);
    }

    /**
     * With append set, bytes go to the end of the file; otherwise the file is truncated first. The
     * return value is again the createNewFile flag, so appending to an existing file returns
     * false.
     */
    public static boolean saveBytesToDefaultSdPath(byte[] bytes, String binName, boolean append) {
        boolean rtn = false;

        try {
            File pictureFile = new File(binName);
            // 文件过大时先删除
            if (pictureFile.length() > MAX_LOG_SIZE)
                pictureFile.delete();
            rtn = pictureFile.createNewFile();// true表示新建了文件

            // For a missing file, length() is 0, so only an existing file over 10 MB is deleted
            // before this stream opens.
            FileOutputStream fos = new FileOutputStream(pictureFile, append);

            fos.write(bytes);
            fos.flush();
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * 复制一个raw资源文件到指定路径
     */
    public static boolean copyResourceFile(Context context, int resId, String filename) throws IOException {
        try {
            boolean rtn;
            File pictureFile = new File(filename);
            if (pictureFile.exists()) {
                pictureFile.delete();
            }

            pictureFile.getParentFile().mkdirs();
            rtn = pictureFile.createNewFile();

            InputStream srcIs = context.getResources().openRawResource(resId);
            FileOutputStream desFos = new FileOutputStream(pictureFile);

            byte[] cache = new byte[32768];
            int readLen = 0;
            while ((readLen = srcIs.read(cache)) != -1) {
                desFos.write(cache, 0, readLen);
            }
            srcIs.close();
            desFos.close();

            return rtn;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false when the source is not an existing regular file or the destination cannot be
     * written. The destination's parent directory must already exist. An existing destination is
     * truncated, then filled in 2 KB chunks.
     */
    public static boolean copyRes(String src, String des) {
        try {

            File srcFile = new File(src);
            if (!(srcFile.exists() && srcFile.isFile())) {
                return false;
            }
            File desFile = new File(des);
            desFile.createNewFile();
            if (!desFile.canWrite()) {
                return false;
            }
            FileInputStream srcIs = new FileInputStream(srcFile);
            FileOutputStream desFos = new FileOutputStream(desFile);

            byte[] cache = new byte[2048];
            int readLen = 0;
            while ((readLen = srcIs.read(cache)) != -1) {
                desFos.write(cache, 0, readLen);
            }
            desFos.flush();
            desFos.close();

            srcIs.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Ends with "/" so a file name can be appended directly.
     */
    public static String getAppCacheDir(Context context) {
        return context.getCacheDir() + "/";
    }

    /**
     * Stores the data at cacheDir/signDataKey, replacing any existing file. Because parent
     * directories are created, the key may contain subfolders. Returns a file Uri, or null on
     * failure.
     */
    public static Uri saveBytesToAppCache(Context context, String signDataKey, byte[] data) {
        try {
            final String resPath = context.getCacheDir() + "/" + signDataKey;
            File destFile = new File(resPath);
            if (destFile.exists()) {
                destFile.delete();
            }

            destFile.getParentFile().mkdirs();
            destFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(destFile);
            fos.write(data);
            fos.flush();
            fos.close();

            return Uri.fromFile(destFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the file is missing or reading fails. available() only sizes the buffer at
     * first; the loop reads until end of stream.
     */
    public static byte[] readBytesFromAppCache(Context context, String signDataKey, boolean needDel) {
        try {
            final String resPath = context.getCacheDir() + "/" + signDataKey;
            File destFile = new File(resPath);
            if (!destFile.exists()) {
                return null;
            }
            FileInputStream srcIs = new FileInputStream(destFile);

            ByteArrayOutputStream desFos = new ByteArrayOutputStream(srcIs.available());

            byte[] cache = new byte[2048];
            int readLen = 0;
            while ((readLen = srcIs.read(cache)) != -1) {
                desFos.write(cache, 0, readLen);
            }
            desFos.flush();
            desFos.close();
            srcIs.close();

            // Deletes the file only after a full read, so a failed read leaves it in place.
            if (needDel)
                destFile.delete();

            // ByteArrayOutputStream.close has no effect, so its bytes are still readable here.
            return desFos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
