/*
 * Stand-in for the code's string-hiding helper, which is not in the source: get does nothing and decodes
 * nothing.
 */
package smalihelper;

import android.content.Context;

public class heIran {

    public static void get(Context context) {
    }
}
