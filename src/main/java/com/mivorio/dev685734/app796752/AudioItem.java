/*
 * A Parcelable type that carries no fields. Writing adds nothing to the parcel, and reading
 * returns a new empty instance, so only the type itself crosses the parcel.
 */
package com.mivorio.dev685734.app796752;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Audio parcelable item
 * 
 */
public final class AudioItem implements Parcelable {
    private AudioItem() {
    }
    
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	public static final Parcelable.Creator<AudioItem> CREATOR
    = new Parcelable.Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}
		
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
