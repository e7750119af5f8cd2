/*
 * Groups the enums that name list, grid and text view item styles; each constant carries a style
 * string read through getValue.
 */
package com.zenlanor.cyframeandroid.util;

public class WidgetEnum {

	/**
	 * 列表的item样式
	 */
	public enum ListItemEnum {
		/**
		 * Each list constant's value is the same text as its own name.
		 */
		STYLE1("STYLE1"), STYLE2("STYLE2"), STYLE3("STYLE3"), STYLE4("STYLE4"), STYLE5("STYLE5");

		private final String value;

		ListItemEnum(String s) {
			value = s;
		}

		public String getValue() {
			return this.value;
		}
	}

	/**
	 * 网格的item样式
	 */
	public enum GridViewItemEnum {
		/**
		 * Grid values reuse the list strings such as "STYLE1", so a value alone does not tell
		 * which enum it came from.
		 */
		GRID_STYLE1("STYLE1"), GRID_STYLE2("STYLE2"), GRID_STYLE3("STYLE2");

		private final String value;

		GridViewItemEnum(String s) {
			value = s;
		}

		public String getValue() {
			return this.value;
		}
	}

	/**
	 * 文本的样式
	 */
	public enum TextViewEnum {
		TV_STYLE1("STYLE1"), TV_STYLE2("STYLE2");

		private final String value;

		TextViewEnum(String s) {
			value = s;
		}

		public String getValue() {
			return this.value;
		}
	}

}
