// Stand-in for the app's activation server, a licence server that can't be had here. It always refuses:
// GetDeviceState.php answers 0 (not activated) and ActiveDevice.php answers 1 (code not accepted).
// Run: java stubs/server/activation/ActivationServer.java PORT (listens on 127.0.0.1).
package activation;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivationServer {
	public final HttpServer server;
	/** Each request as printed: method, path, parameters, answer. */
	public final List<String> requests = new CopyOnWriteArrayList<>();

	public ActivationServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/WeiXinChat/GetDeviceState.php", ex -> answer(ex, "0"));
		server.createContext("/WeiXinChat/ActiveDevice.php", ex -> answer(ex, "1"));
		server.start();
	}

	private void answer(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException {
		String query = "POST".equals(ex.getRequestMethod())
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
		String[] parameters = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < parameters.length; i++)
			parameters[i] = URLDecoder.decode(parameters[i], StandardCharsets.UTF_8);
		Arrays.sort(parameters);
		String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + Arrays.toString(parameters) + " -> " + body;
		requests.add(line);
		System.out.println(line);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		new ActivationServer(Integer.parseInt(args[0]));
		System.out.println("activation stand-in listening on 127.0.0.1:" + args[0]);
	}
}
