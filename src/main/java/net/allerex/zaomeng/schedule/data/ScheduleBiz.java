package net.allerex.zaomeng.schedule.data;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.schedule.bean.ScheduleResponse;

public class ScheduleBiz {

    private Network network;
    private ScheduleApi mScheduleApi;

    public ScheduleBiz(){
        network=new Network();
        mScheduleApi= RetrofitUtil.getRetrofit().create(ScheduleApi.class);
    }

    /**
     * Filters are optional: classid and teacherid are sent only when positive, teacherName only
     * when non-empty, and gid is always sent. The response or failure is reported through callback.
     */
    public void getCoursetable(int gid, int classid,int teacherid, String teacherName, ResultCallback<ScheduleResponse> callback) {
        JsonObject jsonObject=new JsonObject();
        if(classid>0){
            jsonObject.addProperty("classid",classid);
        }
        if(!StringUtils.isEmpty(teacherName)){
            jsonObject.addProperty("teacherName",teacherName);
        }
        if(teacherid>0){
            jsonObject.addProperty("teacherid",teacherid);
        }
        jsonObject.addProperty("gid",gid);
        network.request(mScheduleApi.getCoursetable(jsonObject),this,callback);

    }
}
