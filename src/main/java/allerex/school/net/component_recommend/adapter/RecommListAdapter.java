/*
 * Binds RecomEntity rows into a RecyclerView list. Each row shows a title, content passed through
 * EncodeUtils.replaceChart, a formatted time, browse, praise and comment counts with leading
 * icons, and an optional picture. The caller supplies data with setRecommList and refreshes the
 * adapter itself; getItemCount, getItem and onBindViewHolder all read that list. Taps on a row go
 * to the listener set with setOnItemClickListener, which is looked up at click time.
 */
package allerex.school.net.component_recommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import allerex.school.net.component_recommend.R;

import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.EncodeUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;

public class RecommListAdapter extends RecyclerView.Adapter<RecommListAdapter.ViewHolder> {

    private Context context;
    /**
     * Whenever CollUtils.isNull holds for this list, getItemCount reports 0 and no row is bound.
     */
    private List<RecomEntity> recomms;
    private BasicRvItemClickListener onItemClickListener;
    public RecommListAdapter(Context context){

        this.context=context;
    }

    public void setRecommList(List<RecomEntity> recomms) {
        this.recomms = recomms;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recomm_list_item_layout, parent,false);
        return new ViewHolder(view);
    }

    public RecomEntity getItem(int position){
        return recomms.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RecomEntity recommItem=getItem(position);
        holder.titleTv.setText(recommItem.getTitle());
        holder.contentTv.setText(EncodeUtils.replaceChart(recommItem.getContent()));
        // inputtime is held as text and parsed as a long before it is formatted with the pattern
        // yy-MM-dd HH:mm. A value that is not a number makes Long.parseLong throw
        // NumberFormatException. An empty value clears the text, so a recycled row doesn't keep an
        // old date.
        if(!StringUtils.isNull(recommItem.getInputtime())) {
            holder.dateTv.setText(DateUtil.timeConvert(Long.parseLong(recommItem.getInputtime()), "yy-MM-dd HH:mm"));
        } else {
            holder.dateTv.setText("");
        }
        // Appending "" turns each count into a String for setText.
        holder.seeTv.setText(recommItem.getBrowse()+"");
        holder.likeTv.setText(recommItem.getPraise()+"");
        holder.commentTv.setText(recommItem.getCommentinfos()+"");
        //查看数量
        Drawable drawable1= ContextCompat.getDrawable(context, R.mipmap.recommend_see);
        // setCompoundDrawables draws a drawable within its own bounds, so each icon is first given
        // its minimum size; without this step the icon would not show.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        holder.seeTv.setCompoundDrawables(drawable1,null,null,null);

        //点赞
        Drawable likeDrawable=ContextCompat.getDrawable(context,R.mipmap.basic_comment_like_n);
        // Only isPraiseMe == 1 selects the _s like icon; any other value keeps the _n one.
        if(recommItem.getIsPraiseMe()==1){
            likeDrawable=ContextCompat.getDrawable(context,R.mipmap.basic_comment_like_s);
        }
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        holder.likeTv.setCompoundDrawables(likeDrawable,null,null,null);

        Drawable drawable3= ContextCompat.getDrawable(context,R.mipmap.basic_comment_information);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        holder.commentTv.setCompoundDrawables(drawable3,null,null,null);

        if (StringUtils.isNull(recommItem.getPicsummary())){
           // INVISIBLE, unlike GONE, keeps the image slot's space, so rows with and without a
           // picture keep the same layout.
           holder.imageView.setVisibility(View.INVISIBLE);
        }else {
            //复用的条目可能之前被隐藏
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setUrl(recommItem.getPicsummary(), 10);
        }
        // The listener is read when the click happens, so it may be set after binding. The
        // position passed on is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.OnItemClickListener(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollUtils.isNull(recomms)?0:recomms.size() ;
    }

    public void setOnItemClickListener(BasicRvItemClickListener onItemClickListener){

        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Caches the row's views, which are looked up once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        TextView contentTv;
        TextView dateTv;
        TextView seeTv;
        TextView likeTv;
        TextView commentTv;
        BasicImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv=itemView.findViewById(R.id.recomm_item_title);
            contentTv=itemView.findViewById(R.id.recomm_item_content);
            dateTv=itemView.findViewById(R.id.recomm_item_data);
            seeTv=itemView.findViewById(R.id.recomm_item_see);
            likeTv=itemView.findViewById(R.id.recomm_item_like);
            commentTv=itemView.findViewById(R.id.recomm_item_comment);
            imageView=itemView.findViewById(R.id.recom_item_view_type_iv);
        }
    }
}
