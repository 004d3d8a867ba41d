/*
 * Lists the users of one sign-in session in a ListView, in one of two modes chosen by setState.
 * Signed-in mode shows each user's sign time and temperature, and also the sign-in photo when the
 * static flag is on. Absence mode marks users whose identity id is in the leave list from
 * setLeverUsers with 已请假 and hides the status for the rest. setData swaps the list and refreshes;
 * setState, setLeverUsers and setTypeClassname only store values, which take effect on the next
 * redraw.
 */
package net.allerex.zaomeng.signin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.signin.PictureZoomActivity;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninUserEntity;

public class SigninStatusAdatper extends BaseAdapter {
    private Context context;
    private List<SigninUserEntity> list;
    private List<Integer> users;
    private boolean isTeacher;
    private boolean state;
    /**
     * Static, so it is shared by every instance of this adapter; it only gates whether the photo
     * is loaded in signed-in mode.
     */
    public static boolean flag;

    private String classname;

    public SigninStatusAdatper(Context context) {
        this.context = context;
    }

    public SigninStatusAdatper(Context context, List<SigninUserEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 缺勤还是签到
     *
     * @param state 缺勤是false
     */
    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Ids of users on leave, read only in absence mode; null or empty means nobody shows as on
     * leave.
     */
    public void setLeverUsers(List<Integer> users) {
        this.users = users;
    }

    /**
     * UI区分老师和学生
     *
     * @param isTeacher 是否老师
     * @param classname 班级名
     */
    public void setTypeClassname(boolean isTeacher, String classname) {
        this.isTeacher = isTeacher;
        this.classname = classname;
    }

    @Override
    public int getCount() {
        // Returns 0 while no list is set, so the adapter can be attached before setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holder;
        final SigninUserEntity bean = list.get(position);

        if (convertView == null) {
            // Child views are looked up once per inflated row and kept in the tag; recycled rows
            // reuse them, so any field not set on each call keeps an earlier user's value.
            convertView = View.inflate(context, R.layout.signin_data_list, null);
            holder = new HolderView();
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_class_depart = convertView.findViewById(R.id.tv_class_depart);
            holder.tv_nosign_status = convertView.findViewById(R.id.tv_no_sign_status);
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.iv_photoPath = convertView.findViewById(R.id.iv_photoPath);
            holder.tv_temperature = convertView.findViewById(R.id.tv_temperature);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        //点击图片放大
        holder.iv_photoPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bound on every call so the listener uses this row's bean. The context is cast to
                // Activity for the scene transition, so the adapter needs an Activity context, and
                // the zoom screen must use the same transition name to link the views.
                Intent intent = new Intent(context, PictureZoomActivity.class);
                intent.putExtra("urlphoto", bean.getPhotoPath());
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation((Activity) context, v, "自定义String");
                ActivityCompat.startActivity(context, intent, options.toBundle());
            }
        });

        holder.tv_name.setText(bean.getIdentityName());//姓名
        if (isTeacher) {
            //是老师
            holder.tv_class_depart.setVisibility(View.GONE);
        } else {
            // isTeacher covers the whole list, so every row either hides the class line or shows
            // the same class name.
            holder.tv_class_depart.setText(classname);//班级
        }

        if (state) {
            //已签到
            holder.tv_nosign_status.setVisibility(View.VISIBLE);
            if (!StringUtils.isNull(bean.getSignTime())) {
                String signTime = bean.getSignTime();
                // Non-numeric signTime throws here, and nothing catches it.
                String mTime = DateUtil.timeConvert(Long.parseLong(signTime), "yyyy-MM-dd HH:mm:ss");
                holder.tv_nosign_status.setText(mTime);
            } else {
                holder.tv_nosign_status.setText("");
            }
            holder.tv_nosign_status.setTextColor(context.getResources().getColor(R.color.basic_black));
            //显示照片
            if (flag) {
                // When flag is false the photo view's visibility is left as the layout or the
                // recycled row set it.
                String photoPath = bean.getPhotoPath();
                if (!StringUtils.isNull(photoPath)) {
                    // Loads through the application context, so the request is not tied to the
                    // activity's lifecycle.
                    Glide.with(context.getApplicationContext()).load(photoPath).into(holder.iv_photoPath);
                    holder.iv_photoPath.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_photoPath.setVisibility(View.GONE);
                }
            }
            //显示温度
            if (!StringUtils.isNull(bean.getTemperature())) {
                String temperature = bean.getTemperature();
                // Values of 37.5 and above turn red. Lower values get the normal text color.
                // Float.parseFloat throws on non-numeric text.
                if (Float.parseFloat(temperature) < 37.5) {
                    holder.tv_temperature.setText(temperature + "℃");
                    holder.tv_temperature.setTextColor(context.getResources().getColor(R.color.basic_text_color));
                } else {
                    holder.tv_temperature.setText(temperature + "℃");
                    holder.tv_temperature.setTextColor(context.getResources().getColor(R.color.basic_red));
                }
                holder.tv_temperature.setVisibility(View.VISIBLE);
            } else {
                holder.tv_temperature.setVisibility(View.GONE);
            }
        } else {
            if (!CollUtils.isNull(users) && users.contains(bean.getIdentityId())) {
                //请假
                holder.tv_nosign_status.setVisibility(View.VISIBLE);
                holder.tv_nosign_status.setText("已请假");
                holder.tv_nosign_status.setTextColor(context.getResources().getColor(R.color.basic_red));
            } else {
                //缺勤
                holder.tv_nosign_status.setVisibility(View.GONE);
            }
        }
        //用户头像
        String picSummary = bean.getPicSummary();
        if (!StringUtils.isNull(picSummary)) {
            holder.iv_icon.setUrl(picSummary, 100);
        } else {
            // Clearing the bitmap lets the default user icon, set as background, show instead of a
            // recycled row's avatar.
            holder.iv_icon.setImageBitmap(null);
            holder.iv_icon.setBackgroundResource(R.drawable.basic_icon_user);
        }
        return convertView;
    }

    static class HolderView {
        TextView tv_name;
        TextView tv_class_depart;
        TextView tv_nosign_status;
        BasicImageView iv_icon;
        ImageView iv_photoPath;
        TextView tv_temperature;
    }

    /**
     * 设置数据和刷新
     *
     * @param list 数据源
     */
    public void setData(List<SigninUserEntity> list) {
        // Replaces the reference and redraws at once; the mode, leave list and class name set
        // earlier stay in effect.
        this.list = list;
        notifyDataSetChanged();
    }
}
