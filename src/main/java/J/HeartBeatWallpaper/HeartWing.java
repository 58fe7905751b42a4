/*
 * A rising heart sprite with flapping wings: the constructor decodes and scales a colored heart
 * and two wing frames, mirrors the frames for the left side, and picks a random start below the
 * screen, an upward speed and a tilt. MoveHeartWing is called once per frame; it moves the sprite,
 * alternates the wing frames, occasionally rerolls its sideways drift, and sets dead once the
 * sprite has left the top. The owner reads the public fields to draw it and calls RecycleBitmap
 * when it drops the sprite.
 */
package J.HeartBeatWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.Random;

public class HeartWing {
	public Bitmap imgHeart, imgLeftWing, imgRightWing;
	private Bitmap imgLeftWings[] = new Bitmap[2];
	private Bitmap imgRightWings[] = new Bitmap[2];
	public int x, y, ang, radHeart, radWing, num;
	public boolean dead = false;
	private Random rnd = new Random();
	private int ref, counter, loop, startAng, sx, sy;

	public HeartWing(Context context, int displayWidth, int displayHeight,
			int kind) {
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = true;
		option.inPurgeable = true;
			
		// heart drawables of each color have consecutive resource ids
		Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.heartwing0 + kind, option);
		Bitmap img0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.wing0, option);
		Bitmap img1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.wing1, option);
		
		// Sizes are based on the shorter side so the sprite keeps its proportions in either
		// orientation; for example, 720x1280 gives radHeart 51 and radWing 36.
		if (displayWidth <= displayHeight) {
			radHeart = displayWidth / 14;
			radWing = displayWidth / 20;
		} else {
			radHeart = displayHeight / 14;
			radWing = displayHeight / 20;
		}
		
		imgHeart = Bitmap.createScaledBitmap(img, radHeart * 2, radHeart * 2,
				false);
		// The radius is reread from the scaled bitmap so the drawing offsets match its actual
		// width.
		radHeart = imgHeart.getWidth() / 2;
		
		imgRightWings[0] = Bitmap.createScaledBitmap(img0, radWing * 2,
				radWing * 2, false);
		imgRightWings[1] = Bitmap.createScaledBitmap(img1, radWing * 2,
				radWing * 2, false);
		
		img.recycle(); img0.recycle(); img1.recycle(); 
		Matrix mtx = new Matrix();
		// A horizontal flip turns each right wing frame into the matching left one.
		mtx.postScale(-1, 1);
		imgLeftWings[0] = Bitmap.createBitmap(imgRightWings[0], 0, 0,
				radWing * 2, radWing * 2, mtx, false);
		imgLeftWings[1] = Bitmap.createBitmap(imgRightWings[1], 0, 0,
				radWing * 2, radWing * 2, mtx, false);

		// x ranges from 0 to one and a half widths, and y starts one heart radius below the bottom
		// edge so the sprite enters unseen.
		x = rnd.nextInt(displayWidth / 2 + displayWidth);
		y = radHeart + displayHeight;
		ref = 10 + rnd.nextInt(31);
		counter = loop = num = 0;
		// Upward speed is 2 to 4 pixels per frame; faster sprites get a smaller tilt, from 27
		// degrees at speed 2 down to 14 at speed 4.
		sy = rnd.nextInt(3) + 2;
		
		switch (sy) {
		case 2:
			ang = 27;
			break;
		case 3:
			ang = 18;
			break;
		case 4:
			ang = 14;
			break;
		}

		// startAng keeps the unsigned tilt, while ang takes the sign of the sideways drift sx.
		startAng = ang;

		switch (rnd.nextInt(2)) {
		case 0:
			sx = 1;
			break;
		case 1:
			sx = -1;
			ang = -ang;
			break;
		}

		imgLeftWing = imgLeftWings[num];
		imgRightWing = imgRightWings[num];
	}

	public void MoveHeartWing() {
		loop++;
		counter++;
		y -= sy;
		x += sx;
		// The wings flap every 20/sy frames using integer division: every 10 frames at speed 2, 6
		// at speed 3, and 5 at speed 4.
		if (loop % (20 / sy) == 0) {
			num = 1 - num;
			imgLeftWing = imgLeftWings[num];
			imgRightWing = imgRightWings[num];
		}
		// After 10 to 40 frames the drift is rerolled among straight up, right and left, and the
		// tilt is set to match.
		if (counter >= ref) {
			switch (rnd.nextInt(3)) {
			case 0:
				sx = 0;
				ang = 0;
				break;
			case 1:
				sx = 1;
				ang = startAng;
				break;
			case 2:
				sx = -1;
				ang = -startAng;
				break;
			}
			counter = 0;
			ref = 10 + rnd.nextInt(31);
		}
		// The sprite is dead once the whole heart is above the top edge.
		if (y < -radHeart)
			dead = true;
	}
	
	public void RecycleBitmap() {		
		imgHeart.recycle(); imgLeftWing.recycle(); imgRightWing.recycle(); imgLeftWings[0].recycle(); 
		imgLeftWings[1].recycle(); imgRightWings[0].recycle(); imgRightWings[1].recycle();
	}
	
}
