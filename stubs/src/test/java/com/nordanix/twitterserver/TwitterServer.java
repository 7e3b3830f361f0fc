// Stand-in for Twitter's API server: an HTTP server on 127.0.0.1, at the port of twitter4j.properties'
// restBaseURL, answering the OAuth and REST calls twitter4j makes for TwitterGlu from its own state.
package com.nordanix.twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.conf.ConfigurationContext;

public class TwitterServer
{
	public record Tweet(long id, String user, String text) {}

	/** Access tokens the server accepts, to their user's screen name: remove one to revoke it. */
	public static final Map<String, String> tokens = new HashMap<>();
	/** Screen name to the names that user follows. */
	public static final Map<String, Set<String>> follows = new HashMap<>();
	/** All tweets, oldest first. */
	public static final List<Tweet> tweets = new ArrayList<>();
	/** Request token to {callback, user who signed in, verifier}. */
	private static final Map<String, String[]> requests = new HashMap<>();
	private static HttpServer server;
	private static int issued;

	public static synchronized void start() throws IOException
	{
		if (server != null)
			return;
		int port = URI.create(ConfigurationContext.getInstance().getRestBaseURL()).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", TwitterServer::handle);
		server.start();
	}

	/** The server goes off the network until the next start. */
	public static synchronized void stop()
	{
		server.stop(0);
		server = null;
	}

	public static synchronized void reset()
	{
		tokens.clear();
		follows.clear();
		tweets.clear();
		requests.clear();
	}

	/** user signs in on the authentication page at url; returns the page's redirect. */
	public static synchronized String signIn(String url, String user)
	{
		String token = params(URI.create(url).getRawQuery()).get("oauth_token");
		String[] request = requests.get(token);
		request[1] = user;
		request[2] = "v" + ++issued;
		return request[0] + "?oauth_token=" + token + "&oauth_verifier=" + request[2];
	}

	public static synchronized Tweet tweet(String user, String text)
	{
		Tweet tweet = new Tweet(++issued, user, text);
		tweets.add(tweet);
		return tweet;
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
		p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		// Only the key="value" pairs of the Authorization header are read into the parameters. The
		// oauth_signature and the consumer key are never checked, unlike Twitter, which rejects
		// any request whose OAuth signature does not verify.
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth == null ? "" : auth);
		while (m.find())
			p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath(), token = p.get("oauth_token"), user = tokens.get(token);
		String[] request = requests.get(token);
		Object body = null;
		try
		{
			if (path.equals("/oauth/request_token"))
			{
				token = "r" + ++issued;
				requests.put(token, new String[] {p.get("oauth_callback"), null, null});
				body = "oauth_token=" + token + "&oauth_token_secret=s" + token + "&oauth_callback_confirmed=true";
			}
			else if (path.equals("/oauth/access_token") && request != null && request[2] != null && request[2].equals(p.get("oauth_verifier")))
			{
				requests.remove(token);
				token = "a" + ++issued;
				tokens.put(token, request[1]);
				body = "oauth_token=" + token + "&oauth_token_secret=s" + token + "&user_id=" + id(request[1]) + "&screen_name=" + request[1];
			}
			else if (user != null)
				body = switch (path)
				{
					case "/1.1/account/verify_credentials.json" -> user(user);
					case "/1.1/friendships/show.json" -> new JSONObject().put("relationship", new JSONObject().put("target", user(p.get("target_screen_name")))
						.put("source", user(p.get("source_screen_name")).put("following", follows.getOrDefault(p.get("source_screen_name"), Set.of()).contains(p.get("target_screen_name")))));
					case "/1.1/friendships/create.json" -> {
						// A follow here needs no account behind the screen name, unlike Twitter,
						// which refuses to follow a name that does not exist.
						follows.computeIfAbsent(user, k -> new HashSet<>()).add(p.get("screen_name"));
						yield user(p.get("screen_name"));
					}
					// Like Twitter, the server wraps each link in a short one of its own.
					case "/1.1/statuses/update.json" -> status(tweet(user, Pattern.compile("https?://\\S+").matcher(p.get("status")).replaceAll(l -> "https://t.co/" + Integer.toHexString(l.group().hashCode()))));
					case "/1.1/statuses/user_timeline.json" -> {
						JSONArray timeline = new JSONArray();
						for (int i = tweets.size() - 1; i >= 0 && timeline.length() < Integer.parseInt(p.getOrDefault("count", "20")); i--)
							if (tweets.get(i).user().equals(p.get("screen_name")))
								timeline.put(status(tweets.get(i)));
						yield timeline;
					}
					default -> null;
				};
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
		int code = body != null ? 200 : user == null ? 401 : 404;
		byte[] bytes = (body != null ? body : "{\"errors\":[{\"message\":\"" + path + "\"}]}").toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static long id(String name)
	{
		// Every screen name counts as a user here. Its id comes from the name's hash code, masked
		// to a non-negative value, whereas Twitter gives ids only to accounts it holds.
		return name.hashCode() & 0x7fffffffL;
	}

	private static JSONObject user(String name) throws JSONException
	{
		return new JSONObject().put("id", id(name)).put("id_str", "" + id(name)).put("screen_name", name).put("name", name);
	}

	private static JSONObject status(Tweet tweet) throws JSONException
	{
		return new JSONObject().put("id", tweet.id()).put("id_str", "" + tweet.id()).put("text", tweet.text()).put("user", user(tweet.user()));
	}

	private static Map<String, String> params(String query)
	{
		Map<String, String> params = new HashMap<>();
		for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&"))
			params.put(URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8), URLDecoder.decode(pair.split("=", 2)[1], StandardCharsets.UTF_8));
		return params;
	}
}
