package BelteMex;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The licence checks LicenseActivator runs. This build carries no key ring and no verifier: the
 * hidden check strings stay as they are, every product key is refused and no licence file verifies.
 */
public class LicenseBase {

	/** This machine's name, sent to the licence server as the node id. */
	protected String getNodeId() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "unknown";
		}
	}

	/** Would prepare the key ring for normalize; there is none here, so nothing is prepared. */
	protected void prepareKey(byte[] keyRing, byte keyChar1, byte keyChar2) {
	}

	/** Would turn hidden bytes into text with the prepared key ring; the bytes are left as they are. */
	protected void normalize(byte[] buf, int offset) {
	}

	/** Returns 0 for a valid product key, else a code; no key is valid here. */
	protected int validateKey(byte[] productId, byte[] extra, byte[] suffix, byte[] keyRing) {
		return 1;
	}

	/** Forgets an earlier verification; none is kept here. */
	protected void reset() {
	}

	/** Verifies the installed licence, status[0] getting the failure code; none verifies here. */
	protected void verifyLicense(int mode, Object product, int[] status, String[] holder, boolean flag1, boolean flag2, int[] result) throws Exception {
		status[0] = 1;
		throw LicenseMessages.createException("LicenseException", "This build cannot verify a licence.");
	}
}
