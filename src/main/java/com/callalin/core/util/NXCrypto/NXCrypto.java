package com.callalin.core.util.NXCrypto;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.util.NXByteUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type Nx crypto.
 */
public class NXCrypto {

    /**
     * Encrypt the data. NONE gives the data unchanged; AES uses the MD5 of the key's decimal
     * digits as its 16-byte key.
     */
    public byte[] encrypt(byte[] data, NXToyCryptoType type, long key) {
        if (type == NXToyCryptoType.NONE) {
            return data;
        }
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(Long.toString(key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encode the data as HMAC-SHA256 keyed by key, in lower-case hex.
     */
    public static String encodeHmacSha256ToHexString(String key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return NXByteUtil.bytesToHexString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
