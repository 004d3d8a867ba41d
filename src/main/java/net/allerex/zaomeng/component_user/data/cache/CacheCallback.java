/*
 * Listener through which cache loading reports completion, whether student data needs caching,
 * classes needing student data, messages and server cache times.
 */
package net.allerex.zaomeng.component_user.data.cache;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;

public interface CacheCallback {
    void requestDone();
    void requestStuDone();
    void hasStuCache(boolean has);
    void cacheStus(List<ClassesEntity> classes);
    void finish();
    void tips(String msg);
    void checkTime(CacheTimeEntity cacheTimeEntity);
}
