/*
 * Turns an HLS playlist into a local download plan. downloadM3U8File fetches the .m3u8 text into a
 * folder named by the MD5 of its URL. fillTSFileInfo then reads such a file, records each
 * segment's URL, duration and MD5-named local path on the DownloadTask, and rewrites the playlist
 * so its segment lines point at those local paths. Both signal failure by returning null or false
 * rather than throwing.
 */
package com.telnovel.game.download;

import android.content.Context;
import android.os.Environment;

import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.util.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class VideoDownloadHelper {
    private static final String TAG = "DownloadHelper";
    public static final String TAG_START_DURATION = "#EXTINF:"; // 视频分段信息的标记
    private static final String M3U8FileExtension = ".m3u8";
    /**
     * Every playlist folder sits under this fixed external-storage path, e.g.
     * <storage>/17173/video/<md5 of URL>/<md5 of URL>.m3u8.
     */
    private static final String LocalSavedDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/17173/video";
    //ts分块不需要自定义后缀名，用自带的就可以了
    private static final String TSFileExtension = "";
    /**
     * 下载M3U8文件，保存为本地M3U8文件
     * 
     * @param m3u8urlStr M3U8地址
     * @return M3U8对应的本地文件
     */
    @SuppressWarnings("resource")
    public static File downloadM3U8File(String m3u8urlStr) {
        HttpURLConnection conn = null;
        try {
            L.e("M3U8地址为:" + m3u8urlStr);
            URL url = new URL(m3u8urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // The 10 second limit covers only connecting; reading the body has no limit set here.
            conn.setConnectTimeout(10000);
            InputStream iStream = conn.getInputStream();
            if (iStream != null) {
                // 在/sdcard/17173/video文件夹下以M3U8视频地址的MD5值新建目录，在MD5目录下新建M3U8文件并写入下载的内容
                String directory = makeDirectoryName(m3u8urlStr);
                File localDirFile = new File(LocalSavedDirectory + "/" + directory);
                // The .nomedia marker is created only when the folder is new.
                if (!localDirFile.exists()) {
                    localDirFile.mkdirs();
                    File log = new File(localDirFile, ".nomedia"); // 在目录下创建.nomedia文件，防止图库去扫描而创建缩略图文件夹浪费空间
                    log.createNewFile();
                    L.d(TAG, "创建目录成功" + localDirFile.getAbsolutePath());
                }
                File m3u8File = new File(localDirFile, directory + M3U8FileExtension);
                // An existing playlist is deleted and the stream below creates it again, so every
                // call replaces the file with the freshly downloaded text.
                if (m3u8File.exists()) {
                    m3u8File.delete();
                } else {
                    m3u8File.createNewFile();
                    L.d(TAG, "创建文件成功" + m3u8File.getAbsolutePath());
                }
                
                FileOutputStream fos = new FileOutputStream(m3u8File);
                int len = -1;
                byte[] b = new byte[1024];
                // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = iStream.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                iStream.close();
                fos.close();
                return m3u8File;
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or an HTTP error status that makes
            // getInputStream throw, ends in a null return after finally releases the connection.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    
    /**
     * 读取本地M3U8文件，把其中的分段地址替换为本地地址，并填充任务的分段信息和总时长
     * 
     * @param m3u8File 本地M3U8文件
     * @param downloadTask 下载任务
     * @return 是否读到了分段
     */
    public static boolean fillTSFileInfo(Context context, File m3u8File, DownloadTask downloadTask) {
        // The segment list is replaced at the start, so a failed call leaves the task with an
        // empty or partial list rather than its earlier one.
        downloadTask.tsMap = new ArrayList<TSFile>();
        BufferedReader bufferedReader = null;
        FileOutputStream fos = null;
        try {
            String oldPath = m3u8File.getParent();
            // The rewritten playlist goes to "temp" beside the original and replaces it only after
            // a pass that found segments.
            File temp = new File(oldPath, "temp");
            temp.createNewFile();
            fos = new FileOutputStream(temp);
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(m3u8File)));
            String line;
            String strDirectory = downloadTask.downloadUrl.substring(0, downloadTask.downloadUrl.lastIndexOf("/") + 1);
            boolean isMeetUrl = false;
            int duration = 0;
            int totalDuration = 0;
            while (bufferedReader.ready()) {
                line = bufferedReader.readLine();
                if (isMeetUrl) { // 读取M3U8文件时，遇到前面读到了正则匹配的字符串的话，这里读取的一行就是一段的URL地址了(对这一段M3U8地址拼接，写入分段文件)
                    // "http:" and "https:" lines are treated as absolute and get no directory
                    // prefix.
                    if (!line.toLowerCase(Locale.getDefault()).startsWith("http:")
                            && !line.toLowerCase(Locale.getDefault()).startsWith("https:")) { // 不是http地址，则在前面拼接上父目录
                        line = strDirectory + line;
                    }
                    // Each segment takes the duration from the most recent #EXTINF line. Its local
                    // path is downloadLocalDirectoryPath plus "/" plus the MD5 of its full URL.
                    TSFile tsFile = new TSFile(downloadTask.id, duration, line,
                    		makeLocalPath(line, downloadTask.downloadLocalDirectoryPath));
                    downloadTask.tsMap.add(tsFile);
                    fos.write((tsFile.localPath + "\n").getBytes());
                    // Rounded durations are summed, so segments of 9.6 and 10.4 seconds count as
                    // 10 + 10 = 20.
                    totalDuration += duration;
                    isMeetUrl = false;
                } else {
                    // Tag lines and other lines are copied unchanged, so the new playlist keeps
                    // the original line order and only segment URL lines differ.
                    fos.write((line + "\n").getBytes());
                }
                // The duration is the number between "#EXTINF:" and the first comma, rounded to
                // an integer, e.g. "#EXTINF:10," gives 10. A tag line with no
                // comma throws, and the method returns false.
                if (line.toUpperCase(Locale.getDefault()).startsWith(TAG_START_DURATION)) {
                    // The flag is set after this line has been written, so it applies to the next
                    // line read, which the branch above treats as the segment URL.
                    isMeetUrl = true;
                    duration = (int) Math.round(Double.parseDouble(line.substring((TAG_START_DURATION).length(), line.indexOf(",")).trim()));

                }
            }
            bufferedReader.close();
            fos.close();
			// With no segments the method returns false and leaves both the original playlist and
			// the temp file in place.
			if (downloadTask.tsMap.size() == 0) {
				return false;
			}
            // Delete then renameTo puts the rewritten playlist under the original name;
            // totalDuration is set only once this point is reached.
            m3u8File.delete();
            temp.renameTo(m3u8File);
            downloadTask.totalDuration = totalDuration;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a non-numeric duration, returns false before the files are
            // swapped.
            return false;
        } finally {
            // Closing the reader again here releases it on exception paths; a second close after
            // the success path has no effect.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * MD5加密Md5方法
     * 
     * @param encKey
     *            String 待加密字符串
     * @return 加密后的字符串
     */
    private static String MD5(String encKey) {
        try {
            // Any exception from SecurityUtil.encryptMD5 is printed and turned into a null return.
            encKey = SecurityUtil.encryptMD5(encKey);
        } catch (Exception e) {
            e.printStackTrace();
            encKey = null;
        }
        return encKey;
    }

    /**
     * 生成M3U8视频对应本地文件夹名(M3U8地址的MD5值)
     * 
     * @param m3u8url M3U8地址
     * @return 本地文件夹名
     */
    private static String makeDirectoryName(String m3u8url) {
        // The same URL always maps to the same folder, so downloading it again overwrites the
        // earlier playlist there.
        return MD5(m3u8url);
    }

    /**
     * 生成M3U8文件里面视频的地址变为本地地址(文件夹地址/视频地址的MD5值)
     * 
     * @param videoUrl 视频获取的URL地址
     * @param folderPath 所存放的文件夹地址
     * @return 返回本地文件地址
     */
    public static String makeLocalPath(String videoUrl, String folderPath) {
        // Given the same segment URL and folder, this returns the same path fillTSFileInfo wrote
        // into the playlist for that segment.
        String path = folderPath + "/" + makeFileName(videoUrl);
        return path;
    }

    /**
     * 生成M3U8文件里面视频的名称(视频地址的MD5值)
     * 
     * @param videoUrl 视频获取URL地址
     * @return 视频名称
     */
    private static String makeFileName(String videoUrl) {
    	return MD5(videoUrl);
    }

}
