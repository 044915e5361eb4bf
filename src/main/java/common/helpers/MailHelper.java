/*
 * Sends plain-text mail over SMTP without authentication to a fixed recipient list. The mail
 * sender and recipient list are static, so each new instance reconfigures them for every instance.
 */
package common.helpers;

import java.util.Properties;

import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class MailHelper {

    private static JavaMailSenderImpl mailSender;
    private static String[] addressesTo;

    public MailHelper()
    {
        mailSender = new JavaMailSenderImpl();
        // Host and port come from the mail.host and mail.port system properties, falling back to
        // built-in defaults when they are unset.
        mailSender.setHost(System.getProperty("mail.host", "192.168.62.70"));
        mailSender.setPort(Integer.getInteger("mail.port", 25));

        Properties props = mailSender.getJavaMailProperties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.auth", "false");
        // Both timeouts are in milliseconds, so a stalled server fails the send after ten seconds
        // instead of blocking it.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");

        setAddressesTo(new String[]{"alerts.one@mail.example","alerts.two@mail.example","alerts.three@mail.example"});
    }

    public void setAddressesTo(String[] addressesTo)
    {
        MailHelper.addressesTo = addressesTo;
    }

    public void sendMail(String subject, String msg)
    {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom("robot@sender.example");
        message.setTo(addressesTo);
        message.setSubject(subject);
        message.setText(msg);

        mailSender.send(message);
    }

}
