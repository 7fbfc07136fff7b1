// Stands in for the picture fork's camera.util CheckPermission: whether the microphone can record.
package com.luck.picture.lib.camera.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class CheckPermission {
    /** Records a moment of sound: 1 when that works, else -1 (denied or in use). */
    public static int getRecordState() {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return -1;
            }
            short[] buffer = new short[Math.max(size, 1024) / 2];
            return record.read(buffer, 0, buffer.length) > 0 ? 1 : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
