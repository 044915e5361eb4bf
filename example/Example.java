/*
 * Configures log4j's basic console output, then passes errors to ExceptionHandler through its
 * three Handle overloads and sends one Telegram message under the app name "example".
 */
import common.handlers.ExceptionHandler;
import common.helpers.TelegramHelper;
import org.apache.log4j.*;

public class Example {

	public static void main(String[] args) throws Exception
	{
		BasicConfigurator.configure();
		Logger logger = Logger.getRootLogger();
		ExceptionHandler handler = new ExceptionHandler("example", logger);
		handler.Handle("Import failed", new IllegalStateException("bad row"));
		handler.Handle(new NullPointerException());
		handler.Handle("Disk full");
		// The token and chat id come from system properties; if they are unset, concatenation puts
		// the text "null" into the URL and chat_id.
		new TelegramHelper("example", logger).SendMessage("Job done");
	}
}
