/*
 * Returned by RecommApi.publishComment: the base fields plus one CommentBean in data.
 */
package allerex.school.net.component_recommend.data;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

//添加评论的json解析bean
public class CommentResponse extends BaseBean{

   public RecommCommentResponse.CommentBean data;

}
