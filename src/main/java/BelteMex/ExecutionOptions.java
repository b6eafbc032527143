package BelteMex;

/** How a provider connection pages: the page size (-2: each table's own), first page and step, threads. */
public class ExecutionOptions {

	public static final Factory FACTORY = new Factory();

	boolean pagingSupported;
	int pageSize;
	int firstPage;
	int pageIncrement;
	boolean multiThreaded;

	public static final class Factory {
		public ExecutionOptions create() {
			return new ExecutionOptions();
		}
	}

	public void setPagingSupported(boolean pagingSupported) {
		this.pagingSupported = pagingSupported;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	public void setPageIncrement(int pageIncrement) {
		this.pageIncrement = pageIncrement;
	}

	public void setMultiThreaded(boolean multiThreaded) {
		this.multiThreaded = multiThreaded;
	}
}
