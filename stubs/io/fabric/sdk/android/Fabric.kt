// Stand-in for the Fabric crash-reporting SDK (not served): starting it does nothing.
package io.fabric.sdk.android

import android.content.Context
import com.crashlytics.android.Crashlytics

class Fabric private constructor() {
    companion object {
        @JvmStatic
        fun with(context: Context, vararg kits: Crashlytics): Fabric = Fabric()
    }
}
