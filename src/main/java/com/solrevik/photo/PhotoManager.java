/*
 * Reads image file paths from the device media store, groups them by parent folder name, and
 * decodes down-scaled bitmaps off the main thread. groupByFolder builds on queryImagePaths and
 * getFolderName. loadImages starts a BitmapLoadTask whose background step calls decodeSampled for
 * each path and whose result reaches an ImageLoadCallback on the main thread.
 */
package com.solrevik.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PhotoManager {
	Context context;
	
	public PhotoManager(Context context){
		this.context=context;
	}

	public ArrayList<String> queryImagePaths() {
		Intent intent = new Intent(Intent.ACTION_PICK,
			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		 // The Intent only carries the URI: getData returns the external images content URI passed
		 // to its constructor, and the query uses that.
		 Uri uri = intent.getData();

		 ArrayList<String> listOfAllImages = new ArrayList<String>();

		 String[] projection = { MediaStore.MediaColumns.DATA };

		 Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);


		while (cursor.moveToNext()) {

			  String absolutePathOfImage = cursor.getString(0);
			  File file = new File(absolutePathOfImage);

			  listOfAllImages.add(file.getAbsolutePath());
		}
		cursor.close();

		return listOfAllImages;
	}
	
	
	public List<FileTraversal> groupByFolder(){
		List<FileTraversal> fts=new ArrayList<FileTraversal>();
		List<String> imagePaths=queryImagePaths();
		List<String>  folders=new ArrayList<String>();
		if(imagePaths!=null){
			// A TreeSet drops duplicate folder names and keeps them in natural String order, so
			// the returned list follows that order.
			Set<String> filters=new TreeSet<String>();
			for (int i = 0; i < imagePaths.size(); i++) {
				folders.add(getFolderName(imagePaths.get(i)));
			}
			for(int i=0;i<folders.size();i++){
				filters.add(folders.get(i));
			}
			String[] foldersItem=filters.toArray(new String[0]);
			for (int i = 0; i < foldersItem.length; i++) {
				String p=foldersItem[i];
				FileTraversal ft=new FileTraversal();
				ft.folderName=p;
				fts.add(ft);
			}
			// Each path goes to the entry whose name equals its parent folder name, so directories
			// with the same name under different parents share one entry.
			for (int i = 0; i < fts.size(); i++) {
				for (int j = 0; j < imagePaths.size(); j++) {
					if (fts.get(i).folderName.equals(getFolderName(imagePaths.get(j)))) {
						fts.get(i).filePaths.add(imagePaths.get(j));
					}
				}
    		}
		}
		return fts;		
	}


	/**
	 * Returns the second-to-last segment of a slash-separated path, the parent directory name:
	 * /sdcard/DCIM/Camera/a.jpg splits into "", sdcard, DCIM, Camera and a.jpg, and yields Camera.
	 */
	public String getFolderName(String filePath) {
		String[] parts = filePath.split("/");
		return parts != null ? parts[parts.length - 2] : null;
	}

	
	
	public void loadImages(ImageView  view,ImageLoadCallback listener,String ...params){
		new BitmapLoadTask(view,listener).execute(params);
	}
	
	

	/**
	 * Decodes in two passes: bounds only, then pixels, with inSampleSize set from the larger
	 * ceiling ratio. A 1000x800 image at 200x200 gives 5 and 4, so 5 is used. Sampling applies
	 * only when both ratios exceed 1, so a 1000x150 image decodes at full size. The stream is
	 * reopened because the first pass consumed it.
	 */
	public Bitmap decodeSampled(Uri uri,int reqWidth,int reqHeight) throws FileNotFoundException{
	      BitmapFactory.Options options = new BitmapFactory.Options();  
	      options.inJustDecodeBounds = true;  
	      InputStream in = this.context.getContentResolver().openInputStream(uri);
	      try {
	          BitmapFactory.decodeStream(in, null, options);
	      } finally {
	          closeQuietly(in);
	      }
	      int widtRatio = (int) Math.ceil(options.outWidth/(float)reqWidth);  
	      int heightRatio = (int) Math.ceil(options.outHeight/(float)reqHeight); 
	      
	      if(widtRatio > 1 && heightRatio > 1){  
		    if(widtRatio > heightRatio){  
		         options.inSampleSize = widtRatio;  
	         }else{  
	     	     options.inSampleSize = heightRatio; 	
	         }      

     }  
   options.inJustDecodeBounds = false; 
   in = this.context.getContentResolver().openInputStream(uri);
   try {
       return BitmapFactory.decodeStream(in, null, options);
   } finally {
       closeQuietly(in);
   }
  }

  private static void closeQuietly(InputStream in) {
      if (in == null) {
          return;
      }
      try {
          in.close();
      } catch (IOException e) {
          e.printStackTrace();
      }
  }

  
   public class BitmapLoadTask extends AsyncTask<Object, Void,Object > {
	   ImageView  view;
	   ImageLoadCallback listener;
	   @Override
	   protected Object doInBackground(Object... params) {
			return decodeBitmaps((String[]) params);  
	   }
	   @Override
	   protected void onPostExecute(Object result) {  
				deliverBitmap((Bitmap) result);
	   }  
	   
	   BitmapLoadTask(ImageView  view,ImageLoadCallback listener) {
	       this.view = view; 
	       this.listener=listener;
	   } 
	   
	   /**
	    * Decodes every path at 200x200 but keeps only the last bitmap. If a file is missing, the
	    * loop stops and returns the previous path's bitmap, or null.
	    */
	   protected Bitmap decodeBitmaps(String ...photos){
			Bitmap  result=null;
			if(photos!=null){
		      	try {
					for (int i = 0; i < photos.length; i++) {
						result= decodeSampled(Uri.fromFile(new File(photos[i])), 200, 200);
					}
					return result;
		      	} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
		    }

			return result;  

        }
	   
	  /**
	   * Runs from onPostExecute on the main thread; a null bitmap is dropped without calling the
	   * callback.
	   */
	  protected void deliverBitmap(Bitmap result) {
			super.onPostExecute(result);
			if(result!=null){
			  listener.onImageLoaded(view, result);
			}
			
	  }  
 

}
}
