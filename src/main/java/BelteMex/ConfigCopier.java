package BelteMex;

import java.util.TreeMap;

/** Copies a row's values into a bag whose names are compared ignoring case, to be filled with request settings. */
public class ConfigCopier {

	public static PropertyBag copy(PropertyBag source) {
		TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		values.putAll(((ResultRowImpl) source).values);
		return new PropertyBag() {
			@Override
			public String get(String name) {
				return values.get(name);
			}

			@Override
			public void set(String name, String value) {
				values.put(name, value);
			}

			@Override
			public void clear() {
				values.clear();
			}
		};
	}
}
