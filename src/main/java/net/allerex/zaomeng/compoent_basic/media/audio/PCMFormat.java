/*
 * Pairs each PCM sample width with the AudioFormat encoding constant that AudioRecord takes, so
 * one enum value gives both the byte count per sample and the encoding.
 */
package net.allerex.zaomeng.compoent_basic.media.audio;

import android.media.AudioFormat;

/**
 * @desc 录音的 PCM 采样格式
 */
public enum PCMFormat {
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int bytesPerFrame;
    private final int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    /**
     * 每个采样的字节数
     */
    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    /**
     * AudioRecord 用的 AudioFormat.ENCODING_* 值
     */
    public int getAudioFormat() {
        return audioFormat;
    }
}
