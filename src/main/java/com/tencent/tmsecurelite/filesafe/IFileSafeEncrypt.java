/*
 * Operations of the file safe service across processes. FileSafeEncryptProxy sends them with
 * transaction codes 1 through 18 in the order they are declared here, so adding or reordering a
 * method means changing the codes on both sides. Methods that take a listener pass its binder so
 * the remote side can call back, and boolean results are decoded from int replies.
 */
package com.tencent.tmsecurelite.filesafe;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

import java.util.ArrayList;

/**
 * 文件保险箱的跨进程接口，事务码见 {@link FileSafeEncryptStub}
 */
public interface IFileSafeEncrypt extends IInterface {

	int getPrivacySpaceStatus() throws RemoteException;

	void enterPrivacySpace(int code) throws RemoteException;

	/**
	 * The listener may be null; the proxy then sends a null binder.
	 */
	void encryptFiles(IEncryptListener listener, ArrayList<String> files) throws RemoteException;

	boolean checkVersion(int clientVersion) throws RemoteException;

	ArrayList<DataEntity> getEncryptFileSet(int type) throws RemoteException;

	boolean registerEncryptDataChangeListener(IEncryptDataChangeListener listener) throws RemoteException;

	boolean unregisterEncryptDataChangeListener(IEncryptDataChangeListener listener) throws RemoteException;

	void decryptFiles(IDecryptListener listener, ArrayList<String> files) throws RemoteException;

	void deleteFiles(IDeleteListener listener, ArrayList<String> files) throws RemoteException;

	void setCameraAssistantSwitch(boolean status) throws RemoteException;

	boolean getCameraAssistantSwitchStatus() throws RemoteException;

	boolean deleteOldData() throws RemoteException;

	boolean restoreOldData() throws RemoteException;

	int getEncrptFileCount(int type) throws RemoteException;

	String getLatestEncryptFileDestPath(int type) throws RemoteException;

	DataEntity partialDecrypt(String path) throws RemoteException;

	int encryptForTempDecrypt(String origFilePath, String encryptDestDirPath, int fileType) throws RemoteException;

	int decryptInTemp(String encryptFileName, String tempDirPath, int fileType) throws RemoteException;
}
