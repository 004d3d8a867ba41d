/*
 * Binds a list of repair orders to rows of a RecyclerView, inflating one layout per row and
 * filling a HolderView's views from a RepairEntity. The list and the single status label come from
 * setters and are read on every bind, so setRepariInfo must be called before the RecyclerView asks
 * for the item count, and setStatusName before rows are bound. onBindViewHolder hands each row to
 * setContext, which formats the time, picks the priority icon and status color, joins equipment
 * and place names, and shows the assign button only for users with the right from RepairService.
 * Row taps are forwarded with their position to the listener set by setOnItemClickListener.
 */
package net.allerex.zaomeng.repair.old.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.old.RepairStatusTab;

public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.HolderView> {
    /**
     * Backing list, kept as the given reference; getItemCount and onBindViewHolder read it
     * directly, so it must be non-null before the adapter is used.
     */
    private List<RepairEntity> repariInfos;
    private Context context;
    /**
     * One label shown on every row, whatever each entity's own status code is.
     */
    private String statusName;
    private BasicRvItemClickListener onRvItemClickListener;


    public RepairAdapter(Context context) {
        this.context = context;
    }



    public void setRepariInfo(List<RepairEntity> repariInfos) {
        this.repariInfos = repariInfos;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.repair_old_info_item, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {

        // The click listener reports the position captured at bind time, and the listener field is
        // read only when the tap happens, so it can be set after rows are bound.
        setContext(repariInfos.get(position), holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.OnItemClickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return repariInfos.size();
    }

    /**
     * Both the repair time and the priority are parsed from strings, so a non-numeric value throws
     * NumberFormatException during binding.
     */
    private void setContext(RepairEntity entity, HolderView holderView) {
        //设置通用信息
        //设置时间
        holderView.mRepairDate.setText(DateUtil.timeConvert(Long.parseLong(entity.getRepairtime()), "yy-MM-dd HH:mm"));
        //设置状态名称
        holderView.mRepairStauts.setText(statusName);

        //设置紧急程度
        if (Integer.parseInt(entity.getPriority()) == RepairStatusTab.PRIORITY_E) {
            // Status "6" picks the _d icon variant of the priority; priorities other than
            // PRIORITY_E and PRIORITY_G leave the icon as it was on the reused view.
            if (entity.getStatus().equals("6")) {
                holderView.mRepairIcon.setBackgroundResource(R.mipmap.icon_emergent_d);
            } else {
                holderView.mRepairIcon.setBackgroundResource(R.mipmap.icon_emergent_n);
            }
        } else if (Integer.parseInt(entity.getPriority()) == RepairStatusTab.PRIORITY_G) {
            if (entity.getStatus().equals("6")) {
                holderView.mRepairIcon.setBackgroundResource(R.mipmap.icon_mildly_d);
            } else {
                holderView.mRepairIcon.setBackgroundResource(R.mipmap.icon_mildly_n);
            }
        }
        // Statuses 1 and 5 are red, 2 orange, 6 gray; any other status keeps whatever text color
        // the reused view already had.
        if (entity.getStatus().equals("1")) {
            holderView.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_red));
        } else if (entity.getStatus().equals("2")) {
            holderView.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_orange));
        } else if (entity.getStatus().equals("5")) {
            holderView.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_red));
        } else if (entity.getStatus().equals("6")) {
            holderView.mRepairStauts.setTextColor(context.getResources().getColor(R.color.basic_gray));
        }

        //设置设备名称
        String equipmentTypeName = entity.getEquipmentTypeName();
        String equipmentname = entity.getEquipmentname();
        String otherequipment = entity.getOtherequipment();
        // Joins type and name: "A" with "B" gives "A - B", "A" with an empty name keeps "A", and
        // an empty type with "B" gives "", so a name without a type is dropped.
        if(StringUtils.isNull(equipmentTypeName) || !StringUtils.isNull(equipmentname)){
            if(!StringUtils.isNull(equipmentTypeName) && !StringUtils.isNull(equipmentname)){
                equipmentTypeName = equipmentTypeName + " - " + equipmentname;
            }
            else{
                equipmentTypeName = "";
            }
        }
        // Then appends the free-text equipment: "A - B" with "C" gives "A - B - C", an empty value
        // takes the joined text, and "C" alone is kept when the joined text is empty.
        if(StringUtils.isNull(otherequipment) || !StringUtils.isNull(equipmentTypeName)){
            if(!StringUtils.isNull(otherequipment) && !StringUtils.isNull(equipmentTypeName)){
                otherequipment = equipmentTypeName + " - " + otherequipment;
            }
            else{
                otherequipment = equipmentTypeName;
            }
        }

        holderView.mRepairName.setText(otherequipment);

        //设置地点
        String placeTypeName = entity.getPlaceTypeName();
        String placename = entity.getPlacename();
        String equipmentAddress = entity.getEquipmentAddress();
        // Place text is built with the same two-step joining as the equipment name: type with name
        // first, then that result with the equipment address.
        if(StringUtils.isNull(placeTypeName) || !StringUtils.isNull(placename)){
            if(!StringUtils.isNull(placeTypeName) && !StringUtils.isNull(placename)){
                placeTypeName = placeTypeName + " - " + placename;
            }
            else{
                placeTypeName = "";
            }
        }
        if(StringUtils.isNull(equipmentAddress) || !StringUtils.isNull(placeTypeName)){
            if(!StringUtils.isNull(equipmentAddress) && !StringUtils.isNull(placeTypeName)){
                equipmentAddress = placeTypeName + " - " + equipmentAddress;
            }
            else{
                equipmentAddress = placeTypeName;
            }
        }
        holderView.mRepairSpace.setText(equipmentAddress);

        //设置是否隐藏指派按钮
        if (entity.getStatus().equals("1")) {
            // Only status 1 can show the assign button, and only when the rights list contains
            // GZAP; a non-empty list without it leaves the visibility the reused view already had.
            List<String> oldRepairRight = RepairService.getOldRepairRight();
            if (CollUtils.isNull(oldRepairRight)) {
                holderView.mRightBottomBtn.setVisibility(View.INVISIBLE);
            } else {
                if (oldRepairRight.contains(RightConstants.Repair.GZAP.toString())) {
                    holderView.mRightBottomBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holderView.mRightBottomBtn.setVisibility(View.INVISIBLE);
        }

        //设置右上角报修人名字
        holderView.mRightTopTxt.setVisibility(View.VISIBLE);
        // Formats the reporter's name into the repair_aa_repair_man string resource.
        holderView.mRightTopTxt.setText(context.getString(R.string.repair_aa_repair_man,entity.getRepairman()));
    }


    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * item点击监听事件
     */
    public void setOnItemClickListener(BasicRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /**
     * 返回每一个item的id的值
     *
     * @param position item位置
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow list order and do not identify an entity.
        return position;
    }

    //==============================holderView==============

    class HolderView extends RecyclerView.ViewHolder {
        TextView mRepairDate;//维修时间
        TextView mRepairStauts;//维修状态
        TextView mRepairName;//设备名称
        TextView mRepairSpace;//报修地点
        ImageView mRepairIcon;//紧急程度图标
        TextView mRightTopTxt;//维修人
        TextView mRightBottomTxt;//进度查询
        TextView mRightBottomBtn;//指派

        /**
         * Looks each child view up once, so later binds reuse the references.
         */
        public HolderView(View itemView) {
            super(itemView);
            mRepairDate = itemView.findViewById(R.id.repair_item_date);
            mRepairStauts = itemView.findViewById(R.id.repair_item_status);
            mRepairName = itemView.findViewById(R.id.repair_item_name);
            mRepairSpace = itemView.findViewById(R.id.repair_item_space);
            mRepairIcon = itemView.findViewById(R.id.repair_item_icon);
            mRightTopTxt = itemView.findViewById(R.id.repair_item_right_top_txt);
            mRightBottomTxt = itemView.findViewById(R.id.repair_item_right_bottom_txt);
            mRightBottomBtn = itemView.findViewById(R.id.repair_item_tba_btn);
        }
    }
}
