/*
 * Static helpers shared across the app for dates, images, files, formatting and alarms. Dates
 * travel in several encodings: yyyyMMdd integers, "HH:mm" strings and SimpleDateFormat strings
 * whose format and parse helpers share a pattern so values round-trip. Image helpers downsample
 * files by size into bitmaps, turn them into PNG byte arrays and write database blobs back out as
 * temporary PNG files. SetDayElapsed advances dates for both alarm schedulers: LaunchAlarm keys
 * one alarm per id, and SetMedicineAlarm keeps a single alarm set to the earliest upcoming
 * medication time.
 */
package com.zaldarex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.zaldarex.data.MedicationSchedule;
import com.zaldarex.data.PeopleICE_MedicationsData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {
	private static final String TAG="Utils";
	
	/**
	 * Concatenates hour, minute, second and millisecond without padding, so 9h 5m 7s 42ms gives
	 * "95742".
	 */
	static public String generateFileName() {
		Calendar cal = Calendar.getInstance();
		return "" + cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) + cal.get(Calendar.MILLISECOND);
	}
	
	static public void createDirectory(String path) throws Exception {
		File galleryFileDir = new File(path);
		// Throws only when the directory is absent and mkdirs fails; an existing directory passes
		// silently.
		if (!galleryFileDir.exists() && !galleryFileDir.mkdirs()) {
			throw new Exception("Please insert sd card");
		}
	}
	
	static public String booleanToString(boolean val) {
		return val ? "YES" : "NO";
	}
	
	static public boolean stringToBoolean(String val) {
		// Case-insensitive match on "yes", the inverse of booleanToString; null and any other text
		// give false.
		return val==null ? false : val.toLowerCase().equals("yes");
	}
	
	/**
	 * The file path of an image picked from the gallery, read from the first row of its MediaStore
	 * DATA column. Null when the provider gives no cursor, no such column or no row, as for an image
	 * served by a cloud or document provider.
	 */
	static public String getPickedImagePath(Context context, Uri uri){
		Cursor cursor = context.getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) return null;
		int column_index = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
		String file = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
		cursor.close();
		return file;
	}
	
	static public Bitmap ResizeIcon(String iconFilePath){
		File f=new File(iconFilePath);
		if (!f.exists()) return null;
		
		long mImageSize=f.length();
		Bitmap mImageBitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sample size grows by one for every 50000 bytes of file length and odd values drop by
		// one, so a 260000-byte file gives 5, then 4; anything under 100000 bytes decodes at full
		// size.
		options.inSampleSize=(int) (mImageSize/50000);
		if (options.inSampleSize<=1)
			options.inSampleSize=1;
		else if (options.inSampleSize%2!=0)
			options.inSampleSize--;
		mImageBitmap = BitmapFactory.decodeFile(iconFilePath, options);
		return mImageBitmap;
	}
	
	static public Bitmap ResizeLowQuality(String iconFilePath){
		if (iconFilePath==null || iconFilePath.length()<=0) {
			return null;
		}
		
		File f=new File(iconFilePath);
		if (!f.exists()) return null;
		
		long mImageSize=f.length();
		Bitmap mImageBitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Same scheme as ResizeIcon with a 130000-byte step, so a given file is downsampled more:
		// 650000 bytes gives 5, then 4.
		options.inSampleSize=(int) (mImageSize/130000);
		if (options.inSampleSize<=1)
			options.inSampleSize=1;
		else if (options.inSampleSize%2!=0)
			options.inSampleSize--;
		mImageBitmap = BitmapFactory.decodeFile(iconFilePath, options);
		return mImageBitmap;
	}
	
	static public Bitmap getImageFromAsset(Context ctx, String filePath) {
		Bitmap bitmap=null;
		try {
			InputStream is=ctx.getAssets().open(filePath);
			try {
				// decodeStream gives null for data it cannot decode, so the caller gets null both
				// for that and for a missing asset.
				bitmap=BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			bitmap=null;
			e.printStackTrace();
		}
		
		return bitmap;
	}

	// Encodes the date as a yyyyMMdd integer
	static public int CalenderToInteger(Calendar cal) {
		if (cal==null) return 0;
		
		StringBuffer resString=new StringBuffer();
		resString.append(String.valueOf(cal.get(Calendar.YEAR)));
		// Calendar months are zero-based, so one is added; single-digit months and days get a
		// leading zero to keep eight digits, and month 3, day 5 end the number in 0305.
		int month=cal.get(Calendar.MONTH)+1;
		if (month<10) resString.append('0');
		resString.append(month);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		if (day<10) resString.append('0');
		resString.append(day);
		return Integer.parseInt(resString.toString());
	}
	
	// Decodes a yyyyMMdd integer; returns null when it is not 8 digits long
	static public Calendar IntegerToCalendar(int val) {
		String resString=String.valueOf(val);
		// Zero and any value that is not exactly eight digits long fail this check.
		if (resString.length()!=8) return null;
		
		// Starts from the current instant, so the time of day stays the current one; only the date
		// fields are replaced.
		Calendar cal=Calendar.getInstance();
		
		int year=Integer.parseInt(resString.substring(0, 4));
		String monthString=resString.substring(4, 6);
		if (monthString.charAt(0)=='0') {
			monthString=monthString.substring(1);
		}
		int month=Integer.parseInt(monthString);
		
		String dayString=resString.substring(6, 8);
		if (dayString.charAt(0)=='0') {
			dayString=dayString.substring(1);
		}
		int day=Integer.parseInt(dayString);
		// Month goes back to zero-based for Calendar.
		cal.set(year, month-1, day);
		
		return cal;
	}
	
	static public int getAgeMonth(int age) {
		Log.d(TAG, "getAgeMonth=" + age);
		// The argument is a yyyyMMdd birth date, not an age; an invalid one yields zero months.
		Calendar birth=IntegerToCalendar(age);
		if (birth==null) {
			Log.d(TAG,"getAgeMonth birth=null");
			return 0;
		}
		
		Calendar curr=Calendar.getInstance();
		
		// Counts whole calendar months and ignores the day, so birth month index Y*12+2 and
		// current Y*12+7 give 5 even when the birthday day has not yet come.
		int totalMonthBirth=birth.get(Calendar.YEAR)*12+birth.get(Calendar.MONTH);
		int totalMonthCurrent=curr.get(Calendar.YEAR)*12+curr.get(Calendar.MONTH);
		int diff=totalMonthCurrent-totalMonthBirth;
		// A birth date in the future or the current month gives 0.
		return diff>0 ? diff : 0;
	}
	
	static public String getStringFromAssetFile(Context ctx, String filePath) {
		String s=null;
		try {
			InputStream is=ctx.getAssets().open(filePath);
			try {
				// Bytes decode with the platform default charset.
				s=new String( ReadBytes(is) );
			} finally {
				is.close();
			}
		} catch (IOException e) {
			s=null;
			e.printStackTrace();
		}
		
		return s;
	}
	
	static public byte[] ReadBytes(InputStream inputStream) {
		byte[] result = null;
		
		try
		{
			int index=0;
			int readBytes=0;
			// The buffer is sized from available(), so the result holds as many bytes as the
			// stream reported available before the first read; the loop repeats reads until that
			// many are in.
			result=new byte[inputStream.available()];
			do{
				readBytes=inputStream.read(result, index, result.length-index);
				index+=readBytes;
			}while(result.length - index>0);
			
		}catch(IOException mex)
		{
			// On failure the caller receives null, which copyAssetFile checks before writing.
			result=null;
			mex.printStackTrace();
		}
	
		return result;
	}
	
	static public String getSimpleTimeString(Calendar cal) {
		// 24-hour pattern, for example "2-digit hour:minute:second".
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format( cal.getTime() );
	}
	
	static public String getSimpleTimeStringNoHour(Calendar cal) {
		// "MMMMM" prints the full month name, so getCalendarFromTimeStringNoHour can parse this
		// output back.
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM dd, yyyy");
		return sdf.format( cal.getTime() );
	}
	
	static public String getSimpleTimeStringWithHour(Calendar cal) {
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM dd, yyyy h:mm a");
		return sdf.format( cal.getTime() );
	}
	
	static public Calendar getCalendarFromTimeStringNoHour(String date) {
		Calendar cal=Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM dd, yyyy");
		
		try {
			// When parsing fails the calendar keeps the current instant.
			cal.setTime( sdf.parse(date) );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	static public void copyFile(File in, File out) throws IOException {
	    FileChannel inChannel = new FileInputStream(in).getChannel();
	    FileChannel outChannel = null;
	    try {
	        outChannel = new FileOutputStream(out).getChannel();
	        // Transfers the whole source in one call; both channels close in the finally block
	        // even when the transfer throws.
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    } catch (IOException e) {
	        throw e;
	    }
	    finally {
	        if (inChannel != null)
	            inChannel.close();
	        if (outChannel != null)
	            outChannel.close();
	    }
	}
	
	static public String generatePicFileName() {
		Calendar cal = Calendar.getInstance();
		// Milliseconds since the epoch make the name; two calls within the same millisecond get
		// the same name.
		return "" + cal.getTimeInMillis() + ".jpg";
	}
	
   static public MediaPlayer PrepareAudio(Context ctx, String file, boolean loop) {
		AssetManager mAssetManager = ctx.getAssets();
		MediaPlayer mp=new MediaPlayer();
		try {
         // openFd needs the asset stored uncompressed in the package; any failure here or in
         // prepare is only logged and the unprepared player is still returned.
         AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(file);
         try {
            mp.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
         } finally {
            assetFileDescriptor.close();
         }
         mp.setLooping(loop);
         mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mp;
   }
   
   /**
    * Splits a month count into years and remaining months: 27 gives "2 years 3 Months Old", 24
    * gives "2 years " and 0 gives an empty string.
    */
   static public String getAgeInformation(int monthAges) {
		String year = "";
		if (monthAges>=12) {
			year = "" + (monthAges/12) + " years ";
		}
		
		String s = "";
		if (monthAges%12>0) {
			s = (monthAges%12)+" Months Old";
		}
		
		return year + s;
	}
   
   static public String getWeightString(int weight) {
		// Weights above 999 carry kilograms offset by 1000, so 1070 gives "70kg." and 150 gives
		// "150 lbs."; zero after the offset gives an empty string.
		boolean mIsLbs=true;
		if (weight>999) {
			weight=weight-1000;
			mIsLbs=false;
		}
		
		return weight==0 ? "" : weight + (mIsLbs ? " lbs." : "kg.");
	}

   static public boolean writeBytesToFile(byte[] raw, String fileOut) {
		try {
			// The parent directory is created first; the write only happens if it exists
			// afterwards.
			File f = new File( getDirectoryPath(fileOut) );
			if (!f.exists()) {
				f.mkdirs();
			}
			if (f.exists()) {
				 FileOutputStream fout = new FileOutputStream(fileOut);
				 try {
					 fout.write(raw);
					 fout.flush();
				 } finally {
					 fout.close();
				 }
			 } else {
				 return false;
			 }
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
   
   static public String getDirectoryPath(String file) {
		int lastIndex=file.lastIndexOf("/");
		String path;
		// A slash at index 0 or no slash at all returns the whole input, so "/a" stays "/a".
		if (lastIndex>0) {
			path=file.substring(0, lastIndex);
		} else {
			path=file;
		}
		
		return path;
	}
   
   static public String getFileName(String file) {
		int lastIndex=file.lastIndexOf("/");
		String path;
		// "dir/x.png" gives "x.png"; a path with no slash past index 0 comes back unchanged.
		if (lastIndex>0) {
			path=file.substring(lastIndex+1);
		} else {
			path=file;
		}
		
		return path;
	}

   static public boolean ZipFile(String outFilename, Vector<String> filenames) {
	    byte[] buf = new byte[1024];
	    ZipOutputStream out = null;
	    FileInputStream in = null;
	    try {
	        out = new ZipOutputStream(new FileOutputStream(outFilename));
	        for (int i=0; i<filenames.size(); i++) {
	        	
	        	Log.d(TAG,"ZipFile - " + filenames.elementAt(i));
	        	
	            in = new FileInputStream( filenames.elementAt(i) );
	            
	            int slash;
	            // Entries are named by the part after the last backslash, else after the last
	            // slash, so the archive is flat; two inputs with the same base name make
	            // putNextEntry throw and the method returns false.
	            if (filenames.elementAt(i).lastIndexOf('\\')!=-1) {
	            	slash = filenames.elementAt(i).lastIndexOf('\\');
	            } else {
	            	slash = filenames.elementAt(i).lastIndexOf('/');
	            }
	            
	            String name = filenames.elementAt(i).substring(slash+1);
	            out.putNextEntry(new ZipEntry( name ));
	            // Transfer bytes from the file to the ZIP file
	            int len;
	            while ((len=in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	            // Complete the entry
	            out.closeEntry();
	            in.close();   
	        }
	        // Complete the ZIP file
	        out.close();
	        // True only after every file was copied and the archive closed; any IOException leads
	        // to the false at the end.
	        return true;
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } finally {
	        try {
	            if (in != null) in.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        try {
	            if (out != null) out.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return false;
	}   
   
   static public Bitmap ResizeImage(Bitmap bitmap, int toWidth, int toHeight) {
		float scaleWidth = ((float) toWidth) / bitmap.getWidth();
		float scaleHeight = ((float) toHeight) /  bitmap.getHeight();
		// The smaller factor fits the image inside the box with its aspect ratio kept: 400x200
		// into 100x100 gives factors 0.25 and 0.5, so the result is 100x50.
		float scale=(scaleWidth<scaleHeight?scaleWidth:scaleHeight);
	   
	   // create a matrix for the manipulation
	   Matrix matrix = new Matrix();
	   // resize the bit map
	   matrix.postScale(scale, scale);

	   // recreate the new Bitmap
	   Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
	                     bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	   return resizedBitmap;
		
   }
   
   	public static String GetDayName(Calendar cal) {
		// English names regardless of locale, with "Unknown" for any value outside the constants.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				return "Sunday";
			case Calendar.MONDAY:
				return "Monday";
			case Calendar.TUESDAY:
				return "Tuesday";
			case Calendar.WEDNESDAY:
				return "Wednesday";
			case Calendar.THURSDAY:
				return "Thursday";
			case Calendar.FRIDAY:
				return "Friday";
			case Calendar.SATURDAY:
				return "Saturday";
		}
		return "Unknown";
	}
	
	public static String GetMonthName(Calendar cal) {
		switch (cal.get(Calendar.MONTH)) {
			case Calendar.JANUARY:
				return "January";
			case Calendar.FEBRUARY:
				return "February";
			case Calendar.MARCH:
				return "March";
			case Calendar.APRIL:
				return "April";
			case Calendar.MAY:
				return "May";
			case Calendar.JUNE:
				return "June";
			case Calendar.JULY:
				return "July";
			case Calendar.AUGUST:
				return "August";
			case Calendar.SEPTEMBER:
				return "September";
			case Calendar.OCTOBER:
				return "October";
			case Calendar.NOVEMBER:
				return "November";
			case Calendar.DECEMBER:
				return "December";
		}
		return "Unknown";
	}
	
	static public String capitalizeLetter(String data) {
	   // Splitting on single spaces leaves empty pieces between repeated spaces; they add nothing
	   // but still get a separator, so inner spacing is kept while trim strips the ends.
	   String[] split = data.split(" ");
	   String res="";
	   for (int i=0;i<split.length;i++) {
		   if (split[i].length()>0) {
			   if (split[i].charAt(0)>='a' && split[i].charAt(0)<='z') {
				   // Only ASCII 'a' to 'z' shift by 32 to upper case; other first characters pass
				   // unchanged.
				   res+=(char)(split[i].charAt(0)-32);
				   if (split[i].length()>1) {
					   res+=split[i].substring(1);
				   }
			   } else {
				   res+=split[i];
			   }
		   }
		   res+=" ";
	   }
	   
	   return res.trim();
	}
	
	static public String formatTelpon(String telp) {
		String res="";
		
		// An empty input returns an empty string.
		if (telp.length()>0) {
			
			// Longer than 10 or shorter than 3 characters is returned as is. Up to 7 characters are
			// split after the third, as 5551234 to 555-1234. Eight to ten become (555)123-4567.
			if (telp.length()>10) {
				res=telp;
				return res;
			}
			
			if (telp.length()<3) {
				res=telp;
			} else if (telp.length()<=7) {
				res=telp.substring(0, 3) + "-" + telp.substring(3);
			} else {
				res="(" + telp.substring(0, 3) + ")" + telp.substring(3,6) + "-" + telp.substring(6);
			}
		}
		
		return res;
	}
	
	static public void SetDayElapsed(Calendar cal, int daysElapsed) {
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		// Advances one day at a time using its own month lengths, so 3 days from January 30 gives
		// January 31, February 1, February 2; zero or negative counts leave the date unchanged.
		for (int i=1;i<=daysElapsed;i++) {
			day++;
			boolean isChangeMonth=false;
			if (month==Calendar.FEBRUARY) {
				// February gets 29 days in every year divisible by 4.
				if (year%4==0) {
					if (day>29) {
						isChangeMonth=true;
					}
				} else {
					if (day>28) {
						isChangeMonth=true;
					}
				}
			} else if (month==Calendar.JANUARY || month==Calendar.MARCH || month==Calendar.MAY ||
                         month==Calendar.JULY || month==Calendar.AUGUST || month==Calendar.OCTOBER || 
                         month==Calendar.DECEMBER) {
                    if (day>31) {
                    	isChangeMonth=true;
                    }
			} else if (month==Calendar.APRIL || month==Calendar.JUNE || month==Calendar.SEPTEMBER || 
                   month==Calendar.NOVEMBER) {
                   if (day>30) {
                	   isChangeMonth=true;
                   }
			}
			if (isChangeMonth) {
				day=1;
				month++;
				if (month>Calendar.DECEMBER) {
					month=Calendar.JANUARY;
					year++;
				}
			}
		}
		
		// Sets only year, month and day, so the time of day already in the calendar is kept.
		cal.set(year, month, day);
		
	}
	
	static public boolean isValidEmailAddress(String email) {
		Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher m = p.matcher(email);
		boolean matchFound = m.matches();
	
		return matchFound;
	}
	
	static public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// getActiveNetworkInfo returns null with no active network, which this check turns into
		// false.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() 
				&& cm.getActiveNetworkInfo().isConnected());
	}
	
	static public String getTimeStringForBirthDayFormat(Calendar cal) {
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM d, yyyy");
		return sdf.format( cal.getTime() );
	}
	
	static public Calendar getCalendarForBirthDayFormat(String date) {
		Calendar cal=Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM d, yyyy");
		
		try {
			// An empty string is replaced by today's date in the same format, so the result is
			// today at midnight.
			if (date.length()<=0) {
				Calendar cal2 = Calendar.getInstance();
				date = getTimeStringForBirthDayFormat(cal2);
			}
			// An unparseable string leaves the calendar at the current instant.
			cal.setTime( sdf.parse(date) );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	static public Calendar getCalendarFromTime(String time) {
		// Empty input gives the current time.
		if (time.length()<=0) {
			Calendar c = Calendar.getInstance(); 
			return c;
		}
		
		// Expects "HH:mm"; the hour is set on the 24-hour field, and seconds and milliseconds keep
		// the current values.
		String[] spl=time.split(":");
		String hourStr=spl[0];
		if (hourStr.charAt(0)=='0') {
			hourStr=hourStr.substring(1);
		}
		String minStr=spl[1];
		if (minStr.charAt(0)=='0') {
			minStr=minStr.substring(1);
		}
		
		Calendar c = Calendar.getInstance(); 
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr));
		c.set(Calendar.MINUTE, Integer.parseInt(minStr));
		
		return c;
	}   
	
	static public String getTimeFromCalendar(Calendar cal) {
		// Inverse of getCalendarFromTime: 7:05 gives "07:05".
		return pad(cal.get(Calendar.HOUR_OF_DAY)) + ":" + pad(cal.get(Calendar.MINUTE)); 				
	}
	
	static private String pad(int c) {
	    if (c >= 10)
	        return String.valueOf(c);
	    else
	        return "0" + String.valueOf(c);
	}
	
	static public void LaunchAlarm(Context context, int vaccineId, int days) {
		
		Log.d(TAG,"LaunchAlarm for id=" + vaccineId + ", days=" + days);
		
		Intent intent=new Intent(context, AwakeReceiver.class);
		intent.setAction("alarm");
		// The id is the request code, so each id owns one pending broadcast; cancel then set
		// replaces any earlier alarm for that id.
		PendingIntent sender= PendingIntent.getBroadcast(context, vaccineId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		Calendar targetCalendar = Calendar.getInstance();
		// The target is now plus the given days at the same time of day.
		Utils.SetDayElapsed(targetCalendar, days);
		am.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), sender);
	}
	
	static public String getBlobToFile(Cursor cursor, String columnName) {
		String result = "";
		try {
			// An empty string comes back when the column holds no blob or any step fails.
			byte[] photoBig = cursor.getBlob( cursor.getColumnIndex(columnName) );
			if (photoBig!=null) {
				// The file goes under Settings.DIR_TEMP with a time-based name from
				// generateFileName.
				String path = Settings.DIR_TEMP + generateFileName() + ".png";
				FileOutputStream os=new FileOutputStream(path);
				try {
					Bitmap photo = BitmapFactory.decodeByteArray(photoBig, 0, photoBig.length);
					photo.compress(Bitmap.CompressFormat.PNG, 100, os);
					photo.recycle();
				} finally {
					os.close();
				}
				result = path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	static public byte[] getBlobFromFile(String file, boolean isHighQuality) {
		byte[] result = null;
		Bitmap bitmap;
		if (isHighQuality) {
			// High quality picks ResizeIcon's 50000-byte step, which downsamples less than
			// ResizeLowQuality's 130000-byte step.
			bitmap = ResizeIcon( file );
		} else {
			bitmap = ResizeLowQuality( file );
		}
    	if (bitmap!=null)
    	{
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	        result = baos.toByteArray();
	        bitmap.recycle();
    	}
        return result;
	}	
	
	static public boolean isHeightUomFeet(String uom) {
		// A missing unit defaults to feet.
		return uom==null || uom.equals("ft");
	}
	
	static public String getHeightString(int height, boolean isFeetUom) {
		if (isFeetUom) {
			// Tens digit is feet and units digit is inches, so 56 gives "5 ft. 6 in."; the
			// hundreds digit is not printed, and zero in both gives an empty string.
			int mFirst = height/100, mSecond = (height-mFirst*100)/10, mThird = height - mFirst*100 - mSecond*10; 
			return (mSecond==0 && mThird==0) ? "" : mSecond + " ft." + " " + mThird + " in.";
		} else {
			// Zero centimetres gives an empty string.
			return height==0 ? "" : height + " cm.";
		}
	}

	public static void copyAssetFile(Context ctx, String assetSource, String destination) throws IOException {
		Log.d(TAG,"copyAssetFile assetSource=" + assetSource + ", destination=" + destination);
		InputStream in=ctx.getAssets().open( assetSource );
		byte[] data = ReadBytes( in );
		in.close();
		
		// Nothing is written when ReadBytes returned null.
		if (data!=null) {
			File file = new File(destination);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream( file );
			out.write(data);
			out.close();
		}
	}

	public static Intent composeResult(String fileZipResult, Vector<String> attachments, String suject, String body) {
        String fileZip=fileZipResult;
		ZipFile(fileZip, attachments);
		Intent emailIntent;
		try {
			emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
	    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, suject);
	    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + fileZip));
		} catch (Exception e) {
			emailIntent=null;
			e.printStackTrace();
		}
        
        return emailIntent;
	}
	
	static public String getDateForMedication(Calendar cal) {
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM dd, yyyy");
		return sdf.format( cal.getTime() );
	}
	
	static public String getTimeForMedication(Calendar cal) {
		SimpleDateFormat sdf=new SimpleDateFormat("hh:mm a");
		return sdf.format( cal.getTime() );
	}
	
	static public String getScheduleStringForMedication(Calendar cal) {
		// The same pattern as getCalendarFromMedication, so schedule strings made here parse back
		// there.
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM dd, yyyy hh:mm a");
		return sdf.format( cal.getTime() );
	}

	static public Calendar getCalendarFromMedication(String date) {
		Calendar cal=Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("MMMMM dd, yyyy hh:mm a");
		
		try {
			// An unparseable schedule string gives the current instant.
			cal.setTime( sdf.parse(date) );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	static public void SetMedicineAlarm(Context context, Vector<PeopleICE_MedicationsData> medications) {
		Calendar toRingCalendar = null;
		Calendar currentTime = Calendar.getInstance();
		for (int i=0;i<medications.size();i++) {
			PeopleICE_MedicationsData curr = medications.elementAt(i);
			for (int j=0;j<curr.mMedicationSchedule.size();j++) {
				MedicationSchedule schedule = curr.mMedicationSchedule.elementAt(j);
				Calendar currCalendar = Utils.getCalendarFromMedication(schedule.time);
				
				// A time equal to now is not "after", so it still counts as upcoming.
				if (currentTime.after(currCalendar)) {
					boolean isOk=false;
					
					Log.d(TAG,"repeat=" + schedule.repeat + ", days=" + schedule.repeatdays);
					
					if (schedule.repeat) {
						// A past repeating schedule moves forward one day at a time, up to
						// repeatdays steps, until it is not before now; set 3 days ago at 9:00
						// with repeatdays 5 and now at 10:00, it becomes tomorrow 9:00 after four
						// steps.
						for (int z=0;z<schedule.repeatdays;z++) {
							Utils.SetDayElapsed( currCalendar, 1 );
							if (!currentTime.after(currCalendar)) {
								isOk = true;
								break;
							}
						}
					}
					// Past times that are not repeating, or still past after all steps, are
					// skipped.
					if (!isOk)
						continue;
				}
				
				// Keeps the earliest upcoming time across all medications and schedules.
				if (toRingCalendar==null || toRingCalendar.after(currCalendar)) {
					toRingCalendar = currCalendar;
				}
			}
		}
		
		if (toRingCalendar != null) {
			Log.d(TAG,"SetMedicineAlarm : " + getScheduleStringForMedication( toRingCalendar ));
			
			Intent intent=new Intent(context, MedicineAwakeReceiver.class);
			// The fixed request code 123 makes one shared pending intent, so only the earliest
			// medication time is ever scheduled; cancel then set replaces the previous one.
			PendingIntent sender= PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			am.set(AlarmManager.RTC_WAKEUP, toRingCalendar.getTimeInMillis(), sender);
		} else {
			// No upcoming time leaves any alarm set earlier untouched.
			Log.d(TAG,"SetMedicineAlarm : no alarm to ring");
		}
	}
}
