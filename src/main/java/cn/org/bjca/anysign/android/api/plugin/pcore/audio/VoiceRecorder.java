/*
 * Records microphone audio as AMR-NB in a 3GPP file and plays that same file back through a
 * MediaPlayer that is created lazily. prepare() configures the source, format, encoder, output
 * file and limits before delegating to MediaRecorder.prepare, so it must run before start.
 * Recording and play() both use the cache directory joined with "audioRecord", so playback always
 * plays the most recent recording.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.R3.api.exceptions.FileManager;
import cn.org.bjca.anysign.android.api.plugin.AudioObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class VoiceRecorder extends MediaRecorder implements RecorderController {
	
	private int status;
	private String outputPath;
	private Context context;
	private MediaPlayer player;
	
	private AudioObj audioObj;
	
	public VoiceRecorder(Context context, AudioObj audioObj) {
		super();
		this.context = context;
		this.audioObj = audioObj;
	}

	@Override
	public final void play() {
		// The player is created once and reused; reset() on each call returns it to the idle state
		// so setDataSource can be called again.
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		try {
			player.reset();
			File file = new File(
					FileManager.getAppCacheDir(context) + "audioRecord");
			FileInputStream fis = new FileInputStream(file);
			player.setDataSource(fis.getFD());
			player.prepare();
			player.start();
			fis.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getDuration() {
		// Before the first play() there is no player and the duration is 0.
		if (player == null) {
			return 0;
		} else {
			return player.getDuration();
		}
	}

	@Override
	public final void stopPlayback() {
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public final void prepare() throws IllegalStateException, IOException {
		// MediaRecorder needs this order: audio source, then output format, then encoder and
		// output file, all before prepare.
		this.setAudioSource(MediaRecorder.AudioSource.MIC);
		this.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		this.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		this.setOutputFile(FileManager.getAppCacheDir(context) + "audioRecord");
		// setMaxDuration takes milliseconds, so the value is scaled by 1000; for example, 60
		// becomes 60000.
		this.setMaxDuration(audioObj.getMaxDuration() * 1000);
		// The file is capped at 2 * 1024 * 1024 = 2097152 bytes.
		this.setMaxFileSize(2 * 1024 * 1024);
		super.prepare();
	}

	@Override
	public final void setOnErrorListener(
					MediaRecorder.OnErrorListener listener) {
		// The warning is logged every time a listener is registered, not when an error occurs.
		AnySignLogger.w("please don't click frequently");
		super.setOnErrorListener(listener);
	}
	
}
