/*
 * Reads the city list from the app's assets and returns one City per valid line, in file order.
 */
package com.example.citylistmaster.util;

import android.content.Context;

import com.example.citylistmaster.model.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** 读取随应用发布的城市列表 assets/city.txt，每行“城市编号 城市名称” */
public class GetCity {
	public List<City> getCity(Context context) {
		List<City> list = new ArrayList<City>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line is trimmed and split on whitespace runs. Only lines with exactly two
				// tokens are kept, so blank lines and names containing spaces are dropped.
				String[] parts = line.trim().split("\\s+");
				if (parts.length == 2) list.add(new City(parts[0], parts[1]));
			}
			reader.close();
		} catch (IOException e) {
			// On a read error the cities read so far are still returned.
			e.printStackTrace();
		}
		return list;
	}
}
