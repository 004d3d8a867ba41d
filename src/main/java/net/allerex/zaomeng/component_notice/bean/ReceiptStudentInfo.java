package net.allerex.zaomeng.component_notice.bean;

/**
 * One submitted receipt as the statistics list shows it: the student, the class, the chosen
 * option and the student's avatar (picsummary).
 */
public class ReceiptStudentInfo {
    private String studentName;
    private String className;
    private String choiceName;
    private String picsummary;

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

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public String getPicsummary() {
        return picsummary;
    }

    public void setPicsummary(String picsummary) {
        this.picsummary = picsummary;
    }
}
