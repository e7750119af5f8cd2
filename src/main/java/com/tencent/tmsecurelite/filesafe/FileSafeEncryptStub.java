/*
 * Receives binder transactions for the file-safe interface on the service side and turns each
 * numbered transaction code into a call on the IFileSafeEncrypt methods that a subclass
 * implements. Callers get the interface through asInterface, which returns the local object in the
 * same process or wraps a remote binder in a proxy. onTransact checks the interface token and
 * reads arguments from the data parcel in a fixed order. It then calls the method and writes a
 * no-exception marker, followed by any result, into the reply. Boolean results are sent as ints,
 * with 0 meaning true and 1 meaning false.
 */
package com.tencent.tmsecurelite.filesafe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

import java.util.ArrayList;

public abstract class FileSafeEncryptStub extends Binder implements IFileSafeEncrypt {

    /**
     * Attaching this object under the descriptor lets queryLocalInterface find it, so callers of
     * asInterface in the same process receive this object instead of a proxy.
     */
    public FileSafeEncryptStub() {
        this.attachInterface(this, "com.tencent.tmsecurelite.IFileSafeEncrypt");
    }

    /**
     * The stub is itself a Binder, so it can be handed out directly as its own binder.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    /**
     * Cast an IBinder object into an IFileSafeEncrypt interface,
     * generating a proxy if needed.
     */
    public static IFileSafeEncrypt asInterface(IBinder obj) {
        // A null binder yields null, not a proxy.
        if ((obj == null)) {
            return null;
        }
        // This is non-null only when the binder lives in this process and was attached with the
        // same descriptor string.
        IInterface iin = obj.queryLocalInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
        if (((iin!=null)&&(iin instanceof IFileSafeEncrypt))) {
            return ((IFileSafeEncrypt)iin);
        }
        // Otherwise calls travel as transactions carrying the codes that onTransact handles below.
        return new FileSafeEncryptProxy(obj);
    }
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Each case reads fields in exactly the order and types the sender wrote them, and reading
        // them in another order would misread the parcel.
        switch (code) {

            case 1: {
                // enforceInterface throws when the parcel's leading token names a different
                // interface, so such a parcel never reaches the methods.
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                int _result = getPrivacySpaceStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case 2: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                int _code = data.readInt();
                enterPrivacySpace(_code);
                reply.writeNoException();
                return true;
            }

            case 3: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                // The listener binder becomes an IEncryptListener through its own stub, which
                // gives back the local object or a proxy. The file list follows it in the parcel.
                IEncryptListener _l = EncryptListenerStub.asInterface(data
                        .readStrongBinder());
                // readStringList fills a list that already exists, so a fresh one is made for
                // every transaction.
                ArrayList<String> _files = new ArrayList<String>();
                data.readStringList(_files);
                encryptFiles(_l, _files);
                reply.writeNoException();
                return true;
            }

            case 4: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                int _clientVesion = data.readInt();
                boolean _result = checkVersion(_clientVesion);
                reply.writeNoException();
                // The boolean is inverted on the wire: a supported client version is sent as 0 and
                // an unsupported one as 1.
                reply.writeInt(_result ? 0 : 1);
                return true;
            }

            case 5: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                int _type = data.readInt();
                ArrayList<DataEntity> _v = getEncryptFileSet(_type);
                reply.writeNoException();
                // The list is written with the static DataEntity helper, so the reader must expect
                // that list layout, not the single-entity layout used in case 16.
                DataEntity.writeToParcel(_v, reply);
                return true;
            }

            case 6: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                IEncryptDataChangeListener _l = EncryptDataChangeListenerStub.asInterface(data
                        .readStrongBinder());
                boolean _result = registerEncryptDataChangeListener(_l);
                reply.writeNoException();
                reply.writeInt(_result ? 0 : 1);
                return true;
            }

            case 7: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                IEncryptDataChangeListener _l = EncryptDataChangeListenerStub.asInterface(data
                        .readStrongBinder());
                boolean _result = unregisterEncryptDataChangeListener(_l);
                reply.writeNoException();
                reply.writeInt(_result ? 0 : 1);
                return true;
            }

            case 8: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                IDecryptListener _l = DecryptListenerStub.asInterface(data
                        .readStrongBinder());
                ArrayList<String> _files = new ArrayList<String>();
                data.readStringList(_files);
                decryptFiles(_l, _files);
                reply.writeNoException();
                return true;
            }

            case 9: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                IDeleteListener _l = DeleteListenerStub.asInterface(data
                        .readStrongBinder());
                ArrayList<String> _files = new ArrayList<String>();
                data.readStringList(_files);
                deleteFiles(_l, _files);
                reply.writeNoException();
                return true;
            }

            case 10: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                // Incoming booleans use the opposite convention to the replies: any nonzero int
                // means true.
                boolean _status = 0 != data.readInt();
                setCameraAssistantSwitch(_status);
                reply.writeNoException();
                return true;
            }

            case 11: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                boolean _result = getCameraAssistantSwitchStatus();
                reply.writeNoException();
                // For example, a switch status of true is sent back as 0.
                reply.writeInt(_result ? 0 : 1);
                return true;
            }

            case 12: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                boolean _result = deleteOldData();
                reply.writeNoException();
                reply.writeInt(_result ? 0 : 1);
                return true;
            }

            case 13: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                boolean _result = restoreOldData();
                reply.writeNoException();
                reply.writeInt(_result ? 0 : 1);
                return true;
            }

            case 14: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                int _type = data.readInt();
                int _result = getEncrptFileCount(_type);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case 15: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                int _type = data.readInt();
                String _result = getLatestEncryptFileDestPath(_type);
                reply.writeNoException();
                // writeString encodes null as well, so a null path reaches the reader as null.
                reply.writeString(_result);
                return true;
            }

            case 16: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                String _path = data.readString();
                DataEntity _result = partialDecrypt(_path);
                reply.writeNoException();
                // A single entity is written with its own writeToParcel and flags 0.
                _result.writeToParcel(reply, 0);
                return true;
            }

            case 17: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                String _origFilePath = data.readString();
                String _encryptDestDirPath = data.readString();
                // Arguments arrive as source path, then destination directory, then file type, in
                // the same order as the method's parameters.
                int _fileType = data.readInt();
                int _result = encryptForTempDecrypt(_origFilePath, _encryptDestDirPath, _fileType);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case 18: {
                data.enforceInterface("com.tencent.tmsecurelite.IFileSafeEncrypt");
                String _encryptFileName = data.readString();
                String _tempDirPath = data.readString();
                int _fileType = data.readInt();
                int _result = decryptInTemp(_encryptFileName, _tempDirPath, _fileType);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            // Codes outside 1–18 leave both parcels untouched.
            default:
                break;
        }
        return true;
    }

    /**
     * Accepts any client version up to and including 1. For example, 0 or 1 returns true, which is
     * sent as 0, and 2 returns false, which transaction 4 sends as 1.
     */
    @Override
    public boolean checkVersion(int _clientVesion) {
        // The service supports clients up to library version 1
        if (1 < _clientVesion) {
            return false;
        }
        return true;
    }
}
