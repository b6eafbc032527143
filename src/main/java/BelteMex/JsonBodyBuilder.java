package BelteMex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a JSON request body from values set at paths: /json/a/b sets member b of member a of the
 * body; name[i] is element i of an array. An empty body is "".
 */
public class JsonBodyBuilder {

	private final LinkedHashMap<String, Object> root = new LinkedHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public void setValue(String path, String value, int type) {
		String[] parts = StringHelper.split(path, true, "/", true);
		// a write's body paths have its nesting level after /json/, 0 (the body itself) being the only one used
		if (parts.length > 1 && parts[0].equals("json") && parts[1].matches("\\d+\\D.*")) {
			parts[1] = parts[1].replaceFirst("^\\d+", "");
		}
		Object container = root;
		for (int i = parts[0].equals("json") ? 1 : 0; i < parts.length; i++) {
			String name = parts[i];
			int index = -1;
			if (name.endsWith("]") && name.contains("[")) {
				index = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
				name = name.substring(0, name.indexOf('['));
			}
			boolean last = i == parts.length - 1;
			Map<String, Object> map = (Map<String, Object>) container;
			Object node = index < 0 && last ? literal(value, type) : map.get(name);
			if (index >= 0) {
				List<Object> list = node instanceof List ? (List<Object>) node : new ArrayList<Object>();
				map.put(name, list);
				while (list.size() <= index) {
					list.add(new LinkedHashMap<String, Object>());
				}
				if (last) {
					list.set(index, literal(value, type));
				}
				node = list.get(index);
			} else if (!last && !(node instanceof Map)) {
				node = new LinkedHashMap<String, Object>();
			}
			map.put(name, index >= 0 ? map.get(name) : node);
			container = node;
		}
	}

	public void addValue(String path, String value, int type) {
		setValue(path, value, type);
	}

	public void put(String path, String value, int type) {
		setValue(path, value, type);
	}

	private static String literal(String value, int type) {
		if (value == null) {
			return "null";
		}
		if (type == JsonValueType.NUMBER || type == JsonValueType.BOOLEAN) {
			return value;
		}
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	@Override
	public String toString() {
		return root.isEmpty() ? "" : write(root);
	}

	private static String write(Object node) {
		if (node instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> member : ((Map<?, ?>) node).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append('"').append(member.getKey()).append("\":").append(write(member.getValue()));
			}
			return sb.append('}').toString();
		}
		if (node instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) node) {
				sb.append(sb.length() > 1 ? "," : "").append(write(item));
			}
			return sb.append(']').toString();
		}
		return (String) node;
	}
}
