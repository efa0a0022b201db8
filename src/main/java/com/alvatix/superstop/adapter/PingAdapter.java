/*
 * Renders comment rows from CommentBean items, showing the commenter's phone, text, time, avatar
 * and a one-to-five star rating. Each bind sets the text fields, loads the avatar through the
 * Universal Image Loader singleton, then redraws all five stars from the grade string. The adapter
 * uses the caller's list directly, so reload shows whatever that list holds at the time.
 */
package com.alvatix.superstop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.bean.bean.CommentBean;
import com.alvatix.superstop.utils.imageloader.MyImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价
 */
public class PingAdapter extends BaseAdapter {

	Activity		 activity;
	PingAdapter		 adapter;

	private List<CommentBean> datalist;

	/**
	 * The list is kept by reference; entries the caller adds or removes show up after reload.
	 */
	public PingAdapter(Activity activity,List<CommentBean> datalist) {
		super();
		this.activity = activity;
		adapter = this;
		this.datalist = datalist;
	}

	public void reload(String type) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a comment key, so it does not follow an entry if the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdView;
		// A new row inflates item_ping and caches its nine child views in a HoldView tag; a
		// recycled row reads them back instead of searching again.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_ping, null);
			// 控件
			holdView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holdView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holdView.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holdView.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holdView.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holdView.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holdView.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// 数据赋值
		holdView.tv_phone.setText(datalist.get(position).getPhone());
		holdView.tv_content.setText(datalist.get(position).getContent());
		holdView.tv_time.setText(datalist.get(position).getCommenttime());
		// 显示头像
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The singleton is configured from MyImageLoader before each avatar load, then the logo
		// URL is shown in iv_logo with the shared display options.
		imageLoader.init(MyImageLoader.getConfig(activity));
		imageLoader.displayImage(datalist.get(position).getLogo(), holdView.iv_logo, MyImageLoader.getOption());
		// 按评分点亮星星
		holdView.iv_star1.setImageResource(R.drawable.star_a);
		holdView.iv_star2.setImageResource(R.drawable.star_a);
		holdView.iv_star3.setImageResource(R.drawable.star_a);
		holdView.iv_star4.setImageResource(R.drawable.star_a);
		holdView.iv_star5.setImageResource(R.drawable.star_a);
		// A grade of "1" to "5" lights that many stars from the left; for "3", stars 1 to 3 get
		// star_a_sel and stars 4 and 5 stay plain. Any other string, such as "0" or "4.5", matches
		// no branch and leaves all five plain.
		if (datalist.get(position).getGrade().equals("1")) {
			holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
		} else if (datalist.get(position).getGrade().equals("2")) {
			holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
		} else if (datalist.get(position).getGrade().equals("3")) {
			holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star3.setImageResource(R.drawable.star_a_sel);
		} else if (datalist.get(position).getGrade().equals("4")) {
			holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star3.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star4.setImageResource(R.drawable.star_a_sel);
		} else if (datalist.get(position).getGrade().equals("5")) {
			holdView.iv_star1.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star2.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star3.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star4.setImageResource(R.drawable.star_a_sel);
			holdView.iv_star5.setImageResource(R.drawable.star_a_sel);
		}
		// The returned row carries its HoldView in the tag, which the else branch above relies on
		// when the list view hands this row back for reuse.
		return convertView;
	}

	class HoldView {// 基本的viewholder
		TextView		 tv_phone, tv_content, tv_time;
		ImageView		 iv_logo;
		ImageView		 iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
	}

}
