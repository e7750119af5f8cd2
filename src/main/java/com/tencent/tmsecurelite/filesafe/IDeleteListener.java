package com.tencent.tmsecurelite.filesafe;

import android.os.IInterface;

/**
 * 文件保险箱回调的跨进程接口，由 {@link DeleteListenerStub} 在两端之间转换
 */
public interface IDeleteListener extends IInterface {
}
