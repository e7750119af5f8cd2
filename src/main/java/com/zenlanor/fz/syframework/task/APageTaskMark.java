/*
 * Adds page bookkeeping to ATaskMark's status. Loading ends only when the status is done or
 * cached, at least one page has been loaded, and the loaded page count has reached the total page
 * count. A reset keeps the page size but clears the counters.
 */
package com.zenlanor.fz.syframework.task;

/**
 * 分页任务标记：带有分页信息，已加载的页数达到总页数时加载完毕。
 */
public abstract class APageTaskMark extends ATaskMark {

	/** 默认每页条数 */
	public static final int DEFAULT_PAGE_SIZE = 20;

	protected PageInfo pageInfo = new PageInfo();

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public boolean isLoadEnd() {
		// pageNum 3 with pageCount 3 and status HANDLE_OVER is the end; pageNum 0 never is, even
		// when pageCount is 0 for an empty result.
		return (taskStatus == HANDLE_OVER || taskStatus == HANDLE_CACHE)
				&& pageInfo.getPageNum() > 0
				&& pageInfo.getPageNum() >= pageInfo.getPageCount();
	}

	@Override
	public void reinitTaskMark() {
		super.reinitTaskMark();
		// A page size set by the caller survives the reset; page number, record count and page
		// count go back to 0.
		int pageSize = pageInfo.getPageSize();
		pageInfo = new PageInfo();
		pageInfo.setPageSize(pageSize);
	}

	/**
	 * 分页信息：pageNum为已加载的页数，下一次加载第getNextPageNum()页。
	 */
	public static class PageInfo {

		private int pageNum = 0;

		private int pageSize = DEFAULT_PAGE_SIZE;

		private int recordCount = 0;

		private int pageCount = 0;

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getNextPageNum() {
			// Page numbers start at 1; after two pages have loaded, page 3 is requested next.
			return pageNum + 1;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getRecordCount() {
			return recordCount;
		}

		public void setRecordCount(int recordCount) {
			this.recordCount = recordCount;
		}

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}
	}
}
