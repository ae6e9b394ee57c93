/*
 * AES string encryption under a key derived from the device identifier. getInstance builds one
 * shared object on its first call, and the constructor hashes the device id plus a fixed salt to
 * form the key. encrypt returns Base64 text of the ciphertext and decrypt reverses it. Both
 * methods catch any Exception and return null instead of throwing.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Created lazily by getInstance. Once it exists, the Context passed on later calls is ignored.
     */
    private static AesCrypto instance = null;
    private String key;
    // The AES key is the first 16 hex chars of SHA-256(device id + salt).
    private AesCrypto(Context context) {
        String key = getDeviceId(context) + "KEY_SALT_PLACEHOLDER";
        // Sixteen hex characters become sixteen ASCII bytes in key.getBytes(), which is a 128-bit
        // AES key.
        key = sha256(key).substring(0, 16);
        this.key = key;
    }

    private String sha256(String base) {
        if (base == null || base.length() <= 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            digest.update(base.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255. For example, byte -1
                // becomes "ff", and 0x0a gives "a", which is padded to "0a" below.
                String hex = Integer.toHexString(bytes[i] & 0xff);
                if (hex.length() == 1){
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    private String getDeviceId(Context context) {
        String serial = null;
        try {
            // Build.SERIAL is read by reflection. An empty value or any exception falls back to
            // Settings.Secure.ANDROID_ID.
            serial= (String) Build.class.getField("SERIAL").get(null);
            if(TextUtils.isEmpty(serial)){
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }else{
                return serial;
            }
        } catch (Exception ignored) {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    public static AesCrypto getInstance(Context context) {
        // The null check runs twice: once without the lock for the common path, and again inside
        // it so that two threads passing the first check do not both build an instance.
        if (instance == null) {
            synchronized (AesCrypto.class) {
                if (instance == null) {
                    instance = new AesCrypto(context);
                }
            }
        }
        return instance;
    }

    public String decrypt(String src) {
        try {
            // NO_WRAP matches the flag encrypt uses, so encrypt's output can be fed straight back
            // in. Invalid Base64, or ciphertext made under another key, lands in the catch and
            // yields null.
            byte[] raw = Base64.decode(src, Base64.NO_WRAP);
            // 如果Key不内16位或者32位或者其他位数，报如下错：
            // java.security.InvalidKeyException: Invalid AES key length: 27 bytes
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] original = cipher.doFinal(raw);
            // Uses the default charset, mirroring plainText.getBytes() in encrypt.
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String encrypt(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // A null plainText throws NullPointerException here. The catch turns this into a null
            // result.
            byte[] encrypted = cipher.doFinal(plainText.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
