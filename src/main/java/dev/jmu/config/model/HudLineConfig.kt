/*
 * Keeps stored HUD line orders consistent with their allowed keys and applies drag-and-drop moves
 * to them. Each move function first normalizes the stored order, then removes the dragged key and
 * reinserts it before the target, appending it when the target is null or absent. Full variants
 * end with every allowed key, subset variants keep only chosen keys, and Jasper summary variants
 * also renumber offset tokens.
 */
package dev.jmu.config.model

/**
 * Keeps the first copy of each allowed key, drops unknown keys, then appends the missing allowed
 * ones; e.g. order [b, x, b] with allowed [a, b, c] gives [b, a, c].
 */
fun normalizedHudOrder(order: List<String>, allowed: List<String>): List<String> {
    val result = mutableListOf<String>()
    order.forEach { key -> if (key in allowed && key !in result) result.add(key) }
    allowed.forEach { key -> if (key !in result) result.add(key) }
    return result
}

/**
 * Dragging c before a in [b, a, c] leaves [b, a], finds a at index 1 and yields [b, c, a].
 */
fun moveHudKeyBefore(order: List<String>, allowed: List<String>, draggedId: String, beforeId: String?): List<String> {
    val result = normalizedHudOrder(order, allowed).toMutableList()
    if (draggedId !in allowed) return result
    result.remove(draggedId)
    val insertAt = if (beforeId == null) result.size else result.indexOf(beforeId).takeIf { it >= 0 } ?: result.size
    result.add(insertAt, draggedId)
    return result
}

/**
 * Allowed keys missing from order are not appended, so the result is only the visible subset.
 */
fun normalizedSubsetHudOrder(order: List<String>, allowed: List<String>): List<String> {
    val result = mutableListOf<String>()
    order.forEach { key -> if (key in allowed && key !in result) result.add(key) }
    return result
}

fun moveSubsetHudKeyBefore(order: List<String>, allowed: List<String>, draggedId: String, beforeId: String?): List<String> {
    val result = normalizedSubsetHudOrder(order, allowed).toMutableList()
    // Only a key already in the subset can move, so a hidden key is never added here.
    if (draggedId !in result) return result
    result.remove(draggedId)
    val insertAt = if (beforeId == null) result.size else result.indexOf(beforeId).takeIf { it >= 0 } ?: result.size
    result.add(insertAt, draggedId)
    return result
}

fun baseSummaryModuleId(token: String): String = token.substringBefore(':')

/**
 * Normalizes Jasper's summary item tokens into placement semantics:
 * - `buffs` expands to the buff modules in canonical order.
 * - Duplicate module ids are removed, except parameterized tokens (e.g. `offset:N`).
 */
fun normalizedJasperSummaryOrder(order: List<String>): List<String> {
    val result = mutableListOf<String>()
    val seen = mutableSetOf<String>()
    // Offsets are renumbered from 1 in order of appearance, so stored offset numbers are not
    // preserved.
    var offsetIndex = 1

    fun addOffset() {
        result.add("offset:${offsetIndex++}")
    }

    fun addUnique(baseId: String) {
        if (baseId !in seen) {
            result.add(baseId)
            seen.add(baseId)
        }
    }

    // Tokens whose base id is not buffs, offset or in JasperSummaryLineKeys.ALL are dropped.
    order.forEach { token ->
        val baseId = baseSummaryModuleId(token)
        when (baseId) {
            "buffs" -> JasperSummaryLineKeys.BUFF_MODULES.forEach(::addUnique)
            "offset" -> addOffset()
            else -> if (baseId in JasperSummaryLineKeys.ALL) addUnique(baseId)
        }
    }

    // When fines is present without rank, insert an offset and rank right after fines.
    if (seen.contains("fines") && !seen.contains("rank")) {
        val finesIndex = result.indexOf("fines")
        val insertAt = if (finesIndex >= 0) finesIndex + 1 else 0
        // For example, [fines, x] becomes [fines, offset:n, rank, x].
        result.add(insertAt, "offset:${offsetIndex++}")
        result.add(insertAt + 1, "rank")
        seen.add("rank")
    }
    return result
}

fun moveJasperSummaryModuleBefore(order: List<String>, draggedId: String, beforeId: String?): List<String> {
    val result = normalizedJasperSummaryOrder(order).toMutableList()
    if (draggedId !in result) return result
    result.remove(draggedId)
    val insertAt = if (beforeId == null) result.size else result.indexOf(beforeId).takeIf { it >= 0 } ?: result.size
    result.add(insertAt, draggedId)
    return result
}

fun addJasperSummaryOffset(order: List<String>): List<String> {
    val result = normalizedJasperSummaryOrder(order).toMutableList()
    // Normalization numbers the offsets 1 to n, so the new token is offset:n+1 and is unique.
    val offsetCount = result.count { baseSummaryModuleId(it) == "offset" }
    result.add("offset:${offsetCount + 1}")
    return result
}

fun addJasperSummaryBuffs(order: List<String>): List<String> {
    val result = normalizedJasperSummaryOrder(order).toMutableList()
    // Buff modules already present keep their place; only the missing ones are appended.
    JasperSummaryLineKeys.BUFF_MODULES.forEach { buffId ->
        if (buffId !in result) result.add(buffId)
    }
    return result
}
