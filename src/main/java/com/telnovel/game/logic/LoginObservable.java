/*
 * Holds one process-wide Observable that passes the logged-in user to its registered observers.
 * logined calls setChanged before notifyObservers, because java.util.Observable skips notification
 * while its changed flag is clear.
 */
package com.telnovel.game.logic;

import com.telnovel.game.bean.PPUserBean;

import java.util.Observable;
import java.util.Observer;

/**
 * 登录状态的被观察者，登录后通知观察者
 */
public class LoginObservable extends Observable {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final LoginObservable single = new LoginObservable();
    
    private LoginObservable(){}

    
    public static LoginObservable getInstance() {
        return single;
    }
    
    public void logined(PPUserBean ppUserBean) {
        setChanged();
        notifyObservers(ppUserBean);
    }
    
    
    public static void main(String[] args) {
        LoginObservable loginObservable = LoginObservable.getInstance();

        loginObservable.addObserver(new Observer() {

            @Override
            public void update(Observable observable, Object data) {
                PPUserBean bean = (PPUserBean)data;
            }
        });
    }
}
