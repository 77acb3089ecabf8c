// Stand-in for Yixin SDK class im.yixin.sdk.api.YXTextMessageData.
package im.yixin.sdk.api;

public class YXTextMessageData implements YXMessage.MessageData {
    public String text;
}
