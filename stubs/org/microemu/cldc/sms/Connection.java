// Stand-in for the phone's SMS network, found by the emulator's Connector for
// the "sms" scheme. A text sent to "sms://+<number>:<port>" goes by loopback
// UDP to whatever listens on "sms://:<port>" on this machine; a number that
// is not all digits is refused.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
	private DatagramSocket socket;

	private int port;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		int colon = name.lastIndexOf(':');
		String number = name.substring("sms://".length(), colon);
		port = Integer.parseInt(name.substring(colon + 1));
		if (number.length() == 0) {
			socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		} else if (number.matches("\\+?[0-9]+")) {
			socket = new DatagramSocket();
		} else {
			throw new IllegalArgumentException("not a phone number: " + number);
		}
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) throws IOException {
		byte[] data = ((TextMessage) message).getPayloadText().getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
	}

	public Message receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		socket.receive(packet);
		Text message = new Text();
		message.setPayloadText(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
		return message;
	}

	public void close() {
		socket.close();
	}

	static class Text implements TextMessage {
		private String text;

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
