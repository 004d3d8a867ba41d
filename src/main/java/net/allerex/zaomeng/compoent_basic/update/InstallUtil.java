/*
 * Hands a downloaded APK to the system package installer and reads this app's own version code.
 * Each install path builds an ACTION_VIEW intent with the APK MIME type. installPackgeAPI28 always
 * targets a fixed file in the public Downloads folder. On API 26 and up it first checks the
 * install-unknown-apps permission, and if that is missing it only opens the settings screen, so
 * the install must be triggered again afterwards.
 */
package net.allerex.zaomeng.compoent_basic.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;

/**
 * app安装
 */
public class InstallUtil {

    /**
     * 安装app
     * @param filePath 文件全路径  sd + 文件存放路径 +文件名
     */
    public static void installApk(Context context,String filePath){
        Intent intent = new Intent();
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加FLAG_ACTIVITY_NEW_TASK
        intent.setAction(Intent.ACTION_VIEW);
        // API 24+ refuses file:// uris in intents: the apk goes out through the app's FileProvider
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "net.allerex.zaomeng.FileProvider", new File(filePath));
            // Without the read grant the installer cannot open the content uri; the authority
            // string must match a declared FileProvider or getUriForFile throws
            // IllegalArgumentException.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取当前安装的app的版本号
     * @param context
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public static int getApkVersion(Context context) throws PackageManager.NameNotFoundException {
        // versionCode of the running package is the integer UpdateModel compares against the
        // server's versionCode.
        return context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;

    }


    /**
     * 安装app
     * @param context
     * @param intent
     * @param uri
     */
    public  static void installPackge(Context context, Intent intent, Uri uri){
        // The caller owns the intent and uri; flags it already set, such as a read-uri grant, are
        // kept and only NEW_TASK is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加FLAG_ACTIVITY_NEW_TASK
        intent.setAction(Intent.ACTION_VIEW);
        Log.i("DownloadHelper","app下载完成了，开始安装。。。"+uri);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 适配android 8.0以上的系统安装
     * @param context
     */
    public  static void installPackgeAPI28(Context context){
        Intent installIntent = new Intent();
        //授予临时uri权限
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Name and folder are fixed here, so the downloader must save the APK to exactly this path
        // for the install to find it.
        Uri uri = FileProvider.getUriForFile(context, "net.allerex.zaomeng.FileProvider",new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "new_ver_allerex.apk"));
        //判断版本大于等于Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果APP安装权限未开启，跳转系统设置，设置允许本APP安装
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                new AlertDialog.Builder(context).setTitle("权限申请")
                        .setMessage("亲，没有权限我会崩溃，请把权限赐予我吧！")
                        .setPositiveButton("赏给你", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // The repeated SDK check keeps this call inside an API 26
                                    // guard, as @RequiresApi on the target method demands.
                                    startInstallPermissionSettingActivity(context);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }else{
                installPackge(context,installIntent,uri);
            }
        }else{
            //非8.0以上版本
            installPackge(context,installIntent,uri);
        }
    }

    /**
     * 开启设置安装未知来源应用权限界面
     * @param context context
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void startInstallPermissionSettingActivity(Context context) {
        // The package: uri scopes the settings screen to this app; the context must be an Activity
        // because it is cast for startActivityForResult, and request code 1 returns to that
        // Activity's onActivityResult.
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        ((Activity)context).startActivityForResult(intent, 1);
    }

}
