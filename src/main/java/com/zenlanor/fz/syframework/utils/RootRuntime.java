/*
 * Runs one shell command by starting either su or sh, writing the command and then exit to the
 * shell's standard input, reading its output and error streams, and waiting for its exit status.
 * The two public methods differ only in which interpreter they start, and both return a
 * ResultHolder. Exceptions are swallowed, so a failed run still returns a holder with whatever
 * text was read.
 */
package com.zenlanor.fz.syframework.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RootRuntime {
	private static final String TAG = "RootRuntime";

	/**
	 * 以root权限执行一个shell命令，返回shell执行后的结果
	 * 
	 * @param command 命令字符串
	 * */
	public static ResultHolder shellCMDBySu(String command) {
		// Starts su, so the command runs as root only where a su binary exists and grants access.
		return shellCMD(USER_PERMISSION_SU, command);
	}

	/**
	 * 以app权限执行一个shell命令，返回shell执行后的结果
	 * 
	 * @param command 命令字符串
	 * */
	public static ResultHolder shellCMDBySh(String command) {
		return shellCMD(USER_PERMISSION_SH, command);
	}

	/** 具有(Linux)系统的管理员权限 */
	private static final String USER_PERMISSION_SU = "su";

	/** 普通用户权限 */
	private static final String USER_PERMISSION_SH = "sh";

	/**
	 * 执行一个shell命令，返回shell执行后的结果
	 * 
	 * @param userPremmsion
	 *            用户权限
	 * @param command
	 *            命令字符串
	 */
	private static ResultHolder shellCMD(String userPremmsion, String command) {
		// Stays -1 when exec, reading or waiting throws, because those exceptions are caught and
		// ignored below.
		int resultCode = -1;
		BufferedReader bre = null;
		BufferedReader brs = null;
		DataOutputStream os = null;
		InputStream err = null;
		InputStream succ = null;
		Process process = null;
		StringBuffer resultErrSB = new StringBuffer();
		StringBuffer resultSuccSB = new StringBuffer();
		try {
			// Starts the interpreter with no arguments; the command reaches it through its
			// standard input.
			process = Runtime.getRuntime().exec(userPremmsion);
			err = process.getErrorStream();
			succ = process.getInputStream();
			bre = new BufferedReader(new InputStreamReader(err), 2048);
			brs = new BufferedReader(new InputStreamReader(succ), 2048);
			os = new DataOutputStream(process.getOutputStream());
			// The trailing newline submits the command line to the shell.
			os.writeBytes(command + "\n");
			os.flush();
			// "\n"表示输入换行 , "exit\n"退出shell
			os.writeBytes("exit\n");
			// Once exit is flushed, the shell ends after the command, which closes its output and
			// lets the read loop below reach null.
			os.flush();
			// --- 以下是等待命令结果 ---
			// The error stream is read on its own thread while this one reads the output, so a
			// shell that fills one pipe is never left blocked while the other is read.
			final BufferedReader errReader = bre;
			Thread errThread = new Thread() {
				@Override
				public void run() {
					try {
						String resp = null;
						while ((resp = errReader.readLine()) != null) {
							// Error lines are appended with no separator between them.
							resultErrSB.append(resp);
						}
					} catch (IOException e) {
					}
				}
			};
			errThread.start();
			String resp = null;
			while ((resp = brs.readLine()) != null) {
				// Each output line keeps a trailing newline, so the lines "a" and "b" give
				// "a\nb\n".
				resultSuccSB.append(resp + "\n");
			}

			// Joining here means the error buffer is complete before it is copied into the result.
			errThread.join();
			// Blocks until the shell exits and returns its exit status.
			resultCode = process.waitFor();
			os.close();
			process.destroy();

		} catch (IOException e) {
		} catch (InterruptedException e) {
		} finally {
			// Runs whether or not the steps above threw; any error while closing is ignored.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (succ != null) {
				try {
					succ.close();
				} catch (IOException e) {
				}
			}
			if (err != null) {
				try {
					err.close();
				} catch (IOException e) {
				}
			}
		}
		// Built after a failure as well, so callers should check resultCode for -1.
		ResultHolder resultHolder = new ResultHolder(resultCode,
				resultErrSB.toString(), resultSuccSB.toString());

		return resultHolder;
	}

	/**
	 * Immutable holder for the exit code, the error text and the output text.
	 */
	public static class ResultHolder {
		public final int resultCode;
		public final String resultErr;
		public final String resultSucc;

		public ResultHolder(int resultCode, String resultErr, String resultSucc) {
			super();
			this.resultCode = resultCode;
			this.resultErr = resultErr;
			this.resultSucc = resultSucc;
		}
	}
}
