/*
 * Immutable value holding a brand name, a ROM name and the stepsFr list of steps. equals compares
 * all three fields through Intrinsics.areEqual, so two instances match only when the lists hold
 * the same steps in the same order. hashCode and toString are built from the same three fields,
 * which keeps hashing consistent with equality.
 */
package app.manufacturer;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ManufacturerBatteryInstructions {
   public final String brandName;
   public final String romName;
   public final List<String> stepsFr;

   public ManufacturerBatteryInstructions(String brandName, String romName, List<String> stepsFr) {
      this.brandName = brandName;
      this.romName = romName;
      this.stepsFr = stepsFr;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ManufacturerBatteryInstructions)) {
         return false;
      } else {
         ManufacturerBatteryInstructions that = (ManufacturerBatteryInstructions)other;
         if (!Intrinsics.areEqual(this.brandName, that.brandName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.romName, that.romName)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.stepsFr, that.stepsFr);
         }
      }
   }

   @Override
   public int hashCode() {
      return this.stepsFr.hashCode() + HashUtils.mix(this.brandName.hashCode() * 31, 31, this.romName);
   }

   @Override
   public String toString() {
      return "ManufacturerBatteryInstructions(brandName=" + this.brandName + ", romName=" + this.romName + ", stepsFr=" + this.stepsFr + ")";
   }
}
