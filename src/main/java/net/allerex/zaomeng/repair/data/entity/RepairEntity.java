/*
 * Holds one repair record as a mutable bean extending BaseBean, with a private field and a plain
 * getter and setter for each value. It stores display names for class, equipment, equipment type,
 * fault, place and place type beside their numeric ids, and carries no logic, so nothing keeps a
 * name and its id in step.
 */
package net.allerex.zaomeng.repair.data.entity;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class RepairEntity extends BaseBean {
    /**
     * Int fields such as this default to 0 when never set, so a zero id cannot be told apart from
     * a missing one.
     */
    private int classid;
    private String classname;

    private String equipmentAddress;

    private String equipmentTypeName;

    private String equipmentname;

    private String faultDescription;

    private String faultname;

    /**
     * Record id, held apart from sid; no code in this class links the two.
     */
    private int id;

    private String otherequipment;

    private String placeTypeName;

    private String placename;

    /**
     * Priority is held as text, not a number, so ordering by it is a string comparison unless the
     * caller parses it.
     */
    private String priority;

    private String repairman;

    /**
     * The time is stored as an unparsed string and this class does no date handling, so format
     * checks fall to callers.
     */
    private String repairtime;

    private int sid;

    /**
     * The named service man and his id are both strings, unlike the other ids in this class, so
     * compare them with equals rather than ==.
     */
    private String specifiedserviceman;

    private String specifiedservicemanid;

    /**
     * State and status are separate strings with independent setters; nothing here derives one
     * from the other.
     */
    private String state;

    private String status;

    /**
     * picsummary is a single string; nothing here splits it into parts.
     */
    private String picsummary;

    /**
     * Numeric ids matching the name fields above (equipmentname, equipmentTypeName, faultname,
     * placename, placeTypeName); each setter changes only its own field.
     */
    private int equipmentid;
    private int equipmenttypeid;
    private int faultid;
    private int placeid;
    private int placetypeid;

    public int getClassid() {
        return this.classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return this.classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getEquipmentAddress() {
        return this.equipmentAddress;
    }

    public void setEquipmentAddress(String equipmentAddress) {
        this.equipmentAddress = equipmentAddress;
    }

    public String getEquipmentTypeName() {
        return this.equipmentTypeName;
    }

    public void setEquipmentTypeName(String equipmentTypeName) {
        this.equipmentTypeName = equipmentTypeName;
    }

    public String getEquipmentname() {
        return this.equipmentname;
    }

    public void setEquipmentname(String equipmentname) {
        this.equipmentname = equipmentname;
    }

    public String getFaultDescription() {
        return this.faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public String getFaultname() {
        return this.faultname;
    }

    public void setFaultname(String faultname) {
        this.faultname = faultname;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOtherequipment() {
        return this.otherequipment;
    }

    public void setOtherequipment(String otherequipment) {
        this.otherequipment = otherequipment;
    }

    public String getPlaceTypeName() {
        return this.placeTypeName;
    }

    public void setPlaceTypeName(String placeTypeName) {
        this.placeTypeName = placeTypeName;
    }

    public String getPlacename() {
        return this.placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getRepairman() {
        return this.repairman;
    }

    public void setRepairman(String repairman) {
        this.repairman = repairman;
    }

    public String getRepairtime() {
        return this.repairtime;
    }

    public void setRepairtime(String repairtime) {
        this.repairtime = repairtime;
    }

    public int getSid() {
        return this.sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSpecifiedserviceman() {
        return this.specifiedserviceman;
    }

    public void setSpecifiedserviceman(String specifiedserviceman) {
        this.specifiedserviceman = specifiedserviceman;
    }

    public String getSpecifiedservicemanid() {
        return this.specifiedservicemanid;
    }

    /**
     * Takes the id as a String, so a numeric id from elsewhere must be converted before it is
     * stored.
     */
    public void setSpecifiedservicemanid(String specifiedservicemanid) {
        this.specifiedservicemanid = specifiedservicemanid;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }

    public int getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(int equipmentid) {
        this.equipmentid = equipmentid;
    }

    public int getEquipmenttypeid() {
        return equipmenttypeid;
    }

    public void setEquipmenttypeid(int equipmenttypeid) {
        this.equipmenttypeid = equipmenttypeid;
    }

    public int getFaultid() {
        return faultid;
    }

    public void setFaultid(int faultid) {
        this.faultid = faultid;
    }

    public int getPlaceid() {
        return placeid;
    }

    public void setPlaceid(int placeid) {
        this.placeid = placeid;
    }

    public int getPlacetypeid() {
        return placetypeid;
    }

    public void setPlacetypeid(int placetypeid) {
        this.placetypeid = placetypeid;
    }
}
