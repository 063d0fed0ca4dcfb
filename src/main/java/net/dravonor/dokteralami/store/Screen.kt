package net.dravonor.dokteralami.store

// ── Onboarding ────────────────────────────────────────────────────────────

enum class Screen { Splash, Welcome, Goals, Basics, Habits, Traditions, Summary, Main }
