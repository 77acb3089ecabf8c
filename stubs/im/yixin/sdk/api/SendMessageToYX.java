// Stand-in for Yixin SDK class im.yixin.sdk.api.SendMessageToYX (request/response of a share).
package im.yixin.sdk.api;

public class SendMessageToYX {
    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public YXMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
