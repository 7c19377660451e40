/*
 * A small stand-in for the OSS cloud store, for runs and tests on this machine. The OSS SDK goes
 * path-style to an IP endpoint, so a request is /<bucket>/<key>, kept as <folder>/<bucket>/<key>:
 * PUT stores the body, GET returns the bytes (404 when missing), GET /<bucket>?prefix=P answers
 * the ListBucketResult XML of the keys starting with P. Auth is not checked.
 * Start: java stubs/OssServer.java PORT FOLDER   (e.g. 8080 stubs/oss), then set the app's
 * OSSEndpoint setting to http://127.0.0.1:PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class OssServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("OSS stand-in on http://127.0.0.1:" + args[0] + " over " + args[1]);
	}

	/** Serves folder on the loopback port (0 picks a free one: see getAddress().getPort()). */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, folder);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		int slash = path.indexOf('/');
		String bucket = slash < 0 ? path : path.substring(0, slash);
		String key = slash < 0 ? "" : path.substring(slash + 1);
		File file = new File(new File(folder, bucket), key);
		// Every method other than PUT is served as a read, so a DELETE leaves the object in place,
		// unlike OSS, which removes it.
		if (exchange.getRequestMethod().equals("PUT")) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
			send(exchange, 200, file, new byte[0]);
		} else if (key.isEmpty()) {
			String query = exchange.getRequestURI().getRawQuery();
			String prefix = "";
			for (String pair : (query == null ? "" : query).split("&"))
				if (pair.startsWith("prefix="))
					prefix = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
			send(exchange, 200, null, list(new File(folder, bucket), bucket, prefix).getBytes(StandardCharsets.UTF_8));
		} else if (file.isFile()) {
			send(exchange, 200, file, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, null, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
					+ "<Message>The specified key does not exist.</Message><RequestId>0</RequestId>"
					+ "<HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String list(File root, String bucket, String prefix) {
		List<String> keys = new ArrayList<>();
		collect(root, "", keys);
		Collections.sort(keys);
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult><Name>")
				.append(bucket).append("</Name><Prefix>").append(prefix).append("</Prefix><MaxKeys>100</MaxKeys>")
				.append("<IsTruncated>false</IsTruncated>");
		// Every key matching the prefix goes into one response, with IsTruncated false and MaxKeys
		// fixed at 100. Query parameters other than prefix, such as max-keys, marker and
		// delimiter, are ignored, whereas OSS pages the listing and groups keys by delimiter.
		for (String key : keys) {
			File file = new File(root, key);
			if (key.startsWith(prefix))
				xml.append("<Contents><Key>").append(key).append("</Key><LastModified>")
						.append(iso.format(file.lastModified())).append("</LastModified><ETag>").append(etag(file))
						.append("</ETag><Type>Normal</Type><Size>").append(file.length())
						.append("</Size><StorageClass>Standard</StorageClass></Contents>");
		}
		return xml.append("</ListBucketResult>").toString();
	}

	private static void collect(File dir, String at, List<String> keys) {
		File[] children = dir.listFiles();
		if (children != null)
			for (File child : children)
				if (child.isDirectory())
					collect(child, at + child.getName() + "/", keys);
				else
					keys.add(at + child.getName());
	}

	private static String etag(File file) {
		// The ETag is built from size and modification time, while OSS gives an MD5-based ETag for
		// simply uploaded objects.
		return "\"" + Long.toHexString(file.length()) + "-" + Long.toHexString(file.lastModified()) + "\"";
	}

	private static void send(HttpExchange exchange, int status, File file, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("x-oss-request-id", "0");
		exchange.getResponseHeaders().set("Content-Type", status == 200 && file != null ? "application/octet-stream" : "application/xml");
		if (file != null)
			exchange.getResponseHeaders().set("ETag", etag(file));
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}
}
