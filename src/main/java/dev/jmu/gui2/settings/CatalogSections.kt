/*
 * Holds card sections grouped by tab, plus a separate list of advanced sections.
 */
package dev.jmu.gui2.settings

import dev.jmu.gui2.components.CardSection
import dev.jmu.gui2.components.TabId

data class CatalogSections(
    val sectionsByTab: Map<TabId, List<CardSection>>,
    val advancedSections: List<CardSection>,
)
