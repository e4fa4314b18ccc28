/*
 * Holds one recorded audio clip for a topic: its position, local path and name, and recording
 * length, which the constructor sets, plus an audio id and an upload-success flag that are filled
 * in later through setters. Every field can be changed through plain getters and setters.
 */
package com.sina.anime.bean.topic;

public class TopicAudioFile {
    private int nowIndex;
    private String filePath;
    private String fileName;
    private int recordTime;

    private String audio_id;

    /**
     * Starts false and changes only through setFileUploadSuccess; audio_id stays null until
     * setAudio_id is called.
     */
    private boolean fileUploadSuccess = false;

    public TopicAudioFile(int nowIndex, String filePath, String fileName, int recordTime) {
        this.nowIndex = nowIndex;
        this.filePath = filePath;
        this.fileName = fileName;
        this.recordTime = recordTime;
    }


    public boolean isFileUploadSuccess() {
        return fileUploadSuccess;
    }

    public void setFileUploadSuccess(boolean fileUploadSuccess) {
        this.fileUploadSuccess = fileUploadSuccess;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public int getNowIndex() {
        return nowIndex;
    }

    public void setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
