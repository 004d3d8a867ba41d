/*
 * Supplies an AdapterView with one row per RoleEntity for the role-switch list. Each row shows the
 * role name, a fixed teacher icon, the first user's name and a status label. getView reuses rows
 * through a HolderView kept as the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package net.allerex.zaomeng.component_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.UserContants;

public class SwitchIdAdapter extends BaseAdapter {
    /**
     * The list is kept as passed, and its size and order give the row count and positions.
     */
    private List<RoleEntity> role;
    private Context con;

    public SwitchIdAdapter(List<RoleEntity> role, Context con) {
        this.role = role;
        this.con = con;
    }

    @Override
    public int getCount() {
        return role.size();
    }

    @Override
    public Object getItem(int position) {
        return role.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an item if the list changes.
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
            convertView = LayoutInflater.from(con).inflate(R.layout.user_switch_id_item, null);
            holder.mTitleImg = (ImageView) convertView.findViewById(R.id.user_switch_img);
            holder.mRoleName = (TextView) convertView.findViewById(R.id.user_switch_role);
            holder.mName = (TextView) convertView.findViewById(R.id.user_switch_name);
            holder.mLogin = (TextView) convertView.findViewById(R.id.user_switch_login);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        RoleEntity roleEntity = (RoleEntity) getItem(position);
        holder.mRoleName.setText(roleEntity.getRoleName());
        // Every role gets the same teacher image, whatever its role name.
        holder.mTitleImg.setImageResource(R.mipmap.user_teacher);
        // With no users, the role name also fills the name field, and the login label is cleared.
        if (CollUtils.isNull(roleEntity.getUsers())) {
            holder.mName.setText(roleEntity.getRoleName());
            holder.mLogin.setText("");
        } else {
            // Only the first user of the role is shown, even when it has several.
            RoleUserEntity roleUserEntity = roleEntity.getUsers().get(0);
            holder.mName.setText(roleUserEntity.getName());
            // A normal status splits on isLogin into the logged-in label in red or the login label
            // in gray. The ZXLZ and CXJY statuses each set their own label in red.
            if (roleUserEntity.getStatus() == UserContants.USER_STATUS_NORMAL) {
                //已登录
                if (roleUserEntity.isLogin()) {
                    holder.mLogin.setText(R.string.user_loged);
                    holder.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
                } else {
                    holder.mLogin.setText(R.string.user_login);
                    holder.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_gray));
                }
            } else if (roleUserEntity.getStatus() == UserContants.USER_STATUS_ZXLZ) {
                holder.mLogin.setText(R.string.user_status_lz);
                holder.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
            } else if (roleUserEntity.getStatus() == UserContants.USER_STATUS_CXJY) {
                holder.mLogin.setText(R.string.user_status_jy);
                holder.mLogin.setTextColor(con.getResources().getColor(R.color.basic_text_color_red));
            }
        }


        return convertView;
    }

    class HolderView {
        ImageView mTitleImg;
        TextView mRoleName, mName, mLogin;
    }
}
