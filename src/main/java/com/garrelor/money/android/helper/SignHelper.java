/*
 * Builds a request signature from a parameter map. The keys are sorted and the md5 entry is
 * skipped, so a map that already carries its signature signs the same. The pairs are joined with &
 * and the UTF-8 bytes are hashed with MD5 into 32 lowercase hex characters.
 */
package com.garrelor.money.android.helper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 请求签名：参数按名称升序排列（不含 md5），以 key=value 用 & 连接，取 UTF-8 的小写 md5
 */
public class SignHelper {

    public static String getDefaultSign(HashMap<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        // For {b=2, a=1, md5=x} the signed text is a=1&b=2.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("md5".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(params.get(key));
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, and %02x pads
                // values below 16 to two digits, so each of the 16 digest bytes gives exactly two
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
