// Stand-in for Yixin SDK class im.yixin.sdk.api.YXImageMessageData.
package im.yixin.sdk.api;

public class YXImageMessageData implements YXMessage.MessageData {
    public String imagePath;
}
