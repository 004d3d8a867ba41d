/*
 * Keeps one process-wide CacheTimeSer that stores CacheTimeEntity rows through a BoxService. Each
 * save first deletes all existing rows, so after a save the box holds only what was just passed
 * in.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CacheTimeEntity;

/**
 * 服务器缓存时间操作
 */
public class CacheTimeSer extends BaseService<CacheTimeEntity> {
    private BoxService<CacheTimeEntity> serBoxService;
    /**
     * Declared volatile so the double-checked getInstance cannot hand out a reference to a partly
     * constructed instance.
     */
    private volatile static CacheTimeSer instance;
    private CacheTimeSer(){
        serBoxService = new BoxService<>(CacheTimeEntity.class);
    }
    public static CacheTimeSer getInstance(){
        if(instance == null){
            synchronized (CacheTimeSer.class){
                if(instance == null){
                    instance = new CacheTimeSer();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<CacheTimeEntity> dataList) {
        // Clearing before put drops any row not in dataList, so the given list becomes the box's
        // whole content.
        serBoxService.removeAll();
        serBoxService.put(dataList);
    }

    @Override
    public List<CacheTimeEntity> getDataList() {
        return serBoxService.getList();
    }

    /**
     * Single-row variant: afterwards the box holds just this entity.
     */
    public void saveData(CacheTimeEntity serEntity){
        serBoxService.removeAll();
        serBoxService.put(serEntity);
    }

    public void remove(){
        serBoxService.removeAll();
    }
}
