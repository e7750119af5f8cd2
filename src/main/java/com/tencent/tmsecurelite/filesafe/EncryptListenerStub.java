/*
 * Local side of a callback binder. The constructor registers this object under its descriptor, so
 * asInterface returns the object itself when the binder lives in this process, and otherwise wraps
 * the binder in Proxy, which only carries it.
 */
package com.tencent.tmsecurelite.filesafe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * {@link IEncryptListener} 的本地端；asInterface 把收到的 IBinder 转为本地对象或远端代理
 */
public abstract class EncryptListenerStub extends Binder implements IEncryptListener {

	private static final String DESCRIPTOR = "com.tencent.tmsecurelite.IEncryptListener";

	public EncryptListenerStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	public static IEncryptListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IEncryptListener) {
			return (IEncryptListener) iin;
		}
		// Any other binder is wrapped, so callers always get an IEncryptListener for a non-null
		// input.
		return new Proxy(obj);
	}

	private static class Proxy implements IEncryptListener {
		private final IBinder mRemote;

		Proxy(IBinder remote) {
			mRemote = remote;
		}

		@Override
		public IBinder asBinder() {
			return mRemote;
		}
	}
}
