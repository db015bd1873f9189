package dev.jmu.mixin;

import net.minecraft.class_268;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Intentionally empty.
 */
@Mixin(class_268.class)
public class ScoreboardMixin { }
