// Stand-in for Yixin SDK class im.yixin.sdk.api.YXMessage.
package im.yixin.sdk.api;

public class YXMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public MessageData messageData;

    public interface MessageData {
    }
}
