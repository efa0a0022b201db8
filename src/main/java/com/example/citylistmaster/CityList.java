/*
 * Shows a city picker screen: a ListView with three header rows (a blank spacer, a
 * current-location row and a row of hot-city labels) above every city loaded by GetCity. onCreate
 * loads the cities, fills in each one's pinyin initials, sorts them by those initials and hands
 * the list to ListAdapter. The adapter records in alphaIndexer the first index of each initial.
 * The side letter bar uses that map, offset by the three headers, to scroll the list. Choosing the
 * location row or a city saves the choice through Setting and finishes with a result for the
 * caller.
 */
package com.example.citylistmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.citylistmaster.citylist.Setting;
import com.example.citylistmaster.model.City;
import com.example.citylistmaster.util.GetCity;
import com.example.citylistmaster.util.Tools;
import com.example.citylistmaster.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CityList extends Activity {
	private Button backbutton;
	private ListView mCityLit;
	private MyLetterListView letterListView;

	/**
	 * Maps an uppercase initial to the adapter index of the first city with that initial. Each
	 * ListAdapter constructor rebuilds it, so it matches only the list last given to setAdapter.
	 */
	private HashMap<String, Integer> alphaIndexer;

	View hotcityall;
	WindowManager windowManager;
	String[] hotcity = new String[] { "CityA", "CityB", "CityC", "CityD",
			"CityE", "CityF", "CityG", "CityG", "CityH" };
	private List<City> mCityNames;
	private String[] sections;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View city_layout = localLayoutInflater.inflate(
				R.layout.public_cityhot, null);
		setContentView(city_layout);
		backbutton = (Button) city_layout.findViewById(R.id.title_left_txt_btn);
		mCityLit = (ListView) city_layout.findViewById(R.id.public_allcity_list);
		letterListView = (MyLetterListView) city_layout
				.findViewById(R.id.cityLetterListView);
		View cityhot_header_blank = localLayoutInflater.inflate(
				R.layout.public_cityhot_header_padding_blank, mCityLit, false);
		// Header order fixes the list positions: spacer at 0, location row at 1, hot-city row at
		// 2. Adapter index i therefore shows at position i + 3, which the letter listener relies
		// on.
		mCityLit.addHeaderView(cityhot_header_blank, null, false);
		cityhot_header_blank = localLayoutInflater.inflate(R.layout.city_locate_layout, mCityLit, false);
		city_locating_state = cityhot_header_blank
				.findViewById(R.id.city_locating_state);
		city_locate_state = (TextView) cityhot_header_blank
				.findViewById(R.id.city_locate_state);
		// Added without the false flag, so unlike the other two headers this row stays selectable
		// and clickable.
		mCityLit.addHeaderView(cityhot_header_blank);
		View hotheadview = localLayoutInflater.inflate(
				R.layout.public_cityhot_header_padding, mCityLit, false);
		LinearLayout root = (LinearLayout) hotheadview.findViewById(R.id.root);
		// Adds five hot-city labels, each numbered by i, to the header's root layout; the
		// HotCityView objects are not kept.
		for (int i = 0; i < 5; i++) {
			HotCityView hotCityView = new HotCityView();
			View hotView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.hotcityitem, null);
			hotCityView.city_header_text = (TextView) hotView
					.findViewById(R.id.public_cityhot_item_textview);
			hotCityView.city_header_text.setText("第" + i + "个热门城市");
			root.addView(hotView);
		}

		mCityLit.addHeaderView(hotheadview, null, false);
		city_locating_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cityModel = city_locate_state.getText().toString();
				Setting.Save2SharedPreferences(CityList.this, "city", cityModel);
				Intent intent = new Intent();
				intent.putExtra("city", cityModel);
				// Result code 2 with a "city" extra marks the location choice, as distinct from
				// RESULT_OK, which is used when a list city is tapped.
				setResult(2, intent);
				finish();
			}
		});
		mCityNames = new ArrayList<City>();
		GetCity getCity = new GetCity();
		mCityNames = getCity.getCity(CityList.this.getApplicationContext());

		// Must run before setAdapter, because the adapter groups cities by the initials set here.
		setFirstLetter();

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();

		setAdapter(mCityNames);
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fills in each city's initials string and its first character, then sorts the list so that
	 * cities sharing an initial sit together. An empty initials string makes substring(0, 1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private void setFirstLetter() {
		List<City> citys = new ArrayList<City>();
		for (City city : mCityNames) {
			city.setFirstLetter(exChange2UpperCase(Tools.getPinYinHeadChar(city
					.getCityname())));
			city.setFirstSort(exChange2UpperCase(
					Tools.getPinYinHeadChar(city.getCityname())).substring(0, 1));
			citys.add(city);
		}
		mCityNames = new ArrayList<City>();
		mCityNames = citys;
		sortListByLetter(mCityNames);
	}

	/**
	 * Keeps only letters and uppercases the lower-case ones; all other characters are dropped, and
	 * null gives an empty string. For example, "bj2 x" becomes "BJX".
	 */
	public static String exChange2UpperCase(String str) {
		String resstring = null;
		final StringBuffer sb = new StringBuffer();

		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				final char ch = str.charAt(i);
				if (Character.isUpperCase(ch)) {
					sb.append(ch);
				} else if (Character.isLowerCase(ch)) {
					sb.append(Character.toUpperCase(ch));
				}
			}
		}
		resstring = sb.toString();
		return resstring;
	}

	/**
	 * Sorts in place by the whole initials string, so cities that tie on the first letter are
	 * further ordered by their later letters.
	 */
	private void sortListByLetter(List<City> cbs) {
		Collections.sort(cbs, new Comparator<City>() {
			public int compare(City lhs, City rhs) {
				return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
			}
		});
	}

	private void setAdapter(List<City> list) {

		// A null list leaves the ListView without an adapter.
		if (list != null) {
			ListAdapter listadapter = new ListAdapter(this, list);
			mCityLit.setAdapter(listadapter);
		}

	}

	private View city_locating_state;
	private TextView city_locate_state;

	class HotCityView {
		public TextView city_header_text;
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// the position includes the header views, so resolve the item through the list
			Object item = arg0.getItemAtPosition(pos);
			// Header rows yield no City here, so taps on them are ignored; only list cities are
			// saved, under "cityname" and "cityid".
			if (item instanceof City) {
				Toast.makeText(CityList.this.getApplicationContext(),
						"您点击了城市" + ((City) item).getCityname(),
						Toast.LENGTH_SHORT).show();
				Setting.Save2SharedPreferences(CityList.this, "cityname", ((City) item).getCityname());
				Setting.Save2SharedPreferences(CityList.this, "cityid", ((City) item).getCityid());
				setResult(RESULT_OK);
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class ListAdapter extends BaseAdapter {
		private List<City> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<City> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;

			// Records each initial only at the start of its run, so sorted initials B, B, C yield
			// B mapped to 0 and C mapped to 2. Only those start indexes get a non-null entry in
			// sections. The first row compares against a space, so index 0 is always recorded.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getFirstSort();
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? list.get(i - 1)
						.getFirstSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getFirstSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.public_cityhot_item,
						null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.public_cityhot_item_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getCityname());

			// 当前汉语拼音首字母
			String currentStr = list.get(position).getFirstSort();
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getFirstSort() : " ";
			// Shows the letter header only on the first row of each initial, matching the runs
			// recorded in alphaIndexer.
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(Tools.getPinYinHeadChar(
						list.get(position).getFirstLetter()).substring(0, 1));
				System.out.println("首字母为" + currentStr + "的城市位置为" + position);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// The hot entry and any string outside the alphabet jump to position 1, the location
			// header.
			if ("热门".equals(s)) {
				mCityLit.setSelection(1);
			} else {
				if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(s)) {
					if (alphaIndexer.get(s) != null) {
						int position = alphaIndexer.get(s);
						// Adds the three header rows to turn the adapter index into a list
						// position, so an initial at index 2 selects position 5. A letter with no
						// city does nothing.
						mCityLit.setSelection(position + 3);
					}
				} else {
					mCityLit.setSelection(1);
				}
			}
		}
	}
}
