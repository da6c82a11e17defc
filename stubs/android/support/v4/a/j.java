// Stand-in for the support library's activity base class (obfuscated as android.support.v4.a.j),
// which no package registry serves: a plain Activity.
package android.support.v4.a;

import android.app.Activity;

public class j extends Activity {
}
