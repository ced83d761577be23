// Stand-in server for the app's backend (which can't be had): the app's request encoding.
// The "data" field is Base64( DES-CBC-PKCS5( query string ) as Base64 ), the key and IV being the ones
// of com.bytedance.bdtracker.DesEncryptor; the query string is key=URL-encoded-value pairs in key
// order, "sign" being the MD5 (hex) of the same string built without "sign" (AppInfoUtils).
package stubserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class Protocol {

    private static final byte[] KEY = "CHANGEME".getBytes(StandardCharsets.UTF_8);

    private Protocol() {
    }

    /**
     * The parameters carried in a request's "data" field.
     */
    public static TreeMap<String, String> decodeData(String data) throws Exception {
        byte[] outer = Base64.getMimeDecoder().decode(data);
        byte[] encrypted = Base64.getMimeDecoder().decode(new String(outer, StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)),
                new IvParameterSpec(KEY));
        return parseQuery(new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8));
    }

    /**
     * The "data" field for the given parameters (what the app sends), sign included.
     */
    public static String encodeData(TreeMap<String, String> params) throws Exception {
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.put("sign", sign(signed));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)),
                new IvParameterSpec(KEY));
        byte[] encrypted = cipher.doFinal(toQueryString(signed).getBytes(StandardCharsets.UTF_8));
        String inner = Base64.getEncoder().encodeToString(encrypted);
        return Base64.getEncoder().encodeToString(inner.getBytes(StandardCharsets.UTF_8));
    }

    public static TreeMap<String, String> parseQuery(String query) {
        TreeMap<String, String> params = new TreeMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static String toQueryString(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * MD5 (lower-case hex) of the parameters other than "sign".
     */
    public static String sign(TreeMap<String, String> params) throws Exception {
        TreeMap<String, String> rest = new TreeMap<>(params);
        rest.remove("sign");
        byte[] digest = MessageDigest.getInstance("MD5").digest(toQueryString(rest).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean signOk(TreeMap<String, String> params) throws Exception {
        String sign = params.get("sign");
        return sign != null && sign.equals(sign(params));
    }
}
