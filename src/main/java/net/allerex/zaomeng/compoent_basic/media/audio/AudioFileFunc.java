/*
 * Builds the paths of the audio recording files from the storage directories in MediaConstants,
 * and holds the recording and LAME encoder settings. Raw, WAV and AMR files have fixed names under
 * WORK_AUDIO, while MP3 names come from the caller. Every path getter returns an empty string when
 * external storage is not mounted.
 */
package net.allerex.zaomeng.compoent_basic.media.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

import net.allerex.zaomeng.compoent_basic.media.util.MediaConstants;

public class AudioFileFunc {

    public static final int AUDIO_SAMPLE_RATE = 44100;
    public static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    public static final PCMFormat DEFAULT_AUDIO_FORMAT = PCMFormat.PCM_16BIT;
    private static final String AUDIO_RAW_FILENAME = "RawAudio.raw";
    private static final String AUDIO_WAV_FILENAME = "FinalAudio.wav";
    public static final String AUDIO_AMR_FILENAME = "FinalAudio.amr";
    public static final String AUDIO_TYPE_STORY = "story_audio";
    public static final String AUDIO_TYPE_WORK = "work_audio";

    public static final int DEFAULT_LAME_MP3_QUALITY = 7;
    public static final int DEFAULT_LAME_IN_CHANNEL = 1;
    public static final int DEFAULT_LAME_MP3_BIT_RATE = 32;

    /**
     * Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only is reported as not
     * available.
     */
    public static boolean isSdcardExit(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * Callers must check for the empty result before opening the path.
     */
    public static String getRawFilePath(){
        String mAudioRawPath = "";
        if(isSdcardExit()){
            mAudioRawPath = MediaConstants.WORK_AUDIO + AUDIO_RAW_FILENAME;
        }
        return mAudioRawPath;
    }

    public static String getWavFilePath(){
        String mAudioWavPath = "";
        if(isSdcardExit()){
            mAudioWavPath = MediaConstants.WORK_AUDIO + AUDIO_WAV_FILENAME;
        }
        return mAudioWavPath;
    }

    public static String getAMRFilePath(){
        String mAudioAMRPath = "";
        if(isSdcardExit()){
            mAudioAMRPath = MediaConstants.WORK_AUDIO + AUDIO_AMR_FILENAME;
        }
        return mAudioAMRPath;
    }

    /**
     * The type picks the directory: "work_audio" with "a.mp3" gives WORK_AUDIO + "a.mp3". Any
     * other type yields "", and a null type throws NullPointerException.
     */
    public static String getMP3FilePath(String type, String audioMp3){
        String mAudioMp3Path = "";
        if(isSdcardExit()){
            if (type.equals(AUDIO_TYPE_WORK)) {
                mAudioMp3Path = MediaConstants.WORK_AUDIO + audioMp3;
            }else if (type.equals(AUDIO_TYPE_STORY)) {
                mAudioMp3Path = MediaConstants.STORY_AUDIO + audioMp3;
            }
        }
        return mAudioMp3Path;
    }

    /**
     * Returning -1 for a missing file keeps it apart from an existing empty file, which reports 0.
     */
    public static long getFileSize(String path){
        File file = new File(path);
        if (!file.exists()){
            return -1;
        }
        return file.length();
    }

}
