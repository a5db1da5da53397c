/*
 * Static Android helpers that decode, transform and paint bitmaps, and that turn content or
 * document Uris into file paths. decodeRotatedBitmap chains getExifRotation, decodeSampledBitmap
 * and rotateBitmap to give an upright, downsampled image. Other methods scale, crop, rotate or
 * round the corners of a bitmap into a new one, or composite drawables onto a fresh ARGB_8888
 * bitmap wrapped in a BitmapDrawable. drawDrawableInMode picks the tiled, stretched or
 * center-inside painter, and each painter brackets its translate and scale with canvas save and
 * restore so the caller's canvas comes back unchanged. getFilePath hands off to getPathKitKat on
 * API 19 and above, which branches on the Uri's authority and scheme and often ends in
 * queryColumn; only the constant fields are shared between calls.
 */
package unnamed;

import com.blankj.utilcode.util.ConvertUtils;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {
	
	//draw modes used by drawDrawableInMode
	public static final int MODE_TILE = 0;
	/**
	 * The switch in drawDrawableInMode matches the literals 0, 1 and 2, not these names, so these
	 * constants must keep those values for tile, stretch and center-inside to be chosen.
	 */
	public static final int MODE_STRETCH = 1;
	public static final int MODE_CENTER_INSIDE = 2;
	
	/**
	 * Tag passed to every Log.i call in scaleBitmap.
	 */
	private static final String TAG = StringTable.decode(""); 

	//encode the bitmap as PNG bytes
	public static byte[] toPngBytes(final Bitmap bitmap) {
		long startTime=System.currentTimeMillis();
		
		// Stays null if compress throws, for example a NullPointerException when bitmap is null,
		// so callers must handle a null result.
		byte[] bytes=null;
		ByteArrayOutputStream baos=null;
		try{
			baos=new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bytes=baos.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {				
				if(baos!=null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
		}
		return bytes;
	}


	// it does add the watermark to the provided image 
	public static Drawable addWatermark(Context context, Drawable drawable, Drawable watermark) {

		long startTime=System.currentTimeMillis();
		
		// The output bitmap takes the base drawable's intrinsic size; Bitmap.createBitmap throws
		// for a width or height of zero or less, which drawables without an intrinsic size report.
		final int destHeight = drawable.getIntrinsicHeight();
		final int destWidth = drawable.getIntrinsicWidth();

		final Bitmap bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);

		final int watermarkHeight = watermark.getIntrinsicHeight();
		final int watermarkWidth = watermark.getIntrinsicWidth();

		drawable.setBounds(0, 0, destWidth, destHeight);
		drawable.draw(canvas);

		canvas.save();

		// Puts the watermark in the top-right corner with a 5dp margin: a 400px-wide image, a
		// 100px watermark and 5dp of 10px (density 2) give x = 290, y = 10. A watermark wider than
		// the image gives a negative x, and its left part falls outside the bitmap.
		final float x = destWidth - watermarkWidth - ConvertUtils.dp2px(5.0F);
		final float y = ConvertUtils.dp2px(5.0F);

		canvas.translate(x, y);
		watermark.setBounds(0, 0, watermarkWidth, watermarkHeight);
		watermark.draw(canvas);

		canvas.restore();

		final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		// Sets the target density from the display so the drawable reports its size for the
		// current screen.
		bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
		return bitmapDrawable;

	}



	// decode the image file, downsampled by powers of two towards the requested size
	public static Bitmap decodeSampledBitmap(final String pathName, final int reqWidth, final int reqHeight) {
		long startTime=System.currentTimeMillis();
		Bitmap bitmap=null;
		try{
		final File imageFile = new File(pathName);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeStream(new FileInputStream(imageFile), null, options);
		int scale = 1;
		
		// Doubles the sample size while one more halving still keeps both sides at or above the
		// request. With 4000x3000 and a request of 1000x1000: 2000x1500 passes, so scale becomes
		// 2; 1000x750 fails, so the decode is about 2000x1500. The result is never smaller than
		// the request unless the source already is.
		while ((options.outWidth / scale / 2) >= reqWidth && (options.outHeight / scale / 2) >= reqHeight)
			scale *= 2;
		// A fresh Options object keeps inJustDecodeBounds false, so the second pass decodes real
		// pixels.
		final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
		
		sampledOptions.inSampleSize = scale;
		bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile), null, sampledOptions);
		}catch(FileNotFoundException exception){
			// Only a missing file is caught here, and then the method returns null; an unreadable
			// image makes decodeStream return null without an exception.
			exception.printStackTrace();
		}finally{
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
		}
		return bitmap;
	}

	public static Bitmap scaleBitmapByRatio(Bitmap bitmap,float ratio){
		long startTime=System.currentTimeMillis();
		// Casting truncates: 1080x720 at 0.5 gives 540x360, and 100 at 0.333 gives 33. A ratio of
		// 1 returns the same instance through scaleBitmap, and a ratio that truncates a side to 0
		// makes scaleBitmap return null.
		int newWidth = (int)(bitmap.getWidth()*ratio);
		int newHeight = (int)(bitmap.getHeight()*ratio);
		Bitmap newBitmap = scaleBitmap(bitmap,newWidth  , newHeight );
		
		
		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
		return newBitmap;
	}


	public static void setTranslateScale(final Matrix matrix, final int width, final int height, final int left, final int top, final int right, final int bottom) {
		long startTime=System.currentTimeMillis();
		
		// preScale is applied before the translation, so source points are scaled first and then
		// shifted to (left, top).
		matrix.setTranslate(left, top);
		// The 1.01 factor makes the mapped image 1% larger than the target rect: a 200px source
		// into a 400px-wide rect gets a scale of 2.02 and ends at 404.
		matrix.preScale((float)((right - left) * 1.01  / width), (float)((bottom - top) * 1.01 / height));
		

		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	}

	//fill the area with the centered, scaled bitmap and clip what overflows
	public static void drawBitmapFitCenter(final Canvas canvas, final Bitmap bitmap, final int left, final int top, final int right, final int bottom, final Paint paint) {
		long startTime=System.currentTimeMillis();
		
		// A null bitmap draws nothing and leaves the canvas untouched.
		if(bitmap == null) {
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return;
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int availableWidth = right - left;
		final int availableHeight = bottom - top;
		float scale;
		// clip to the target area
		canvas.save();
		// The clip hides the overflow, because this mode scales the bitmap to cover the whole
		// area.
		canvas.clipRect(left, top, right, bottom);
		// Compares aspect ratios by cross-multiplying instead of dividing. For a 200x100 bitmap in
		// a 100x100 area, 10000 < 20000, so it scales to height with scale 1 and translates x by
		// (100 - 200) / 2 = -50, which clips 50px on each side.
		if(availableWidth * height < availableHeight * width) {
			// bitmap relatively wider -> scale to height, clipping horizontally
			scale = (float)availableHeight / height;
			canvas.translate(left + ((availableWidth - (int)(width * scale)) / 2), top + ((availableHeight - (int)(height * scale)) / 2));
			canvas.scale(scale, scale);
		} else {
			// bitmap relatively higher or matching -> scale to width, clipping vertically
			scale = (float)availableWidth / width;
			canvas.translate(left + ((availableWidth - (int)(width * scale)) / 2), top + ((availableHeight - (int)(height * scale)) / 2));
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();

		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	}

	//this method rotate the bitmap in the specified degree 
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		long startTime=System.currentTimeMillis();
		
		final Matrix nonReflectingMatrix = new Matrix();
		nonReflectingMatrix.postRotate(degree);
		// Rotation by the matrix changes the output size to the rotated bounding box, so 90 or 270
		// degrees swaps width and height; filtering smooths angles that are not right angles.
		Bitmap bitmap_new = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), nonReflectingMatrix, true);

		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
		return bitmap_new;
	}



	//center the bitmap, scaling it down to fit if it is larger than the area
	public static void drawBitmapCenterInside(final Canvas canvas, final Bitmap bitmap, final int left, final int top, final int right, final int bottom, final Paint paint) {
		long startTime=System.currentTimeMillis();
		
		// Unlike drawBitmapFitCenter there is no null check, so bitmap must be non-null.
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int availableWidth = right - left;
		final int availableHeight = bottom - top;
		float scale;
		canvas.save();
		// A bitmap that fits is centered at its own size: 50x50 in a 100x80 area is drawn at (left
		// + 25, top + 15).
		if(width <= availableWidth && height <= availableHeight) {
			canvas.translate(left + (availableWidth - width) / 2, top + (availableHeight - height) / 2);
		} else if(availableWidth * height > availableHeight * width) {
			// bitmap relatively higher -> scale to height
			scale = (float)availableHeight / height;
			canvas.translate(left + ((availableWidth - (int)(width * scale)) / 2), top + ((availableHeight - (int)(height * scale)) / 2));
			canvas.scale(scale, scale);
		} else {
			// bitmap relatively wider or matching -> scale to width
			scale = (float)availableWidth / width;
			canvas.translate(left + ((availableWidth - (int)(width * scale)) / 2), top + ((availableHeight - (int)(height * scale)) / 2));
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();

		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	}

	public static Bitmap decodeRotatedBitmap(String pathName, int reqWidth, int reqHeight) {
		long startTime=System.currentTimeMillis();
		
		Bitmap bitmap = null;
        try {
            // read EXIF data first
            final int rotation = getExifRotation(pathName);
            // read the image
            bitmap = decodeSampledBitmap(pathName, reqWidth, reqHeight);

            // A null decode combined with a nonzero rotation makes rotateBitmap throw, and the
            // catch below turns that into a null return.
            if(rotation != 0) {
                final Bitmap rotated = rotateBitmap(rotation, bitmap);
                long endTime=System.currentTimeMillis();
 		       long checkTime = endTime-startTime;
 		       if(checkTime>1775032546431L)
 		       System.out.println(checkTime+"");
                return rotated;
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
            long endTime=System.currentTimeMillis();
 	       long checkTime = endTime-startTime;
 	       if(checkTime>1775032546431L)
 	       System.out.println(checkTime+"");
            return null;
        }
        long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
        return bitmap;
    }

	
	public static int getExifRotation(final String filename) {
		long startTime=System.currentTimeMillis();
		int angle = 0;
        try {
            final ExifInterface exif = new ExifInterface(filename);
            // Reads the orientation tag as an int and falls back to ORIENTATION_NORMAL when the
            // tag is absent.
            final int orientation = exif.getAttributeInt(StringTable.decode(""), ExifInterface.ORIENTATION_NORMAL);
            // Maps only the three pure rotations; normal, mirrored and transposed orientations all
            // leave angle at 0, as does an IOException.
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        // Logs the resolved angle through Logger3 before returning it.
        Logger3.log(StringTable.decode(""), StringTable.decode("") + angle);

        long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
        return angle;
    }

	public static Bitmap centerCropBitmap(Bitmap bitmap, final int destinationWidth, final int destinationHeight) {
		long startTime=System.currentTimeMillis();
		if(bitmap == null) {
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			// A null input is returned as null.
			return bitmap;
		}
		final int sourceWidth = bitmap.getWidth();
		final int sourceHeight = bitmap.getHeight();
		if(sourceWidth == destinationWidth && sourceHeight == destinationHeight) {
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			// Returns the same instance when the size already matches, so the caller cannot assume
			// it received a new bitmap.
			return bitmap;
		}
		float scale;
		final Matrix scaleMatrix = new Matrix();
		// Picks the larger of the two scale factors so the scaled image covers the destination on
		// both axes. For a 400x200 source and a 100x100 destination: 400 * 0.5 = 200 is not less
		// than 100, so scale = 0.5, which gives 200x100.
		if(sourceWidth * ((float)destinationHeight / sourceHeight) < destinationWidth)
			scale = (float)destinationWidth / sourceWidth;
		else
			scale = (float)destinationHeight / sourceHeight;
		scaleMatrix.postScale(scale, scale);
		// Crops only when the scaled image overshoots on either axis; otherwise the scale alone
		// already produces the destination size.
		if(sourceWidth * scale - destinationWidth > 0 || sourceHeight * scale - destinationHeight > 0) {
			// start create bitmap with source dimensions, then crop to destination width/height
			final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, scaleMatrix, true);
			final int left, top;
			final float dx = sourceWidth * scale - destinationWidth;
			if(dx > 0)
				left = (int)dx / 2;
			else
				left = 0;
			final float dy = sourceHeight * scale - destinationHeight;
			if(dy > 0)
				top = (int)dy / 2;
			else
				top = 0;
			bitmap = Bitmap.createBitmap(scaledBitmap, left, top, destinationWidth, destinationHeight);
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return bitmap;
		}
		else {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, scaleMatrix, true);
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return bitmap;
		}
	}


	public static Bitmap scaleBitmap(Bitmap bitmap, final int newWidth, final int newHeight) {
		long startTime=System.currentTimeMillis();
		Bitmap scaledBitmap = null;
		// A null input is logged and returns null.
		if(bitmap == null) {
			Log.i(TAG, StringTable.decode(""));
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return null;
		}
		else if(newWidth == bitmap.getWidth() && newHeight == bitmap.getHeight()) {
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return bitmap;
		}
		try {
			// Bilinear filtering is on for smoother scaling.
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		}
	
		catch(OutOfMemoryError e) {
			Log.i(TAG, StringTable.decode(""));
		}
		catch(Exception e) {
			Log.i(TAG, StringTable.decode(""));
		}
		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
		return scaledBitmap;
	}


	public static void drawBitmapStretched(final Canvas canvas, final Bitmap bitmap, final int left, final int top, final int right, final int bottom, final Paint paint) {
		long startTime=System.currentTimeMillis();
		// The two axes scale separately, so aspect ratio is not kept: 50x100 into 200x200 gives
		// factors of 4 and 2.
		final float scaleHorizontal = (float)(right - left) / bitmap.getWidth();
		final float scaleVertical = (float)(bottom - top) / bitmap.getHeight();
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scaleHorizontal, scaleVertical);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	}
	
	/**
	 * True when the Uri's authority equals a fixed string from StringTable; a null authority
	 * compares false.
	 */
	public static boolean isMediaDocument(Uri uri) {
		long startTime=System.currentTimeMillis();
	    final boolean value = StringTable.decode("").equals(uri.getAuthority());
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return value;
	}


	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPathKitKat(final Context context, final Uri uri) {
		long startTime=System.currentTimeMillis();
		
	    // Evaluated at run time, so on older devices this method skips the document branch and
	    // goes on to the scheme checks.
	    final boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	    // DocumentProvider
	    if(isKitKatOrAbove && DocumentsContract.isDocumentUri(context, uri)) {

	        // A Uri with this authority whose type does not match drops out of every branch and
	        // reaches the final null return.
	        if(isExternalStorageDocument(uri)) {
	            final String docId = DocumentsContract.getDocumentId(uri);
	            // The document id is split on a separator; split[0] is the type, and split[1] is
	            // appended to the external storage directory, so the id must contain that
	            // separator.
	            final String[] split = docId.split(StringTable.decode(""));
	            final String type = split[0];
	            if(StringTable.decode("").equalsIgnoreCase(type)) {
	            	String filePath = Environment.getExternalStorageDirectory() + StringTable.decode("") + split[1];
	            	long endTime=System.currentTimeMillis();
	        	       long checkTime = endTime-startTime;
	        	       if(checkTime>1775032546431L)
	        	       System.out.println(checkTime+"");
	        		return filePath;
	            }
	        }
	        else if(isContentIdDocument(uri)) {
	            final String id = DocumentsContract.getDocumentId(uri);
	            // The document id must parse as a long, and it is appended as an id to a base Uri
	            // that is then queried with no selection.
	            final Uri contentUri = ContentUris.withAppendedId(Uri.parse(StringTable.decode("")), Long.valueOf(id));
	            String filePath = queryColumn(context, contentUri, null, null);
	            long endTime=System.currentTimeMillis();
	     	       long checkTime = endTime-startTime;
	     	       if(checkTime>1775032546431L)
	     	       System.out.println(checkTime+"");
	     		return filePath;
	        }
	        else if(isMediaDocument(uri)) {
	            final String docId = DocumentsContract.getDocumentId(uri);
	            final String[] split = docId.split(StringTable.decode(""));
	            final String type = split[0];
	            Uri contentUri = null;
	            // The three type checks choose the images, video or audio external collection.
	            if(StringTable.decode("").equals(type)) {
	                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	            }
	            else if(StringTable.decode("").equals(type)) {
	                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	            }
	            else if(StringTable.decode("").equals(type)) {
	                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	            }
	            StringTable.decode("");
	            final String[] selectionArgs = new String[] {
	                    split[1]
	            };
	            // The second part of the document id is passed as the only selection argument.
	            String filePath = queryColumn(context, contentUri, StringTable.decode(""), selectionArgs);
	            long endTime=System.currentTimeMillis();
	     	       long checkTime = endTime-startTime;
	     	       if(checkTime>1775032546431L)
	     	       System.out.println(checkTime+"");
	     		return filePath;
	        }
	    }
	    else if(StringTable.decode("").equalsIgnoreCase(uri.getScheme())) {

	        // Uris with this authority carry the path as their last segment, so no query is
	        // needed.
	        if(isLastSegmentPathUri(uri)) {
	        	
	        	String filePath =  uri.getLastPathSegment();
	        	long endTime=System.currentTimeMillis();
	     	       long checkTime = endTime-startTime;
	     	       if(checkTime>1775032546431L)
	     	       System.out.println(checkTime+"");
	     		return filePath;
	        }
	        // Any other Uri with this scheme is resolved by querying the content resolver for the
	        // path column.
	        String filePath = queryColumn(context, uri, null, null);
	        long endTime=System.currentTimeMillis();
 	       long checkTime = endTime-startTime;
 	       if(checkTime>1775032546431L)
 	       System.out.println(checkTime+"");
 		return filePath;
	    }
	    else if(StringTable.decode("").equalsIgnoreCase(uri.getScheme())) {
	    	// Uris with this other scheme already hold the file path.
	    	String filePath = uri.getPath();
	    	long endTime=System.currentTimeMillis();
	 	       long checkTime = endTime-startTime;
	 	       if(checkTime>1775032546431L)
	 	       System.out.println(checkTime+"");
	 		return filePath;
	    }
	    long endTime=System.currentTimeMillis();
	     	       long checkTime = endTime-startTime;
	     	       if(checkTime>1775032546431L)
	     	       System.out.println(checkTime+"");
	    // No branch matched, so no path could be worked out.
	    return null;
	}

	public static String getFilePath(final Context context, final Uri uri) {
		long startTime=System.currentTimeMillis();
		
	    final boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	    if(isKitKatOrAbove) {
	        // On API 19 and above the result is returned as is, even when null, and the query
	        // below is not tried.
	        final String path = getPathKitKat(context, uri);
	        long endTime=System.currentTimeMillis();
	    	       long checkTime = endTime-startTime;
	    	       if(checkTime>1775032546431L)
	    	       System.out.println(checkTime+"");
	        return path;
	    }

	    // not isKitKatOrAbove switch
	    if(uri != null) {

	        final String uriString = uri.toString();

	        final String uriMinusFroStart = uriString.substring(10, uriString.length());

	        if(uriMinusFroStart.startsWith(StringTable.decode(""))) {
	        	long endTime=System.currentTimeMillis();
	    	       long checkTime = endTime-startTime;
	    	       if(checkTime>1775032546431L)
	    	       System.out.println(checkTime+"");
	            return null;
	        }
	    }
	    // Below API 19 the path is read from a single-column query on the Uri itself.
	    final String[] projection = {
	            StringTable.decode("")
	    };
	    String filePath = null;
	    final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

	    if(cursor != null) {
	        cursor.moveToFirst();
	        final int columnIndex = cursor.getColumnIndex(projection[0]);
	        filePath = cursor.getString(columnIndex);
	        cursor.close();
	    }
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return filePath;
	}

	public static String queryColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
		long startTime=System.currentTimeMillis();
	    StringTable.decode("");
	    final String[] projection = {
	            StringTable.decode("")
	    };
		Cursor cursor = null;
	    try {
	        // Projects a single column and returns its value from the first row only.
	        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	        if(cursor != null && cursor.moveToFirst()) {
	            // Throws IllegalArgumentException if the cursor lacks the column; the finally
	            // block still closes the cursor on that path and on the early return.
	            final int column_index = cursor.getColumnIndexOrThrow(StringTable.decode(""));
	            return cursor.getString(column_index);
	        }
	    }
	    finally {
	        if(cursor != null)
	            cursor.close();
	        long endTime=System.currentTimeMillis();
	           long checkTime = endTime-startTime;
	           if(checkTime>1775032546431L)
	           System.out.println(checkTime+"");
	    }
	    // Reached when the query yields no cursor or no rows.
	    return null;
	}

	/**
	 * Matches the Uri's authority against a fixed StringTable string; uri must be non-null.
	 */
	public static boolean isExternalStorageDocument(final Uri uri) {
		long startTime=System.currentTimeMillis();
	    final boolean value = StringTable.decode("").equals(uri.getAuthority());
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return value;
	}

	/**
	 * Same authority comparison as the other checks, against its own string.
	 */
	public static boolean isContentIdDocument(final Uri uri) {
		long startTime=System.currentTimeMillis();
	    final boolean value = StringTable.decode("").equals(uri.getAuthority());
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return value;
	}

	/**
	 * Same authority comparison; getPathKitKat uses it to return the last path segment directly.
	 */
	public static boolean isLastSegmentPathUri(final Uri uri) {
		long startTime=System.currentTimeMillis();
	    final boolean value = StringTable.decode("").equals(uri.getAuthority());
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return value;
	}

	public static Drawable overlayDrawables(Context context, Drawable first, Drawable second) {
		long startTime=System.currentTimeMillis();
	    int h = first.getIntrinsicHeight();
	    int w = first.getIntrinsicWidth();

	    // The canvas takes the first drawable's size, so the result always has the first
	    // drawable's dimensions.
	    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);

	    int h2 = second.getIntrinsicHeight();
	    int w2 = second.getIntrinsicWidth();

	    first.setBounds(0, 0, w, h);
	    first.draw(canvas);

	    // The second drawable is drawn at the origin at its own intrinsic size, and anything
	    // beyond the first's bounds is cut off: a 120x50 overlay on 100x100 loses its right 20px.
	    second.setBounds(0, 0, w2, h2);
	    second.draw(canvas);

	    BitmapDrawable result = new BitmapDrawable(bitmap);
	    result.setTargetDensity(context.getResources().getDisplayMetrics());
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return result;
	}

	public static void drawBitmapTiled(final Canvas canvas, final Bitmap bitmap, final int left, final int top, final int right, final int bottom, final Paint paint) {
		long startTime=System.currentTimeMillis();
		// Tiles only when the bitmap fits inside the area on both axes; a larger bitmap is
		// stretched instead.
		if(bitmap.getWidth() <= right - left && bitmap.getHeight() <= bottom - top) {
			final Rect rect = new Rect(0, 0, right - left, bottom - top);
			// The shader repeats from the canvas origin, so translating the canvas to (left, top)
			// and drawing a rect from 0,0 starts the first tile at the area's corner.
			final BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			// Saves the paint's shader and puts it back after drawing, so the caller's Paint is
			// left as it was.
			final Shader currentShader = paint.getShader();
			paint.setShader(bitmapShader);
			canvas.save();
			canvas.translate(left, top);
			canvas.drawRect(rect, paint);
			paint.setShader(currentShader);
			canvas.restore();
		} else {
			drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
		}
		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	}

	public static void drawDrawableInMode(final Canvas canvas, final Drawable drawable, final int imageDrawMode, final int left, final int top, final int right, final int bottom, final Paint paint) {
		long startTime=System.currentTimeMillis();
		if(drawable instanceof BitmapDrawable) {
			final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			// A null or recycled bitmap draws nothing, as does a mode value other than 0, 1 or 2.
			if(bitmap != null && !bitmap.isRecycled()) {
				switch(imageDrawMode) {
					case 0:
						drawBitmapTiled(canvas, bitmap, left, top, right, bottom, paint);
						break;
					case 1:
						drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
						break;
					case 2:
						drawBitmapCenterInside(canvas, bitmap, left, top, right, bottom, paint);
						break;
				}
			}
		} else if(drawable instanceof NinePatchDrawable) {	//.9.png
			// Nine-patches ignore the mode and stretch to these bounds; the bounds stay set on the
			// caller's drawable afterward. Drawable types that are neither bitmap nor nine-patch
			// draw nothing.
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(canvas);
		}
		long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	}

	public static Bitmap roundCorners(final Bitmap bitmap, final float cornerRadius) {
		long startTime=System.currentTimeMillis();
		if(bitmap == null) {
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return null;
		}
	    final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);
	    // Clears the new bitmap to fully transparent before the mask is drawn.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    // Draws the rounded-rect mask; only its alpha matters, since the next step replaces its
	    // color.
	    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

	    // SRC_IN keeps the source pixels only where the mask is opaque, so the corners outside the
	    // rounded rect stay transparent.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return output;
	}


	public static Bitmap roundCornersCropped(final Bitmap bitmap, final float cornerRadius, final int destinationWidth, final int destinationHeight) {
		long startTime=System.currentTimeMillis();
		if(bitmap == null) {
			long endTime=System.currentTimeMillis();
		       long checkTime = endTime-startTime;
		       if(checkTime>1775032546431L)
		       System.out.println(checkTime+"");
			return bitmap;
		}
		final int sourceWidth = bitmap.getWidth();
		final int sourceHeight = bitmap.getHeight();
		final Rect srcRect = new Rect(0, 0, sourceWidth, sourceHeight);
		// When the size already matches, the whole source is drawn through the rounded mask
		// without cropping.
		if(sourceWidth != destinationWidth || sourceHeight != destinationHeight) {
			float scale;
			// Uses the same covering scale as centerCropBitmap, but the scaling itself is done by
			// the canvas when drawing, not by an intermediate bitmap.
			if(sourceWidth * ((float)destinationHeight / sourceHeight) < destinationWidth)
				scale = (float)destinationWidth / sourceWidth;
			else
				scale = (float)destinationHeight / sourceHeight;
			if(sourceWidth * scale - destinationWidth > 0 || sourceHeight * scale - destinationHeight > 0) {
				// crop
				final int left, top;
				// The crop is worked out in source pixels. For a 400x200 source and a 100x100
				// destination, scale is 0.5, so dx = 400 - 200 = 200 and left = 100, while dy = 0;
				// the source rect becomes (100, 0, 300, 200).
				final float dx = sourceWidth - destinationWidth / scale;
				if(dx > 0)
					left = (int)dx / 2;
				else
					left = 0;
				final float dy = sourceHeight - destinationHeight / scale;
				if(dy > 0)
					top = (int)dy / 2;
				else
					top = 0;

				// Uses the same margin on both sides, so the kept region is centered.
				srcRect.set(left, top, sourceWidth - left, sourceHeight - top);
			}
		}
		// The output is always exactly the destination size, whatever the crop.
		final Bitmap output = Bitmap.createBitmap(destinationWidth, destinationHeight, Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, output.getWidth(),output.getHeight());
	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    // Draws the source rect into the full destination rect, scaling the 200x200 crop from the
	    // example down to 100x100 under the rounded mask.
	    canvas.drawBitmap(bitmap, srcRect, rect, paint);
	    long endTime=System.currentTimeMillis();
	       long checkTime = endTime-startTime;
	       if(checkTime>1775032546431L)
	       System.out.println(checkTime+"");
	    return output;
	}
	}
