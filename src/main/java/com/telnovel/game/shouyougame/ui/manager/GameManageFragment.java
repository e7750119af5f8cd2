/*
 * Lists the installed games held in the local cache manager and lets the user open or uninstall
 * each one. Loading goes through ServerWrapper.initUpdateGameList. When a task result arrives with
 * status 0, each returned AppModel whose package is found locally gets its local version name and
 * code, is put into app storage, and is added to the cache manager's installed games. The adapter
 * reads that cached list on every getCount and getItem call instead of keeping a copy, so any
 * notifyDataSetChanged shows whatever the cache holds at that moment.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.storage.AppStorage;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理游戏界面
 */
@SuppressLint("ValidFragment")
public class GameManageFragment extends AListViewFragment {

    private CyouSYFramework framework;

    private GameAdapter mAdapter;

    private ServerWrapper serverWrapper;

    public GameManageFragment(Context context) {
        super(context);
        EventReporter2.onPageStart(context, "下载管理/管理游戏", null);

        // The casts require an SYFrameworkApplication whose framework is a CyouSYFramework;
        // otherwise they throw ClassCastException.
        framework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
        serverWrapper = new ServerWrapper(context);

        // Built once here; createItemAdapter returns this same instance.
        mAdapter = new GameAdapter();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        notifyDataSetChanged();
    }

    @Override
    protected ListView createListView(Context context) {
        return new ListView(context);
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);

        listView.setDivider(getResources().getDrawable(R.drawable.gift_list_divider));
        // Opaque light gray (alpha ff, rgb f5f5f5) behind the rows.
        listView.setBackgroundColor(0xfff5f5f5);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return mAdapter;
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
        SYLoadviewHelper loadviewHelper = new SYLoadviewHelper(context, containerLayout, contentView);
        loadviewHelper.setEmptyTextRes(R.string.download_no_game);
        return loadviewHelper;
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // Passes this fragment along with the task mark to the server wrapper.
        serverWrapper.initUpdateGameList(this, taskMark);
    }

    @Override
    protected String getToastInfo(int toastType) {
        String toastInfo;
        // Codes 301 to 306 map to fixed messages; any other code yields an empty string.
        switch (toastType) {
        case 303:
            toastInfo = "加载失败";
            break;
        case 304:
            toastInfo = "你想看的东西暂时不知道被我们的攻城狮放哪里去了 %>_<%";
            break;
        case 305:
            toastInfo = "我们的服务器坏了,让它歇会，稍候再试吧~";
            break;
        case 306:
            toastInfo = "哎呀,手机好像是没连上网~";
            break;
        case 301:
            toastInfo = "更新失败";
            break;

        case 302:
            toastInfo = "更新成功";
            break;

        default:
            toastInfo = "";
            break;
        }
        return toastInfo;
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // Only a task status of 0 processes the result; every other status is ignored. The result
        // is assumed to be an ArrayList of AppModel.
        if (taskMark.getTaskStatus() == 0) {
            if (result != null) {
                ArrayList<AppModel> installedApp = (ArrayList<AppModel>) result;

                PackageInfo packageInfo;
                for (int i = 0; i < installedApp.size(); i++) {
                    packageInfo = framework.getLocalCacheManager().getPackageInfo(installedApp.get(i).getPackageName());
                    // Games with no local PackageInfo are skipped, so they are neither stored nor
                    // added to the installed list.
                    if (packageInfo != null) {
                        installedApp.get(i).setLocalVersion(packageInfo.versionName);
                        installedApp.get(i).setLocalVersionCode(packageInfo.versionCode);
                        AppStorage appStorage = framework.getAppStorage();
                        appStorage.put(installedApp.get(i));
                        framework.getLocalCacheManager().addInstalledGame(installedApp.get(i));
                    }
                }
            }
        }
    }

    private class GameAdapter extends AAdapterFragment.ABaseAdapter {

        private GameAdapter() {
        }

        @Override
        public int getCount() {
            // A null cache means zero rows rather than an exception.
            List<AppModel> appList = framework.getLocalCacheManager().getInstalledGameListCache();

            return appList == null ? 0 : appList.size();
        }

        @Override
        public Object getItem(int position) {
            // Reads the cache again, assuming it is non-null whenever getCount reported at least
            // one row.
            return framework.getLocalCacheManager().getInstalledGameListCache().get(position);
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.manage_game_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        protected void setData(int position, Object viewHolder, Object data) {

            ItemHolder itemHolder = (ItemHolder) viewHolder;
            final AppModel model = (AppModel) data;

            // An empty local version shows as an empty string.
            final String version = TextUtils.isEmpty(model.getLocalVersion()) ? "" : model.getLocalVersion();

            // A size of 0 shows as an empty string rather than a formatted zero.
            final String sizeStr = model.getSize() == 0 ? "" : ToolUtil.parseLongToKbOrMb(model.getSize(), 1);

            itemHolder.gameName.setText(model.getGameName());
            itemHolder.gameVersion.setText(version);
            itemHolder.gameSize.setText(sizeStr);
            // Both buttons carry the row's model, so the click handlers can act on the right game.
            itemHolder.openBtn.setTag(model);
            itemHolder.uninstallBtn.setTag(model);
            itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            itemHolder.gameIcon.loadImage(model.getPic());
        }

        private class ItemHolder {
            @ViewInject(R.id.game_name)
            TextView gameName;

            @ViewInject(R.id.game_version)
            TextView gameVersion;

            @ViewInject(R.id.game_size)
            TextView gameSize;

            @ViewInject(R.id.manager_button_open)
            Button openBtn;

            @ViewInject(R.id.manager_button_uninstall)
            Button uninstallBtn;

            @ViewInject(R.id.game_icon)
            CornerRectangleImageView gameIcon;

            @OnClick(R.id.manager_button_open)
            public void onOpenClick(View v) {
                BIStatistics.setEvent("我的相关-游戏管理启动", null);
                final AppModel model = (AppModel) v.getTag();
                // A failed launch shows a "game does not exist" toast.
                if (!ToolUtil.lanuchApk(context, model.getPackageName())) {
                    ToolUtil.toast(getActivity(), "该游戏不存在");
                }
            }

            @OnClick(R.id.manager_button_uninstall)
            public void onUninstallClick(View v) {
                BIStatistics.setEvent("我的相关-游戏管理删除", null);
                final AppModel model = (AppModel) v.getTag();
                showDialog(model);
                // Redraws the rows from the cached installed list.
                notifyDataSetChanged();
            }
        }

        /**
         * Asks for confirmation with the game's name filled in. On confirm, the package is
         * uninstalled, and a failure shows the same "game does not exist" toast. Choosing cancel
         * does nothing.
         */
        private void showDialog(final AppModel model) {
            String content = String.format("是否卸载%1$s?", model.getGameName());
            DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                @Override
                public void OkClick() {
                    if (!ToolUtil.uninstallApk(context, model.getPackageName())) {
                        ToolUtil.toast(getActivity(), "该游戏不存在");
                    }
                }

                @Override
                public void CancelClick() {

                }
            }, "注意", content, "确定", "取消").show();

        }
    }
}
