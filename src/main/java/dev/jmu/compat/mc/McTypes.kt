package dev.jmu.compat.mc
