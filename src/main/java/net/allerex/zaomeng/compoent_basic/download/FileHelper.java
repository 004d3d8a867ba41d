package net.allerex.zaomeng.compoent_basic.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.Character.UnicodeBlock;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

public class FileHelper {

	private final static String TAG = "FileHelper";
	private OnDownloadListener mListener;
	/**
	 * Bytes received so far in the current task. It is a field of the helper, so all tasks started
	 * from one instance share it.
	 */
	private int								downloadProgess			= 0;
	private ProgessChangedListener			progessChangedListener;
	/**
	 * When false, no ProgressDialog is created and progress goes only to progessChangedListener.
	 */
	private boolean isShowPro=true;

	/**
	 * Calls the hidden getVolumeList by reflection. It keeps each volume whose path is an existing
	 * writable directory in state "mounted". Any reflection failure stops the loop and returns the
	 * volumes gathered so far.
	 */
	public static List<StorageInfo> listAvaliableStorage(Context ctx) {
		ArrayList<StorageInfo> storages = new ArrayList<StorageInfo>();

		StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
		try {
			Class<?>[] paramClasses = {};
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList", paramClasses);
			getVolumeList.setAccessible(true);
			Object[] params = {};
			Object[] invokes = (Object[]) getVolumeList.invoke(storageManager, params);
			if (invokes == null) {
				return storages;
			}
			for (Object obj : invokes) {
				Method getPath = obj.getClass().getMethod("getPath", new Class<?>[] {});
				String path = (String) getPath.invoke(obj, new Object[] {});
				StorageInfo info = new StorageInfo(path);
				File file = new File(info.path);
				if ((file.exists()) && (file.isDirectory()) && file.canWrite()) {
					Method isRemovable = obj.getClass().getMethod("isRemovable", new Class<?>[] {});
					Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
					info.state = (String) getVolumeState.invoke(storageManager, info.path);

					if (info.isMounted()) {
						info.isRemoveable = ((Boolean) isRemovable.invoke(obj, new Object[] {})).booleanValue();
						storages.add(info);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		storages.trimToSize();
		return storages;
	}

	/**
	 * 手机根目录获取方法
	 * 注意：这里返回的是内置存储器的内容
	 * @return 返回存储器的路径
	 */
	public static String getPhoneRootPath(Context ctx) {
		List<StorageInfo> infos = listAvaliableStorage(ctx);
		if (infos == null || infos.size() == 0) {
			// no volume could be listed (hidden API refused): the primary external storage
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Stays empty, and is returned empty, when every listed volume is removable.
		String rootPathString = "";
		AppLog.i(TAG, "存储器集合长度:" + infos.size());
		for (StorageInfo info : infos) {
			// The first non-removable volume is taken as internal storage.
			if (!info.isRemoveable) {
				rootPathString =info.path;
				break;
			}
		}
		return rootPathString;
	}

	/**
	 * 文件夹是否存在，不存在则创建
	 *
	 * @param filePath
	 * @return
	 */
	private static boolean isFolderExist(String filePath) {
		// True if the path is already a directory or mkdirs created it. A plain file at the path
		// makes mkdirs fail and gives false.
		boolean exist = true;
		File file = new File(filePath);
		if (file.exists() && (file.isDirectory())) {
			exist = true;
		} else {
			exist = file.mkdirs();
		}
		return exist;
	}

	/**
	 * 转换文件的大小单位
	 *
	 * @param length
	 * @return
	 */
	public static String convertFileSize(long length) {
		String result;
		// The thresholds are 1000, 1024000 and 1048576000, while the divisors are powers of 1024.
		// For example, 1000 bytes is 0.98 KB and prints "1.0 KB", and 1536000 bytes is 1.46 MB and
		// prints "1.5 MB".
		if (length >= 1048576000) {
			result = String.format(Locale.getDefault(), "%.1f GB", (float) length / (1024 * 1024 * 1024));
		} else if (length >= 1024000) {
			float v = (float) length / (1024 * 1024);
			// Values above 100 drop the decimal, e.g. 204800000 bytes is 195.3 MB and prints "195
			// MB".
			result = String.format(v > 100 ? "%.0f MB" : "%.1f MB", v);
		} else if (length >= 1000) {
			float v = (float) length / (1024);
			result = String.format(v > 100 ? "%.0f KB" : "%.1f KB", v);
		} else {
			result = String.format(Locale.getDefault(), "%d B", length);
		}
		return result;
	}

	/**
	 * 判断是否是汉字
	 *
	 * @param str
	 * @return
	 */
	public static boolean isChinese(String str) {
		// Returns true as soon as any character lies in a listed block. Otherwise the
		// last-character check repeats a test that already failed, so the result is false. For
		// example, "ab中" gives true, while "abc" and "" give false; null throws on toCharArray.
		char[] chars = str.toCharArray();
		boolean isGB2312 = false;
		for (int i = 0; i < chars.length; i++) {
			if (isChinese(chars[i])) {
				isGB2312 = isChinese(chars[i]);
				break;
			}
			if (i == chars.length - 1) {
				isGB2312 = isChinese(chars[i]);
			}
		}

		return isGB2312;
	}

	private static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Besides CJK ideographs, this counts general and CJK punctuation and the half- and
		// full-width forms block. A segment holding only a full-width comma therefore counts as
		// Chinese.
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	public void toDownloadFile(Context ctx, String href, String filename, String saveFolder) {
		// Returns at once; the outcome arrives later through OnDownloadListener.
		new DownloadAsyncTask(ctx, href, filename, saveFolder).execute();
	}

	private class DownloadAsyncTask extends AsyncTask<Void, Void, Void> {

		private static final String TAG = "DownloadAsyncTask";
		private ProgressDialog mProgressDialog;
		private String href;
		private String savePath;
		private String filename;
		private Context context;

		DownloadAsyncTask(Context context, String href, String filename, String saveFolder) {
			this.context = context;
			this.href = href;
			this.filename = filename;
			this.savePath = saveFolder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset on the main thread, before any progress from this task is posted.
			downloadProgess = 0;
			if(isShowPro) {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setIcon(R.mipmap.basic_logo);
				mProgressDialog.setTitle("温馨提示");
				String msg = filename + "    正在下载";
				mProgressDialog.setMessage(msg);
				mProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// downloadFile posts both listener calls to the main looper, so the dialog is touched
			// only on the main thread even though this runs in the background.
			downloadFile(href, savePath, filename, new ProgessChangedListener() {
				@Override
				public void setProgess(int progess) {
					AppLog.i(TAG, "progess:" + String.valueOf(progess));
					if(isShowPro) {
						mProgressDialog.setProgress(progess);
					}
					if (progessChangedListener != null) {
						progessChangedListener.setProgess(progess);
					}
				}

				@Override
				public void setMax(int max) {
					AppLog.i(TAG, "max:" + String.valueOf(max));
					if(isShowPro) {
						mProgressDialog.setMax(max);
					}
					if (progessChangedListener != null) {
						progessChangedListener.setMax(max);
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(isShowPro) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (mListener != null) {
				// Success is judged only by the file existing. downloadFile deletes the file only
				// when the failure came after the output stream was opened.
				File targetFile=new File(savePath, filename);
				if(targetFile.exists()) {
					mListener.onSuccess(targetFile.getAbsolutePath());
				} else {
					mListener.onFail();
				}
			}
		}

	}

	private void downloadFile(String httpUrl, final String savePath, final String filename, final ProgessChangedListener progessChangedListener) {
		URL url;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			url = new URL(encodeUrl(httpUrl));
			AppLog.d(TAG, "URL=" + url);
			final HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
			// getContentLength is -1 when the server sends no length, and that value is passed to
			// setMax unchanged.
			final int length = urlconn.getContentLength();
			// Listener calls are posted to the main looper because the dialog they update belongs
			// to the UI thread.
			Handler handler = new Handler(Utils.getApp().getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					progessChangedListener.setMax(length);
				}
			});
         /*
                创建SD卡路径
             */
			if (isFolderExist(savePath)) {
				File file = new File(savePath, filename);
				InputStream is;
				is = urlconn.getInputStream();
				// The createNewFile result is only logged, because FileOutputStream creates or
				// truncates the file either way.
				boolean newFile = file.createNewFile();
				AppLog.i(TAG, newFile ? "创建文件成功" : "创建文件失败");
				bis = new BufferedInputStream(is);
				bos = new BufferedOutputStream(new FileOutputStream(file));

				byte[] buffer = new byte[1024 * 5];
				int len;

				// Each chunk length is posted separately and summed on the main thread. For
				// example, chunks of 5120 and 3000 bytes report 5120 and then 8120.
				while ((len = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					final int finalLen = len;
					Handler handler2 = new Handler(Utils.getApp().getMainLooper());
					handler2.post(new Runnable() {
						@Override
						public void run() {
							downloadProgess = downloadProgess + finalLen;
							progessChangedListener.setProgess(downloadProgess);
						}
					});
				}
				is.close();
			} else {
				// The folder could not be made, so nothing is written. onPostExecute then reports
				// failure unless the file already existed.
				bis = null;
				bos = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// bos is non-null only once the output file is open, so a failure before that leaves
			// any existing file in place.
			if (bos != null) {
				new File(savePath, filename).delete();
			}
		} finally {
			try {
					if (bos != null) bos.close();
				if (bis != null) bis.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 针对中文字符进行处理
	 *
	 * @param url
	 * @return
	 */
	private String encodeUrl(String url) {
		String path = "";
		try {
			String str[] = url.split("/");
			System.out.println(str.length);
			int j = 0;
			for (String temStr : str) {
				// Only the last segment is added without a trailing slash.
				if (j == str.length -1) {
					if (isChinese(temStr))
						path += URLEncoder.encode(temStr, "UTF-8");
					else
						path += temStr;
				} else {
					if (isChinese(temStr))
						path += URLEncoder.encode(temStr, "UTF-8") + "/";
					else
						path += temStr + "/";
				}
				j++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	public interface OnDownloadListener {

		void onSuccess(String absolutePath);

		void onFail();
	}

	/**
	 * state holds the string returned by getVolumeState. isMounted compares it with "mounted", the
	 * value of Environment.MEDIA_MOUNTED.
	 */
	public static class StorageInfo {
		public String	path;
		public String	state;
		public boolean	isRemoveable;

		public StorageInfo(String path) {
			this.path = path;
		}

		public boolean isMounted() {
			return "mounted".equals(state);
		}
	}

	public void setOnDownloadListener(OnDownloadListener mListener) {
		this.mListener = mListener;
	}


	/**
	 * Receives setMax once and then the running byte total, both on the main thread.
	 */
	public interface ProgessChangedListener {
		void setProgess(int progess);

		void setMax(int max);
	}

	public void setProgessChangedListener(ProgessChangedListener progessChangedListener) {
		this.progessChangedListener = progessChangedListener;
	}

	public void setShowPro(boolean showPro) {
		isShowPro = showPro;
	}
}
