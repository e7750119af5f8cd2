/*
 * Wraps Java and Android file calls for writing bytes and text, appending CRLF-terminated lines,
 * storing app-private files, serializing objects and deleting directory trees. The byte writes
 * that take a full path end in writeFile, which first calls getCheckFile to create the file and
 * its parent directory. The String overloads turn text into bytes with the platform default
 * charset and delegate to the byte[] versions. writeFileInDataPackage and writeFileInDataFiles
 * only build an absolute path from the app's files directory before that same step. Every catch
 * block except the one in deletefile logs the exception with TAG and rethrows it.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtil {

    private static final String TAG = "FileUtil---devuser";

    /**
     * 判断sd卡手机上是否即有这样的外部存储器
     * 
     * @return
     */
    public static boolean IsSDExists() {
        // True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
        // different state and gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String GetRootPath() {
        // Builds a path under the external storage root with a trailing slash, so callers append a
        // file name directly. It neither checks IsSDExists nor creates the directory.
        return Environment.getExternalStorageDirectory() + "/" + "devuser17173" + "/";
    }

    /******************************************* 写文件 ********************************************/
    /**
     * 保存内容到文件中
     * 
     * @param content
     * @param path
     * @throws Exception
     */
    public static void writeFile(byte[] content, String path) throws Exception {
        try {
            // getCheckFile creates the file and its parent if they are missing. The
            // FileOutputStream then truncates any existing content, so this replaces the file
            // rather than appending to it.
            File file = getCheckFile(path);
            FileOutputStream outFileStream = new FileOutputStream(file);
            outFileStream.write(content);
            outFileStream.close();
        } catch (IOException e) {
            L.i(TAG, "异常信息：" + e.toString());
            // Rethrown after logging, so callers still receive the IOException.
            throw e;
        }
    }

    /**
     * 保存内容到文件中
     * 
     * @param content
     * @param path
     * @throws Exception
     */
    public static void writeFile(String content, String path) throws Exception {
        // getBytes uses the platform default charset; pass bytes to the other overload to control
        // the encoding.
        writeFile(content.getBytes(), path);
    }

    /**
     * 通过在字符串末尾追加的方式保存内容到文件
     * 
     * @param fileName 文件名
     * @param content 内容
     * @throws Exception
     */
    public static void writeFileByAppend(String fileName, String content) throws Exception {
        try {
            // The true flag opens the file in append mode and creates it if absent. Parent
            // directories are not created here, unlike in writeFile.
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * 通过在字符串末尾追加换行和内容的方式保存内容到文件
     * 
     * @param fileName 文件名
     * @param content 内容
     * @throws Exception
     */
    public static void writeFileByAppendLine(String fileName, String content) throws Exception {
        try {
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(content);
            // Each call adds one CRLF after the content, so repeated calls give one line per call.
            writer.write(LINESPLIT);
            writer.close();
        } catch (IOException e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * Line ending shared by the two line-appending methods.
     */
    private static final String LINESPLIT = "\r\n";

    /**
     * 通过在字符串末尾追加换行和内容的方式保存内容到文件
     * 
     * @param fileName 文件名
     * @param content 内容列表
     * @throws Exception
     */
    public static void writeFileByAppendLines(String fileName, List<String> contentList) throws Exception {
        try {
            FileWriter writer = new FileWriter(fileName, true);
            // An empty list writes nothing, though opening the writer has already created the
            // file.
            for (int i = 0; i < contentList.size(); i++) {
                writer.write(contentList.get(i));
                writer.write(LINESPLIT);
            }
            writer.close();
        } catch (IOException e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * 保存内容到私有文件中
     * 
     * @param ctx
     * @param fileName
     * @param content
     * @throws Exception
     */
    public static void writeDataFilesFile(Context ctx, String fileName, byte[] content) throws Exception {
        // openFileOutput writes into the app's private files directory, and MODE_PRIVATE replaces
        // any existing file. The name must be a bare file name, since Android rejects path
        // separators here.
        OutputStream outputStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
        outputStream.write(content);
        outputStream.close();
    }

    /**
     * 保存内容到私有文件中
     * 
     * @param ctx
     * @param fileName
     * @param content
     * @throws Exception
     */
    public static void writeDataFilesFile(Context ctx, String fileName, String content) throws Exception {
        OutputStream outputStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
        outputStream.write(content.getBytes());
        outputStream.close();
    }

    /**
     * 保存内容到Data/Package目录下
     * 
     * @param ctx
     * @param subPathName
     * @param content
     * @throws Exception
     */
    public static void writeFileInDataPackage(Context ctx, String subPathName, byte[] content) throws Exception {
        try {
            // 获取当前应用程序的私有数据目录
            String package_path = getDataPackagePath(ctx);
            // package_path has no trailing slash, so subPathName must begin with one. Example:
            // files dir /a/b/files gives /a/b, and "/cache/x.dat" yields /a/b/cache/x.dat.
            String package_subPath = package_path + subPathName;

            writeFile(content, package_subPath);
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * 保存内容到Data/Package目录下
     * 
     * @param ctx
     * @param subPathName
     * @param content
     * @throws Exception
     */
    public static void writeFileInDataPackage(Context ctx, String subPathName, String content) throws Exception {
        writeFileInDataPackage(ctx, subPathName, content.getBytes());
    }

    /**
     * 保存内容到Data/Package目录下的files路径下
     * 
     * @param ctx
     * @param subPathName
     * @param content
     * @throws Exception
     */
    public static void writeFileInDataFiles(Context ctx, String subPathName, byte[] content) throws Exception {
        try {
            // /data/package/files
            String package_filesPath = ctx.getFilesDir().getAbsolutePath();
            // getAbsolutePath ends without a slash, so subPathName needs a leading one here too.
            String package_files_subPath = package_filesPath + subPathName;

            writeFile(content, package_files_subPath);
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * 保存内容到Data/Package目录下的files路径下
     * 
     * @param ctx
     * @param subPathName
     * @param content
     * @throws Exception
     */
    public static void writeFileInDataFiles(Context ctx, String subPathName, String content) throws Exception {
        writeFileInDataFiles(ctx, subPathName, content.getBytes());
    }

    /**
     * 获取当前应用的Data/Package下的私有路径
     * 
     * @param ctx
     * @return
     */
    public static String getDataPackagePath(Context ctx) {
        // 应用的files目录，取其上一级目录
        String package_filePath = ctx.getFilesDir().getAbsolutePath();
        // Cuts at the last slash to get the parent of the files directory, e.g. /a/b/files becomes
        // /a/b.
        String package_path = package_filePath.substring(0, package_filePath.lastIndexOf("/"));
        return package_path;
    }

    /**
     * 获取文件，不存在时创建
     * 
     * @param path
     * @throws Exception
     */
    private static File getCheckFile(String path) throws Exception {
        File file = new File(path);
        try {
            if (!file.exists()) {
                // 检查父目录是否存在
                String pathName = path.substring(0, path.lastIndexOf("/"));
                // The parent is everything before the last slash. A path with no slash makes
                // lastIndexOf return -1, and substring then throws.
                File file2 = new File(pathName);
                if (!file2.exists()) {
                    // mkdir creates one directory level only, so every directory above the parent
                    // must already exist.
                    file2.mkdir();
                }
                // 再检查文件是否存在,不存在就进行创建
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
        // Returns the File whether or not it existed before; only a thrown exception signals
        // failure.
        return file;
    }

    /******************************************* 写文件 ********************************************/

    /**
     * 保存某一个对象到文件中
     * 
     * @param obj
     * @param path
     * @throws Exception
     */
    public void writeFileForObject(Object obj, String path) throws Exception {
        // Instance method, unlike the rest of the class, so callers need a FileUtil object. obj
        // must implement Serializable, or writeObject throws NotSerializableException, which is
        // logged and rethrown.
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path)); // 创建文件对象输出流
            oos.writeObject(obj); // 将对象写到ObjectOutputStrean中
            oos.close(); // 关闭文件对象输出流

        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * 从文件中读取某一个对象
     * 
     * @param path
     * @throws Exception
     */
    public Object readFileForObject(String path) throws Exception {
        Object obj = null;
        try {
            // Reads back one object written by writeFileForObject, and callers cast the result. A
            // class missing at read time makes readObject throw ClassNotFoundException.
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path)); // 创建文件对象输入流
            obj = ois.readObject(); // 读取文件对象输入流
            ois.close(); // 关闭文件对象输入流
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
        return obj;
    }

    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        // Returns null when storage is not mounted, because sdDir stays null.
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * Deletes a single file, or a directory tree depth-first: children are removed before their
     * directory, since File.delete fails on a non-empty directory.
     */
    public static boolean deletefile(String delpath) throws Exception {
        try {
            File file = new File(delpath);
            // 不是目录时直接删除
            if (!file.isDirectory()) {
                // Also reached for a path that does not exist; delete then returns false, which is
                // ignored.
                file.delete();
            } else if (file.isDirectory()) {
                String[] filelist = file.list();
                for (int i = 0; i < filelist.length; i++) {
                    File delfile = new File(delpath + "/" + filelist[i]);
                    if (!delfile.isDirectory()) {
                        boolean b = delfile.delete();
                        if (b) {
                            System.out.println(delfile.getAbsolutePath() + "删除文件成功");
                        }
                    } else if (delfile.isDirectory()) {
                        // Recurses with the child path, so nested directories are emptied before
                        // this directory is deleted.
                        deletefile(delpath + "/" + filelist[i]);
                    }
                }
                System.out.println(file.getAbsolutePath() + "删除成功");
                file.delete();

            }

        } catch (FileNotFoundException e) {
            System.out.println("deletefile() Exception:" + e.getMessage());
        }
        // Returns true on every path that does not throw, whether or not anything was deleted.
        return true;
    }
}
