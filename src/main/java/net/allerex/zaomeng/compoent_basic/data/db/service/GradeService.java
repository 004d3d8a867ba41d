/*
 * Lazily created singleton holding a BoxService for grade records, offering bulk save, full read
 * and lookup by id, with the same double-checked locking as the other services.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;

/**
 * 年级数据库服务实现类
 */

public class GradeService extends BaseService<GradeEntity> {

    private volatile static GradeService instance;
    private BoxService<GradeEntity> serBoxService;

    private GradeService() {
        serBoxService = new BoxService<>(GradeEntity.class);
    }

    /**
     * 实例化年级数据库服务类
     */
    public static GradeService getInstance() {
        GradeService mInstance = instance;
        if (mInstance == null) {
            synchronized (GradeService.class) {
                mInstance = instance;
                if (mInstance == null) {
                    mInstance = new GradeService();
                    instance = mInstance;
                }
            }
        }
        return mInstance;
    }

    @Override
    public void saveData(List<GradeEntity> list) {
        serBoxService.put(list);
    }

    @Override
    public List<GradeEntity> getDataList() {
        return serBoxService.getList();
    }

    public GradeEntity getGradeById(long gradeId){
        // Direct lookup by object id, returning whatever BoxService.get yields for that id.
        return serBoxService.get(gradeId);
    }
}
