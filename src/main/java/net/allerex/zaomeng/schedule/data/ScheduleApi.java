/*
 * Retrofit interface that POSTs a JSON body of filters to the timetable endpoint and emits the
 * parsed ScheduleResponse as an Observable.
 */
package net.allerex.zaomeng.schedule.data;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import net.allerex.zaomeng.schedule.bean.ScheduleResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScheduleApi {


    @POST("school/app/coursetable/getCoursetableByGid")
    Observable<ScheduleResponse> getCoursetable(@Body JsonObject param);
}
