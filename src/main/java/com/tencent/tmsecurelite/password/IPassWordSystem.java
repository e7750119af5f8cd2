/*
 * Password and privacy settings across processes. PassWordSystemProxy maps these methods to
 * transaction codes 1 through 12 in declaration order, and the first four settings come as getter
 * and setter pairs.
 */
package com.tencent.tmsecurelite.password;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 密码系统的跨进程接口，事务码见 {@link PassWordSystemStub}
 */
public interface IPassWordSystem extends IInterface {

	String getFileSafePassword() throws RemoteException;

	void setFileSafePassword(String password) throws RemoteException;

	int getPrivacyUnifiedPasswordType() throws RemoteException;

	void setPrivacyUnifiedPasswordType(int type) throws RemoteException;

	String getPrivacySafeQQ() throws RemoteException;

	void setPrivacySafeQQ(String qq) throws RemoteException;

	String getSecureSpacePassWord() throws RemoteException;

	void setSecureSpacePassWord(String password) throws RemoteException;

	boolean checkVersion(int version) throws RemoteException;

	int getPrivacySpaceStatus() throws RemoteException;

	boolean getPrivacyEntranceStatus() throws RemoteException;

	void setPrivacyEntranceStatus(boolean status) throws RemoteException;
}
