/*
 * Maps the moral-education information reply. The outer object's BaseBean part carries the code
 * and message that BzrPersenter checks. data holds a MoralEduBean with the class name fields,
 * overall counts and a typeList of MoralEduEntity, one per scoring type. BzrPersenter passes data
 * unchanged to the view's showScoreType.
 */
package net.allerex.zaomeng.classscore.date.resposne;

import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.MoralEduEntity;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class MoralEduResponse extends BaseBean {

    /**
     * Public and read directly by BzrPersenter; a reply without a data key leaves it null.
     */
    public MoralEduBean data;

    /**
     * Static nested, so it can be created without an outer instance; it also extends BaseBean, so
     * it inherits getCode and getMessage of its own alongside the outer ones.
     */
    public static class MoralEduBean extends BaseBean{

        /**
         * firstclassname : 高中
         * gradenum : 7520
         * growthnum : 0
         * isexist : 0
         * secondclassname : 66设备
         * thirdclassname : G201710
         * todaytotalnum : 90
         * typeList : [{"scoringtypeid":1,"scoringtypename":"课堂表现","todaynum":0,"totalnum":13,"yesterdaynum":1},{"scoringtypeid":2,"scoringtypename":"学习成绩","todaynum":0,"totalnum":7477,"yesterdaynum":60},{"scoringtypeid":3,"scoringtypename":"日常行为","todaynum":0,"totalnum":1,"yesterdaynum":0},{"scoringtypename":"学习状态","scoringtypeid":4,"totalnum":0,"todaynum":0,"yesterdaynum":0},{"scoringtypename":"课后作业","scoringtypeid":5,"totalnum":0,"todaynum":0,"yesterdaynum":0},{"scoringtypename":"考试成绩","scoringtypeid":6,"totalnum":0,"todaynum":0,"yesterdaynum":0},{"scoringtypename":"日常成绩","scoringtypeid":7,"totalnum":26,"todaynum":0,"yesterdaynum":3},{"scoringtypename":"单元成绩","scoringtypeid":8,"totalnum":0,"todaynum":0,"yesterdaynum":0},{"scoringtypename":"期中成绩","scoringtypeid":9,"totalnum":0,"todaynum":0,"yesterdaynum":0},{"scoringtypename":"期末成绩","scoringtypeid":10,"totalnum":3,"todaynum":30,"yesterdaynum":26}]
         */
        private String firstclassname;
        /**
         * In the sample, gradenum 7520 equals the sum of the typeList totalnum values (13 + 7477 +
         * 1 + 26 + 3), though nothing in this class computes or checks that relation.
         */
        private int gradenum;
        private int growthnum;
        /**
         * isexist is held as text, so compare it as a string, such as "0", not as an int.
         */
        private String isexist;
        private String secondclassname;
        private String thirdclassname;
        private int todaytotalnum;
        /**
         * One entry per scoring type; the sample lists ten, with scoringtypeid 1 through 10 in
         * order.
         */
        private List<MoralEduEntity> typeList;

        public String getFirstclassname() {
            return firstclassname;
        }

        public void setFirstclassname(String firstclassname) {
            this.firstclassname = firstclassname;
        }

        public int getGradenum() {
            return gradenum;
        }

        public void setGradenum(int gradenum) {
            this.gradenum = gradenum;
        }

        public int getGrowthnum() {
            return growthnum;
        }

        public void setGrowthnum(int growthnum) {
            this.growthnum = growthnum;
        }

        public String getIsexist() {
            return isexist;
        }

        public void setIsexist(String isexist) {
            this.isexist = isexist;
        }

        public String getSecondclassname() {
            return secondclassname;
        }

        public void setSecondclassname(String secondclassname) {
            this.secondclassname = secondclassname;
        }

        public String getThirdclassname() {
            return thirdclassname;
        }

        public void setThirdclassname(String thirdclassname) {
            this.thirdclassname = thirdclassname;
        }

        public int getTodaytotalnum() {
            return todaytotalnum;
        }

        public void setTodaytotalnum(int todaytotalnum) {
            this.todaytotalnum = todaytotalnum;
        }

        public List<MoralEduEntity> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<MoralEduEntity> typeList) {
            this.typeList = typeList;
        }

    }
}
