/*
 * Holds storage paths: a ZaldaRex folder on external storage and its .temp subfolder for temporary
 * files.
 */
package com.zaldarex;

import android.os.Environment;

public class Settings {
	
    // Root Path
    private static final String ROOT_PATH = 
                                      Environment.getExternalStorageDirectory().getAbsolutePath() 
                                    + "/ZaldaRex/";

    public static final String DIR_TEMP        = ROOT_PATH + ".temp/";
    
}
