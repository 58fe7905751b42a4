/*
 * Builds and holds the scaled bitmaps for a clock face with two hands and a digital time and date
 * readout, sized from the screen dimensions and centred on the screen. The constructor decodes
 * each resource, scales it, frees the decoded original, then calls MoveAnTime and MoveDiTime so
 * that the hand angles and the composed digit images exist before any drawing. MoveDiTime caches
 * the last hour, minute, month and date in fields and rebuilds a digit strip only when its value
 * has changed. Callers read the public fields to draw.
 */
package J.HeartBeatWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Clock {
	public int x;
	public int y;
	/**
	 * Half the width of the scaled face, for centring it on x and y.
	 */
	public int rad;
	/**
	 * Hand bitmap size: a tenth of the face width by a quarter of its height; the hands are scaled
	 * to 1.2 times this height.
	 */
	public int width;
	public int height;
	/**
	 * Hand angles in degrees, set by MoveAnTime.
	 */
	public float angHour;
	public float angMin;
	public Bitmap imgAnClock;
	/**
	 * Index 0 is scaled from spin0 and index 1 from lpin0, both to the same size.
	 */
	public Bitmap[] imgPins = new Bitmap[2];

	public Bitmap imgDiColon;
	/**
	 * Half the colon width, used to centre it.
	 */
	public int radColon;
	private Bitmap[] times;
	private int timeWidth;
	public Bitmap imgDiSlush;
	public int widthSlush;


	private Bitmap[] days;
	private Bitmap[] dates;
	private int dateWidth;


// Common Variable
	private Paint pntText;


	/**
	 * Last values drawn. Each starts at 100, which no hour, minute, month or date can equal, so
	 * the first MoveDiTime call builds all four images.
	 */
	private int thisHour;
	private int thisMin;
	private int thisMonth;
	private int thisDate;
	public Bitmap imgDiHour;
	public Bitmap imgDiMin;
	public int widthMonth;
	public int radHour;
	public int radMin;

	public Bitmap imgDiDay;
	public int dayWidth;
	public Bitmap imgDiDate;
	public int widthDate;
	public Bitmap imgDiMonth;


	public Clock(Context context, int _dw, int _dh){

/* Common Initialize */
		x = _dw/2;
		y = _dh/2;

		pntText = new Paint();
		pntText.setAntiAlias(true);

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither = true;
		option.inPurgeable = true;

		Bitmap img = BitmapFactory.decodeResource
				(context.getResources(), R.drawable.clock, option);

		// The face becomes a square on the shorter screen side, e.g. 720x1280 gives 720x720 and
		// rad 360.
		if(_dw <= _dh){
			imgAnClock =
					Bitmap.createScaledBitmap(img, _dw, _dw, true);
		}else{
			imgAnClock =
					Bitmap.createScaledBitmap(img, _dh, _dh, true);
		}

		// The scaled copy is kept, so the full-size decode can be freed at once.
		img.recycle();

		rad = imgAnClock.getWidth()/2;
		// For a 720 face: width 72 and height 180, so each hand is 72x216.
		width = imgAnClock.getWidth()/10;
		height = imgAnClock.getHeight()/4;

		Bitmap simg = BitmapFactory.decodeResource
				(context.getResources(), R.drawable.spin0, option);
		Bitmap limg = BitmapFactory.decodeResource
				(context.getResources(), R.drawable.lpin0, option);

		imgPins[0] = 
				Bitmap.createScaledBitmap(simg, width, (int)(height*1.2), false);
		imgPins[1] = 
				Bitmap.createScaledBitmap(limg, width, (int)(height*1.2), false);

		simg.recycle();
		limg.recycle();

		int i, w, h;

// Initialize Clock Digital time
		w = imgAnClock.getWidth();
		times = new Bitmap[10];

		for(i = 0; i < times.length; i++){
			// the digit images f00 to f09 have consecutive ids
			Bitmap img_ = BitmapFactory.decodeResource
					(context.getResources(), R.drawable.f00+i, option);
			// Time digits are w/9 by w/6 of the face width, e.g. 80x120 for a 720 face.
			times[i] =
					Bitmap.createScaledBitmap(img_, w/9, w/6, false);
			img_.recycle();
		}

		timeWidth = times[0].getWidth();

		Bitmap _img;
		_img = BitmapFactory.decodeResource
				(context.getResources(), R.drawable.f10, option);

		imgDiColon = 
				Bitmap.createScaledBitmap(_img, w/9, w/6, false);
		_img.recycle();
		radColon = imgDiColon.getWidth()/2;



// Initialize Clock Digital Day
		h = times[0].getHeight()*4/5;
		days = new Bitmap[7];

		for(i = 0; i < days.length; i++){
			// the weekday images day0 to day6 have consecutive ids
			Bitmap img_ = BitmapFactory.decodeResource
					(context.getResources(), R.drawable.day0+i, option);
			days[i] =
					Bitmap.createScaledBitmap(img_, h*2, h, false);
			img_.recycle();
		}

		dayWidth = days[0].getWidth();

// Initialize Clock Digital Date
		dates = new Bitmap[10];
		// Date digits use the same proportions at 3/5 scale, e.g. 432 gives 48x72 cells.
		w = imgAnClock.getWidth()*3/5;

		for(i = 0; i < dates.length; i++){
			Bitmap img_ = BitmapFactory.decodeResource
					(context.getResources(), R.drawable.f00+i, option);
			dates[i] =
					Bitmap.createScaledBitmap(img_, w/9, w/6, false);
			img_.recycle();
		}

		dateWidth = dates[0].getWidth();

		Bitmap img_;
		img_ = BitmapFactory.decodeResource
				(context.getResources(), R.drawable.f11, option);

		imgDiSlush = 
				Bitmap.createScaledBitmap(img_, w/9, w/6, false);
		img_.recycle();

		widthSlush = imgDiSlush.getWidth();


// Common Initialize
		thisHour = 100;
		thisMin = 100;
		thisMonth = 100;
		thisDate = 100;

		// Both displays are computed here so the hand angles and the digit image fields are set
		// before the first draw.
		MoveAnTime();
		MoveDiTime();

	}

	public void RecycleBitmap(){
		int i;
		imgPins[0].recycle();
		imgPins[1].recycle();
		imgAnClock.recycle();
		for(i = 0; i < times.length; i++){
			times[i].recycle();
		}
		imgDiColon.recycle();
		imgDiMin.recycle();
		imgDiHour.recycle();
		for(i = 0; i < days.length; i++){
			days[i].recycle();
		}
		imgDiDay.recycle();
		for(i = 0; i < dates.length; i++){
			dates[i].recycle();
		}
		imgDiSlush.recycle();
		imgDiDate.recycle();
		imgDiMonth.recycle();
	}

	public void MoveAnTime(){
		GregorianCalendar calendar = new GregorianCalendar();
		// HOUR is the 12-hour field, 0 to 11. The hour hand moves 30 degrees per hour plus half a
		// degree per minute, e.g. 3:30 gives angMin 180 and angHour 90+15=105.
		int hour = calendar.get(Calendar.HOUR);
		int min = calendar.get(Calendar.MINUTE);

		angMin = min*6;
		angHour = hour*30 + (angMin/12);
	}

	public void MoveDiTime(){
		String dHour, dMin, dDate, dMonth;
		int lHour, lMin, lDate, lMonth;
		int i, n;

		GregorianCalendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives an index 0 to 6 into days;
		// MONTH is zero-based, so 1 is added for display.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);

		// The weekday needs no composing and is reassigned on every call.
		imgDiDay = days[day];

		if(thisHour != hour){
			thisHour = hour;
			// The hour is not padded, so 9 gives a strip one cell wide and 14 a strip two cells
			// wide; radHour halves the strip width for centring.
			dHour = String.format("%d", hour);
			lHour = dHour.length();
			imgDiHour = 
					Bitmap.createBitmap(timeWidth*lHour, times[0].getHeight(),
							times[0].getConfig());
			Canvas canvasHour = new Canvas();
			canvasHour.setBitmap(imgDiHour);

			// Each character is parsed back to a digit, which indexes times and is drawn timeWidth
			// pixels further right.
			for(i = 0; i < lHour; i++){
				String s = ""+dHour.charAt(i);
				n = Integer.parseInt(s);
				canvasHour.drawBitmap(times[n], timeWidth*i, 0, pntText);
			}
			radHour = imgDiHour.getWidth()/2;
		}

		if(thisMin != min){
			thisMin = min;
			// Minutes are padded to two digits, so 5 is drawn as 05.
			dMin = String.format("%02d", min);
			lMin = dMin.length();
			imgDiMin = 
					Bitmap.createBitmap(timeWidth*lMin, times[0].getHeight(),
							times[0].getConfig());
			Canvas canvasMin = new Canvas();
			canvasMin.setBitmap(imgDiMin);

			for(i = 0; i < lMin; i++){
				String s = ""+dMin.charAt(i);
				n = Integer.parseInt(s);
				canvasMin.drawBitmap(times[n], timeWidth*i, 0, pntText);
			}
			radMin = imgDiMin.getWidth()/2;
		}


		if(thisMonth != month){
			thisMonth = month;
			// The month is unpadded but the date is padded, e.g. March 7 gives "3" in one cell and
			// "07" in two.
			dMonth = String.format("%d", month);
			lMonth = dMonth.length();
			imgDiMonth = 
					Bitmap.createBitmap(dateWidth*lMonth, dates[0].getHeight(),
							dates[0].getConfig());
			Canvas canvasMonth = new Canvas();
			canvasMonth.setBitmap(imgDiMonth);

			for(i = 0; i < lMonth; i++){
				String s = ""+dMonth.charAt(i);
				n = Integer.parseInt(s);
				canvasMonth.drawBitmap(dates[n], dateWidth*i, 0, pntText);
			}
			// Unlike radHour and radMin, this stores the full strip width.
			widthMonth = imgDiMonth.getWidth();
		}

		if(thisDate != date){
			thisDate = date;
			dDate = String.format("%02d", date);
			lDate = dDate.length();
			imgDiDate = 
					Bitmap.createBitmap(dateWidth*lDate, dates[0].getHeight(),
							dates[0].getConfig());
			Canvas canvasDay = new Canvas();
			canvasDay.setBitmap(imgDiDate);

			for(i = 0; i < lDate; i++){
				String s = ""+dDate.charAt(i);
				n = Integer.parseInt(s);
				canvasDay.drawBitmap(dates[n], dateWidth*i, 0, pntText);
			}
			widthDate = imgDiDate.getWidth();
		}
	}

}
