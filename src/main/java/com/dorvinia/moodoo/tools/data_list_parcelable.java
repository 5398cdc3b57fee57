/*
 * Holds one report summary (id, part, general, dateline and the next_page value) built by
 * XML_pull.getList and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because Parcel strings are read back by
 * position.
 */
package com.dorvinia.moodoo.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class data_list_parcelable implements Parcelable {
	private String id;
	private String part;
	private String general;
	private String dateline;
	private String nextpage;

	/**
	 * The constructor is package-private, so code outside this package gets records only from the
	 * parser side or from CREATOR.
	 */
	data_list_parcelable() {
	}

	public static final Creator<data_list_parcelable> CREATOR = new Creator<data_list_parcelable>() {

		@Override
		public data_list_parcelable createFromParcel(Parcel source) {
			Log.i("dd", "createFromParcel:" + source);

			data_list_parcelable person = new data_list_parcelable();
			// Reads in exactly the order writeToParcel writes: id, part, general, dateline,
			// nextpage. Swapping any pair would quietly exchange those fields' values.
			person.id = source.readString();
			person.part = source.readString();
			person.general = source.readString();
			person.dateline = source.readString();
			person.nextpage = source.readString();
			return person;
		}

		@Override
		public data_list_parcelable[] newArray(int size) {
			return new data_list_parcelable[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getGeneral() {
		return general;
	}

	public void setGeneral(String general) {
		this.general = general;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getNextpage() {
		return nextpage;
	}

	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// A null field is written as a null string and readString returns null for it, so unset
		// fields survive the round trip as null.
		dest.writeString(id);
		dest.writeString(part);
		dest.writeString(general);
		dest.writeString(dateline);
		dest.writeString(nextpage);

	}
}
