/*
 * Loads one of the vine drawables, scales it to a square sized from the screen width, and places
 * it in a corner or at the middle of the left or right edge. The kind passed in both chooses the
 * drawable and the position. x and y give the top-left corner. The caller frees the scaled image
 * with RecycleBitmap.
 */
package J.HeartBeatWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Vine {
	private Context mContext;
	
	public Bitmap imgVine;
	
	public int x,y;
	public int rad;
	
	private int kind = 0;
	
	public Vine(Context context, int dw, int dh, int i) {
		this.kind = i;
		mContext = context;
        
		BitmapFactory.Options option = new BitmapFactory.Options();
    	option.inDither = true;
        option.inPurgeable = true;
	 	// Resource id is vine0 plus kind, which depends on the vine ids being consecutive; any
	 	// kind other than 0 to 5 keeps x and y at 0.
	 	Bitmap img = BitmapFactory.decodeResource(mContext.getResources(), 
	 									R.drawable.vine0+this.kind, option);

	 	// Portrait case, side dw/2. Example dw=720, dh=1280: side 360, rad 180, kind 1 gives
	 	// y=640-216=424, kind 4 gives y=640-126=514.
	 	if(dw < dh) {
	 		this.imgVine =  Bitmap.createScaledBitmap(img, dw/2, dw/2, false);
	 		this.rad = imgVine.getWidth()/2;
	 		
	 		switch(this.kind) {
			case 0:
				this.x = 0;
				this.y = 0;
				break;
			case 1:
				this.x = 0;
				this.y = dh/2 - (int)(this.rad *1.2);
				break;
			case 2:
				this.x = 0;
				this.y = dh - (this.rad * 2);
				break;
			case 3:
				this.x = dw - (this.rad * 2);
				this.y = 0;
				break;
			case 4:
				this.x = dw - (this.rad * 2);
				this.y = dh/2 - (int)(this.rad * 0.7);
				break;
			case 5:
				this.x = dw - (this.rad * 2);
				this.y = dh - (this.rad * 2);
				break;
			}
	 	} else {
	 		// Landscape case, side is 40% of the width, and the middle positions are centred
	 		// exactly at dh/2.
	 		this.imgVine =  Bitmap.createScaledBitmap(img, dw*4/10, dw*4/10, false);
	 		this.rad = imgVine.getWidth()/2;
	 		
	 		switch(this.kind) {
			case 0:
				this.x = 0;
				this.y = 0;
				break;
			case 1:
				this.x = 0;
				this.y = dh/2 - this.rad;
				break;
			case 2:
				this.x = 0;
				this.y = dh - (this.rad * 2);
				break;
			case 3:
				this.x = dw - (this.rad * 2);
				this.y = 0;
				break;
			case 4:
				this.x = dw - (this.rad * 2);
				this.y = dh/2 - this.rad;
				break;
			case 5:
				this.x = dw - (this.rad * 2);
				this.y = dh - (this.rad * 2);
				break;
			}
	 	}
		
		// The full-size decode is no longer needed once the scaled copy exists.
		img.recycle();
	}

	public void RecycleBitmap() {
		this.imgVine.recycle();
	}
}
