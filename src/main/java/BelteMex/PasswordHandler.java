package BelteMex;

/** Hashes a password for storing, and checks a client's answer against a stored hash. */
abstract class PasswordHandler {

	public abstract String hashPassword(String rawPassword) throws Exception;

	public abstract boolean verify() throws Exception;
}
