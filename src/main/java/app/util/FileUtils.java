/*
 * File helpers: recursive deletion, total size of a folder tree, human-readable size text, and the
 * app's cache directories taken from MyApplication's context.
 */
package app.util;

import android.content.Context;

import com.fenvenor.yhdc.MyApplication;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
	public FileUtils() {
		
	}
	
	public static void deleteRecursive(File file) {
		if(file==null) return;
		
		// Directories are emptied depth-first before being deleted themselves, because a non-empty
		// directory cannot be removed. The boolean results of delete are not checked.
		if(file.isFile()) {
			file.delete();
        } else if (file.isDirectory()){
        	File files[]=file.listFiles();
        	// listFiles returns null on an I/O error or for a non-directory. In that case only the
        	// directory's own delete is attempted.
        	if(files==null || files.length==0) {
        		file.delete();
        	} else {
                for (File child: files){
                    deleteRecursive(child);
                }
    	        file.delete();
        	}
        }
	}
	
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		String formatted=null;
        // Example: 1536 bytes is at least 1024, so the result is "1.50 KB". A negative size
        // returns an empty string.
        if (size >= 1024 * 1024 * 1024) {
        	formatted = df.format(size / (1024 * 1024 * 1024 * 1.0)) + " GB";
        } else if (size >= 1024 * 1024) {
        	formatted = df.format(size / (1024 * 1024 * 1.0)) + " MB";
            
        } else if (size >= 1024) {
        	formatted = df.format(size / (1024 * 1.0)) + " KB";
        } else if (size >= 0) {
        	formatted = df.format(size / (1.0)) + " B";
        } else {
        	formatted="";
        }
		return formatted;
	}
	
	public static long getFolderSize(File path) {
		long size=0;
		try {
			File[] fileList = path.listFiles();
			// A null listing counts as size 0. Subdirectories are summed recursively.
			if (fileList==null) return 0;
			for(int i=0;i<fileList.length;i++) {
				File file=fileList[i];
				if (file==null) continue;
				if(file.isDirectory()) {
					size +=getFolderSize(file);
				} else {
					size +=file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}

	public static File getAppCacheDir(){
		Context context = MyApplication.getAppContext();
		return context.getCacheDir();
	}

	public static File getCacheParentDir() {
		File cacheDir = getAppCacheDir();
		// On Android the parent of the cache dir is the app's private data directory.
		return  cacheDir.getParentFile();
	}

	public static File getExternalCacheDir() {
		Context context = MyApplication.getAppContext();
		return context.getExternalCacheDir();
	}
}
