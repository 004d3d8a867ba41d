/*
 * Binds StoryComment items to RecyclerView rows built from a layout that holds a CommentItemView
 * and an empty-tips layout. A list made of exactly one comment whose id is -1 is shown as the
 * empty tip instead of as a comment. setCommentBeans only swaps the list reference, so any refresh
 * is left to the caller. Long presses go to a BasicRvItemClickListener with the row's position.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.CommentItemView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryComment;

public class StoryCommentAdapter extends RecyclerView.Adapter<StoryCommentAdapter.ViewHolder> {
    private Context context;
    List<StoryComment> commentBeans;


    private BasicRvItemClickListener onRvItemClickListener;

    public StoryCommentAdapter(Context context) {
        this.context = context;
    }

    public void setCommentBeans(List<StoryComment> storyCommentBeans) {
        commentBeans = storyCommentBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_comment_item, parent, false);
        return new ViewHolder(view);
    }

    public StoryComment getItem(int position) {
        return commentBeans.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        StoryComment commentBean = getItem(position);
        // Both tests are needed: an id of -1 inside a longer list still binds as an ordinary
        // comment.
        if (commentBeans.size() == 1 && commentBean.getId() == -1) {
            holder.mEmptyTipsLayout.setVisibility(View.VISIBLE);
            holder.commentItemView.setVisibility(View.GONE);
        } else {
            holder.mEmptyTipsLayout.setVisibility(View.GONE);
            holder.commentItemView.setVisibility(View.VISIBLE);
            holder.commentItemView.setPublishName(commentBean.getBak1());
            holder.commentItemView.setUserIcon(commentBean.getHeadPic());
            holder.commentItemView.setContent(commentBean.getContent());
            holder.commentItemView.setTime(commentBean.getDiscussTime());
            // The one-based row number as text; position 2 gives "3".
            holder.commentItemView.setLouceng((position + 1) + "");
        }

        if (onRvItemClickListener != null) {
            // Captures the position at bind time; returning false reports the long press as not
            // consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onRvItemClickListener.OnItemClickListener(view, position);
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return CollUtils.isNull(commentBeans) ? 0 : commentBeans.size();
    }

    public void setOnItemClick(BasicRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /**
     * Looks up the comment view and the empty-tips layout once per holder, so each bind can toggle
     * them without searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mEmptyTipsLayout;
        CommentItemView commentItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            commentItemView = (CommentItemView) itemView.findViewById(R.id.story_comment_view);
            mEmptyTipsLayout = (LinearLayout) itemView.findViewById(R.id.story_to_reply);
        }
    }
}
