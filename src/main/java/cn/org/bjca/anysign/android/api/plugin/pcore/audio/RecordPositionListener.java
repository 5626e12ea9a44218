/*
 * Drives a PCM recording from AudioRecord's periodic notifications. Each callback either reports a
 * reached duration or file-size limit to the recorder's info listener, or reads one buffer,
 * appends it to the output writer and updates the running totals. All state lives on the shared
 * PcmRecorder: this listener reads its limits and mutates its recordedTime, payloadSize, buffer
 * and maxAmplitude. Limits are checked before reading, so once a limit is reached no more data is
 * read.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;

import java.io.IOException;

final class RecordPositionListener 
				  implements AudioRecord.OnRecordPositionUpdateListener {

	// Object Fields ================================
	private PcmRecorder recorder;
	
	// Constructor ==================================
	RecordPositionListener(PcmRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public final void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public final void onPeriodicNotification(AudioRecord recorder) {
		
		// Duration is tested first, so when both limits are reached in the same period only
		// MAX_DURATION_REACHED is reported, and it is reported again on every later notification.
		if (this.recorder.recordedTime >= this.recorder.maxRecordTime) {
			this.recorder.infoListener.onInfo(
					this.recorder.mediaRecorder, 
					MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 
					0);
		} else if (this.recorder.payloadSize >= this.recorder.maxFileSize) {
			this.recorder.infoListener.onInfo(
						this.recorder.mediaRecorder, 
						MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 
						0);
		} else {
			this.recorder.audioRecord.read(this.recorder.buffer, 0, this.recorder.buffer.length);
			try {
				this.recorder.outputWriter.write(this.recorder.buffer);
				this.recorder.payloadSize += this.recorder.buffer.length;
				// Each buffer adds a fixed 120 to recordedTime regardless of the byte count read
				// returned, so recordedTime and maxRecordTime must use the same unit.
				this.recorder.recordedTime += 120;
				// For any sample width other than 16 bits, each signed byte is treated as one
				// sample.
				if (this.recorder.bitsPerSample != 16) {
					for (int i = 0; i < this.recorder.buffer.length; i++) {
						if (this.recorder.buffer[i] > this.recorder.maxAmplitude) {
							this.recorder.maxAmplitude = this.recorder.buffer[i];
						}
					}
				} else {
					// 16-bit samples: combine each byte pair and track the peak
					for (int i = 0; i < this.recorder.buffer.length / 2; i++) {
						// Samples are built from the bytes at indices 2i and 2i+1; with an odd
						// buffer length the last byte is skipped.
						short curSample = this.recorder.toSample(
								this.recorder.buffer[ i << 1 ], 
								this.recorder.buffer[ ( i << 1 ) + 1 ]);
						if (curSample > this.recorder.maxAmplitude) {
							this.recorder.maxAmplitude = curSample;
						}
					}
				}
			} catch (IOException e) {
				// The write threw before the totals were updated, so this period is not counted
				// and later notifications try again.
				AnySignLogger.e("Error occured in updateListener, recording is aborted");
			}
		}
	}
	
}
