/*
 * Stand-in for the game's score servers, which can't be had here: a plain HTTP server on
 * 127.0.0.1. The JVM's http.proxyHost/http.proxyPort setting points the game's score URLs at it,
 * so their hosts are never called. scoresubmission.asp keeps each submitted name and score in
 * memory; globalhighscore.asp answers the "top" highest of them, highest first, as
 * name~~score~~ fields. main starts it on http.proxyPort, then MicroEmulator's window with the
 * given arguments.
 */
package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer
{
	// the kept entries, each a name and a score; the server's one thread handles every request
	static final List<Object[]> entries = new ArrayList<Object[]>();

	public static void main(String[] args) throws Exception
	{
		start(Integer.getInteger("http.proxyPort").intValue());
		org.microemu.app.Main.main(args);
	}

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/scoresubmission.asp", ScoreServer::submit);
		server.createContext("/backend/globalhighscore.asp", ScoreServer::top);
		server.start();
		return server;
	}

	static void submit(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = query(exchange);
		entries.add(new Object[] {query.get("name"), Integer.valueOf(query.get("score"))});
		answer(exchange, "");
	}

	static void top(HttpExchange exchange) throws IOException
	{
		int top = Integer.parseInt(query(exchange).get("top"));
		List<Object[]> sorted = new ArrayList<Object[]>(entries);
		sorted.sort((a, b) -> ((Integer) b[1]).compareTo((Integer) a[1]));
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < top && i < sorted.size(); i++)
		{
			body.append(sorted.get(i)[0]).append("~~").append(sorted.get(i)[1]).append("~~");
		}
		answer(exchange, body.toString());
	}

	static Map<String, String> query(HttpExchange exchange) throws IOException
	{
		Map<String, String> values = new HashMap<String, String>();
		for(String pair : exchange.getRequestURI().getRawQuery().split("&"))
		{
			int equals = pair.indexOf('=');
			values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return values;
	}

	static void answer(HttpExchange exchange, String body) throws IOException
	{
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
