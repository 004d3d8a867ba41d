/*
 * Groups WorkBeachEntity items under one parent entry with a category, keeping each child's parent
 * link in step with the list and summing the children's num values.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class WorkBeachGroupEntity extends WorkBeachEntity{
    /**
     * This is the live list returned by getChilds(); changes made through that list bypass the
     * parent bookkeeping in addChild and removeChild.
     */
    private List<WorkBeachEntity> mChild = new ArrayList<>();
    private String mCategory;

    public void addChild(@NonNull WorkBeachEntity node) {
        node.setParent(this);
        mChild.add(node);
    }

    public void addChild(int location, @NonNull WorkBeachEntity node) {
        node.setParent(this);
        // location must be between 0 and getChildCount(); otherwise List.add throws
        // IndexOutOfBoundsException.
        mChild.add(location, node);
    }

    public WorkBeachEntity removeChild(int location) {
        // Throws IndexOutOfBoundsException for a bad index; the parent link is cleared only after
        // the removal succeeds.
        WorkBeachEntity node = mChild.remove(location);
        node.setParent(null);
        return node;
    }

    public boolean removeChild(@NonNull WorkBeachEntity node) {
        node.setParent(null);
        return mChild.remove(node);
    }


    public int getChildCount() {
        return mChild.size();
    }

    public WorkBeachEntity getChild(int locatino) {
        return mChild.get(locatino);
    }

    /**
     * Sums the numeric num of each child, skipping any that StringUtils.isNull flags; for example,
     * children with "3", null and "4" give "7". Integer.parseInt throws NumberFormatException on a
     * non-numeric num. Returns "" when CollUtils.isNull flags the list.
     */
    public String getChildNum(){
        if (CollUtils.isNull(mChild)){
            return "";
        }else {
            int sum = 0;
            for (WorkBeachEntity entity : mChild){
                if (!StringUtils.isNull(entity.getNum())){
                    sum +=Integer.parseInt(entity.getNum());
                }
            }
            return sum+"";
        }
    }

    public List<WorkBeachEntity> getChilds() {
        return mChild;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }
}
