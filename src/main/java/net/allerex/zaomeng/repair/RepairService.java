/*
 * Static helpers for the repair screens: permission checks against RightService, resolving a
 * content Uri to a file path, and locating RadioButtons within a RadioGroup. The position finders
 * compare each button's tag with an id stored in a SimpleRepairEntity and return the index of the
 * button to select.
 */
package net.allerex.zaomeng.repair;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;

public class RepairService {
    /**
     * 是否是服务人员
     *
     * @return true-服务人员
     */
    public static boolean isServicePerson() {
        // True only when the user holds the GZBXNSZWXR right.
        return RightService.getInstance().hasRight(RightConstants.Common.GZBXNSZWXR.toString());
    }

    /**
     * 根据Uri获取文件的真实路径
     *
     * @param context
     * @param contentUri
     * @return
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Only the DATA column is requested. When the resolver returns no cursor, the Uri's own
        // path becomes the result instead.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Video.VideoColumns.DATA}, null, null, null);
        String result;
        if (null == cursor) {
            result = contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                result = cursor.getString(idx);
            } finally {
                // Closing in finally releases the cursor even if reading the column throws.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取被选择的是那个位置上
     *
     * @param radioGroup
     * @return
     */
    public static int getCheckedPosition(RadioGroup radioGroup) {
        // Returns the child index rather than the button's view id, and -1 when no button is
        // checked. Every child has to be a RadioButton, or the cast throws.
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            if (button.isChecked())
                return i;
        }
        return -1;
    }

    /**
     * 找到需要选择的故障报修类别
     *
     * @param radioGroup
     * @param simpleRepairEntity
     * @return
     */
    public static int findLastRepairKindPosition(RadioGroup radioGroup, SimpleRepairEntity simpleRepairEntity) {
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            // Returns the first child whose tag equals the entity's device id, or -1 when none
            // does. The tag's own equals decides, so every child needs a tag of the same type as
            // the id.
            if (button.getTag().equals(simpleRepairEntity.getDeviceId()))
                return i;
        }
        return -1;
    }

    /**
     * 找到需要选择的服务人员的位置
     *
     * @param radioGroup
     * @param simpleRepairEntity
     * @return
     */
    public static int findLastServiceManPosition(RadioGroup radioGroup, SimpleRepairEntity simpleRepairEntity) {
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
            // Same search as the category finder, keyed on the serviceman id instead.
            if (button.getTag().equals(simpleRepairEntity.getRepairServicemanId()))
                return i;
        }
        return -1;
    }

    //新版权限
    public static boolean isShowAll() {
        return RightService.getInstance().hasRight(RightConstants.Common.GZBXNCKSYBX.toString());
    }

    //老版权限
    public static boolean isOldShowAll() {
        return RightService.getInstance().hasRight(RightConstants.Repair.GZCKSYBX.toString());
    }

    /**
     * 获取到老版报修的权限列表
     *
     * @return
     */
    public static List<String> getOldRepairRight() {
        // Checks twelve rights in a fixed order and adds each one only if the user holds it. The
        // result keeps that order and is empty when none are held; for example, holding only GZKS
        // and GZWC yields [GZKS, GZWC].
        List<String> rightList = new ArrayList<>();
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZFB.toString()))
            rightList.add(RightConstants.Repair.GZFB.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZKS.toString()))
            rightList.add(RightConstants.Repair.GZKS.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZSP.toString()))
            rightList.add(RightConstants.Repair.GZSP.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCX.toString()))
            rightList.add(RightConstants.Repair.GZCX.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZXG.toString()))
            rightList.add(RightConstants.Repair.GZXG.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZZZ.toString()))
            rightList.add(RightConstants.Repair.GZZZ.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZBH.toString()))
            rightList.add(RightConstants.Repair.GZBH.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZAP.toString()))
            rightList.add(RightConstants.Repair.GZAP.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZWC.toString()))
            rightList.add(RightConstants.Repair.GZWC.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCXQX.toString()))
            rightList.add(RightConstants.Repair.GZCXQX.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCXBH.toString()))
            rightList.add(RightConstants.Repair.GZCXBH.toString());
        if (RightService.getInstance().hasRight(RightConstants.Repair.GZCKSYBX.toString()))
            rightList.add(RightConstants.Repair.GZCKSYBX.toString());
        return rightList;
    }
}
