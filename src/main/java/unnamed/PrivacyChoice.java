package unnamed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class PrivacyChoice {
   // True when the stored choice matches the current privacy policy version.
   public static boolean hasAcceptedPrivacy(Context context) {
      boolean accepted;
      // A missing preference reads as null and never equals the version string, so no stored
      // choice means false.
      if(Intrinsics.areEqual(context.getSharedPreferences("nova", Context.MODE_PRIVATE).getString("privacyChoice", null), "privacy-2026-11-21-sdk")) {
         accepted = true;
      } else {
         accepted = false;
      }

      return accepted;
   }
}
