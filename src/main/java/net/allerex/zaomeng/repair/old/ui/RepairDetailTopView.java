/*
 * Fills the header of a repair detail screen from a RepairEntity: reporter, report time, status
 * name, an optional thumbnail, and device, place and fault lines, plus a priority icon. Both
 * constructors run init, which inflates the layout into this view and must come before
 * setRepairInfo. Each text line joins up to three optional parts with " / ". Callers control the
 * bottom divider's visibility and the thumbnail's click listener through separate setters.
 */
package net.allerex.zaomeng.repair.old.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.old.RepairStatusTab;

public class RepairDetailTopView extends LinearLayout {

    public RepairDetailTopView(Context context) {
        super(context);
        init(context);
    }
    private TextView mRepairName;
    private TextView mRepairDate;
    private TextView mRepairStatus;
    private TextView mRepairDevice;
    private TextView mRepairPlace;
    private TextView mRepairIntro;
    private ImageView mBottomLine;
    private BasicImageView mRepairImg;
    private ImageView mRepairIcon;

    private Context context;
    public RepairDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        View topView = LayoutInflater.from(context).inflate(R.layout.repair_old_detail_top,this);
        mRepairName = (TextView) topView.findViewById(R.id.repair_name);
        mRepairDate = (TextView) topView.findViewById(R.id.repair_date);
        mRepairStatus = (TextView) topView.findViewById(R.id.repair_status);
        mRepairDevice = (TextView) topView.findViewById(R.id.repair_device_name);
        mRepairPlace = (TextView) topView.findViewById(R.id.repair_place_name);
        mRepairIntro = (TextView) topView.findViewById(R.id.repair_intro_info);
        mBottomLine = (ImageView) topView.findViewById(R.id.repair_bottom_line);
        mRepairImg = (BasicImageView) topView.findViewById(R.id.repair_img);
        mRepairIcon = (ImageView) topView.findViewById(R.id.repair_status_icon);
    }

    /**
     * repairDetail must not be null, and repairtime and priority must be numeric strings, since
     * parseLong and parseInt throw on anything else.
     */
    public void setRepairInfo(RepairEntity repairDetail,String statusName){
        mRepairName.setText(repairDetail.getRepairman());
        mRepairDate.setText(DateUtil.timeConvert(Long.parseLong(repairDetail.getRepairtime()),"yy-MM-dd HH:mm"));
        mRepairStatus.setText(statusName);
        String imgUrl = repairDetail.getPicsummary();
        // A picture URL under OSSUtils.ALI_PATH is moved to the image path and given a size
        // suffix, while other URLs are used unchanged. The thumbnail is made visible only when a
        // URL exists.
        if(!StringUtils.isNull(imgUrl)){
            if(imgUrl.contains(OSSUtils.ALI_PATH)){
                imgUrl = imgUrl.replace(OSSUtils.ALI_PATH,OSSUtils.ALI_IMAGE_PATH) + "@200h_200w_0e";
            }
            mRepairImg.setVisibility(View.VISIBLE);
            mRepairImg.setUrl(imgUrl,0);
        }

        String equipmentTypeName = repairDetail.getEquipmentTypeName();
        String device = repairDetail.getEquipmentname();
        String deviceotherrinfo = repairDetail.getOtherequipment();
        // The type and device names join as "type / device", and a type alone stays as it is. When
        // the type is empty the result is "", so the device name is dropped. For example,
        // "Projector" and "P1" give "Projector / P1", while null and "P1" give "".
        if(StringUtils.isNull(equipmentTypeName) && !StringUtils.isNull(device)){
            equipmentTypeName = "";
        }else if(StringUtils.isNull(equipmentTypeName) && StringUtils.isNull(device)){
            equipmentTypeName = "";
        }else if(!StringUtils.isNull(equipmentTypeName) && !StringUtils.isNull(device)){
            equipmentTypeName += " / " + device;
        }

        // After the block above, equipmentTypeName is never null. Extra info is appended last,
        // e.g. "Projector / P1 / lamp", or stands alone if equipmentTypeName is empty.
        if(StringUtils.isNull(deviceotherrinfo) && StringUtils.isNull(equipmentTypeName)){
            deviceotherrinfo = equipmentTypeName;
        }else if(StringUtils.isNull(deviceotherrinfo) && !StringUtils.isNull(equipmentTypeName)){
            deviceotherrinfo = equipmentTypeName;
        }else if(!StringUtils.isNull(deviceotherrinfo) && !StringUtils.isNull(equipmentTypeName)){
            deviceotherrinfo = equipmentTypeName + " / " + deviceotherrinfo;
        }
        mRepairDevice.setText(deviceotherrinfo);

        String placetype = repairDetail.getPlaceTypeName();
        String place = repairDetail.getPlacename();
        String address = repairDetail.getEquipmentAddress();
        // The place line follows the same pattern. The place type and place name join as "type /
        // place", and the place name is dropped when the type is empty. The address is then
        // appended last, for example "Building / Room 3 / east wall". An address alone stands by
        // itself when the combined text is empty.
        if(StringUtils.isNull(placetype) && !StringUtils.isNull(place)){
            placetype = "";
        }else if(StringUtils.isNull(placetype) && StringUtils.isNull(place)){
            placetype = "";
        }else if(!StringUtils.isNull(placetype) && !StringUtils.isNull(place)){
            placetype += " / " + place;
        }

        if(StringUtils.isNull(address) && StringUtils.isNull(placetype)){
            address = placetype;
        }else if(StringUtils.isNull(address) && !StringUtils.isNull(placetype)){
            address = placetype;
        }else if(!StringUtils.isNull(address) && !StringUtils.isNull(placetype)){
            address = placetype + " / " + address;
        }
        mRepairPlace.setText(address);



        // Unlike the two lines above, a description without a fault name is shown on its own
        // rather than dropped. A name and a description join as "name / desc", a name alone stays,
        // and both empty gives "".
        String intro = repairDetail.getFaultname();
        String desc = repairDetail.getFaultDescription();
        if(StringUtils.isNull(intro) && !StringUtils.isNull(desc)){
            intro = desc;
        }else if(StringUtils.isNull(intro) && StringUtils.isNull(desc)){
            intro = "";
        }else if(!StringUtils.isNull(intro) && !StringUtils.isNull(desc)){
            intro+= " / " + desc;
        }
        mRepairIntro.setText(intro);

        // Only the two RepairStatusTab priority constants set an icon, and any other level leaves
        // the icon background unchanged. Status "6", which the approval view's switch marks as
        // cancelled, picks the _d image and every other status picks _n. getStatus must not be
        // null for these two levels.
        int level = Integer.parseInt(repairDetail.getPriority());
        if(level == RepairStatusTab.PRIORITY_E){
            if(repairDetail.getStatus().equals("6")){
                mRepairIcon.setBackgroundResource(R.mipmap.icon_emergent_d);
            }else{
                mRepairIcon.setBackgroundResource(R.mipmap.icon_emergent_n);
            }
        }else if(level == RepairStatusTab.PRIORITY_G){
            if(repairDetail.getStatus().equals("6")){
                mRepairIcon.setBackgroundResource(R.mipmap.icon_mildly_d);
            }else{
                mRepairIcon.setBackgroundResource(R.mipmap.icon_mildly_n);
            }
        }
    }
    /**
     * Expects a View visibility constant, which is applied to the bottom divider.
     */
    public void setLineVisable(int visable){
        mBottomLine.setVisibility(visable);
    }

    /**
     * The thumbnail becomes visible only when setRepairInfo finds a picture URL, so the listener
     * can fire only in that case.
     */
    public void setImgClick(OnClickListener listener){
        mRepairImg.setOnClickListener(listener);
    }
}
