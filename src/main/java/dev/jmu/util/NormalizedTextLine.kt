/*
 * Pairs a text line as read with its sanitized form.
 */
package dev.jmu.util

data class NormalizedTextLine(val raw: String, val clean: String)
