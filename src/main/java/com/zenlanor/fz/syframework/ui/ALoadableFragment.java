/*
 * Hosts content whose data comes from a task identified by an ATaskMark, and swaps that content
 * for loading, empty or error placeholders according to the task's state. initViewComponent builds
 * a vertical LinearLayout: an optional top view, then a weighted RelativeLayout holding the
 * content view plus overlays pinned to its top and bottom, then an optional bottom view.
 * Placeholders are inserted into the RelativeLayout's slot while it is hidden. Results arrive
 * through receiveResult, go to subclass hooks, and then trigger an adapter refresh and a
 * view-status update, which is posted as a message and carried out in handleChainMessage.
 */
package com.zenlanor.fz.syframework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.TaskManager;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ALoadableFragment<T extends View> extends ACommonFragment implements IResultReceiver {

	/**
	 * Shared TaskManager, used to take over the existing task for a mark, with this fragment
	 * passed as the result receiver.
	 */
	protected TaskManager taskManager;
	/**
	 * The one mark this fragment serves. initLoadaleData refuses a different one, though
	 * retryQueryData replaces it freely, and receiveResult ignores results for any other mark.
	 */
	protected ATaskMark mTaskMark;
	/**
	 * Operations registered by subclasses; onDetach aborts each one when the activity is
	 * finishing.
	 */
	protected List<TaskOperationProxy> taskOperationList = new ArrayList<TaskOperationProxy>();
	private LinearLayout linearLayout;
	private RelativeLayout containLayout;
	/**
	 * Content view from createContentView, placed inside the RelativeLayout; the show methods hide
	 * that layout rather than this view.
	 */
	protected View containView;
	protected View loadingView;
	protected View emptyView;
	protected View topView;
	protected View bottomView;
	protected View errorView;
	protected View suspendTopView;
	protected View suspendBottomView;

	protected LoadViewHelper loadViewHelper;
	/**
	 * Message codes dispatched in handleChainMessage.
	 */
	protected static final int DELAY_FLUSH_VIEW = 1;
	protected static final int UPDATE_VIEW_STATU = 0;

	private static final int DELAY_FLUSH_TIME = 200;

	protected final int TOAST_REFRESH_SUCCESS = 300;

	protected final int TOAST_REFRESH_FAIL = 301;

	protected final int TOAST_LOAD_FAIL = 302;

	protected final int TOAST_LOAD_END = 303;
	protected final int TOAST_HTTP_400 = 304;
	protected final int TOAST_HTTP_500 = 305;

	protected final int TOAST_NO_NETWORK = 306;

	public ALoadableFragment(Context context) {
		super(context);
		taskManager = TaskManager.getInstance();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container there is nothing to attach to, so no view is created.
		if (container == null) return null;
		if (linearLayout == null) {
			initViewComponent(container.getContext());
		} else {
			// The layout is kept across view re-creation. It must leave its old parent before
			// being returned, because an Android view may have only one parent.
			if (linearLayout.getParent() != null) {
				((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
			}
		}
		updateViewStatus(mTaskMark);
		return linearLayout;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is started or taken over before the status update is posted.
        tryQueryNewData();
        updateViewStatus(mTaskMark);
    }

	@Override
	public void onStart() {
		super.onStart();
		flushView();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
		/*
		 * 判断是否是被销毁
		 */
		if (getActivity().isFinishing()) {
			for (TaskOperationProxy taskOperation : taskOperationList) {
				taskOperation.abort();
			}
		}
	}

	private void initViewComponent(Context context) {
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		topView = createTopView();
		if (topView != null) {
			linearLayout.addView(topView);
		}

		containLayout = new RelativeLayout(context);
		// Zero height with weight 1 lets the content area take all the height left over by the top
		// and bottom views.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		linearLayoutParams.weight = 1;
		linearLayout.addView(containLayout, linearLayoutParams);
		containView = createContentView(context);
		containLayout.addView(containView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		suspendTopView = createSuspendTopView();
		if (suspendTopView != null) {
			// Params already set by the subclass are kept and must be RelativeLayout params. They
			// only gain the rule pinning the overlay to the top edge. Because it is added after
			// the content view, it is drawn over it.
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) suspendTopView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.alignWithParent = true;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			suspendTopView.setLayoutParams(layoutParams);
			containLayout.addView(suspendTopView);
		}

		suspendBottomView = createSuspendBottomView();
		if (suspendBottomView != null) {
			// Same handling as the top overlay, but pinned to the bottom edge.
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) suspendBottomView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.alignWithParent = true;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			suspendBottomView.setLayoutParams(layoutParams);
			containLayout.addView(suspendBottomView);
		}

		bottomView = createBottomView();
		if (bottomView != null) {
			linearLayout.addView(bottomView);
		}
		/*
		 * 一定要后创建该辅助类
		 */
		this.loadViewHelper = createLoadViewHelper(context, linearLayout, containLayout);

		/*
		 * 不得不先回调一边创建方法，让模版类实际创建
		 */
		this.emptyView = createEmptyView();
		this.loadingView = createLoadingView();
		this.errorView = createErrorView();
	}

	protected abstract T createContentView(Context context);

	protected View getContainView() {
		return containView;
	}

	protected LinearLayout getBaseLayout() {
		return linearLayout;
	}

	/**
	 * The default returns no helper, so the three placeholder factories return null and the show
	 * methods only toggle the content area.
	 */
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
		return null;
	}

	protected View createTopView() {
		return null;
	}

	protected View createBottomView() {
		return null;
	}

	protected View createSuspendTopView() {
		return null;
	}

	protected View createSuspendBottomView() {
		return null;
	}

	protected View createEmptyView() {
		return loadViewHelper == null ? null : loadViewHelper.createEmptyView();
	}

	protected View createLoadingView() {
		return loadViewHelper == null ? null : loadViewHelper.createLoadingView();
	}

	protected View createErrorView() {
		return loadViewHelper == null ? null : loadViewHelper.createErrorView();
	}

	/**
	 * True when there is nothing to display yet; only then does doUpdateViewStatus choose a
	 * placeholder.
	 */
	protected abstract boolean isLoadableEmptyData();

	protected abstract void handleLoadNewData(final ATaskMark taskMark);

	protected abstract void notifyDataSetChanged();

	protected abstract void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception);

	protected void handleReceiveCache(ATaskMark taskMark, Object cache, long lastModified) {
	}

	public void initLoadaleData(ATaskMark taskMark) {
		// Accepts the first mark, or the same mark again; a null or different mark throws.
		if (taskMark == null || (mTaskMark != null && taskMark != mTaskMark)) {
			throw new IllegalArgumentException("ALoadabelFragment do not accept different task.");
		}
		// A first call with no data only records the mark and leaves loading to tryQueryNewData.
		// Otherwise the existing task for the mark is taken over and the adapter refreshed.
		// Example: calling twice with the same mark takes the second branch.
		if (mTaskMark == null && isLoadableEmptyData()) {
			mTaskMark = taskMark;
		} else {
			mTaskMark = taskMark;
			taskManager.takeoverExistTask(this, mTaskMark);
			notifyDataSetChanged();
		}
		updateViewStatus(mTaskMark);
	}

	@Override
	public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception exception) {
		if(taskMark==null){
			throw new IllegalArgumentException("current task mark is acceptted.");
		}
		if (taskMark == mTaskMark) {
			// A cached non-null result skips error checking and goes to handleReceiveCache with
			// its last-modified time. A null result or a network response takes the error path.
			if (result != null && response != null && response.isFromCache()) {
				handleReceiveCache(taskMark, result, response.getLastModified());
			} else {
				checkResponseError(taskMark, response, exception);
				handleReceiveResult(taskMark, result, exception);
			}
			// Runs for cached and network results alike.
			notifyDataSetChanged();
			updateViewStatus(mTaskMark);
		}
	}

	//判断网络错误，主要有两种，一种是http请求重试以后仍然失败的错误，一种是服务器错误
	protected boolean checkResponseError(ATaskMark taskMark, Response response, Exception exception) {
		// Only a non-cache response is checked; a missing or cached response returns false with no
		// toast.
		if (response != null && !response.isFromCache()) {
			if (HttpUtil.getNetType(getActivity()) == HttpUtil.UNAVAILABLE) {
				ToolUtil.toast(context, getToastInfo(TOAST_NO_NETWORK));
			} else if (response.getHttpStatus() > 400 && response.getHttpStatus() < 500) {
				ToolUtil.toast(context, getToastInfo(TOAST_HTTP_400));
			} else if (response.getHttpStatus() > 500) {
				ToolUtil.toast(context, getToastInfo(TOAST_HTTP_500));
			} else if (taskMark != null && exception != null && taskMark.getTaskStatus() == 2) {
				ToolUtil.toast(context, getToastInfo(TOAST_HTTP_500));
			}
			else if (taskMark instanceof IRefreshMark && taskMark.getTaskStatus() == 2) {
				ToolUtil.toast(context, getToastInfo(TOAST_REFRESH_FAIL));
			}
			else if (taskMark instanceof APageTaskMark && taskMark.getTaskStatus() == 2) {
				ToolUtil.toast(context, getToastInfo(TOAST_LOAD_FAIL));
			}
			else {
				// No condition matched, so no toast was shown; every matched branch falls through
				// to return true.
				return false;
			}
			return true;
		}
		return false;
	}

	protected String getToastInfo(int type) {
		// A type with no case returns this initial value unchanged.
		String info = "";
		switch (type) {
		case TOAST_REFRESH_SUCCESS:
			info = "刷新成功";
			break;
		case TOAST_REFRESH_FAIL:
			info = "刷新失败，请再试一次哦";
			break;
		case TOAST_LOAD_FAIL:
			info = "加载失败，请再试一次哦";
			break;
		case TOAST_LOAD_END:
			info = "已经没有数据啦";
			break;
		case TOAST_HTTP_400:
			info = "网络请求错误";
			break;
		case TOAST_HTTP_500:
			info = "服务器错误";
			break;
		case TOAST_NO_NETWORK:
			info = "无网络";
			break;
		default:
			break;
		}
		return info;
	}


	/*
	 * 根据任务状态加载新数据，或接管正在执行的任务
	 */
	protected void tryQueryNewData() {

		if (mTaskMark == null) {
			return;
		}
		// Loads when more data remains and the status is not 1; status 1 instead takes over the
		// existing task. Example: isLoadEnd true with any status other than 1 does nothing.
		if (!mTaskMark.isLoadEnd() && mTaskMark.getTaskStatus() != 1) {
			handleLoadNewData(mTaskMark);
		} else {
			if (mTaskMark.getTaskStatus() == 1) {
				taskManager.takeoverExistTask(this, mTaskMark);
			}
		}

	}

	public void tryQueryErrorData() {
		// Setting status 3 moves the mark off 1, so tryQueryNewData reloads unless isLoadEnd is
		// true. With empty data, doUpdateViewStatus then shows the loading view. mTaskMark must
		// already be set.
		mTaskMark.setTaskStatus(3);
		tryQueryNewData();
		updateViewStatus(mTaskMark);
	}

	/**
	 * 刷新界面
	 */
	public void flushView() {
		if (mTaskMark != null) {
			if (mTaskMark.getTaskStatus() == 1) {
				taskManager.takeoverExistTask(this, mTaskMark);
			}
		}
		notifyDataSetChanged();
	}

	public void retryQueryData(ATaskMark taskMarK) {
		// Unlike initLoadaleData, any mark is accepted, including null, which makes
		// tryQueryNewData return at once.
		this.mTaskMark = taskMarK;
		tryQueryNewData();
	}

	protected void registerTaskOperation(TaskOperationProxy taskOper) {
		taskOperationList.add(taskOper);
	}

	protected void unregisterTaskOperation(TaskOperationProxy operation) {
		this.taskOperationList.remove(operation);
	}

	protected void notifyDataSetChangedDelay() {
		// Posts DELAY_FLUSH_VIEW with a delay of DELAY_FLUSH_TIME; handleChainMessage then calls
		// notifyDataSetChanged.
		sendUniqueEmptyQueueMessage(DELAY_FLUSH_VIEW, DELAY_FLUSH_TIME);
	}

	protected void updateViewStatus(ATaskMark aTaskMark) {
		// A sub-mark of the current mark also triggers an update. Before the layout exists there
		// is nothing to update. The actual work runs later in doUpdateViewStatus through
		// UPDATE_VIEW_STATU.
		if (aTaskMark != null && (aTaskMark == mTaskMark || aTaskMark.isSubTaskMarkOf(mTaskMark))) {
			if (linearLayout == null) return;
			sendUniqueEmptyQueueMessage(UPDATE_VIEW_STATU);
		}
	}

	/**
	 * 根据下载信息组织页面
	 */
	protected void doUpdateViewStatus() {
		// With data present, the content always shows. With empty data, status 2 wins over
		// isLoadEnd and shows the error view. Next, isLoadEnd shows the empty view, status 1 or 3
		// shows loading, and any other status shows the content.
		if (mTaskMark != null && isLoadableEmptyData()) {
			if (mTaskMark.getTaskStatus() == 2) {
				showErrorView();
			} else if (mTaskMark.isLoadEnd()) {
				showEmptyView();
			} else if (mTaskMark.getTaskStatus() != 1 && mTaskMark.getTaskStatus() != 3) {
				showContainView();
			} else {
				showLoadingView();
			}
		} else {
			showContainView();
		}
	}

	@Override
	protected void handleChainMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_VIEW_STATU:
			doUpdateViewStatus();
			break;
		case DELAY_FLUSH_VIEW:
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	protected void showContainView() {
		// Each show method first removes the other placeholders. indexOfChild returns -1 for a
		// null view, so absent placeholders are skipped.
		containLayout.setVisibility(View.VISIBLE);
		if (linearLayout.indexOfChild(loadingView) != -1) {
			linearLayout.removeView(loadingView);
		}
		if (linearLayout.indexOfChild(errorView) != -1) {
			linearLayout.removeView(errorView);
		}
		if (linearLayout.indexOfChild(emptyView) != -1) {
			linearLayout.removeView(emptyView);
		}
		if (topView != null) topView.setVisibility(View.VISIBLE);
		if (bottomView != null) bottomView.setVisibility(View.VISIBLE);
	}

	protected void showEmptyView() {
		containLayout.setVisibility(View.GONE);
		if (linearLayout.indexOfChild(loadingView) != -1) {
			linearLayout.removeView(loadingView);
		}
		if (linearLayout.indexOfChild(errorView) != -1) {
			linearLayout.removeView(errorView);
		}
		if (emptyView != null && linearLayout.indexOfChild(emptyView) == -1) {
			// Inserted at the content layout's index with the same zero-height weight, so the
			// placeholder takes its slot between the top and bottom views.
			LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
			linerLayoutParams.weight = 1;
			int index = linearLayout.indexOfChild(containLayout);
			linearLayout.addView(emptyView, index, linerLayoutParams);
			emptyView.setVisibility(View.VISIBLE);
		}
		if (topView != null) topView.setVisibility(View.VISIBLE);
		if (bottomView != null) bottomView.setVisibility(View.VISIBLE);
	}

	protected void showLoadingView() {
		containLayout.setVisibility(View.GONE);
		if (linearLayout.indexOfChild(errorView) != -1) {
			linearLayout.removeView(errorView);
		}
		if (linearLayout.indexOfChild(emptyView) != -1) {
			linearLayout.removeView(emptyView);
		}
		if (loadingView != null && linearLayout.indexOfChild(loadingView) == -1) {
			LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
			linerLayoutParams.weight = 1;
			int index = linearLayout.indexOfChild(containLayout);
			linearLayout.addView(loadingView, index, linerLayoutParams);
		}
		// Loading and error views hide the top and bottom views, while the empty view keeps them
		// visible.
		if (topView != null) topView.setVisibility(View.GONE);
		if (bottomView != null) bottomView.setVisibility(View.GONE);
	}

	protected void showErrorView() {
		containLayout.setVisibility(View.GONE);
		if (linearLayout.indexOfChild(loadingView) != -1) {
			linearLayout.removeView(loadingView);
		}
		if (linearLayout.indexOfChild(emptyView) != -1) {
			linearLayout.removeView(emptyView);
		}
		if (errorView != null && linearLayout.indexOfChild(errorView) == -1) {
			LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
			linerLayoutParams.weight = 1;
			int index = linearLayout.indexOfChild(containLayout);
			linearLayout.addView(errorView, index, linerLayoutParams);
		}
		if (topView != null) topView.setVisibility(View.GONE);
		if (bottomView != null) bottomView.setVisibility(View.GONE);
	}


}
