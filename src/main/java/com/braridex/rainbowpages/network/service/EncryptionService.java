package com.braridex.rainbowpages.network.service;

import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Messages travel as "signature.payload", where the payload is Base64 JSON and the signature is a
 * Base64 HmacSHA256 of that payload. Outgoing messages are signed with IN_SECRET and incoming ones
 * are checked with OUT_SECRET, so the two keys are not interchangeable.
 */
public final class EncryptionService {
    
    static final Resources RESOURCES = CommonUtils.getResources();
    
    /**
     * Both keys are read once at class initialisation, so the resources must be reachable before
     * the first encode or decode. A failure here shows up as a class initialisation error, not as
     * a TerminalException.
     */
    static final String IN_SECRET = RESOURCES.getString(R.string.INSECRET_KEY);
    static final String OUT_SECRET = RESOURCES.getString(R.string.OUTSECRET_KEY);
    
    private EncryptionService() {
        // this is the private constructor of EncryptionService,
        // this will hide the implicit public constructor
    }
    
    /**
     * method to Base64 encode the JSON string and prefix it with its signature.
     * 
     * @throws TerminalException
     *             error occurred whilst encoding the string.
     * @param jsonRequest
     *            original string that need to be encoded.
     */
    static String encodeJSONValue(String jsonRequest) {
        try {
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
            // getBytes uses the platform default charset.
            String payload = Base64.encodeToString(jsonRequest.getBytes(), Base64.DEFAULT);
            // The HMAC covers the Base64 text, not the raw JSON. getSignature trims that text
            // first, so the trailing newline is not part of the signed data.
            return getSignature(IN_SECRET, payload).concat(".").concat(payload);
        } catch (Exception e) {
            throw new TerminalException(e.getMessage(), e);
        }
    }
    
    /**
     * method to decode the encoded string into plain text.
     * <ul>
     * <li>recalculating the signature</li>
     * <li>recalculated signature compare with original signature which came with the
     * json response</li>
     * <li>if the signatures match, Base64 decode is applied to the payload to decode</li>
     * </ul>
     * 
     * @throws TerminalException
     *             error occurred whilst decoding the string.
     * @param encryptedValue
     *            encoded string that need to be decoded
     */
    static String decodeJSONValue(String encryptedValue) {
        try {
            // The limit of 2 keeps any later dots inside the payload. Input with no dot yields a
            // single element, so reading encodeArr[1] throws, and that is rethrown as
            // TerminalException.
            String[] encodeArr = encryptedValue.trim().split("\\.", 2);
            String encodeSign = encodeArr[0];
            String payload = encodeArr[1];
            String expectedSign = getSignature(OUT_SECRET, payload);
            String decodeValue;
            
            // A signature mismatch returns null instead of throwing, so callers must expect a null
            // result.
            if (!expectedSign.equals(encodeSign.trim())) {
                Log.d("ServiceConnector","Signature miss matched");
                decodeValue = null;
            } else {
                byte[] data = Base64.decode(payload.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
                decodeValue = new String(data);
            }
            return decodeValue;
        } catch (Exception e) {
            throw new TerminalException(e.getMessage(), e);
        }
    }
    
    /**
     * method to encode the signature.
     * <ul>
     * <li>secret key spec created for "HmacSHA256" algorithm</li>
     * <li>apply MAC algorithm to get the hash value from data</li>
     * <li>encode the byte array using Base64 encoding</li>
     * <li>remove the new lines and surrounding spaces</li>
     * </ul>
     * 
     * @param secret
     *            key string which used for encoding the signature
     * @param dataToEncode
     *            data string which want to get a hash value
     */
    private static String getSignature(String secret, String dataToEncode)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(secretKey);
        // Removing newlines leaves a single-line signature that can be compared with the one
        // received.
        return Base64.encodeToString(hmac.doFinal(dataToEncode.trim().getBytes()), Base64.DEFAULT)
                .replace("\n", "").trim();
    }
}
