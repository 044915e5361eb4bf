/*
 * Tests the notification channels against local fakes: a GreenMail SMTP server per test, and one
 * JDK HttpServer, started once, that records each POST. System properties aim mail, Slack and
 * Telegram at these fakes, so start must run before any test.
 */
package common;

import static org.junit.Assert.*;

import java.net.*;
import java.util.*;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.junit.*;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.sun.net.httpserver.HttpServer;

import common.handlers.ExceptionHandler;
import common.helpers.*;

public class ChannelsTest {

	@Rule
	public GreenMailRule mail = new GreenMailRule();

	/**
	 * Vector is used because the server appends from its own thread while tests read; the list is
	 * static and shared, so tests clear it first.
	 */
	static List<String> posts = new Vector<>();
	static Logger logger = Logger.getLogger("test");

	@BeforeClass
	public static void start() throws Exception
	{
		System.setProperty("mail.host", "127.0.0.1");
		System.setProperty("mail.port", "3025");
		// Port 0 lets the OS choose a free port, read back below to build the webhook URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			JSONObject json = new JSONObject(new String(x.getRequestBody().readAllBytes()));
			// opt gives null for the missing chat_id of Slack posts, recorded as "null"; each
			// entry reads "path chat_id text".
			posts.add(x.getRequestURI().getPath() + " " + json.opt("chat_id") + " " + json.get("text"));
			// Returning 200 keeps post from logging an error; -1 means no response body.
			x.sendResponseHeaders(200, -1);
		});
		server.start();
		System.setProperty("slack.webhook", "http://127.0.0.1:" + server.getAddress().getPort());
		// Telegram requests go to the same server, so their /bot paths reach the "/" context too.
		System.setProperty("telegram.api", System.getProperty("slack.webhook"));
	}

	@Test(timeout = 60000)
	public void handleSendsMailAndSlackEvenWhenMailFails() throws Exception
	{
		posts.clear();
		ExceptionHandler handler = new ExceptionHandler("app", logger);
		handler.Handle("m", new Exception("e"));
		handler.Handle(new Exception("e"));
		handler.Handle(new Error());
		handler.Handle("m");
		String mails = "|";
		for (var m : mail.getReceivedMessages())
			mails += m.getSubject() + ":" + m.getContent() + "|";
		assertTrue(mails.contains("|app:m\r\njava.lang.Exception: e\r\njava.lang.Exception: e\r\n\tat common."));
		assertTrue(mails.contains("|app:m|"));
		mail.stop();
		// After GreenMail stops, a bare socket holds port 3025, accepting connections without
		// speaking SMTP; the timeout bounds any stall, and the Slack list must still end with "d".
		try (var silent = new ServerSocket(3025))
		{
			handler.Handle("d");
		}
		assertEquals("[/ null app: m\r\njava.lang.Exception: e\r\ne, / null app: e, / null app: java.lang.Error, / null app: m, / null app: d]", posts.toString());
	}

	@Test
	public void sendMailToDefaultsThenToNewAddresses() throws Exception
	{
		MailHelper helper = new MailHelper();
		helper.sendMail("s", "one");
		helper.setAddressesTo(new String[]{"ops@test.example"});
		helper.sendMail("s", "two");
		assertEquals(4, mail.getReceivedMessages().length);
	}

	@Test
	public void telegramPostsChatAndText() throws Exception
	{
		System.setProperty("telegram.token", "T");
		System.setProperty("telegram.chat", "42");
		posts.clear();
		new TelegramHelper("app", logger).SendMessage("m");
		assertEquals("/botT/sendMessage 42 app: m", posts.get(0));
	}
}
