package BelteMex;

final class AccountNames {

	/** The account (User) a request is made for, or null without a request. */
	static String getName(RequestContext context) {
		return context == null ? null : context.getProperty("User");
	}
}
