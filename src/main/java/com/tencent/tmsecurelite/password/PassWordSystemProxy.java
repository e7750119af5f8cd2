/*
 * Client side of the password service, following the same request pattern as the file safe proxy:
 * a parcel that starts with the token, a numbered transaction and a reply read in order. call
 * always recycles the request and hands the reply to a helper that reads one value and recycles
 * it; setters use send and read nothing back.
 */
package com.tencent.tmsecurelite.password;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远端 {@link PassWordSystemStub} 的代理：每个方法以同一事务码发给远端，布尔值按远端的写法 0 为真
 */
public class PassWordSystemProxy implements IPassWordSystem {

	private static final String DESCRIPTOR = "com.tencent.tmsecurelite.IPassWordSystem";

	private IBinder mRemote;

	public PassWordSystemProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	/**
	 * On RemoteException the reply is recycled before rethrowing, since the caller never gets it;
	 * the request is recycled in every case.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			mRemote.transact(code, data, reply, 0);
			reply.readException();
		} catch (RemoteException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	private Parcel data() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * Used by the getters that take no arguments; a null string written by the remote side comes
	 * back as null.
	 */
	private String callString(int code) throws RemoteException {
		Parcel reply = call(code, data());
		String val = reply.readString();
		reply.recycle();
		return val;
	}

	private int callInt(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		int val = reply.readInt();
		reply.recycle();
		return val;
	}

	private void send(int code, Parcel data) throws RemoteException {
		call(code, data).recycle();
	}

	@Override
	public String getFileSafePassword() throws RemoteException {
		return callString(1);
	}

	@Override
	public void setFileSafePassword(String password) throws RemoteException {
		Parcel data = data();
		data.writeString(password);
		send(2, data);
	}

	@Override
	public int getPrivacyUnifiedPasswordType() throws RemoteException {
		return callInt(3, data());
	}

	@Override
	public void setPrivacyUnifiedPasswordType(int type) throws RemoteException {
		Parcel data = data();
		data.writeInt(type);
		send(4, data);
	}

	@Override
	public String getPrivacySafeQQ() throws RemoteException {
		return callString(5);
	}

	@Override
	public void setPrivacySafeQQ(String qq) throws RemoteException {
		Parcel data = data();
		data.writeString(qq);
		send(6, data);
	}

	@Override
	public String getSecureSpacePassWord() throws RemoteException {
		return callString(7);
	}

	@Override
	public void setSecureSpacePassWord(String password) throws RemoteException {
		Parcel data = data();
		data.writeString(password);
		send(8, data);
	}

	@Override
	public boolean checkVersion(int version) throws RemoteException {
		Parcel data = data();
		data.writeInt(version);
		return callInt(9, data) == 0;
	}

	@Override
	public int getPrivacySpaceStatus() throws RemoteException {
		return callInt(10, data());
	}

	@Override
	public boolean getPrivacyEntranceStatus() throws RemoteException {
		return callInt(11, data()) == 0;
	}

	@Override
	public void setPrivacyEntranceStatus(boolean status) throws RemoteException {
		Parcel data = data();
		// true is sent as 1, while getPrivacyEntranceStatus treats a reply of 0 as true.
		data.writeInt(status ? 1 : 0);
		send(12, data);
	}
}
