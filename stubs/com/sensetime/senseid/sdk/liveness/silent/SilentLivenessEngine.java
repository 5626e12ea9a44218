// Stand-in for the SenseTime silent-liveness native engine (the JNI library behind
// SilentLivenessLibrary), which cannot be had. It does no face recognition: every well-formed
// NV21 frame is reported as one centred face, and a round passes after a few such frames. It holds
// no vendor key, so it accepts no licence.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SilentLivenessEngine {

    public static final int OK = 0;
    public static final int ERROR_LICENSE = 8;
    public static final int ERROR_MODEL = 11;
    public static final int ERROR_STATE = 5;

    static final int FRAMES_TO_PASS = 3;

    private boolean handleCreated = false;
    private boolean running = false;
    private int framesSeen = 0;
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    private int lastRotation;
    private double lastTimestamp;
    private DetectResult lastFace;
    private final Map<Integer, String> staticInfo = new LinkedHashMap<>();
    private int sequentialCount = 0;

    /**
     * Only the vendor's key can tell a genuine licence; this stand-in has none.
     */
    public int checkLicense(String license) {
        return ERROR_LICENSE;
    }

    /**
     * @param config path of the model file
     */
    public int createHandle(String config) {
        // Only checks that the path names an existing file; the vendor's native engine also loads
        // the model from that file and rejects one it cannot read.
        if (config == null || !new File(config).isFile()) {
            return ERROR_MODEL;
        }
        handleCreated = true;
        return OK;
    }

    public void destroyHandle() {
        handleCreated = false;
        running = false;
        lastFrame = null;
        lastFace = null;
        staticInfo.clear();
    }

    public String getVersion() {
        return "1.0.0-standin";
    }

    public int begin(int mode) {
        if (!handleCreated) {
            return ERROR_STATE;
        }
        running = true;
        framesSeen = 0;
        sequentialCount = 0;
        lastFrame = null;
        lastFace = null;
        return OK;
    }

    public int end() {
        if (!running) {
            return ERROR_STATE;
        }
        running = false;
        return OK;
    }

    public void setStaticInfo(int key, String value) {
        staticInfo.put(key, value);
    }

    public void addSequentialInfo(int key, String value) {
        // Only the number of calls is kept here, and key and value are dropped, while the vendor
        // engine takes the data itself into its result.
        sequentialCount++;
    }

    /**
     * A frame that is not a complete NV21 image yields no face. Otherwise the face is a square
     * of half the shorter side in the middle of the frame, in frame pixels.
     */
    public DetectResult input(byte[] data, int pixelFormat, int width, int height, int stride,
                              int rotation, double timestamp) {
        DetectResult result = new DetectResult();
        if (!running || pixelFormat != ImageFormat.NV21 || width <= 0 || height <= 0
                || stride < width || data == null || data.length < stride * height * 3 / 2) {
            return result;
        }
        framesSeen++;
        int side = Math.min(width, height) / 2;
        result.faceCount = 1;
        result.left = (width - side) / 2;
        result.top = (height - side) / 2;
        result.right = result.left + side;
        result.bottom = result.top + side;
        result.passed = framesSeen >= FRAMES_TO_PASS;
        lastFrame = data.clone();
        lastWidth = width;
        lastHeight = height;
        lastRotation = rotation;
        lastTimestamp = timestamp;
        lastFace = new DetectResult();
        lastFace.faceCount = 1;
        lastFace.left = result.left;
        lastFace.top = result.top;
        lastFace.right = result.right;
        lastFace.bottom = result.bottom;
        return result;
    }

    /**
     * The face of the last frame and that frame as an upright JPEG; null before any frame.
     */
    public DetectResult getImagesAndFaces() {
        if (lastFace == null || lastFrame == null) {
            return null;
        }
        DetectResult result = new DetectResult();
        result.faceCount = lastFace.faceCount;
        result.left = lastFace.left;
        result.top = lastFace.top;
        result.right = lastFace.right;
        result.bottom = lastFace.bottom;
        Bitmap bitmap = nv21ToBitmap(lastFrame, lastWidth, lastHeight);
        if (lastRotation % 4 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90 * (lastRotation % 4));
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        List<ImageInfo> images = new ArrayList<>();
        images.add(new ImageInfo(jpeg.toByteArray(), bitmap.getWidth(), bitmap.getHeight()));
        bitmap.recycle();
        result.images = Collections.unmodifiableList(images);
        return result;
    }

    /**
     * Result packet of the round: frame count, frame size and time, the static info and the
     * SHA-256 of the last frame.
     */
    public byte[] getResult() {
        if (lastFrame == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(1);
            out.writeInt(framesSeen);
            out.writeInt(lastWidth);
            out.writeInt(lastHeight);
            out.writeDouble(lastTimestamp);
            out.writeInt(sequentialCount);
            out.writeInt(staticInfo.size());
            for (Map.Entry<Integer, String> entry : staticInfo.entrySet()) {
                out.writeInt(entry.getKey());
                out.writeUTF(entry.getValue());
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(lastFrame);
            out.writeInt(digest.length);
            out.write(digest);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (nv21[j * width + i] & 0xff) - 16);
                int uvIndex = uvRow + (i & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        int scaled = value >> 10;
        return scaled < 0 ? 0 : (scaled > 255 ? 255 : scaled);
    }
}
