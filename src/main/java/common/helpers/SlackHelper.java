/*
 * Posts a JSON body with an app-prefixed "text" field to the webhook URL held in the slack.webhook
 * system property. The package-visible post method is also used by TelegramHelper; it sends
 * synchronously and returns once the response arrives.
 */
package common.helpers;

import java.net.URI;
import java.net.http.*;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class SlackHelper {

	private String appName;
	private Logger logger;

	public SlackHelper(String appName, Logger logger)
	{
		this.appName = appName;
		this.logger = logger;
	}

	public void sendMessage(String message) throws Exception
	{
		post(System.getProperty("slack.webhook"), new JSONObject().put("text", appName + ": " + message), logger);
	}

	static void post(String url, JSONObject json, Logger logger) throws Exception
	{
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json.toString())).build(),
				HttpResponse.BodyHandlers.ofString());
		// Only status 200 counts as success: any other code, even 204, is logged with its body
		// rather than thrown, while connection errors still propagate.
		if (response.statusCode() != 200)
			logger.error("HTTP " + response.statusCode() + ": " + response.body());
	}
}
