// Stand-in for the phone's Wireless Messaging API (JSR 120), which no
// registry serves: only what Lib_sms and Lib_msg use.
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String data);
}
