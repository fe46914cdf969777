/*
 * Stand-in for the app's screen, which a UI engine draws and which cannot run here: it shows the
 * route that the activity was opened with.
 */
package com.example.merlin_app_flutter

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.foyer.merlin.R

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<TextView>(R.id.route)?.text = intent.data?.host ?: getString(R.string.no_route)
    }
}
