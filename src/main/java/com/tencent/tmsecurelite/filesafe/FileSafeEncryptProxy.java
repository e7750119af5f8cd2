/*
 * Client side of the file safe interface. Every public method builds a request parcel that starts
 * with the interface token, writes its arguments in a fixed order, sends it as a numbered
 * transaction and reads the reply. The private helpers handle parcel cleanup: call always recycles
 * the request and returns the reply, which the caller must read and recycle, while send and
 * callInt do that reading and recycling themselves. Argument order and codes must match what the
 * remote side reads.
 */
package com.tencent.tmsecurelite.filesafe;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

import java.util.ArrayList;

/**
 * 远端 {@link FileSafeEncryptStub} 的代理：每个方法以同一事务码发给远端，布尔值按远端的写法 0 为真
 */
public class FileSafeEncryptProxy implements IFileSafeEncrypt {

	private static final String DESCRIPTOR = "com.tencent.tmsecurelite.IFileSafeEncrypt";

	private IBinder mRemote;

	public FileSafeEncryptProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	/**
	 * The interface token goes first so the remote side can check that the request is meant for
	 * this interface.
	 */
	private Parcel data() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * Flags 0 make the call wait for the reply, and readException rethrows an exception that the
	 * remote side wrote into the reply.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			mRemote.transact(code, data, reply, 0);
			reply.readException();
		} catch (RemoteException e) {
			// The reply is recycled here because the caller never receives it when the call fails.
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	private void send(int code, Parcel data) throws RemoteException {
		call(code, data).recycle();
	}

	private int callInt(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		int val = reply.readInt();
		reply.recycle();
		return val;
	}

	/**
	 * A null listener writes a null binder, so the remote side gets no callback object.
	 */
	private static IBinder binder(IInterface listener) {
		return listener == null ? null : listener.asBinder();
	}

	/**
	 * Writes the listener's binder first and then the path list; encrypt, decrypt and delete
	 * differ only in code and listener type.
	 */
	private void sendFiles(int code, IInterface listener, ArrayList<String> files) throws RemoteException {
		Parcel data = data();
		data.writeStrongBinder(binder(listener));
		data.writeStringList(files);
		send(code, data);
	}

	@Override
	public int getPrivacySpaceStatus() throws RemoteException {
		return callInt(1, data());
	}

	@Override
	public void enterPrivacySpace(int code) throws RemoteException {
		Parcel data = data();
		data.writeInt(code);
		send(2, data);
	}

	@Override
	public void encryptFiles(IEncryptListener listener, ArrayList<String> files) throws RemoteException {
		sendFiles(3, listener, files);
	}

	@Override
	public boolean checkVersion(int clientVersion) throws RemoteException {
		Parcel data = data();
		data.writeInt(clientVersion);
		return callInt(4, data) == 0;
	}

	@Override
	public ArrayList<DataEntity> getEncryptFileSet(int type) throws RemoteException {
		Parcel data = data();
		data.writeInt(type);
		Parcel reply = call(5, data);
		// The reply holds a count followed by that many JSON entities.
		ArrayList<DataEntity> list = DataEntity.readListFromParcel(reply);
		reply.recycle();
		return list;
	}

	@Override
	public boolean registerEncryptDataChangeListener(IEncryptDataChangeListener listener) throws RemoteException {
		Parcel data = data();
		data.writeStrongBinder(binder(listener));
		return callInt(6, data) == 0;
	}

	@Override
	public boolean unregisterEncryptDataChangeListener(IEncryptDataChangeListener listener) throws RemoteException {
		Parcel data = data();
		data.writeStrongBinder(binder(listener));
		return callInt(7, data) == 0;
	}

	@Override
	public void decryptFiles(IDecryptListener listener, ArrayList<String> files) throws RemoteException {
		sendFiles(8, listener, files);
	}

	@Override
	public void deleteFiles(IDeleteListener listener, ArrayList<String> files) throws RemoteException {
		sendFiles(9, listener, files);
	}

	@Override
	public void setCameraAssistantSwitch(boolean status) throws RemoteException {
		Parcel data = data();
		// Input true is written as 1, the reverse of the replies, where 0 is read as true.
		data.writeInt(status ? 1 : 0);
		send(10, data);
	}

	@Override
	public boolean getCameraAssistantSwitchStatus() throws RemoteException {
		return callInt(11, data()) == 0;
	}

	@Override
	public boolean deleteOldData() throws RemoteException {
		return callInt(12, data()) == 0;
	}

	@Override
	public boolean restoreOldData() throws RemoteException {
		return callInt(13, data()) == 0;
	}

	@Override
	public int getEncrptFileCount(int type) throws RemoteException {
		Parcel data = data();
		data.writeInt(type);
		return callInt(14, data);
	}

	@Override
	public String getLatestEncryptFileDestPath(int type) throws RemoteException {
		Parcel data = data();
		data.writeInt(type);
		Parcel reply = call(15, data);
		String path = reply.readString();
		reply.recycle();
		return path;
	}

	@Override
	public DataEntity partialDecrypt(String path) throws RemoteException {
		Parcel data = data();
		data.writeString(path);
		Parcel reply = call(16, data);
		// A reply string that does not parse comes back as an empty entity.
		DataEntity entity = DataEntity.readFromParcel(reply);
		reply.recycle();
		return entity;
	}

	@Override
	public int encryptForTempDecrypt(String origFilePath, String encryptDestDirPath, int fileType) throws RemoteException {
		Parcel data = data();
		data.writeString(origFilePath);
		data.writeString(encryptDestDirPath);
		data.writeInt(fileType);
		// Returns the remote int unchanged; its meaning is set by the remote side.
		return callInt(17, data);
	}

	@Override
	public int decryptInTemp(String encryptFileName, String tempDirPath, int fileType) throws RemoteException {
		Parcel data = data();
		data.writeString(encryptFileName);
		data.writeString(tempDirPath);
		data.writeInt(fileType);
		return callInt(18, data);
	}
}
