package com.elraro.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.elraro.tv.define.object.Source;
import com.elraro.tv.utils.SkyTvUtils;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android's part for the program: builds SkyLauncher, creates the services it starts, keeps
 * the main looper running, and delivers what is typed on standard input, one line each:
 * a remote key (KEYCODE_ name, short name or number), `send TV_CMD_... [args]` (a command from
 * another app on the bus; replies and callbacks are printed; the argument is a number, true/false, a
 * source name, text, or `@Type a b ...` for a parameter object), `broadcast ACTION [key=value ...]`,
 * `as NAME [answer]` (another app on the bus under that name), `screenshot FILE.png`, `wait MS`, `quit`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
	static final String TV_SERVICE = "com.elraro.tv.service.SkyTvService";
	final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
	SkyLauncher launcher;
	long clock = System.currentTimeMillis();
	org.robolectric.android.controller.ActivityController<SkyLauncher> launcherController;
	int deviceId;

	/** The other app: a client on the bus that prints what reaches it. */
	public static class Client implements SkyApplication.SkyCmdConnectorListener {
		public final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
		public final Map<String, byte[]> last = new java.util.concurrent.ConcurrentHashMap<>();

		public void onCmdConnectorInit() {
		}

		public String getCmdClassName() {
			return "client.App";
		}

		public byte[] onHandler(String from, String cmd, byte[] body) {
			received.add(cmd);
			if (body != null) {
				last.put(cmd, body);
			}
			System.out.println("<< " + label() + cmd + " " + show(body));
			return null;
		}

		String label() {
			return "";
		}

		public void onResult(String from, String cmd, byte[] body) {
			System.out.println("<< result " + cmd + " " + show(body));
		}
	}

	/** Another app on the bus under a command class name: prints what reaches it with its name and answers with `answer`. */
	public static class App extends Client {
		final String name;
		final byte[] answer;

		public App(String name, byte[] answer) {
			this.name = name;
			this.answer = answer;
		}

		public String getCmdClassName() {
			return name;
		}

		String label() {
			return name + " ";
		}

		public byte[] onHandler(String from, String cmd, byte[] body) {
			super.onHandler(from, cmd, body);
			return answer;
		}
	}

	static String show(byte[] body) {
		if (body == null) {
			return "null";
		}
		Object o = SkyTvUtils.toObject(body, Object.class);
		return o == null ? new String(body) : describe(o);
	}

	static String describe(Object o) {
		if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Enum) {
			return String.valueOf(o);
		}
		if (o instanceof Iterable) {
			StringBuilder sb = new StringBuilder("[");
			for (Object e : (Iterable<?>) o) {
				sb.append(sb.length() > 1 ? ", " : "").append(describe(e));
			}
			return sb.append("]").toString();
		}
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append("{");
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object v = f.get(o);
					sb.append(f.getName()).append("=").append(v instanceof Serializable && !(v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Enum) ? describe(v) : String.valueOf(v)).append(" ");
				} catch (Exception e) {
				}
			}
		}
		return sb.toString().trim() + "}";
	}

	public final Client client = new Client();
	static final Object[] replies = new Object[2];

	/** Runs the main looper and the started services for ms milliseconds. */
	public void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			// The main looper's clock goes on with the time that passes, so delayed messages run.
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, now - clock)));
			clock = now;
			startServices();
			bringLauncherToFront();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Creates each service the program started, as Android would, once; later starts reach it. */
	void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName cn = intent.getComponent();
			if (cn == null) {
				ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
				if (ri == null) {
					System.out.println("-- no service for " + intent.getAction());
					continue;
				}
				cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			}
			try {
				Class<?> c = Class.forName(cn.getClassName());
				ServiceController<?> sc = services.get(c);
				if (sc == null) {
					sc = Robolectric.buildService(c.asSubclass(android.app.Service.class), intent).create();
					services.put(c, sc);
				}
				sc.withIntent(intent).startCommand(0, services.size());
			} catch (ClassNotFoundException e) {
				System.out.println("-- no class " + cn.getClassName());
			}
		}
	}

	/**
	 * An activity start aimed at SkyLauncher (singleTask) reaches the running one: pause, new intent,
	 * resume. The starts are recorded by the Instrumentation the TV started with (one per JUnit test).
	 */
	void bringLauncherToFront() {
		if (launcherController == null) {
			return;
		}
		Object in = org.robolectric.shadow.api.Shadow.extract(org.robolectric.util.ReflectionHelpers.getField(launcher, "mInstrumentation"));
		Intent i;
		while ((i = org.robolectric.util.ReflectionHelpers.callInstanceMethod(in, "getNextStartedActivity")) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(SkyLauncher.class.getName())) {
				launcherController.pause().newIntent(i).resume().windowFocusChanged(true);
			} else {
				System.out.println("-- activity not on this machine: " + i);
			}
		}
	}

	/** The CA UI, an external source apk and the factory-event package (their stand-ins are in stubs/). */
	static final String[] OUTSIDE_PACKAGES = { "com.elraro.tv.ca.external", "com.elraro.tv.external.source.cast", "com.elraro.tv.badlogic.factoryevent" };

	/** The remote as an input device, the outside packages, and the client on the bus. */
	public void connect() {
		InputDevice remote = ShadowInputDevice.makeInputDeviceNamed("remote");
		deviceId = remote.getId();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(remote);
		SkyApplication.getApplication().register(client);
		// the outside packages that the TV loads classes from, installed as Android would have them:
		// signed with the same key as the TV
		android.content.pm.Signature[] key = { new android.content.pm.Signature("e1") };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = key;
		for (String pkg : OUTSIDE_PACKAGES) {
			android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
			p.packageName = pkg;
			p.signatures = key;
			p.applicationInfo = new android.content.pm.ApplicationInfo();
			p.applicationInfo.packageName = pkg;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		}
		// a broadcast comes from the system, which may wipe the device; the app runs in the same process here
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MASTER_CLEAR);
		if (launcher != null) {
			keysOnly();
		}
	}

	/** A TV is driven by keys, never touched. */
	void keysOnly() {
		((android.app.Instrumentation) org.robolectric.util.ReflectionHelpers.getField(launcher, "mInstrumentation")).setInTouchMode(false);
	}

	/** From SkyLauncher to the TV's start: true when the TV has started within ms. */
	public boolean start(long ms) {
		connect();
		launcherController = Robolectric.buildActivity(SkyLauncher.class).setup().windowFocusChanged(true);
		launcher = launcherController.get();
		keysOnly();
		long end = System.currentTimeMillis() + ms;
		while (!SkyTvApp.getInstance().isStart && System.currentTimeMillis() < end) {
			idleFor(20);
		}
		idleFor(100);
		return SkyTvApp.getInstance().isStart;
	}

	public byte[] send(String cmd, byte[] body) throws Exception {
		SkyCmdURI uri = new SkyCmdURI("elraro://com.elraro.tv/" + TV_SERVICE + "?cmd=" + cmd);
		return SkyApplication.getApplication().sendCommand(client, uri, body);
	}

	/**
	 * A remote key, down and up, to the showing popup window or else the launcher; a direction key
	 * that no view takes moves the focus, as the window's root would.
	 */
	public void key(int code) {
		long t = SystemClock.uptimeMillis();
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : launcher.getWindow().getDecorView();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent e = new KeyEvent(t, t, action, code, 0, 0, deviceId, 0);
			if (!root.dispatchKeyEvent(e) && action == KeyEvent.ACTION_DOWN) {
				int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
						: code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
				View focused = root.findFocus();
				View next = dir == 0 ? null : focused == null ? null : focused.focusSearch(dir);
				if (next != null) {
					next.requestFocus(dir);
				} else if (dir != 0 && focused == null) {
					root.restoreDefaultFocus();
				}
			}
			idleFor(50);
		}
	}

	/** A system broadcast, through the Instrumentation that the TV's receivers were registered with. */
	public void broadcast(Intent intent) {
		Object in = org.robolectric.shadow.api.Shadow.extract(org.robolectric.util.ReflectionHelpers.getField(launcher, "mInstrumentation"));
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(in, "sendBroadcast", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, intent),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(Context.class, launcher));
		idleFor(300);
	}

	/** A key name with or without KEYCODE_ (a digit is its key), or a number that no key name is. */
	static int keyCode(String s) {
		int c = KeyEvent.keyCodeFromString(s.startsWith("KEYCODE_") ? s : "KEYCODE_" + s.toUpperCase());
		return c == KeyEvent.KEYCODE_UNKNOWN && s.matches("\\d+") ? Integer.parseInt(s) : c;
	}

	public void screenshot(String file) throws Exception {
		View v = launcher.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
		v.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1920, 1080);
		v.draw(new android.graphics.Canvas(b));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			dv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
			dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
			android.graphics.Canvas c = new android.graphics.Canvas(b);
			c.translate((1920 - dv.getMeasuredWidth()) / 2f, (1080 - dv.getMeasuredHeight()) / 2f);
			dv.draw(c);
		}
		try (FileOutputStream out = new FileOutputStream(new File(file).getAbsoluteFile())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-- screenshot " + new File(file).getAbsolutePath());
	}

	@Test
	public void run() throws Exception {
		System.out.println("-- TV started: " + start(60000));
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				String l;
				while ((l = in.readLine()) != null) {
					lines.put(l);
				}
			} catch (Exception e) {
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			if (line == null) {
				idleFor(0);
				continue;
			}
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println(">> " + line.trim());
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("send")) {
					Object arg = w.length < 3 ? null : w[2].startsWith("@") ? build(w[2].substring(1), Arrays.copyOfRange(w, 3, w.length)) : parse(w[2], Object.class);
					byte[] body = arg == null ? null : arg instanceof byte[] ? (byte[]) arg : SkyTvUtils.toBytes(arg);
					byte[] reply = send(w[1], body);
					System.out.println("<< reply " + w[1] + " " + show(reply));
					replies[1] = replies[0];
					replies[0] = reply == null ? null : SkyTvUtils.toObject(reply, Object.class);
				} else if (w[0].equals("broadcast")) {
					Intent intent = new Intent(w[1]);
					for (int i = 2; i < w.length; i++) {
						String[] kv = w[i].split("=", 2);
						if (kv[1].matches("-?\\d+")) {
							intent.putExtra(kv[0], Integer.parseInt(kv[1]));
						} else {
							intent.putExtra(kv[0], kv[1].replace('+', ' '));
						}
					}
					broadcast(intent);
				} else if (w[0].equals("as")) {
					SkyApplication.getApplication().register(new App(w[1], w.length > 2 ? w[2].replace('+', ' ').getBytes() : null));
				} else if (w[0].equals("screenshot")) {
					screenshot(w.length > 1 ? w[1] : "screen.png");
				} else if (w[0].equals("wait")) {
					idleFor(Long.parseLong(w[1]));
					continue;
				} else {
					int code = keyCode(w[0]);
					if (code == KeyEvent.KEYCODE_UNKNOWN) {
						System.out.println("-- unknown line");
						continue;
					}
					key(code);
				}
			} catch (Exception e) {
				System.out.println("-- " + e);
			}
			idleFor(200);
		}
	}

	static final String[] PARAM_PACKAGES = { "com.elraro.tv.api.system", "com.elraro.tv.api.atv", "com.elraro.tv.api.av", "com.elraro.tv.api.dvbc", "com.elraro.tv.api.dtmb", "com.elraro.tv.api.epg", "com.elraro.tv.define.object" };

	/**
	 * `@Type a b ...`: a parameter object made with the constructor of Type (a nested type as
	 * Outer$Inner; or a fully qualified name) that takes as many arguments; a list of rows is written a:b,c:d.
	 */
	static Object build(String type, String[] args) throws Exception {
		for (String p : PARAM_PACKAGES) {
			Class<?> c;
			try {
				c = Class.forName(type.contains(".") ? type : p + "." + type);
			} catch (ClassNotFoundException e) {
				continue;
			}
			return make(c, args);
		}
		throw new IllegalArgumentException("no parameter type " + type);
	}

	static Object make(Class<?> c, String[] args) throws Exception {
		for (java.lang.reflect.Constructor<?> k : c.getConstructors()) {
			if (k.getParameterCount() == args.length) {
				Object[] v = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					v[i] = parse(args[i], k.getParameterTypes()[i]);
					java.lang.reflect.Type g = k.getGenericParameterTypes()[i];
					if (v[i] instanceof java.util.List && g instanceof java.lang.reflect.ParameterizedType
							&& ((java.lang.reflect.ParameterizedType) g).getActualTypeArguments()[0] != String.class) {
						// a list of rows: each a:b:c is made with the row type's constructor
						Class<?> row = (Class<?>) ((java.lang.reflect.ParameterizedType) g).getActualTypeArguments()[0];
						java.util.List<Object> rows = new java.util.ArrayList<>();
						for (Object r : (java.util.List<?>) v[i]) {
							rows.add(make(row, ((String) r).split(":")));
						}
						v[i] = rows;
					}
				}
				return k.newInstance(v);
			}
		}
		throw new IllegalArgumentException("no constructor of " + c.getSimpleName() + " with " + args.length + " arguments");
	}

	/**
	 * A number, true/false, a constant of the parameter's enum or of a SkyTvDefine enum, a source by
	 * name (ATV, HDMI@0), a comma list, $i / $$i (item i of the last / the one before last reply),
	 * 'text (sent as plain text), %key=value,... (a SkyData), or text; "_" is null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object parse(String s, Class<?> type) {
		if (s.equals("_")) {
			return null;
		}
		if (s.startsWith("$")) {
			// an object of an earlier reply: $i is item i of the last reply, $$i of the one before
			Object r = replies[s.startsWith("$$") ? 1 : 0];
			String i = s.replace("$", "");
			return i.isEmpty() ? r : ((java.util.List<?>) r).get(Integer.parseInt(i));
		}
		if (s.startsWith("'")) {
			return s.substring(1).replace('+', ' ').getBytes();
		}
		if (s.startsWith("%")) {
			com.obbetia.framework.skysdk.util.SkyData d = new com.obbetia.framework.skysdk.util.SkyData();
			for (String kv : s.substring(1).split(",")) {
				d.add(kv.split("=", 2)[0], kv.split("=", 2)[1].replace('+', ' '));
			}
			return d.toBytes();
		}
		if (type == int.class || type == Integer.class || (type == Object.class && s.matches("-?\\d+"))) {
			return Integer.valueOf(s);
		}
		if (type == float.class || type == Float.class || (type == Object.class && s.matches("-?\\d+\\.\\d+"))) {
			return Float.valueOf(s);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(s);
		}
		if (type == boolean.class || type == Boolean.class || (type == Object.class && s.matches("true|false"))) {
			return Boolean.valueOf(s);
		}
		if (type.isEnum()) {
			return Enum.valueOf((Class) type, s);
		}
		if (java.util.List.class.isAssignableFrom(type)) {
			return new java.util.ArrayList<>(Arrays.asList(s.split(",")));
		}
		if (type == Object.class) {
			for (Class<?> e : com.elraro.tv.define.SkyTvDefine.class.getClasses()) {
				for (Object c : e.isEnum() ? e.getEnumConstants() : new Object[0]) {
					if (((Enum<?>) c).name().equals(s)) {
						return c;
					}
				}
			}
		}
		Source src = type == String.class ? null : Source.getSourceByName(s);
		if (src != null && src.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.EXTERNAL) {
			return src;
		}
		return s.replace('+', ' ');
	}
}
