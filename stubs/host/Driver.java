// Stand-in host: the script driver; reads one verb a line from standard input and plays it into the game through the stand-in's own methods.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.*;

public final class Driver {
    private static final class_310 client = class_310.method_1551();
    private static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static final FabricClientCommandSource source = new FabricClientCommandSource() {
    };
    /** The tab-list entries the last `tab` line made. */
    private static final List<UUID> tabEntries = new ArrayList<>();
    private static int mouseButton;
    private static int containerId;

    private Driver() {
    }

    public static void run(String[] args) throws Exception {
        // Passes null as the registry access, where Fabric hands listeners a non-null one.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                if (!verb(line)) return;
            } catch (Exception e) {
                HostLog.line("[host] " + line + ": " + e);
                e.printStackTrace();
            }
        }
    }

    /** Plays one line; false after `stop`. */
    private static boolean verb(String line) throws Exception {
        if (line.startsWith("/")) {
            command(line.substring(1));
            return true;
        }
        int space = line.indexOf(' ');
        String verb = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1).strip();
        String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        String[] parts = rest.isEmpty() ? new String[0] : rest.split("\\s*\\|\\s*", -1);
        switch (verb) {
            case "chat" -> {
                String[] hover = rest.split("\\s*\\|\\|hover\\s*", 2);
                class_5250 text = class_2561.method_43470(hover[0]);
                if (hover.length > 1) {
                    text.method_27696(class_2583.field_24360.withHoverEvent(new class_2568.class_10613(class_2561.method_43470(hover[1].replace("\\n", "\n")))));
                }
                connection().receiveGameMessage(text, false);
            }
            case "actionbar" -> connection().receiveGameMessage(class_2561.method_43470(rest), true);
            case "sidebar" -> level().scoreboard.setSidebar(class_2561.method_43470(parts[0]), Arrays.asList(parts).subList(1, parts.length));
            case "tab" -> tab(parts);
            case "tabheader" -> client.field_1705.method_1750().field_2153 = class_2561.method_43470(rest);
            case "tabfooter" -> client.field_1705.method_1750().field_2154 = class_2561.method_43470(rest);
            case "player" -> player(words[0], number(words[1]), number(words[2]), number(words[3]));
            case "other" -> other(words);
            case "hold" -> player().mainHand = stack(parts[0], parts, 1);
            case "block" -> connection().method_11136(new class_2626(pos(words), class_2248.of(words[3]).state));
            case "attack" -> attack(pos(words));
            case "use" -> client.method_1583();
            case "sound" -> client.method_1483().method_4873(new class_1109(class_2960.parse(words[0]), 1f));
            case "entity" -> entity(words);
            case "particle" -> connection().method_11077(new class_2675(new class_2394(class_2960.parse(words[0])),
                    number(words[1]), number(words[2]), number(words[3]), 1));
            case "time" -> level().method_29089(Long.parseLong(words[0]), Long.parseLong(words[0]), true);
            case "container" -> container(parts);
            case "clipboard" -> client.field_1774.clipboard = rest;
            case "nofrills" -> nofrills.Main.chatRules.add(rest);
            case "tick" -> {
                for (int i = words.length > 0 ? Integer.parseInt(words[0]) : 1; i > 0; i--) client.tick();
            }
            case "hud" -> frame(false);
            case "render" -> frame(true);
            case "key" -> key(rest);
            case "screen" -> HostLog.line("[screen] " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
            case "click" -> {
                mouseButton = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                screen().method_25402(mouse(words), false);
            }
            case "release" -> release(words);
            case "drag" -> {
                double dx = number(words[0]) - client.field_1773.mouseX;
                double dy = number(words[1]) - client.field_1773.mouseY;
                screen().method_25403(mouse(words), dx, dy);
            }
            case "scroll" -> screen().method_25401(number(words[0]), number(words[1]), 0, number(words[2]));
            case "type" -> rest.codePoints().forEach(c -> screen().method_25400(new class_11905(c)));
            case "press" -> screen().method_25404(new class_11908(rest.matches("-?\\d+") ? Integer.parseInt(rest)
                    : class_3675.method_15981("key.keyboard." + rest.toLowerCase()).method_1444(), 0));
            case "close" -> screen().method_25419();
            case "modmenu" -> modMenu();
            case "guiscale" -> {
                client.field_1690.method_42474().method_41748(Integer.parseInt(words[0]));
                client.method_15993();
            }
            case "join" -> join();
            case "disconnect" -> disconnect();
            case "wait" -> Thread.sleep(Long.parseLong(words[0]));
            case "stop" -> {
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
                return false;
            }
            default -> HostLog.line("[host] unknown verb: " + line);
        }
        return true;
    }

    /** A line typed in chat with a slash: a client command runs, anything else goes to the server. */
    private static void command(String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            if (e.getCursor() == 0) connection().method_45730(command);
            else client.field_1705.method_1743().method_1812(class_2561.method_43470(e.getMessage()));
        }
    }

    private static class_634 connection() {
        if (client.connection == null) throw new IllegalStateException("not joined");
        return client.connection;
    }

    private static class_638 level() {
        connection();
        return client.field_1687;
    }

    private static class_746 player() {
        connection();
        return client.field_1724;
    }

    private static class_437 screen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen open");
        return client.field_1755;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    private static void join() {
        client.connection = new class_634();
        client.field_1687 = new class_638();
        client.field_1761 = new class_636();
        newPlayer("Player");
        // Listeners get null as the packet sender, where Fabric passes one.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.connection, null, client);
    }

    private static void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection(), client);
        client.connection = null;
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.field_1765 = null;
    }

    /** The local player, in the level and the tab list. */
    private static void newPlayer(String name) {
        class_746 player = new class_746(client.field_1687, new GameProfile(uuid(name), name), client.connection);
        client.field_1724 = player;
        client.field_1687.entities.add(player);
        client.connection.players.put(player.uuid, new class_640(player.profile));
    }

    /** Moves the local player; another name makes a new local player (as after a respawn). */
    private static void player(String name, double x, double y, double z) {
        class_746 player = player();
        if (!player.profile.name().equals(name)) {
            level().entities.remove(player);
            client.connection.players.remove(player.uuid);
            newPlayer(name);
            player = client.field_1724;
        }
        moveTo(player, x, y, z);
    }

    private static void moveTo(class_1297 entity, double x, double y, double z) {
        entity.method_5814(x, y, z);
        entity.method_22862();
    }

    private static void other(String[] words) {
        for (class_742 player : level().method_18456()) {
            if (player != client.field_1724 && player.profile.name().equals(words[0])) {
                moveTo(player, number(words[1]), number(words[2]), number(words[3]));
                return;
            }
        }
        UUID id = words.length > 4 ? UUID.fromString(words[4]) : uuid(words[0]);
        class_742 player = new class_742(level(), new GameProfile(id, words[0]));
        moveTo(player, number(words[1]), number(words[2]), number(words[3]));
        level().entities.add(player);
        connection().players.put(id, new class_640(player.profile));
    }

    /** `entity <type> <name…> <x> <y> <z> [texture]`: the name may hold spaces. */
    private static void entity(String[] words) {
        int end = words.length;
        String texture = null;
        if (!words[end - 1].matches("-?[\\d.]+")) texture = words[--end];
        class_2561 name = class_2561.method_43470(String.join(" ", Arrays.copyOfRange(words, 1, end - 3)));
        LivingEntity entity = words[0].equals("armor_stand") ? new class_1531(level()) : new LivingEntity(new class_1299<>(words[0]), level());
        entity.customName = name;
        moveTo(entity, number(words[end - 3]), number(words[end - 2]), number(words[end - 1]));
        if (texture != null) {
            GameProfile profile = new GameProfile(UUID.randomUUID(), "");
            profile.properties().put("textures", List.of(new GameProfile.Property("textures", texture)));
            entity.equipment.put(class_1304.field_6169, new class_1799(Item.of("player_head"), 1).set(class_9334.field_49617, new ProfileComponent(profile)));
        }
        level().entities.add(entity);
    }

    /** Replaces the entries of the last `tab` line; entries of players stay. */
    private static void tab(String[] parts) {
        class_634 connection = connection();
        for (UUID id : tabEntries) connection.players.remove(id);
        tabEntries.clear();
        for (int i = 0; i < parts.length; i++) {
            class_640 entry = new class_640(new GameProfile(UUID.randomUUID(), String.format("!tab%02d", i)));
            entry.displayName = class_2561.method_43470(parts[i]);
            connection.players.put(entry.profile.id(), entry);
            tabEntries.add(entry.profile.id());
        }
    }

    /**
     * An item named parts[0] with the lore lines parts[from…] up to the next "<slot>=" part; "id=<ID>" sets its
     * custom data id. The item type is the id, or else the name, in lower case ("Diamond Pickaxe": diamond_pickaxe).
     */
    private static class_1799 stack(String name, String[] parts, int from) {
        List<class_2561> lore = new ArrayList<>();
        String id = null;
        for (int i = from; i < parts.length && !parts[i].matches("\\d+=.*"); i++) {
            if (parts[i].startsWith("id=")) id = parts[i].substring(3);
            else lore.add(class_2561.method_43470(parts[i]));
        }
        String type = (id != null ? id : name).replaceAll("§.", "").toLowerCase().replaceAll("[^a-z0-9_]+", "_");
        class_1799 stack = new class_1799(Item.of(type), 1);
        stack.name = class_2561.method_43470(name);
        stack.set(class_9334.field_49632, new Lore(lore));
        if (id != null) stack.set(class_9334.field_49628, new CustomData(new class_2487().put("id", id)));
        return stack;
    }

    /** Opens a chest of whole rows over the 36 inventory slots, then its contents arrive. */
    private static void container(String[] parts) {
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].matches("\\d+=.*")) continue;
            int slot = Integer.parseInt(parts[i].substring(0, parts[i].indexOf('=')));
            while (stacks.size() <= slot) stacks.add(class_1799.field_8037);
            stacks.set(slot, stack(parts[i].substring(parts[i].indexOf('=') + 1), parts, i + 1));
        }
        while (stacks.size() % 9 != 0 || stacks.isEmpty()) stacks.add(class_1799.field_8037);
        for (int i = 0; i < 36; i++) stacks.add(class_1799.field_8037);
        class_476 screen = new class_476(new ScreenHandler(++containerId), class_2561.method_43470(parts[0]));
        for (int i = 0; i < stacks.size(); i++) screen.method_17577().field_7761.add(new Slot(class_1799.field_8037));
        client.method_1507(screen);
        for (int i = 0; i < stacks.size(); i++) screen.method_17577().field_7761.get(i).stack = stacks.get(i);
        connection().method_11153(new class_2649(stacks));
    }

    /** Starts breaking a block: the crosshair points at it and the attack key is held until `release`. */
    private static void attack(class_2338 pos) {
        client.field_1765 = new class_3965(pos);
        client.field_1690.field_1886.held = true;
        AttackBlockCallback.EVENT.invoker().interact(player(), level(), class_1268.field_5808, pos, class_2350.field_11036);
    }

    /** Lets go of the mouse button: on the open screen, or the attack key when none is open. */
    private static void release(String[] words) {
        if (client.field_1755 == null) client.field_1690.field_1886.held = false;
        else client.field_1755.method_25406(mouse(words));
    }

    /** A mouse event at words[0], words[1], which becomes the mouse position. */
    private static class_11909 mouse(String[] words) {
        client.field_1773.mouseX = (int) number(words[0]);
        client.field_1773.mouseY = (int) number(words[1]);
        return new class_11909(number(words[0]), number(words[1]), mouseButton);
    }

    /** Mod Menu's "Configure" button: the `modmenu` entrypoint's factory makes the screen, over the open one. */
    private static void modMenu() throws Exception {
        JsonObject mod = JsonParser.parseString(new String(Driver.class.getClassLoader().getResourceAsStream("fabric.mod.json")
                .readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : mod.getAsJsonObject("entrypoints").getAsJsonArray("modmenu")) {
            JsonObject entry = element.getAsJsonObject();
            // Only a plain class name works as the value here. Fabric Loader also accepts
            // Class::field and Class::method forms, which Class.forName cannot load.
            Class<?> type = Class.forName(entry.get("value").getAsString());
            ModMenuApi api = (ModMenuApi) ("kotlin".equals(entry.has("adapter") ? entry.get("adapter").getAsString() : null)
                    ? type.getField("INSTANCE").get(null) : type.getConstructor().newInstance());
            client.method_1507((class_437) api.getModConfigScreenFactory().create(client.field_1755));
        }
    }

    private static void key(String name) {
        class_304 binding = class_304.byName(name);
        if (binding == null) {
            HostLog.line("[host] no key binding " + name);
            return;
        }
        binding.press();
        client.tick();
    }

    /** Draws one frame (with the world when level) and prints its draws: text as [hud], the rest as [draw]. */
    private static void frame(boolean level) {
        client.field_1773.method_3192(client.method_61966(), level);
        for (String drawn : client.field_1773.drawnLines()) HostLog.line((drawn.matches("-?\\d.*") ? "[hud] " : "[draw] ") + drawn);
        client.field_1773.drawnLines().clear();
    }
}
