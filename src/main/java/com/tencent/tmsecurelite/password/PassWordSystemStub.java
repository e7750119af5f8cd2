/*
 * Serves the password interface over Android Binder IPC. Subclasses supply the getters and
 * setters, and onTransact unpacks each incoming call by its transaction code, runs the matching
 * method and writes the result into the reply. asInterface is the client entry point: it returns
 * the local object when caller and service share a process, and otherwise wraps the binder in
 * PassWordSystemProxy. Both sides must agree on the descriptor string, on the numbering of codes 1
 * to 12 and on how booleans are carried as ints.
 */
package com.tencent.tmsecurelite.password;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PassWordSystemStub extends Binder implements IPassWordSystem
{

   /**
    * Registering this object under the descriptor is what lets queryLocalInterface in asInterface
    * find it in the same process instead of building a proxy.
    */
   public PassWordSystemStub()
   {
      attachInterface(this, "com.tencent.tmsecurelite.IPassWordSystem");
   }

   /**
    * Returns null for a null binder. A local implementation is returned as it is, so its calls
    * skip marshalling; any other binder, including a remote one, gets a proxy.
    */
   public static IPassWordSystem asInterface(android.os.IBinder obj)
   {
       if(obj == null)
       {
           return null;
       }
       else
       {
           android.os.IInterface iin = obj.queryLocalInterface("com.tencent.tmsecurelite.IPassWordSystem");
           if(iin != null && (iin instanceof IPassWordSystem))
           {
               return (IPassWordSystem)iin;
           }
           else
           {
               return new PassWordSystemProxy(obj);
           }
       }
   }

   public android.os.IBinder asBinder()
   {
       return this;
   }

   /**
    * Each case first checks the descriptor the caller wrote, so a parcel built for another
    * interface throws instead of being misread. writeNoException must precede any result, because
    * the reader takes the exception header before the value. Codes outside 1 to 12 still return
    * true, with nothing written to the reply.
    */
   protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
           throws RemoteException
   {
       switch(code)
       {
           case 1:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               String val = getFileSafePassword();
               reply.writeNoException();
               reply.writeString(val);
           }
           break;

           case 2:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               String mfileSafePassword = data.readString();
               setFileSafePassword(mfileSafePassword);
               reply.writeNoException();
           }
           break;

           case 3:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               int val = getPrivacyUnifiedPasswordType();
               reply.writeNoException();
               reply.writeInt(val);
           }
           break;

           case 4:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               int mPrivacyUnifiedPasswordType = data.readInt();
               setPrivacyUnifiedPasswordType(mPrivacyUnifiedPasswordType);
               reply.writeNoException();
           }
           break;

           case 5:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               String val = getPrivacySafeQQ();
               reply.writeNoException();
               reply.writeString(val);
           }
           break;

           case 6:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               String  mPrivacySafeQQ = data.readString();
               setPrivacySafeQQ(mPrivacySafeQQ);
               reply.writeNoException();
           }
           break;

           case 7:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               String val = getSecureSpacePassWord();
               reply.writeNoException();
               reply.writeString(val);
           }
           break;

           case 8:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               String  mSecureSpacePassWord= data.readString();
               setSecureSpacePassWord(mSecureSpacePassWord);
               reply.writeNoException();
           }
           break;

           case 9:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               int version = data.readInt();
               // The boolean travels as an inverted int: true is written as 0 and false as 1. With
               // the built-in version 1, a client version of 1 reads back 0.
               boolean result = checkVersion(version);
               reply.writeNoException();
               reply.writeInt(result?0:1);
           }
           break;

           case 10:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               int val = getPrivacySpaceStatus();
               reply.writeNoException();
               reply.writeInt(val);
           }
           break;

           case 11:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               boolean val = getPrivacyEntranceStatus();
               reply.writeNoException();
               // Same encoding as code 9: true is written as 0, false as 1.
               reply.writeInt(val?0:1);
           }
           break;

           case 12:
           {
               data.enforceInterface("com.tencent.tmsecurelite.IPassWordSystem");
               int val = data.readInt();
               // Decoding here is 0 for false and any other value for true, which differs from the
               // encoding code 11 writes.
               setPrivacyEntranceStatus(val!=0);
               reply.writeNoException();
           }
           break;
           default:
               break;
       }
       return true;
   }

    /**
     * Accepts any client version up to the built-in version 1. Client 1 gives true, client 2 gives
     * false, and zero or negative values give true.
     */
    public boolean checkVersion(int client_version)
    {
        int myversion = 1;
        if(myversion>=client_version)
        {
            return true;
        }
        return false;
    }

}
