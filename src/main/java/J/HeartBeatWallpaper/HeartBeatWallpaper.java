/*
 * Runs an animated live wallpaper: the engine reads the display size and preference strings once,
 * then each frame compares the static option fields with its own copies, randomly spawns floating
 * hearts and winged hearts, moves every sprite, and paints them onto the surface holder's canvas.
 * Frames chain themselves through a Handler that reposts the same Runnable after each draw while
 * the wallpaper is visible. The public static fields hold option state that code outside the
 * engine can reassign, and the engine picks up changes by comparing against its private copies. A
 * surface change rebuilds the central heart, clock and vines, and surface destruction recycles
 * every bitmap.
 */
package J.HeartBeatWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

public class HeartBeatWallpaper extends WallpaperService {

	/**
	 * These flags are static, so every engine instance shares them; the constructor loads each one
	 * from the default shared preferences and defaults it to true.
	 */
	public static boolean visibleBackGround, visibleHeartBeat, visibleVines,
			visibleWings, visibleClock;
	/**
	 * Color codes are 0 to 4 for Red, Pink, Violet, Yellow and Green, and wing color 5 means
	 * Random; rate codes are 0 to 3, where 3 is random mode; kindClock holds ANALOG or DIGITAL.
	 */
	public static int colorHeartBeat, colorHeartWings, rateHeartBeat, kindClock;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new HeartBeatEngine();
	}

	class HeartBeatEngine extends Engine {
		private final Handler mHandler = new Handler();
		/**
		 * Levels 0 to 2 are rates handed to HeartBeat; level 3 is never passed on and only
		 * switches on periodic random rate changes.
		 */
		private final int heartBeatLevel0 = 0, heartBeatLevel1 = 1,
				heartBeatLevel2 = 2, heartBeatLevel3 = 3;
		private final int ANALOG = 0, DIGITAL = 1;

		private final Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				DrawFrame();
			}
		};
		private Context mContext;
		private SurfaceHolder mHolder;

		/**
		 * xp holds the launcher's horizontal pixel offset, which shifts hearts and wings to give a
		 * parallax effect.
		 */
		private int displayWidth, displayHeight, xp;
		private Paint pntCharacters, pntText, pntHeartFall;
		private Random rnd;
		private ArrayList<Heart> hearts;
		private ArrayList<HeartWing> hWings;
		private HeartBeat heartBeat;
		private Clock clock;
		private Vine[] vines;
		/**
		 * The color and rate fields are the engine's last-applied copies of the static options;
		 * loop counts frames toward loopLimit in random-rate mode; the pin fields position the
		 * clock hands.
		 */
		private int heartBeatColor, heartWingsColor, heartBeatRate, loop,
				loopLimit, pinX, pinY0, pinY1;
		private boolean isVisible;

		public HeartBeatEngine() {
			mContext = getApplicationContext();
			mHolder = getSurfaceHolder();

			Display display = ((WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();

			rnd = new Random();
			hearts = new ArrayList<Heart>();
			hWings = new ArrayList<HeartWing>();

			pntCharacters = new Paint();
			pntCharacters.setAntiAlias(true);
			pntText = new Paint();
			pntText.setAntiAlias(true);
			pntText.setTextSize(30);
			pntText.setColor(Color.WHITE);
			pntHeartFall = new Paint();
			pntHeartFall.setAntiAlias(true);
			pntHeartFall.setAlpha(100);
			xp = loop = 0;
			// Number of frames before the next random rate switch, from 500 to 1499.
			loopLimit = 500 + rnd.nextInt(1000);

			SharedPreferences sharedPreference = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			visibleBackGround = sharedPreference.getBoolean(
					"visibleBackGround", true);
			visibleHeartBeat = sharedPreference.getBoolean("visibleHeartBeat",
					true);
			visibleVines = sharedPreference.getBoolean("visibleVines", true);
			visibleWings = sharedPreference.getBoolean("visibleWings", true);
			visibleClock = sharedPreference.getBoolean("visibleClock", true);

			String getHeartBeatColor = sharedPreference.getString(
					"colorHeartBeat", "Red");
			// If the stored string is not recognized, colorHeartBeat keeps its previous value,
			// which is 0 on the first load because static ints start at zero.
			if (getHeartBeatColor.equals("Red"))
				colorHeartBeat = 0;
			else if (getHeartBeatColor.equals("Pink"))
				colorHeartBeat = 1;
			else if (getHeartBeatColor.equals("Violet"))
				colorHeartBeat = 2;
			else if (getHeartBeatColor.equals("Yellow"))
				colorHeartBeat = 3;
			else if (getHeartBeatColor.equals("Green"))
				colorHeartBeat = 4;

			heartBeatColor = colorHeartBeat;

			String getHeartWingsColor = sharedPreference.getString(
					"colorHeartWings", "Random");
			if (getHeartWingsColor.equals("Red"))
				colorHeartWings = 0;
			else if (getHeartWingsColor.equals("Pink"))
				colorHeartWings = 1;
			else if (getHeartWingsColor.equals("Violet"))
				colorHeartWings = 2;
			else if (getHeartWingsColor.equals("Yellow"))
				colorHeartWings = 3;
			else if (getHeartWingsColor.equals("Green"))
				colorHeartWings = 4;
			else if (getHeartWingsColor.equals("Random"))
				colorHeartWings = 5;

			heartWingsColor = colorHeartWings;

			String getHeartBeatRate = sharedPreference.getString("rateHeartBeat", "Changes randomly");
			
			if (getHeartBeatRate.equals("Normal"))
				rateHeartBeat = heartBeatLevel0;
			else if (getHeartBeatRate.equals("Fast"))
				rateHeartBeat = heartBeatLevel1;
			else if (getHeartBeatRate.equals("Fastest"))
				rateHeartBeat = heartBeatLevel2;
			else if (getHeartBeatRate.equals("Changes randomly"))
				rateHeartBeat = heartBeatLevel3;     
			
			// In random mode the starting rate is drawn from 0 to 2, so HeartBeat never receives
			// level 3.
			if (rateHeartBeat == heartBeatLevel3) {
				heartBeatRate = rnd.nextInt(3);
			} else
				heartBeatRate = rateHeartBeat;

			String getKindClock = sharedPreference.getString("kindClock", "Analog");
			if (getKindClock.equals("Analog"))
				kindClock = ANALOG;
			else if (getKindClock.equals("Digital"))
				kindClock = DIGITAL;
					
			// The six vine slots are filled in MakeHeartAndVines once the surface size is known.
			vines = new Vine[6];
		}

		/**
		 * This needs the final surface size and is called from onSurfaceChanged after the old
		 * bitmaps have been recycled. The pins are centered horizontally on the heart, and each
		 * bottom sits 5 pixels below the heart center, so rotating about that center swings them
		 * like clock hands.
		 */
		private void MakeHeartAndVines() {
			// In random mode heartBeatRate holds level 3, which HeartBeat must not receive.
			heartBeat = new HeartBeat(mContext, displayWidth, displayHeight,
					heartBeatColor, heartBeatRate == heartBeatLevel3 ? rnd.nextInt(3) : heartBeatRate);
			clock = new Clock(mContext, displayWidth, displayHeight);
			for (int i = 0; i <= 5; i++)
				vines[i] = new Vine(mContext, displayWidth, displayHeight, i);			
			pinX = heartBeat.x - clock.imgPins[1].getWidth() / 2;
			pinY0 = pinY1 = heartBeat.y - clock.imgPins[1].getHeight() + 5;
		}

		private void MakeHeartWings() {
			// Only 98 and 99 pass, so a wing spawns on about 2% of frames; wing color 5 picks a
			// random color code from 0 to 4 for each wing.
			if (rnd.nextInt(100) >= 98) {
				if (colorHeartWings == 5)
					hWings.add(new HeartWing(mContext, displayWidth,
							displayHeight, rnd.nextInt(5)));
				else
					hWings.add(new HeartWing(mContext, displayWidth,
							displayHeight, colorHeartWings));
			}
		}

		private void MakeHearts() {
			// Only 1998 and 1999 pass, so a heart spawns on about one frame in a thousand.
			if (rnd.nextInt(2000) >= 1998) {
				hearts.add(new Heart(mContext, displayWidth, displayHeight));
			}
		}

		private void MakeCharacters() {
			MakeHeartWings();
			MakeHearts();
		}

		private void MoveHeartWings() {
			// The loop runs backwards so remove(i) does not shift elements that have not been
			// visited yet; a dead sprite's bitmaps are recycled before it is removed.
			for (int i = hWings.size() - 1; i >= 0; i--) {
				hWings.get(i).MoveHeartWing();
				if (hWings.get(i).dead) {
					hWings.get(i).RecycleBitmap();
					hWings.remove(i);
				}
			}
		}

		private void RemoveHeartWings() {
			for (int i = hWings.size() - 1; i >= 0; i--) {
				hWings.get(i).RecycleBitmap();
				hWings.remove(i);
			}			
			hWings.clear();
		}

		private void MoveHearts() {
			for (int i = hearts.size() - 1; i >= 0; i--) {
				hearts.get(i).MoveHeart();
				if (hearts.get(i).dead) {
					hearts.get(i).RecycleBitmap();
					hearts.remove(i);
				}
			}
		}

		private void RemoveHearts() {
			for (int i = hearts.size() - 1; i >= 0; i--) {
				hearts.get(i).RecycleBitmap();
				hearts.remove(i);
			}			
			hearts.clear();
		}

		private void CheckOptions() {
			CheckHeartBeatColor();
			CheckHeartBeatRate();
			CheckHeartWingsColor();
		}

		private void CheckHeartWingsColor() {
			// When the wing color changes, all current wings are discarded rather than recolored,
			// and new ones spawn in the new color.
			if (heartWingsColor != colorHeartWings) {
				heartWingsColor = colorHeartWings;
				RemoveHeartWings();
			}
		}

		private void CheckHeartBeatColor() {
			if (heartBeatColor != colorHeartBeat) {
				heartBeatColor = colorHeartBeat;
				heartBeat.SetHeartBeat(heartBeatColor);
			}
		}

		private void CheckHeartBeatRate() {
			// Entering random mode (3) leaves HeartBeat on its current rate until MoveCharacters
			// picks a new one.
			if (heartBeatRate != rateHeartBeat) {
				heartBeatRate = rateHeartBeat;
				if (heartBeatRate != heartBeatLevel3)
					heartBeat.SetHeartBeatRate(heartBeatRate);
			}
		}

		private void MoveCharacters() {
			// In random mode the rate is rerolled to 0 to 2 every loopLimit frames, and a new
			// limit of 500 to 1499 is chosen; for example, with a limit of 800 the rate changes on
			// the 800th frame.
			if (rateHeartBeat == heartBeatLevel3) {
				loop++;
				if (loop >= loopLimit) {
					loop = 0;
					loopLimit = 500 + rnd.nextInt(1000);
					heartBeat.SetHeartBeatRate(rnd.nextInt(3));
				}
			} 
			MoveHeartWings();
			MoveHearts();
			heartBeat.MoveHeart();
			// Only the clock style currently shown is advanced.
			if (kindClock == ANALOG)
				clock.MoveAnTime();
			else
				clock.MoveDiTime();
		}

		private void RemoveHeartAndVine() {
			// The null checks cover onSurfaceChanged running before MakeHeartAndVines has ever
			// built these objects.
			if (clock != null) clock.RecycleBitmap();
			if (heartBeat != null) heartBeat.RecycleBitmap();
			for (int i = 0; i <= vines.length - 1; i++) {
				if (vines[i] != null) vines[i].RecycleBitmap();
			}
		}
		
		private void RemoveCharacters() {
			RemoveHeartWings();
			RemoveHearts();
			RemoveHeartAndVine();
		}
	
		/**
		 * One animation step: the update and draw run under the holder's lock, and the finally
		 * block always unlocks and posts whenever a canvas was obtained. Exceptions are discarded,
		 * and the next frame is still scheduled.
		 */
		private void DrawFrame() {
			Canvas canvas = null;
			try {
				canvas = mHolder.lockCanvas(null);
				synchronized (mHolder) {
					CheckOptions();
					MakeCharacters();
					MoveCharacters();
					DrawCharacters(canvas);
				}
			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
			// Removing before posting keeps at most one frame pending, since DrawFrame is also
			// called directly from onVisibilityChanged and onSurfaceChanged.
			mHandler.removeCallbacks(mRunnable);
			if (isVisible) {
				mHandler.post(mRunnable);
			}
		}

		private void DrawCharacters(Canvas canvas) {
			// Layers are painted in this order: background hearts, beating heart, clock, vines,
			// wings; each later layer covers the earlier ones.
			canvas.drawColor(Color.BLACK);
			// 하트
			if (visibleBackGround) {
				for (Heart tmp : hearts) {
					// Each heart is rotated about its own center, shifted left by a quarter of the
					// page offset, and the rotation is then undone so the next sprite starts from
					// an unrotated canvas.
					canvas.rotate(tmp.ang, tmp.x - xp / 4, tmp.y);
					canvas.drawBitmap(tmp.imgHeart, tmp.x - tmp.rad - xp / 4,
							tmp.y - tmp.rad, pntCharacters);
					canvas.rotate(-tmp.ang, tmp.x - xp / 4, tmp.y);
				}
			}
			// 심장 박동
			if (visibleHeartBeat) {
				canvas.drawBitmap(heartBeat.imgHeart, heartBeat.x
						- heartBeat.rad, heartBeat.y - heartBeat.rad,
						pntCharacters);
			}
			// 시계
			if (visibleClock) {				
				// Both branches start from a -30 degree tilt and must end net unrotated. In the
				// analog branch the minute hand is drawn at -30+angMin and the hour hand at
				// -30+angHour, and both rotations are undone before the face is drawn upright. In
				// the digital branch the images are drawn tilted, and the final +30 restores the
				// canvas.
				canvas.rotate(-30, heartBeat.x, heartBeat.y);
				if (kindClock == ANALOG) {
					canvas.rotate(clock.angMin, heartBeat.x, heartBeat.y);
					canvas.drawBitmap(clock.imgPins[1], pinX, pinY1, pntCharacters);
					canvas.rotate(clock.angHour - clock.angMin, heartBeat.x, heartBeat.y);
					canvas.drawBitmap(clock.imgPins[0], pinX, pinY0, pntCharacters);		
					canvas.rotate(-clock.angHour, heartBeat.x, heartBeat.y);
					canvas.rotate(30, heartBeat.x, heartBeat.y);
					canvas.drawBitmap(clock.imgAnClock, clock.x - clock.rad, clock.y - clock.rad, pntCharacters);
				}
				else {
					// The hour image ends at the colon's left edge, and the minute image starts at
					// its right edge.
					canvas.drawBitmap(clock.imgDiHour, heartBeat.x - clock.radColon - clock.radHour * 2, heartBeat.y - clock.radColon * 2, pntCharacters);
					canvas.drawBitmap(clock.imgDiMin, heartBeat.x + clock.radColon, heartBeat.y - clock.radColon * 2, pntCharacters);
					canvas.drawBitmap(clock.imgDiColon, heartBeat.x - clock.radColon, heartBeat.y - clock.radColon * 2, pntCharacters);
					canvas.drawBitmap(clock.imgDiDay, heartBeat.x - clock.dayWidth, heartBeat.y + heartBeat.rad/5, pntCharacters);
					canvas.drawBitmap(clock.imgDiMonth, heartBeat.x, heartBeat.y - heartBeat.rad/2, pntCharacters);
					canvas.drawBitmap(clock.imgDiSlush, heartBeat.x + clock.widthMonth, heartBeat.y - heartBeat.rad/2, pntCharacters);
					canvas.drawBitmap(clock.imgDiDate, heartBeat.x + clock.widthMonth + clock.widthSlush, heartBeat.y - heartBeat.rad/2, pntCharacters);
					canvas.rotate(30, heartBeat.x, heartBeat.y);
				}
			}
			// 넝쿨
			if (visibleVines) {
				// This assumes MakeHeartAndVines has filled all six slots.
				for (int i = 0; i <= 5; i++) 
					canvas.drawBitmap(vines[i].imgVine, vines[i].x, vines[i].y, pntCharacters);			
			}
			// 날개
			if (visibleWings) {
				for (HeartWing tmp : hWings) {
					// Wings shift right by half the page offset, the opposite direction to the
					// background hearts, and each wing pair is drawn in the same rotated frame as
					// its heart.
					canvas.rotate(tmp.ang, tmp.x + xp / 2, tmp.y);
					canvas.drawBitmap(tmp.imgHeart,
							tmp.x - tmp.radHeart + xp / 2, tmp.y - tmp.radHeart,
							pntCharacters);
					// The left wing ends exactly at the heart's left edge, and the right wing
					// starts at its right edge.
					canvas.drawBitmap(tmp.imgLeftWing, tmp.x - tmp.radHeart - tmp.radWing * 2 + xp / 2, tmp.y - tmp.radHeart, pntCharacters);
					canvas.drawBitmap(tmp.imgRightWing, tmp.x + tmp.radHeart + xp / 2, tmp.y - tmp.radHeart, pntCharacters);
					canvas.rotate(-tmp.ang, tmp.x + xp / 2, tmp.y);
				}
			}
		}

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Becoming visible starts the frame chain; hiding cancels the pending frame, and
			// DrawFrame stops reposting because isVisible is false.
			isVisible = visible;
			if (isVisible) DrawFrame();
			else mHandler.removeCallbacks(mRunnable);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			displayWidth = width;
			displayHeight = height;
			// All sprites were sized for the old dimensions, so they are released and the central
			// pieces are rebuilt at the new size.
			RemoveCharacters();
			MakeHeartAndVines();
			DrawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			RemoveCharacters();			
			// Clearing isVisible stops DrawFrame from reposting itself.
			isVisible = false;
			mHandler.removeCallbacks(mRunnable);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only the pixel offset is used, to shift hearts and wings while the home pages
			// scroll.
			xp = xPixelOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
		}
	}
}
