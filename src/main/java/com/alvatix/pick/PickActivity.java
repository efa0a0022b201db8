/*
 * Queries the media store for image file paths, newest first, into list and shows them in a
 * three-column grid built in code. In single mode a tap returns that path at once. In multiple
 * mode each tap toggles isSeleted on the shared CustomGallery items, capped by limit, and a
 * confirm button at the top returns every selected path. The adapter, the click handler and
 * selected() all read the same list, and the grid is redrawn with notifyDataSetChanged after each
 * toggle.
 */
package com.alvatix.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.superstop.R;
import com.alvatix.superstop.utils.Tools;

import java.util.ArrayList;

/**
 * 选择图片：列出媒体库里的图片。Action.ACTION_PICK 点一张即返回（single_path）；
 * Action.ACTION_MULTIPLE_PICK 最多选 limit 张，点"确定"返回（all_path）
 */
public class PickActivity extends Activity {
	ArrayList<CustomGallery> list = new ArrayList<CustomGallery>();
	BaseAdapter adapter;
	int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final boolean multiple = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());
		// Multiple mode needs a numeric string extra named "limit"; a missing or non-numeric value
		// makes parseInt throw.
		limit = multiple ? Integer.parseInt(getIntent().getStringExtra("limit")) : 1;
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty.
		while (c != null && c.moveToNext()) {
			CustomGallery item = new CustomGallery();
			item.sdcardPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
			list.add(item);
		}
		if (c != null) c.close();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView confirm = new TextView(this);
		confirm.setId(R.id.confirm);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> paths = new ArrayList<String>();
				for (CustomGallery item : list) {
					if (item.isSeleted) paths.add(item.sdcardPath);
				}
				setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[0])));
				finish();
			}
		});
		// The confirm view is built in both modes but is only added to the layout in multiple
		// mode.
		if (multiple) root.addView(confirm);
		GridView grid = new GridView(this);
		grid.setId(R.id.grid);
		grid.setNumColumns(3);
		grid.setAdapter(adapter = new BaseAdapter() {
			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(PickActivity.this) : (ImageView) convertView;
				// Each cell is a square one third of the screen width, matching the three columns.
				int w = Tools.getScreenWidth(PickActivity.this) / 3;
				iv.setLayoutParams(new AbsListView.LayoutParams(w, w));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Selected images are drawn at half opacity.
				iv.setAlpha(list.get(position).isSeleted ? 0.5f : 1f);
				Tools.ImageLoaderShow(PickActivity.this, "file://" + list.get(position).sdcardPath, iv);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomGallery item = list.get(position);
				if (!multiple) {
					setResult(RESULT_OK, new Intent().putExtra("single_path", item.sdcardPath));
					finish();
				} else if (item.isSeleted || selected() < limit) {
					item.isSeleted = !item.isSeleted;
					adapter.notifyDataSetChanged();
				}
			}
		});
		root.addView(grid);
		setContentView(root);
	}

	/**
	 * Scans the whole list on every call.
	 */
	int selected() {
		int n = 0;
		for (CustomGallery item : list) {
			if (item.isSeleted) n++;
		}
		return n;
	}
}
