package net.dravonor.dokteralami

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.screens.DokterAlamiApp
import net.dravonor.dokteralami.ui.theme.DokterAlamiTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = DemoStore()
        store.appContext = applicationContext
        // The optional "route" extra opens a demo screen, e.g. "riwayat" or "profile".
        store.applyDemoRoute(intent.getStringExtra("route"))
        setContent { DokterAlamiTheme { DokterAlamiApp(store) } }
    }
}
