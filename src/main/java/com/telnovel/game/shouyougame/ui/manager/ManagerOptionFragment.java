/*
 * Renders a fixed three-row list (download and install, game updates, manage games) whose rows
 * open the matching manager pages through PageCtrl. The adapter's item for each row is its own
 * position, so setData and handleRealItemClick both switch on the same index constants. The
 * download and update rows show a count badge read from the framework caches each time a row is
 * bound. Both resume callbacks call notifyDataSetChanged, so the counts are read again when the
 * user comes back. The loading hooks do nothing; the rows come from the adapter's fixed count.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadConstant;

import java.util.List;

/**
 * 进入管理页面的选项
 */
@SuppressLint("ValidFragment")
public class ManagerOptionFragment extends AListViewFragment {
    /**
     * Row indices; they must match the positions 0 to 2 that getItem returns.
     */
    private static final int INDEX_DOWNLOAD = 0;
    private static final int INDEX_UPDATE = 1;
    private static final int INDEX_GAME = 2;
    private CyouSYFramework mFramework;

    public ManagerOptionFragment(Context context) {
        super(context);
        // Uses the application context, so the context passed in must belong to a
        // SYFrameworkApplication or the cast throws.
        mFramework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Rebinding the rows makes setData read the cache counts again.
        notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both resume hooks refresh, so the badges update on whichever of the two the base class
        // delivers.
        notifyDataSetChanged();
    }

    @Override
    protected ListView createListView(Context context) {
        ListView listView = new ListView(context);
        return listView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        listView.setDivider(this.getResources().getDrawable(R.drawable.gift_list_divider));
        listView.setBackgroundResource(android.R.color.transparent);
        // A height of 0 means the list draws no divider between rows; each row has its own divider
        // view instead.
        listView.setDividerHeight(0);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new OptionAdapter();
    }

    @Override
    protected void handleLoadNewData(ATaskMark currentTask) {

    }

    @Override
    protected void handleReceiveResult(ATaskMark currentTask, Object result, Exception exception) {

    }

    private class OptionAdapter extends AAdapterFragment.ABaseAdapter {
        @Override
        protected int getContainerLayoutRes() {
            return R.layout.manage_option_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        protected void setData(int position, Object viewHolder, Object data) {
            ItemHolder holder = (ItemHolder) viewHolder;
            // The item is the boxed position from getItem, unboxed here to pick the row.
            int optionIndex = (Integer) data;
            switch (optionIndex) {
                case INDEX_DOWNLOAD:
                    holder.iconView.setImageResource(R.drawable.manager_dowload_ic);
                    holder.titleView.setText("下载安装");
                    int finishNumber = mFramework.getDownloadCacheManager()
                            .getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADED).size();
                    int downloadNumber = mFramework.getDownloadCacheManager()
                            .getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING).size();
                    // Example: 4 finished and 0 downloading give 4, so the badge shows "4"; 0 in
                    // total hides it.
                    int count = finishNumber + downloadNumber;
                    if (count > 0) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.countView.setText(count + "");
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space in the row, so the
                        // layout does not shift when the count reaches zero.
                        holder.countView.setVisibility(View.INVISIBLE);
                    }
                    holder.dividerView.setVisibility(View.VISIBLE);
                    break;
                case INDEX_UPDATE:
                    holder.iconView.setImageResource(R.drawable.manager_update_ic);
                    holder.titleView.setText("游戏更新");
                    List<AppModel> updateList = mFramework.getLocalCacheManager().getUpdateGameListCache();
                    int updateCount = updateList.size();
                    if (updateCount > 0) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.countView.setText(updateCount + "");
                    } else {
                        holder.countView.setVisibility(View.INVISIBLE);
                    }
                    holder.dividerView.setVisibility(View.VISIBLE);
                    break;
                case INDEX_GAME:
                    holder.iconView.setImageResource(R.drawable.manager_game_ic);
                    holder.titleView.setText("管理游戏");
                    // GONE removes the badge space, because this row never has a count.
                    holder.countView.setVisibility(View.GONE);
                    // The last row hides its divider but keeps its space.
                    holder.dividerView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public int getCount() {
            // Fixed at three, so adding a row needs a new index constant plus cases in setData and
            // handleRealItemClick.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            // The position itself is the data that setData switches on.
            return position;
        }

        private class ItemHolder {
            @ViewInject(R.id.manager_option_icon)
            private ImageView iconView;
            @ViewInject(R.id.manager_option_title)
            private TextView titleView;
            @ViewInject(R.id.manager_option_count)
            private TextView countView;
            @ViewInject(R.id.manager_option_divider)
            private ImageView dividerView;
        }

    }

    @Override
    protected void handleRealItemClick(View parent, Object itemData, int mPosition) {
        // The position equals the index constant, because getItem maps each row to its own
        // position.
        switch (mPosition) {
            case INDEX_DOWNLOAD:
                PageCtrl.start2DownloadManagerPage(context);
                break;
            case INDEX_UPDATE:
                PageCtrl.start2UpdateManagerPage(context);
                break;
            case INDEX_GAME:
                PageCtrl.start2GameManagerPage(context);
                break;
            default:
                break;
        }
    }
}
