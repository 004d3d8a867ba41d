/*
 * Lazily created shared object that hands out the full class and department lists by passing each
 * request to the ClassService and DeptService singletons.
 */
package net.allerex.zaomeng.compoent_basic.data;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxUtils;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;

public final class DataCacheHelper {
    //单例模式
    private static volatile DataCacheHelper instance=null;
    public static DataCacheHelper getInstance() {
        if (instance == null) {
            // The lock is the BoxUtils.class monitor. The second null check inside it stops two
            // threads that both saw null from each building an instance.
            synchronized (BoxUtils.class) {
                if (instance == null) {
                    instance = new DataCacheHelper();
                }
            }
        }
        return instance;
    }


    public List<ClassesEntity> getAllClass(){
        return ClassService.getInstance().getDataList();
    }

    public List<DeptEntity> getAllDept(){
        return DeptService.getInstance().getDataList();
    }
}
