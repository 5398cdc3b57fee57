package com.dorvinia.moodoo.tools;

import java.io.Serializable;

/**
 * An element of data_Parcelable's list; a Parcel carries it as a Serializable.
 */
public class data_test implements Serializable {
	private static final long serialVersionUID = 1L;
}
