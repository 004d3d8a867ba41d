/*
 * Singleton wrapper over a BoxService of DeptEntity rows, offering lookups by id and by relation.
 * List results are ordered by sortorderno and then by id. Unlike CacheTimeSer and ClassService,
 * saveData adds or overwrites rows without clearing the box first, so within this class only
 * removeAll deletes.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;

/**
 * 部门业务操作类
 */
public class DeptService extends BaseService<DeptEntity> {
    private BoxService<DeptEntity> serBoxService;
    private volatile static DeptService instance;

    private DeptService() {
        serBoxService = new BoxService<>(DeptEntity.class);
    }

    public static DeptService getInstance() {
        if (instance == null) {
            synchronized (DeptService.class) {
                if (instance == null) {
                    instance = new DeptService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<DeptEntity> dataList) {
        // There is no removeAll before put, so a stored dept stays in the box even when it is
        // missing from dataList.
        serBoxService.put(dataList);
    }

    @Override
    public List<DeptEntity> getDataList() {
        List<DeptEntity> list = serBoxService.getList();
        sort(list);
        return list;
    }

    public DeptEntity getDept4Id(long deptId){
        QueryBuilder<DeptEntity> builder = serBoxService.getQueryBuilder();
        // Looks up by id with a query rather than a direct get, and returns null when nothing
        // matches.
        builder.equal(DeptEntity_.id, deptId);
        List<DeptEntity> list = serBoxService.queryData(builder);
        if(CollUtils.isNull(list)) return null;
        return list.get(0);
    }

    public List<DeptEntity> getMyDepts(){
        QueryBuilder<DeptEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(DeptEntity_.relation, 1).or().equal(DeptEntity_.relation, 2);
        List<DeptEntity> list = serBoxService.queryData(builder);
        // An empty result gives null, not an empty list, so callers must check for null before
        // iterating.
        if(CollUtils.isNull(list)) return null;
        sort(list);
        return list;
    }

    public void removeAll(){
        serBoxService.removeAll();
    }

    private void sort(List<DeptEntity> list){
        // Same ordering as ClassService: ascending sortorderno, then ascending id. For example,
        // sortorderno 2 with id 5 comes before sortorderno 3 with id 1.
        Collections.sort(list, new Comparator<DeptEntity>() {
            @Override
            public int compare(DeptEntity o1, DeptEntity o2) {
                if(o1.getSortorderno() != o2.getSortorderno())
                    return o1.getSortorderno() - o2.getSortorderno();
                return (int)(o1.getId() - o2.getId());
            }
        });
    }
}
