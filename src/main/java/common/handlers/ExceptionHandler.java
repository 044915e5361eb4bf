/*
 * Reports errors by writing them to the supplied logger, then emailing them and posting them to
 * Slack through helpers built once in the constructor. Each Handle overload shapes its own text
 * for each channel, and every send is wrapped so that a delivery failure is only logged and never
 * reaches the caller.
 */
package common.handlers;

import common.helpers.MailHelper;
import common.helpers.SlackHelper;
import common.helpers.TelegramHelper;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class ExceptionHandler {
	
	private TelegramHelper telegramHelper;
	private SlackHelper slackHelper;
	private MailHelper mailHelper;
	private String appName;
	private Logger logger;
	
	public ExceptionHandler(String appName, Logger logger)
	{
		this.appName = appName;
		this.logger = logger;
		telegramHelper = new TelegramHelper(this.appName, this.logger);
		slackHelper = new SlackHelper(this.appName, this.logger);
		mailHelper = new MailHelper();
	}
	
	public void Handle(String message, Throwable e)
	{
		logger.error(message, e);
		// The mail body carries the full stack trace, while Slack on the next line gets only the
		// exception's string form and message.
		SendMailWithErrorMessage(message + "\r\n" + e.toString() + "\r\n" + ExceptionUtils.getStackTrace(e));
		SendSlackMessage(message + "\r\n" + e.toString() + "\r\n" + e.getMessage());
	}

	public void Handle(Throwable e)
	{
		logger.error(e);
		logger.error(ExceptionUtils.getStackTrace(e));
		SendMailWithErrorMessage(ExceptionUtils.getStackTrace(e));
		// getMessage can return null, for example for an exception built without a message, so the
		// toString form is sent instead.
		SendSlackMessage(e.getMessage() != null ? e.getMessage() : e.toString());
	}
	
	public void Handle(String message)
	{
		logger.error(message);
		SendMailWithErrorMessage(message);
		SendSlackMessage(message);
	}
	
	private void SendMailWithErrorMessage(String message)
	{
		try
		{
			mailHelper.sendMail(appName, message);
		}catch (Throwable ex) {
			logger.error(ex);
		}
	}
	
	private void SendTelegramMessage(String message)
	{
		try
		{
			telegramHelper.SendMessage(message);
		}catch (Throwable ex) {
			logger.error(ex);
		}
	}
	
	private void SendSlackMessage(String message)
	{
		try
		{
			slackHelper.sendMessage(message);
		}catch (Throwable ex) {
			logger.error(ex);
		}
	}
}
