/*
 * Carries a list of SimpleTypeBean entries in data; each entry pairs an equipment type name and id
 * with the SimpleServerManEntity items listed under it.
 */
package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.SimpleServerManEntity;

public class SimpleTypeResponse extends BaseBean {

    public List<SimpleTypeBean> data;

    public List<SimpleTypeBean> getData() {
        return data;
    }

    public void setData(List<SimpleTypeBean> data) {
        this.data = data;
    }

    /**
     * Extends BaseBean itself, so each entry also carries whatever fields BaseBean declares.
     */
    public static class SimpleTypeBean extends BaseBean {

        private String equipmentType;
        /**
         * A primitive int, so an id that is never set reads as 0.
         */
        private int id;
        /**
         * Stays null when never set; nothing here replaces it with an empty list.
         */
        private List<SimpleServerManEntity> serviceManList;

        public String getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            this.equipmentType = equipmentType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<SimpleServerManEntity> getServiceManList() {
            return serviceManList;
        }

        public void setServiceManList(List<SimpleServerManEntity> serviceManList) {
            this.serviceManList = serviceManList;
        }
    }
}
