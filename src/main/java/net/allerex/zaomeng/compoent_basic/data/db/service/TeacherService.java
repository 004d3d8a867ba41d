/*
 * Keeps teacher records in an ObjectBox box through one shared BoxService, as a lazily created
 * singleton. Each saved row is tagged with the logged-in user's id in string form, so rows of
 * several accounts can share one box. getDataList, saveTeachers and getTeacher4DeptId read or
 * replace only the current account's rows, while the lookups by id, login id and name search every
 * account's rows. saveTeachers clears the current account's rows before saveData writes the new
 * list. saveData also flattens each row's dept id list into the deptId string that the dept
 * queries search.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

/**
 * 教师等用户相关信息存储
 */
public class TeacherService extends BaseService<TeacherEntity> {
    private static final String TAG = "TeacherService";
    /**
     * volatile, so a thread that passes the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile TeacherService instance;
    private BoxService<TeacherEntity> serBoxService = new BoxService<>(TeacherEntity.class);

    private TeacherService() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static TeacherService getInstance() {
        if (instance == null) {
            synchronized (TeacherService.class) {
                if (instance == null) {
                    instance = new TeacherService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<TeacherEntity> info) {
        // Input that CollUtils.isNull flags writes nothing and leaves existing rows untouched.
        if (CollUtils.isNull(info)) {
            return;
        }
        // The id is stored as text, so 42 becomes "42", and every curLoginId query builds the same
        // form, so both sides must stay strings. This needs a logged-in user from LoginUserSer.
        String curLoginId = "" + LoginUserSer.getInstance().get().getId();
        for (TeacherEntity entity : info) {
            entity.setCurLoginId(curLoginId);
            if (!(CollUtils.isNull(entity.getDempIds()))) {
                // The dept id list is joined with ',' into one deptId string, in which
                // getTeacher4DeptId finds a single id with inCommaList.
                entity.setDeptId(CollUtils.listToString(entity.getDempIds(), ",".charAt(0)));
            }
        }
        // put receives the whole list only after every entity has been tagged and had its deptId
        // built.
        serBoxService.put(info);
    }

    @Override
    public List<TeacherEntity> getDataList() {
        return getInfos4CurLoginId(LoginUserSer.getInstance().get().getId());
    }

    /**
     * 保存教师信息的接口，一般用来获取到教师信息后更新数据库，先清除
     * 当前登录用户的数据再进行插入
     */
    public void saveTeachers(List<TeacherEntity> info) {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        // Removal comes first so that repeated syncs do not pile up copies. A null or empty info
        // still clears the current account's rows, because saveData only returns early after the
        // removal has already run.
        serBoxService.getBox().remove(getInfos4CurLoginId(curLoginId));
        saveData(info);
    }

    /**
     * 通过Id获取教师
     */
    public TeacherEntity getTeacher4Id(long id) {
        // Looks up by the box's own entity id, not by loginId.
        return serBoxService.get(id);
    }

    /**
     * 通过id获取用户信息
     */
    public TeacherEntity getTeacher4LoginId(long loginId) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(TeacherEntity_.loginId, loginId);
        List<TeacherEntity> teacherEntityList = serBoxService.queryData(queryBuilder);
        if (CollUtils.isNull(teacherEntityList)) {
            return null;
        }
        // There is no curLoginId condition, so with several rows for one loginId, possibly from
        // different accounts, the first row returned wins. No rows gives null.
        return teacherEntityList.get(0);
    }

    /**
     * 通过id获取所有的信息
     */
    public List<TeacherEntity> getInfos4LoginId(long loginId) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(TeacherEntity_.loginId, loginId);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 通过当前用户id找到所有的用户信息
     */
    public List<TeacherEntity> getInfos4CurLoginId(long curLoginId) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(TeacherEntity_.curLoginId, "" + curLoginId);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 通过deptId获取某个部门下的教师
     */
    public List<TeacherEntity> getTeacher4DeptId(String deptId) {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        // contains narrows the rows inside the query but matches substrings, so a search for "12"
        // also hits "112,5". The filter then keeps a row only when inCommaList accepts its deptId.
        // For example, dempIds [3, 12] saved as "3,12" is kept when asking for "12".
        queryBuilder.contains(TeacherEntity_.deptId, deptId)
                .and().equal(TeacherEntity_.curLoginId, "" + curLoginId)
                .filter(teacher -> inCommaList(teacher.getDeptId(), deptId));
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 根据名字查找某个人，名字相同的人也会出现
     */
    public List<TeacherEntity> getInfo4Name(String name) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.equal(TeacherEntity_.name, name);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 根据名字模糊查找
     */
    public List<TeacherEntity> getInfo4NameLike(String name) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        queryBuilder.contains(TeacherEntity_.name, name);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 根据名字以及部门id查找
     */
    public List<TeacherEntity> getInfo4NameId(String name, String deptId) {
        QueryBuilder<TeacherEntity> queryBuilder = serBoxService.getQueryBuilder();
        // Uses the same contains-then-filter pairing as getTeacher4DeptId, but with no curLoginId
        // condition, so matches can come from any account's rows.
        queryBuilder.equal(TeacherEntity_.name, name)
                .and()
                .contains(TeacherEntity_.deptId, "" + deptId)
                .filter(teacher -> inCommaList(teacher.getDeptId(), "" + deptId));
        return serBoxService.queryData(queryBuilder);
    }

    public void removeAll() {
        // Clears the whole box, including every account's rows.
        serBoxService.removeAll();
    }
}
