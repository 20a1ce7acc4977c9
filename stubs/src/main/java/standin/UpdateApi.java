// Stand-in for the update API on the internet, on 127.0.0.1: answers GET /legacy/update.php?resource=<id>
// with the version it was started with, as plain text. Arguments: port, resource id, version.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2]);
	}

	public static HttpServer start(int port, String resource, String version) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/legacy/update.php", exchange -> {
			boolean known = ("resource=" + resource).equals(exchange.getRequestURI().getQuery());
			byte[] body = (known ? version : "no such resource").getBytes();
			exchange.sendResponseHeaders(known ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
