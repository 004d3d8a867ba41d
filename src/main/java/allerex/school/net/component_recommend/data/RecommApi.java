/*
 * Declares the recommend component's Retrofit endpoints, each returning an RxJava Observable of a
 * response bean. Paged queries post a param object as the body, per-item actions pass the id as a
 * query parameter, and the two deletes put the id in the URL path. The paths are relative, so the
 * base URL comes from whatever builds the Retrofit instance.
 */
package allerex.school.net.component_recommend.data;

import io.reactivex.Observable;

import java.util.List;

import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.MyFavParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecommApi {


    @POST("common/app/recommend/page")
    public Observable<RecomResponse> getRecomList(@Body RecommParam param);

    @GET("common/app/recommend/home")
    Observable<RecomTypeResponse> getRecomType(@Query("roleId") List<Integer> roleId);

    //查看详情
    @POST("common/app/recommend/detail")
    Observable<RecommDetailResponse> getRecommDetail(@Query("id") int id);

    /**
     * RecommCommentParam selects the page of comments for one item by its noticeId.
     */
    @POST("common/app/recommend/comment/page")
    Observable<RecommCommentResponse> getRecommComment(@Body RecommCommentParam param);

    //收藏
    @POST("common/app/recommend/collection/add")
    Observable<BaseBean> favRecomm(@Query("id") int id);

    //取消收藏
    @DELETE("common/app/recommend/collection/delete/{id}")
    Observable<BaseBean> cancelFavRecomm(@Path("id") int id);

    @POST("common/app/recommend/praise/add")
    Observable<BaseBean> addParise(@Query("id") int id);

    //发布评论
    @POST("common/app/recommend/comment/add")
    Observable<CommentResponse> publishComment(@Body CommentParam param);

    //删除评论
    @DELETE("common/app/recommend/comment/delete/{id}")
    Observable<BaseBean> delComment(@Path("id") int  id);

    //我的收藏查询
    @POST("common/app/recommend/page/my")
    Observable<RecomResponse> getMyFav(@Body MyFavParam param);
}
