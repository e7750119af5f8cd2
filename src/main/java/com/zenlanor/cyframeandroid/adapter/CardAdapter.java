/*
 * Builds each cell of a card grid from a list of maps that setData must supply before the adapter
 * is shown, since getCount reads data.size(). Each cell shows an image taken from a bitmap or a
 * URL, an optional name and "(n/30)" count, a recommended marker, a delete badge in removal mode
 * and a duplicate-count badge. The last blankItemCount entries get no recommended marker, and
 * neither they nor the entry just before them get a delete badge. Taps on the name area go to the
 * GruopNameModify callback only while removal mode is on and a callback is set.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouBadgeView;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.HashMap;
import java.util.List;

/**
 * 卡牌内容Adapter
 *
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Used to inflate cells, create badges and read colour resources.
     */
    private Context context;
    /**
     * 卡牌数据集
     */
    protected List<HashMap<String, Object>> data;
    /**
     * 元素图片宽度
     */
    protected float imageWidth;
    /**
     * 元素图片高度
     */
    protected float imageHeight;
    /**
     * 卡片是否处于删除状态
     */
    protected boolean isRemoved = false;
    /**
     * 卡牌是否带文本
     */
    private boolean isWithText = false;
    /**
     * 是否是推荐阵容
     */
    private boolean isRecommend = false;
    /**
     * Number of trailing entries treated as empty slots; for example, with 10 entries and 2
     * blanks, the recommended marker covers positions 0 to 7 and the delete badge covers 0 to 6.
     */
    protected int blankItemCount;
    /**
     * Turns on the duplicate-count badge driven by each entry's "icon_count".
     */
    private boolean isDisplayCardNum = false;

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setData(List<HashMap<String, Object>> data) {
        this.data = data;
    }

    public CardAdapter(Context context, boolean isWithText) {
        this(context, isWithText, false);
    }

    public CardAdapter(Context context, boolean isWithText, boolean isRecommnded) {
        super();
        this.isWithText = isWithText;
        this.context = context;
        isRecommend = isRecommnded;
    }

    public void setBlankItemCount(int blankItemCount) {
        this.blankItemCount = blankItemCount;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    @Override
    public int getCount() {
        // Throws if setData was never called, because data starts out null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.imageadapter_item, null);
            holder.iv_image = (ImageLoadView) convertView.findViewById(R.id.iv_image);
            holder.recommentIv = (ImageView) convertView.findViewById(R.id.recommentIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.viewModify = convertView.findViewById(R.id.view_modify_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
            holder.badgeView = new CYouBadgeView(context, holder.iv_image);
            holder.cardCountBv = new CYouBadgeView(context, holder.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every position except the last gets a listener bound to its own index; the last gets
        // null so a recycled view drops any listener left from an earlier position.
        if (position != getCount() - 1) {
            holder.viewModify.setOnClickListener(new MyOnclickListner(position));
        } else {
            holder.viewModify.setOnClickListener(null);
        }
        // A ready "icon" bitmap wins over "icon_url"; if neither key is set, the image view is
        // left as it is.
        if (data.get(position).get("icon") != null) {
            holder.iv_image.setImageBitmap((Bitmap) data.get(position).get("icon"));
        } else if (data.get(position).get("icon_url") != null) {
        	holder.iv_image.setDefBitmapResID(R.drawable.card_image_default);
        	holder.iv_image.loadImage(data.get(position).get("icon_url").toString());
        }
        
        // Makes the name visible first; the branches below hide it again where needed.
        holder.nameTv.setVisibility(View.VISIBLE);
        if (isRecommend && position < data.size() - blankItemCount) {
            holder.recommentIv.setVisibility(View.VISIBLE);
        } else {
            holder.recommentIv.setVisibility(View.GONE);
        }
        
        // "child_num" is shown as a share of 30, so a value of 12 gives "(12/30)"; a missing key
        // leaves the empty string and hides the label.
        String number = "";
        if (data.get(position).get("child_num") != null) {
        	number = data.get(position).get("child_num").toString();
        }
        if (isWithText) {
        	String cardName = (String) data.get(position).get("name");
        	if (cardName != null && !"".equals(cardName)) {
        		holder.nameTv.setText(cardName);
        		
        		holder.nameTv.setVisibility(View.VISIBLE);
        	} else {
        		holder.nameTv.setVisibility(View.GONE);
        	}
        	if (!StringUtils.isBlankAndEmpty(number)) {
        		holder.numberTv.setText("(" + number +"/30)");
        		holder.numberTv.setVisibility(View.VISIBLE);
        	} else {
        		holder.numberTv.setVisibility(View.GONE);
        	}
        } else {
        	holder.nameTv.setVisibility(View.GONE);
        	holder.numberTv.setVisibility(View.GONE);
        }
        // In removal mode with a callback set, every name but the last gets the delete background
        // and white text; otherwise the transparent default is restored, so recycled cells never
        // keep the highlight.
        if (iGruopNameModify != null && isRemoved && position != getCount() - 1) {
            holder.nameTv.setBackgroundColor(context.getResources().getColor(R.color
                    .card_gruop_delete_bg));
            holder.nameTv.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            holder.nameTv.setBackgroundColor(context.getResources().getColor(android.R
                    .color.transparent));
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.system_theme_heise));
        }
        
        // setBgImageId runs on every bind, but margin, position and show() run only when the badge
        // is hidden, so a badge that is already visible is not set up twice.
        if (isRemoved && position < data.size() - blankItemCount - 1) {// 删除状态下显示删除徽章
            holder.badgeView.setBgImageId(R.drawable.ico_delete);
            if (!holder.badgeView.isShown()) {
                holder.badgeView.setBadgeMargin(0, 20);
                holder.badgeView.setBadgePosition(1);
                holder.badgeView.show();
            }
        } else if (!isRemoved && position < data.size() - blankItemCount - 1) {// 删除状态取消时，如果删除图片显示了，则这儿隐藏
            if (holder.badgeView.isShown()) {
                holder.badgeView.hide();
            }
        }

        if (isDisplayCardNum && position < data.size() - blankItemCount) {
            String cardNum = "";
            if (data.get(position).get("icon_count") != null) {
                cardNum = data.get(position).get("icon_count").toString();
            }

            // "icon_count" must parse as an int, or parseInt throws; a value of 2 shows the badge,
            // and 1 or blank hides it.
            if (!StringUtils.isBlankAndEmpty(cardNum) && Integer.parseInt(cardNum) > 1) {
                holder.cardCountBv.setBgImageId(R.drawable.ico_double);
                if (!holder.cardCountBv.isShown()) {
                    holder.cardCountBv.setBadgeMargin(0, 20);
                    holder.cardCountBv.setBadgePosition(2);
                    holder.cardCountBv.show();
                }
            } else {
                if (holder.cardCountBv.isShown()) {
                    holder.cardCountBv.hide();
                }
            }
        }

        // Clears any delete badge from the entry before the blanks and from the blanks themselves;
        // with 10 entries and 2 blanks that is positions 7, 8 and 9.
        if (position < data.size() && position >= data.size() - blankItemCount - 1) {
            if (holder.badgeView.isShown()) {
                holder.badgeView.hide();
            }

        }

        // Hides the count badge in that same range only when count display is off.
        if (position < data.size() && position >= data.size() - blankItemCount - 1) {
            if (holder.cardCountBv.isShown() && !isDisplayCardNum) {
                holder.cardCountBv.hide();
            }

        }
        
        return convertView;
    }

    /**
     * Keeps the position it was bound with, so a tap reports the index the cell had when getView
     * last ran.
     */
    private class MyOnclickListner implements View.OnClickListener {
        private int position;

        public MyOnclickListner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checks removal mode at tap time, so toggling setRemoved takes effect without a
            // rebind.
            if (iGruopNameModify != null && isRemoved) {
                iGruopNameModify.getPosition(position);
            }
        }

    }

    public boolean isDisplayCardNum() {
        return isDisplayCardNum;
    }

    public void setDisplayCardNum(boolean isDisplayCardNum) {
        this.isDisplayCardNum = isDisplayCardNum;
    }

    /**
     * Stays null until setGruopNameModify is called; while null, names are not highlighted and
     * taps do nothing.
     */
    private GruopNameModify iGruopNameModify;

    public GruopNameModify getGruopNameModify() {
        return iGruopNameModify;
    }

    public void setGruopNameModify(GruopNameModify iGruopNameModify) {
        this.iGruopNameModify = iGruopNameModify;

    }

    /**
     * Receives the adapter position of a tapped name area.
     */
    public interface GruopNameModify {
        public void getPosition(int position);
    }

    /**
     * Attached to the inflated view with setTag, so a recycled view skips findViewById and badge
     * creation.
     */
    class ViewHolder {
        ImageLoadView iv_image;
        ImageView recommentIv;
        CYouBadgeView badgeView;
        TextView nameTv;
        View viewModify;
        CYouBadgeView cardCountBv;
        TextView numberTv;
    }
}
