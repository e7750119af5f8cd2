/*
 * Packs a flat data list into rows of getRowNum() child views, each row a horizontal LinearLayout
 * whose children share its width equally. Subclasses supply the row size, the data list, child
 * inflation and child binding; getView creates children only for a new row and rebinds them on
 * each call. When the ad flag is set, row 1's children are hidden and an inflated ad view, found
 * again by a fixed tag, is added to that row and hidden in any other row that reuses it.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行多个数据的适配器基类
 */
public abstract class PicsBaseMutiRowAdapter<T extends List> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context context;
    /**
     * When true, row 1 shows the ad view instead of its items; PicsAdapter also drops items 2 and
     * 3 from what it hands to the detail screen.
     */
    public boolean isHaveAD =false ;
    /**
     * 推广位数据
     */
    protected List<GoodYeParent> goodYeParents;

    public PicsBaseMutiRowAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public boolean isHaveAD() {
        return isHaveAD;
    }

    public void setHaveAD(boolean haveAD) {
        isHaveAD = haveAD;
    }

    public List<GoodYeParent> getGoodYeParents() {
        return goodYeParents;
    }

    public void setGoodYeParents(List<GoodYeParent> goodYeParents) {
        this.goodYeParents = goodYeParents;
    }

    @Override
    public final int getCount() {
        // Rounds up: e.g. 5 items at 2 per row give (5-1)/2+1 = 3 rows; a null or empty list gives
        // 0.
        return getDataList() == null || getDataList().size() == 0
                ? 0 : (getDataList().size() - 1) / getRowNum() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is taken to be a row built below, which already holds its
        // getRowNum() children.
        LinearLayout viewGroup = (LinearLayout) convertView;

        if (convertView == null) {

            viewGroup = new LinearLayout(context);
            viewGroup.setClickable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            // Weight 1 on every child splits the row evenly among them.
            layoutParams.weight = 1.0f;
            viewGroup.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < getRowNum(); ++i) {
                View childView = getChildItemView(position);
                viewGroup.addView(childView, layoutParams);
            }
        }

        // 给ViewGroup的每一个子item赋值
        for (int i = 0; i < getRowNum(); ++i) {
            // Row r, slot i maps to item rowNum*r+i; with 2 per row, row 1 holds items 2 and 3.
            int entityIndex = getRowNum() * position + i;
            if (entityIndex < getDataList().size() && getDataList().get(entityIndex) != null) {
                Object data = getDataList().get(getRowNum() * position + i);
                data2ChildItemView(viewGroup.getChildAt(i), data);
                //第二个位置需要显示，判断是否有广告
                if(position ==1 && isHaveAD){
                        // GONE frees row 1's width for the ad view appended to it.
                        viewGroup.getChildAt(i).setVisibility(View.GONE);
                }else{
                	viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
                }

                
            } else {
                // Past the end of the list, or for a null item, the slot stays INVISIBLE so it
                // keeps its share of width; e.g. 5 items leave row 2's second slot empty.
                viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        
        // 处理第二个位置左右图的问题
        if (isHaveAD()) {
            ArrayList<PicsItemBean> list = (ArrayList<PicsItemBean>) getDataList();
            boolean isAd = list.get(position) != null && list.get(position).getIsAd();
            if (position == 1){
                // Any earlier ad view is removed first, so rebinding row 1 never stacks two ad
                // views.
                View view = viewGroup.findViewWithTag(tagNum());
                if(view != null)
                {
                	viewGroup.removeView(view);
                }
                addADView(viewGroup);
            }else {
                // A recycled row that once held the ad keeps it as a child, so it is hidden here.
                View view = viewGroup.findViewWithTag(tagNum());
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        return viewGroup;
    }
    
    private void addADView(LinearLayout viewGroup) {
        // A new ad view is inflated on each bind of row 1.
        View view = mInflater.inflate(R.layout.pics_item_ad_layout, null);
        final ImageLoadView imageLoadView = (ImageLoadView)view.findViewById(R.id.pic_ad_pic);
        imageLoadView.setDefBitmapResID(R.drawable.def_gray_normal);
        TestUtils.logI("图片列表添加广告View");
        if (goodYeParents != null && goodYeParents.size() > 0) {
        	TestUtils.logI("图片列表添加广告View，goodYeParents："+goodYeParents+",goodYeParents:"+goodYeParents.size());
        	for(int i=0;i<goodYeParents.size();i++){
        		GoodYeParent goodYeParent = goodYeParents.get(i);
        		TestUtils.logI("图片列表添加广告View，goodYeParent："+goodYeParent);
        		if(goodYeParent!=null){
        			final GoodYe goodYe = goodYeParent.getGoodYe();
        			TestUtils.logI("图片列表添加广告View，goodYe："+goodYe);
        			// Only entries whose position name equals this fixed string are used; each
        			// match loads its image, records a display event, sends its tracking request
        			// and sets the click handler, so a later match overrides an earlier one.
        			if("Z_news_banner_AD_0050".equals(goodYe.getAdPositionName())){
        				GoodYeCustomInfo customInfo = goodYe.getCustom();
                        BIStatistics.setMoudleAD(goodYe.getStatisticsId(), customInfo.getAd_title(), "头条/游戏/端游/游戏图片/列表广告2位",
                                BIBaseStatistics.ADAction.display);
                        imageLoadView.loadImage(customInfo.getAd_url());
                        TestUtils.logI("广告地址是："+customInfo.getAd_url());
                        AdvertisingManager2.sendGoodYeStatisticsRequest(goodYe.getCc(), context);
                        imageLoadView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            	TestUtils.logI("点击了pics广告");
                                // The statistics id is overwritten with the module path just
                                // before jumping to the ad target.
                                goodYe.setStatisticsId("头条/游戏/端游/游戏图片/列表广告2位");
                            	PageCtrl.advertisingSkip(context, goodYe);
                            }
                        });
        			}
        		}
        	}
            // Shown whenever the ad list is non-empty, even if no entry matched.
            view.setVisibility(View.VISIBLE);
        }else{
        	 view.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // getView finds this view again by this tag; boxed Long tags compare by value, so each
        // fresh boxing of tagNum() matches.
        view.setTag(tagNum());
        viewGroup.addView(view, llParams);
    }
    /**
     * 返回一个long的值，唯表在tag值，尽量的不要重复，以防出现不必要的错误
     * @return
     */
    public long tagNum(){
    	return 9999999l;
    }

    /**
     * 每行显示几个
     *
     * @return int
     */
    protected abstract int getRowNum();

    /**
     * 初始化子布局
     */
    protected abstract View getChildItemView(int position);

    /**
     * 设置每个子布局的数据
     */
    protected abstract void data2ChildItemView(View convertView,
                                               Object object);

    /**
     * 数据列表
     */
    protected abstract T getDataList();

}
