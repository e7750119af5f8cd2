/*
 * Publishes login events across the process: code registers observers on the single instance from
 * getInstance, and logined pushes the logged-in user bean to each of them.
 */
package com.zenlanor.mobileshow.util;

import com.zenlanor.mobileshow.bean.PPUserBean;

import java.util.Observable;
import java.util.Observer;

public class LoginObservable extends Observable{
	
	private final static LoginObservable single = new LoginObservable();
	
	private LoginObservable(){}
	public static LoginObservable getInstance()
	{
		return single;
	}
	
	public void logined(PPUserBean ppUserBean)
	{
		// java.util.Observable notifies only while its changed flag is set, so the flag is raised
		// before each broadcast.
		setChanged();
		notifyObservers(ppUserBean);
	}
	
	
	
	public static void main(String[] args) {
		LoginObservable instance = LoginObservable.getInstance();
		instance.addObserver(new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				PPUserBean ppUserBean = (PPUserBean) data;
			}
		});
		
		
	}

}
