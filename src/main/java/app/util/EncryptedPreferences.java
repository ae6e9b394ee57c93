/*
 * Stores preferences in a named file, or in the default file when no name is given. Every key is
 * encrypted through AesCrypto before the underlying store is touched. EncryptedEditor turns each
 * typed value into its String.valueOf text, encrypts it and stores it with putString; string sets
 * are encrypted element by element. The typed getters read the string back, decrypt it and parse
 * it. Lookups work only because AesCrypto's fixed key and ECB mode encrypt the same plain key to
 * the same text every time.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// SharedPreferences wrapper that stores keys and values AES-encrypted as strings.
public class EncryptedPreferences implements SharedPreferences {
    private final static String className = EncryptedPreferences.class.getName();
    private SharedPreferences prefs;
    /**
     * Used to fetch the AesCrypto singleton on every encrypt and decrypt.
     */
    private Context context;
    public EncryptedPreferences(Context context,
                                String prefName, int mode) {
        this.context = context;
        // A null or empty prefName selects the app's default preferences file, and mode is then
        // ignored.
        if (TextUtils.isEmpty(prefName)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(prefName, mode);
        }
    }

    @Override
    public Map<String, String> getAll() {
        // Keys and values are decrypted, values after toString. Null values are dropped.
        Map<String, ?> encryptedMap = prefs.getAll();
        Map<String, String> decryptedMap = new HashMap<>(encryptedMap.size());
        for (Map.Entry<String, ?> entry : encryptedMap.entrySet()) {
            if(entry.getValue() != null){
                decryptedMap.put(decryptValue(entry.getKey()),
                        decryptValue(entry.getValue().toString()));
            }
        }
        return decryptedMap;
    }
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Lookup is by encrypted key, so a value written to the underlying file under a plain key
        // is never found. A value that fails to decrypt becomes null, and
        // Boolean.parseBoolean(null) returns false.
        String encryptedValue = prefs.getString(encryptValue(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        } else {
            String decrypted = decryptValue(encryptedValue);
            return Boolean.parseBoolean(decrypted);
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        String encryptedValue = prefs.getString(encryptValue(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        } else {
            String decrypted = decryptValue(encryptedValue);
            // A value that fails to decrypt makes Float.parseFloat(null) throw
            // NullPointerException. Text that is not a number throws NumberFormatException.
            return Float.parseFloat(decrypted);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String encryptedValue = prefs.getString(encryptValue(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        } else {
            String decrypted = decryptValue(encryptedValue);
            // All types are stored as text, so reading a float or long key with getInt gives a
            // NumberFormatException (for example "3.5") where plain SharedPreferences would give a
            // ClassCastException.
            return Integer.parseInt(decrypted);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        String encryptedValue = prefs.getString(encryptValue(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        } else {
            String decrypted = decryptValue(encryptedValue);
            return Long.parseLong(decrypted);
        }
    }

    @Nullable
    @Override
    public String getString(String key, String defaultValue) {
        String encryptedValue = prefs.getString(encryptValue(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        } else {
            // Returns null when decryption fails, even if a non-null defaultValue was given.
            return decryptValue(encryptedValue);
        }
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        Set<String> encryptedValues = prefs.getStringSet(encryptValue(key), null);
        if (encryptedValues == null) {
            return defaultValues;
        } else {
            // The decrypted set is newly built, so changing it does not touch the stored set.
            Set<String> decryptedValues = new HashSet<>();
            for (String encryptedValue : encryptedValues) {
                decryptedValues.add(decryptValue(encryptedValue));
            }
            return decryptedValues;
        }
    }
    private String decryptValue(String enValue) {
        // Every call goes through the singleton, so all instances share one key whatever Context
        // they hold.
        return AesCrypto.getInstance(context).decrypt(enValue);
    }
    private String encryptValue(String deValue) {
        return AesCrypto.getInstance(context).encrypt(deValue);
    }
    /**
     * Buffers encrypted key/value pairs in the real editor. Nothing is written until apply or
     * commit.
     */
    final class EncryptedEditor implements SharedPreferences.Editor {
        private SharedPreferences.Editor editor;

        private EncryptedEditor() {
            editor = prefs.edit();
        }

        @TargetApi(9)
        @Override
        public void apply() {
            editor.apply();
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Once committed, clear empties the whole underlying file, including entries not
            // written through this wrapper.
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            // Example: putInt("n", 5) stores encrypt("n") mapped to encrypt("5") as a string. The
            // original type is recovered only by which getter reads it.
            editor.putString(encryptValue(key),
                    encryptValue(String.valueOf(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            editor.putString(encryptValue(key),
                    encryptValue(String.valueOf(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            editor.putString(encryptValue(key),
                    encryptValue(String.valueOf(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            editor.putString(encryptValue(key),
                    encryptValue(String.valueOf(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            // A null value makes encryptValue return null, and putString with a null value is
            // treated by SharedPreferences as removing the key.
            editor.putString(encryptValue(key),
                    encryptValue(value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            // A null values set throws NullPointerException in this loop.
            Set<String> encryptedValues = new HashSet<>();
            for (String value: values){
                encryptedValues.add(encryptValue(value));
            }
            editor.putStringSet(encryptValue(key), encryptedValues);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            // Removal must use the encrypted form, because that is the name actually stored.
            editor.remove(encryptValue(key));
            return this;
        }
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(encryptValue(key));
    }

    @Override
    public EncryptedEditor edit() {
        return new EncryptedEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        // Listeners are attached to the underlying store, so they receive the encrypted key text
        // rather than the plain key.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
