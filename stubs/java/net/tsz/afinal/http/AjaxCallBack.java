/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is served by no registry): the
 * callbacks of a FinalHttp request, called on the main thread. Each does nothing unless the app
 * overrides it.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the body's length (-1 when unknown), current the bytes read so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came; strMsg the answer's body or the error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
