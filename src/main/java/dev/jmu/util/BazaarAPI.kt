/*
 * Keeps an in-memory cache of bazaar products fetched as JSON over HTTP and answers price lookups
 * from it. updatePrices sends an asynchronous GET at most once per interval. On a 200 response,
 * Gson parses the body into BazaarResponse, each product is written into the shared concurrent
 * map, and only then is the timestamp advanced. getPrice and getProduct read that map without
 * waiting, so until the first fetch completes they find no products.
 */
package dev.jmu.util

import com.google.gson.Gson

import dev.jmu.JMUMod

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.ConcurrentHashMap

object BazaarAPI {
    private val client = HttpClient.newHttpClient()
    private val gson = Gson()
    private val prices = ConcurrentHashMap<String, BazaarProduct>()
    /**
     * Zero lets the first updatePrices call fetch at once; it advances only after a 200 response,
     * so a failed fetch is retried on the next call.
     */
    private var lastUpdate = 0L
    private const val UPDATE_INTERVAL = 60000L // 60 seconds

    data class BazaarResponse(
        val success: Boolean,
        val products: Map<String, BazaarProduct>?
    )

    /**
     * Property names match the JSON keys, since Gson maps fields by name by default.
     */
    data class BazaarProduct(
        val product_id: String,
        val sell_summary: List<OrderSummary>,
        val buy_summary: List<OrderSummary>,
        val quick_status: QuickStatus
    )

    data class OrderSummary(
        val amount: Int,
        val pricePerUnit: Double,
        val orders: Int
    )

    data class QuickStatus(
        val productId: String,
        val sellPrice: Double, // "Sell Offer"
        val buyPrice: Double,  // "Buy Offer" (Instant Sell)
        val sellVolume: Int,
        val buyVolume: Int,
        val sellMovingWeek: Long,
        val buyMovingWeek: Long,
        val sellOrders: Int,
        val buyOrders: Int
    )

    fun init() {
        updatePrices()
    }

    fun updatePrices() {
        // With lastUpdate at 0 the difference is huge and the fetch proceeds; 30000 ms after a
        // success, 30000 < 60000 and the call returns.
        if (System.currentTimeMillis() - lastUpdate < UPDATE_INTERVAL) return

        val request = HttpRequest.newBuilder()
            // -Djmu.bazaarUrl points runs and tests at another server; the default is the real one.
            .uri(URI.create(System.getProperty("jmu.bazaarUrl", "https://api.hypixel.net/skyblock/bazaar")))
            .GET()
            .build()

        // sendAsync returns at once; parsing and logging run later on another thread, so callers
        // never block here.
        client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
            .thenApply { response ->
                if (response.statusCode() == 200) {
                    parseBazaar(response.body())
                    lastUpdate = System.currentTimeMillis()
                } else {
                    JMUMod.LOGGER.error("BazaarAPI: Failed to fetch prices. Status: ${response.statusCode()}")
                }
            }
            .exceptionally { e ->
                JMUMod.LOGGER.error("BazaarAPI: Error fetching prices", e)
            }
    }

    private fun parseBazaar(json: String) {
        try {
            val response = gson.fromJson(json, BazaarResponse::class.java)
            // Entries are merged rather than replaced, so products absent from a newer response
            // keep their older data.
            if (response.success || response.products != null) {
                response.products?.forEach { (key, product) ->
                    prices[key] = product
                }
            }
        } catch (e: Exception) {
            JMUMod.LOGGER.error("BazaarAPI: Error parsing JSON", e)
        }
    }

    fun getPrice(productId: String, type: PriceType): Double {
        val data = prices[productId]
        // A product that is unknown or not yet fetched yields 0.0, so a 0.0 result may also mean
        // there is no data.
        if (data == null) return 0.0

        return when (type) {
            PriceType.SELL_OFFER -> data.quick_status.sellPrice
            PriceType.INSTANT_SELL -> data.quick_status.buyPrice
        }
    }

    fun getProduct(productId: String): BazaarProduct? = prices[productId]
    
    enum class PriceType {
        SELL_OFFER,   // The amount you get from a sell order
        INSTANT_SELL  // The amount you get for immediate sell
    }
}
