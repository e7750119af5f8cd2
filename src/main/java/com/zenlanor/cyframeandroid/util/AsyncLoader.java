/*
 * Wraps an Android AsyncTask so subclasses supply only doInBackground and optional hooks, while
 * the wrapper can show a ProgressDialog for the task's lifetime. execute creates one inner
 * MyAsyncTask and keeps it in mLoadTask. Its callbacks forward to the outer hooks, show the dialog
 * before the work, dismiss it afterwards and clear mLoadTask once the task ends or is cancelled.
 * While mLoadTask is set, further execute calls are ignored, and get, cancel, isCancelled and
 * publishProgress all act on that current task.
 */
package com.zenlanor.cyframeandroid.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlanor.strategy.ls.R;

import java.util.concurrent.ExecutionException;

/**
 * 异步加载的基类
 */
public abstract class AsyncLoader<Params, Progress, Result> {
    protected Context mActivity;
    protected boolean mCancelable = true;
    /**
     * When false, no dialog is shown, dismissed or updated with progress.
     */
    protected boolean needPd = true;
    protected volatile ProgressDialog mDialog;
    protected volatile MyAsyncTask mLoadTask;
    /**
     * Dialog text; if it is still null when the dialog is built, it is filled from
     * R.string.loading.
     */
    protected String mMessage;

    protected class MyAsyncTask extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            AsyncLoader.this.onPreExecute();
            if (needPd) {
                try {
                    AsyncLoader.this.getProgressDialog().show();
                } catch (Exception e) {
                	e.getMessage();
                }
            }
        }

        @Override
        protected Result doInBackground(Params... params) {
            try {
                return AsyncLoader.this.doInBackground(params);
            } catch (Exception e) {
            	e.getMessage();
            }
            
            return null;
        }

        /**
         * Dismisses the dialog before calling the hook, then clears mLoadTask so a later execute
         * can start a new run.
         */
        @Override
        protected void onPostExecute(Result result) {
            try {
                if(needPd)
                	AsyncLoader.this.dismissDialog();
                AsyncLoader.this.onPostExecute(result);
                synchronized (this) {
                    mLoadTask = null;
                }
            } catch (Exception e) {
            	e.getMessage();
            }
        }

        @Override
        protected void onCancelled() {
            // Clearing mLoadTask here also lets execute start again after a cancel.
            try {
                if(needPd)
                	AsyncLoader.this.dismissDialog();
                synchronized (this) {
                    mLoadTask = null;
                }
            } catch (Exception e) {
            	e.getMessage();
            }
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            // Only the first value drives the dialog, and only when it is an Integer; for example,
            // publishProgress(40) sets the progress to 40 unless it already shows 40. All values
            // still reach onProgressUpdate.
            if (values != null && values.length > 0) {
                Progress progress = values[0];
                if (needPd && progress instanceof Integer) {
                    ProgressDialog pd = getProgressDialog();
                    int p = (Integer) progress;
                    if (p != pd.getProgress()) {
                        pd.setProgress(p);
                    }
                }
            }
            AsyncLoader.this.onProgressUpdate(values);
        }

        protected void doPublishProgress(Progress... values) {
            super.publishProgress(values);
        }
    };

    public AsyncLoader(Activity act) {
        mActivity = act;
    }

    /**
     * 
     * @param act
     * @param resMsg
     *            string id
     */
    public AsyncLoader(Activity act, int resMsg) {
        // resMsg is a string resource id resolved at once, so act must already work as a Context.
        mActivity = act;
        mMessage = mActivity.getString(resMsg);
    }

    /**
     * 
     * @param act
     * @param resMsg
     *            string id
     * @param cancelable
     *            progress dialog is cancelable or not
     */
    public AsyncLoader(Activity act, int resMsg, boolean cancelable) {
        mActivity = act;
        mCancelable = cancelable;
        mMessage = mActivity.getString(resMsg);
    }

    public AsyncLoader(Activity act, String resMsg) {
        mActivity = act;
        mMessage = resMsg;
    }
    
    /**
     * No message is set, so the dialog falls back to R.string.loading.
     */
    public AsyncLoader(Context act, boolean cancelable) {
        mActivity = act;
        mCancelable = cancelable;
    }

    public AsyncLoader(boolean needpd,Context act) {
        mActivity = act;
        needPd = needpd;
    }
    
    /**
     * 线程同步的取消方法，不要在UI线程调用
     * 
     * @param mayInterruptIfRunning
     */
    public synchronized final void cancel(boolean mayInterruptIfRunning) {
        // Reads the current task once; with no task the call does nothing. Besides the task's own
        // callback, the loader's onCancelled hook is called here directly.
        AsyncTask<?, ?, ?> at = mLoadTask;
        if (at != null) {
            at.cancel(mayInterruptIfRunning);
            onCancelled();
        }
    }

    /**
     * 线程同步的获取结果方法，不要在UI线程调用
     * 
     * @return Result，如果ProgessDialog被取消，新的线程还没运行则返回null
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public synchronized final Result get() throws InterruptedException, ExecutionException {
        // Blocks until the current task finishes; with no task it returns null at once.
        return mLoadTask != null ? mLoadTask.get() : null;
    }

    /**
     * 线程同步的
     * 
     * @return true新线程还没创建，或者已经取消了
     */
    public synchronized final boolean isCancelled() {
        // Finished tasks clear mLoadTask, so this also returns true after a run ends normally.
        AsyncTask<?, ?, ?> at = mLoadTask;
        return at != null ? at.isCancelled() : true;
    }

    /**
     * @return 显示进度的ProgressDialog，一般不要使用
     */
    public ProgressDialog getProgressDialog() {
        // Built on first use and shown right away; dismissDialog resets mDialog, so the next run
        // builds a new dialog.
        if (mDialog == null) {
            if (mMessage == null) {
                mMessage = mActivity.getString(R.string.loading);
            }
            mDialog = new ProgressDialog(mActivity);
            mDialog.setTitle(null);
            mDialog.setMessage(mMessage);
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(mCancelable);
            mDialog.show();
        }
        return mDialog;
    }
    
    protected void dismissDialog() {
        ProgressDialog pd = mDialog;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        mDialog = null;
    }

    /**
     * 执行线程的方法，默认显示ProgressDialog来显示进度，
     */
    public final synchronized void execute(Params... params) {
        // A task is created only when none is current, so calling execute mid-run does nothing;
        // exceptions from starting the task are swallowed.
        if (mLoadTask == null) {
            mLoadTask = new MyAsyncTask();
            try {
            	mLoadTask.execute(params);
			} catch (Exception e) {
				e.getMessage();
			}
        }
    }

    /**
     * 在AsyncTask子类的doInBackground方法中调用，用来显示ProgressDialog的进度。 1.使用此方法做进度显示，要用Integer来做Progress
     * 2.使用此方法做进度显示，Params参数要使用Params...，， 如：AsyncLoader<String, Inteter,
     * String>，implementation Void
     * doInBackground(String...strings);
     */
    protected final void publishProgress(Progress... progresses) {
        // Progress is dropped when no task is current.
        MyAsyncTask at = mLoadTask;
        if (at != null) {
            at.doPublishProgress(progresses);
        }
    }

    /**
     * 等同于AsyncTask的onPreExecute，在主线程执行，只需要在doInBackground前处理的就不要执行在后台
     */
    protected void onPreExecute() {
    }

    /**
     * 等同于AsyncTask的doInBackground，在子线程执行，处理逻辑的方法
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 等同于AsyncTask的onPostExecute，在主线程执行
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 等同于AsyncTask的onProgessUpdate，在主线程执行，主要用来做进度显示
     */
    protected void onProgressUpdate(Progress... progresses) {
    }

    /**
     * 调用cancel取消任务时触发调用
     */
    protected void onCancelled() {
    }
}
