/*
 * Produces request signatures and one-off tokens for the cloud client. sign joins the upper-cased
 * HTTP method, the encoded path, the key-sorted parameters and the secret with '&', then hashes
 * the joined text with sha1. sha1 returns the SHA-1 digest of the UTF-8 text, passed through
 * Base64Coder. createToken packs random and time data and encodes it with Base64Coder.
 */
package miot.service.common.crypto;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.TreeMap;

public class CloudCoder {
    private static Random random = new SecureRandom();

    public static String sha1(String text) {
        try {
            MessageDigest e = MessageDigest.getInstance("SHA1");
            byte[] riginalBytes = text.getBytes("UTF-8");
            byte[] sha1Bytes = e.digest(riginalBytes);
            return String.valueOf(Base64Coder.encode(sha1Bytes));
        } catch (NoSuchAlgorithmException ex) {
            // Both checked failures are rethrown as unchecked exceptions, so callers never handle
            // a checked exception.
            throw new IllegalStateException("failed to SHA1");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("failed to SHA1");
        }
    }

    public static String sign(String httpMethod, String relativePath, Map<String, String> params, String security) {
        // An empty or null secret is rejected before anything is hashed.
        if (TextUtils.isEmpty(security)) {
            throw new InvalidParameterException("security is not nullable");
        } else {
            ArrayList firstStepList = new ArrayList();
            // A null method or path is left out entirely rather than joined as an empty item.
            if (httpMethod != null) {
                firstStepList.add(httpMethod.toUpperCase());
            }

            if (relativePath != null) {
                firstStepList.add(Uri.parse(relativePath).getEncodedPath());
            }

            if (params != null && !params.isEmpty()) {
                // parameters are signed in key order
                TreeMap sortedMap = new TreeMap(params);
                Iterator secondStepList = sortedMap.entrySet().iterator();

                while (secondStepList.hasNext()) {
                    Entry sb = (Entry) secondStepList.next();
                    firstStepList.add(String.format("%s=%s", new Object[]{sb.getKey(), sb.getValue()}));
                }
            }

            // Example: sign("post", "/x", {b=2, a=1}, "s") hashes the string POST&/x&a=1&b=2&s.
            firstStepList.add(security);
            StringBuilder sb1 = new StringBuilder();
            Iterator iterator = firstStepList.iterator();

            boolean isFirst = true;
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                if (!isFirst) {
                    sb1.append('&');
                } else {
                    isFirst = false;
                }

                sb1.append(item);
            }

            return sha1(sb1.toString());
        }
    }

    public static String createToken(long timeOffset) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Twelve big-endian bytes: an eight-byte random long, then a four-byte count of whole
            // minutes since the epoch shifted by timeOffset milliseconds. For example, an offset
            // of 120000 moves the count two minutes ahead.
            dos.writeLong(random.nextLong());
            dos.writeInt((int) ((System.currentTimeMillis() + timeOffset) / 60000L));
            dos.flush();
        } catch (IOException e) {
        }

        return String.valueOf(Base64Coder.encode(baos.toByteArray()));
    }
}
