/*
 * Implements ISubjectStoryModel. Both lookups pass their arguments straight to StoryApi and run
 * through this instance's Network with the caller's callback, and unSubscribe delegates to the
 * same Network.
 */
package net.allerex.zaomeng.story.model;

import android.content.Context;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.story.data.StoryApi;
import net.allerex.zaomeng.story.data.response.StorySelSubjectResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;

public class SubjectStoryModelImpl implements ISubjectStoryModel {
        private String tag = SubjectStoryModelImpl.class.getSimpleName();
        private Network network;
        private StoryApi storyApi;
        private Context context;

        public SubjectStoryModelImpl(Context context) {
            this.context = context;
            network = new Network();
            // The StoryApi proxy comes from the shared Retrofit setup; each instance makes its
            // own.
            storyApi = RetrofitUtil.getRetrofit().create(StoryApi.class);
        }

        @Override
        public void unSubscribe() {
            network.unSubscribe();
        }

        @Override
        public void getSubjectList(int current, int size, String keyword, ResultCallback<StorySubjectResponse> callback) {
            // Paging values are passed as separate arguments instead of a JSON body. None is
            // checked or defaulted here, so a null keyword reaches StoryApi as it is.
            network.request(storyApi.getStorySubjectList(current, size, keyword), "getSubjectList", callback);
        }

        /**
         * The list goes to the API exactly as given.
         */
        @Override
        public void getSubjectByClassId(List<Integer> classIds, ResultCallback<StorySelSubjectResponse> callback) {
            network.request(storyApi.getClassSubjectList(classIds), "getSubjectByClassId", callback);
        }


}
