/*
 * Stand-in for the Android host, run by Robolectric: it binds the wallpaper as the chooser does,
 * hands its engine a surface backed by a bitmap as the window manager does, runs frames, and opens
 * the settings screen from the wallpaper's metadata. `mvn test -Dtest=WallpaperHost` starts it and
 * writes what is shown to PNG files under target/; the tests drive the engine through it.
 */
package J.HeartBeatWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.View;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost {
	/**
	 * Set by bind and kept until tearDown; the tests read the engine, holder and screen directly.
	 */
	public WallpaperService service;
	public WallpaperService.Engine engine;
	public BaseSurfaceHolder holder;
	public Bitmap screen;
	/**
	 * Counts unlockCanvasAndPost calls on every BitmapSurface; frames() measures progress by it.
	 */
	public int postedFrames;

	/**
	 * A Surface whose every lock returns a Canvas over the same bitmap, so whatever the engine
	 * draws lands in `screen`.
	 */
	class BitmapSurface extends Surface {
		private final Bitmap bitmap;

		BitmapSurface(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public boolean isValid() {
			// Reports valid on every call, so the engine goes on to lock and draw.
			return true;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored; each lock gives a fresh Canvas over the whole
			// bitmap.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Posting only counts the frame, because the pixels are already in the bitmap.
			postedFrames++;
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The first service answering the wallpaper service action, with its meta-data loaded so
	 * WallpaperInfo can read it. get(0) throws if there is none.
	 */
	static ResolveInfo wallpaperService() {
		return context().getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
	}

	@SuppressWarnings("unchecked")
	public void bind(int width, int height) throws Exception {
		// The service class comes by name from the manifest entry; setupService creates it and
		// runs onCreate.
		service = Robolectric.setupService((Class<? extends WallpaperService>) Class.forName(wallpaperService().serviceInfo.name));
		engine = service.onCreateEngine();
		holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
		// The engine is never attached to a window here, so its private mDrawingAllowed flag is
		// set to true by reflection before the lifecycle calls.
		Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		drawingAllowed.setAccessible(true);
		drawingAllowed.setBoolean(engine, true);
		// The calls follow a host's order: create, surface created, surface sized by resize, and
		// visibility last, once the surface has a size.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		resize(width, height);
		engine.onVisibilityChanged(true);
	}

	public void resize(int width, int height) {
		// Each resize makes a new bitmap and replaces `screen`, so a reference to an earlier
		// screen stops showing new frames.
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The holder's surface field is assigned directly, so the engine's canvas locks reach the
		// new bitmap.
		holder.mSurface = new BitmapSurface(screen);
		holder.setSurfaceFrameSize(width, height);
		// In WallpaperTest a new size rebuilds the beating heart, clock and vines.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
	}

	/** Runs the main looper's tasks, one at a time, until the engine has posted count more frames. */
	public void frames(int count) {
		// The target is relative: with 7 frames posted and count 3, tasks run until 10 have been
		// posted.
		int target = postedFrames + count;
		// Stops early once the looper is idle, as when the engine is hidden, so the loop always
		// ends. Running one task at a time avoids overshooting the frame count.
		while (postedFrames < target && !shadowOf(Looper.getMainLooper()).isIdle())
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	public void tearDown() {
		// Undoes bind in reverse order.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		service.onDestroy();
	}

	@SuppressWarnings("unchecked")
	public static Activity openSettings() throws Exception {
		// Reads the settings activity's class name from the service's wallpaper meta-data.
		String name = new WallpaperInfo(context(), wallpaperService()).getSettingsActivity();
		// setup() drives the activity through create, start and resume.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).setup().get();
	}

	static void write(Bitmap bitmap, String name, String what) throws Exception {
		// The path is relative to the working directory; FileOutputStream fails if target does not
		// exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file + ": " + what);
	}

	@Test
	public void start() throws Exception {
		bind(720, 1280);
		frames(300);
		// Arguments are x offset 0.5, y offset 0, x step 0.25, y step 0, x pixels -360 and y
		// pixels 0: the middle of five pages.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
		frames(100);
		// The 300 and 100 frames above make 400.
		write(screen, "wallpaper-portrait.png", "the wallpaper in portrait, 720x1280, after 400 frames");
		// Swapping the dimensions acts as a rotation; resize rebuilds the surface at the new size.
		resize(1280, 720);
		frames(300);
		write(screen, "wallpaper-landscape.png", "the wallpaper in landscape, 1280x720, after 300 more frames");
		tearDown();

		Activity settings = openSettings();
		View window = settings.getWindow().getDecorView();
		// The decor view has its size from setup(), so the picture matches the window.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		write(picture, "settings.png", "the settings screen");
		// The android class is named in full, because the unqualified name PreferenceActivity
		// means this package's class.
		PreferenceScreen preferences = ((android.preference.PreferenceActivity) settings).getPreferenceScreen();
		for (int i = 0; i < preferences.getPreferenceCount(); i++) {
			Preference preference = preferences.getPreference(i);
			String line = "setting: " + preference.getTitle();
			// List preferences also print their entries.
			if (preference instanceof ListPreference)
				line += " " + Arrays.toString(((ListPreference) preference).getEntries());
			System.out.println(line);
		}
	}
}
