/*
 * Carries a student's homework submission: class, course and task ids, the text, the student's
 * name, and attachment strings built by setAnnexList. The constructor starts all five strings as
 * empty, so appending works and unset text fields are sent as empty rather than null.
 */
package net.allerex.zaomeng.homework.bean.parameter;

import java.util.List;

import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class StudentSubmitBean {
    // 班级ID
    public int classId;
    // 课程ID
    public long courseId;
    // 作业ID
    public int taskId;
    // 音频
    public String audio;
    // 内容
    public String content;
    // 图片
    public String picsummary;
    // 视频
    public String video;
    // 学生姓名
    public String stuName;

    public StudentSubmitBean(){
        audio = content = video = picsummary = stuName = "";
    }

    /**
     * Each attachment goes to one string by exact type match: ".mp3" adds "url,duration|" to
     * audio, and ".jpg" or ".mp4" adds "url," to picsummary or video. Other types are ignored. For
     * example, one clip u lasting 12 becomes "u,12" after the trailing "|" is cut.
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
        // Skipping empty strings keeps substring from getting an end index of -1.
        if(picsummary.length()>0)
            picsummary = picsummary.substring(0, picsummary.length()-1);
        if(video.length()>0)
            video = video.substring(0, video.length()-1);

    }
}
