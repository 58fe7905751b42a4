/*
 * Models one falling heart sprite with a random image kind, size, horizontal start, speed and
 * angle. It starts one radius above the top edge; each MoveHeart call counts frames and moves it
 * down one pixel every term calls. dead is set once y passes the bottom edge plus the radius.
 */
package J.HeartBeatWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

public class Heart {
	public int x;
	public int y;
	public int rad;
	public int ang;
	private int dh;
	public Bitmap imgHeart;
	public boolean dead = false;
	private int term;
	private int loop;

	public Heart(Context context, int _dw, int _dh){
		Random rnd = new Random();
		int kind;

		int dw = _dw;
		dh = _dh;

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = true;
		option.inPurgeable = true;

		kind = rnd.nextInt(11);
		// the other kinds follow heart0 consecutively
		Bitmap img = BitmapFactory.decodeResource
				(context.getResources(), R.drawable.heart0+kind, option);
		// rad is 1 to 3 times dh/20 on a portrait screen and dh/10 otherwise, e.g. dh 1280 in
		// portrait gives 64, 128 or 192.
		if(dw <= dh){
			rad = (dh / 20) * (rnd.nextInt(3) + 1);
		}else{
			rad = (dh / 10) * (rnd.nextInt(3) + 1);
		}

		imgHeart = Bitmap.createScaledBitmap(img, rad*2, rad*2, false);

		// x falls in [-dw/4, dw), e.g. -180 to 719 for dw 720.
		x = rnd.nextInt(dw + dw/4)-dw/4;
		y = -rad;

		loop = 0;
		// term is 1 to 3, and a larger term means a slower fall.
		term = rnd.nextInt(3) + 1;

		// ang is a random value from 30 to 330.
		ang = rnd.nextInt(301) + 30;

		img.recycle();
	}

	public void MoveHeart(){
		loop++;
		if(loop == term){
			y++;
			loop = 0;
		}
		if(y > (dh + rad)){
			dead = true;
		}
	}

	public void RecycleBitmap(){
		imgHeart.recycle();
	}
}
