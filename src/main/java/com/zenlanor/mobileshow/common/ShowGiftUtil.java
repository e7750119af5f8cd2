/*
 * Finds gift GIF files in two places: a cache folder under external storage that is created on
 * demand, and the app's assets under showgift/. Paths start from getSDPath, which gives an empty
 * prefix when storage isn't mounted, so such paths begin at "/". The open helpers return a stream
 * or null, and the caller closes the stream.
 */
package com.zenlanor.mobileshow.common;

import android.content.Context;
import android.os.Environment;

import com.zenlanor.mobileshow.util.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ShowGiftUtil
{

    private static final String CACHDIR = "17173/giftcache";
    private static final String[] DIRS = {CACHDIR,"cache"};

	/**
	 * 取出对应文件的inputstream
	 * @param filepath
	 * @return
	 */
	public static InputStream getFileIS(String filepath)
	{
		InputStream is = null;
		File file = new File(filepath);

		try
		{
			is = new BufferedInputStream(new FileInputStream(file), 16 * 1024);
			is.mark(16 * 1024);
		}
		catch (FileNotFoundException e)
		{
			// A missing file yields null rather than an exception.
			e.printStackTrace();
		}
		return is;
	}

	public static InputStream getAssetsFileIS(Context context, String filepath)
	{
		InputStream is = null;
		boolean istrue = true;
		try
		{
			is = context.getAssets().open(filepath);
		}
		catch (FileNotFoundException e)
		{
			L.i("showgift","not found gif in assets ,goto download it");
			if(!istrue){
				try
				{
					is.close();
					is = null;
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if(!istrue){
				try
				{
					is.close();
					is = null;
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return is;
	}

	/**
	 * 取出对应文件的路径
	 * @param giftId
	 * @return
	 */
	public static String getGiftPath(String giftId)
	{

		// For giftId 5303 this gives <external root>/<CACHDIR>/5303.gif, and getDirectory creates
		// the folder as a side effect.
		String dir = getDirectory() + "/" + giftId + ".gif";
		return dir;
	}

	/**
	 * 取出缓存文件夹名
	 * @return
	 */
	private static String getDirectory()
	{
		String dir = getSDPath() + "/" + CACHDIR;
		File dirFile = new File(dir);
		if (!dirFile.exists())
		{
		    dirFile.mkdirs();
		}
		return dir;
	}

	/**
	 * 取出SDCard根目录
	 * @return
	 */
	private static String getSDPath()
	{
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		}
		// Empty when storage isn't mounted, so callers build paths such as "/<CACHDIR>".
		return sdDir != null ? sdDir.toString() : "";
	}

    public static String mkdirs(String path){
        String dir = getSDPath() + "/" + path;
        File dirFile = new File(dir);
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        return dir;
    }
    
    
    /**
     * Creates each folder listed in DIRS under external storage.
     */
    public static void initdirs(){
        for(String s:DIRS){
            mkdirs(s);
        }
    }

	public static boolean checkAssetsFileExsit(Context context,String giftname)
	{
		// A null giftname becomes the text "null" in the path.
		String path = "showgift/"+giftname+".gif";
		InputStream is = getAssetsFileIS(context,path);
		// The stream is opened only to test whether the asset exists, then closed right away.
		boolean result = is != null;
		if(result){
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
}
