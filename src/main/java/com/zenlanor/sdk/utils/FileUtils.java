package com.zenlanor.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 */
public class FileUtils {

    /** 所有下载文件及缓存的根文件夹 */
    private static final String ROOTFLODER = "Cyou";
    
    /** 
     * SD Card是否存在
     * 
     * @return 是否存在
     */
    public static boolean isSDCardExists() {
        // SD Card是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /** 
     * 获取 appfloder所在的文件夹路径名.
     * 
     * @return 外部存储根目录下的Cyou文件夹路径
     */
    public static String getAppFloderString() {
        // Builds the path from the storage root without checking the mount state, so callers
        // should test isSDCardExists first. The result always ends in a separator, so a file name
        // can be appended directly.
        return Environment.getExternalStorageDirectory() + File.separator + ROOTFLODER + File.separator;
    }
    
    /** 
     * 指定的文件夹是否存在,不存在即被创建
     * 
     * @param strFolder 文件夹路径
     * @return 是否存在
     */
    public static boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);

        if (!file.exists()) {
            // mkdirs also creates any missing parent folders. False means creation failed; an
            // existing path returns true even if it is a regular file.
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
    
    /** 
     * 指定的文件是否存在，不存在即被创建
     * 
     * @param strFile 文件路径
     * @param isCreate 是否创建
     * @return true 存在或创建成功
     * @throws IOException 
     */
    public static boolean isFileExists(String strFile, boolean isCreate) throws IOException {
        File file = new File(strFile);

        if (!file.exists()) {
            if (isCreate) {
                // createNewFile fails with IOException if the parent folder is missing, so create
                // the folder first with isFolderExists.
                if (file.createNewFile()) {
                    return true;
                } else {
                    return false;
                }
            } else {
            	// With isCreate false a missing file only reports false and nothing is written to
            	// disk.
            	return false;
            }
        }
        return true;
    }
    
    /** 
     * 指定的文件是否存在，不创建
     * 
     * @param strFile 文件路径
     * @return 文件是否存在
     */
    public static boolean isFileExists(String strFile) {
        File file = new File(strFile);
        return file.exists();
    }

    /** 
     * 删除文件
     * 
     * @param strFile 文件路径
     * @return boolean 删除是否成功
     */
    public static boolean deleteFile(String strFile) {
        File file = new File(strFile);
        return file.delete();
    }
    
	/** 
	 * 写文件
	 * 
	 * @param input  输入流
	 * @param file  文件
	 * @throws Exception
	 */
	public static void writeFile(InputStream input, String file) throws Exception {
		// Truncates an existing file. The streams are not closed on a read or write error, and the
		// input stream is never closed here; the caller owns it.
		OutputStream output = new FileOutputStream(file);

		// The 4 KB buffer is reused for each chunk; only the first length bytes of each read are
		// written.
		byte[] buffer = new byte[4 * 1024];
		int length = -1;
		while ((length = input.read(buffer)) != -1) {
			output.write(buffer, 0, length);
		}

		output.flush();
		output.close();
	}
	
	/** 
	 * 写文件
	 * 
	 * @param o 对象
	 * @param file 文件
	 * @throws Exception
	 */
	public static void writeFile(Object o, String file) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        // The object is stored as a serialized String, not the object itself, so readFile must
        // undo it with the matching stringToObjcet.
        String object = CommonUtils.objectToString(o);
        out.writeObject(object);
        out.flush();
        out.close();
	}
	
	/** 
	 * 读文件
	 * 
	 * @param file 文件
	 * @return Object
	 * @throws Exception
	 */
	public static Object readFile(String file) throws Exception {
	    ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
	    Object o = in.readObject();
	    in.close();
	    // The cast fails if the file was not written by writeFile(Object, String).
	    return CommonUtils.stringToObjcet((String) o);
	}

}
