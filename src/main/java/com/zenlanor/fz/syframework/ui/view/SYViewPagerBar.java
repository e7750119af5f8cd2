package com.zenlanor.fz.syframework.ui.view;

/**
 * 跟随ViewPager的标签栏。
 */
public interface SYViewPagerBar {

	/**
	 * 设置依赖的ViewPager
	 */
	public void setDependViewPager(ViewPager viewPager);

	/**
	 * 以标题初始化标签，只能初始化一次
	 */
	public void initViewPagerBar(String[] titles);
}
