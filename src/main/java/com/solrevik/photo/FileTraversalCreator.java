/*
 * Rebuilds a FileTraversal from a Parcel by reading the folder name and then the path list, so the
 * writer must write them in that same order.
 */
package com.solrevik.photo;

import android.os.Parcel;
import android.os.Parcelable;

class FileTraversalCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public FileTraversal[] createArray(int size) {
		return null;
	}

	public FileTraversal readFromParcel(Parcel in) {
		FileTraversal fileTraversal = new FileTraversal();
		fileTraversal.folderName = in.readString();
		fileTraversal.filePaths = in.readArrayList(FileTraversal.class.getClassLoader());
		return fileTraversal;
	}
}
