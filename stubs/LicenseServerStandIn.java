// Licence server stand-in: the real licence server can't be had here, so this one refuses every request
// (403 and a line of text, never licence data). Start: java stubs/LicenseServerStandIn.java [port, default 8790;
// 0 picks a free one]. It prints its address; pass it to the activation as -Dlicense.server=<address>.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServerStandIn {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = "Licence refused: this stand-in grants no licences.\r\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("http://localhost:" + server.getAddress().getPort());
	}
}
