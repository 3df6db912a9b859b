/*
 * Wraps Display.getRoundedCorner for a requested corner. It returns null below Android 12 or when
 * the display reports no corner there. Otherwise it converts the result into a RoundedCornerInfo
 * holding a compact position, the radius and the center point.
 */
package unnamed;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

public abstract class RoundedCornerCompat {

   public static RoundedCornerInfo getRoundedCorner(Display display, int requestedPosition) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
         return null;
      } else {
         RoundedCorner corner = display.getRoundedCorner(requestedPosition);
         if (corner == null) {
            return null;
         } else {
            int position;
            var rawPosition = corner.getPosition();
            // Platform positions map clockwise from top-left to 0 through 3. For example,
            // POSITION_BOTTOM_RIGHT becomes 2.
            switch (rawPosition) {
               case RoundedCorner.POSITION_TOP_LEFT:
                  position = 0;
                  break;
               case RoundedCorner.POSITION_TOP_RIGHT:
                  position = 1;
                  break;
               case RoundedCorner.POSITION_BOTTOM_RIGHT:
                  position = 2;
                  break;
               case RoundedCorner.POSITION_BOTTOM_LEFT:
                  position = 3;
                  break;
               default:
                  // An unrecognized position is logged with its raw value and treated as no
                  // corner.
                  AppLog.log(StringConcat.withPrefix(rawPosition, "Invalid position: "));
                  return null;
            }

            int radius = corner.getRadius();
            Point center = corner.getCenter();
            return new RoundedCornerInfo(position, radius, center);
         }
      }
   }
}
