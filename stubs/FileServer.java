// Stand-in for the vendor's web server, which cannot be reached here: serves the files
// of a folder over HTTP on a loopback port, 404 for a file that is not there.
// Run: java stubs/FileServer.java <folder> <port>; the program reaches it as its proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the request path picks the file.
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {
	public static void main(String[] args) throws Exception {
		File root = new File(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			File f = new File(root, exchange.getRequestURI().getPath());
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : "Not found".getBytes();
			exchange.sendResponseHeaders(f.isFile() ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			System.out.println(exchange.getResponseCode() + " " + exchange.getRequestURI());
		});
		server.start();
	}
}
