package com.zenlanor.fz.syframework.parser;

/**
 * 分页解析器基类<br/>
 * 
 */
public abstract class BasePageParser<T> extends BaseParser<T> {

	/**
	 * 当前页
	 */
	protected int pageNum;
	/**
	 * 每页多少条
	 */
	protected int pageSize;
	/**
	 * 总条数
	 */
	protected int recordCount;
	/**
	 * 总页数
	 */
	protected int pageCount;

	/**
	 * 当前页
	 * 
	 * @return
	 */
	public int getPageNum() {
		// Set only by subclasses; nothing here resets it between parses.
		return this.pageNum;
	}

	/**
	 * 每页多少条
	 * 
	 * @return
	 */
	public int getPageSize() {
		return this.pageSize;
	}

	/**
	 * 总条数
	 * 
	 * @return
	 */
	public int getRecordCount() {
		return this.recordCount;
	}

	/**
	 * 总页数
	 * 
	 * @return
	 */
	public int getPageCount() {
		return this.pageCount;
	}
}
