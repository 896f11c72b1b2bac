/*
 * Value carrying a request timestamp, a nonce and a Base64 signature string as one unit. equals
 * compares all three fields, and hashCode and toString are built from the same three.
 */
package app.balance;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class SignedHeaders {
   public final String timestamp;
   public final String nonce;
   public final String signatureBase64;

   public SignedHeaders(String timestamp, String nonce, String signatureBase64) {
      // Only timestamp is checked at construction; nonce and signatureBase64 are stored as given.
      Intrinsics.checkNotNullParameter(timestamp, "timestamp");
      this.timestamp = timestamp;
      this.nonce = nonce;
      this.signatureBase64 = signatureBase64;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SignedHeaders)) {
         return false;
      } else {
         SignedHeaders that = (SignedHeaders)other;
         if (!Intrinsics.areEqual(this.timestamp, that.timestamp)) {
            return false;
         } else if (!Intrinsics.areEqual(this.nonce, that.nonce)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.signatureBase64, that.signatureBase64);
         }
      }
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(this.signatureBase64) + HashUtils.mix(this.timestamp.hashCode() * 31, 31, this.nonce);
   }

   @Override
   public String toString() {
      return "SignedHeaders(timestamp=" + this.timestamp + ", nonce=" + this.nonce + ", signatureBase64=" + this.signatureBase64 + ")";
   }
}
