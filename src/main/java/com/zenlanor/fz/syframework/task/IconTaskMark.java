/*
 * Equality and hash depend only on picUrl, so two marks for the same address match as map keys
 * whatever their status; a null address equals another null address.
 */
package com.zenlanor.fz.syframework.task;

/**
 * 图标加载任务标记，以图片地址区分。
 */
public class IconTaskMark extends ATaskMark {

	private String picUrl;

	public IconTaskMark(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof IconTaskMark)) {
			return false;
		}
		String other = ((IconTaskMark) o).picUrl;
		return picUrl == null ? other == null : picUrl.equals(other);
	}

	@Override
	public int hashCode() {
		return picUrl == null ? 0 : picUrl.hashCode();
	}

	@Override
	public String toString() {
		// Includes the status, which equals and hashCode ignore.
		return "IconTaskMark [picUrl=" + picUrl + ", taskStatus=" + taskStatus + "]";
	}
}
