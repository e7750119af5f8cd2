/*
 * Lays out a flat list of maps three to a row: row i shows entries 3i, 3i+1 and 3i+2, and the
 * middle and right slots are hidden once those indices run past the list. Each slot shows a name
 * and an optional picture. Tapping a slot with a "news_id" logs two statistics events and then
 * opens either a news detail screen or a web view. A touch listener shows a pressed overlay while
 * the finger is down and hides it on release, cancel or a move of more than 15 pixels.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.StrategyWebViewActivity;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.Map;

public class CardGroupAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	private Activity mContext;
	/**
	 * Number of entries per row; it sets the index offsets in getView.
	 */
	private int step = 3;
	private LayoutInflater inflater;
	/**
	 * Shared across calls and reassigned on every getView, so it only holds the row being bound at
	 * that moment.
	 */
	private ViewHolder holder;
	/**
	 * Label for the second statistics event; it stays empty unless setTag is called.
	 */
	private String tag = "";
	private String orderTitle;

	public CardGroupAdapter(Activity context, String orderTitle) {
		super(context);
		this.mContext = context;
		this.orderTitle = orderTitle;
		inflater = mContext.getLayoutInflater();
	}

    @Override
    public int getCount() {
            // Row count rounded up: 7 entries give 7 / 3 + 1 = 3 rows, 6 give 2, and a null list
            // gives 0.
            return mList!=null?(mList.size() % step != 0 ? (mList.size() / 3 + 1) : (mList.size() / 3)):0;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            
            v = inflater.inflate(R.layout.card_group_item, null);
            holder = new ViewHolder();
            holder.leftPicTv = (TextView) v.findViewById(R.id.left_picTv);
            holder.leftPicIv = (ImageLoadView) v.findViewById(R.id.left_picIv);
            holder.leftPicFl= (FrameLayout) v.findViewById(R.id.left_pic_fl);
            holder.leftBg = (ImageView) v.findViewById(R.id.leftbgIv);
            
            holder.middlePicTv = (TextView) v.findViewById(R.id.middle_picTv);
            holder.middlePicIv = (ImageLoadView) v.findViewById(R.id.middle_picIv);
            holder.middlePicFl= (FrameLayout) v.findViewById(R.id.middle_pic_fl);
            holder.middleBg = (ImageView) v.findViewById(R.id.middlebgIv);
            
            holder.rightPicTv = (TextView) v.findViewById(R.id.right_picTv);
            holder.rightPicIv = (ImageLoadView) v.findViewById(R.id.right_picIv);
            holder.rightPicFl= (FrameLayout) v.findViewById(R.id.right_pic_fl);
            holder.rightBg = (ImageView) v.findViewById(R.id.rightbgIv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
      
        // The row count ensures index position * 3 is always in range, so the left slot is always
        // filled; its "name" must be non-null because toString is called on it.
        Map<String, Object> leftMap = (Map<String, Object>) getItem(position * step);
        holder.leftPicTv.setText(leftMap.get("name").toString());
        if(leftMap.get("pic")!=null) {
        	holder.leftPicIv.setDefBitmapResID(R.drawable.card_image_default);
        	holder.leftPicIv.loadImage(leftMap.get("pic").toString());
        }
        if(leftMap.get("news_id")!=null) {
            // When "news_id" is present, "name", "type" and "link" must also be non-null, since
            // each is converted with toString.
            holder.leftPicIv.setOnClickListener(new MyOnClickListner(leftMap.get("news_id").toString(),leftMap.get("name").toString(),leftMap.get("type").toString(),leftMap.get("link").toString()));
        } else {
            holder.leftPicIv.setOnClickListener(null);
        }
        // A new listener is made on each bind so it controls this row's own overlay image.
        MyOntouchListener leftOnTouchMOnTouchListener = new MyOntouchListener(holder.leftBg);
        holder.leftPicIv.setOnTouchListener(leftOnTouchMOnTouchListener);
        
        // For 7 entries, row 2 has position * 3 + 1 = 7, which is not below 7, so the middle slot
        // is hidden and its text cleared.
        if(position * step + 1 < mList.size()){
            holder.middlePicFl.setVisibility(View.VISIBLE);
            Map<String, Object> middleMap = (Map<String, Object>) getItem(position * step + 1);
            
            holder.middlePicTv.setText(middleMap.get("name").toString());
            if(middleMap.get("news_id")!=null) {
                holder.middlePicIv.setOnClickListener(new MyOnClickListner(middleMap.get("news_id").toString(),middleMap.get("name").toString(),middleMap.get("type").toString(),middleMap.get("link").toString()));
            } else {
                holder.middlePicIv.setOnClickListener(null);
            }
            if(middleMap.get("pic")!=null) {
            	holder.middlePicIv.setDefBitmapResID(R.drawable.card_image_default);
            	holder.middlePicIv.loadImage(middleMap.get("pic").toString());
            }
            MyOntouchListener middleOnTouchMOnTouchListener = new MyOntouchListener(holder.middleBg);
            holder.middlePicIv.setOnTouchListener(middleOnTouchMOnTouchListener);
        }else{
            holder.middlePicFl.setVisibility(View.GONE);
            holder.middlePicTv.setText("");
        }
        
        // With 8 entries, row 2 shows the middle slot (index 7) but hides the right one (index 8).
        if(position * step + 2 < mList.size()){
            holder.rightPicFl.setVisibility(View.VISIBLE);
            Map<String, Object> rightMap = (Map<String, Object>) getItem(position * step + 2);
            holder.rightPicTv.setText(rightMap.get("name").toString());
            if(rightMap.get("pic")!=null) {
            	holder.rightPicIv.setDefBitmapResID(R.drawable.card_image_default);
            	holder.rightPicIv.loadImage(rightMap.get("pic").toString());
            }
            if(rightMap.get("news_id")!=null) {
                holder.rightPicIv.setOnClickListener(new MyOnClickListner(rightMap.get("news_id").toString(),rightMap.get("name").toString(),rightMap.get("type").toString(),rightMap.get("link").toString()));
            } else {
                holder.rightPicIv.setOnClickListener(null);
            }
            MyOntouchListener rightOnTouchMOnTouchListener = new MyOntouchListener(holder.rightBg);
            holder.rightPicIv.setOnTouchListener(rightOnTouchMOnTouchListener);
            
        }else{
            holder.rightPicFl.setVisibility(View.GONE);
            holder.rightPicTv.setText("");
        }
        return v;

    }

    static class ViewHolder {
        TextView leftPicTv;
        TextView middlePicTv;
        TextView rightPicTv;
        ImageLoadView leftPicIv;
        ImageLoadView middlePicIv;
        ImageLoadView rightPicIv;
        FrameLayout leftPicFl;
        FrameLayout middlePicFl;
        FrameLayout rightPicFl;
        ImageView leftBg;
        ImageView middleBg;
        ImageView rightBg;
    }

	public class MyOntouchListener implements View.OnTouchListener {
		float pointx;
		float pointy;
		ImageView bgIv;

		public MyOntouchListener(ImageView bgImageView) {
			bgIv = bgImageView;
			pointx = 0;
			pointy = 0;
		}

		/**
		 * Returns false so the event continues on to the view and its click listener still fires.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pointx = event.getX();
				pointy = event.getY();
				bgIv.setVisibility(View.VISIBLE);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				bgIv.setVisibility(View.GONE);
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				bgIv.setVisibility(View.GONE);
			}
			// The offset is measured against the ACTION_DOWN coordinates, so a drag of more than
			// 15 pixels on either axis counts as a scroll and removes the pressed look.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(pointx - event.getX()) > 15
						|| Math.abs(pointy - event.getY()) > 15) {
					bgIv.setVisibility(View.GONE);
				}

			}
			return false;
		}
	}

    private class MyOnClickListner implements View.OnClickListener {
        private String new_id;
        private String new_name;
        private String type;
        private String link;
        public MyOnClickListner(String new_id,String new_name,String type,String link){
            this.new_id = new_id;
            this.new_name = new_name;
            this.type = type;
            this.link = link;
        }
        @Override
        public void onClick(View v) {
        	// Logs the tap twice, once under a label built from orderTitle and once under tag,
        	// both with the entry name.
        	StatisticalDataUtil.setTalkingData(String.format("卡组库--%s", orderTitle), String.format("卡组库--%s", orderTitle), new_name,new_name);
        	StatisticalDataUtil.setTalkingData(tag, tag, new_name,new_name);
            // A "type" of "0" opens the news detail for the stored id with fgmt_arg_type 2; any
            // other type opens the web view with the link under both "url" and "URL_ADDRESS".
            if("0".equals(type)){
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("NEWS_IDS",new_id);
                intent.putExtra("fgmt_arg_type",2);
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext,StrategyWebViewActivity.class);
                intent.putExtra("url",link);
                intent.putExtra("URL_ADDRESS",link);
                intent.putExtra("title","新闻");
                mContext.startActivity(intent);
            }
            
        }
        
    }
    
    public void setTag(String tag) {
    	this.tag = tag;
    }
	
}
