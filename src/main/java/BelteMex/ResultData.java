package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** The columns and rows of a result, the row being read and the state shared while reading. */
public class ResultData {

	List<ColumnMetadata> columns;
	final List<ResultRowImpl> rows = new ArrayList<ResultRowImpl>();
	ResultRowImpl current = new ResultRowImpl();
	final ResultRowImpl header = new ResultRowImpl();
	final ResultRowImpl input = new ResultRowImpl();
	final Hashtable<String, Object> shared = new Hashtable<String, Object>();

	public ResultData(List<ColumnMetadata> columns) {
		this.columns = columns;
	}

	public List<ColumnMetadata> getColumns() {
		return columns;
	}

	public List<ResultRowImpl> getRows() {
		return rows;
	}

	/** Starts over with these columns and no rows. */
	public void reset(List<ColumnMetadata> columns, Object rowSource, Object filter, Object listener) {
		this.columns = columns;
		rows.clear();
		current = new ResultRowImpl();
	}
}
