package BelteMex;

import java.util.HashMap;
import java.util.Map;

/** Copies each row's values to the further columns a mapping names (mapping: from column to column). */
public class MappedRowReader extends RowReader {

	private final RowReader base;
	private final HashMap<String, String> mappings;

	public MappedRowReader(RowReader base, HashMap mappings) {
		super(null);
		this.base = base;
		this.mappings = mappings;
	}

	/** The column mappings the query's options give; the options define none yet. */
	public static HashMap loadMappings(QueryFilter filter) {
		return new HashMap<String, String>();
	}

	@Override
	void transform(DataRow row) {
		base.transform(row);
		for (Map.Entry<String, String> mapping : mappings.entrySet()) {
			row.set(mapping.getValue(), row.get(mapping.getKey()));
		}
	}
}
