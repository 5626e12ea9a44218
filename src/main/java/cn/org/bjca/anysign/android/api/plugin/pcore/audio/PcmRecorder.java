/*
 * Hides two backends behind one call sequence: setOutputFile and the limits first, then prepare,
 * start, stop and release in that order. In the WAV mode this class owns the file: prepare writes
 * a 44-byte header with zero sizes, and stop patches the two size fields from payloadSize. Between
 * those calls, sample data arrives through RecordPositionListener, which is given this object;
 * payloadSize must count the sample bytes written by the time stop runs. In the AMR mode each call
 * forwards to MediaRecorder, which writes the file and raises the limit events itself.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Microphone recorder writing either uncompressed PCM into a WAV file (AudioRecord, read every
 * 120 ms by RecordPositionListener) or AMR through MediaRecorder. Both modes report the duration
 * and size limits through the same MediaRecorder.OnInfoListener.
 */
public final class PcmRecorder {

    /**
     * Milliseconds of audio between position notifications in the WAV mode.
     */
    static final int TIMER_INTERVAL = 120;

    private final boolean uncompressed;
    private final int sampleRate;
    private final short channels;
    /**
     * Frames per notification, taken from TIMER_INTERVAL or from the device's minimum buffer.
     */
    private int framePeriod;
    private String filePath;
    private boolean recording = false;

    AudioRecord audioRecord;
    MediaRecorder mediaRecorder;
    MediaRecorder.OnInfoListener infoListener;
    RandomAccessFile outputWriter;
    byte[] buffer;
    int bitsPerSample;
    int payloadSize;
    int maxAmplitude;
    /**
     * Both limits start at the type maximum, which means no limit until a setter is called.
     */
    long maxFileSize = Long.MAX_VALUE;
    int maxRecordTime = Integer.MAX_VALUE;
    int recordedTime;

    /**
     * @param uncompressed true for a WAV file from AudioRecord, false for AMR from MediaRecorder
     * @param sampleRate   sample rate in Hz of the uncompressed mode, e.g. 8000 or 44100
     * @param channelConfig AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO
     * @param audioFormat  AudioFormat.ENCODING_PCM_16BIT or ENCODING_PCM_8BIT
     */
    public PcmRecorder(boolean uncompressed, int sampleRate, int channelConfig, int audioFormat) {
        this.uncompressed = uncompressed;
        this.sampleRate = sampleRate;
        // Any channel setting other than stereo counts as mono, and any encoding other than 8-bit
        // counts as 16-bit.
        this.channels = (short) (channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
        this.bitsPerSample = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        if (uncompressed) {
            // At 8000 Hz this gives 960 frames per period, and bufferSize = 960 * 2 * 16 * 1 / 8 =
            // 3840 bytes, two periods of 16-bit mono.
            framePeriod = sampleRate * TIMER_INTERVAL / 1000;
            int bufferSize = framePeriod * 2 * bitsPerSample * channels / 8;
            int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // When the device needs more, its minimum is used and the period is recomputed from
            // it; a 4096-byte minimum at 16-bit mono gives 4096 / 4 = 1024 frames.
            if (bufferSize < minSize) {
                bufferSize = minSize;
                framePeriod = bufferSize / (2 * bitsPerSample * channels / 8);
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, bufferSize);
            audioRecord.setRecordPositionUpdateListener(new RecordPositionListener(this));
            audioRecord.setPositionNotificationPeriod(framePeriod);
        } else {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // A 3GP container holding AMR narrowband.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
    }

    public void setOutputFile(String path) {
        this.filePath = path;
        // The WAV mode only keeps the path; prepare opens the file.
        if (!uncompressed) {
            mediaRecorder.setOutputFile(path);
        }
    }

    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        // In the WAV mode the listener is only stored, since no MediaRecorder exists to raise it.
        this.infoListener = listener;
        if (!uncompressed) {
            mediaRecorder.setOnInfoListener(listener);
        }
    }

    /**
     * @param maxDurationMs limit in milliseconds
     */
    public void setMaxDuration(int maxDurationMs) {
        this.maxRecordTime = maxDurationMs;
        if (!uncompressed) {
            mediaRecorder.setMaxDuration(maxDurationMs);
        }
    }

    public void setMaxFileSize(long maxBytes) {
        this.maxFileSize = maxBytes;
        if (!uncompressed) {
            mediaRecorder.setMaxFileSize(maxBytes);
        }
    }

    /**
     * In the uncompressed mode writes a WAV header whose sizes stop() fills in.
     */
    public void prepare() throws IOException {
        // setOutputFile must come first in both modes.
        if (filePath == null) {
            throw new IllegalStateException("output file not set");
        }
        if (!uncompressed) {
            mediaRecorder.prepare();
            return;
        }
        // AudioRecord's constructor does not throw on unsupported settings and leaves the object
        // uninitialized instead; this check catches that case.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("AudioRecord not initialized");
        }
        outputWriter = new RandomAccessFile(filePath, "rw");
        // Truncation removes the tail of a longer earlier file from the same path.
        outputWriter.setLength(0);
        // RandomAccessFile writes big-endian, while WAV fields are little-endian, hence
        // reverseBytes. The RIFF size sits at offset 4 and the data size at offset 40; both start
        // at 0.
        outputWriter.writeBytes("RIFF");
        outputWriter.writeInt(0);
        outputWriter.writeBytes("WAVE");
        outputWriter.writeBytes("fmt ");
        // 16 is the length of the fmt chunk, and format code 1 means plain PCM.
        outputWriter.writeInt(Integer.reverseBytes(16));
        outputWriter.writeShort(Short.reverseBytes((short) 1));
        outputWriter.writeShort(Short.reverseBytes(channels));
        outputWriter.writeInt(Integer.reverseBytes(sampleRate));
        // Byte rate: at 44100 Hz, 16-bit stereo, 44100 * 16 * 2 / 8 = 176400; the block align
        // below is then 2 * 16 / 8 = 4.
        outputWriter.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * channels / 8));
        outputWriter.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        outputWriter.writeShort(Short.reverseBytes((short) bitsPerSample));
        outputWriter.writeBytes("data");
        outputWriter.writeInt(0);
        // Holds one period, half the AudioRecord buffer: 960 frames of 16-bit mono give 1920
        // bytes.
        buffer = new byte[framePeriod * bitsPerSample / 8 * channels];
        // Counters are reset so that the object can be prepared again.
        payloadSize = 0;
        recordedTime = 0;
        maxAmplitude = 0;
    }

    public void start() {
        if (uncompressed) {
            audioRecord.startRecording();
            // One period is read right after startRecording; these bytes are not written to the
            // file or counted in payloadSize here.
            audioRecord.read(buffer, 0, buffer.length);
        } else {
            mediaRecorder.start();
        }
        recording = true;
    }

    public void stop() throws IOException {
        // A second call, or a call before start, does nothing.
        if (!recording) {
            return;
        }
        // Cleared before the hardware stop so that release does not try stop again if this call
        // throws.
        recording = false;
        if (!uncompressed) {
            mediaRecorder.stop();
            return;
        }
        audioRecord.stop();
        outputWriter.seek(4);
        // The RIFF size covers everything after its own field: a 1920-byte payload gives 36 + 1920
        // = 1956 in a 1964-byte file.
        outputWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
        outputWriter.seek(40);
        outputWriter.writeInt(Integer.reverseBytes(payloadSize));
        outputWriter.close();
        outputWriter = null;
    }

    public void release() {
        if (recording) {
            try {
                // Failures while stopping are ignored so that the native recorders and the file
                // are still released.
                stop();
            } catch (IOException | RuntimeException ignored) {
                recording = false;
            }
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Closes a file left open when prepare ran but stop never did.
        if (outputWriter != null) {
            try {
                outputWriter.close();
            } catch (IOException ignored) {
            }
            outputWriter = null;
        }
    }

    /**
     * Peak sample since the previous call; the peak is reset on each read.
     */
    public int getMaxAmplitude() {
        if (!uncompressed) {
            // The AMR mode uses MediaRecorder's own peak; once released, it reports 0.
            return mediaRecorder != null ? mediaRecorder.getMaxAmplitude() : 0;
        }
        int peak = maxAmplitude;
        maxAmplitude = 0;
        return peak;
    }

    /**
     * One little-endian 16-bit sample from its low and high byte.
     */
    short toSample(byte lo, byte hi) {
        // The low byte is masked so that a negative value such as (byte) 0x80 does not sign-extend
        // over the high byte. For example, lo 0x34 with hi 0x12 gives 0x1234 = 4660, and hi 0xFF
        // gives a negative sample.
        return (short) ((hi << 8) | (lo & 0xff));
    }
}
