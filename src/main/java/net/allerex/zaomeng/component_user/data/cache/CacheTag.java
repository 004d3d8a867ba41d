/*
 * String tags naming each kind of cache task; CacheDispense.requestData matches CacheTask.taskName
 * against them with equals.
 */
package net.allerex.zaomeng.component_user.data.cache;

public class CacheTag {
    public static final String CACHE_CLASSES = "c_class";
    public static final String CACHE_DEPT = "c_dept";
    public static final String CACHE_GROUP = "c_group";
    /**
     * The "s_c_" tags are queued by parentTask; STU_GROUP and TEACHER reuse the requests of GROUP
     * and ALL_TEACHER.
     */
    public static final String CACHE_STU_GROUP = "s_c_group";
    public static final String CACHE_ALL_TEACHER = "c_teacher";
    public static final String CACHE_GRADE = "c_grade";
    public static final String CACHE_SEMESTER = "c_semester";
    public static final String CACHE_COURSE = "c_course";
    public static final String CACHE_CLASS_STU = "c_student";
    public static final String CACHE_TEACHER = "s_c_teacher";
    public static final String CACHE_STU = "s_c_student";
    public static final String CACHE_RIGHT = "c_right";
    public static final String CACHE_WORK = "c_work";
}
