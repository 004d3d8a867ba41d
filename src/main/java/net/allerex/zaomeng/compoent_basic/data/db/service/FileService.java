/*
 * Singleton store for file records, reached only through a BoxService wrapper built once in the
 * private constructor. Callers write with saveData or saveFile. They read either the whole table
 * or rows filtered by uploader id and type, optionally narrowed by a name substring. delFileById
 * deletes directly on the underlying Box.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity_;

/**
 * 文件数据库服务类
 */

public class FileService extends BaseService<FileEntity> {

    private volatile static FileService instance;
    private BoxService<FileEntity> serBoxService;

    private FileService() {
        serBoxService = new BoxService<>(FileEntity.class);
    }

    /**
     * 实例化文件数据库服务类
     */
    public static FileService getInstance() {
        // The field is read once into a local, so the usual path after creation costs one volatile
        // read. The second check inside the lock stops two threads from each building a service.
        FileService mInstance = instance;
        if (mInstance == null) {
            synchronized (FileService.class) {
                mInstance = instance;
                if (mInstance == null) {
                    mInstance = new FileService();
                    instance = mInstance;
                }
            }
        }
        return mInstance;
    }

    @Override
    public void saveData(List<FileEntity> list) {
        serBoxService.put(list);
    }

    @Override
    public List<FileEntity> getDataList() {
        return serBoxService.getList();
    }

    /**
     * 保存当前用户创建的文件
     */
    public void saveFile(FileEntity fileEntity) {
        serBoxService.put(fileEntity);
    }

    /**
     * 根据当前登录者id 获取自己的上传的文件信息
     */
    public List<FileEntity> getFilesByLoginId(long curLoginId, String type) {
        QueryBuilder<FileEntity> builder = serBoxService.getQueryBuilder();
        // file_stuid is compared as text, so the numeric id is first turned into its decimal
        // string, e.g. 42 becomes "42". Both conditions must match for a row to be returned.
        builder.equal(FileEntity_.file_stuid, curLoginId + "").and().equal(FileEntity_.file_type, type);
        return serBoxService.queryData(builder);
    }

    /**
     * 根据keyword 搜索自己的上传的文件信息
     */
    public List<FileEntity> getFilesByKeyWord(long curLoginId, String type, String keyWord) {
        QueryBuilder<FileEntity> builder = serBoxService.getQueryBuilder();
        // Uses the same owner and type filter as getFilesByLoginId, plus a substring match on
        // file_name, so keyWord "exam" also finds "final_exam.pdf".
        builder.equal(FileEntity_.file_stuid, curLoginId + "").and()
                .equal(FileEntity_.file_type, type).and().contains(FileEntity_.file_name, keyWord);
        return serBoxService.queryData(builder);
    }

    /**
     * 根据文件id 删除文件数据
     */
    public void delFileById(long fileId) {
        Box<FileEntity> fileEntityBox = serBoxService.getBox();
        // Removes by object id; an id with no stored row leaves the box unchanged.
        fileEntityBox.remove(fileId);
    }
}
