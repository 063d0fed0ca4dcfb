package net.dravonor.dokteralami.store

/** Item favorit — produk maupun bukan produk. */
data class FavoriteItem(
    val id: String,
    val productId: String,
    val name: String,
    val summary: String,
    val priceDisplay: String,
    val isProduct: Boolean,
)
