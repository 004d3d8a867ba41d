package net.allerex.zaomeng.repair.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.repair.data.entity.RepairBaseTypeEntity;

/**
 * The base types of the repair form: device types and place types with their children.
 */
public class RepairBaseTypeResponse extends BaseBean {
    private List<RepairTypeBean> data;

    public List<RepairTypeBean> getData() {
        return data;
    }

    public void setData(List<RepairTypeBean> data) {
        this.data = data;
    }

    /**
     * A base type: type "1" is a device type, "2" a place type; list holds its devices or
     * places and may be null.
     */
    public static class RepairTypeBean extends BaseBean {
        private int id;
        private String name;
        private String type;
        private List<RepairBaseTypeEntity> list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<RepairBaseTypeEntity> getList() {
            return list;
        }

        public void setList(List<RepairBaseTypeEntity> list) {
            this.list = list;
        }
    }
}
