/*
 * Carries a teacher's new homework for one or more classes, listed in classIds, along with the
 * course id, the isSubmit flag, the text and attachment strings. The constructor clears the
 * strings and zeroes isSubmit and courseId. setAnnexList then fills the four attachment strings
 * from a WorkFileBean list.
 */
package net.allerex.zaomeng.homework.bean.parameter;

import java.util.List;

import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class TeacherPublishBean {
    // 班级ID
    public int[] classIds;
    // 课程ID
    public long courseId;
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

    public TeacherPublishBean(){
        audio = content = document = video = picsummary = "";
        isSubmit = 0;
        // classIds is not set here and stays null until the caller assigns an array.
        courseId = 0;
    }

    /**
     * Sorts attachments by exact type: ".mp3" adds "url,duration|" to audio, and ".doc", ".jpg" or
     * ".mp4" adds "url," to document, picsummary or video. Any other type is skipped. For example,
     * audio x of 5 and y of 8 builds "x,5|y,8|", which is trimmed to "x,5|y,8".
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
        // The guards avoid substring(0, -1) on strings that received no entries.
        if(document.length()>0)
            document = document.substring(0, document.length()-1);
        if(picsummary.length()>0)
            picsummary = picsummary.substring(0, picsummary.length()-1);
        if(video.length()>0)
            video = video.substring(0, video.length()-1);
    }
}
