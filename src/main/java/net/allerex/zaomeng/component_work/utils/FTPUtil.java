/*
 * Uploads a local file to an FTP server on port 21 and returns an HTTP address for the stored
 * copy. upload connects and logs in, then checks the reply code. It asks for the day directory
 * named by DateUtil's yyyyMMdd/ pattern when hasDir does not find it in the listing, enters that
 * directory and stores the file in binary mode. A failed step returns an empty string. The
 * connection and the input stream are closed in the finally block.
 */
package net.allerex.zaomeng.component_work.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtil {
    private String port = "8076";
    private String url = "203.0.113.10";
    private String username = "FTP_USERNAME";
    private String password = "FTP_PASSWORD";
    /**
     * Base of the returned address: upload appends the day directory, with its trailing slash, and
     * then the bare file name.
     */
    private String url_download = "http://" + url + ":8076/fileUpload/";

    public String upload(String path) {
        FTPClient client = new FTPClient();
        FileInputStream fis = null;
        String result = "";
        try {
            client.connect(url, 21);
            boolean login = client.login(username, password);
            int reply = client.getReplyCode();
            // Both the login result and the last reply code must succeed; otherwise nothing is
            // sent and the empty result is returned.
            if (login && FTPReply.isPositiveCompletion(reply)) {
                FTPFile[] files = client.listDirectories();
                // files are stored in one directory per day
                String dirName = DateUtil.getDate("yyyyMMdd/");
                if (!hasDir(dirName, files)) {
                    client.makeDirectory(dirName);
                }
                // If the directory cannot be entered, the file would land in the login directory,
                // so upload stops here with the empty string.
                if (!client.changeWorkingDirectory(dirName)) {
                   return result;
                }
                // Binary mode sends the bytes unchanged, whereas ASCII mode may rewrite line
                // endings inside audio or image data.
                client.setFileType(FTPClient.BINARY_FILE_TYPE);
                File localFile = new File(path);
                fis = new FileInputStream(new File(path));
                if (client.storeFile(localFile.getName(), fis)) {
                    // For a path such as /sdcard/a.amr, the result is url_download, then the day
                    // directory, then a.amr.
                    return url_download + dirName + localFile.getName();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an early return or a caught exception, so the connection is dropped
            // before the stream is closed.
            try {
                client.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    /**
     * Linear scan that compares exact names; an empty listing returns false, so upload asks the
     * server to make the directory.
     */
    private boolean hasDir(String dir, FTPFile[] files) {
        for (FTPFile file : files) {
            if (file.getName().equals(dir)) {
                return true;
            }
        }
        return false;
    }
}
