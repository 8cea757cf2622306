package galnofen.unity.androidbridge.core;

import java.util.HashMap;

/**
 * Holds the objects handed to the game's scripts, each under the id the scripts use for it.
 */
public class ObjectManager {

	private static ObjectManager _instance = null;

	private final HashMap<String, Object> objects = new HashMap<String, Object>();

	public static synchronized ObjectManager getInstance() {
		if (_instance == null)
			_instance = new ObjectManager();
		return _instance;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public synchronized Object getObject(String id) {
		return objects.get(id);
	}

	public synchronized void putObject(String id, Object object) {
		objects.put(id, object);
	}
}
