package BelteMex;

final class PaginationTypes {

	/** The pagination types the driver pages. */
	static final String SUPPORTED = ConnectionHelper.OFFSET_PAGING;
}
