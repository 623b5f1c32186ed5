/*
 * Tests check EncryptionService against a separate HmacSHA256 signer. An encoded request must
 * carry an in-key signature before the dot and the JSON in Base64 after it, and an answer is
 * decoded only when it is signed with the out key. sign reads its key from string resources
 * through the Robolectric application, and ServiceConnectorTest reuses it for its server's
 * messages. Other cases cover a trailing newline, the URL-safe alphabet, a wrong key giving null
 * and a missing dot throwing.
 */
package com.braridex.rainbowpages.network.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message rules: "signature.payload", the signature a Base64 HmacSHA256 of the Base64 payload,
 * requests signed with INSECRET_KEY and answers checked with OUTSECRET_KEY.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionServiceTest {

    /** A request long enough for its Base64 form to run over one line. */
    private static final String JSON = "{\"keyword\":\"hotel\",\"limit\":100,\"offset\":0,\"location\":\"Galle\"}";

    @Test
    public void requestIsSignedWithTheInKey() throws Exception {
        String message = EncryptionService.encodeJSONValue(JSON);
        int dot = message.indexOf('.');
        String payload = message.substring(dot + 1);
        assertEquals(sign(R.string.INSECRET_KEY, payload), message.substring(0, dot));
        // The MIME decoder skips line breaks, so the check passes even if the long payload is
        // wrapped over lines.
        assertArrayEquals(JSON.getBytes(StandardCharsets.UTF_8), Base64.getMimeDecoder().decode(payload.trim()));
    }

    @Test
    public void answerSignedWithTheOutKeyIsDecoded() throws Exception {
        String payload = Base64.getEncoder().encodeToString(JSON.getBytes(StandardCharsets.UTF_8));
        // The newline after the message must not break the check; sign trims the payload, so the
        // app has to verify the trimmed text for this to pass.
        assertEquals(JSON, EncryptionService.decodeJSONValue(sign(R.string.OUTSECRET_KEY, payload) + "." + payload + "\n"));
    }

    @Test
    public void answerWithAUrlSafePayloadIsDecoded() throws Exception {
        String json = "{\"keyword\":\"???\",\"location\":\">>>\"}";
        // "eyJrZXl3b3JkIjoiPz8_IiwibG9jYXRpb24iOiI-Pj4ifQ==": a lone "_" and a lone "-".
        String payload = Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        // The payload uses the URL-safe alphabet, which the decoder must accept as well as the
        // standard one.
        assertEquals(json, EncryptionService.decodeJSONValue(sign(R.string.OUTSECRET_KEY, payload) + "." + payload));
    }

    @Test
    public void answerWithAnotherSignatureGivesNull() throws Exception {
        String payload = Base64.getEncoder().encodeToString(JSON.getBytes(StandardCharsets.UTF_8));
        // An answer signed with the in key fails the check and gives null, not an exception.
        assertNull(EncryptionService.decodeJSONValue(sign(R.string.INSECRET_KEY, payload) + "." + payload));
    }

    @Test(expected = TerminalException.class)
    public void answerWithoutADotThrows() {
        EncryptionService.decodeJSONValue("bm8gZG90IGhlcmU=");
    }

    /** The signature that the scheme gives the payload, worked out apart from the app. */
    static String sign(int keyId, String payload) throws Exception {
        String key = RuntimeEnvironment.getApplication().getString(keyId);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The payload is trimmed before the MAC, so trailing whitespace does not change the
        // signature; the result is standard, padded Base64.
        return Base64.getEncoder().encodeToString(mac.doFinal(payload.trim().getBytes(StandardCharsets.UTF_8)));
    }
}
