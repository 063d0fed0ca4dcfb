package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.store.MainTab
import net.dravonor.dokteralami.store.Screen
import net.dravonor.dokteralami.ui.citations.SourcesScreen
import net.dravonor.dokteralami.ui.theme.Cream

/** The app root: the sources screen while it is open, otherwise the screen the store is on. */
@Composable
fun DokterAlamiApp(store: DemoStore) {
    if (store.showingSources) {
        SourcesScreen(onBack = { store.showingSources = false })
        return
    }
    when (store.screen) {
        Screen.Splash -> SplashScreen(store)
        Screen.Welcome -> WelcomeScreen(store)
        Screen.Goals -> GoalsScreen(store)
        Screen.Basics -> BasicsScreen(store)
        Screen.Habits -> HabitsScreen(store)
        Screen.Traditions -> TraditionsScreen(store)
        Screen.Summary -> SummaryScreen(store)
        Screen.Main -> MainScaffold(store)
    }
}

@Composable
private fun MainScaffold(store: DemoStore) {
    Scaffold(
        containerColor = Cream,
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                MainTab.entries.forEach { tab ->
                    NavigationBarItem(
                        selected = store.tab == tab,
                        onClick = { store.tab = tab },
                        icon = { Icon(tabIcon(tab), null) },
                        label = { Text(tab.label) },
                    )
                }
            }
        },
    ) { padding ->
        val modifier = Modifier.padding(padding)
        when (store.tab) {
            MainTab.Today -> TodayScreen(store, modifier)
            MainTab.Consult -> ConsultScreen(store, modifier)
            MainTab.Journey -> JourneyScreen(store, modifier)
            MainTab.Shop -> ShopScreen(store, modifier)
            MainTab.Profile -> ProfileScreen(store, modifier)
        }
    }
}

private fun tabIcon(tab: MainTab) = when (tab) {
    MainTab.Today -> Icons.Filled.Home
    MainTab.Consult -> Icons.Filled.Forum
    MainTab.Journey -> Icons.Filled.History
    MainTab.Shop -> Icons.Filled.ShoppingBag
    MainTab.Profile -> Icons.Filled.Person
}
