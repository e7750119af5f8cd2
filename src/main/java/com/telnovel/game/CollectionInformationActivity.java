/*
 * Hosts a single collection fragment and a top button that toggles between viewing and delete-edit
 * mode. Each toggle updates mEditMode and the button icon through changeEditState, then tells the
 * fragment to enter or leave edit mode. initData reuses a fragment already in the container when
 * the activity is recreated, and otherwise adds a MyTotalCollectFragment.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.telnovel.game.fragment.MyCollectBaseFragment;
import com.telnovel.game.fragment.MyTotalCollectFragment;
import com.telnovel.game.util.EventReporter2;

public class CollectionInformationActivity extends FragmentActivity implements View.OnClickListener {
	private static final int EDIT_MODE_VIEW = 1;
	private static final int EDIT_MODE_DELETE = 2;
	/**
	 * Holds EDIT_MODE_VIEW or EDIT_MODE_DELETE; onClick reads it to choose the next transition.
	 */
	private int mEditMode = EDIT_MODE_VIEW;
	private MyCollectBaseFragment fragment;
	private ImageView mDeleteTopImageView;
	public static final int TAB_VIDEO = 0;
	public static final int TAB_NEWS = 1;
	public static final int TAB_GALLERY = 2;
	public static final int TOTAL_COLLECTION = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_information_layout);
		initViews();
		initData();
	}

	private void initData() {
		FragmentManager manager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so it is reused
		// instead of adding a second one to the container.
		if (manager.findFragmentById(R.id.collection_container) instanceof MyCollectBaseFragment) {
			fragment = (MyCollectBaseFragment) manager.findFragmentById(R.id.collection_container);
			return;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		fragment = new MyTotalCollectFragment();
		// 总收藏
		transaction.add(R.id.collection_container, fragment);
		// commitAllowingStateLoss lets the add go ahead even after the state has been saved.
		transaction.commitAllowingStateLoss();
		// Runs the add at once so the fragment is attached before any edit-mode call reaches it.
		manager.executePendingTransactions();
	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initViews() {
		// 返回按钮
		findViewById(R.id.iv_back).setOnClickListener(this);
		// 编辑按钮
		mDeleteTopImageView = (ImageView) findViewById(R.id.iv_delete);
		mDeleteTopImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			this.finish();
			break;
		}
		case R.id.iv_delete: {

			// Each tap flips the mode: from view it enters delete mode, from delete it returns to
			// view.
			if (mEditMode == EDIT_MODE_VIEW)
				onEnterDeleteMode();
			else
				onExitDeleteMode();
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "我的收藏", null);
	}

	/**
	 * 设置进入编辑模式
	 */
	public void onEnterDeleteMode() {
		changeEditState(true);
		if (fragment != null) {
			fragment.onEnterEditMode();
		}
	}

	/**
	 * 退出编辑模式
	 */
	public void onExitDeleteMode() {
		changeEditState(false);
		if (fragment != null) {
			fragment.onExitEditMode();
		}
	}

	/**
	 * 改变编辑状态
	 * 
	 * @param isEditState
	 *            true,进入编辑模式，反之则退出编辑模式
	 */
	public void changeEditState(boolean isEditState) {
		// Changes only the mode field and the icon; the onEnter and onExit methods also notify the
		// fragment.
		if (isEditState) {
			mEditMode = EDIT_MODE_DELETE;
			mDeleteTopImageView.setImageResource(R.drawable.btn_edit_finish_selector);
		} else {
			mEditMode = EDIT_MODE_VIEW;
			mDeleteTopImageView.setImageResource(R.drawable.btn_recyle_selector);

		}
	}

	public int getCurrentPageIndex() {
		// Returns TOTAL_COLLECTION (3) once a fragment exists, otherwise -1.
		return fragment != null ? TOTAL_COLLECTION : -1;
	}
}
