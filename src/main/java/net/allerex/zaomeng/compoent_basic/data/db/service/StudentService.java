/*
 * Keeps student records in one ObjectBox-backed box and looks them up by id, login id, class id or
 * name, by exact match or by substring. saveData4ClassId replaces one class's students by deleting
 * them before putting the new list, and removeStuByClassId does the delete alone. One lazily built
 * instance is shared.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

public class StudentService extends BaseService<StudentEntity> {
    private static volatile StudentService instance;
    private BoxService<StudentEntity> serBoxService;

    private StudentService() {
        serBoxService = new BoxService<>(StudentEntity.class);
    }

    public static StudentService getInstance() {
        if (instance == null) {
            synchronized (StudentService.class) {
                if (instance == null) {
                    instance = new StudentService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<StudentEntity> data) {
        // Puts all rows without removing existing ones; saveData4ClassId adds the delete that
        // turns this into a replace.
        serBoxService.put(data);
    }

    @Override
    public List<StudentEntity> getDataList() {
        // All students of every class.
        return serBoxService.getList();
    }

    /**
     * save data for classId, replacing the class's stored students
     *
     * @param data
     * @param classId
     */
    public void saveData4ClassId(List<StudentEntity> data, long classId) {
        // Deletes the class's current students, then puts data as given, without checking each new
        // row's classId against classId.
        List<StudentEntity> old = getStudent4ClassId(classId);
        if (!CollUtils.isNull(old)) {
            serBoxService.getBox().remove(old);
        }
        saveData(data);
    }

    /**
     * get student info
     *
     * @param id
     * @return
     */
    public StudentEntity getStudent(long id) {
        return serBoxService.get(id);
    }

    /**
     * 根据loginId获取学生
     *
     * @param loginId
     * @return
     */
    public StudentEntity getStudent4LoginId(long loginId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.loginId, loginId);
        List<StudentEntity> stuEntities = serBoxService.queryData(builder);
        // Returns the first student with this login id, or null when none match.
        if (CollUtils.isNull(stuEntities)) {
            return null;
        } else {
            return stuEntities.get(0);
        }
    }

    /**
     * get students  for classId
     *
     * @param classId
     * @return
     */
    public List<StudentEntity> getStudent4ClassId(long classId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.classId, classId);
        return serBoxService.queryData(builder);
    }

    /**
     * get students for name
     *
     * @param name
     */
    public List<StudentEntity> getInfo4Name(String name) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.name, name);
        List<StudentEntity> studentEntities = serBoxService.queryData(builder);
        // Exact name match across all classes; returns null rather than an empty list when nothing
        // matches.
        if (CollUtils.isNull(studentEntities)) {
            return null;
        } else {
            return studentEntities;
        }
    }

    /**
     * get student list for name like
     *
     * @param name
     * @return
     */
    public List<StudentEntity> getInfo4NameLike(String name) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        // contains matches a substring, so "an" finds "Dan" and "Jane"; unlike getInfo4Name, an
        // empty result is returned as is.
        builder.contains(StudentEntity_.name, name);
        return serBoxService.queryData(builder);
    }

    /**
     * get studentInfo for name and classId
     *
     * @param name
     * @param classId
     * @return
     */
    public List<StudentEntity> getInfo4NameId(String name, long classId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(StudentEntity_.name, name).and().equal(StudentEntity_.classId, classId);
        List<StudentEntity> studentEntities = serBoxService.queryData(builder);
        // Exact name within one class; returns null when none match.
        if (CollUtils.isNull(studentEntities)) {
            return null;
        } else {
            return studentEntities;
        }
    }

    /**
     * 根据班级id和学生名称进行like查询
     *
     * @param name
     * @param classId
     * @return
     */
    public List<StudentEntity> getInfo4NameIdLike(String name, long classId) {
        QueryBuilder<StudentEntity> builder = serBoxService.getQueryBuilder();
        // Substring match on name within one class; returns an empty list when none match.
        builder.contains(StudentEntity_.name, name).and().equal(StudentEntity_.classId, classId);
        return serBoxService.queryData(builder);
    }

    /**
     * remove student for classId
     *
     * @param classId
     */
    public void removeStuByClassId(long classId) {
        // The same delete as in saveData4ClassId without saving new rows; a class with no students
        // is left as it is.
        List<StudentEntity> old = getStudent4ClassId(classId);
        if (!CollUtils.isNull(old)) {
            serBoxService.getBox().remove(old);
        }
    }

    /**
     * remove all student
     */
    public void removeAllStu() {
        // Clears the whole box, every class included.
        serBoxService.removeAll();
    }
}
