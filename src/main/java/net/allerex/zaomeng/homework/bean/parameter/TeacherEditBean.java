/*
 * Holds what a teacher's homework edit sends: the homework id, the isSubmit flag, the text, and
 * attachment strings that setAnnexList builds for audio, documents, images and video. Every string
 * starts empty so the method can append to it directly.
 */
package net.allerex.zaomeng.homework.bean.parameter;

import java.util.List;

import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class TeacherEditBean {
    // 作业ID
    public int id;
    // 是否需要提交答案
    public int isSubmit;
    // 音频
    public String audio;
    // 内容
    public String content;
    // 文件
    public String document;
    // 图片
    public String picsummary;
    // 视频
    public String video;

    public TeacherEditBean(){
        audio = content = document = video = picsummary = "";
        // isSubmit defaults to 0 unless the caller sets it after construction.
        isSubmit = 0;
    }

    /**
     * Same packing as the student beans, with ".doc" added: audio entries are "url,duration"
     * separated by "|", and document, picsummary and video are comma-separated URLs. Types
     * matching none of the four strings are dropped. For example, files d1 and d2 give "d1,d2".
     */
    public void setAnnexList(List<WorkFileBean> annexList){
        for(WorkFileBean annexInfo : annexList){
            if(".mp3".equals(annexInfo.getType())){
                audio += annexInfo.getUrl() + "," + annexInfo.getDuration() + "|";
            }else if(".doc".equals(annexInfo.getType())){
                document += annexInfo.getUrl() + ",";
            }else if(".jpg".equals(annexInfo.getType())){
                picsummary += annexInfo.getUrl() + ",";
            }else if(".mp4".equals(annexInfo.getType())){
                video += annexInfo.getUrl() + ",";
            }
        }

        // 去掉末尾的分隔符
        if(audio.length()>0)
            audio = audio.substring(0, audio.length()-1);
        // Cuts one trailing separator only when something was appended, because an empty string
        // has no last character to remove.
        if(document.length()>0)
            document = document.substring(0, document.length()-1);
        if(picsummary.length()>0)
            picsummary = picsummary.substring(0, picsummary.length()-1);
        if(video.length()>0)
            video = video.substring(0, video.length()-1);
    }
}
