/*
 * Runs LicenseConfig in a child JVM, the way a user starts it, and checks what it prints to the
 * console. activate builds the java command from the running JVM and the location LicenseActivator
 * was loaded from, writes the given console input to the child's standard input, and returns its
 * output with errors merged in. The first test gives the product key as arguments and expects a
 * validation error with no download. The second starts a local HTTP server from a source file,
 * passes its address through the license.server property, answers the prompts with a trial
 * request, and expects a 403 refusal and no license file.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Runs the console activation as its own program, the way a user starts it. */
class LicenseActivatorTest {

	private static final String JAVA = System.getProperty("java.home") + "/bin/java";

	private static String activate(List<String> jvmOptions, String console, String... args) throws Exception {
		// The classpath is the directory or jar holding LicenseActivator, turned from a URI into a
		// file path so escaped characters in the path come out as plain text.
		List<String> command = new ArrayList<>(List.of(JAVA, "-cp", new File(LicenseActivator.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()));
		command.addAll(jvmOptions);
		command.add("BelteMex.LicenseConfig");
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing standard input after the write ends the child's input; with an empty console
		// string the child sees end of input at once.
		try (OutputStream in = p.getOutputStream()) {
			in.write(console.getBytes(StandardCharsets.UTF_8));
		}
		// Reading all output before waitFor drains the pipe, so a child that writes a lot cannot
		// block on a full buffer.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	@Test
	void madeUpKeyIsInvalid() throws Exception {
		String out = activate(List.of(), "", "NAME=Ann", "EMAIL=ann@example.com", "PRODUCT_KEY=ABCD-1234-EFGH-5678");
		assertTrue(out.contains("Error validating user input: Invalid product key [code: B nodeid: "), out);
		assertFalse(out.contains("Downloading"), out);
	}

	@Test
	void trialFromTheConsoleIsRefusedByTheServer() throws Exception {
		Process server = new ProcessBuilder(JAVA, "stubs/LicenseServerStandIn.java", "0").redirectErrorStream(true).start();
		try {
			// The server's first output line is taken as its base address, and the same text
			// appears in the expected error URL.
			String address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			String out = activate(List.of("-Dlicense.server=" + address), "Ann\nann@example.com\ntrial\n\n");
			assertTrue(out.contains("Error downloading license: Server returned HTTP response code: 403 for URL: " + address + "/lic/?prod=PBRNV"), out);
			assertTrue(out.contains("&a=itrial&setup=true"), out);
			assertTrue(out.contains("Press any key to exit..."), out);
			// A LicenseActivator in this JVM is used to find where the license file would be; the
			// refused trial must not have created it.
			assertFalse(new LicenseActivator().getLicenseFile().exists());
		} finally {
			// The server is stopped even when an assertion fails.
			server.destroy();
		}
	}
}
