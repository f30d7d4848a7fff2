// Stand-in for mtopsdk's MtopUtils: the running application as Context, read from android.app.ActivityThread.
package mtopsdk.common.util;

import android.content.Context;

public class MtopUtils {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
