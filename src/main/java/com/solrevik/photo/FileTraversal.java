package com.solrevik.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One photo folder: its name and the image paths in it. Parcelled as folderName then filePaths,
 * the order FileTraversalCreator reads.
 */
public class FileTraversal implements Parcelable {

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<FileTraversal> CREATOR = new FileTraversalCreator();

	public String folderName;
	public ArrayList<String> filePaths = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeList(filePaths);
	}
}
