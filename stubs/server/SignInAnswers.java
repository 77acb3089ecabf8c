// Stand-in for the app's sign-in server (reg.portal.example): a sign-in stand-in that signs no one in. It hands out a
// session id and key for each initMobApp call and refuses each later step (the SMS code, the login or bind with it).
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

/**
 * Answers in the form the app's account flows read: initMobApp as AccountFlowUtils.parseInitFlowResult reads it (a text
 * whose first line starts with 201 and whose fourth line is "id&key=key", the key a Base64 AES key), the SMS code
 * (interfaces/yd/login1.do) and the login or bind with it (login2.do) as GetVerifyCodeResultBean: their bodies are
 * encrypted with the key handed out and are not read. No one is known here: the code request is refused as an unknown
 * account (420), the login or bind as a wrong code (413), since no code was ever sent.
 */
class SignInAnswers {

    static final String REG = "reg.portal.example";
    static final int NO_USER = 420;
    static final int WRONG_CODE = 413;

    private final SecureRandom random = new SecureRandom();

    void addTo(ContentServer server) {
        // a session of its own for each call, for the product the request names
        server.route("GET", REG, "/services/initMobApp", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                byte[] key = new byte[16];
                random.nextBytes(key);
                return "201\n" + call.param("product", "") + "\n" + call.param("pdtVersion", "") + "\n"
                        + UUID.randomUUID().toString().replace("-", "") + "&key=" + Base64.getEncoder().encodeToString(key);
            }
        });
        // the SMS code asked for a number: no account is known
        server.route("POST", REG, "/interfaces/yd/login1.do", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return refusal(NO_USER);
            }
        });
        // the login or bind with the code typed: no code was sent, so it is wrong
        server.route("POST", REG, "/interfaces/yd/login2.do", new ContentServer.Answer() {
            @Override
            public Object answer(ContentServer.Call call) {
                return refusal(WRONG_CODE);
            }
        });
    }

    static JsonObject refusal(int result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("msg", "");
        return answer;
    }
}
