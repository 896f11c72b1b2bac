/*
 * Keeps the last balance of each (source, slot) key in the app's private SharedPreferences,
 * encrypted with AES/GCM under a random key that is made once and kept in the same private file.
 * BalanceEvaluator reads prefs and cipher directly while holding this store's monitor.
 */
package app.relay;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BalanceStore {
   public final Prefs prefs;
   public final BalanceCipher cipher;

   public BalanceStore(Context context) {
      prefs = new Prefs(context.getSharedPreferences("balance_store", Context.MODE_PRIVATE));
      cipher = new BalanceCipher(prefs);
   }

   public void saveBalance(String key, long balance) {
      prefs.preferences.edit().putString("bal_enc_" + key, cipher.encrypt(Long.toString(balance))).apply();
   }

   /** The store's SharedPreferences, read the way BalanceEvaluator reads them. */
   public static final class Prefs {
      public final SharedPreferences preferences;

      Prefs(SharedPreferences preferences) {
         this.preferences = preferences;
      }

      public String getString(String key) {
         return preferences.getString(key, null);
      }

      public boolean contains(String key) {
         return preferences.contains(key);
      }

      public long getLong(String key) {
         return preferences.getLong(key, 0L);
      }

      public void remove(String key) {
         preferences.edit().remove(key).apply();
      }
   }

   /** AES/GCM with a 12-byte random IV stored before the cipher text, all in Base64. */
   public static final class BalanceCipher {
      private static final String KEY_ENTRY = "aes_key";
      private final SecretKey key;
      private final SecureRandom random = new SecureRandom();

      BalanceCipher(Prefs prefs) {
         String stored = prefs.getString(KEY_ENTRY);
         if (stored == null) {
            try {
               KeyGenerator generator = KeyGenerator.getInstance("AES");
               generator.init(256);
               key = generator.generateKey();
            } catch (Exception e) {
               throw new IllegalStateException(e);
            }
            prefs.preferences.edit().putString(KEY_ENTRY, Base64.getEncoder().encodeToString(key.getEncoded())).apply();
         } else {
            key = new SecretKeySpec(Base64.getDecoder().decode(stored), "AES");
         }
      }

      public String encrypt(String plain) {
         try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      }

      /** The plain text, or null when the text is not one this key sealed. */
      public String decrypt(String text) {
         try {
            byte[] data = Base64.getDecoder().decode(text);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return new String(aes.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
         } catch (Exception e) {
            return null;
         }
      }
   }
}
