/*
 * Sends a message through the Telegram Bot API sendMessage method by reusing SlackHelper.post with
 * a body holding chat_id and the app-prefixed text.
 */
package common.helpers;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class TelegramHelper {

	private String appName;
	private Logger logger;

	public TelegramHelper(String appName, Logger logger)
	{
		this.appName = appName;
		this.logger = logger;
	}

	public void SendMessage(String message) throws Exception
	{
		// The base defaults to the public Telegram host unless telegram.api overrides it; token T
		// gives the path /botT/sendMessage.
		SlackHelper.post(System.getProperty("telegram.api", "https://api.telegram.org") + "/bot" + System.getProperty("telegram.token") + "/sendMessage",
				new JSONObject().put("chat_id", System.getProperty("telegram.chat")).put("text", appName + ": " + message), logger);
	}
}
