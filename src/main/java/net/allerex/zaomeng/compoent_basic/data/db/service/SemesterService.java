/*
 * Keeps semester records in one ObjectBox-backed box behind BaseService's saveData and
 * getDataList, returns the list with the newest id first, and looks up a name by id. One lazily
 * built instance is shared.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;

/**
 * 学期数据管理
 */

public class SemesterService extends BaseService<SemesterEntity> {
    private static volatile SemesterService instance;
    private BoxService<SemesterEntity> serBoxService;

    private SemesterService() {
        serBoxService = new BoxService<>(SemesterEntity.class);
    }

    public static SemesterService getInstance() {
        if (instance == null) {
            synchronized (SemesterService.class) {
                if (instance == null) {
                    instance = new SemesterService();
                }
            }
        }
        return instance;
    }

    /**
     * 根据主键获取学期名称
     *
     * @param id
     * @return
     */
    public String getSemesterById(long id) {
        // Looks up by primary key and returns only the name.
        return serBoxService.get(id).getName();
    }

    @Override
    public void saveData(List<SemesterEntity> data) {
        // Puts the given rows without removing the ones already stored.
        serBoxService.put(data);
    }

    @Override
    public List<SemesterEntity> getDataList() {
        List<SemesterEntity> data = serBoxService.getList();

        // newest first
        Collections.sort(data, new Comparator<SemesterEntity>() {
            @Override
            public int compare(SemesterEntity o1, SemesterEntity o2) {
                // Descending id, so ids 3, 5, 4 come back as 5, 4, 3.
                return (int) (o2.id - o1.id);
            }
        });
        return data;
    }
}
