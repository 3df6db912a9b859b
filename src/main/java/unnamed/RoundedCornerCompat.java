package unnamed;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

public abstract class RoundedCornerCompat {

   public static RoundedCornerInfo getRoundedCorner(Display display, int global_position) {
      if (Build.VERSION.SDK_INT < 31) {
         return null;
      } else {
         RoundedCorner corner = display.getRoundedCorner(global_position);
         if (corner == null) {
            return null;
         } else {
            int position;
            var position_raw = corner.getPosition();
            switch (position_raw) {
               case 0:
                  position = 0;
                  break;
               case 1:
                  position = 1;
                  break;
               case 2:
                  position = 2;
                  break;
               case 3:
                  position = 3;
                  break;
               default:
                  AppLog.log(StringConcat.withPrefix(position_raw, "Invalid position: "));
                  return null;
            }

            int radius = corner.getRadius();
            Point center = corner.getCenter();
            return new RoundedCornerInfo(position, radius, center);
         }
      }
   }
}
