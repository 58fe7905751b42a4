/*
 * End-to-end Robolectric tests that bind the wallpaper service through WallpaperHost, draw frames
 * into its bitmap and check pixels at fixed spots of a 720x1280 or 1280x720 screen, or that open
 * the settings activity named in the wallpaper metadata. Private engine state (the heart and wing
 * lists, the random source, the loop counters) is read and replaced by reflection. That lets a
 * test force exactly one sprite of each kind to spawn, or jump to a loop limit. Choices reach the
 * engine either through default shared preferences saved before binding, or through the settings
 * screen's click and change listeners.
 */
package J.HeartBeatWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	/**
	 * The layer colours tests compare against. RING and MINUTE_HAND are compared through near();
	 * the others are compared exactly.
	 */
	static final int BLACK = 0xFF000000, RED = 0xFFE00000, PINK = 0xFFFF69B4, VIOLET = 0xFF8A2BE2,
			YELLOW = 0xFFFFD700, SALMON = 0xFFFA8072, BROWN = 0xFF8B5A2B, RING = 0xFFC0C0C0,
			MINUTE_HAND = 0xFF80D8FF;

	/**
	 * JUnit creates a new test instance per method, so each test has its own host.
	 */
	final WallpaperHost host = new WallpaperHost();

	/**
	 * getDeclaredField searches only the owner's own class, not its superclasses.
	 */
	static Field declared(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object field(Object owner, String name) throws Exception {
		return declared(owner, name).get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		declared(owner, name).set(owner, value);
	}

	/**
	 * commit() writes synchronously, so an engine bound afterwards reads the value.
	 */
	static void save(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, value).commit();
	}

	/** A Random whose every pick is the highest (a sprite spawns each frame) or zero (none does). */
	static Random picking(final boolean highest) {
		// Only nextInt(int) is replaced; other Random methods stay random.
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return highest ? bound - 1 : 0;
			}
		};
	}

	/** Runs one frame in which one falling heart and one winged heart spawn, then stops spawning. */
	void spawnOne() throws Exception {
		((List<?>) field(host.engine, "hearts")).clear();
		((List<?>) field(host.engine, "hWings")).clear();
		// The lists were just cleared, so the sprites spawned in this frame are the first that
		// heart() and wing() return.
		setField(host.engine, "rnd", picking(true));
		host.frames(1);
		setField(host.engine, "rnd", picking(false));
	}

	int pixel(int x, int y) {
		return host.screen.getPixel(x, y);
	}

	/**
	 * Checks the blue, green and red bytes (shifts 0, 8, 16), ignoring alpha, each within 24. For
	 * example, 0xFFC0C0C0 against 0xFFB0C8C0 differs by 16, 8 and 0, which is near.
	 */
	static boolean near(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 24)
				return false;
		return true;
	}

	/** The middle of the run of pixels of the given colour in row y. */
	int middle(int y, int color) {
		// Keeps the first and last match in the row and ignores any gaps between them; a run from
		// 290 to 310 gives 300.
		int first = -1, last = -1;
		for (int x = 0; x < host.screen.getWidth(); x++)
			if (pixel(x, y) == color) {
				if (first < 0)
					first = x;
				last = x;
			}
		// Fails when the colour does not appear in the row at all.
		assertTrue(first >= 0);
		return (first + last) / 2;
	}

	/** The first falling heart. */
	Heart heart() throws Exception {
		return ((List<Heart>) field(host.engine, "hearts")).get(0);
	}

	/** The first winged heart. */
	HeartWing wing() throws Exception {
		return ((List<HeartWing>) field(host.engine, "hWings")).get(0);
	}

	/** A portrait wallpaper with one falling heart at (300, 150) and one yellow winged heart at (360, 1150). */
	void bindWithSprites() throws Exception {
		// Saved before bind so the engine has the colour from its first frame.
		save("colorHeartWings", "Yellow");
		host.bind(720, 1280);
		spawnOne();
		heart().x = 300;
		heart().y = 150;
		wing().x = 360;
		wing().y = 1150;
		// One frame draws the sprites at their new places, plus whatever that frame moves them.
		host.frames(1);
	}

	HeartBeat heartBeat() throws Exception {
		return (HeartBeat) field(host.engine, "heartBeat");
	}

	@Test
	public void liveWallpaperDrawsEveryLayer() throws Exception {
		bindWithSprites();
		Clock clock = (Clock) field(host.engine, "clock");
		// Points 150 px from the centre (360, 640) along angMin less 30 degrees, clockwise from
		// up: x grows with the sine and y shrinks with the cosine. With angMin 120, the sample is
		// at (510, 640).
		double minuteHand = Math.toRadians(clock.angMin - 30);

		// A spot no layer covers shows the black background.
		assertEquals(BLACK, pixel(150, 1100));
		assertEquals(SALMON, pixel(300, 152));
		// The beating heart at the screen centre is red by default; (360, 310) is on the analog
		// clock's ring.
		assertEquals(RED, pixel(360, 400));
		assertTrue(near(RING, pixel(360, 310)));
		assertTrue(near(MINUTE_HAND, pixel(360 + (int) (150 * Math.sin(minuteHand)), 640 - (int) (150 * Math.cos(minuteHand)))));
		// Vines at the top-left and bottom-right corners are brown.
		assertEquals(BROWN, pixel(30, 100));
		assertEquals(BROWN, pixel(690, 1200));
		assertEquals(YELLOW, pixel(wing().x, wing().y));
	}

	@Test
	public void heartBeatsAtTheChosenRate() throws Exception {
		save("rateHeartBeat", "Fastest");
		host.bind(72, 128);
		// Resetting loop gives the beat a known phase.
		heartBeat().loop = 0;
		// At Fastest, the heart image stays 72 px (the screen width) through frame 15. It is 92 px
		// after frame 19 and back to 72 after frame 20.
		host.frames(15);
		assertEquals(72, heartBeat().imgHeart.getWidth());
		host.frames(4);
		assertEquals(92, heartBeat().imgHeart.getWidth());
		host.frames(1);
		assertEquals(72, heartBeat().imgHeart.getWidth());
	}

	@Test
	public void randomRateSwitchesAtTheLoopLimitAndNeverHandsOnLevelThree() throws Exception {
		host.bind(72, 128);
		host.frames(2);
		// Rotating rebuilds the heart; the random rate must still be set afterwards.
		host.resize(128, 72);
		assertTrue(heartBeat().heartBeatRate > 0);

		setField(host.engine, "rnd", picking(true));
		// With loop two short of loopLimit, the rate must hold for one frame and switch on the
		// next.
		setField(host.engine, "loop", (int) field(host.engine, "loopLimit") - 2);
		heartBeat().heartBeatRate = 40;
		host.frames(1);
		assertEquals(40, heartBeat().heartBeatRate);
		host.frames(1);
		// With every pick at its highest, the switch lands on rate 15 and a new limit of 1499, and
		// loop restarts at 0.
		assertEquals(15, heartBeat().heartBeatRate);
		assertEquals(1499, field(host.engine, "loopLimit"));
		assertEquals(0, field(host.engine, "loop"));
	}

	@Test
	public void clockShowsAnalogOrDigitalAsChosen() throws Exception {
		host.bind(720, 1280);
		assertTrue(near(RING, pixel(360, 310)));
		// A static field the engine reads while drawing. The loop below repeats until the frame
		// ran within one minute, so `minute` matches the drawn digits.
		HeartBeatWallpaper.kindClock = 1;
		int minute;
		do {
			minute = new GregorianCalendar().get(Calendar.MINUTE);
			host.frames(1);
		} while (minute != new GregorianCalendar().get(Calendar.MINUTE));
		// In digital mode the ring spot shows red instead.
		assertEquals(RED, pixel(360, 310));
		// the middle of the first minute digit, drawn 80 px right of and 20 px above the centre,
		// tilted 30 degrees back
		assertEquals(SpritesTest.DIGITS[minute / 10], pixel(419, 583));
	}

	@Test
	public void spritesSpawnMoveDieAndAreRecycled() throws Exception {
		host.bind(720, 1280);
		spawnOne();
		Heart heart = heart();
		HeartWing wing = wing();
		int heartY = heart.y, wingY = wing.y;
		host.frames(3);
		assertTrue(heart.y > heartY);
		assertTrue(wing.y < wingY);

		// Both sprites are put at their edges, so a single frame kills them, recycles their
		// bitmaps and removes them from the lists.
		heart.y = 1280 + heart.rad + 1;
		wing.y = 1 - wing.radHeart;
		host.frames(1);
		assertTrue(heart.dead && heart.imgHeart.isRecycled());
		assertTrue(wing.dead && wing.imgHeart.isRecycled() && wing.imgLeftWing.isRecycled());
		assertTrue(((List<?>) field(host.engine, "hearts")).isEmpty());
		assertTrue(((List<?>) field(host.engine, "hWings")).isEmpty());
	}

	@Test
	public void scrollingShiftsHeartsAndWingsApart() throws Exception {
		bindWithSprites();
		int heartX = middle(heart().y, SALMON), wingX = middle(wing().y, YELLOW);
		int movedWingX = wing().x;

		// A pixel offset of -400 moves the falling heart 100 px right. It moves the winged heart
		// 200 px left, on top of that frame's own change in the wing's x; either may be off by 2
		// px.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -400, 0);
		host.frames(1);
		assertEquals(heartX + 100, middle(heart().y, SALMON), 2);
		assertEquals(wingX + (wing().x - movedWingX) - 200, middle(wing().y, YELLOW), 2);
	}

	@Test
	public void newSurfaceSizeRebuildsHeartClockAndVines() throws Exception {
		host.bind(720, 1280);
		HeartBeat oldHeart = heartBeat();
		// Kept to check that the resize recycles the old vine's bitmap.
		Vine oldVine = ((Vine[]) field(host.engine, "vines"))[0];
		host.resize(1280, 720);
		assertTrue(oldHeart.imgHeart.isRecycled() && oldVine.imgVine.isRecycled());
		assertNotSame(oldHeart, heartBeat());
		// The rebuilt heart sits at the centre of the landscape screen.
		assertEquals(640, heartBeat().x);
		assertEquals(360, heartBeat().y);
		assertEquals(RED, pixel(640, 100));
		assertTrue(near(RING, pixel(640, 30)));
		assertEquals(BROWN, pixel(20, 700));
		assertEquals(BROWN, pixel(1270, 10));
	}

	@Test
	public void hiddenDrawsNothingShownResumesDestroyedRecyclesAndStops() throws Exception {
		host.bind(72, 128);
		// Hidden, the engine leaves nothing queued on the main looper.
		host.engine.onVisibilityChanged(false);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

		// The screen is painted blue, so the black pixel below proves that becoming visible drew a
		// frame at once, before any looper task ran.
		host.screen.eraseColor(0xFF0000FF);
		host.engine.onVisibilityChanged(true);
		assertEquals(BLACK, pixel(36, 127));
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

		spawnOne();
		Heart heart = heart();
		HeartWing wing = wing();
		Clock clock = (Clock) field(host.engine, "clock");
		// Destroying the surface empties the looper and recycles every bitmap checked below.
		host.engine.onSurfaceDestroyed(host.holder);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertTrue(heart.imgHeart.isRecycled() && wing.imgHeart.isRecycled());
		assertTrue(clock.imgAnClock.isRecycled() && clock.imgDiHour.isRecycled() && heartBeat().imgHeart.isRecycled());
		assertTrue(((Vine[]) field(host.engine, "vines"))[5].imgVine.isRecycled());
		assertTrue(clock.imgDiColon.isRecycled() && clock.imgDiSlush.isRecycled());
	}

	@Test
	public void newEngineStartsWithTheSavedChoices() throws Exception {
		// Read when the engine is created: Fast gives heartBeatRate 25, and Digital replaces the
		// ring with violet at (360, 310).
		save("colorHeartBeat", "Violet");
		save("rateHeartBeat", "Fast");
		save("kindClock", "Digital");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("visibleVines", false).commit();
		host.bind(720, 1280);
		assertEquals(VIOLET, pixel(360, 400));
		assertEquals(VIOLET, pixel(360, 310));
		assertEquals(VIOLET, pixel(30, 700));
		assertEquals(25, heartBeat().heartBeatRate);
		assertFalse(HeartBeatWallpaper.visibleVines);
	}

	@Test
	public void savedValuesTheEngineDoesNotKnowLeaveTheDefaults() throws Exception {
		// The statics are set to 0 first, so the checks show the unknown saved values left them
		// alone. Rate 40 is the Normal rate.
		HeartBeatWallpaper.colorHeartBeat = 0;
		HeartBeatWallpaper.rateHeartBeat = 0;
		HeartBeatWallpaper.kindClock = 0;
		save("colorHeartBeat", "Blue");
		save("rateHeartBeat", "Slow");
		save("kindClock", "Sundial");
		host.bind(72, 128);
		assertEquals(0, HeartBeatWallpaper.colorHeartBeat);
		assertEquals(40, heartBeat().heartBeatRate);
		assertEquals(0, HeartBeatWallpaper.kindClock);
	}

	static android.preference.PreferenceActivity openSettings() throws Exception {
		return (android.preference.PreferenceActivity) WallpaperHost.openSettings();
	}

	@Test
	public void settingsOpenFromTheWallpaperMetadataWithTheirTitlesAndChoices() throws Exception {
		android.preference.PreferenceActivity settings = openSettings();
		// This unqualified name means this package's own PreferenceActivity class.
		assertTrue(settings instanceof PreferenceActivity);
		PreferenceScreen screen = settings.getPreferenceScreen();
		assertEquals(10, screen.getPreferenceCount());
		assertEquals(settings.getString(R.string.VClockS), settings.findPreference("visibleClock").getTitle());
		assertEquals("Other apps", settings.findPreference("otherApps").getTitle());
		ListPreference rate = (ListPreference) settings.findPreference("rateHeartBeat");
		assertEquals(settings.getString(R.string.RHeartBeatS), rate.getTitle());
		// Entry values stay in English, and the default is "Changes randomly".
		assertEquals("[Normal, Fast, Fastest, Changes randomly]", Arrays.toString(rate.getEntryValues()));
		assertEquals("Changes randomly", rate.getValue());
		assertEquals("[Red, Pink, Violet, Yellow, Green, Random]",
				Arrays.toString(((ListPreference) settings.findPreference("colorHeartWings")).getEntries()));
	}

	@Test
	public void checkboxesSaveTheirStateAndHideTheirLayer() throws Exception {
		android.preference.PreferenceActivity settings = openSettings();
		host.bind(720, 1280);
		for (String key : new String[] {"visibleBackGround", "visibleVines", "visibleHeartBeat", "visibleWings", "visibleClock"}) {
			// Each key starts on, so one click turns it off in both the saved preferences and the
			// public static field of the same name.
			settings.findPreference(key).performClick(settings.getPreferenceScreen());
			assertFalse(key, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(key, true));
			assertFalse(key, HeartBeatWallpaper.class.getField(key).getBoolean(null));
		}
		// With every layer off, the clock, heart and vine spots are black; a second click brings
		// the clock back on the next frame.
		host.frames(1);
		assertEquals(BLACK, pixel(360, 310));
		assertEquals(BLACK, pixel(360, 400));
		assertEquals(BLACK, pixel(30, 100));
		settings.findPreference("visibleClock").performClick(settings.getPreferenceScreen());
		host.frames(1);
		assertTrue(near(RING, pixel(360, 310)));
	}

	void choose(android.preference.PreferenceActivity settings, String key, String value) {
		Preference list = settings.findPreference(key);
		// Calls the change listener directly instead of showing the list. The assertion then shows
		// that the listener itself saves the value.
		list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
		assertEquals(value, PreferenceManager.getDefaultSharedPreferences(settings).getString(key, null));
	}

	@Test
	public void listChoicesAreSavedAndAppliedOnTheNextFrame() throws Exception {
		android.preference.PreferenceActivity settings = openSettings();
		host.bind(720, 1280);
		spawnOne();
		HeartWing oldWing = wing();
		choose(settings, "colorHeartBeat", "Pink");
		choose(settings, "colorHeartWings", "Violet");
		choose(settings, "rateHeartBeat", "Normal");
		choose(settings, "kindClock", "Digital");
		host.frames(1);
		assertEquals(PINK, pixel(360, 400));
		assertEquals(PINK, pixel(360, 310));
		// Changing the wing colour recycles existing wings.
		assertTrue(oldWing.imgHeart.isRecycled());
		// Normal gives rate 40.
		assertEquals(40, heartBeat().heartBeatRate);
		spawnOne();
		wing().x = 360;
		wing().y = 1150;
		host.frames(1);
		// Wings spawned after the change are violet.
		assertEquals(VIOLET, pixel(wing().x, wing().y));
	}

	@Test
	public void otherAppsOpensAStoreSearch() throws Exception {
		android.preference.PreferenceActivity settings = openSettings();
		settings.findPreference("otherApps").performClick(settings.getPreferenceScreen());
		// Robolectric records the started intent instead of launching it.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
		assertEquals("search", intent.getData().getHost());
	}
}
