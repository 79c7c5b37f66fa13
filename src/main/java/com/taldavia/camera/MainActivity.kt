/*
 * Puts HomeFragment into the window's content view.
 */
package com.taldavia.camera

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** The launcher: shows the home screen. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commit()
    }
}
