/*
 * Fills a news-comment row, reusing a recycled view when possible. getCommentsView inflates
 * item_news_comment only when no convertView is given and keeps a ViewHolder in its tag. bindData
 * then writes content, formatted time, author and location, hiding the last two when empty.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.util.StringUtils;

public class CommentBinder {

	/**
	 * 获取新闻评论视图
	 * 
	 * @param context
	 * @param comment
	 * @param convertView
	 * @return convertView
	 */
	public View getCommentsView(Context context, Comment comment, View convertView) {
		View commentView = null;
		ViewHolder viewHolder = null;

		LayoutInflater inflater = LayoutInflater.from(context);

		if (convertView == null) {
			commentView = inflater.inflate(R.layout.item_news_comment, null);
			viewHolder = createCommentHolder(commentView);

			commentView.setTag(viewHolder);
		} else {
			commentView = convertView;

			// 防止报空指针异常
			Object tag = convertView.getTag();
			// A recycled view without a ViewHolder tag gets a holder built from its own children;
			// that holder is not saved to the tag, so it is rebuilt on the next reuse.
			if (tag != null && tag instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = createCommentHolder(commentView);
			}
		}
		bindData(viewHolder, comment);

		return commentView;
	}

	/**
	 * 给视图对象赋值
	 * 
	 * @param viewHolder
	 * @param comment
	 */
	private void bindData(ViewHolder viewHolder, Comment comment) {
		// 设置评论内容
		viewHolder.tv_comment_content.setText(comment.getContent());
		// 设置显示时间
		viewHolder.tv_comment_time.setText(StringUtils.formatCommentTime(comment.getTime()));
		// 设置评论作者
		if (TextUtils.isEmpty(comment.getAuthorName())) {
			// Visibility is set on every bind, because a recycled row may still be hidden from an
			// earlier comment without an author.
			viewHolder.tv_comment_author.setVisibility(View.GONE);
		} else {
			viewHolder.tv_comment_author.setVisibility(View.VISIBLE);
			viewHolder.tv_comment_author.setText(comment.getAuthorName());

		}

		// 设置评论的发布地址
		if (TextUtils.isEmpty(comment.getIpLocation())) {
			viewHolder.tv_comment_address.setVisibility(View.GONE);
		} else {
			viewHolder.tv_comment_address.setVisibility(View.VISIBLE);
			// The location is wrapped in 【】 brackets; null or empty hides it.
			viewHolder.tv_comment_address.setText("【" + comment.getIpLocation() + "】");
		}

	}

	/**
	 * 创建视图容器
	 * 
	 * @param commentView
	 */
	private ViewHolder createCommentHolder(View commentView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_comment_content = (TextView) commentView.findViewById(R.id.tv_comment_content);
		viewHolder.tv_comment_time = (TextView) commentView.findViewById(R.id.tv_comment_time);
		viewHolder.tv_comment_author = (TextView) commentView.findViewById(R.id.tv_comment_author);
		viewHolder.tv_comment_address = (TextView) commentView.findViewById(R.id.tv_comment_address);

		return viewHolder;
	}

	/**
	 * Filled by createCommentHolder; any field may be null if the layout lacks that id.
	 */
	public class ViewHolder {
		public TextView tv_comment_content;
		public TextView tv_comment_time;
		public TextView tv_comment_author;// 评论作者
		public TextView tv_comment_address;// 评论发布地址

	}

}
