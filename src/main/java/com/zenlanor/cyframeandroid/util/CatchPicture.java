/*
 * Pulls image URLs out of HTML. Each anchor tag found by IMG_REG is scanned with SRC_REG for its
 * href value. The value is kept if it mentions an image extension, has any query string removed
 * and is added only once.
 */
package com.zenlanor.cyframeandroid.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatchPicture {

	public static final String IMG_REG = "<a.*href=(.*?)[^>]*?>"; //捕捉图片的正则表达式
	public static final String SRC_REG = "href=\"?(.*?)(\"|>|\\s+)";
	public static String[] imgs = { "jpg", "png", "jpeg", "gif"};
	/**
	 * 
	 * 抓取图片地址
	 * @param str 
	 * @return 图片地址列表
	 */
	public static List<String> getImageList(String str){
		List<String> list = new ArrayList<String>(); 
		String img = "";
		Pattern p_image;
		Matcher m_image;
		
		try {
			p_image = Pattern.compile(IMG_REG, Pattern.CASE_INSENSITIVE);
			if (isEmptyString(str)) {
				list.clear();
				return list;
			}
			m_image = p_image.matcher(str);
			while (m_image.find()) {
				// img gathers every tag found so far and is rescanned in full on each pass, so
				// earlier hrefs come up again; the contains check keeps each URL once.
				img = img + "," + m_image.group();

				Matcher m = Pattern.compile(SRC_REG).matcher(img);
				while (m.find()) {
					String imgurl = m.group(1).toString();
					if (isImageHref(imgurl)) {
						if (imgurl.indexOf("?") != -1) {
							int end = imgurl.indexOf("?");
							// A '?' at index 0 leaves the URL as it is; for example, a.jpg?v=2
							// becomes a.jpg.
							if (end > 0) {
								imgurl = imgurl.substring(0, end);
							}
						}
						if (!list.contains(imgurl)) {
							list.add(imgurl);
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return 为null或只含空白时返回true
	 */
	private static boolean isEmptyString(String str){
		if (str==null||str.trim().length()<=0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 查看所给字符串是否为图片
	 * @param url 查看的字符串
	 * @return 如果为图片，返回true，否则返回false
	 */
	public static boolean isImageHref(String url) {
		
		boolean result = false;
		if(!isEmptyString(url)){
			String tmp = url.toLowerCase();
			for (int i = 0; i < imgs.length; i++) {
				// Any occurrence counts, not only one at the end, and case is ignored through the
				// lowercased copy, so photo.PNG?x=1 qualifies.
				if (tmp.lastIndexOf(imgs[i]) != -1) {
					result = true;
					break;
				}
			}
		} 
		
		return result;
	}
}
