/*
 * Groups permission codes by area; each enum constant's text is its declared name, since no enum
 * overrides toString.
 */
package net.allerex.zaomeng.compoent_basic.constant;

/**
 * @desc 权限码：服务端在登录后下发，code 为枚举名（toString），由 RightService.hasRight 检查
 */
public class RightConstants {
    /** 功能权限码 */
    public enum Common {
        /**
         * Renaming a constant changes its toString and so the code it matches; keep each name
         * exactly as the server sends it.
         */
        BJPFBZR, BJPFDYZR, BJPFLD, BXFB, BXXG, CJWJKQ, CKSYCJWJ, CKSYXSCZSC, GSCKSCTJ, GSFB, GSFBPL, GSFBSP, GSPLSC, GSSC, GSSYBJ, GSZTFB, GZBXNCKSYBX, GZBXNSZWXR, JPTJPLFB, JPTJPLSC, JSHYQD, JSKQQD, JSQDSP, JSQTHQD, JSSTQD, JSZRQD, KQFB, KQXG, LSPJ, QDSYJSQD, QDSYXSQD, QDWD, QJGL, QJSYBJ, QJSYBM, QJSZJSPJ, QJXSSY, QJXSSYLSYPZ, SYWXQDSP, SZBBR, TZFB, TZSYBJ, TZSYBM, TZSYST, TZXSSY, WDQDSDDK, XSKQQD, XSQJDSP, XSZRQD, XSZYFJ, XSZYSP, XSZYTP, XSZYYP, XSZYZF
    }

    /** 工作台菜单的 flag */
    public enum GZT {
        BJ, BJPF, BX, CJ, CJWJ, DC, DY, FB, GS, GZ, GZBXN, KB, KQ, QD, QJ, TZ, WJZZ, XKST, XL, XSCZSC, XSZY, ZY
    }

    /** 报修权限码 */
    public enum Repair {
        GZAP, GZBH, GZCKSYBX, GZCX, GZCXBH, GZCXQX, GZFB, GZKS, GZSP, GZSZWXR, GZWC, GZXG, GZZZ
    }

    /** 通讯录权限码 */
    public enum TXL {
        BJQZ, BMQZ, JZTXL, QL, QXLSQZ, STQZ, SYBJQLTXL, SYBJTXL, SYBMQLTXL, SYBMTXL, SYSTQLTXL, SYSTTXL, TSTXL, TXTXL
    }

    /** 社团选课权限码 */
    public enum STXK {
        CKSYKQ
    }

    /** 角色类型：P 家长/学生，T 老师，M 管理 */
    public enum Role {
        /**
         * Role values as single letters; Role.valueOf with any other text throws
         * IllegalArgumentException.
         */
        P, T, M
    }
}
