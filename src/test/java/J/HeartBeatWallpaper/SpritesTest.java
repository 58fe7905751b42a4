/*
 * Robolectric tests of the drawn parts on their own, with no engine: the clock's hand angles and
 * digit images against the current time, a falling heart and a winged heart from spawn to death,
 * where the six vine kinds sit in portrait and landscape, and whether the ids in the R classes
 * name the packaged resources. Digit and weekday images are checked by sampling one pixel per
 * digit cell against the colour tables. The clock test changes the JVM's default time zone and
 * puts it back afterwards.
 */
package J.HeartBeatWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpritesTest {
	/** The colours of the placeholder digits f00 to f09 and weekdays day0 to day6. */
	static final int[] DIGITS = {0xFFF2F3F4, 0xFFF3C300, 0xFF875692, 0xFFF38400, 0xFFA1CAF1,
			0xFFC2B280, 0xFF848482, 0xFF008856, 0xFF0067A5, 0xFF8DB600};
	/**
	 * Indexed by DAY_OF_WEEK - 1, so Calendar's Sunday (1) maps to the first entry.
	 */
	static final int[] DAYS = {0xFF654522, 0xFFDCD300, 0xFF604E97, 0xFFF6A600, 0xFFB3446C,
			0xFFE68FAC, 0xFF00CED1};

	/**
	 * Robolectric's application; every sprite is built from its resources.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	/** Each digit of text, in digit images of the given size, side by side in image. */
	static void assertDigits(String text, Bitmap image, int width, int height) {
		// The width is checked first: "15" at width 80 needs a 160 px image, so a wrong digit
		// count fails before any pixel is sampled. The text is the failure message, so it shows
		// which value failed.
		assertEquals(text, width * text.length(), image.getWidth());
		// Samples the centre of cell i: for "15" at 80x120, the second digit is read at (120, 60),
		// and charAt(i) - '0' turns the character into its DIGITS index.
		for (int i = 0; i < text.length(); i++)
			assertEquals(text, DIGITS[text.charAt(i) - '0'], image.getPixel(width * i + width / 2, height / 2));
	}

	@Test
	public void clockHandsAndDigitalImagesFollowTheTimeWithOneOrTwoDigitHours() {
		// The default zone is JVM-wide, so it is saved here and restored in finally, even when an
		// assertion fails.
		TimeZone zone = TimeZone.getDefault();
		try {
			for (int localHour : new int[] {5, 15}) {
				// Picks the offset that makes the local hour equal localHour. With UTC at 20 and
				// localHour 5: (5 - 20 + 24) % 24 = 9, giving GMT+9. With localHour 15: 19, which
				// becomes GMT-5.
				int offset = (localHour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
				// Offsets above 12 become negative zones. Hours 5 and 15 give one-digit and
				// two-digit hour text.
				TimeZone.setDefault(TimeZone.getTimeZone(offset > 12 ? "GMT-" + (24 - offset) : "GMT+" + offset));
				GregorianCalendar now;
				Clock clock;
				// Retries until `now` and the clock were made in the same minute. Otherwise a
				// minute tick during construction would make every assertion compare against the
				// wrong time.
				do {
					now = new GregorianCalendar();
					clock = new Clock(context, 720, 1280);
				} while (now.get(Calendar.MINUTE) != new GregorianCalendar().get(Calendar.MINUTE));
				int minute = now.get(Calendar.MINUTE);

				// Six degrees per minute: at minute 30 the hand is at 180.
				assertEquals(minute * 6, clock.angMin, 0);
				// HOUR runs 0 to 11: 30 degrees per hour plus half a degree per minute, so 3:30
				// gives 90 + 15 = 105.
				assertEquals(now.get(Calendar.HOUR) * 30 + minute / 2f, clock.angHour, 0.001);
				// Hours use HOUR_OF_DAY with no padding, so 5 is one 80 px digit and 15 is two.
				// Minutes and the date are always padded to two digits.
				assertDigits("" + now.get(Calendar.HOUR_OF_DAY), clock.imgDiHour, 80, 120);
				assertDigits(String.format("%02d", minute), clock.imgDiMin, 80, 120);
				// Calendar months start at 0, so one is added.
				assertDigits("" + (now.get(Calendar.MONTH) + 1), clock.imgDiMonth, 48, 72);
				assertDigits(String.format("%02d", now.get(Calendar.DATE)), clock.imgDiDate, 48, 72);
				// The weekday image is checked at a single pixel against its colour.
				assertEquals(DAYS[now.get(Calendar.DAY_OF_WEEK) - 1], clock.imgDiDay.getPixel(96, 48));
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void spritesMoveAndDieOnlyOnceOffScreen() {
		// The heart starts with its centre one radius above the top edge, just out of sight.
		Heart heart = new Heart(context, 720, 1280);
		assertEquals(-heart.rad, heart.y);
		int moves = 0;
		while (!heart.dead) {
			heart.MoveHeart();
			moves++;
		}
		// The heart dies only once its centre is more than one radius below the 1280 px screen.
		assertEquals(1280 + heart.rad + 1, heart.y);
		// The travel is y + rad pixels. Allowing between that many and three times that many moves
		// means each move advances the heart between a third of a pixel and one pixel on average.
		assertTrue(moves >= heart.y + heart.rad && moves <= 3 * (heart.y + heart.rad));

		// Per the assertion, the colour argument 2 yields a violet heart image.
		HeartWing wing = new HeartWing(context, 720, 1280, 2);
		assertEquals(WallpaperTest.VIOLET, wing.imgHeart.getPixel(wing.radHeart, wing.radHeart));
		Bitmap firstFrame = wing.imgLeftWing;
		int startY = wing.y;
		wing.MoveHeartWing();
		// Wings rise, so the first move's drop in y is the speed.
		int speed = startY - wing.y;
		// After the first move, the frame must stay the same object for the remaining moves up to
		// 20 / speed in total. With speed 4 it is checked after moves 1 to 4 and must differ after
		// move 5, i.e. after 20 px of rise.
		for (int i = 1; i < 20 / speed; i++) {
			// Uses reference identity: a new wing frame is a different Bitmap object.
			assertTrue(wing.imgLeftWing == firstFrame);
			wing.MoveHeartWing();
		}
		assertFalse(wing.imgLeftWing == firstFrame);
		while (!wing.dead)
			wing.MoveHeartWing();
		// The wing dies on the first move that takes y above -radHeart, so it ends at most one
		// step beyond that line.
		assertTrue(wing.y < -wing.radHeart && wing.y >= -wing.radHeart - speed);
	}

	@Test
	public void vinesSitAtTheEdgesInPortraitAndLandscape() {
		// Portrait, then landscape.
		for (int[] size : new int[][] {{720, 1280}, {1280, 720}}) {
			int width = size[0], height = size[1];
			for (int kind = 0; kind < 6; kind++) {
				Vine vine = new Vine(context, width, height, kind);
				int side = vine.imgVine.getWidth();
				// Vines are square: half the width in portrait (360) and four tenths in landscape
				// (512).
				assertEquals(width < height ? width / 2 : width * 4 / 10, side);
				// Kinds 0 to 2 hug the left edge and kinds 3 to 5 the right edge.
				assertEquals(kind < 3 ? 0 : width - side, vine.x);
				// Within each side, kind % 3 selects top (0), bottom (2), or a vine that straddles
				// the vertical middle (1).
				if (kind % 3 == 0)
					assertEquals(0, vine.y);
				else if (kind % 3 == 2)
					assertEquals(height - side, vine.y);
				else
					assertTrue(vine.y > 0 && vine.y < height / 2 && vine.y + side > height / 2);
			}
		}
	}

	@Test
	public void handWrittenIdsMatchThePackagedResources() throws Exception {
		Resources resources = context.getResources();
		// Every public field of these R classes is static, so getInt(null) reads its id.
		for (Class<?> type : new Class<?>[] {R.drawable.class, R.string.class, R.array.class, R.layout.class})
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				// Compares "drawable/name" with the type and entry the resource table gives for
				// that id. An id pointing at a different resource fails, with both names in the
				// message.
				assertEquals(type.getSimpleName() + "/" + field.getName(),
						resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
			}
	}
}
