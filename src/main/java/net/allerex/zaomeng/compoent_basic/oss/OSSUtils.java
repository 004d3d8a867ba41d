/*
 * Holds the bucket name, endpoint, public URL prefixes, folder names and extensions shared by the
 * OSS upload code, and builds per-user object keys. Setting the app.oss.endpoint system property
 * derives both URL prefixes from it path-style. Otherwise fixed virtual-host prefixes are used.
 */
package net.allerex.zaomeng.compoent_basic.oss;

import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

/**
 * 云OSS相关工具
 */
public class OSSUtils {

    /**
     * Public and not final, so these three can be reassigned at run time; MyOSS reads ENDPOINT
     * only once, when it builds its client.
     */
    public static String ENDPOINT = System.getProperty("app.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com");
    // With the endpoint set (the local stand-in) the bucket is read path-style: {endpoint}/szym, images {endpoint}/img/szym
    public static String ALI_PATH = System.getProperty("app.oss.endpoint") == null ? "http://szym.oss-cn-shenzhen.aliyuncs.com" : ENDPOINT + "/szym";//阿里云文件的出口路径
    public static String ALI_IMAGE_PATH = System.getProperty("app.oss.endpoint") == null ? "http://szym.img-cn-shenzhen.aliyuncs.com" : ENDPOINT + "/img/szym";//阿里云图片的出口路径

    public static final String BUCKET = "szym";                       //上传的目的地

    public static final String FILE_TYPE_IMG = ".jpg";
    public static final String FILE_TYPE_AUDIO = ".mp3";
    public static final String FILE_TYPE_VIDEO = ".mp4";
    public static final String ALI_PATH_IMAGE = "image";
    public static final String ALI_PATH_AUDIO = "audio";
    public static final String ALI_PATH_VIDEO = "video";
    public static final String ALI_PATH_DOCUMENTS = "documents";

    /**
     * 获取OSS文件上传路径
     */
    public static String getUploadPath(String type) {
        // Needs a logged-in user. Take sid "s1", user "u7", class "c3", type "image" and date d. A
        // teacher then gets "s1/0/image/d/u7/", anyone else "s1/c3/image/d/u7/". The key always
        // ends in "/", so callers append the file name directly.
        LoginUserEntity loginUserEntity = LoginUserSer.getInstance().get();
        String sid = loginUserEntity.getSid() + "/";
        String userId = loginUserEntity.getId() + "/";
        String classId = loginUserEntity.getClassId() + "/";
        String date = DateUtil.getCurrentTime("ymd") + "/";
        String path;

        if (Utils.isTeacher()) {
            path = sid + "0/" + type + "/" + date + userId;
        } else {
            path = sid + classId + type + "/" + date + userId;
        }
        return path;
    }

    /**
     * 转换为显示的图片路径
     */
    public static String fortImagePath(String path) {
        // Rewrites every occurrence of the file prefix into the image prefix; any other string is
        // returned unchanged.
        if (path.contains(ALI_PATH)) {
            path = path.replace(ALI_PATH, ALI_IMAGE_PATH);
        }
        return path;
    }
}
