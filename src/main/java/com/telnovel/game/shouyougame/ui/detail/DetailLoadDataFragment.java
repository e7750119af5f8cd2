/*
 * Loads one game's detail model and, once it arrives, hands it to the hosting DetailActivity and
 * adds a DetailTableFragment2 to the page container. handleLoadNewData sends the request through
 * ServerWrapper, and handleReceiveResult stores the model and then builds the tab fragment.
 * isLoadableEmptyData reports empty while no model has arrived, so the load helper keeps its empty
 * or loading state until then.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;

@SuppressLint("ValidFragment")
public class DetailLoadDataFragment extends ALoadableFragment<View> {
    private GameDetailModel gameDetailModel;
    private int tabMark;
    private Context context;
    private ServerWrapper serverWrapper;
    
    /**
     * Leaves tabMark at 0 and context and serverWrapper unset.
     */
    public DetailLoadDataFragment(Context context) {
        super(context);
    }

    public DetailLoadDataFragment(Context context, int tabMark) {
        super(context);
        this.tabMark = tabMark;
        this.context = context;
        serverWrapper = new ServerWrapper(context);
    }

    protected View createContentView(Context ctx) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.detail_load_fragment, null);
        return contentView;
    }

    @Override
    protected void handleLoadNewData(ATaskMark mark) {
        // Only a GameTaskMark is loaded; any other mark is ignored.
        if (!(mark instanceof GameTaskMark)) {
            return;
        }
        GameTaskMark taskMark = (GameTaskMark) mark;
        TaskOperationProxy toProxy = null;
        toProxy = serverWrapper.getGameIntroduce(this, taskMark);
        taskOperationList.add(toProxy);
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // Only this fragment's own mark with status 0 stores the model.
        if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0) {
            gameDetailModel = (GameDetailModel) result;

            // 将游戏信息交给Activity
            ((DetailActivity) getActivity()).setGameInfo(gameDetailModel);

            loadTableFragment();
        }
    }

    @Override
    protected boolean isLoadableEmptyData() {
        return gameDetailModel == null;
    }

    @Override
    protected void notifyDataSetChanged() {

    }
    // 执行TableFragment
    private void loadTableFragment(){
        // tabMark from the constructor is passed through unchanged.
        DetailTableFragment2 detailTableFragment = new DetailTableFragment2(getActivity(), gameDetailModel, tabMark);

        FragmentManager fragmentManager = ((DetailActivity) getActivity()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 添加到页面容器
        fragmentTransaction.add(R.id.global_page_contain, detailTableFragment);
        // Each successful result adds another tab fragment to the same container.
        fragmentTransaction.commit();
    }
    
    @Override
    protected LoadViewHelper createLoadViewHelper(Context ctx, LinearLayout topLayout, View contentView) {
        return new SYLoadviewHelper(ctx, topLayout, contentView, this);
    }
    
    /**
     * Uses the same mapping from load status codes to hints as the list fragment; unknown codes
     * give an empty hint.
     */
    protected String getToastInfo(int loadStatus) {
        String hint = "";
        switch (loadStatus) {
        case 300:
            hint = getString(R.string.refresh_succ);
            break;
        case 301:
            hint = getString(R.string.refresh_fail2);
            break;
        case 302:
            hint = getString(R.string.load_fail);
            break;
        case 303:
            hint = getString(R.string.load_end);
            break;
        case 304:
            hint = getString(R.string.refresh_fail_404);
            break;
        case 305:
            hint = getString(R.string.video_player_error_server_access_fail);
            break;
        case 306:
            hint = getString(R.string.no_net);
        default:
            break;
        }
        return hint;
    }
}
