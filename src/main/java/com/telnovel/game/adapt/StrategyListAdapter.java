/*
 * Adapts a list of Strategy records into rows for an Android list and supplies letter sections for
 * a fast-scroll index. Data arrives through setDate or setPinyinDate, and getView reuses rows
 * through a ViewHolder. data2Holder then binds each row according to the mode chosen by setType:
 * red dots in mode 1, rank numbers in mode 2, letter headers in mode 3. Subscription state comes
 * from a ';'-joined code cache that is read from the database and reloaded by a content observer.
 * The two observers registered in the constructor must be released through onDestroy.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.db.SubscribeRelProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.PinyinComparator;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StrategyHintManager;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.FastScrollBar;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description：攻略列表适配
 */
public class StrategyListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Used for inflating, resources, the content resolver, navigation and analytics, and kept
     * until onDestroy unregisters the observers through it.
     */
    private Context context;

    private LayoutInflater mInflater;

    /**
     * Backing list for getCount, getItem and getView; setDate and setPinyinDate replace it
     * wholesale, and the row click handler re-sorts it in place.
     */
    private List<Strategy> mStrategyList = new ArrayList<Strategy>();

    /**
     * Read by data2Holder and the analytics code: 1 shows red-dot hints, 2 shows rank numbers, 3
     * shows letter headers built by setPinyinDate.
     */
    private int mType = 1; // 刷新类型

    /**
     * Value 2 sends the top-5 search event instead of the top-10 list events, and passes "5" to
     * setV2Data.
     */
    private int mApiType = 1; // 接口类型 1代表攻略列表接口 2代表搜索接口

    /**
     * Count of leading rows placed before the sorted ones; setPinyinDate shifts every section
     * position by it and adds a '#' section when it is positive.
     */
    private int mRcmdSize = 0; // 推荐个数

    /**
     * Parallel to mSectionPositions: index i holds the letter whose first row is at
     * mSectionPositions index i. Both stay null until setPinyinDate runs with a non-empty list.
     */
    private List<Character> mSectionChars; // 列表分组字母对应的字母集合

    private List<Integer> mSectionPositions; // 列表分组字母对应的位置

    /**
     * Only triggers a redraw; it does not reload the subscription cache.
     */
    private SubscribeObserver mObserver; // 订阅回调

    private MyDBUtils mUtils = null;

    /**
     * Cached subscribed game codes, each followed by ';', for example "101;202;". The constructor
     * and mOrderObserver rebuild it.
     */
    private StringBuffer mOrderIDs = null;

    /**
     * Only selects the location label sent with the subscribe analytics.
     */
    private int gameType = 1;// 游戏类型 1为手游 2为端游

    /**
     * Both observers are registered with notifyForDescendants set to true, so changes under child
     * URIs also fire. mOrderObserver is a field initializer, so it already exists when it is
     * registered here. new Handler() binds to the calling thread's Looper, so the adapter must be
     * built on a Looper thread.
     */
    public StrategyListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mObserver = new SubscribeObserver(new Handler());
        context.getContentResolver().registerContentObserver(SubscribeProvider2X.CONTENT_URI, true, mObserver);
        context.getContentResolver().registerContentObserver(SubscribeRelProvider.CONTENT_URI, true, mOrderObserver);
        mUtils = MyDBUtils.getInstance(context);
        // Loads the cache before the first bind so subscribe buttons are correct from the start.
        mOrderIDs = getOrderIds();
    }

    // 获取我的预约列表GameCode
    private StringBuffer getOrderIds() {
        // Returns an empty buffer, never null, when the utility or the list is missing. Empty
        // codes are skipped: ["101", "", "202"] gives "101;202;".
        StringBuffer result = new StringBuffer();
        if (mUtils != null) {
            List<String> listIds = mUtils.getGameCodeForSubRelTabNoPackage();
            if (listIds != null && listIds.size() > 0) {
                Iterator<String> listIter = listIds.iterator();
                while (listIter.hasNext()) {
                    String id = listIter.next();
                    if (!TextUtils.isEmpty(id)) {
                        result.append(id + ";");
                    }
                }
                return result;
            }
        }
        return result;
    }

    // 判断是否已预约，游戏编码无法解析时视为未预约
    private boolean isSubscribed(String code) {
        // A code that Long.valueOf cannot parse, including null, counts as not subscribed instead
        // of throwing.
        try {
            return mUtils.isSubRel(Long.valueOf(code));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // 预约广播
    private ContentObserver mOrderObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Reloads from the database before redrawing, so buttons reflect subscriptions made on
            // other screens.
            mOrderIDs = getOrderIds();
            notifyDataSetChanged();
        };
    };

    /** 设置数据源 */
    public void setDate(List<Strategy> strategyList) {
        // Copies the list so later changes by the caller do not reach the adapter. A null list
        // keeps the previous data, and no redraw is requested, so the caller must call
        // notifyDataSetChanged.
        if (strategyList != null) {
            mStrategyList = new ArrayList<Strategy>(strategyList);
        }
    }

    /**
     * A null list does nothing. An empty list only redraws and leaves the old data and sections in
     * place. Otherwise it sorts the caller's list in place, builds the sections, hands the letters
     * to the fast-scroll bar and redraws.
     */
    public void setPinyinDate(List<Strategy> strategyList, FastScrollBar mFastScrollBar) {
        if (strategyList != null) {
            if (strategyList != null && strategyList.size() > 0) {
                List<Strategy> rcmdList = new ArrayList<Strategy>();
                List<Strategy> finalList = new ArrayList<Strategy>();
                mRcmdSize = rcmdList.size();
                if (mRcmdSize > 0) {
                    finalList.addAll(rcmdList);// 推荐攻略必须放在第一个位置
                }

                // 对游戏排序
                PinyinComparator pinyinComparator = new PinyinComparator();
                // Must run before the section scan, which relies on rows with the same first
                // letter being adjacent.
                Collections.sort(strategyList, pinyinComparator);
                finalList.addAll(strategyList);
                mSectionChars = new ArrayList<Character>();
                mSectionPositions = new ArrayList<Integer>();
                if (mRcmdSize > 0) {
                    // 为"推荐"字母赋值
                    mSectionChars.add('#');

                    // 记录"推荐"字母所在位置
                    mSectionPositions.add(0);
                }

                // 按名称拼音首字母记录分组
                char oldChar = 0xFFFF;
                // Opens a section each time the uppercased first pinyin letter changes. For sorted
                // pinyin "anhei", "aoqi", "baiye" with no leading rows, the result is sections [A,
                // B] at positions [0, 2]. oldChar starts as a sentinel compared against the first
                // row's letter.
                for (int i = 0; i < strategyList.size(); i++) {
                    Strategy strategy = strategyList.get(i);
                    char pyChar = ' ';
                    String pyName = String.valueOf(strategy.getNamePinyin().charAt(0));
                    if (!TextUtils.isEmpty(pyName)) {
                        pyChar = Character.toUpperCase(pyName.charAt(0));
                    }
                    // The recorded position is shifted by mRcmdSize so it indexes finalList, where
                    // the leading rows come before the sorted ones.
                    if (pyChar != oldChar) {
                        mSectionChars.add(pyChar);
                        // 记录字母所在位置，添加偏移
                        mSectionPositions.add(i + mRcmdSize);
                    }
                    oldChar = pyChar;
                }

                mStrategyList = finalList;
                // The flag tells the bar whether a leading '#' entry is present.
                mFastScrollBar.setSection(mSectionChars, mRcmdSize > 0);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mStrategyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStrategyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable when the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View xview;
        ViewHolder holder;
        // Rows are inflated only when the list has none to reuse; the holder travels with the view
        // as its tag.
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the row itself; the parent is
            // passed only for layout parameters.
            xview = (ViewGroup) mInflater.inflate(R.layout.item_strategy, parent, false);
            holder = holdView(xview);
            xview.setTag(holder);
        } else {
            xview = convertView;
            holder = (ViewHolder) xview.getTag();
        }
        // Binding runs on every call because a reused row still shows the previous row's state,
        // which is why data2Holder sets each visibility and margin in both branches.
        data2Holder(holder, position);
        return xview;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    private ViewHolder holdView(View xview) {
        ViewHolder holder = new ViewHolder();
        holder.view = xview;
        holder.iv_pic = (ImageLoadView) xview.findViewById(R.id.iv_pic);
        holder.tv_title = (TextView) xview.findViewById(R.id.tv_title);
        holder.tv_content = (TextView) xview.findViewById(R.id.tv_content);
        holder.tv_sub_count = (TextView) xview.findViewById(R.id.tv_sub_count);
        holder.iv_add_sub = (Button) xview.findViewById(R.id.iv_add_sub);
        holder.contentLl = (LinearLayout) xview.findViewById(R.id.contentLl);
        holder.tvRank = (TextView) xview.findViewById(R.id.tvRank);
        holder.divideView = xview.findViewById(R.id.divideView);
        holder.recommentIv = (ImageView) xview.findViewById(R.id.recommentIv);
        holder.redIv = (ImageView) xview.findViewById(R.id.redIv);
        holder.tv_char_title = (TextView) xview.findViewById(R.id.tv_char_title);
        holder.giftIv = (ImageView) xview.findViewById(R.id.giftIv);
        holder.liveIv = (ImageView) xview.findViewById(R.id.liveIv);
        return holder;
    }

    /**
     * Binds one row: image, badges, texts and subscribe state, then the click handlers, then the
     * mode-specific rank, red dot, header and margins.
     */
    private void data2Holder(ViewHolder holder, final int position) {
        // 数据填充
        final Strategy strategy = mStrategyList.get(position);
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_small);
        holder.iv_pic.setTargetWH(1, 1);
        final String imageUrl = strategy.getIconUrl();
        String name = strategy.getName();
        String content = strategy.getIntroduce();
        String count = strategy.getExternalSub();

        holder.iv_pic.setTag(imageUrl);
        holder.iv_pic.loadImage(imageUrl);
        // The live and gift badges are shown only for the exact flag "1"; null or any other value
        // hides them.
        if (!TextUtils.isEmpty(strategy.getIsHasLive()) && strategy.getIsHasLive().equals("1")) {
            holder.liveIv.setVisibility(View.VISIBLE);
        } else {
            holder.liveIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(strategy.getIsHasGift()) && strategy.getIsHasGift().equals("1")) {
            holder.giftIv.setVisibility(View.VISIBLE);
        } else {
            holder.giftIv.setVisibility(View.GONE);
        }

        holder.tv_title.setText(name);
        holder.tv_content.setText(content == null ? "" : content);
        // 设置订阅状态
        final String gameCode = strategy.getGamecode();
        // Wrapping the cache and the code in ';' makes the match exact. With cache "101;202;",
        // code "202" matches ";202;", but code "20" does not match ";20;".
        try {
            // A row shows as subscribed when its game code is one of the cached ';'-joined codes.
            if (mOrderIDs != null && !TextUtils.isEmpty(mOrderIDs.toString()) && (";" + mOrderIDs).contains(";" + gameCode + ";")) {
                holder.iv_add_sub.setBackgroundResource(R.drawable.selector_dingyue_pressed);
                holder.iv_add_sub.setTextColor(Color.parseColor("#ffffff"));
                holder.iv_add_sub.setText("已订阅");
            } else {
                holder.iv_add_sub.setBackgroundResource(R.drawable.selector_dingyue);
                holder.iv_add_sub.setTextColor(Color.parseColor("#ffb108"));
                holder.iv_add_sub.setText("订阅");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // When the count is empty the text is a bare "0" without the suffix.
        holder.tv_sub_count.setText(TextUtils.isEmpty(count) ? "0" : count + "人订阅");

        // 点击订阅攻略，进入文章列表
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the strategy's article list and clears its red hint. It can also
                // re-sort the list and then sends view analytics keyed by list mode and position.
                PageCtrl.start2StrategyActivity(context, strategy.getSid(), strategy.getGamecode(),strategy.getName());
                // Stores the read mark per game code, so the hint stays cleared across launches.
                if (!TextUtils.isEmpty(strategy.getIsRed()) && strategy.getIsRed().equals("1")) {
                    SharedPreferenceManager.write(context, "sp_name_strategy", "pref_key_news_item_click" + strategy.getGamecode(), "1");
                    StrategyHintManager.readUserStrategy(strategy.getGamecode());
                }
                // Only rows whose order index is 1 get their red flag reset and trigger a re-sort;
                // the redraw shows the new order.
                if (strategy.getOrderIndex() == 1) {
                    strategy.setIsRed("0");
                    // 排序
                    Collections.sort(mStrategyList, new Comparator<Strategy>() {
                        @Override
                        public int compare(Strategy lhs, Strategy rhs) {
                            // Sorts ascending by order index and returns 0 on ties.
                            // Collections.sort is stable, so rows with equal indexes keep their
                            // relative order.
                            return lhs.getOrderIndex() > rhs.getOrderIndex() ? 1 : lhs.getOrderIndex() == rhs.getOrderIndex() ? 0 : -1;
                        }
                    });
                    notifyDataSetChanged();
                }
                StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(), StatisticalDataUtil.ItemType.WALKTHROUGH,
                        StatisticalDataUtil.OperatorType.VIEW, strategy.getGamecode(), strategy.getType(), "", 2 == mApiType ? "5" : "", "");
                // One-based label: position 0 becomes "1".
                final String str_position = "" + (position + 1);
                if (2 == mApiType) {// 搜索攻略
                    // Search results report only the first five rows.
                    if (position < 5) {
                        StatisticalDataUtil.setTalkingData("大搜索-搜索列表top位置", "大搜索-攻略列表位置top5", "列表-位置" + str_position, "列表-位置"
                                + str_position);
                    }
                } else {// 列表攻略
                    // Ordinary lists report only the first ten rows. The map holds one entry keyed
                    // by game type and mode, and types other than "1"/"2" or modes outside 1–3
                    // send no BI event.
                    if (position < 10) {
                        Map<String, String> m = new HashMap<String, String>();
                        if (strategy.getType().equals("1")) {
                            switch (mType) {
                            case 1:
                                m.put("头条-攻略-手游-推荐", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略手游推荐", m);
                                break;
                            case 2:
                                m.put("头条-攻略-手游-热们", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略手游热们", m);
                                break;
                            case 3:
                                m.put("头条-攻略-手游-全部", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略手游全部", m);
                                break;
                            }
                        } else if (strategy.getType().equals("2")) {
                            switch (mType) {
                            case 1:
                                m.put("头条-攻略-端游-推荐", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略端游推荐", m);
                                break;
                            case 2:
                                m.put("头条-攻略-端游-热们", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略端游热们", m);
                                break;
                            case 3:
                                m.put("头条-攻略-端游-全部", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略端游全部", m);
                                break;
                            }
                        }
                        // TalkingData events exist only for modes 1 and 2; mode 3 taps send just
                        // the BI event above.
                        if (strategy.getType().equals("1") && mType == 1) {// 手游推荐
                            StatisticalDataUtil.setTalkingData("攻略-手游top位置", "攻略-手游-推荐列表位置top10", "列表-位置" + str_position, "列表-位置"
                                    + str_position);
                        } else if (strategy.getType().equals("1") && mType == 2) {// 手游排行
                            StatisticalDataUtil.setTalkingData("攻略-手游top位置", "攻略-手游-排行列表位置top10", "列表-位置" + str_position, "列表-位置"
                                    + str_position);
                        } else if (strategy.getType().equals("2") && mType == 1) {// 端游推荐
                            StatisticalDataUtil.setTalkingData("攻略-端游top位置", "攻略-端游-推荐列表位置top10", "列表-位置" + str_position, "列表-位置"
                                    + str_position);
                        } else if (strategy.getType().equals("2") && mType == 2) {// 端游排行
                            StatisticalDataUtil.setTalkingData("攻略-端游top位置", "攻略-端游-排行列表位置top10", "列表-位置" + str_position, "列表-位置"
                                    + str_position);
                        }
                    }
                }

            }
        });

        // Acts only when the row is not already subscribed; tapping a subscribed row does nothing.
        holder.iv_add_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 攻略添加预约
                if (!isSubscribed(gameCode)) {
                    // The subscription is checked again after parsing, then once more after the
                    // update request. The toast and redraw happen only if the relation is already
                    // stored by then.
                    try {
                        long gc = Long.valueOf(gameCode);
                        if (!mUtils.isSubRel(gc)) {
                            SyncUserRequestData data = new SyncUserRequestData(context);
                            // Integer.valueOf on a non-numeric type throws NumberFormatException,
                            // which the catch absorbs, so no request is sent.
                            data.updateSubscribeGame(context, SyncUserRequestData.GameType.STRATEGY_GAME, gameCode, strategy.getName(), Integer.valueOf(strategy.getType()), true);
                            // 添加订阅
                            if (mUtils.isSubRel(gc)) {
                                ToastUtil.showMessageText(context, context.getString(R.string.strategy_sub_succ));
                                notifyDataSetChanged();
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Sits outside the try, so subscribe analytics are sent even when the code or
                    // the type failed to parse.
                    StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(), StatisticalDataUtil.ItemType.WALKTHROUGH,
                            StatisticalDataUtil.OperatorType.SUBSCRIBE, strategy.getGamecode(), strategy.getType(), "", 2 == mApiType ? "5"
                                    : "", "");
                    // Stays null when gameType or mType is outside 1–3, and is passed on as null.
                    String positionName = null;
                    switch (gameType) {
                    case 1:
                        switch (mType) {
                        case 1:
                            positionName = "头条/攻略/手游/推荐/列表";
                            break;
                        case 2:
                            positionName = "头条/攻略/手游/热门/列表";
                            break;
                        case 3:
                            positionName = "头条/攻略/手游/全部/列表";
                            break;
                        }
                        break;
                    case 2:
                        switch (mType) {
                        case 1:
                            positionName = "头条/攻略/端游/推荐/列表";
                            break;
                        case 2:
                            positionName = "头条/攻略/端游/热门/列表";
                            break;
                        case 3:
                            positionName = "头条/攻略/端游/全部/列表";
                            break;
                        }
                        break;
                    }
                    BIStatistics.setMoudleSub(strategy.getGamecode(), strategy.getName(), positionName, BIBaseStatistics.SubAction.submit);
                }
            }
        });

        // Recommended rows get a red title; every other row is reset to the default grey because
        // rows are reused.
        if (!TextUtils.isEmpty(strategy.getIsReco()) && strategy.getIsReco().equals("1")) {
            holder.recommentIv.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(Color.RED);
        } else {
            holder.recommentIv.setVisibility(View.GONE);
            holder.tv_title.setTextColor(Color.parseColor("#383838"));
        }
        // The margins are reset on every bind because a reused row may still carry the 22dp right
        // margin from mode 3.
        if (mType == 1) {
            holder.tvRank.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
            lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
            LinearLayout.LayoutParams contentLp = (android.widget.LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
            contentLp.setMargins(0, 0, 0, 0);
            if (!TextUtils.isEmpty(strategy.getIsRed()) && strategy.getIsRed().equals("1")) {
                holder.redIv.setVisibility(View.VISIBLE);
            } else {
                holder.redIv.setVisibility(View.GONE);
            }
        }
        if (mType == 2) {
            holder.redIv.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.VISIBLE);
            // The top three rows get white text on the rank background; later rows fall to the
            // default branch.
            switch (position) {
            case 0:
                holder.tvRank.setTextColor(Color.WHITE);
                holder.tvRank.setText("01");
                holder.tvRank.setBackgroundResource(R.drawable.rank_bg);
                break;
            case 1:
                holder.tvRank.setTextColor(Color.WHITE);
                holder.tvRank.setText("02");
                holder.tvRank.setBackgroundResource(R.drawable.rank_bg);
                break;
            case 2:
                holder.tvRank.setTextColor(Color.WHITE);
                holder.tvRank.setText("03");
                holder.tvRank.setBackgroundResource(R.drawable.rank_bg);
                break;
            default:
                holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_title_color_press));
                // Zero-pads single digits and shows "-" from rank 99 on: position 4 gives "05",
                // position 20 gives "21", position 98 gives 99, which fails "< 99" and shows "-".
                if (position + 1 < 10) {
                    holder.tvRank.setText("0" + String.valueOf(position + 1));
                } else if (position + 1 < 99) {
                    holder.tvRank.setText(String.valueOf(position + 1));
                } else {
                    holder.tvRank.setText("-");
                }

                // Clears the top-three background that a reused row may still carry.
                holder.tvRank.setBackgroundResource(0);
                break;
            }

            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
            lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
            LinearLayout.LayoutParams contentLp = (android.widget.LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
            contentLp.setMargins(0, 0, 0, 0);
        }

        // Letter headers appear only after setPinyinDate has built sections; otherwise the row is
        // laid out plainly.
        if (mType == 3) {
            holder.redIv.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.GONE);
            if (mSectionChars != null) {
                LinearLayout.LayoutParams contentLp = (android.widget.LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
                contentLp.setMargins(0, 0, PhoneUtils.dip2px(context, 22), 0);
                // Finds this row's letter through its section. With positions [0, 2] and letters
                // [A, B], row 3 maps to section 1 and shows 'B'.
                char titleChar = mSectionChars.get(getSectionForPosition(position));
                if (position == 0) {
                    // The '#' section is displayed as the word for "recommended" rather than the
                    // symbol.
                    if (titleChar == '#') {
                        holder.tv_char_title.setText("推荐");
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_char_title.setText(Character.toString(titleChar));
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A header is shown only on the first row of each section, found by comparing
                    // with the previous row's letter; the divider margin drops to 0 under a
                    // header.
                    char lastTitleChar = mSectionChars.get(getSectionForPosition(position - 1));
                    if (titleChar == lastTitleChar) {
                        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
                        lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
                        holder.tv_char_title.setVisibility(View.GONE);
                    } else {
                        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                        holder.tv_char_title.setText(Character.toString(titleChar));
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tv_char_title.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
                lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
                LinearLayout.LayoutParams contentLp = (android.widget.LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
                contentLp.setMargins(0, 0, 0, 0);
            }
        }
    }

    /** 设置刷新列表类型 */
    public void setType(int type) {
        // Does not redraw; the new mode applies on the next bind.
        this.mType = type;
    }

    /** 设置接口类型 */
    public void setApiType(int apiType) {
        this.mApiType = apiType;
    }

    /**
     * One instance per inflated row, stored as the row's tag so reused rows skip the view lookups.
     */
    private class ViewHolder {
        public View view;

        public ImageLoadView iv_pic;

        public TextView tv_title;

        public TextView tv_content;

        public TextView tv_sub_count;

        public Button iv_add_sub;

        public LinearLayout contentLl;

        public TextView tvRank;

        public View divideView;

        private ImageView recommentIv;

        private ImageView liveIv;

        private ImageView giftIv;

        private ImageView redIv;

        public TextView tv_char_title;// 索引旁边的title

    }

    /**
     * Fires on changes under SubscribeProvider2X and only redraws. The subscribe buttons read
     * mOrderIDs, which only mOrderObserver refreshes.
     */
    private class SubscribeObserver extends ContentObserver {

        public SubscribeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public Object[] getSections() {
        // Requires setPinyinDate to have built the sections first.
        return mSectionChars.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be within the section list; the value is a position in the current
        // backing list.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Position 0 always maps to section 0, without consulting the list.
        if (position == 0) {
            return 0;
        }
        int lastIndex = mSectionPositions.size() - 1;
        // Returns the last section starting at or before the position. With positions [0, 3, 7],
        // position 5 stops at 7 and returns 1. Position 9 passes every entry and returns the last
        // index, 2.
        for (int i = 0; i < mSectionPositions.size(); i++) {
            if (position == mSectionPositions.get(i)) {
                return i;
            } else if (position < mSectionPositions.get(i)) {
                return i - 1;
            }
        }
        return lastIndex;
    }

    /**
     * Must be called when the host screen ends, so the resolver drops both observers; after that,
     * the adapter no longer redraws on database changes.
     */
    public void onDestroy() {
        if (mObserver != null) {
            context.getContentResolver().unregisterContentObserver(mObserver);
        }
        if (mOrderObserver != null) {
            context.getContentResolver().unregisterContentObserver(mOrderObserver);
        }
    }

    /** 设置游戏类型 */
    public void setGameType(int gameType) {
        // Affects only the location label in subscribe analytics; row binding reads each
        // strategy's own type.
        this.gameType = gameType;
    }
}
