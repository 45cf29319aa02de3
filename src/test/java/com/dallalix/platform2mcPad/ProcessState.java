/*
 * Snapshots the static non-final fields of the listed app classes on the first call and restores
 * them on later calls. The first reset() only records values. Each later call clears the recorded
 * collections and maps, sets every field back, and reloads the platform server data. Arrays are
 * copied, so writes during a test never reach the snapshot.
 */
package com.dallalix.platform2mcPad;

import com.dallalix.platform2mc.ntv.PlatformServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Robolectric keeps one class loader for the tests of a class, so the app's statics outlive a
 * test; on a device each launch is a new process (MainActivity.onDestroy ends it). This puts the
 * statics of the app's classes back as they were when first loaded, before each test.
 */
public class ProcessState {
	/**
	 * Names are relative to the app package; a class left out of this list keeps its statics from
	 * one test to the next.
	 */
	private static final String[] CLASSES = { "utils.Constant", "ui.MainActivity", "ui.LogoActivity",
			"ui.LivePreviewFragment", "ui.DeviceListFragment", "ui.NavigationFragment", "ui.LivePreviewContainer" };
	/**
	 * Null until the first reset; each entry pairs a Field with its value at that time.
	 */
	private static List<Object[]> sInitial;

	public static void reset() {
		try {
			if (sInitial == null) {
				sInitial = new ArrayList<Object[]>();
				for (String name : CLASSES) {
					for (Field f : Class.forName("com.dallalix.platform2mcPad." + name).getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
							f.setAccessible(true);
							Object value = f.get(null);
							// Arrays are cloned so later writes into the live array leave the
							// saved copy unchanged; other objects are held by reference.
							sInitial.add(new Object[] { f, value instanceof Object[] ? ((Object[]) value).clone() : value });
						}
					}
				}
				// The first call only records and does not reload the server data.
				return;
			}
			for (Object[] entry : sInitial) {
				Field f = (Field) entry[0];
				Object value = entry[1];
				// A saved collection or map is the object the app uses, so clearing it removes
				// whatever a test added.
				if (value instanceof Collection) {
					((Collection<?>) value).clear();
				} else if (value instanceof Map) {
					((Map<?, ?>) value).clear();
				}
				f.set(null, value instanceof Object[] ? ((Object[]) value).clone() : value);
			}
			// The data path comes from the platform2mc.platform system property, defaulting to
			// stubs/platform.txt.
			PlatformServer.load(System.getProperty("platform2mc.platform", "stubs/platform.txt"));
		} catch (ReflectiveOperationException e) {
			// Reflection errors are rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
