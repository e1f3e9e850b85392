// Stand-in for the game's pay-notify server, which is not part of this library: only what
// StarSDK_beluga.doGet needs, on localhost, for the tests. It checks no purchase.
package com.xl.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNotifyServer {
	private final HttpServer server;

	// Starts on localhost on a free port.
	public PayNotifyServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	// The address to set as StarSDK.NotifyURL: doGet appends ACId + "/PayGoogle2".
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	// For /<acid>/PayGoogle2 answers a JSON object with the acid of the path and each query
	// value URL-decoded, as a form is read, then Base64-decoded; any other path gets 404.
	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = new byte[0];
		int status = 404;
		if (path.length == 3 && path[2].equals("PayGoogle2") && query != null) {
			try {
				JSONObject reply = new JSONObject().put("pathAcid", path[1]);
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
					reply.put(pair.substring(0, eq), new String(
							Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
				status = 200;
			} catch (JSONException | IllegalArgumentException e) {
				status = 400;
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
