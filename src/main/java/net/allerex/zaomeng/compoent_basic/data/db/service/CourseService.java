/*
 * Stores CourseEntity rows shared between login users, keeping in each row's loginId a
 * comma-separated list of the users who saved that course. saveData merges the current user's id
 * into the list already in the box before putting each course. getDataList returns only rows whose
 * list holds the current user's id. Both methods need LoginUserSer to return a logged-in user.
 */
package net.allerex.zaomeng.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.BoxService;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity_;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * 获取用户课程数据库操作类
 */
public class CourseService extends BaseService<CourseEntity> {
    private BoxService<CourseEntity> serBoxService;
    private volatile static CourseService instance;
    private CourseService(){
        serBoxService = new BoxService<>(CourseEntity.class);
    }
    public static CourseService getInstance(){
        if(instance == null){
            synchronized (CourseService.class){
                if(instance == null){
                    instance = new CourseService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<CourseEntity> dataList) {
        // Null or empty input returns without touching the box. Courses are put one at a time, and
        // stored courses absent from dataList are kept.
        if(CollUtils.isNull(dataList)) return;
        long curLoginId = LoginUserSer.getInstance().get().getId();
        //获取数据中是不是已经有，如果有则追加loginId;
        for(CourseEntity courseEntity : dataList){
            CourseEntity courseFromDb = getCourseById(courseEntity.getId());
            if(courseFromDb != null){
                String logins4DB = courseFromDb.getLoginId();
                // No comma means zero or one stored id. An empty value stores just the current id,
                // and a different single id gets the current one appended: "5" with user 7 becomes
                // "5,7". An equal id stays "7".
                if(StringUtils.isNull(logins4DB) || (!logins4DB.contains(","))){
                    if((!StringUtils.isNull(logins4DB)) && (!logins4DB.equals("" + curLoginId))){
                        courseEntity.setLoginId(logins4DB + "," + curLoginId);
                    }else{
                        courseEntity.setLoginId("" + curLoginId);
                    }
                }else{
                    // Each stored piece goes through Integer.parseInt, so a piece with spaces or
                    // outside int range throws NumberFormatException. Example: "5,7" with user 7
                    // stays "5,7"; with user 9 it becomes "5,7,9".
                    String[] dbL = logins4DB.split(",");
                    boolean isEx = false;
                    for (String lid : dbL){
                        if(curLoginId == Integer.parseInt(lid)){
                            isEx = true;
                            break;
                        }
                    }
                    if(!isEx){
                        courseEntity.setLoginId(logins4DB + "," + curLoginId);
                    }else{
                        courseEntity.setLoginId(logins4DB);
                    }
                }
            }else{
                // A course not yet in the box gets only the current user's id, whatever loginId it
                // arrived with.
                courseEntity.setLoginId("" + curLoginId);
            }
            serBoxService.put(courseEntity);
        }
    }

    @Override
    public List<CourseEntity> getDataList() {
        long curLoginId = LoginUserSer.getInstance().get().getId();
        final QueryBuilder<CourseEntity> builder = serBoxService.getQueryBuilder();
        // Matches rows whose comma-separated loginId list holds the current user's id.
        final String login = "" + curLoginId;
        // Example with user 1: a row "12,4" passes contains because it holds the text 1, then the
        // filter drops it; a row "4,1" passes both.
        builder.contains(CourseEntity_.loginId, login).filter(course -> inCommaList(course.getLoginId(), login));
        return serBoxService.queryData(builder);
    }

    public CourseEntity getCourseById(long id){
        return serBoxService.get(id);
    }

    public void removeAll(){
        serBoxService.removeAll();
    }
}
