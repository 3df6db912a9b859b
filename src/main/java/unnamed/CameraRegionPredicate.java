/*
 * Wraps the static int check CameraRegionUtils.a as an IntPredicate whose test returns that
 * check's result unchanged.
 */
package unnamed;

import com.cloudwebrtc.webrtc.video.camera.CameraRegionUtils;

import java.util.function.IntPredicate;

public final class CameraRegionPredicate implements IntPredicate {
   @Override
   public final boolean test(int value) {
      return CameraRegionUtils.a(value);
   }
}
