package unnamed;

import android.os.IInterface;

public interface EngagementSignalsCallback extends IInterface {

   String DESCRIPTOR = "android$support$customtabs$IEngagementSignalsCallback".replace('$', '.');

}
