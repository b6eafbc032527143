/*
 * Drives console license activation. It finds the license file beside the jar or class directory,
 * takes name, email and product key from LicenseConfig or from prompts, and checks a non-trial key
 * locally. It then downloads license data from the license server into that file, or into the
 * writer, and verifies it. Progress and errors go to standard output, and each failing stage
 * prints a message and returns instead of throwing. setInput must be called before any prompt or
 * the final key wait can read; pressKey, set when a prompt was shown, makes the outer finally wait
 * for one keystroke.
 */
package BelteMex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Activates a license for the driver from the console.
 */
public class LicenseActivator extends LicenseBase {
    /**
     * Source for prompt answers and the closing key press; null until setInput is called.
     */
    private BufferedReader reader = null;
    /**
     * When non-null, downloaded license lines are written here instead of to the license file.
     */
    private Writer writer = null;

    /**
     * Sets the stream from which user input is read.
     *
     * @param reader stream for reading user input.
     */
    public void setInput(Reader reader) {
        // Wrapped so prompt can read whole lines with readLine.
        this.reader = new BufferedReader(reader);
    }

    /**
     * Returns the license file that will be used for activation.
     *
     * @return the file to activate.
     */
    @SuppressWarnings("unused")
    public File getLicenseFile() {
        // Get the system path for the current class.
        Class cls = LicenseActivator.class;
        String className = cls.getName();
        // Resource URL of this class's own .class file; inside a jar its file part looks like
        // file:/dir/app.jar!/BelteMex/LicenseActivator.class.
        URL classResource = cls.getResource("/" + className.replace('.', '/') + ".class");
        String file = classResource.getFile();
        int start = 0;
        // Skips the five-character file: prefix that jar URLs keep in their file part, then cuts
        // at the ! separator so only /dir/app.jar remains; without a jar the whole class-file path
        // is kept.
        if (file.startsWith("file:")) start = 5;
        int pos = file.indexOf("!");
        if (pos > -1)
            file = file.substring(start, pos);
        else
            file = file.substring(start);
        // Undoes URL escaping, so a %20 in a directory name becomes a space.
        file = URLDecoder.decode(file);

        // Get the parent directory for the jar/zip file (if any).
        File fl = new File(file);
        // For a jar this is the directory holding the jar; for a loose class file it is the
        // package directory.
        String path = fl.getParent();

        // Build the full path name for the license file.
        String licenseFileName = "vendor.jdbc.saparibasource.lic";
        fl = new File(path, licenseFileName);
        return fl;
    }

    /**
     * Activates this driver.
     *
     * @param config the license configuration.
     */
    public void activate(LicenseConfig config) {
        /* Create a file at the specified location. */
        File licenseFile = null;
        PrintWriter out = null;
        // Records that the user was prompted, so the outer finally waits for a key before
        // returning.
        boolean pressKey = false;
        String url = null;

        try {
            /* Get the license file. */
            try {
                // Any exception here, such as a missing class resource, ends activation with only
                // a message.
                licenseFile = getLicenseFile();
            } catch (Exception ex) {
                System.out.println(LicenseMessages.format("Could not find {0}.jdbc.{1}.jar.", "Vendor", "saparibasource"));
                return;
            }

            /* Base URL for the license server. */
            String baseUrl = "https://lic.vendor.example/lic/?prod=";

            /* Product code for this driver. */
            String productCode = "PBRNV";
            // The product code rides in the prod parameter already opened in the base URL, so
            // every later parameter starts with &.
            baseUrl = baseUrl + productCode;

            // Marker strings; after normalize, a key containing any of them skips local validation
            // below.
            String ch = "SURBV";
            String cs = "SURPV";
            String ce = "SUREV";

            try {
                /* Get the Node ID. */
                String nodeId = getNodeId();
                // Parameters are appended in order nodeid, bld, name, email, then either a=itrial
                // or sno plus a=xset; setup=true is added only when downloading.
                url = baseUrl + buildParam("nodeid", nodeId);
                url = url + buildParam("bld", "9770");

                /* The developer's name. */
                String name = "";

                /* The developer's email. */
                String email = "";

                String sno;

                // Both values come from the config when both are set; otherwise only the missing
                // ones are prompted for and the config supplies the other.
                if (config.has(LicenseSetting.NAME) && config.has(LicenseSetting.EMAIL)) {
                    name = config.get(LicenseSetting.NAME);
                    email = config.get(LicenseSetting.EMAIL);
                }
                else if ((!config.has(LicenseSetting.NAME)) && (!config.has(LicenseSetting.EMAIL))) {
                    System.out.println("Please enter your name and email address:");
                    name = prompt("Name");
                    email = prompt("Email Address");
                    pressKey = true;
                }
                else if (!config.has(LicenseSetting.NAME)) {
                    System.out.println("Please enter your name:");
                    name = prompt("Name");
                    email = config.get(LicenseSetting.EMAIL);
                    pressKey = true;
                }
                else if (!config.has(LicenseSetting.EMAIL)) {
                    System.out.println("Please enter your email address:");
                    email = prompt("Email Address");
                    name = config.get(LicenseSetting.NAME);
                    pressKey = true;
                }

                // Prompts only when neither TRIAL nor PRODUCT_KEY is configured; a configured
                // PRODUCT_KEY wins over TRIAL when both are present.
                if ((!config.has(LicenseSetting.TRIAL)) && (!config.has(LicenseSetting.PRODUCT_KEY))) {
                    System.out.println();
                    System.out.println("Please enter your Product Key:");
                    System.out.println("  (you may use \"TRIAL\" as the product key to activate a trial license)");
                    sno = prompt("Product Key");
                    pressKey = true;
                } else if (config.has(LicenseSetting.PRODUCT_KEY)) {    // License Key
                    sno = config.get(LicenseSetting.PRODUCT_KEY);
                } else {                                                 // Trial scenario
                    sno = "TRIAL";
                }

                // Keys are capped at 60 characters before being sent or checked.
                if (sno.length() > 60) sno = sno.substring(0, 60);

                url = url + buildParam("name", name);
                url = url + buildParam("email", email);

                // Trial scenario - use the "itrial" option.
                if (sno.equalsIgnoreCase("TRIAL")) {
                    url = url + buildParam("a", "itrial");
                }
                else { // License Key
                    // The key is sent as entered, after the 60-character cap; the normalized
                    // copies below are only used for the local check.
                    url = url + buildParam("sno", sno);
                    String s = "";
                    String notReally = s + "\0";
                    byte[] bufNotReally = notReally.getBytes();
                    byte[] keyRing = "NpFWecXYDACXijaR\0".getBytes();
                    byte keyChar1 = (byte) productCode.charAt(2);
                    byte keyChar2 = (byte) productCode.charAt(4);
                    // The key ring is prepared from the third and fifth characters of the product
                    // code before any normalize call below.
                    prepareKey(keyRing, keyChar1, keyChar2);

                    // A terminating zero byte is appended before normalize runs over the buffer
                    // from offset 0; prodId is the normalized key as a string.
                    sno = sno + "\0";
                    byte[] bufProdId = sno.getBytes();

                    normalize(bufProdId, 0);
                    String prodId = new String(bufProdId);

                    byte[] bufCheck = (ch + "\0").getBytes();
                    normalize(bufCheck, 0);
                    // Each marker is normalized the same way as the key and trimmed, so the
                    // substring checks compare like with like.
                    ch = (new String(bufCheck)).trim();

                    bufCheck = (cs + "\0").getBytes();
                    normalize(bufCheck, 0);
                    cs = (new String(bufCheck)).trim();

                    bufCheck = (ce + "\0").getBytes();
                    normalize(bufCheck, 0);
                    ce = (new String(bufCheck)).trim();

                    if (bufNotReally[0] == 0) {
                        // A normalized key starting with X carries six extra trailing bytes: they
                        // move into bufNotReally, whose seventh byte stays 0, and bufProdId
                        // becomes the bytes between the X and those six, zero-terminated.
                        if (bufProdId[0] == 'X') {
                            // Buffers shorter than 25 bytes, terminator included, are rejected
                            // before slicing.
                            if (bufProdId.length < 25) {
                                throw LicenseMessages.createException("LicenseException", "You must enter a valid Product Key in order to continue.");
                            }

                            bufNotReally = new byte[7];
                            int maplen = 0;
                            // Counts trailing zero bytes so the six bytes taken are the last ones
                            // before that padding.
                            for (int ii = bufProdId.length - 1; ii >= 0; ii--) {
                                if (bufProdId[ii] == 0) {
                                    maplen++;
                                } else {
                                    break;
                                }
                            }

                            int li_qs = bufProdId.length;
                            // Worked case: a 26-byte buffer with one trailing zero has maplen 1,
                            // copies bytes 19 to 24 here, and builds a 19-byte trimmed array
                            // holding bytes 1 to 18 plus a final zero.
                            System.arraycopy(bufProdId, li_qs - maplen - 6, bufNotReally, 0, 6);

                            byte[] trimmed = new byte[li_qs - maplen - 6];
                            trimmed[li_qs - maplen - 6 - 1] = (byte) 0;
                            System.arraycopy(bufProdId, 1, trimmed, 0, li_qs - maplen - 6 - 1);
                            bufProdId = trimmed;
                            // prodId only loses the X, so the marker search below still sees the
                            // trailing six characters.
                            if (prodId.length() >= 1) prodId = prodId.substring(1);
                        }
                    }

                    int i = 0;
                    // i becomes 1 if any marker occurs anywhere in prodId, which bypasses
                    // validateKey.
                    if (prodId.indexOf(ch) > -1) i = 1;
                    if (prodId.indexOf(cs) > -1) i = 1;
                    if (prodId.indexOf(ce) > -1) i = 1;

                    if (i == 0) {
                        // A nonzero result is reported as the letter 65 plus result, so 1 shows as
                        // B, together with the node ID.
                        int result = validateKey(bufProdId, new byte[0], bufNotReally, keyRing);

                        if (result != 0) {
                            throw LicenseMessages.createException("LicenseException", "Invalid product key [code: {0} nodeid: {1}].", (char) (65 + result), nodeId);
                        }
                    }

                    // xset is requested only after the key passed or bypassed the local check.
                    url = url + buildParam("a", "xset");
                }

            } catch (Exception ex) {
                // Failures from getNodeId, prompts, config reads, normalization or validateKey all
                // end here, before any download.
                String msg = LicenseMessages.format("Error validating user input: {0}", ex.getMessage());
                System.out.println(msg);
                System.out.println(LicenseMessages.format("Contact {0} for further help.", "support@vendor.example"));
                return;
            }

            BufferedReader in = null;

            try {
                /* Fetch the license data from the license server. */
                System.out.println();
                System.out.println("Downloading license data...");
                // setup=true goes only on the download request; the URL printed on failure lacks
                // it.
                URL lurl = new URL(url + buildParam("setup", "true"));

                in = new BufferedReader(new InputStreamReader(lurl.openStream()));

                if (writer != null) {
                    // A supplied writer receives the data instead of the license file; either way
                    // out is closed in the finally block.
                    out = new PrintWriter(writer);
                } else {
                    /* Writing license data to the license file. */
                    out = new PrintWriter(new FileWriter(licenseFile));
                }
                String inputLine = null;
                StringBuffer data = new StringBuffer();
                // Each line goes to the output unchanged and into data prefixed with CRLF, so
                // non-empty data always starts with a line break.
                while ((inputLine = in.readLine()) != null) {
                    out.println(inputLine);
                    data.append("\r\n");
                    data.append(inputLine);
                }

                System.out.println("Verifying license data...");
                // Non-empty data without REGEDIT4 is treated as an error reply; an empty reply
                // falls through to verification.
                if ((data.length() > 0) && (data.indexOf("REGEDIT4") == -1)) {
                    // The first line is the manual activation link, the rest is the error message.
                    int qq = 0;
                    // Skips leading whitespace, which includes the CRLF added above, to reach the
                    // link.
                    char c = data.charAt(qq);
                    while (c == '\r' || c == '\n' || c == '\t' || c == ' ') {
                        ++qq;
                        c = data.charAt(qq);
                    }

                    int mm = qq;
                    for (; c != '\r' && c != '\n'; c = data.charAt(mm))
                        ++mm;
                    // For data CRLF LINK CRLF Bad key, qq is 2, mm stops at the CR after LINK, and
                    // url becomes LINK, replacing the request URL shown to the user.
                    url = data.substring(qq, mm);

                    while (c == '\r' || c == '\n') {
                        ++mm;
                        c = data.charAt(mm);
                    }
                    // Skipping the line breaks leaves message as Bad key, thrown so the catch
                    // below prints it with the link.
                    String message = data.substring(mm);
                    throw new Exception(message);
                }
            } catch (Exception ex) {
                // Network errors and error replies both print url, which is either the built
                // request URL or the link taken from the reply.
                String errMsg = LicenseMessages.format("Error downloading license: {0}", ex.getMessage());

                System.out.println(errMsg);
                System.out.println(LicenseMessages.format("\r\nPlease try to activate manually by going to:"));
                System.out.println(url);
                System.out.println(LicenseMessages.format("Contact {0} for further help.", "support@vendor.example"));
                return;
            } finally {
                // Close errors on the input are ignored; out is flushed and closed even when it
                // wraps the caller's writer.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
            }

            /* Verify the license file that was just downloaded. */
            int[] status = new int[1];

            try {
                // reset runs before verifyLicense so it checks the freshly written data; status[0]
                // is filled for the failure code.
                reset();
                verifyLicense(0, null, status, new String[1], false, false, new int[1]);
                System.out.println(LicenseMessages.format("License installation succeeded."));
            } catch (Exception ex) {
                // The code letter is 65 plus status[0], as for key validation.
                char c = (char) (65 + status[0]);
                String errMsg = LicenseMessages.format("License verification failed [code: {0}]. Please try again.", c);
                System.out.println(errMsg);
                System.out.println(LicenseMessages.format("Contact {0} for further help.", "support@vendor.example"));
                // A license file that fails verification is deleted.
                if (licenseFile.exists()) licenseFile.delete();
            }
        } finally {
            try {
                System.out.println();
                // The key wait runs on every exit path, including the early returns, but only if a
                // prompt was shown.
                if (pressKey) {
                    System.out.println("Press any key to exit...");
                    reader.read();
                }
            } catch (IOException ex) {
            }
        }
    }

    private String prompt(String message) throws IOException {
        System.out.print(message + ": ");
        // Echoes the label with a colon, then reads one line from the reader set by setInput.
        return reader.readLine();
    }

    private String buildParam(String name, String value) throws IOException {
        // Values are UTF-8 form-encoded, so name and Ann Lee become &name=Ann+Lee.
        return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
    }




}
