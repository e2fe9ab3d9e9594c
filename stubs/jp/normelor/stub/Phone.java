/*
 * Stand-in for the phone: there is no phone here, so this runs the app in Robolectric as a phone
 * would. It starts the launcher that the manifest names and follows startActivity / finish as the
 * activity manager does (a back stack), has external storage mounted, runs the NTP stand-in
 * (NtpServer), plays sound (every media source gets media info), and drives the renderer of a
 * GLSurfaceView on screen as the GL thread would, with a stand-in GL10/GL11/GL11Ext.
 * It takes typed steps (step()), prints the screen (screen()) and saves screenshots (shot()).
 * stubs/start runs it with a steps file through Start; tests use it as a small Java API.
 */
package jp.normelor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

public class Phone {
	/** Threads running code of this package are the app's background work. */
	private static final String APP = "jp.normelor.app.";
	/** One display frame (60 Hz). */
	private static final int FRAME_MS = 16;

	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents started that no app on this phone handles (store page, mail), in order. */
	public final List<Intent> sent = new ArrayList<>();
	private final ShadowLooper main = shadowOf(Looper.getMainLooper());
	private final NtpServer ntp;
	private int textures;
	private long downTime;
	private GLSurfaceView glView;
	private GLSurfaceView.Renderer renderer;

	/** GL stand-in: every call returns 0 / false / null, glGenTextures hands out 1, 2, 3 ... */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, (proxy, m, a) -> {
		switch (m.getName()) {
		case "glGenTextures":
			for (int i = 0; i < (int) a[0]; i++) {
				if (a[1] instanceof int[]) {
					((int[]) a[1])[(int) a[2] + i] = ++textures;
				} else {
					((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, ++textures);
				}
			}
			return null;
		case "glGetString":
		case "toString":
			return "stand-in";
		case "equals":
			return proxy == a[0];
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class) return false;
		if (r == int.class) return 0;
		return r == float.class ? (Object) 0f : null;
	});

	private Phone(NtpServer ntp) {
		this.ntp = ntp;
	}

	/** Switches the phone on and taps the app's launcher icon; returns when the app is idle. */
	public static Phone start() throws Exception {
		return start(true);
	}

	/** As start(), with the NTP stand-in answering only when online. */
	public static Phone start(boolean online) throws Exception {
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port");
		// a phone of today: no menu key of its own, so the options menu drops from the action bar
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		// a touch screen: views are in touch mode (no focus moves, keys go to the activity)
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// an hour long: Robolectric's looping player schedules its end twice on every loop, so the
		// main looper's events double each second with the default 1 s media
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Phone phone = new Phone(online ? NtpServer.start() : null);
		Application app = RuntimeEnvironment.getApplication();
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		phone.settle();
		return phone;
	}

	/** Starts an activity of the app by class over the top one, as an explicit Intent would; returns when the app is idle. */
	public void startActivity(Class<? extends Activity> c) {
		Application app = RuntimeEnvironment.getApplication();
		app.startActivity(new Intent(app, c).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
	}

	/** Stops the NTP stand-in. */
	public void close() {
		if (ntp != null) ntp.close();
	}

	/** The activity on top, or null when the app has closed. */
	public Activity activity() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs one typed step (see README "Start"). */
	public void step(String line) throws IOException {
		String[] w = line.trim().split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		String[] n = arg.split("\\s+");
		switch (w[0]) {
		case "tap": tap(arg); break;
		case "press": hold(n[0], Integer.parseInt(n[1])); break;
		case "item": pickItem(arg); break;
		case "hold": holdItem(arg); break;
		case "button": pickButton(arg); break;
		case "back": back(); break;
		case "menu": menu(); break;
		case "option": pickOption(arg); break;
		case "touch": touch(Float.parseFloat(n[0]), Float.parseFloat(n[1])); break;
		case "drag":
			drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3]),
					n.length > 4 ? Integer.parseInt(n[4]) : 1);
			break;
		case "frames": frames(Integer.parseInt(arg)); break;
		case "print": System.out.print(screen()); break;
		case "shot": shot(new File(arg)); break;
		default: throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/** Taps the view with this id name (app's or android's) in the top window. */
	public void tap(String idName) {
		tap(find(idName));
	}

	/** Holds a finger on the view with this id name for n display frames, then lifts it. */
	public void hold(String idName, int n) {
		View v = find(idName);
		motion(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
		frames(n);
		motion(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
		frames(1);
	}

	private View find(String idName) {
		View top = top();
		for (String pkg : new String[] { top.getContext().getPackageName(), "android" }) {
			int id = top.getResources().getIdentifier(idName, "id", pkg);
			View v = id == 0 ? null : top.findViewById(id);
			if (v != null && v.isShown()) return v;
		}
		throw new AssertionError("no view " + idName + " on screen:\n" + screen());
	}

	/** Picks the list item (dialog list or open menu) with this text, or the n-th printed item from 0. */
	public void pickItem(String text) {
		tap(item(text), 100);
	}

	/** Holds a finger on the list item (as pickItem finds it) for a long press. */
	public void holdItem(String text) {
		tap(item(text), 1000);
	}

	private TextView item(String text) {
		List<TextView> items = new ArrayList<>();
		collect(top(), true, false, items);
		for (int i = 0; i < items.size(); i++) {
			if (text.equals(items.get(i).getText().toString().trim()) || text.equals(String.valueOf(i))) {
				return items.get(i);
			}
		}
		throw new AssertionError("no item " + text + " on screen:\n" + screen());
	}

	/** Presses the button with this text in the top window. */
	public void pickButton(String text) {
		List<TextView> buttons = new ArrayList<>();
		collect(top(), false, false, buttons);
		for (TextView b : buttons) {
			if (text.equals(b.getText().toString().trim())) {
				tap(b);
				return;
			}
		}
		throw new AssertionError("no button " + text + " on screen:\n" + screen());
	}

	/** Picks an options-menu item, pressing menu first when no menu is open. */
	public void pickOption(String text) {
		if (top() == activity().getWindow().getDecorView()) menu();
		pickItem(text);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void menu() {
		key(KeyEvent.KEYCODE_MENU);
	}

	/** Touches the GL view at (x, y), its pixels: down, a frame, up, a frame. */
	public void touch(float x, float y) {
		drag(x, y, x, y, 0);
	}

	/** Drags on the GL view from (x1, y1) to (x2, y2) and holds there for the given frames. */
	public void drag(float x1, float y1, float x2, float y2, int hold) {
		if (glView == null) throw new AssertionError("no GL view on screen:\n" + screen());
		View v = glView;
		motion(v, MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		motion(v, MotionEvent.ACTION_MOVE, x2, y2);
		frames(hold);
		motion(v, MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	/**
	 * Runs n display frames: the main looper's clock moves a frame on, then the GL view draws.
	 * Frames keep the display's pace in real time too, as the game measures its frame rate with
	 * System.nanoTime.
	 */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			long end = System.nanoTime() + FRAME_MS * 1000000L;
			main.idleFor(Duration.ofMillis(FRAME_MS));
			settle();
			if (renderer != null) renderer.onDrawFrame(gl);
			LockSupport.parkNanos(end - System.nanoTime());
		}
		settle();
	}

	/**
	 * The screen as text: the top activity, then each window over it (dialog, menu); under each
	 * its visible texts, buttons and list items with their id names.
	 */
	public String screen() {
		Activity a = activity();
		if (a == null) return "(home screen: the app has closed)\n";
		StringBuilder s = new StringBuilder();
		for (View w : windows()) {
			s.append(w == a.getWindow().getDecorView() ? a.getClass().getSimpleName() : dialog(w) ? "dialog" : "menu").append('\n');
			describe(w, false, s);
		}
		return s.toString();
	}

	/** Saves a PNG of the screen: the activity's window and the windows over it, drawn as placed. */
	public void shot(File png) throws IOException {
		List<View> w = windows();
		View d = w.get(0);
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Rect screen = new Rect(0, 0, d.getWidth(), d.getHeight());
		Rect at = new Rect();
		for (View v : w) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), screen, lp.x, lp.y, at);
			c.save();
			c.translate(at.left, at.top);
			v.draw(c);
			c.restore();
		}
		try (OutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Lets the app run until it is idle, as the phone would between two touches: the main looper
	 * runs what is due, activities started or finished are followed, and background threads still
	 * running app code (the loading thread sleeps in real time) are waited for.
	 */
	private void settle() {
		long end = System.currentTimeMillis() + 60000;
		for (;;) {
			boolean busy = busy();
			main.idle();
			if (follow()) continue;
			if (!busy) break;
			if (System.currentTimeMillis() > end) throw new AssertionError("the app is still busy after 60 s");
			LockSupport.parkNanos(10000000L);
		}
		attachGl();
	}

	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().startsWith(APP)) return true;
			}
		}
		return false;
	}

	/**
	 * The activity manager's part: a started activity is created, resumed and shown over the
	 * paused top one, which then stops (and goes if it finished); a finished top activity pauses,
	 * the one below comes back, and the finished one goes. Returns whether anything changed.
	 */
	@SuppressWarnings("unchecked")
	private boolean follow() {
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			if (next.getComponent() == null) {
				System.out.println("(no app on this phone for " + next + ")");
				sent.add(next);
				return true;
			}
			Class<? extends Activity> c;
			try {
				c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			if (top != null) top.pause();
			stack.add(Robolectric.buildActivity(c, next).setup());
			if (top != null) {
				top.stop();
				if (top.get().isFinishing()) {
					top.destroy();
					stack.remove(top);
				}
			}
			return true;
		}
		if (top != null && top.get().isFinishing()) {
			top.pause();
			stack.remove(top);
			if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
			top.stop().destroy();
			return true;
		}
		return false;
	}

	/**
	 * Starts drawing a GLSurfaceView that came on screen as the GL thread would: surface created,
	 * size, then frames() draws. Robolectric runs GLSurfaceView's own code: setRenderer starts its
	 * GLThread, which waits for a surface that never comes (surfaceCreated is not called, so it
	 * never touches EGL) and is ended by Robolectric's reset after the test. Its renderer is taken
	 * from the private field mRenderer and called here, on the main thread.
	 */
	private void attachGl() {
		Activity a = activity();
		GLSurfaceView v = a == null ? null : findGl(a.getWindow().getDecorView());
		if (v == glView) return;
		glView = v;
		renderer = v == null ? null : ReflectionHelpers.getField(v, "mRenderer");
		if (v == null) return;
		// the size as the SurfaceHolder reports it (GlView takes its scale from here)
		v.surfaceChanged(v.getHolder(), PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
	}

	private static GLSurfaceView findGl(View v) {
		if (v instanceof GLSurfaceView && v.isShown()) return (GLSurfaceView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GLSurfaceView g = findGl(((ViewGroup) v).getChildAt(i));
				if (g != null) return g;
			}
		}
		return null;
	}

	/** The top activity's window and the windows shown over it, bottom first. */
	private List<View> windows() {
		List<View> w = new ArrayList<>();
		Activity a = activity();
		if (a != null) w.add(a.getWindow().getDecorView());
		// the windows over it: dialogs and menus (a dialog shown in onCreate is added before it)
		outer:
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v.getVisibility() != View.VISIBLE) continue;
			for (ActivityController<? extends Activity> c : stack) {
				if (c.get().getWindow().getDecorView() == v) continue outer;
			}
			w.add(v);
		}
		return w;
	}

	/** The window that gets touches and keys. */
	private View top() {
		List<View> w = windows();
		if (w.isEmpty()) throw new AssertionError("the app has closed");
		return w.get(w.size() - 1);
	}

	private static boolean dialog(View window) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow().getDecorView() == window) return true;
		}
		return false;
	}

	/** Collects shown list items (items) or buttons (!items) under v. */
	private static void collect(View v, boolean items, boolean inList, List<TextView> out) {
		if (!v.isShown()) return;
		if (v instanceof TextView && (items ? inList && ((TextView) v).length() > 0 : v instanceof Button)) out.add((TextView) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), items, inList || v instanceof AdapterView, out);
			}
		}
	}

	private static void describe(View v, boolean inList, StringBuilder s) {
		if (!v.isShown()) return;
		String id = idName(v);
		if (v instanceof Button || v instanceof ImageButton) {
			CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
			s.append("  button").append(id).append(t != null ? ": " + t : "").append('\n');
		} else if (v instanceof TextView && ((TextView) v).length() > 0) {
			s.append(inList ? "  item" : "  text").append(id).append(": ").append(((TextView) v).getText()).append('\n');
		} else if (v instanceof WebView) {
			s.append("  web").append(id).append(": ").append(((WebView) v).getUrl()).append('\n');
		} else if (v instanceof GLSurfaceView) {
			s.append("  gl").append(id).append(": ").append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), inList || v instanceof AdapterView, s);
			}
		}
	}

	private static String idName(View v) {
		try {
			return v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private void tap(View v) {
		tap(v, 100);
	}

	/** A finger on the middle of v: down, held (100 ms a tap), up, 200 ms on; then the app settles. */
	private void tap(View v, long holdMs) {
		motion(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
		main.idleFor(Duration.ofMillis(holdMs));
		motion(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
		main.idleFor(Duration.ofMillis(200));
		settle();
	}

	/** A touch event at (x, y) of v, given to v's window as the phone's input does. */
	private void motion(View v, int action, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, at[0] + x, at[1] + y, 0);
		v.getRootView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A key pressed and released on the top window. */
	private void key(int code) {
		View w = top();
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		settle();
	}
}
