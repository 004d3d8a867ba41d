/*
 * Binds a two-level expandable list where groups are label strings and children are servicemen.
 * The data lists go to CommonExpListAdapter, which calls convertGroup for each header row and
 * convertChild for each person row.
 */
package net.allerex.zaomeng.repair.simple;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.common.CommonExpListAdapter;
import net.allerex.zaomeng.repair.data.entity.SimpleServerManEntity;

public class SimpleTransferManAdapter extends CommonExpListAdapter<String,SimpleServerManEntity>{

    /**
     * Protected, so it can only be created from this package or from subclasses.
     */
    protected SimpleTransferManAdapter(Context context, int groupLayoutId, int childLayoutId, List<String> groupData, List<List<SimpleServerManEntity>> childData) {
        super(context, groupLayoutId, childLayoutId, groupData, childData);
    }

    @Override
    public void convertGroup(BasicCommonAdapter.ViewHolder holder, String groupData, int groupPosition, boolean isExpanded) {
        holder.setTextView(R.id.tv_group, groupData);
        ImageView imageView = (ImageView) holder.getItemView(R.id.iv);
        // The arrow icon follows the expanded state: down when the group is open and right when it
        // is closed. The icon is set as a background, not as the image source.
        imageView.setBackgroundResource(isExpanded ? R.mipmap.icon_notice_down : R.mipmap.icon_notice_right);
    }

    @Override
    public void convertChild(BasicCommonAdapter.ViewHolder holder, SimpleServerManEntity childData, int groupPosition, int childPosition, boolean isLastChild) {
        holder.setTextView(R.id.tv_child,childData.getName());
        BasicImageView basicImageView = (BasicImageView) holder.getItemView(R.id.circleImageView);
        // Loads the serviceman's head picture from its URL, passing 100 as the second argument.
        basicImageView.setUrl(childData.getHeadPic(),100);
    }
}
