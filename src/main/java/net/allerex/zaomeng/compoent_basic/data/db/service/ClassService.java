/*
 * Reads and writes ClassesEntity rows through a lazily created singleton BoxService, with lookups
 * by id, gid, classnum and relation. Most list methods pass their result through sort, which
 * orders by sortorderno and then by id, before returning it. getClassByGid returns the same rows
 * as getClass4Gid but unsorted. saveData replaces the whole box content with the given list.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

/**
 * 班级数据库操作类
 */
public class ClassService extends BaseService<ClassesEntity> {
    private BoxService<ClassesEntity> serBoxService;
    private volatile static ClassService instance;
    private ClassService(){
        serBoxService = new BoxService<>(ClassesEntity.class);
    }
    public static ClassService getInstance(){
        if(instance == null){
            synchronized (ClassService.class){
                if(instance == null){
                    instance = new ClassService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<ClassesEntity> dataList) {
        // removeAll runs first, so classes missing from dataList are deleted rather than left
        // behind.
        serBoxService.removeAll();
        serBoxService.put(dataList);
    }

    @Override
    public List<ClassesEntity> getDataList() {
        // The list from getList is sorted in place and then returned.
        List<ClassesEntity> list = serBoxService.getList();
        sort(list);
        return list;
    }
    private void sort(List<ClassesEntity> list){
        // Example: a sortorderno of 1 comes before 2; when both are 3, ids 7 and 10 come out as 7
        // then 10.
        Collections.sort(list, new Comparator<ClassesEntity>() {
            @Override
            public int compare(ClassesEntity o1, ClassesEntity o2) {
                if(o1.getSortorderno() != o2.getSortorderno())
                    return o1.getSortorderno() - o2.getSortorderno();
                // Ties on sortorderno fall back to id, so the order does not depend on the order
                // in which the store returned the rows.
                return (int)(o1.getId() - o2.getId());
            }
        });
    }

    /**
     * 通过id获取
     * @param classId 班级id
     */
    public ClassesEntity getClass4Id(long classId){
        // A direct lookup by id with no relation check, unlike getCourseClassById.
        return serBoxService.get(classId);
    }

    /**
     * 通过gid获取所有
     * @param gId 年级编号
     */
    public List<ClassesEntity> getClass4Gid(int gId){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.gid,gId);
        List<ClassesEntity> classesEntities = serBoxService.queryData(builder);
        sort(classesEntities);
        return classesEntities;
    }

    /**
     * 通过班级编号数获取
     * @param num 编号
     */
    public ClassesEntity getClass4Num(String num){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.classnum,num);
        List<ClassesEntity> classData = serBoxService.queryData(builder);
        // No match yields null. When several classes share the number, only the first row of the
        // query result is returned.
        if(CollUtils.isNull(classData)){
            return null;
        }
        return classData.get(0);
    }

    /**
     * 获取课程班
     * @param classId 班级id
     */
    public ClassesEntity getCourseClassById(long classId){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        // Both conditions must hold, so a stored class whose relation is not 2 gives null even
        // though its id exists.
        builder.equal(ClassesEntity_.relation,2).and().equal(ClassesEntity_.id,classId);
        List<ClassesEntity> classData = serBoxService.queryData(builder);
        if(CollUtils.isNull(classData)){
            return null;
        }
        return classData.get(0);
    }

    //获取课程班级
    public List<ClassesEntity> getCourseClass(){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.relation,2);
        List<ClassesEntity> classesEntities = serBoxService.queryData(builder);
        sort(classesEntities);
        return classesEntities;
    }

    //获取管理班级
    public List<ClassesEntity> getManageClass(){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.relation,1);
        List<ClassesEntity> classesEntities = serBoxService.queryData(builder);
        sort(classesEntities);
        return classesEntities;
    }

    public List<ClassesEntity> getAllManageClass(){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        // Matches rows with relation 1 or 2, the union of getManageClass and getCourseClass,
        // sorted together as one list.
        builder.equal(ClassesEntity_.relation,1).or().equal(ClassesEntity_.relation,2);
        List<ClassesEntity> classesEntities = serBoxService.queryData(builder);
        sort(classesEntities);
        return classesEntities;
    }

    public List<ClassesEntity> getClassByGid(int gId){
        final QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.gid,gId);
        // Same query as getClass4Gid but without sort, so rows come back in the store's order.
        return serBoxService.queryData(builder);
    }

    public void removeAll(){
        serBoxService.removeAll();
    }
}
