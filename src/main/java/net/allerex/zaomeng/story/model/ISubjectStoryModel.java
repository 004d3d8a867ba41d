/*
 * Declares subject lookups: a page of subjects by page number, size and keyword, and the subjects
 * for a list of class ids. IBaseModel adds unSubscribe.
 */
package net.allerex.zaomeng.story.model;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.story.data.response.StorySelSubjectResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;

public interface ISubjectStoryModel extends IBaseModel{
    void getSubjectList(int current,int size,String keyword,ResultCallback<StorySubjectResponse> callback);

    void getSubjectByClassId(List<Integer> classIds,ResultCallback<StorySelSubjectResponse> callback);

}
