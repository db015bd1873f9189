package dev.jmu.data

import dev.jmu.JMUMod
import dev.jmu.compat.variant.VariantCompat
import dev.jmu.route.JsonRouteRepository
import dev.jmu.route.RouteRepository

object RouteManager {
	/**
	 * Pairs a loaded route with the waypoint position reached in it; setIndex and incrementIndex
	 * keep currentIndex within the route's waypoint range.
	 */
	data class LoadedRouteState(
		val route: WaypointRoute,
		var currentIndex: Int = 0
	)

	/**
	 * Stays null until configureRepository is called or repository() first runs; repository() then
	 * creates a JSON repository on routes.json in the config directory and keeps it.
	 */
	private var repository: RouteRepository? = null

	/** All routes loaded from the repository. */
	private val routeList = mutableListOf<WaypointRoute>()

	/** Routes currently loaded into gameplay, in load order. */
	private val loadedRouteStates = mutableListOf<LoadedRouteState>()

	/**
	 * Exposes the backing list itself, so changes made through it are written by the next save.
	 */
	val routes: MutableList<WaypointRoute>
		get() = routeList

	fun activeRouteStates(): List<LoadedRouteState> = loadedRouteStates

	/** Single-route accessors referring to the first loaded route. */
	fun getActiveRoute(): WaypointRoute? = loadedRouteStates.firstOrNull()?.route

	/**
	 * Reads 0 when no route is loaded.
	 */
	val currentIndex: Int
		get() = loadedRouteStates.firstOrNull()?.currentIndex ?: 0

	val activeRoutes: List<WaypointRoute>
		get() = loadedRouteStates.map { it.route }

	val activeRouteCount: Int
		get() = loadedRouteStates.size

	fun configureRepository(routeRepository: RouteRepository) {
		repository = routeRepository
	}

	private fun repository(): RouteRepository {
		return repository ?: JsonRouteRepository(JMUMod.configDir.resolve("routes.json"), JMUMod.LOGGER).also {
			repository = it
		}
	}

	/**
	 * Replaces every stored route with what the repository returns and leaves loaded routes as
	 * they are.
	 */
	fun load() {
		routeList.clear()
		routeList.addAll(repository().loadAll())
		JMUMod.LOGGER.info("Loaded ${routeList.size} routes")
	}

	fun save() {
		repository().saveAll(routeList)
	}

	fun visibleRoutes(): List<WaypointRoute> {
		return routeList.filter { isRouteVisible(it.name) }
	}

	fun getRouteNames(): List<String> {
		return visibleRoutes().map { it.name }
	}

	fun getRouteByName(name: String): WaypointRoute? {
		return visibleRoutes().find { it.name.equals(name, ignoreCase = true) }
	}

	fun loadRoute(name: String, replaceExisting: Boolean = true): Boolean {
		val route = getRouteByName(name) ?: return false
		// With replaceExisting, the new route becomes the only loaded one. Otherwise, a route
		// already loaded under the same name (ignoring case) is not added twice, and the call
		// still reports true.
		if (replaceExisting) {
			loadedRouteStates.clear()
		} else if (isRouteLoaded(route.name)) {
			return true
		}
		// Loaded states hold the result of deepCopy rather than the stored route, and start at
		// waypoint 0.
		loadedRouteStates.add(LoadedRouteState(route.deepCopy(), 0))
		JMUMod.LOGGER.info("Loaded route '${route.name}' with ${route.waypoints.size} waypoints")
		return true
	}

	fun loadRoutes(names: List<String>): Int {
		loadedRouteStates.clear()
		// Names that differ only in case count once. Unknown or hidden names are skipped, so the
		// returned count can be below names.size.
		names.distinctBy { it.lowercase() }.forEach { name ->
			val route = getRouteByName(name) ?: return@forEach
			loadedRouteStates.add(LoadedRouteState(route.deepCopy(), 0))
			JMUMod.LOGGER.info("Loaded route '${route.name}' with ${route.waypoints.size} waypoints")
		}
		return loadedRouteStates.size
	}

	/**
	 * Unlike loadRoute, stores the given route object as it is and does not check visibility.
	 */
	fun loadRouteDirect(route: WaypointRoute) {
		loadedRouteStates.clear()
		loadedRouteStates.add(LoadedRouteState(route, 0))
	}

	fun unloadRoute() {
		loadedRouteStates.clear()
	}

	fun unloadRoutes(names: Collection<String>) {
		if (names.isEmpty()) return
		// Matching ignores case, so "Mine" unloads a loaded "MINE".
		val lowered = names.map { it.lowercase() }.toSet()
		loadedRouteStates.removeIf { it.route.name.lowercase() in lowered }
	}

	fun isRouteLoaded(name: String): Boolean {
		return loadedRouteStates.any { it.route.name.equals(name, ignoreCase = true) }
	}

	fun setIndex(index: Int) {
		val state = loadedRouteStates.firstOrNull() ?: return
		setIndex(state, index)
	}

	/**
	 * Wraps the index into range: with 5 waypoints, -1 becomes 4 and 7 becomes 2. A route without
	 * waypoints keeps its index.
	 */
	fun setIndex(state: LoadedRouteState, index: Int) {
		if (state.route.waypoints.isEmpty()) return
		state.currentIndex = Math.floorMod(index, state.route.waypoints.size)
	}

	/**
	 * Moves only the first loaded route and wraps around, so at index 4 of 5 an amount of 1 gives
	 * 0.
	 */
	fun incrementIndex(amount: Int) {
		val state = loadedRouteStates.firstOrNull() ?: return
		if (state.route.waypoints.isEmpty()) return
		state.currentIndex = Math.floorMod(state.currentIndex + amount, state.route.waypoints.size)
	}

	/**
	 * Replaces any stored route whose name matches ignoring case, stores a copy under the given
	 * name and writes all routes out at once. Loaded states are not updated.
	 */
	fun saveRoute(name: String, route: WaypointRoute) {
		routeList.removeIf { it.name.equals(name, ignoreCase = true) }
		val toSave = route.deepCopy()
		toSave.name = name
		routeList.add(toSave)
		save()
	}

	/**
	 * Also unloads any loaded route of that name, and saves only when something was removed.
	 */
	fun eraseRoute(name: String): Boolean {
		val removed = routeList.removeIf { it.name.equals(name, ignoreCase = true) }
		if (removed) {
			loadedRouteStates.removeIf { it.route.name.equals(name, ignoreCase = true) }
			save()
		}
		return removed
	}

	/**
	 * Loads a copy of the first visible route listing lobbyId (ignoring case) as the only loaded
	 * route and returns its name. Returns null and leaves loaded routes untouched when no route
	 * matches.
	 */
	fun autoLoadForLobby(lobbyId: String): String? {
		for (route in visibleRoutes()) {
			if (route.lobbyIds.any { it.equals(lobbyId, ignoreCase = true) }) {
				loadRouteDirect(route.deepCopy())
				return route.name
			}
		}
		return null
	}

	/**
	 * A route is visible unless VariantCompat.hideRouteInCurrentVariant reports it hidden.
	 */
	private fun isRouteVisible(name: String): Boolean {
		return !VariantCompat.hideRouteInCurrentVariant(name)
	}
}
