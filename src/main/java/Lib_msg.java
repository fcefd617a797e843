import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Listens for SMS text messages on a port; msg_get never blocks.
public class Lib_msg implements Runnable {
	public static MessageConnection connection;

	public static String received = "";

	public static void msg_start(String url) throws IOException {
		connection = (MessageConnection) Connector.open(url);
		new Thread(new Lib_msg()).start();
	}

	// the text of a message that came in since the last call, or ""
	public static synchronized String msg_get() {
		String text = received;
		received = "";
		return text;
	}

	public static void msg_stop() throws IOException {
		connection.close();
	}

	public void run() {
		try {
			MessageConnection listening = connection;
			while (true) {
				Message message = listening.receive();
				synchronized (Lib_msg.class) {
					received = ((TextMessage) message).getPayloadText();
				}
			}
		} catch (IOException ex) {
			// closed by msg_stop
		}
	}
}
