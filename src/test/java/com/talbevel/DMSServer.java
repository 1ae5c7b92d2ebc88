package com.talbevel;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The application in an embedded Jetty on a free port of 127.0.0.1, started once for all
 * tests, and requests to it with the headers that the web agent sets.
 */
public class DMSServer
{
	public static final String REALM = "06-0001";
	public static final String BASE = "dc=example,dc=com";
	/** Headers of a request that comes without the web agent, as the selfreg role's do */
	public static final String[] NO_AGENT = {"Accept", "text/html"};
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static String root;

	/**
	 * This is synchronized so that only one server starts. root stays null until start succeeds,
	 * which means a failed start is tried again on the next call.
	 */
	public static synchronized String root() throws Exception
	{
		if (root == null) {
			// Port 0 lets the system pick a free port, which is read back from the connector once
			// the server has started.
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			WebAppContext context = new WebAppContext("src/main/webapp", "/");
			// The webapp loads from the test classpath first, so it sees the same static
			// singletons the tests change, such as the licence.
			context.setParentLoaderPriority(true);
			context.addBean(new ServletContextHandler.Initializer(context, new JettyJasperInitializer()));
			server.setHandler(context);
			server.start();
			root = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/servlet/DMS";
		}
		return root;
	}

	public static String query(Map<String, String> parameters)
	{
		// Only values are encoded, so keys must already be URL-safe.
		return parameters.entrySet().stream().map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
			.collect(Collectors.joining("&"));
	}

	/** A request with the agent's headers, as the admin of the realm; each header is name, value. */
	public static HttpRequest.Builder request(String path, String... headers) throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(root() + path));
		// With no headers the default admin headers are used. Any headers that are given replace
		// all of these, and they must come in name, value pairs, otherwise the loop reads past the
		// end.
		if (headers.length == 0)
			headers = new String[] {"SM-REALMOID", REALM, "SM-SERVERSESSIONSPEC", "session-1", "SM-USERDN", "uid=admin," + BASE, "SM-USER", "admin"};
		for (int i = 0; i < headers.length; i += 2)
			request.header(headers[i], headers[i + 1]);
		return request;
	}

	public static HttpResponse<String> send(HttpRequest.Builder request) throws Exception
	{
		return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	public static String get(String path, Map<String, String> parameters, String... headers) throws Exception
	{
		return send(request(path + "?" + query(parameters), headers)).body();
	}

	/** The result lines of a view. */
	public static List<String> lines(String page)
	{
		// The +6 skips "<pre>" and the character after it. A page without both tags makes
		// substring throw. Empty lines are dropped.
		return Arrays.stream(page.substring(page.indexOf("<pre>") + 6, page.indexOf("</pre>")).split("\n"))
			.filter(line -> !line.isEmpty()).collect(Collectors.toList());
	}

	/** A request whose headers, parameters and attributes are all the given values. */
	public static HttpServletRequest fakeRequest(Map<String, String> values)
	{
		// Every call with arguments returns values.get of its first argument, so headers,
		// parameters and attributes always agree, and a missing key gives null. Calls without
		// arguments return "request".
		return (HttpServletRequest)Proxy.newProxyInstance(DMSServer.class.getClassLoader(), new Class[] {HttpServletRequest.class},
			(proxy, method, args) -> method.getName().equals("getHeaderNames") ? Collections.enumeration(values.keySet())
				: args == null ? "request" : values.get(args[0]));
	}

	public static HttpResponse<String> submit(String path, Map<String, String> parameters, String... headers) throws Exception
	{
		// The same encoding as query is used, sent as a form body.
		return send(request(path, headers).header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(query(parameters))));
	}

	public static String post(String path, Map<String, String> parameters, String... headers) throws Exception
	{
		return submit(path, parameters, headers).body();
	}
}
