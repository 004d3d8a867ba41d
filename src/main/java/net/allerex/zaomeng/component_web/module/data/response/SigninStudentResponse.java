/*
 * Carries a lesson's roster as the data list of a BaseBean reply, one StudentEntity per student,
 * each with the attendance flag that the sign-in screens show and change. The entries are
 * Serializable, so a single student can be passed in an Intent extra.
 */
package net.allerex.zaomeng.component_web.module.data.response;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * The students of one community lesson with their attendance flag ("1" to "6": 正常, 迟到, 早退,
 * 病假, 事假, 旷课); swingId names the attendance record that addStuSign changes.
 */
public class SigninStudentResponse extends BaseBean {

    public List<StudentEntity> data;

    public static class StudentEntity implements Serializable {
        private String picSummary;
        private String studentName;
        private String className;
        /**
         * Holds the flag as text ("1" to "6"), not as a number, so comparisons must be made
         * against strings.
         */
        private String signFlag;
        /**
         * Kept as a String, unlike swingId, which is an int.
         */
        private String studentId;
        /**
         * An int, so a student whose id was never set reads 0 rather than null.
         */
        private int swingId;
        /**
         * A second identifier, held as a String, next to the int swingId.
         */
        private String attendanceId;

        public String getPicSummary() {
            return picSummary;
        }

        public void setPicSummary(String picSummary) {
            this.picSummary = picSummary;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getSignFlag() {
            return signFlag;
        }

        public void setSignFlag(String signFlag) {
            this.signFlag = signFlag;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public int getSwingId() {
            return swingId;
        }

        public void setSwingId(int swingId) {
            this.swingId = swingId;
        }

        public String getAttendanceId() {
            return attendanceId;
        }

        public void setAttendanceId(String attendanceId) {
            this.attendanceId = attendanceId;
        }
    }
}
