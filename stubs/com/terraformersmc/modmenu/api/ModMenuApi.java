// Stand-in for Mod Menu (com.terraformersmc.modmenu.api): the "modmenu" entrypoint that hands out the config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
