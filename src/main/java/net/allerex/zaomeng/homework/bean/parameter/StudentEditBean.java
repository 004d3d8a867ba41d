/*
 * Holds what a student's homework edit sends: the homework id, the text, and attachment URLs
 * packed into one string per media kind by setAnnexList. The constructor sets all four strings to
 * empty so setAnnexList can append to them from the first attachment.
 */
package net.allerex.zaomeng.homework.bean.parameter;

import java.util.List;

import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class StudentEditBean {
    // 作业ID
    public int id;
    // 音频
    public String audio;
    // 内容
    public String content;
    // 图片
    public String picsummary;
    // 视频
    public String video;

    public StudentEditBean(){
        audio = content = video = picsummary = "";
    }

    /**
     * Routes each attachment by its exact type string: ".mp3" appends "url,duration|" to audio,
     * while ".jpg" and ".mp4" append "url," to picsummary or video; other types are dropped. For
     * example, images a and b give "a,b," and then "a,b" once trimmed.
     */
    public void setAnnexList(List<WorkFileBean> annexList){
        for(WorkFileBean annexInfo : annexList){
            if(".mp3".equals(annexInfo.getType())){
                audio += annexInfo.getUrl() + "," + annexInfo.getDuration() + "|";
            }else if(".jpg".equals(annexInfo.getType())){
                picsummary += annexInfo.getUrl() + ",";
            }else if(".mp4".equals(annexInfo.getType())){
                video += annexInfo.getUrl() + ",";
            }
        }
        // 去掉末尾的分隔符
        if(audio.length()>0)
            audio = audio.substring(0, audio.length()-1);
        // The length checks are needed because on an empty string length()-1 is -1, and substring
        // would throw.
        if(picsummary.length()>0)
            picsummary = picsummary.substring(0, picsummary.length()-1);
        if(video.length()>0)
            video = video.substring(0, video.length()-1);

    }
}
