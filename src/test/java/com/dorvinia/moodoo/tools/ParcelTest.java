/*
 * Writes each Parcelable data class of the tools package to a Parcel and reads it back through its
 * CREATOR, checking that plain fields, null fields, a list of maps and a list of data_test items
 * come back equal.
 */
package com.dorvinia.moodoo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	/**
	 * setDataPosition(0) rewinds after writing, or createFromParcel would start reading at the
	 * end; recycle returns the parcel to the pool once the copy is built.
	 */
	private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T copy = creator.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	@Test
	public void historyRowSurvives() {
		data_list_parcelable row = new data_list_parcelable();
		row.setId("9");
		row.setPart("面部");
		row.setGeneral("77");
		row.setNextpage("11,10");
		data_list_parcelable copy = roundTrip(row, data_list_parcelable.CREATOR);
		// The unset dateline must come back null between general and nextpage, so fields must be
		// read in the same order they were written, nulls included.
		assertEquals(Arrays.asList("9", "面部", "77", null, "11,10"),
				Arrays.asList(copy.getId(), copy.getPart(), copy.getGeneral(), copy.getDateline(), copy.getNextpage()));
	}

	@Test
	public void productWithContrastLinesSurvives() {
		data_list_parcelable_cosmetic product = new data_list_parcelable_cosmetic();
		product.setBrand_name("晨露");
		product.setName("修护面霜");
		product.setJlg_price("￥219");
		product.setImg_path("http://i/2.png");
		product.setUrl("http://s/2");
		ArrayList<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		Map<String, String> line = new HashMap<String, String>();
		line.put("contrast_name", "使用后");
		line.put("contrast_perc", "90");
		lines.add(line);
		product.setMap(lines);
		data_list_parcelable_cosmetic copy = roundTrip(product, data_list_parcelable_cosmetic.CREATOR);
		assertEquals(Arrays.asList("晨露", "修护面霜", "￥219", "http://i/2.png", "http://s/2"),
				Arrays.asList(copy.getBrand_name(), copy.getName(), copy.getJlg_price(), copy.getImg_path(), copy.getUrl()));
		// List equality compares each map's entries, so both contrast keys and values must
		// survive.
		assertEquals(lines, copy.getMap());

		// A fresh object with every field null, the map included, must round-trip as well.
		data_list_parcelable_cosmetic empty = roundTrip(new data_list_parcelable_cosmetic(), data_list_parcelable_cosmetic.CREATOR);
		assertNull(empty.getName());
		assertNull(empty.getMap());
	}

	@Test
	public void listOfTestsSurvives() {
		data_Parcelable copy = roundTrip(new data_Parcelable(Arrays.asList(new data_test(), new data_test())),
				data_Parcelable.CREATOR);
		assertEquals(2, copy.getInfo().size());
		// Checks the element type as well as the count.
		assertTrue(copy.getInfo().get(1) instanceof data_test);
	}
}
