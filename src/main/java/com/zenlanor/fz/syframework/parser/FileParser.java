/*
 * Passes a downloaded file through unchanged and ignores the charset.
 */
package com.zenlanor.fz.syframework.parser;

import java.io.File;

/***
 * 单纯要下载文件，就使用FileParser返回流解析器
 * 
 */
public class FileParser extends Parser<File, File> {

	@Override
	public File parse(File input, String charset) throws Exception {
		
		return input;
	}

}
