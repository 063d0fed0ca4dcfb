/*
 * Click callback that toggles one fixed goal in the given store.
 */
package net.dravonor.dokteralami.ui.screens

import net.dravonor.dokteralami.store.DemoStore

internal class GoalToggleAction(
	private val store: DemoStore,
	private val goal: String
) : () -> Unit {
	override fun invoke(): Unit = store.toggleGoal(goal)
}
