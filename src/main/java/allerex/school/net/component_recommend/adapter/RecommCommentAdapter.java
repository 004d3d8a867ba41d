/*
 * Shows the comments of a recommended item in a RecyclerView, one CommentItemView per row, and
 * reports long presses to a listener the caller supplies. The caller sets the list with
 * setCommentBeans and must refresh the adapter itself, because nothing here notifies RecyclerView.
 * getItemCount, getItem and onBindViewHolder then all read that same list.
 */
package allerex.school.net.component_recommend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import allerex.school.net.component_recommend.R;
import allerex.school.net.component_recommend.data.RecommCommentResponse;

import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.CommentItemView;

public class RecommCommentAdapter extends RecyclerView.Adapter<RecommCommentAdapter.ViewHolder> {

    private Context context;
    /**
     * Left null until setCommentBeans is called. Whenever CollUtils.isNull holds for it,
     * getItemCount reports 0, so no row reaches getItem.
     */
    List<RecommCommentResponse.CommentBean> commentBeans;
    private BasicRvItemClickListener onRvItemClickListener;
    public RecommCommentAdapter(Context context) {
        this.context=context;
    }

    public void setCommentBeans(List<RecommCommentResponse.CommentBean> commentBeans) {
        this.commentBeans = commentBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recomm_comment_item, parent,false);
        return new ViewHolder(view);
    }

    public  RecommCommentResponse.CommentBean getItem(int position){
        return commentBeans.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RecommCommentResponse.CommentBean commentBean = getItem(position);
        //仅有一条且id为-1时隐藏
        if (commentBeans.size()==1&&commentBean.getId()==-1){
            holder.commentItemView.setVisibility(View.GONE);
        }else{
            holder.commentItemView.setVisibility(View.VISIBLE);
            holder.commentItemView.setPublishName(commentBean.getBak1());
            holder.commentItemView.setUserIcon(commentBean.getBak2());
            holder.commentItemView.setContent(commentBean.getName());
            holder.commentItemView.setTime(commentBean.getInputtime());
            // The label passed to setLouceng is the 1-based position as text: position 0 shows
            // "1", and position 4 shows "5".
            holder.commentItemView.setLouceng(position+1+"");
        }

        // The listener is checked at bind time, so rows bound before setOnItemClick get no
        // long-press handler. Returning false leaves the event unconsumed, so a normal click can
        // still follow the long press.
        if(onRvItemClickListener!=null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRvItemClickListener.OnItemClickListener(v,position);
                    return false;
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return  CollUtils.isNull(commentBeans)?0:commentBeans.size();
    }

    public void setOnItemClick(BasicRvItemClickListener onRvItemClickListener){
        this.onRvItemClickListener=onRvItemClickListener;
    }



    class ViewHolder extends RecyclerView.ViewHolder{

        CommentItemView commentItemView;
        public ViewHolder(View view) {
            super(view);
            commentItemView=view.findViewById(R.id.recomm_comment_view);
        }
    }
}
