/*
 * Stand-in for the signing side of the remote directory web service, which cannot be had here. It
 * is the server's half of the app's EncryptionService: a message is "signature.payload", the
 * payload is standard Base64 of the JSON text and the signature is the standard Base64 of an
 * HmacSHA256 of the payload text. Requests are signed with INSECRET_KEY, answers with
 * OUTSECRET_KEY.
 */
package directoryserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens signed requests and seals answers.
 */
final class Envelope {
    
    private final byte[] inSecret;
    
    private final byte[] outSecret;
    
    Envelope(String inSecret, String outSecret) {
        this.inSecret = inSecret.getBytes(StandardCharsets.UTF_8);
        this.outSecret = outSecret.getBytes(StandardCharsets.UTF_8);
    }
    
    /**
     * Returns the JSON text of a request body, or null when its signature does not match. The app
     * signs the Base64 text as it wraps it, so the line breaks inside the payload are signed too.
     * 
     * @throws IllegalArgumentException
     *             the body has no "." or its payload is not Base64.
     */
    String open(String body) {
        String text = body.trim();
        int dot = text.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("no signature in the request body");
        }
        String payload = text.substring(dot + 1).trim();
        if (!sign(inSecret, payload).equals(text.substring(0, dot).trim())) {
            return null;
        }
        // The MIME decoder skips the line breaks that the app's Base64.DEFAULT puts in.
        return new String(Base64.getMimeDecoder().decode(payload), StandardCharsets.UTF_8);
    }
    
    /**
     * Returns the body of an answer: the payload is on one line, and a newline ends the body.
     */
    String seal(String json) {
        String payload = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return sign(outSecret, payload) + "." + payload + "\n";
    }
    
    private static String sign(byte[] secret, String data) {
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(
                    hmac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
