/*
 * Carries one product's text fields and its list of contrast lines through a Parcel, so that a
 * list of products can travel in a Bundle; DetailsTest reads such a list under "info_list".
 * writeToParcel writes the five strings and then the list, and CREATOR reads them back in the same
 * order into a new instance.
 */
package com.dorvinia.moodoo.tools;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

/**
 * One recommended product of a report, built by XML_pull.parseReport_list; every string may be null.
 */
public class data_list_parcelable_cosmetic implements Parcelable {
	private String brand_name;
	private String name;
	private String jlg_price;
	private String img_path;
	private String url;
	// contrast lines, each with contrast_name and contrast_perc
	private ArrayList<Map<String, String>> map;

	/**
	 * Package-private, so only code in the tools package and CREATOR can create instances.
	 */
	data_list_parcelable_cosmetic() {
	}

	public static final Creator<data_list_parcelable_cosmetic> CREATOR = new Creator<data_list_parcelable_cosmetic>() {

		@SuppressWarnings("unchecked")
		@Override
		public data_list_parcelable_cosmetic createFromParcel(Parcel source) {
			data_list_parcelable_cosmetic cosmetic = new data_list_parcelable_cosmetic();
			cosmetic.brand_name = source.readString();
			cosmetic.name = source.readString();
			cosmetic.jlg_price = source.readString();
			cosmetic.img_path = source.readString();
			cosmetic.url = source.readString();
			// The list is read with this class's loader, and each map element comes back as a
			// HashMap.
			cosmetic.map = source.readArrayList(data_list_parcelable_cosmetic.class.getClassLoader());
			return cosmetic;
		}

		@Override
		public data_list_parcelable_cosmetic[] newArray(int size) {
			// Parcelable.Creator requires newArray; it only allocates an array of nulls of the
			// given size.
			return new data_list_parcelable_cosmetic[size];
		}
	};

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJlg_price() {
		return jlg_price;
	}

	public void setJlg_price(String jlg_price) {
		this.jlg_price = jlg_price;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<Map<String, String>> getMap() {
		return map;
	}

	public void setMap(ArrayList<Map<String, String>> map) {
		this.map = map;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel.
		dest.writeString(brand_name);
		dest.writeString(name);
		dest.writeString(jlg_price);
		dest.writeString(img_path);
		dest.writeString(url);
		// writeList writes a null list as a length of -1, and readArrayList then gives back null,
		// so a missing contrast list survives the trip.
		dest.writeList(map);
	}
}
