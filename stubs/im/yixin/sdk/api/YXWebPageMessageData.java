// Stand-in for Yixin SDK class im.yixin.sdk.api.YXWebPageMessageData.
package im.yixin.sdk.api;

public class YXWebPageMessageData implements YXMessage.MessageData {
    public String webPageUrl;
}
