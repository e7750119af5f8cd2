/*
 * Holds three histograms for cost, attack and health, each an ArrayList of counts. The constructor
 * calls initData, which fills each list with eight zeros. Any slot from 0 to 7 can then be read or
 * set without adding elements first.
 */
package com.zenlanor.cyframeandroid.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 力量图的数据模型
 */
public class PowerBean implements Serializable{
	//消耗直方图数据，横坐标分成8个区域
	private ArrayList<Integer> costList;
	public PowerBean() {
		super();
		initData();
	}
	private void initData() {
		this.costList = new ArrayList<Integer>();
		this.attackList = new ArrayList<Integer>();
		this.healthList = new ArrayList<Integer>();
		// Eight slots per list. Calling set with index 8 or more throws IndexOutOfBoundsException.
		for(int i=0;i<8;i++){
			this.costList.add(0);
			this.attackList.add(0);
			this.healthList.add(0);
		}
	}
	public ArrayList<Integer> getCostList() {
		return costList;
	}
	/**
	 * No size check: a replacement list may hold any number of slots, or be null.
	 */
	public void setCostList(ArrayList<Integer> costList) {
		this.costList = costList;
	}
	//攻击力直方图数据
	private ArrayList<Integer> attackList;
	public ArrayList<Integer> getAttackList() {
		return attackList;
	}
	public void setAttackList(ArrayList<Integer> attackList) {
		this.attackList = attackList;
	}
	//血量直方图的数据
	private ArrayList<Integer> healthList;
	public ArrayList<Integer> getHealthList() {
		return healthList;
	}
	public void setHealthList(ArrayList<Integer> healthList) {
		this.healthList = healthList;
	}
	
}
