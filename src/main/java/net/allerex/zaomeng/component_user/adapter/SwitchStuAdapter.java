/*
 * Supplies an AdapterView with one row per RoleUserEntity for the student-switch list. Each row
 * shows the student's name, school and class, a picture loaded from its URL, and a status label.
 * Rows are recycled through a HolderView kept in the view tag. The label text is set again on
 * every bind, so a recycled row never keeps its old label.
 */
package net.allerex.zaomeng.component_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.UserContants;

public class SwitchStuAdapter extends BaseAdapter {
    /**
     * The list is used as given, and positions index straight into it.
     */
    private List<RoleUserEntity> students;
    private Context con;

    public SwitchStuAdapter(List<RoleUserEntity> students, Context con) {
        this.students = students;
        this.con = con;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not tied to particular students.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            // Inflated with a null parent, so the list does not apply the root layout params of
            // the item layout.
            convertView = LayoutInflater.from(con).inflate(R.layout.user_switch_stu_item, null);
            holder.mStuName = (TextView) convertView.findViewById(R.id.user_stu_name);
            holder.mClassName = (TextView) convertView.findViewById(R.id.user_stu_class);
            holder.mImage = (BasicImageView) convertView.findViewById(R.id.user_stu_img);
            holder.mChoose = (TextView) convertView.findViewById(R.id.user_switch_stu_name);
            holder.mSchool = (TextView) convertView.findViewById(R.id.user_stu_school);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Read straight from the list, the same element that getItem returns.
        RoleUserEntity sutentEntity = students.get(position);
        holder.mStuName.setText(sutentEntity.getName());
        // School and class share one TextView, joined by three spaces; school S and class 3 show
        // as "S   3".
        holder.mSchool.setText(sutentEntity.getShoolName()+"   "+sutentEntity.getClassName());
        String url = sutentEntity.getPicUrl();
        holder.mImage.setUrl(url, 50);
        // A normal status splits on isLogin into the chosen label in red or the choose label in
        // gray. The ZXLZ, CXJY, BY and SJY statuses each set their own label in red.
        switch (sutentEntity.getStatus()) {
            case UserContants.USER_STATUS_NORMAL:
                if (sutentEntity.isLogin()) {
                    holder.mChoose.setText(R.string.user_choosed);
                    holder.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                } else {
                    holder.mChoose.setText(R.string.user_choose);
                    holder.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_gray));
                }
                break;
            case UserContants.USER_STATUS_ZXLZ:
                holder.mChoose.setText(R.string.user_status_zx);
                holder.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            case UserContants.USER_STATUS_CXJY:
                holder.mChoose.setText(R.string.user_status_cx);
                holder.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            case UserContants.USER_STATUS_BY:
                holder.mChoose.setText(R.string.user_status_by);
                holder.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            case UserContants.USER_STATUS_SJY:
                holder.mChoose.setText(R.string.user_status_jy);
                holder.mChoose.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                break;
            // Other statuses show an empty label.
            default:
                holder.mChoose.setText("");
                break;
        }
        return convertView;
    }

    /**
     * The class is static, so holders hold no reference to the adapter instance.
     */
    static class HolderView {
        TextView mStuName, mClassName, mChoose, mSchool;
        BasicImageView mImage;
    }
}
