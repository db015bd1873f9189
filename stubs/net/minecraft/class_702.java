// Stand-in for Minecraft: the particle engine (keeps the live particles).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Spawning keeps no velocity and never returns null, while Minecraft returns null for a particle
 * type with no factory.
 */
public class class_702 {
    public final List<class_703> particles = new ArrayList<>();

    public class_703 method_3056(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
        class_703 particle = new class_703(options, x, y, z);
        method_3058(particle);
        return particle;
    }

    public void method_3058(class_703 particle) {
        particles.add(particle);
    }

    /** One tick: every particle ages; one past its lifetime leaves the engine. */
    public void tick() {
        particles.removeIf(particle -> ++particle.field_3866 >= particle.lifetime);
    }
}
