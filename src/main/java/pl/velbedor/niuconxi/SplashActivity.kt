package pl.velbedor.niuconxi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import pl.velbedor.niuconxi.Singletons.DataLoader

/**
 * The launcher: restores the lists saved last time, reloads everything and opens MainActivity
 * when the load ends, whether it succeeded or not.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataLoader().loadAllFromFile(this)
        RunLoad(this)
    }

    companion object {
        /**
         * Reloads every list (DataLoader.loadAllData). Only the splash moves on to MainActivity
         * afterwards; MainActivity.onResume runs this too.
         */
        fun RunLoad(activity: Activity) {
            val done = {
                if (activity is SplashActivity) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
            DataLoader().loadAllData(activity, done, done)
        }
    }
}
