/*
 * Extracts zip archives into a directory, either synchronously through unzip or on a background
 * thread that reports to a ZipStatusCallBack. asynUnZip stores the file, target path and callback
 * in fields that the worker thread reads, then starts it; the thread posts success or an error
 * text to a Handler, which calls the callback on the thread that created this instance. Entries
 * whose canonical path falls outside the output directory are skipped.
 */
package com.zenlanor.cyframeandroid.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip文件解压缩工具类
 * 
 */
public class ZipUtils {
	/**
	 * Message codes that the worker thread sends to mHandler.
	 */
	private static final int MESSAGE_FINISH = 1;// 解压缩成功
	private static final int MESSAGE_ERROR = -1;// 解压缩失败

	/**
	 * 解压缩回调接口
	 * 
	 * 
	 */
	public static interface ZipStatusCallBack {
		/**
		 * 解压缩完成
		 */
		public void onComplete();

		/**
		 * 解压出错
		 * 
		 * @param errorMessage
		 *            错误信息
		 */
		public void onError(String errorMessage);
	}

	/**
	 * 解压文件
	 * 
	 * @param inputStream
	 *            要解压的文件流
	 * @param outputDirectory
	 *            解压后文件存放目录
	 */
	public static void unzip(InputStream inputStream, String outputDirectory)
			throws Exception {
		try {
			ZipInputStream in = new ZipInputStream(inputStream);
			ZipEntry entry = in.getNextEntry();

			// Entries are written in stream order. Missing parent folders of a file are created
			// before the file is written.
			while (entry != null) {
				// Only the top output directory is created, one level deep; mkdir does nothing if
				// its parent is missing.
				File dir = new File(outputDirectory);
				dir.mkdir();
				if (!entry.isDirectory()) {
					File f = new File(outputDirectory + File.separator
							+ entry.getName());
					// 跳过指向解压目录之外的条目
					if (isInsideDirectory(f, dir)) {
						f.getParentFile().mkdirs();
						f.createNewFile();
						FileOutputStream out = new FileOutputStream(f);
						byte[] b = new byte[8192];
						while (true) {
							int bytesRead = in.read(b);
							// read returns -1 at the end of the current entry, not of the whole
							// archive.
							if (bytesRead == -1) {
								break;
							} else {
								out.write(b, 0, bytesRead);
							}
						}
						out.close();
					}
				} else {
					String name = entry.getName();
					// Strips the trailing slash of a directory entry, so "img/" becomes "img".
					name = name.substring(0, name.length() - 1);
					File f = new File(outputDirectory + File.separator + name);
					// mkdir makes one level only; deeper directories with missing parents are
					// created later by the mkdirs of the files inside them.
					if (isInsideDirectory(f, dir))
						f.mkdir();
				}
				entry = in.getNextEntry();
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Each failure is printed and rethrown as a plain Exception with the original as its
			// cause.
			throw new Exception(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * 判断文件是否位于目录之内
	 */
	private static boolean isInsideDirectory(File file, File dir)
			throws IOException {
		// The trailing separator stops sibling prefixes from matching: for dir /sd/out,
		// /sd/output/a starts with "/sd/out" but not with "/sd/out/".
		String dirPath = dir.getCanonicalPath() + File.separator;
		// Canonical paths resolve ".." and symbolic links, so an entry named "../x" lands outside
		// the directory and is rejected.
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Written by asynUnZip before the thread starts and read only by that thread; Thread.start
	 * makes the writes visible to it.
	 */
	private ZipStatusCallBack mCallBack = null;
	private File mZipFile = null;
	private String mTagetPath = "";

	/**
	 * 异步执行解压缩动作
	 * 
	 * @param myCallBack
	 *            解压缩过程状态回调接口
	 * @param myFile
	 *            解压文件
	 * @param targetPath
	 *            解压目标路径
	 */
	public void asynUnZip(ZipStatusCallBack myCallBack, File myFile,
			String targetPath) {
		this.mZipFile = myFile;
		this.mCallBack = myCallBack;
		this.mTagetPath = targetPath;
		// unZipThread is a single Thread field and a Java Thread can be started only once, so each
		// instance supports one asynUnZip call.
		unZipThread.start();
	}

	/**
	 * 主线程用来接收解压缩结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_ERROR:
				if (mCallBack != null)
					mCallBack.onError(String.valueOf(msg.obj));
				break;
			case MESSAGE_FINISH:
				if (mCallBack != null)
					mCallBack.onComplete();
				break;
			}
		}
	};

	/**
	 * 解压文件的线程
	 * 
	 */
	Thread unZipThread = new Thread(new Runnable() {
		@Override
		public void run() {

			try {
				if (mZipFile != null && mZipFile.exists()) {
					FileInputStream tempInputStream = new FileInputStream(mZipFile);
					// An empty target path extracts next to the zip file, in its parent directory.
					if (TextUtils.isEmpty(mTagetPath))
						unzip(tempInputStream, (mZipFile.getParentFile())
								.getAbsolutePath());
					else
						unzip(tempInputStream, mTagetPath);
					// Success is reported only after every entry has been read without an
					// exception.
					mHandler.sendEmptyMessage(MESSAGE_FINISH);
				} else {
					Message msg = Message.obtain();
					msg.what = MESSAGE_ERROR;
					msg.obj = "没有找到下载文件或者下载未完成";
					mHandler.sendMessage(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Message msg = Message.obtain();
				msg.what = MESSAGE_ERROR;
				// The wrapped Exception's message holds the cause's class name and message.
				msg.obj = ex.getMessage();
				mHandler.sendMessage(msg);
			}

		}
	});

	public static void main(String[] args) {

	}
}
