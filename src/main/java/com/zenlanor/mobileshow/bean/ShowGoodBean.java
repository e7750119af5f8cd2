/*
 * Declares an empty bean type with no fields, methods or behavior.
 */
package com.zenlanor.mobileshow.bean;

public class ShowGoodBean {
}
