/*
 * Small checks of helper classes: a service document built from connection properties, reapplied
 * options, listing lines parsed by a field template, and buffered input and output streams across
 * buffer edges.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Random;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class HelpersTest {

	@Test
	void serviceDocumentListsTheApisTables() throws Exception {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("api", "SupplierDataAPIWithPagination-V4");
		properties.put("url", "http://127.0.0.1/svc/");
		String xml = new ServiceDocumentWriter().write(new ConnectionContextImpl(properties));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertEquals("http://127.0.0.1/svc/", doc.getDocumentElement().getAttribute("xml:base"));
		// There is one collection element for each row of the named API's catalog.
		assertEquals(SourcingApiCatalog.load("SupplierDataAPIWithPagination-V4").getRows().size(),
				doc.getElementsByTagName("collection").getLength());
		assertTrue(xml.contains("<collection href=\"Vendors\">"));
	}

	@Test
	void optionsAppliedAgainOverwriteTheEarlierValues() {
		// The second format replaces the first rather than being added to it.
		ProviderOptions options = ProviderRegistry.applyOptions(ProviderRegistry.forDateFormats("yyyy-MM-dd"), "dd.MM.yyyy");
		assertEquals("dd.MM.yyyy", options.getString(ProviderOption.PreferredDateFormats));
	}

	@Test
	void fileEntryParsesListingLinesOfTwoFormats() {
		// Repeated filetime fields join three space-separated tokens into one time, "Feb 7 11:00",
		// and each parseValues call replaces the earlier values.
		FileEntry unix = new FileEntry("filesize filetime filetime filetime filename");
		unix.parseValues("1024 Jan 5 10:30 report.csv");
		unix.parseValues("2048 Feb 7 11:00 data.csv");
		assertEquals("Feb 7 11:00", unix.getFileTime());
		assertEquals(2048, unix.getFileSize());
		// This template separates its fields with semicolons, and the values are split the same
		// way.
		FileEntry dos = new FileEntry("filetime;filename;filesize");
		dos.parseValues("2024-01-05;notes.txt;77");
		assertEquals("2024-01-05", dos.getFileTime());
		assertEquals("notes.txt", dos.getFileName());
	}

	@Test
	void streamsPassBytesAcrossBufferEdges() throws Exception {
		byte[] data = new byte[300000];
		// A fixed seed gives the same data on every run.
		new Random(1).nextBytes(data);
		BufferedInput in = new BufferedInput(new ByteArrayInputStream(data));
		byte[] read = new byte[data.length];
		read[0] = (byte) in.read();
		// After one byte has been read, available must report the whole rest, 299999, and a single
		// read call must return all of it.
		assertEquals(data.length - 1, in.available());
		assertEquals(data.length - 1, in.read(read, 1, data.length - 1));
		assertArrayEquals(data, read);

		ByteArrayOutputStream received = new ByteArrayOutputStream();
		int[] chunks = new int[2];
		BufferedSinkStream out = new BufferedSinkStream(chunk -> {
			// Each chunk exposes size and writeTo, and empty chunks are counted separately.
			chunks[chunk.size() == 0 ? 1 : 0]++;
			chunk.writeTo(received);
		});
		out.write(data[0]);
		// Offsets 1, 70001, 140001, 210001 and 280001 give five writes, the last one of 19999
		// bytes.
		for (int offset = 1; offset < data.length; offset += 70000) {
			out.write(data, offset, Math.min(70000, data.length - offset));
		}
		out.close();
		assertArrayEquals(data, received.toByteArray());
		assertEquals(3, chunks[0]);
		// Three non-empty chunks carry the data, and close adds one empty chunk.
		assertEquals(1, chunks[1]);
	}
}
