import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Sends SMS text messages.
public class Lib_sms {
	// nonzero when the message went out, 0 when it failed
	public static int send(String url, String text) {
		try {
			MessageConnection connection = (MessageConnection) Connector.open(url);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			connection.close();
			return 1;
		} catch (Exception ex) {
			return 0;
		}
	}
}
