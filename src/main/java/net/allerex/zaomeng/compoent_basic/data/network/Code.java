/*
 * Named integer status codes. TOKEN_TIME_OUT has the same value, 401, as the HTTP status that
 * RetrofitUtil's logging interceptor reacts to.
 */
package net.allerex.zaomeng.compoent_basic.data.network;

public class Code {
    public static final int SUCCESS = 0;                //请求成功

    public static final int TOKEN_TIME_OUT = 401;       //token权限过期，需要重新登录
    public static final int ERROR_LOGIN_USER = 3013;      //对应的是输入错误的账户和密码
    public static final int STROY_HAS_KEYWORD = 2806;       //警告一下：新闻中包含敏感词
    public static final int MORALITY_NO_RIGHT = 1301;       //无操作权限


}
