/*
 * Acts as the story module's entry point on the CC component bus and turns named actions into
 * screen launches. onCall compares the action name against four strings in turn. A matching branch
 * reads its parameters, then either starts StoryActivity or StoryPublishActivity or only closes
 * StorySelectFileActivity, and sends a success result at once. The publish actions switch to file
 * mode when the media came from the file picker, which is then closed. The method returns false in
 * every case.
 */
package net.allerex.zaomeng.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.util.Map;

import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.story.student.StoryPublishActivity;
import net.allerex.zaomeng.story.student.StorySelectFileActivity;

public class ComponentStory implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Context context = cc.getContext();

        if("open_component".equals(cc.getActionName())){
            // Callers must pass the WorkBeachEntity under open_model; StoryActivity reads it back
            // from the open_flag extra to set its toolbar title.
            WorkBeachEntity workBeachEntity = (WorkBeachEntity)cc.getParamItem("open_model");
            Intent intent = new Intent(context,StoryActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK; the same guard repeats in both publish branches.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("open_flag",workBeachEntity);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_story_publish_audio".equals(cc.getActionName())) {
            Map<String, Object> params = cc.getParams();
            String filePath = (String) params.get("audio_path");
            // Unboxing cast: audio_size must be present and an Integer, or this line throws before
            // any screen opens.
            int fileLength = (int) params.get("audio_size");
            String timeLength = (String) params.get("audio_time");
            String audioName = (String) params.get("audio_name");
            String audio_from = (String) params.get("audio_from");
            String audio_file_name = (String) params.get("audio_file_name");
            Intent intent = new Intent(cc.getContext(), StoryPublishActivity.class);
            intent.putExtra("audio_path", filePath);
            intent.putExtra("audio_size", fileLength);
            intent.putExtra("audio_time", timeLength);
            intent.putExtra("audio_name", audioName);
            // Only the exact string type_file selects file mode; a null or any other source value
            // publishes as plain audio, and audio_file_name then goes unused.
            if (audio_from != null && audio_from.equals("type_file")) {
                intent.putExtra("publish_flag", "type_file");
                intent.putExtra("type_file_type","file_audio");
                intent.putExtra("file_name",audio_file_name);
                Utils.finishActivity(StorySelectFileActivity.class);
            } else {
                intent.putExtra("publish_flag", "type_audio");
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        if ("to_story_publish_video".equals(cc.getActionName())) {
            Map<String, Object> params = cc.getParams();
            String video_path_flag = (String) params.get("video_path_flag");
            int video_size_flag = (int) params.get("video_size_flag");
            String video_time_flag = (String) params.get("video_time_flag");
            // The video action marks its source with a boolean instead of a string;
            // video_size_flag and video_from_flag must both be present, because unboxing a missing
            // value throws.
            boolean video_from_flag = (boolean) params.get("video_from_flag");
            String video_file_name_flag = (String) params.get("video_file_name_flag");
            Intent intent = new Intent(cc.getContext(), StoryPublishActivity.class);
            intent.putExtra("video_path_flag", video_path_flag);
            intent.putExtra("video_size_flag", video_size_flag);
            intent.putExtra("video_time_flag", video_time_flag);
            if (video_from_flag) {
                intent.putExtra("publish_flag", "type_file");
                intent.putExtra("type_file_type","file_video");
                intent.putExtra("file_name",video_file_name_flag);
                Utils.finishActivity(StorySelectFileActivity.class);
            } else {
                intent.putExtra("publish_flag", "type_video");
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }

        // Closes StorySelectFileActivity without opening any other screen.
        if ("to_finish_file".equals(cc.getActionName())) {
            Utils.finishActivity(StorySelectFileActivity.class);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        // Reached after whichever branch ran; each matched branch has already sent its result,
        // while an unrecognised action gets no result from this method.
        return false;
    }

    @Override
    public String getName() {
        // Component name that callers use to address this component on the bus.
        return "ComponentStory";
    }
}
