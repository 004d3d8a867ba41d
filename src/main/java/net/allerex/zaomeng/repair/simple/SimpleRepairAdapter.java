/*
 * Binds a list of SimpleRepairEntity items into rows of repair_simple_lv. Each row carries two
 * sections and onBindViewHolder shows one of them: the service-person section when
 * RepairService.isServicePerson() is true, otherwise the applicant section. The entity's status
 * string picks the status label, and for service persons a status of "1" can turn that label into
 * a button that reports the row through OnRepairClickListener.choosePos. A tap anywhere on a row
 * goes separately to the BasicRvItemClickListener.
 */
package net.allerex.zaomeng.repair.simple;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;

public class SimpleRepairAdapter extends RecyclerView.Adapter<SimpleRepairAdapter.RepairHolderView> {

    private Context context;
    private BasicRvItemClickListener onItemClickListener;
    private OnRepairClickListener onRepairClickListener;
    /**
     * Read by getItemCount and onBindViewHolder, so it must be set before the RecyclerView lays
     * out; setRepairList does not notify, so callers call a notify method after replacing or
     * changing the list.
     */
    private List<SimpleRepairEntity> repairEntities;

    public SimpleRepairAdapter(Context context) {
        this.context = context;
    }

    public void setRepairList(List<SimpleRepairEntity> repairEntities) {
        this.repairEntities = repairEntities;
    }

    @NonNull
    @Override
    public RepairHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.repair_simple_lv, parent, false);
        return new RepairHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RepairHolderView holder, final int position) {
        SimpleRepairEntity entity = repairEntities.get(position);
        // Exactly one section is made visible and the other is set to GONE so it takes no space.
        if(RepairService.isServicePerson()) {
            holder.mWxrLayout.setVisibility(View.VISIBLE);
            holder.mSqrLayout.setVisibility(View.GONE);

            holder.typeWxTv.setText(entity.getDeviceName());
            holder.wxManTv.setText(entity.getRepairName());

            //数据转换
            String timeWx = DateUtil.timeConvert(Long.parseLong(entity.getApplicatTime()), "yy-MM-dd HH:mm");
            holder.dataWxTv.setText(timeWx);
            holder.contentWxTv.setText(entity.getContent());
            // The picture marker is shown only when StringUtils.isNull reports the first picture
            // summary as present.
            holder.imageWxTv.setVisibility(StringUtils.isNull(entity.getPicsummary1()) ? View.GONE : View.VISIBLE);
            holder.manPicIv.setUrl(entity.getHeadPic(), 100);
            holder.teacherWxTv.setText(entity.getApplicationman());

            // Holders are recycled, so the listener, clickable flag and background left by a
            // previous row are cleared before this row decides whether its status label is a
            // button.
            holder.statusWxTv.setOnClickListener(null);
            holder.statusWxTv.setClickable(false);
            holder.statusWxTv.setBackgroundColor(Color.TRANSPARENT);
            if (entity.getStatus().equals("1")) {
                long loginUserId = LoginUserSer.getInstance().get().getId();
                // The label becomes the repair button when state is set and either differs from
                // "1" or the serviceman id equals the logged-in user's id: state "1" with another
                // user's id gets the plain label below, the same state with the user's own id gets
                // the button, and a null state gets the plain label.
                if (entity.getState() != null && (!entity.getState().equals("1") || entity.getRepairServicemanId() == loginUserId)) {
                    holder.statusWxTv.setText(context.getResources().getString(R.string.repair_state_repair));
                    holder.statusWxTv.setTextColor(Color.WHITE);
                    holder.statusWxTv.setBackgroundColor(Color.parseColor("#FFFCAB37"));
                    holder.statusWxTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onRepairClickListener != null) {
                                // Reports the position captured when this row was bound.
                                onRepairClickListener.choosePos(position);
                            }
                        }
                    });
                } else {
                    holder.statusWxTv.setText(context.getResources().getString(R.string.repair_no_action));
                    holder.statusWxTv.setTextColor(Color.parseColor("#FFFCAB37"));
                    holder.statusWxTv.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (entity.getStatus().equals("2")) {
              holder.statusWxTv.setText(context.getResources().getString(R.string.repair_has_action));
              holder.statusWxTv.setTextColor(Color.parseColor("#FFFCAB37"));
            }
          else if (entity.getStatus().equals("3")) {
            holder.statusWxTv.setText(context.getResources().getString(R.string.repair_state_refused));
            holder.statusWxTv.setTextColor(Color.parseColor("#FFFCAB37"));
          }
        } else {
            holder.mWxrLayout.setVisibility(View.GONE);
            holder.mSqrLayout.setVisibility(View.VISIBLE);

            holder.typeTv.setText(entity.getDeviceName());
            String time = DateUtil.timeConvert(Long.parseLong(entity.getApplicatTime()), "yy-MM-dd HH:mm");
            holder.dataTv.setText(time);
            holder.contentTv.setText(entity.getContent());
            holder.imageTv.setVisibility(StringUtils.isNull(entity.getPicsummary1()) ? View.GONE : View.VISIBLE);

            // In the applicant section "2" and "3" get black text, and every other status, "1"
            // included, shows the no-action string in the accent colour.
            if (entity.getStatus().equals("2")) {
                holder.statusTv.setText(context.getResources().getString(R.string.repair_has_action));
                holder.statusTv.setTextColor(Color.parseColor("#FF000000"));
            } else if (entity.getStatus().equals("3")) {
                holder.statusTv.setTextColor(Color.parseColor("#FF000000"));
                holder.statusTv.setText(context.getResources().getString(R.string.repair_state_refused));
            }
          else {
                holder.statusTv.setTextColor(Color.parseColor("#FFFCAB37"));
                holder.statusTv.setText(context.getResources().getString(R.string.repair_no_action));
            }
        }

        // Set on every bind, replacing the listener of the row that used this holder before, and
        // reports the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.OnItemClickListener(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return repairEntities.size();
    }

    public void setOnItemClickListener(BasicRvItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRepairClickListener(OnRepairClickListener onRepairClickListener) {
        this.onRepairClickListener = onRepairClickListener;
    }

    /**
     * Callback for the status button in the service-person section; pos is the adapter position of
     * the tapped row.
     */
    public interface OnRepairClickListener {
        void choosePos(int pos);
    }

    /**
     * Looks up the views of both sections once per holder, so each bind reuses them without
     * calling findViewById again.
     */
    public class RepairHolderView extends RecyclerView.ViewHolder {
        TextView typeTv;
        TextView statusTv;
        TextView contentTv;
        TextView dataTv;
        TextView imageTv;
        RelativeLayout mSqrLayout;
        LinearLayout mWxrLayout;
        BasicImageView manPicIv;
        TextView teacherWxTv;
        TextView typeWxTv;
        TextView statusWxTv;
        TextView contentWxTv;
        TextView dataWxTv;
        TextView imageWxTv;
        TextView wxManTv;

        public RepairHolderView(View itemView) {
            super(itemView);

            typeTv = itemView.findViewById(R.id.tv_type);
            statusTv = itemView.findViewById(R.id.tv_status);
            contentTv = itemView.findViewById(R.id.tv_content);
            dataTv = itemView.findViewById(R.id.tv_date);
            imageTv = itemView.findViewById(R.id.tv_image);
            mSqrLayout = itemView.findViewById(R.id.simple_sqr_layout);
            mWxrLayout = itemView.findViewById(R.id.simple_wxr_layout);
            manPicIv = itemView.findViewById(R.id.simple_man_pic);
            teacherWxTv = itemView.findViewById(R.id.tv_teacher);

            typeWxTv = itemView.findViewById(R.id.tv_wx_type);
            statusWxTv = itemView.findViewById(R.id.tv_wx_status);
            contentWxTv = itemView.findViewById(R.id.tv_wx_content);
            dataWxTv = itemView.findViewById(R.id.tv_wx_date);
            imageWxTv = itemView.findViewById(R.id.tv_wx_image);
            wxManTv = itemView.findViewById(R.id.tv_wx_man);
        }
    }
}
