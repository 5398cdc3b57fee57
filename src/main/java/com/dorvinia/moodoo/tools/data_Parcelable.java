/*
 * Wraps a list of data_test objects so it can travel in a Parcel. writeToParcel writes the whole
 * list as one value with writeValue, and the Parcel constructor reads it back with readValue using
 * data_test's class loader.
 */
package com.dorvinia.moodoo.tools;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class data_Parcelable implements Parcelable {

	        public List<data_test> list=new ArrayList<data_test>();
	         
	        public data_Parcelable(List<data_test> data)
	        {
	        	// Keeps the caller's list object itself in place of the default empty one, so
	        	// later changes by the caller show through getInfo.
	        	list=data;
	        }
	         
	        public static final Parcelable.Creator<data_Parcelable> CREATOR = new Creator<data_Parcelable>() {  
	        	  
	        	  
	            @Override  
	            public data_Parcelable createFromParcel(Parcel source) {  
	            	return new data_Parcelable(source);  
	            }  
	  
	            @Override  
	            public data_Parcelable[] newArray(int size) {  
	                return null;  
	            }  
	        };  
	  
	        public data_Parcelable(Parcel source)  
	        {  
	            //使用Parcel中的方法实例化对象  
	            list = (List<data_test>) source.readValue(data_test.class.getClassLoader());  
	        }  
	  
	        @Override  
	        public int describeContents() {  
	            return 0;  
	        }  
	  
	        @Override  
	        public void writeToParcel(Parcel dest, int flags) {  
	            // 向Parcel中写入相关的数据元素  
	        	dest.writeValue(list);  
	        }  
	      
	        public List<data_test> getInfo()
	        {
	        	return list;
	        }
	          
	       
	    
}
