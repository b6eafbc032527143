package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Where an error body holds its code and message (errorcodepath, errormessagepath: tried in order) and what marks a retry. */
public class ErrorPathSettings {

	final Hashtable<String, List<String>> paths = new Hashtable<String, List<String>>();

	public void add(String name, String path) {
		paths.computeIfAbsent(name, k -> new ArrayList<String>()).add(path);
	}

	public void set(String name, String value) {
		paths.put(name, new ArrayList<String>(List.of(value)));
	}

	List<String> get(String name) {
		return paths.getOrDefault(name, new ArrayList<String>());
	}
}
