/*
 * Holds the central pulsing heart: two scaled copies of one colour image, one the size of the
 * shorter screen side and one 20 pixels larger. MoveHeart alternates between them on a frame
 * counter whose period is chosen by the rate setting. Callers draw imgHeart at x and y, which are
 * the screen centre, and can use rad as half its width.
 */
package J.HeartBeatWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HeartBeat {
	private Context mContext;

	public int x, y;
	public int rad;

	private int dw;
	private int dh;
	private int num;

	public int loop;
	public int heartBeatRate;

	private Bitmap[] imgHearts;
	public Bitmap imgHeart;

	public HeartBeat(Context _context, int _dw, int _dh,
			int _color, int _rate){

		mContext = _context;

		dw = _dw;
		dh = _dh;

		x = dw/2;
		y = dh/2;

		imgHearts = new Bitmap[2];

		// The pair must exist before imgHeart is taken from it below.
		SetHeartBeat(_color);

		num = 0;
		loop = 0;

		SetHeartBeatRate(_rate);

		imgHeart = imgHearts[num];
	}

	public void SetHeartBeat(int _color){
		int i;

		// The old pair is freed before a colour change replaces it; on the first call both slots
		// are still null.
		for(i = 0; i <= 1; i++){
			if(imgHearts[i] != null){
				imgHearts[i].recycle();
			}
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = true;
		option.inPurgeable = true;

		// the other colors follow heartbeat0 consecutively
		Bitmap img = BitmapFactory.decodeResource
				(mContext.getResources(), R.drawable.heartbeat0+_color, option);

		if(dw <= dh){
			imgHearts[0] =
					Bitmap.createScaledBitmap(img, dw, dw, true);
			imgHearts[1] =
					Bitmap.createScaledBitmap(img, dw+20, dw+20, true);
		}else{
			imgHearts[0] =
					Bitmap.createScaledBitmap(img, dh, dh, true);
			imgHearts[1] =
					Bitmap.createScaledBitmap(img, dh+20, dh+20, true);
		}

		img.recycle();
	}

	public void RecycleBitmap(){
		imgHearts[0].recycle();
		imgHearts[1].recycle();
		imgHeart.recycle();
	}

	public void SetHeartBeatRate(int _rate){
		// Rate index 0, 1 or 2 gives 40, 25 or 15 frames; any other value leaves heartBeatRate
		// unchanged.
		switch(_rate){
		case 0:
			heartBeatRate = 40;
			break;
		case 1:
			heartBeatRate = 25;
			break;
		case 2:
			heartBeatRate = 15;
			break;
		}
	}

	public void MoveHeart(){
		loop++;

		// With a rate of 40, calls 1 to 40 show the small image and calls 41 to 49 the large one.
		// Call 49 also resets loop, so the cycle is 49 calls long.
		if(loop <= heartBeatRate){
			num = 0;
		}
		if(loop > heartBeatRate){
			num = 1;
		}
		if(loop > heartBeatRate + (heartBeatRate/5)){
			loop = 0;
		}

		imgHeart = imgHearts[num];
		rad = imgHeart.getWidth() / 2;
	}
}
