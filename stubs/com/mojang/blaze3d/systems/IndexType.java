// Stand-in for Blaze3D: the type of an index buffer (a plain object).
package com.mojang.blaze3d.systems;

public class IndexType {
}
